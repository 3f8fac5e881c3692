package com.github.quaveto.libaums.c.b;

import com.github.quaveto.libaums.c.b_2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a master boot record: the 0x55AA signature at 510 and the four 16-byte entries from 446;
 * an entry whose type b does not list is left out.
 */
final class a {
    private static final b a = new b();

    static b_2 a(ByteBuffer buffer) throws IOException {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if ((buffer.getShort(510) & 0xffff) != 0xAA55) {
            throw new IOException("no master boot record");
        }
        b_2 table = new b_2();
        for (int entry = 446; entry < 510; entry += 16) {
            Integer type = a.get(buffer.get(entry + 4) & 0xff);
            if (type != null) {
                table.a.add(new long[]{type, buffer.getInt(entry + 8) & 0xffffffffL, buffer.getInt(entry + 12) & 0xffffffffL});
            }
        }
        return table;
    }
}
