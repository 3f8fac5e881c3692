/*
 * Builds the log download screen and holds the static helpers that turn a raw device record into
 * text using the shared JSON config. The screen sets both dates to today, asks for storage write
 * permission on API 23 and above, and wires the date and load buttons to their listeners.
 * processLog walks the mapping table row by row: each row's byte length advances the offset, and
 * its format code picks how formatValue renders the bytes read by readInteger. Dependent entries
 * are added when the dependency table says so.
 */
package com.ralnoro.sas_gen;

import android.Manifest;
import android.content.pm.PackageManager;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class logsActivity extends AppCompatActivity {

    /**
     * Both dates are held as {day, month, year} with a 1-based month; onCreate fills both with
     * today's date.
     */
    int[] startDate = null;
    int[] endDate = null;
    int sdkVersion;
    File saveDir;
    /**
     * Shared config read by every static helper below; it starts null, so it must be assigned
     * before processLog or any lookup runs. With a second connector the mapping, dependency and
     * display-exception tables are objects keyed by model, otherwise they are plain arrays.
     */
    static JSONObject config = null;
    Boolean flag = false;
    int count = 0;
    ProgressHud helper;
    long currTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logs);
        getSupportActionBar().hide();


        // Calendar.MONTH is zero-based, hence the +1 in the button text and in the stored dates
        // below.
        Calendar cal = Calendar.getInstance();
        sdkVersion = android.os.Build.VERSION.SDK_INT;

        // The permission is only requested at run time on API 23 and above, with request code 1,
        // which onRequestPermissionsResult matches. When a rationale should be shown, only a toast
        // appears and no request is made in this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                Log.i("value", "Permission already Granted, Now you can save image." + sdkVersion);
            } else {
                Log.i("found", "trying to request permession ");

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    Toast.makeText(this, "Write External Storage permission allows us to do store Files. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
                } else {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        else {
            Log.i("value", "Not required for requesting runtime permission");
        }


        // The local Button names shadow the int[] fields, so the fields are reached through this;
        // the text shows month/day/year while the arrays hold day, month, year.
        Button startDate = (Button) this.findViewById(R.id.startdatebutton);
        startDate.setText("Start Date \n" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH) + "/" + cal.get(Calendar.YEAR));
        this.startDate = new int[]{cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR)};
        startDate.setOnClickListener(new StartDateClickListener(this, startDate));

        Button endDate = (Button) this.findViewById(R.id.enddatebutton);
        endDate.setText("End Date \n" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH) + "/" + cal.get(Calendar.YEAR));
        this.endDate = new int[]{cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR)};
        endDate.setOnClickListener(new EndDateClickListener(this, endDate));

        Button dwlogs = (Button) this.findViewById(R.id.getlogsbutton);


        dwlogs.setOnClickListener(new LoadClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 1, the one sent from onCreate, is handled, and the result is only
        // logged; an empty grantResults array counts as denied.
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.i("value", "Permission Granted, Now you can save image .");
                } else {
                    Log.i("value", "Permission Denied, You cannot save image.");
                }
                return;
            }
        }
    }

    /**
     * runOnUiThread lets this be called from a thread other than the UI thread.
     */
    final void showMessage(final String message) {
        runOnUiThread(new ShowMessageRunnable(this, message));
    }


    /**
     * Picks the public Documents directory on API 23 and above, else the external storage root,
     * then a fixed subfolder under it that is created when absent; the outcome is only logged, and
     * the file is returned either way.
     */
    public final File getLogFile(final String fname) {
        if (sdkVersion >= 23) {

            saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        } else {
            saveDir = Environment.getExternalStorageDirectory();
        }

        File dir = new File(saveDir + File.separator + "Contoso App");

        Log.i("found", "dir " + dir.getAbsolutePath());
        if (!saveDir.exists() && saveDir.mkdirs()) {
            Log.i("found", "failed to create the directory");
        }
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                Log.i("found", "directory created");
            } else {
                Log.i("found", "failed to create the directory");
            }
        } else {
            Log.i("found", "already directory exist");
        }


        Log.i("found", "true");
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

        // create the file
        File file = new File(dir, fname);
        try {
            // Opening in append mode and writing an empty string creates the file when it is
            // missing without truncating an existing one; an IOException is only printed.
            FileOutputStream f = new FileOutputStream(file, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(f);

            myOutWriter.append("");

            myOutWriter.close();

            f.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Renders one record as comma-terminated fields. Row i of the mapping table gives the byte
     * length (column 3), the format code (column 2), the signedness type (column 4) and the
     * display exceptions. current is the byte offset; it grows by each row's length whether or not
     * the row is shown, and the loop ends once it reaches len. For example, rows of lengths 2, 4
     * and 1 put the third field at offset 6.
     */
    public static String processLog(String model, int len, byte[] data, String[] firstEntry, JSONArray entryJson, JSONObject valueIndex, JSONObject primaryDependency, int indexCount, Boolean secondConnector) throws JSONException {
        System.out.println("process log");
        int current = 0;
        System.out.println(Arrays.toString(data));
        StringBuilder res = new StringBuilder();
        System.out.println("presetIndex " + len);
        for (int i = 0; current < len; i++) {
            int bt = -1;
            String label = "";
            JSONArray except = null;
            String format = "";
            // Without a second connector the model is passed as "-", which getMappingRow and
            // getDisplayExceptions ignore in that case.
            if (secondConnector) {
                bt = new Integer(getRowFormat(i, model, secondConnector));
                label = getRowLabel(i, model, secondConnector);
                except = getDisplayExceptions(i, model, secondConnector);
                format = getRowValue(i, model, secondConnector);
            } else {
                System.out.println("i " + i + " current " + current);
                bt = new Integer(getRowFormat(i, "-", secondConnector));
                label = getRowLabel(i, "-", secondConnector);
                except = getDisplayExceptions(i, "-", secondConnector);
                format = getRowValue(i, "-", secondConnector);
            }

            // Either half of the test reduces to column 1 of row i being positive, so rows with 0
            // there are left out but still advance current.
            if (secondConnector && getRowSecond(i, model, secondConnector) > 0 || !secondConnector && getRowSecond(i, model, secondConnector) > 0) {
                res.append(formatValue(data, new Integer(label), except, current, bt, format));
                // The value at the value index is read. If the primary dependency's data offset
                // equals this field's offset and that value is neither 0 nor 30, each of the
                // indexCount dependent entries is appended after its firstEntry label, read at its
                // own offset and formatted with that value as format code.
                if (primaryDependency != null) {
                    readFieldValue(data, primaryDependency, model, secondConnector, format);
                    long prim = readFieldValue(data, valueIndex, model, secondConnector, format);

                    if (primaryDependency.getInt("data_ind") == current && prim != 0 && prim != 30) {
                        for (int k = 0; k < indexCount; k++) {
                            res.append(" ").append(firstEntry[k]).append(" ");
                            int index = entryJson.getJSONObject(k).getInt("data_ind");
                            // A dependent entry's length comes from the mapping row named by its
                            // json_ind, not from row i.
                            int entryLen = new Integer(getRowFormat(entryJson.getJSONObject(k).getInt("json_ind"), model, secondConnector));

                            if (prim >= 10) {

                                if (secondConnector)
                                    res.append(formatValue(data, (int) prim, getDisplayExceptions(i, model, secondConnector), index, entryLen, format));
                                else
                                    res.append(formatValue(data, (int) prim, except, index, entryLen, format));
                            } else {
                                if (secondConnector)
                                    res.append(formatValue(data, (int) prim, getDisplayExceptions(i, model, secondConnector), index, entryLen, format));
                                else
                                    res.append(formatValue(data, (int) prim, except, index, entryLen, format));
                            }
                        }
                        // Each shown field ends with one comma, whether or not dependent entries
                        // were added.
                        res.append(",");
                    } else {
                        res.append(",");
                    }
                } else {
                    res.append(",");
                }
            }
            current += bt;
            System.out.println(res);
        }
        System.out.println("end " + res);
        return res.toString();
    }

    /**
     * Builds the header from the names in column 0 of the rows whose column 1 is "1". With a
     * second connector the names are comma-joined with a trailing comma, so flags 1, 0, 1 on A, B,
     * C give "A,C,", and no flagged rows give ","; otherwise they are tab-joined with no trailing
     * separator.
     */
    public static String getMappingValues(String model, Boolean secondConnector) throws JSONException {
        JSONArray mappings = null;
        String res = "";

        if (secondConnector) {
            mappings = config.getJSONObject("MappingTable").getJSONArray(model);

            for (int i = 0; i < mappings.length(); i++) {
                if (mappings.getJSONArray(i).getString(1).equals("1")) {
                    if (res.equals("")) {
                        res = mappings.getJSONArray(i).getString(0);
                    } else {
                        res += "," + mappings.getJSONArray(i).getString(0);
                    }
                }
            }
            res += ",";
        } else {
            mappings = config.getJSONArray("MappingTable");

            for (int i = 0; i < mappings.length(); i++) {
                if (mappings.getJSONArray(i).getString(1).equals("1")) {
                    if (res.equals("")) {
                        res = mappings.getJSONArray(i).getString(0);
                    } else {
                        res += "\t" + mappings.getJSONArray(i).getString(0);
                    }
                }
                if (mappings.getJSONArray(i).getString(0).equals(config)) {
                }
            }

        }

        return res;
    }

    /**
     * Takes position index from the array named key in the first StringsTable entry, which is
     * reparsed as an object. Any failure, such as a missing key, a non-numeric index or an index
     * out of range, yields an empty string.
     */
    private static String lookupString(String key, final String index) throws JSONException {
        JSONArray strings = config.getJSONArray("StringsTable");
        JSONObject stringsTable = new JSONObject(strings.get(0).toString());
        String val = "";

        try {
            JSONArray arr = stringsTable.getJSONArray(key);
            val = arr.getString(Integer.parseInt(index));
        } catch (Exception e) {

        }
        return val;
    }

    /**
     * Reads a little-endian index of number_byte bytes at offset type_index and returns its name
     * from the indexes map. For example, bytes 0x34, 0x12 with a width of 2 give 0x1234, looked up
     * as "4660". A width other than 1, 2 or 4 leaves the key at "-1", and a missing key throws
     * JSONException.
     */
    public static String readIndexedString(byte[] data) throws JSONException {
        JSONObject mappingIndex = config.getJSONObject("MappingIndexes");
        int pos = mappingIndex.getInt("type_index");
        int len = mappingIndex.getInt("number_byte");
        JSONObject indexes = mappingIndex.getJSONObject("indexes");
        Integer indexVal = -1;

        switch (len) {
            case 1:
                // Indexes are unsigned, so 0xFF gives 255.
                indexVal = data[pos] & 0xff;
                break;
            case 2:
                indexVal = (data[pos++] & 0xff) | ((data[pos] & 0xff) << 8);
                indexVal &= 0xffff;
                break;
            case 4:
                indexVal = (data[pos] & 0xff) + ((data[pos + 1] & 0xff) << 8) + ((data[pos + 2] & 0xff) << 16) + ((data[pos + 3] & 0xff) << 24);
                break;
            case
                    -1:

                break;
        }

        return indexes.getString(String.valueOf(indexVal));
    }

    /**
     * Reads at reading's data_ind, using the length from the mapping row at its json_ind; -1 is
     * returned when either key is missing.
     */
    private static long readFieldValue(byte[] data, final JSONObject reading, String model, Boolean secondConnector, String type) {
        long value = -1;
        try {
            int len = new Integer(getRowFormat(reading.getInt("json_ind"), model, secondConnector));
            value = readInteger(data, reading.getInt("data_ind"), len, type);

        } catch (JSONException e) {

        }
        return value;
    }

    // Little-endian read of 1, 2 or 4 bytes; type "1" marks a signed value.
    private static long readInteger(byte[] data, int start, int len, String type) {
        // Any length other than 1, 2 or 4 returns -1.
        long val = -1;
        switch (len) {
            case 1:
                // Byte 0xF0 gives 240, or 240 - 256 = -16 when type is "1".
                val = data[start] & 0xFF;
                if (type.equals("1") && (val & 0x80) > 0)
                    val = val - 0x100;
                break;
            case 2:
                // Bytes 0x01, 0x80 give 0x8001 = 32769, or 32769 - 65536 = -32767 when signed.
                val = 0xFFFF & ((data[start++] & 0xFF) | ((data[start] & 0xFF) << 8));
                if (type.equals("1") && (val & 0x8000) > 0)
                    val = val - 0x10000;
                break;
            case 4:
                val = 0xFFFFFFFF &
                        ((data[start]       & 0xFF) |
                                ((data[++start] & 0xFF) << 8) |
                                ((data[++start] & 0xFF) << 16) |
                                ((data[++start] & 0xFF) << 24));
                if (type.equals("1")) {
                    if ((val & ~0x7FFFFFFFL) > 0)
                        val = val - 0xFFFFFFFE;
                } else {
                    // The int result sign-extends when widened to long, so this mask keeps an
                    // unsigned value with its top bit set positive.
                    val &= 0xFFFFFFFFL;
                }
                break;
        }
        return val;
    }

    // bt 0 reads raw characters; other formats read a number and may map it through the exceptions or strings table.
    private static String formatValue(byte[] data, int bt, JSONArray except, int dataInd, int len, String type) throws JSONException {
        String value = "";
        if (bt == 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < len; i++) {
                sb.append((char) data[dataInd + i]);
            }

            value = sb.toString();
        } else {

            // The raw number is compared as a decimal string with each exception's Old_val; the
            // first match's New_val replaces all other formatting.
            String val = String.valueOf(readInteger(data, dataInd, len, type));
            int j = -1;

            if (except != null) {
                int count = except.length();
                for (int i = 0; i < count; i++) {

                    JSONObject temp = except.getJSONObject(i);
                    if (val.equals(temp.getString("Old_val"))) {
                        j = i;
                        break;
                    } else {
                        System.out.println(" old val " + val + " new " + temp.getString("Old_val") + " r " + i + " new " + temp.getString("New_val"));
                    }
                }
            }

            if (j == -1) {

                Long v = Long.valueOf(val);

                // Codes 2, 3 and 4 divide by 10, 100 and 1000, so raw 1234 with code 3 gives
                // "12.34". Code 1 is the plain number, 9 turns seconds into h:m:s, and 10 and
                // above index the strings table under that code. Any other code gives an empty
                // string.
                switch (bt) {
                    case 9:
                        System.out.println("original val " + v);
                        // Long division already truncates, so 3725 seconds gives 1, 2 and 5, shown
                        // as "1:2:5" without zero padding.
                        int h = (int) Math.ceil(v / 3600);
                        int m = (int) Math.ceil((v % 3600) / 60);
                        int s = (int) Math.ceil((v % 3600) % 60);
                        String hr = ":";
                        String min = ":";
                        String sec = "";

                        value = (h + hr + m + min + s + sec);
                        System.out.println("displayed val " + value);
                        break;
                    case 4:
                        value = String.valueOf(v / 1000F);
                        break;
                    case 3:
                        value = String.valueOf(v / 100F);
                        break;
                    case 2:
                        value = String.valueOf(v / 10F);
                        break;
                    case 1:
                        value = String.valueOf(v);
                        break;
                    default:
                        if (bt >= 10) {
                            value = lookupString(String.valueOf(bt), String.valueOf(v));
                        }
                        break;
                }

            } else {
                JSONObject temp = except.getJSONObject(j);
                value = temp.getString("New_val");
            }
        }
        return value;
    }

    /**
     * Element 0 of the dependency table holds Primary_Dependency_Index. Null is returned when it
     * can't be read, and processLog then adds no dependent entries.
     */
    public static JSONObject getPrimaryDependency(String model, boolean secondConnector) {
        JSONObject ob = null;

        try {
            if (secondConnector) {
                JSONArray dep = config.getJSONObject("DependencyTable").getJSONArray(model);
                ob = new JSONObject(dep.getJSONObject(0).toString()).getJSONObject("Primary_Dependency_Index");
            } else {
                JSONArray dep = config.getJSONArray("DependencyTable");
                ob = new JSONObject(dep.getJSONObject(0).toString()).getJSONObject("Primary_Dependency_Index");
            }
        } catch (JSONException e) {

        }
        return ob;
    }

    /**
     * Returns the objects after the leading index of the first exception group whose index equals
     * row i. The result is null when no group matches or the table can't be read, and formatValue
     * then formats plainly.
     */
    private static JSONArray getDisplayExceptions(int i, final String model, Boolean secondConnector) {
        JSONArray res = null;

        try {
            if (secondConnector) {
                JSONObject exceptions = config.getJSONObject("DispalyExceptionTable");
                res = new JSONArray();
                JSONArray temp = new JSONArray();
                JSONArray filtered = exceptions.getJSONArray(model);
                for (int j = 0; j < filtered.length(); j++) {
                    temp = filtered.getJSONArray(j);
                    System.out.println("index " + i + " temp " + temp.getInt(0));
                    if (i == temp.getInt(0)) {
                        for (int k = 1; k < temp.length(); k++) {
                            res.put(temp.getJSONObject(k));
                        }
                        return res;
                    }
                }
            } else {
                JSONArray exceptions = config.getJSONArray("DispalyExceptionTable");
                res = new JSONArray();
                for (int j = 0; j < exceptions.length(); j++) {
                    JSONArray temp = exceptions.getJSONArray(j);

                    if (i == temp.getInt(0)) {
                        for (int k = 1; k < temp.length(); k++) {
                            res.put(temp.getJSONObject(k));
                        }
                        return res;
                    }
                }
            }
        } catch (JSONException e) {

            System.out.println("agzsgdgdxhdhsdhhdhh    dddd " + e);
        }
        return null;
    }

    /**
     * Element 3 of the dependency table. A missing element gives null, but a missing Value_index
     * key inside it throws.
     */
    public static JSONObject getValueIndex(String model, Boolean secondConnector) throws JSONException {
        JSONObject ind = null;
        try {
            if (secondConnector) {
                JSONArray dep = config.getJSONObject("DependencyTable").getJSONArray(model);
                ind = new JSONObject(dep.getJSONObject(3).toString());
            } else {
                JSONArray dep = config.getJSONArray("DependencyTable");
                ind = new JSONObject(dep.getJSONObject(3).toString());
            }
        } catch (JSONException e) {
            return null;
        }
        ind = ind.getJSONObject("Value_index");
        return ind;
    }

    /**
     * Sums the byte lengths (column 3) of the rows in the "0" mapping table before the row named
     * "RS232 Number of Nodes", giving that row's byte offset. For example, lengths 2 and 4 before
     * it give 6; -1 means there is no such row.
     */
    public static int getRs232Offset() throws JSONException {
        int val = 0;

        JSONArray temp = config.getJSONObject("MappingTable").getJSONArray("0");
        for (int i = 0; i < temp.length(); i++) {
            if (temp.getJSONArray(i).getString(0).equals("RS232 Number of Nodes"))
                return val;
            else
                val += temp.getJSONArray(i).getInt(3);
        }
        val = -1;
        return val;
    }

    /**
     * Copies the Connectors names from element 4 of the dependency table; returns null on any JSON
     * failure.
     */
    public static String[] getConnectors(final String model, Boolean secondConnector) {
        String[] names = null;
        try {

            if (secondConnector) {
                JSONArray qualifier = config.getJSONObject("DependencyTable").getJSONArray(model).getJSONObject(4).getJSONArray("Connectors");
                names = new String[qualifier.length()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = qualifier.getString(i);
                }
            } else {
                JSONArray qualifier = config.getJSONArray("DependencyTable").getJSONObject(4).getJSONArray("Connectors");
                names = new String[qualifier.length()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = qualifier.getString(i);
                }
            }
        } catch (JSONException e) {

        }
        return names;
    }

    /**
     * Reads Num_dep_elem from element 1. Here first selects the model-keyed table the way
     * secondConnector does elsewhere, and -1 signals a failed read.
     */
    public static int getDepElementCount(final String model, Boolean first) {
        JSONArray elementCounts;
        JSONObject elementObj = null;
        int count = -1;
        try {

            if (first) {
                elementCounts = config.getJSONObject("DependencyTable").getJSONArray(model);

                elementObj = new JSONObject(elementCounts.getJSONObject(1).toString());
            } else {
                elementCounts = config.getJSONArray("DependencyTable");

                elementObj = new JSONObject(elementCounts.getJSONObject(1).toString());
            }
            count = elementObj.getInt("Num_dep_elem");

        } catch (JSONException e) {

        }
        return count;
    }

    /**
     * Returns row bt of the mapping table with each cell as a string; any exception, such as bt
     * past the end, gives null.
     */
    private static String[] getMappingRow(int bt, final String model, Boolean secondConnector) {
        JSONArray rowObj = null;
        String res[] = null;
        try {

            if (secondConnector) {
                rowObj = config.getJSONObject("MappingTable").getJSONArray(model).getJSONArray(bt);
                res = new String[rowObj.length()];
                for (int j = 0; j < res.length; j++) {
                    res[j] = rowObj.get(j).toString();
                }
            } else {
                rowObj = config.getJSONArray("MappingTable").getJSONArray(bt);
                res = new String[rowObj.length()];
                for (int j = 0; j < res.length; j++) {
                    res[j] = rowObj.get(j).toString();
                }
            }

        } catch (Exception e) {
            System.out.println("null " + e + "ev " + bt);
            res = null;
        }
        return res;

    }

    private static String getRowFormat(int bt, final String model, Boolean secondConnecter) {
        String val = "-1";

        String mappingInfo[] = getMappingRow(bt, model, secondConnecter);
        System.out.println("temp " + bt);
        System.out.println(Arrays.toString(mappingInfo));
        // A row that can't be read counts as length 0.
        val = mappingInfo != null ? mappingInfo[3] : "0";

        return val;
    }

    /**
     * Column 4, passed on to readInteger as its signedness type.
     */
    private static String getRowValue(int bt, final String model, Boolean secondConnecter) {
        String mappingInfo[] = getMappingRow(bt, model, secondConnecter);

        return mappingInfo[4];
    }

    /**
     * Column 2, which processLog parses as the format code.
     */
    private static String getRowLabel(int bt, final String model, Boolean secondConnecter) {
        String mappingInfo[] = getMappingRow(bt, model, secondConnecter);

        return mappingInfo[2];
    }

    /**
     * Column 1 parsed as an integer; processLog shows a field only when it is positive.
     */
    private static int getRowSecond(int bt, final String model, Boolean secondConnecter) {
        String mappingInfo[] = getMappingRow(bt, model, secondConnecter);

        return new Integer(mappingInfo[1]);
    }

    /**
     * The Dep_indeces array from element 2 of the dependency table, or null on failure.
     */
    public static JSONArray getDepIndices(final String model, Boolean secondConnector) {
        JSONArray ob = null;
        JSONArray dep = null;

        try {
            if (secondConnector) {
                dep = config.getJSONObject("DependencyTable").getJSONArray(model);
                ob = dep.getJSONObject(2).getJSONArray("Dep_indeces");
            } else {
                dep = config.getJSONArray("DependencyTable");
                ob = dep.getJSONObject(2).getJSONArray("Dep_indeces");
            }
        } catch (JSONException e) {

        }
        return ob;
    }

    /**
     * Uses the same indexes map as readIndexedString, keyed by the decimal index; a missing key
     * throws.
     */
    public static String getIndexName(int index) throws JSONException {
        JSONObject ob = config.getJSONObject("MappingIndexes");
        ob = ob.getJSONObject("indexes");

        return ob.getString(String.valueOf(index));
    }
}
