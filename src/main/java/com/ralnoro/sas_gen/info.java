/*
 * Lists device information. It shows the volume label and four sizes read as decimal strings from
 * static MainActivity fields, with the sizes formatted in 1024-based units. Names and Values pair
 * rows by index and go to an InfoListAdapter. The adapter is attached to the list through
 * SetAdapterRunnable on the UI thread.
 */
package com.ralnoro.sas_gen;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.text.DecimalFormat;

public class info extends AppCompatActivity {

    /**
     * The unit is chosen by the whole part of log base 1024. For example "1536" gives 1.05, so it
     * becomes 1.5 KB. Zero or a negative value gives "0".
     */
    private static String formatSize(String size) {
        long v = Long.valueOf(size);
        if (v <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(v) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(v / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        actionBar.setTitle("Device Information");
        findViewById(R.id.infolist);
        String[] Names = new String[] {
                "Volume label", "Chunk size","Free Space", "Occupied Space", "Capacity"
        };
        String[] Values = new String[] {
                MainActivity.volumeLabel ,
                formatSize(MainActivity.chunkSize),
                formatSize(MainActivity.freeSpace),
                formatSize(MainActivity.occupiedSpace),
                formatSize(MainActivity.capacity)
        };
        InfoListAdapter adapter = new InfoListAdapter(this, Names, Values);

        final ListView finalList = (ListView) findViewById(R.id.infolist);
        runOnUiThread(new SetAdapterRunnable(this, finalList, adapter));
    }
}
