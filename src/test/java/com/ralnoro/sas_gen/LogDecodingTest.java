/*
 * Checks how logsActivity turns raw log records into CSV text using the JSON mapping in the static
 * logsActivity.config. Each mapping row reads, as the tests bear out, name, visible flag, display
 * format, width in bytes and signed flag, and values are read little-endian. decode sets a config
 * with one display exception and one strings table and calls processLog in plain mode. The indexed
 * test instead picks a mapping per record with readIndexedString and feeds the dependency getters
 * into processLog.
 */
package com.ralnoro.sas_gen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * logsActivity's decoding of log records through the mapping config.
 */
@RunWith(RobolectricTestRunner.class)
public class LogDecodingTest {
    static String decode(String mapping, byte[] record) throws Exception {
        // Exception: the item at index 1 shows "none" when its value is 255. Strings: format 10
        // shows entry 0 as Idle and entry 1 as Run.
        logsActivity.config = new JSONObject("{\"MappingTable\": " + mapping + ","
                + "\"DispalyExceptionTable\": [[1, {\"Old_val\": \"255\", \"New_val\": \"none\"}]],"
                + "\"StringsTable\": [{\"10\": [\"Idle\", \"Run\"]}]}");
        // The null dependency arguments, -1 and false select plain decoding of the whole record.
        return logsActivity.processLog("-", record.length, record, null, null, null, null, -1, false);
    }

    @Test
    public void eachDisplayFormatShowsTheValue() throws Exception {
        String mapping = "[[\"Text\", \"1\", \"0\", \"2\", \"0\"], [\"Raw\", \"1\", \"1\", \"1\", \"0\"],"
                + " [\"Tenths\", \"1\", \"2\", \"2\", \"0\"], [\"Hundredths\", \"1\", \"3\", \"2\", \"0\"],"
                + " [\"Thousandths\", \"1\", \"4\", \"2\", \"0\"], [\"Hidden\", \"0\", \"1\", \"1\", \"0\"],"
                + " [\"Duration\", \"1\", \"9\", \"2\", \"0\"], [\"State\", \"1\", \"10\", \"1\", \"0\"], [\"Odd\", \"1\", \"5\", \"1\", \"0\"]]";
        // Traced: "OK" is text; 7 is raw; 0x03E8 is 1000, shown as 100.0, 10.0 and 1.0; 99 is read
        // by the hidden row but not shown; 0x0E8D is 3725 seconds, shown as 1:2:5; 1 is Run;
        // format 5 shows nothing.
        byte[] record = {'O', 'K', 7, (byte) 0xE8, 3, (byte) 0xE8, 3, (byte) 0xE8, 3, 99, (byte) 0x8D, 0x0E, 1, 1};
        assertEquals("OK,7,100.0,10.0,1.0,1:2:5,Run,,", decode(mapping, record));
        // The header lists only visible names, tab-separated, with no trailing tab.
        assertEquals("Text\tRaw\tTenths\tHundredths\tThousandths\tDuration\tState\tOdd", logsActivity.getMappingValues(null, false));
    }

    @Test
    public void exceptionsAndUnknownStringsReplaceTheValue() throws Exception {
        String mapping = "[[\"State\", \"1\", \"10\", \"1\", \"0\"], [\"Level\", \"1\", \"1\", \"1\", \"0\"]]";
        // 5 has no entry in the strings table, so the state is empty; 255 in the item at index 1
        // matches the exception and shows as none.
        assertEquals(",none,", decode(mapping, new byte[]{5, (byte) 0xFF}));
    }

    @Test
    public void widthsReadSignedOrUnsigned() throws Exception {
        String mapping = "[[\"a\", \"1\", \"1\", \"1\", \"1\"], [\"b\", \"1\", \"1\", \"1\", \"0\"],"
                + " [\"c\", \"1\", \"1\", \"2\", \"1\"], [\"d\", \"1\", \"1\", \"2\", \"0\"],"
                + " [\"e\", \"1\", \"1\", \"4\", \"1\"], [\"f\", \"1\", \"1\", \"4\", \"0\"]]";
        byte[] record = {(byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0xFF, (byte) 0xFE, (byte) 0xFF,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
        // FE, FE FF and FF FF FF FF read as -2, -2 and -1 when signed, and as 254, 65534 and
        // 4294967295 when not.
        assertEquals("-2,254,-2,65534,-1,4294967295,", decode(mapping, record));
    }

    @Test
    public void indexedModeDecodesEachRecordByItsOwnMapping() throws Exception {
        logsActivity.config = new JSONObject("{"
                + "\"MappingIndexes\": {\"type_index\": 2, \"number_byte\": 2, \"indexes\": {\"0\": \"0\", \"7\": \"A\", \"65535\": \"0\"}},"
                + "\"MappingTable\": {\"0\": [[\"Len\", \"0\", \"1\", \"2\", \"0\"], [\"Type\", \"0\", \"1\", \"2\", \"0\"],"
                + "   [\"RS232 Number of Nodes\", \"1\", \"1\", \"1\", \"0\"]],"
                + " \"A\": [[\"Len\", \"0\", \"1\", \"2\", \"0\"], [\"Type\", \"0\", \"1\", \"2\", \"0\"],"
                + "   [\"Kind\", \"1\", \"1\", \"1\", \"0\"], [\"Reading\", \"1\", \"2\", \"2\", \"1\"]]},"
                + "\"DependencyTable\": {\"A\": [{\"Primary_Dependency_Index\": {\"json_ind\": 2, \"data_ind\": 4}},"
                + "   {\"Num_dep_elem\": 1}, {\"Dep_indeces\": [{\"data_ind\": 5, \"json_ind\": 3}]},"
                + "   {\"Value_index\": {\"json_ind\": 2, \"data_ind\": 4}}, {\"Connectors\": [\"in\"]}]},"
                + "\"DispalyExceptionTable\": {\"A\": []}}");
        // Bytes 2 and 3 hold 7, which the indexes table maps to mapping A.
        byte[] record = {7, 0, 7, 0, 2, 10, 0};
        String dim = logsActivity.readIndexedString(record);
        assertEquals("A", dim);
        assertEquals("Kind,Reading,", logsActivity.getMappingValues(dim, true));
        // The RS232 row of mapping 0 comes after two 2-byte rows, so its offset is 4.
        assertEquals(4, logsActivity.getRs232Offset());
        // Kind (2 at data index 4) is the primary value, joined by the connector "in" to its
        // dependent Reading (bytes 10, 0, signed, tenths, so 1.0); Reading then also shows on its
        // own.
        assertEquals("2 in 1.0,1.0,", logsActivity.processLog(dim, record.length, record, logsActivity.getConnectors(dim, true),
                logsActivity.getDepIndices(dim, true), logsActivity.getValueIndex(dim, true),
                logsActivity.getPrimaryDependency(dim, true), logsActivity.getDepElementCount(dim, true), true));
    }

    @Test
    public void recordIndexesReadUnsigned() throws Exception {
        logsActivity.config = new JSONObject("{\"MappingIndexes\": {\"type_index\": 0, \"number_byte\": 4, \"indexes\": {\"128\": \"A\", \"255\": \"B\"}}}");
        // With four bytes 0x80 00 00 00 reads as 128.
        assertEquals("A", logsActivity.readIndexedString(new byte[]{(byte) 0x80, 0, 0, 0}));
        logsActivity.config.getJSONObject("MappingIndexes").put("number_byte", 1);
        // With one byte 0xFF must read as 255, not -1.
        assertEquals("B", logsActivity.readIndexedString(new byte[]{(byte) 0xFF}));
    }
}
