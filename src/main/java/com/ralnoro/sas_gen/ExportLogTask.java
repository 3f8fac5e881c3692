/*
 * Exports a date range of device logs to a CSV file on a background thread. For each day from
 * startDate to endDate it looks up <day>_SURF.BIN under LOGS or EVENTS/<year>/<month> through
 * MainActivity.findFile, and appends the bytes to one temp file in the cache. It then loads the
 * S_JSON.JSN config and reads the temp file back as a stream of length-prefixed records. Each
 * decoded record is written to the output CSV through the static helpers of logsActivity. Progress
 * reaches the user through activity.showMessage and snackbars. DismissDialogRunnable is posted to
 * close the helper on return or after an IOException or JSONException.
 */
package com.ralnoro.sas_gen;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.quaveto.libaums.fs.UsbFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses raw AsyncTask types; the task's only work is exportCsv, and its result is null.
 */
final class ExportLogTask extends AsyncTask {
    ExportLogTask(final logsActivity activity) {
        this.activity = activity;
    }

    /**
     * Every path returns null. IOException and JSONException are printed and shown as a failure,
     * not rethrown.
     */
    final private Void exportCsv(){
        try {
            View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            RadioGroup rg = (RadioGroup) activity.findViewById(R.id.radiogroup);
            RadioButton radioButton = null;
            // startDate and endDate hold day, month and year at indexes 0, 1 and 2. A start in a
            // later year, or in a later month of the same year, shows "Fill date". A later start
            // day within the same month and year shows "Wrong date".
            if (activity.startDate == null || activity.endDate == null) {
                // nothing to export until both dates are set
            } else if (activity.startDate[2] > activity.endDate[2]
                    || (activity.startDate[2] == activity.endDate[2] && activity.startDate[1] > activity.endDate[1])) {
                Snackbar.make(view, "Fill date", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            } else if (activity.startDate[1] == activity.endDate[1] && activity.startDate[2] == activity.endDate[2] && activity.startDate[0] > activity.endDate[0]) {
                Snackbar.make(view, "Wrong date", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }else
            if(rg.getCheckedRadioButtonId() != -1) {
                radioButton = (RadioButton) activity.findViewById(rg.getCheckedRadioButtonId());
                Log.v("found", "checked " + rg.getCheckedRadioButtonId());
                String dir;
                // The radio label picks the top directory: "Time Log" reads LOGS and "Event Log"
                // reads EVENTS.
                if (radioButton.getText().equals("Time Log"))
                    dir = "LOGS";
                else if (radioButton.getText().equals("Event Log"))
                    dir = "EVENTS";
                else {
                    Snackbar.make(view, "Select log type", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    // This early return posts the dismiss itself, because it skips the one at the
                    // end.
                    activity.runOnUiThread(new DismissDialogRunnable(this));
                    return null;
                }
                // createTempFile creates the file at once, so it exists, empty, even when no day
                // has data.
                File file = File.createTempFile("prefix", "extension", activity.getApplicationContext().getCacheDir());
                boolean done = false;
                // cs, cm and cd step through the year, month and day, starting from the start
                // date.
                int cs = activity.startDate[2];
                int cm = activity.startDate[1];
                int cd = activity.startDate[0];
                String dynamicpath;
                while (!done) {

                    activity.showMessage("Fetching Directories ...");
                    // For year 2020, month 3 and day 7 this looks for 7_SURF.BIN in LOGS/2020/3;
                    // the numbers carry no zero padding.
                    dynamicpath = dir + "/" + cs + "/" + cm;
                    Log.i("found", "dynamicpath " + dynamicpath);

                    try {
                        Log.i("found", "returned file " + MainActivity.findFile(dynamicpath, cd + "_SURF.BIN" ));

                        UsbFile tempfile = MainActivity.findFile(dynamicpath, cd + "_SURF.BIN" );
                        if (tempfile != null) {

                            Log.i("found", "byte file " + Arrays.toString(MainActivity.readFile(tempfile)));
                            byte[] tempfilebytes = MainActivity.readFile(tempfile);
                            // each day's log is appended to the temporary file
                            FileOutputStream fos = new FileOutputStream(file, true);
                            fos.write(tempfilebytes);
                            fos.close();
                        }
                    } catch (Exception e) {
                        // A day that fails to read is logged and skipped, so one bad file does not
                        // stop the range.
                        Log.i("found", "exception handled " + e);
                    }
                    // done is set before stepping, so the end date itself is still read, and the
                    // loop exits on the next check.
                    if (cd == activity.endDate[0] && cm == activity.endDate[1] && cs == activity.endDate[2])
                        done = true;
                    cd = cd + 1;
                    // Every month is treated as 31 days long. Day 31 of month 12 steps to day 1 of
                    // month 1 in the next year, and days such as 30 February are looked up like
                    // any other.
                    if (cd == 32) {
                        cd = 1;
                        cm = cm + 1;
                    }
                    if (cm == 13) {
                        cm = 1;
                        cs = cs + 1;
                    }
                }
                // currTime holds the combined size and is the progress denominator. 0 means no day
                // had data.
                activity.currTime = 0;
                if (file.exists()) {
                    activity.currTime = file.length();
                }
                Log.i("found", "fileSize " + activity.currTime);

                // A positive size means at least one day had data. A size of zero drops to the
                // "Wrong date" branch below, which deletes the temp file.
                if (activity.currTime > 0) {
                    byte[] byteArray = MainActivity.readFile(MainActivity.findFile("JSON", "S_JSON.JSN" ));
                    String str = new String(byteArray, "UTF-8");
                    Log.i("found", str);
                    activity.config = new JSONObject(str);
                    // flag records whether the config has a non-null MappingIndexes. It chooses
                    // between lookups redone for each record, keyed by that record's indexed
                    // string, and one set of lookups keyed by "-".
                    if (!activity.config.has("MappingIndexes") || activity.config.isNull("MappingIndexes")) {
                        activity.flag = false;
                    } else {
                        activity.flag = true;
                    }

                    Log.i("found", "create out xls");
                    // The output name is built from day-month-year of both dates, for example
                    // "LOGS from 1-3-2020 to 7-3-2020.csv".
                    File outputFile = activity.getLogFile(dir + " from " + activity.startDate[0] + "-" + activity.startDate[1] + "-" + activity.startDate[2] + " to " + activity.endDate[0] + "-" + activity.endDate[1] + "-" + activity.endDate[2] +".csv"  );



                    Log.i("foun", "outputfile " + outputFile.getName());


                    BufferedWriter csvWriter = new BufferedWriter(new FileWriter(outputFile));

                    if (activity.config != null) {
                        if (activity.flag) {
                            // The first CSV line is the mapping header: dimension "0" in flag
                            // mode, null otherwise.
                            csvWriter.write(logsActivity.getMappingValues("0", activity.flag) + "\n");
                        } else {
                            csvWriter.write(logsActivity.getMappingValues(null, activity.flag) + "\n");
                        }
                        int rs232Index;
                        if (activity.flag) {

                            // This is the offset of the status byte inside a dimension "0" record;
                            // it is -1 without MappingIndexes.
                            rs232Index = logsActivity.getRs232Offset();
                        } else {
                            rs232Index = -1;
                        }
                        byte[] prefixbytes = new byte[2];
                        int fileSize;
                        int count = 0;
                        // The temp file is read back as records, each starting with a 2-byte
                        // little-endian length that counts the prefix itself.
                        InputStream inputStream = new FileInputStream(file);
                        activity.count = 0;
                        JSONObject indexedconstdeps = null;
                        JSONObject mychecks = null;
                        JSONObject valueindexdep = null;
                        JSONArray cptable = null;
                        String[] checks = null;
                        int depcounts = 0;
                        // Without MappingIndexes all records share one set of lookup tables,
                        // fetched once here with "-".
                        if (!activity.flag) {

                            checks = logsActivity.getConnectors("-", activity.flag);
                            cptable = logsActivity.getDepIndices("-", activity.flag);
                            valueindexdep = logsActivity.getValueIndex("-", activity.flag);
                            indexedconstdeps = logsActivity.getPrimaryDependency("-", activity.flag);
                            depcounts = logsActivity.getDepElementCount("-", activity.flag);
                        }
                        Long statusStarttime = System.currentTimeMillis();
                        // Holds the status byte of the previous dimension "0" record. The value -1
                        // means none yet, so the first status change writes no blank line before
                        // it.
                        byte lastStatus = -1;
                        while (inputStream.read(prefixbytes) != -1) {
                            activity.showMessage("Fetching data ...");
                            // log fileSize
                            if (count == 0 && activity.flag) {


                                // In flag mode a 2-byte block header comes before its records.
                                // count takes that value less 2, and the next 2 bytes are read as
                                // the first record's length. Each record then subtracts its
                                // length, and when count reaches exactly 0 the next prefix is read
                                // as a new header. For example, header 0A 00 gives count 8, and
                                // one 8-byte record brings it to 0.
                                count = ((prefixbytes[0] & 0xff) | ((prefixbytes[1] << 8) & 0xff00)) & 0xffff;
                                if (count > 2) {
                                    count = count - 2;
                                }
                                inputStream.read(prefixbytes);


                            }

                            //variable length
                            fileSize = ((prefixbytes[0] & 0xff) | ((prefixbytes[1] << 8) & 0xff00)) & 0xffff;
                            // A length under 2 cannot hold its own prefix, so it ends the whole
                            // read, as the end of the stream does.
                            if (fileSize < 2) {
                                break;
                            }
                            // activity.count sums the bytes of the records consumed and is the
                            // numerator of the progress percentage.
                            activity.count = activity.count + fileSize;

                            byte[] mybytes = new byte[fileSize];
                            // The prefix bytes stay at the start of each record buffer, so offsets
                            // into a record include them.
                            mybytes[0] = prefixbytes[0];
                            mybytes[1] = prefixbytes[1];

                            count = count - fileSize;
                            inputStream.read(mybytes, 2, fileSize - 2);


                            if (mybytes.length <= 0) continue;
                            if (activity.flag) {
                                for (int i = 0; i < mybytes.length; i++) {
                                    System.out.println(mybytes[i]);
                                }
                                // The record's indexed string names its dimension and keys all
                                // five lookups below.
                                String dim = logsActivity.readIndexedString(mybytes);

                                checks = logsActivity.getConnectors(dim, activity.flag);
                                cptable = logsActivity.getDepIndices(dim, activity.flag);
                                valueindexdep = logsActivity.getValueIndex(dim, activity.flag);
                                indexedconstdeps = logsActivity.getPrimaryDependency(dim, activity.flag);
                                depcounts = logsActivity.getDepElementCount(dim, activity.flag);

                                if (dim.equals("0")) {
                                    // Before a dimension "0" record is decoded, its status byte
                                    // must lie inside the record and be non-negative, and its
                                    // packed entries must fit. Entries are packed two per byte
                                    // starting at rs232Index+1, so status 3 needs bytes up to
                                    // rs232Index+2. A record that fails this stops the whole
                                    // export loop, not just that record.
                                    if (rs232Index < 0 || rs232Index >= mybytes.length) {
                                        break;
                                    }
                                    byte status = mybytes[rs232Index];
                                    if (status < 0 || (status > 0 && rs232Index + 1 + ((status - 1) / 2) >= mybytes.length)) {
                                        break;
                                    }
                                }

                                // A change of status byte starts a new header section; after the
                                // first one, a blank line separates it from the rows before.
                                if (dim.equals("0") && mybytes[rs232Index] != lastStatus) {
                                    if ((lastStatus < mybytes[rs232Index] || lastStatus > mybytes[rs232Index]) && lastStatus != -1) {
                                        csvWriter.write("\n");
                                    }
                                    int os = rs232Index;
                                    lastStatus = mybytes[os];


                                    if (lastStatus == 0) {

                                        // Status 0 writes only the mapping for index name 65535.
                                        csvWriter.write(logsActivity.getMappingValues(logsActivity.getIndexName(65535), activity.flag));
                                    } else {

                                        // myarray[0] is index name 65535. Entries 1 to status are
                                        // 4-bit values: odd entries come from the low nibble and
                                        // even ones from the high nibble of byte os+1+(j-1)/2.
                                        // With status 3 and bytes 0x52, 0x07 after the status
                                        // byte, the entries are 2, 5 and 7.
                                        int[] myarray = new int[lastStatus + 1];
                                        myarray[0] = new Integer(logsActivity.getIndexName(65535));
                                        for (int j = (0 + 1); j <= lastStatus; j++) {
                                            if (((j - 1) % 2) == 0) {
                                                byte store = (byte) ((mybytes[os + 1 + ((j - 1) / 2)]) & 0xFF);
                                                store = (byte) (store & (0x0f));
                                                myarray[j] = new Integer(logsActivity.getIndexName(store));
                                            } else {
                                                byte store = (byte) ((mybytes[os + 1 + ((j - 1) / 2)]) & 0xFF);
                                                // The shift sign-extends negative bytes, but the
                                                // mask keeps only the high nibble, so 0xA3 gives 10.
                                                store = (byte) (store >> 4);
                                                store = (byte) (store & (0x0f));
                                                myarray[j] = new Integer(logsActivity.getIndexName(store));
                                            }

                                        }
                                        for (int j = 0; j <= lastStatus; j++) {
                                            csvWriter.write(logsActivity.getMappingValues(String.valueOf(myarray[j]), activity.flag));
                                        }


                                    }
                                }

                                // Every dimension "0" record ends the current line before its
                                // data, whether or not the status changed.
                                if (dim.equals("0")) {
                                    lastStatus = mybytes[rs232Index];
                                    csvWriter.write("\n");
                                }
                                // The percentage is bytes consumed times 100 over the temp file
                                // size, so 512 of 2048 bytes shows 25%.
                                activity.showMessage("Processing CSV File "+(activity.count*100/activity.currTime)+"%");
                                // In flag mode the processLog output is written with no newline;
                                // line breaks come only from dimension "0" records.
                                csvWriter.write(logsActivity.processLog(logsActivity.readIndexedString(mybytes), mybytes.length, mybytes, checks, cptable, valueindexdep, indexedconstdeps, depcounts, activity.flag));


                            } else {
                                activity.showMessage("Processing CSV File "+(activity.count*100/activity.currTime)+"%");
                                System.out.println(" length " + mybytes.length);
                                // Without MappingIndexes each record becomes one line under
                                // dimension "-".
                                csvWriter.write(logsActivity.processLog("-", mybytes.length, mybytes, checks, cptable, valueindexdep, indexedconstdeps, depcounts, activity.flag)+"\n");
                                System.out.println(logsActivity.processLog("-", mybytes.length, mybytes, checks, cptable, valueindexdep, indexedconstdeps, depcounts, activity.flag));

                            }
                        }
                        csvWriter.close();
                        inputStream.close();

                        // The temp file is removed once the CSV is written; the output file stays.
                        file.delete();
                    } else {
                        Snackbar.make(view, "No Data Found", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                } else {
                    // An empty range still reports "Wrong date", after the empty temp file is
                    // removed.
                    file.delete();
                    Snackbar.make(view, "Wrong date", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }else {
                Snackbar.make(view, "Select log type", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            activity.runOnUiThread(new DismissDialogRunnable(this));

        } catch (IOException | JSONException e) {
            e.printStackTrace();
            Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), "Failed to export!", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            // Closes the helper after a failure, as the normal path does.
            activity.runOnUiThread(new DismissDialogRunnable(this));
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Runs the whole export on the AsyncTask worker thread; params are not read.
        return this.exportCsv();
    }

    /**
     * This activity supplies the dates, radio group, config, flag and progress fields, and its
     * helper is dismissed at the end.
     */
    final logsActivity activity;
}
