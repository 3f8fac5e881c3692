/*
 * Checks MainActivity.buildParameterMap, which reads each configured element's value out of the
 * parameter bytes according to its type. map writes a one-group config into
 * MainActivity.configJson and sets MainActivity.littleEndian to match, since the reader uses both.
 * Results are keyed by group and element name, such as G_byte.
 */
package com.ralnoro.sas_gen;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * buildParameterMap: each element's value, read from the parameter bytes by its type.
 */
@RunWith(RobolectricTestRunner.class)
public class ParameterMapTest {
    static HashMap<String, JSONObject> map(String littleEndian, String elements, int... bytes) throws Exception {
        // The config's little_endian string and the static flag are set together so they never
        // disagree.
        MainActivity.configJson = new JSONObject("{\"little_endian\": \"" + littleEndian + "\", \"parameters\": {\"G\": {\"elements_array\": [" + elements + "]}}}");
        MainActivity.littleEndian = littleEndian.equals("1");
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The bytes are given as ints so values above 127 can be written plainly.
            data[i] = (byte) bytes[i];
        }
        return MainActivity.buildParameterMap(data);
    }

    static String element(String name, String type, int index, int nbBytes) {
        return "{\"name\": \"" + name + "\", \"type\": \"" + type + "\", \"normalIndex\": \"" + index + "\", \"nb_bytes\": \"" + nbBytes + "\"}";
    }

    static String value(HashMap<String, JSONObject> map, String name) throws Exception {
        return map.get("G_" + name).getString("value");
    }

    @Test
    public void eachTypeReadsItsBytes() throws Exception {
        HashMap<String, JSONObject> map = map("1", String.join(",",
                element("byte", "normal", 0, 1), element("word", "readydays", 0, 2), element("long", "normal", 0, 4),
                element("choice", "combobox", 1, 1), element("period", "dsr", 4, 2), element("ip", "IP", 4, 4),
                element("site", "SITEID", 8, 4), element("time", "time", 4, 3), element("ready", "timeready", 4, 2),
                element("clock", "datetime", 12, 6)),
                0xFE, 0xFF, 0x01, 0x80, 10, 5, 1, 200, 'A', 'B', 0, 0, 9, 3, 26, 7, 30, 1);
        // 0xFE read as one unsigned byte is 254.
        assertEquals("254", value(map, "byte"));
        assertEquals("65534", value(map, "word"));
        // FE FF 01 80 little-endian is 0x8001FFFE, read unsigned as 2147614718.
        assertEquals("2147614718", value(map, "long"));
        assertEquals("255", value(map, "choice"));
        // Two bytes from offset 4, 10 and 5, are joined with a star.
        assertEquals("10*5", value(map, "period"));
        assertEquals("10.5.1.200", value(map, "ip"));
        // The trailing zero bytes of the four-byte site id are dropped.
        assertEquals("AB", value(map, "site"));
        assertEquals("10:5*1", value(map, "time"));
        assertEquals("10:5", value(map, "ready"));
        // Bytes 9, 3, 26, 7, 30, 1 are shown with the second byte first, both zero-padded, then
        // the year byte, then hour:minute and a star with the last byte.
        assertEquals("03.09.26_7:30*1", value(map, "clock"));
        assertEquals("normal", map.get("G_byte").getString("type"));
    }

    @Test
    public void fourBytesFollowTheConfigsByteOrder() throws Exception {
        // Under big-endian order 1, 2, 3, 4 is 0x01020304, which is 16909060.
        assertEquals("16909060", value(map("0", element("long", "normal", 0, 4), 1, 2, 3, 4), "long"));
    }
}
