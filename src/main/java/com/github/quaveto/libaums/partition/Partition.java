/*
 * Maps partition-relative byte offsets onto the whole device, so fat32-lib sees the partition as a
 * device that starts at zero. Every read and write is passed straight on to the BlockDeviceDriver.
 */
package com.github.quaveto.libaums.partition;

import com.github.quaveto.libaums.driver.BlockDeviceDriver;

import java.io.IOException;
import java.nio.ByteBuffer;

import de.waldheinz.fs.BlockDevice;

/**
 * One partition: the byte range of the block device that a partition table entry gives, as the
 * device that the file system reads and writes.
 */
public final class Partition implements BlockDevice {
    private final BlockDeviceDriver blockDevice;
    private final long offset;
    private final long size;

    public Partition(BlockDeviceDriver blockDevice, long[] entry) {
        this.blockDevice = blockDevice;
        // With 512-byte blocks and a first block of 2048, the offset is 1048576; the driver must
        // already be initialised so that getBlockSize is set.
        this.offset = entry[1] * blockDevice.getBlockSize();
        this.size = entry[2] * blockDevice.getBlockSize();
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public void read(long offset, ByteBuffer dest) throws IOException {
        blockDevice.read(this.offset + offset, dest);
    }

    @Override
    public void write(long offset, ByteBuffer src) throws IOException {
        blockDevice.write(this.offset + offset, src);
    }

    /**
     * Nothing is buffered in this class, so there is nothing to flush.
     */
    @Override
    public void flush() {
    }

    @Override
    public int getSectorSize() {
        return blockDevice.getBlockSize();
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
