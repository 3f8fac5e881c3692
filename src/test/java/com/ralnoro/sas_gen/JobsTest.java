/*
 * Drives each job of the app through its real screens, with SasDevice plugged in as the USB
 * device. The tests share MainActivity's static device and parameter state, so resetState clears
 * it before each one. A typical path is connected() to click Connect, a button click that queues
 * an intent, next() to build the screen that intent names, and a final click whose result is read
 * back from SasDevice files or the latest toast. idle() must run after clicks whose results are
 * posted to the main looper, such as toasts and broadcast replies.
 */
package com.ralnoro.sas_gen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import sasdevice.SasDevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a job, each from the screen that starts it, with the SAS device stand-in plugged in.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    @Before
    public void reset() {
        // The state lives in static fields that outlast a single test, so without this each test
        // would start from the device and config the previous one left behind.
        resetState();
    }

    /**
     * Also used by RulesTest, so both classes start from the same empty state.
     */
    static void resetState() {
        MainActivity.massStorageDevice = null;
        MainActivity.deviceData = null;
        MainActivity.deviceAttached = MainActivity.deviceConnected = MainActivity.deviceReady = false;
        MainActivity.configJson = null;
        MainActivity.parameterBytes = null;
        MainActivity.parameterMap = new HashMap<>();
        parameters.activeInstance = null;
        logsActivity.config = null;
    }

    static void idle() {
        // Runs everything posted to the main looper; toasts and broadcast replies only show up
        // after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static MainActivity connected() throws Exception {
        // Plugs the device in with permission already granted, so the click connects at once and
        // no idle is needed before reading the status.
        SasDevice.plugIn(SasDevice.folder(), true);
        MainActivity main = main();
        main.findViewById(R.id.connectbutton).performClick();
        return main;
    }

    /** Shows the screen that from asked for last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the oldest queued intent off the activity's queue, so each call consumes one
        // screen start and repeated calls see the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built with the intent it was started with, so any extras it carries reach
        // the new activity.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startPlaysTheVideoThenOpensMainActivity() {
        splash screen = Robolectric.buildActivity(splash.class).setup().get();
        VideoView video = screen.findViewById(R.id.videoView);
        // The video never prepares by itself here, so the listener is invoked by hand to start
        // playback.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        // Completing the video must both queue MainActivity and finish the splash screen.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void connectOpensTheDevice() throws Exception {
        MainActivity main = connected();
        assertEquals("SAS Device Connected", text(main, R.id.statusText));
        assertTrue(MainActivity.deviceConnected && MainActivity.deviceReady);

        // A second click while connected must not reconnect, only say so in a toast.
        main.findViewById(R.id.connectbutton).performClick();
        idle();
        assertEquals("SAS Device already connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectWithNoDeviceAsksToPlugItIn() {
        MainActivity main = main();
        main.findViewById(R.id.connectbutton).performClick();
        idle();
        assertEquals("Plugin SAS Device", ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.deviceConnected);
    }

    @Test
    public void connectWithoutPermissionAsksForItAndTakesTheReply() throws Exception {
        // false leaves the permission missing, so the click can only ask for it and the device
        // stays disconnected.
        SasDevice.plugIn(SasDevice.folder(), false);
        MainActivity main = main();
        main.findViewById(R.id.connectbutton).performClick();
        assertFalse(MainActivity.deviceConnected);

        // "permission" is the key of UsbManager.EXTRA_PERMISSION_GRANTED, so this broadcast is a
        // denied reply to the request.
        main.sendBroadcast(new Intent(MainActivity.ACTION_USB_PERMISSION).putExtra("permission", false));
        idle();
        assertEquals("Permission Denied", text(main, R.id.statusText));
        assertEquals("No Permission To Use USB", ShadowToast.getTextOfLatestToast());

        // A granted reply on the same screen must complete the connection that was pending.
        main.sendBroadcast(new Intent(MainActivity.ACTION_USB_PERMISSION).putExtra("permission", true));
        idle();
        assertEquals("SAS Device Connected", text(main, R.id.statusText));
        assertTrue(MainActivity.permissionGranted);
    }

    @Test
    public void attachOpensTheDeviceAndDetachClosesIt() throws Exception {
        MainActivity main = main();
        SasDevice.plugIn(SasDevice.folder(), true);
        main.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        idle();
        assertTrue(MainActivity.deviceAttached && MainActivity.deviceConnected);
        assertEquals("SAS Device Connected", text(main, R.id.statusText));

        // The device is removed before the detach broadcast so the handler finds it gone.
        SasDevice.unplug();
        main.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        idle();
        assertEquals(MainActivity.detachedStatusText, text(main, R.id.statusText));
        assertFalse(MainActivity.deviceConnected || MainActivity.deviceAttached);
        assertEquals(UsbManager.ACTION_USB_DEVICE_DETACHED, MainActivity.lastUsbAction);
    }

    @Test
    public void infoShowsTheVolume() throws Exception {
        MainActivity main = connected();
        main.findViewById(R.id.infobutton).performClick();
        info screen = next(main, info.class);
        ListView list = screen.findViewById(R.id.infolist);
        // Five rows: volume label, chunk size, free space, occupied space and capacity, in that
        // order.
        assertEquals(5, list.getAdapter().getCount());
        View label = list.getAdapter().getView(0, null, list);
        assertEquals("Volume label", ((TextView) label.findViewById(R.id.infoname)).getText().toString());
        assertEquals("SAS DEVICE", ((TextView) label.findViewById(R.id.infovalue)).getText().toString());
        View chunk = list.getAdapter().getView(1, null, list);
        assertEquals("512 B", ((TextView) chunk.findViewById(R.id.infovalue)).getText().toString());
        // The sizes are kept as decimal strings, and occupied space must equal capacity minus free
        // space exactly.
        long free = Long.parseLong(MainActivity.freeSpace);
        long capacity = Long.parseLong(MainActivity.capacity);
        assertTrue(free > 0 && free < capacity);
        assertEquals(capacity - free, Long.parseLong(MainActivity.occupiedSpace));
    }

    static parameters parameters() throws Exception {
        MainActivity main = connected();
        main.findViewById(R.id.parametersbutton).performClick();
        return next(main, parameters.class);
    }

    /** Taps element child of group in the parameters list and shows the editor that it opens. */
    static <T extends Activity> T edit(parameters screen, int group, int child, Class<T> editor) {
        ExpandableListView list = screen.findViewById(R.id.parameterExpandableList);
        // Children get a flat list position only while their group is expanded, so the group is
        // opened before the click.
        list.expandGroup(group);
        // The flat position of the packed group and child pair is what performItemClick needs for
        // the child click to fire.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return next(screen, editor);
    }

    @Test
    public void parametersListsTheVisibleElementsAndOpensTheirEditors() throws Exception {
        parameters screen = parameters();
        ExpandableDetailAdapter adapter = (ExpandableDetailAdapter) ((ExpandableListView) screen.findViewById(R.id.parameterExpandableList)).getExpandableListAdapter();
        // Three groups are visible, the first named General with three elements.
        assertEquals(3, adapter.getGroupCount());
        assertEquals("General", adapter.getGroup(0));
        assertEquals(3, adapter.getChildrenCount(0));
        View row = adapter.getChildView(1, 0, false, null, null);
        assertEquals("Report", ((TextView) row.findViewById(R.id.expandedListItem)).getText().toString());
        // The list shows the stored amount with its unit, here 30 with the minutes unit.
        assertEquals("30 Minute/s", ((TextView) row.findViewById(R.id.value)).getText().toString());

        // Each tap must open the editor that matches the element's type; next() checks the class
        // and consumes the intent before the next tap.
        edit(screen, 0, 2, comboboxActivity.class);
        edit(screen, 1, 0, dsr.class);
        edit(screen, 1, 1, dateAndtime.class);
        edit(screen, 2, 0, IP.class);
        edit(screen, 2, 1, serverOrsiteName.class);
        edit(screen, 0, 0, normalActivity.class);
    }

    static byte[] saved(Activity editor) throws Exception {
        // The floating button saves; P must then exist on the device and the caller checks the new
        // PARAM.BIN bytes.
        editor.findViewById(R.id.fab).performClick();
        idle();
        assertNotNull("P is written", SasDevice.read("P"));
        return SasDevice.read("PARAM.BIN");
    }

    @Test
    public void numericEditorSavesTheValue() throws Exception {
        normalActivity editor = edit(parameters(), 0, 1, normalActivity.class);
        assertEquals("12.5", text(editor, R.id.editValue));
        EditText value = editor.findViewById(R.id.editValue);
        value.setText("");
        // Typed as key events one by one so each keystroke goes through the field's input handling
        // instead of being set in one go.
        for (int key : new int[]{KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            value.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals("20.5", value.getText().toString());
        byte[] bytes = saved(editor);
        // The value is stored as a 16-bit little-endian integer in tenths at offset 2: 20.5
        // becomes 205 and the shown 12.5 was 125.
        assertEquals(205, (bytes[2] & 0xff) | (bytes[3] & 0xff) << 8);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("changed from 125 to 205"));
    }

    @Test
    public void choiceEditorSavesTheOption() throws Exception {
        comboboxActivity editor = edit(parameters(), 0, 2, comboboxActivity.class);
        ((Spinner) editor.findViewById(R.id.combobox)).setSelection(2);
        // The spinner position is stored as the byte at offset 4.
        assertEquals(2, saved(editor)[4]);
    }

    @Test
    public void durationEditorSavesAmountAndUnit() throws Exception {
        parameters screen = parameters();
        dsr editor = edit(screen, 1, 0, dsr.class);
        assertEquals("30", text(editor, R.id.dsrtext));
        ((EditText) editor.findViewById(R.id.dsrtext)).setText("45");
        ((Spinner) editor.findViewById(R.id.dsrdrop)).setSelection(2);
        byte[] bytes = saved(editor);
        // For this element the amount comes first at offset 6 and the unit position second at
        // offset 7.
        assertArrayEquals(new byte[]{45, 2}, new byte[]{bytes[6], bytes[7]});

        // Under the new format a dsr_minutes_seconds element still stores its unit first.
        View row = ((ExpandableListView) screen.findViewById(R.id.parameterExpandableList)).getExpandableListAdapter().getChildView(1, 3, false, null, null);
        assertEquals("30 Second/s", ((TextView) row.findViewById(R.id.value)).getText().toString());
        editor = edit(screen, 1, 3, dsr.class);
        assertEquals("30", text(editor, R.id.dsrtext));
        assertEquals(0, ((Spinner) editor.findViewById(R.id.dsrdrop)).getSelectedItemPosition());
        ((EditText) editor.findViewById(R.id.dsrtext)).setText("15");
        ((Spinner) editor.findViewById(R.id.dsrdrop)).setSelection(1);
        bytes = saved(editor);
        // The unit position lands at 47 and the amount at 48, the reverse of the element above.
        assertArrayEquals(new byte[]{1, 15}, new byte[]{bytes[47], bytes[48]});
    }

    @Test
    public void ipEditorSavesTheOctets() throws Exception {
        IP editor = edit(parameters(), 2, 0, IP.class);
        ((EditText) editor.findViewById(R.id.ip4)).setText("9");
        byte[] bytes = saved(editor);
        // Only the last octet is changed; the first three keep their stored values.
        assertArrayEquals(new byte[]{10, 1, 2, 9}, new byte[]{bytes[17], bytes[18], bytes[19], bytes[20]});
    }

    @Test
    public void siteIdEditorSavesTheText() throws Exception {
        serverOrsiteName editor = edit(parameters(), 2, 1, serverOrsiteName.class);
        ((EditText) editor.findViewById(R.id.editText)).setText("XY9876");
        // The site id fills six bytes from offset 21.
        assertEquals("XY9876", new String(saved(editor), 21, 6));
    }

    @Test
    public void websiteEditorSavesTheTextPadded() throws Exception {
        serverOrsiteName editor = edit(parameters(), 2, 2, serverOrsiteName.class);
        ((EditText) editor.findViewById(R.id.editText)).setText("sas.test");
        byte[] bytes = saved(editor);
        assertEquals("sas.test", new String(bytes, 27, 8));
        // The eight characters fill offsets 27 to 34, and the byte after them is zero.
        assertEquals(0, bytes[35]);
    }

    @Test
    public void dateAndTimeEditorSavesTheTimeAndTheDate() throws Exception {
        dateAndtime editor = edit(parameters(), 1, 2, dateAndtime.class);
        editor.findViewById(R.id.timebutton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TimePicker time = dialog.findViewById(R.id.timePicker);
        // The time dialog opens on the stored hour, 7.
        assertEquals(7, (int) time.getHour());
        time.setHour(14);
        time.setMinute(45);
        // The time dialog saves as soon as it is confirmed, without the floating button.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        byte[] bytes = SasDevice.read("PARAM.BIN");
        // 14:45 is stored at offsets 14 to 16 as 2, 45 and 1.
        assertArrayEquals(new byte[]{2, 45, 1}, new byte[]{bytes[14], bytes[15], bytes[16]});

        editor.findViewById(R.id.datebutton).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        DatePicker date = dialog.findViewById(R.id.datePicker);
        assertEquals(2026, date.getYear());
        // The picker month is zero-based, so month 0 is stored as 1; day 9 goes to offset 11 and
        // the last two digits of the year to 13.
        date.updateDate(2027, 0, 9);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        bytes = SasDevice.read("PARAM.BIN");
        assertArrayEquals(new byte[]{9, 1, 27}, new byte[]{bytes[11], bytes[12], bytes[13]});
        // Saving from the dialogs also writes P.
        assertNotNull(SasDevice.read("P"));
    }

    @Test
    public void logsExportTheChosenDaysAsCsv() throws Exception {
        MainActivity main = connected();
        main.findViewById(R.id.logsbutton).performClick();
        // AsyncTask work runs inline, so the export finishes within the click and the following
        // idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        logsActivity logs = next(main, logsActivity.class);
        // Opening the logs screen asks for a permission with request code 1.
        assertEquals(1, shadowOf(logs).getLastRequestedPermission().requestCode);
        // Dates are day, month, year arrays; the range covers two days.
        logs.startDate = new int[]{5, 3, 2026};
        logs.endDate = new int[]{6, 3, 2026};
        ((RadioButton) logs.findViewById(R.id.timelog)).setChecked(true);
        logs.findViewById(R.id.getlogsbutton).performClick();
        idle();
        // The file is named after the range and written to the public Documents folder.
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "Contoso App/LOGS from 5-3-2026 to 6-3-2026.csv");
        // The header is tab-separated, while every row is comma-separated with a trailing comma;
        // rows from both days follow in order.
        assertEquals("Hour\tMinute\tSecond\tTemperature\tVoltage\tState\n"
                + "8,0,0,21.5,12.34,Run,\n9,0,0,N/A,12.3,Fault,\n10,0,0,-1.5,12.28,Idle,\n"
                + "8,0,0,22.0,12.4,Run,\n9,30,15,22.4,12.41,Run,\n", new String(Files.readAllBytes(csv.toPath())));
        // The progress dialog must be closed once the export is done.
        assertFalse(logs.helper.isShowing());
    }

    @Test
    public void mainFabSaysTheFeatureIsDisabled() {
        MainActivity main = main();
        main.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("Disabled feature!", ShadowToast.getTextOfLatestToast());
    }
}
