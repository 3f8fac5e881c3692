/*
 * Covers the checks and error paths under the jobs in JobsTest: input filters, the site id key
 * listener, refused saves, group visibility, gzip text decoding, the device requirement of the
 * menu buttons, size formatting and refused or failed log exports. It reuses JobsTest's helpers
 * and its resetState, so both classes share the same static state handling and screen-walking
 * order.
 */
package com.ralnoro.sas_gen;

import android.app.Activity;
import android.text.SpannedString;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static com.ralnoro.sas_gen.JobsTest.connected;
import static com.ralnoro.sas_gen.JobsTest.edit;
import static com.ralnoro.sas_gen.JobsTest.idle;
import static com.ralnoro.sas_gen.JobsTest.main;
import static com.ralnoro.sas_gen.JobsTest.next;
import static com.ralnoro.sas_gen.JobsTest.parameters;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The rules and error paths that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Before
    public void reset() {
        JobsTest.resetState();
    }

    static CharSequence typed(android.text.InputFilter filter, String before, String typed) {
        // Simulates typing at the end of the existing text; a null result keeps the input and an
        // empty one refuses it.
        return filter.filter(typed, 0, typed.length(), new SpannedString(before), before.length(), before.length());
    }

    @Test
    public void inputFiltersKeepOnlyWhatFits() {
        assertNull(typed(new MinMaxIntFilter(0, 255), "25", "5"));
        // 255 fits but 256 does not.
        assertEquals("", typed(new MinMaxIntFilter(0, 255), "25", "6"));
        // The bounds given as 59, 0 still accept 59.
        assertNull(typed(new MinMaxIntFilter(59, 0), "5", "9"));
        // Typing 1 at the start of 99 makes 199, which fits, so the check uses the text after
        // insertion, not just the end.
        assertNull(new MinMaxIntFilter(0, 255).filter("1", 0, 1, new SpannedString("99"), 0, 0));
        assertEquals("", typed(new MinMaxIntFilter(0, 59), "", "x"));

        assertNull(typed(new MinMaxDoubleFilter(0.0, 50.0), "0", ".5"));
        assertEquals("", typed(new MinMaxDoubleFilter(0.0, 50.0), "0", "5"));
        assertEquals("", typed(new MinMaxDoubleFilter(0.0, 50.0), "50", ".1"));
        // Deleting the 2 from 25 would leave 5, below the minimum 10, so the filter returns the 2
        // to keep it.
        assertEquals("2", new MinMaxDoubleFilter(10.0, 50.0).filter("", 0, 0, new SpannedString("25"), 0, 1).toString());

        assertEquals("7", typed(new AlphanumericFilter(null), "", "7"));
        assertEquals("", typed(new AlphanumericFilter(null), "", "-"));
        assertEquals("", typed(new AlphanumericFilter(null), "", "\u0141"));
        // A mix of allowed and refused characters is refused as a whole, not trimmed.
        assertEquals("", typed(new AlphanumericFilter(null), "", "7-"));
        assertEquals(".", typed(new SiteNameFilter(null), "", "."));
        assertEquals("", typed(new SiteNameFilter(null), "", "@"));
        assertEquals("", typed(new SiteNameFilter(null), "", "a@"));
    }

    static void key(serverOrsiteName editor, int keyCode) {
        // Calls the listener directly with a key-down event, the way the field would.
        new SiteIdKeyListener(editor).onKey(editor.valueEdit, keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void siteIdKeysThatAreNotLettersOrDigitsAreTakenBack() throws Exception {
        parameters screen = parameters();
        serverOrsiteName editor = edit(screen, 2, 1, serverOrsiteName.class);
        EditText text = editor.findViewById(R.id.editText);
        key(editor, KeyEvent.KEYCODE_SPACE);
        // The space is taken back, leaving the stored id as it was.
        assertEquals("AB123", text.getText().toString());
        key(editor, KeyEvent.KEYCODE_7);
        key(editor, KeyEvent.KEYCODE_A);
        key(editor, KeyEvent.KEYCODE_DEL);
        assertEquals("AB123", text.getText().toString());
        serverOrsiteName website = edit(screen, 2, 2, serverOrsiteName.class);
        key(website, KeyEvent.KEYCODE_A);
        key(website, KeyEvent.KEYCODE_7);
        // The same listener on the website editor leaves that field's text unchanged.
        assertEquals("sas.example", website.valueEdit.getText().toString());

        text.setText("AB");
        editor.findViewById(R.id.fab).performClick();
        idle();
        // Two characters are refused on save because a site id needs six.
        assertEquals("Site id must be 6 digits", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorsSaveNothingWhenTheValueIsTheSame() throws Exception {
        parameters screen = parameters();
        for (Class<? extends Activity> editor : java.util.Arrays.asList(comboboxActivity.class, IP.class)) {
            ShadowToast.reset();
            edit(screen, editor == IP.class ? 2 : 0, editor == IP.class ? 0 : 2, editor).findViewById(R.id.fab).performClick();
            idle();
            assertEquals("Value still the same", ShadowToast.getTextOfLatestToast());
        }
        // Neither unchanged save may write P.
        assertNull(sasdevice.SasDevice.read("P"));
    }

    @Test
    public void editorsSaveNothingWhenAValueIsEmpty() throws Exception {
        parameters screen = parameters();
        Activity[] editors = {edit(screen, 0, 0, normalActivity.class), edit(screen, 1, 0, dsr.class), edit(screen, 2, 0, IP.class)};
        int[] fields = {R.id.editValue, R.id.dsrtext, R.id.ip2};
        for (int i = 0; i < editors.length; i++) {
            ((TextView) editors[i].findViewById(fields[i])).setText("");
            ShadowToast.reset();
            editors[i].findViewById(R.id.fab).performClick();
            idle();
            // Emptying one field of each editor makes the save fail.
            assertEquals("Failed to change!", ShadowToast.getTextOfLatestToast());
        }
        assertNull(sasdevice.SasDevice.read("P"));
    }

    @Test
    public void aGroupThatIsNeitherHiddenNorShownListsNoElements() throws Exception {
        MainActivity main = connected();
        main.findViewById(R.id.parametersbutton).performClick();
        String element = "{\"name\": \"Interval\", \"description\": \"\", \"visibility\": \"1\", \"type\": \"normal\","
                + " \"normalIndex\": \"0\", \"nb_bytes\": \"2\", \"format\": \"1\", \"min\": \"0\", \"max\": \"1000\"}";
        // The config is replaced after the click but before the screen is built, so the new screen
        // reads this one instead of the device's.
        MainActivity.configJson = new JSONObject("{\"parameters\": {"
                + "\"A\": {\"display_order\": \"0\", \"visibility\": \"1\", \"elements_array\": [" + element + "]},"
                + "\"B\": {\"display_order\": \"1\", \"visibility\": \"2\", \"elements_array\": [" + element + "]}}}");
        parameters screen = next(main, parameters.class);
        ExpandableListAdapter adapter = ((ExpandableListView) screen.findViewById(R.id.parameterExpandableList)).getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // Visibility 1 shows the element; the group with visibility 2 is still listed but with no
        // elements.
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals(0, adapter.getChildrenCount(1));
    }

    @Test
    public void configTextKeepsCharactersThatCrossADecodingChunk() throws Exception {
        // Each degree sign takes two bytes in UTF-8, so over 120 bytes some character is likely to
        // straddle a decoding chunk.
        String text = "{\"description\": \"" + "\u00b0C".repeat(40) + "\"}";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(text, GzipDecoder.decompress(bytes.toByteArray()));
    }

    @Test
    public void screensNeedAConnectedDevice() {
        MainActivity main = main();
        for (int button : new int[]{R.id.infobutton, R.id.parametersbutton, R.id.logsbutton}) {
            ShadowToast.reset();
            main.findViewById(button).performClick();
            idle();
            assertEquals("No Contoso Device is connected", ShadowToast.getTextOfLatestToast());
        }
        // No screen may be started while no device is connected.
        assertNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void infoFormatsSizesIn1024s() {
        MainActivity.volumeLabel = "V";
        MainActivity.chunkSize = "0";
        MainActivity.freeSpace = "1536";
        MainActivity.occupiedSpace = "-5";
        MainActivity.capacity = String.valueOf(3L << 40);
        info screen = Robolectric.buildActivity(info.class).setup().get();
        ListView list = screen.findViewById(R.id.infolist);
        String[] shown = new String[5];
        for (int i = 0; i < 5; i++) {
            shown[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.infovalue)).getText().toString();
        }
        // 1536 bytes show as 1.5 KB, the negative occupied size shows as 0 and 3 << 40 shows as 3
        // TB.
        assertEquals("[V, 0, 1.5 KB, 0, 3 TB]", java.util.Arrays.toString(shown));
    }

    /** Asks for logs of the range, Time Log when timeLog, and gives the message shown. */
    static String export(int[] start, int[] end, boolean timeLog) throws Exception {
        MainActivity main = connected();
        main.findViewById(R.id.logsbutton).performClick();
        // Export work runs inline so the toast exists after the click and idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        logsActivity logs = next(main, logsActivity.class);
        logs.startDate = start;
        logs.endDate = end;
        ((RadioButton) logs.findViewById(R.id.timelog)).setChecked(timeLog);
        ShadowToast.reset();
        logs.findViewById(R.id.getlogsbutton).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void exportRefusesBadRangesAndMissingChoices() throws Exception {
        // A start in a later month than the end is refused with "Fill date", while a later start
        // day in the same month and a range with no logs give "Wrong date".
        assertEquals("Fill date", export(new int[]{5, 4, 2026}, new int[]{6, 3, 2026}, true));
        assertEquals("Wrong date", export(new int[]{6, 3, 2026}, new int[]{5, 3, 2026}, true));
        assertEquals("Wrong date", export(new int[]{1, 1, 2020}, new int[]{2, 1, 2020}, true));
        // Without Time Log checked the export asks for a log type.
        assertEquals("Select log type", export(new int[]{5, 3, 2026}, new int[]{6, 3, 2026}, false));
    }

    @Test
    public void anExportThatFailsSaysSoAndClosesItsProgress() throws Exception {
        MainActivity main = connected();
        main.findViewById(R.id.logsbutton).performClick();
        // Overwriting the first byte of the device's JSON config makes the export fail.
        MainActivity.findFile("JSON", "S_JSON.JSN").write(0, java.nio.ByteBuffer.wrap(new byte[]{'x'}));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        logsActivity logs = next(main, logsActivity.class);
        logs.startDate = new int[]{5, 3, 2026};
        logs.endDate = new int[]{5, 3, 2026};
        ((RadioButton) logs.findViewById(R.id.timelog)).setChecked(true);
        logs.findViewById(R.id.getlogsbutton).performClick();
        idle();
        assertEquals("Failed to export!", ShadowToast.getTextOfLatestToast());
        // The progress dialog must be closed after a failure as well.
        assertFalse(logs.helper.isShowing());
    }
}
