package com.github.quaveto.libaums.a.a;

import com.github.quaveto.libaums.a.a_2;
import com.github.quaveto.libaums.d.c;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A SCSI block device over a bulk-only transport: each command goes out as a 31-byte CBW, then
 * its data, then a 13-byte CSW comes back. A CSW that reports failure is an IOException.
 */
public final class a implements a_2 {
    private static final int CBW_SIGNATURE = 0x43425355;
    private static final int CSW_SIGNATURE = 0x53425355;

    private final c a;
    private int b;
    private long c;
    private int d;

    public a(c transfer) {
        this.a = transfer;
    }

    @Override
    public final void a() throws IOException {
        a(new byte[]{0x12, 0, 0, 0, 36, 0}, ByteBuffer.allocate(36), true); // INQUIRY
        a(new byte[6], null, false); // TEST UNIT READY
        ByteBuffer capacity = ByteBuffer.allocate(8);
        a(new byte[]{0x25, 0, 0, 0, 0, 0, 0, 0, 0, 0}, capacity, true); // READ CAPACITY(10)
        this.c = (capacity.getInt(0) & 0xffffffffL) + 1;
        this.b = capacity.getInt(4);
    }

    @Override
    public final void a(long byteOffset, ByteBuffer dest) throws IOException {
        int skip = (int) (byteOffset % b);
        ByteBuffer blocks = ByteBuffer.allocate(a(skip + dest.remaining()));
        a(0x28, byteOffset / b, blocks, true); // READ(10)
        blocks.position(skip);
        blocks.limit(skip + dest.remaining());
        dest.put(blocks);
    }

    @Override
    public final void b(long byteOffset, ByteBuffer src) throws IOException {
        int skip = (int) (byteOffset % b);
        ByteBuffer blocks = ByteBuffer.allocate(a(skip + src.remaining()));
        // A write that does not cover whole blocks keeps the rest of the blocks it touches.
        if (skip != 0 || src.remaining() % b != 0) {
            a(0x28, byteOffset / b, blocks, true);
            blocks.clear();
        }
        blocks.position(skip);
        blocks.put(src);
        blocks.clear();
        a(0x2A, byteOffset / b, blocks, false); // WRITE(10)
    }

    @Override
    public final int c() {
        return b;
    }

    /**
     * The size of the whole blocks that hold length bytes.
     */
    private int a(int length) {
        return (length + b - 1) / b * b;
    }

    private void a(int opcode, long block, ByteBuffer data, boolean in) throws IOException {
        int count = data.remaining() / b;
        a(new byte[]{(byte) opcode, 0, (byte) (block >> 24), (byte) (block >> 16), (byte) (block >> 8), (byte) block,
                0, (byte) (count >> 8), (byte) count, 0}, data, in);
    }

    private void a(byte[] command, ByteBuffer data, boolean in) throws IOException {
        ByteBuffer cbw = ByteBuffer.allocate(31).order(ByteOrder.LITTLE_ENDIAN);
        cbw.putInt(CBW_SIGNATURE).putInt(++d).putInt(data == null ? 0 : data.remaining())
                .put((byte) (in ? 0x80 : 0)).put((byte) 0).put((byte) command.length).put(command);
        cbw.clear();
        while (cbw.hasRemaining()) {
            a.a(cbw);
        }
        while (data != null && data.hasRemaining()) {
            if (in) {
                a.b(data);
            } else {
                a.a(data);
            }
        }
        ByteBuffer csw = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN);
        while (csw.hasRemaining()) {
            a.b(csw);
        }
        if (csw.getInt(0) != CSW_SIGNATURE || csw.getInt(4) != d || csw.get(12) != 0) {
            throw new IOException("SCSI command 0x" + Integer.toHexString(command[0] & 0xff) + " failed, status " + csw.get(12));
        }
        if (data != null) {
            data.flip();
        }
    }
}
