package com.github.quaveto.libaums.c;

import com.github.quaveto.libaums.a.a_2;

import java.io.IOException;
import java.nio.ByteBuffer;

import de.waldheinz.fs.BlockDevice;

/**
 * One partition: the byte range of the block device that a partition table entry gives, as the
 * device that the file system reads and writes.
 */
public final class a implements BlockDevice {
    private final a_2 a;
    private final long b;
    private final long c;

    public a(a_2 blockDevice, long[] entry) {
        this.a = blockDevice;
        this.b = entry[1] * blockDevice.c();
        this.c = entry[2] * blockDevice.c();
    }

    @Override
    public long getSize() {
        return c;
    }

    @Override
    public void read(long offset, ByteBuffer dest) throws IOException {
        a.a(b + offset, dest);
    }

    @Override
    public void write(long offset, ByteBuffer src) throws IOException {
        a.b(b + offset, src);
    }

    @Override
    public void flush() {
    }

    @Override
    public int getSectorSize() {
        return a.c();
    }

    @Override
    public void close() {
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }
}
