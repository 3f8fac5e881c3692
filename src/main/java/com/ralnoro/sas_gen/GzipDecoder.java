package com.ralnoro.sas_gen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class GzipDecoder {
    /**
     * Decompresses a complete gzip byte array and decodes the whole of it with the platform
     * default charset. A bad header or corrupt data throws IOException.
     */
    public static String decompress(byte[] compressed) throws IOException {
        ByteArrayInputStream is = new ByteArrayInputStream(compressed);
        GZIPInputStream gis = new GZIPInputStream(is, 32);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] data = new byte[32];
        while (true) {
            int bytesRead = gis.read(data);
            if (bytesRead == -1) {
                break;
            }
            bytes.write(data, 0, bytesRead);
        }
        gis.close();
        is.close();
        return bytes.toString();
    }
}
