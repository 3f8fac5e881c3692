/*
 * Turns byte-offset reads and writes into READ(10) and WRITE(10) commands on whole blocks, all
 * sent through one UsbCommunication. init must run first, because it stores the block size and
 * count that every later call divides by. read and write widen each request to the blocks it
 * touches, and every command ends in the byte-array transfer, which frames it, moves the data and
 * checks the status.
 */
package com.github.quaveto.libaums.driver.scsi;

import com.github.quaveto.libaums.driver.BlockDeviceDriver;
import com.github.quaveto.libaums.usb.UsbCommunication;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A SCSI block device over a bulk-only transport: each command goes out as a 31-byte CBW, then
 * its data, then a 13-byte CSW comes back. A CSW that reports failure is an IOException.
 */
public final class ScsiBlockDevice implements BlockDeviceDriver {
    private static final int CBW_SIGNATURE = 0x43425355;
    private static final int CSW_SIGNATURE = 0x53425355;

    private final UsbCommunication usbCommunication;
    private int blockSize;
    private long blockCount;
    /**
     * Incremented before each command and compared with the tag the CSW echoes back.
     */
    private int tag;

    public ScsiBlockDevice(UsbCommunication transfer) {
        this.usbCommunication = transfer;
    }

    @Override
    public final void init() throws IOException {
        transfer(new byte[]{0x12, 0, 0, 0, 36, 0}, ByteBuffer.allocate(36), true); // INQUIRY
        transfer(new byte[6], null, false); // TEST UNIT READY
        ByteBuffer capacity = ByteBuffer.allocate(8);
        transfer(new byte[]{0x25, 0, 0, 0, 0, 0, 0, 0, 0, 0}, capacity, true); // READ CAPACITY(10)
        // READ CAPACITY returns the last block address big-endian, which is the default ByteBuffer
        // order, so one is added; the mask keeps a high address from turning negative.
        this.blockCount = (capacity.getInt(0) & 0xffffffffL) + 1;
        this.blockSize = capacity.getInt(4);
    }

    @Override
    public final void read(long byteOffset, ByteBuffer dest) throws IOException {
        // Example with 512-byte blocks, offset 1000 and 100 bytes: skip is 488, the buffer is
        // wholeBlocks(588) = 1024 bytes (blocks 1 and 2), and bytes 488 to 587 of it go into dest.
        // The modulo throws ArithmeticException if init has not set the block size.
        int skip = (int) (byteOffset % blockSize);
        ByteBuffer blocks = ByteBuffer.allocate(wholeBlocks(skip + dest.remaining()));
        transfer(0x28, byteOffset / blockSize, blocks, true); // READ(10)
        blocks.position(skip);
        blocks.limit(skip + dest.remaining());
        dest.put(blocks);
    }

    @Override
    public final void write(long byteOffset, ByteBuffer src) throws IOException {
        int skip = (int) (byteOffset % blockSize);
        ByteBuffer blocks = ByteBuffer.allocate(wholeBlocks(skip + src.remaining()));
        // A write that does not cover whole blocks keeps the rest of the blocks it touches.
        if (skip != 0 || src.remaining() % blockSize != 0) {
            transfer(0x28, byteOffset / blockSize, blocks, true);
            // The read's flip set position to 0; clear also restores the limit, so the position
            // set next falls inside the whole buffer.
            blocks.clear();
        }
        blocks.position(skip);
        blocks.put(src);
        // Sends the whole buffer, including the kept bytes around src's data.
        blocks.clear();
        transfer(0x2A, byteOffset / blockSize, blocks, false); // WRITE(10)
    }

    @Override
    public final int getBlockSize() {
        return blockSize;
    }

    /**
     * The size of the whole blocks that hold length bytes.
     */
    private int wholeBlocks(int length) {
        // Rounds up: 588 bytes with 512-byte blocks gives (588 + 511) / 512 * 512 = 1024.
        return (length + blockSize - 1) / blockSize * blockSize;
    }

    private void transfer(int opcode, long block, ByteBuffer data, boolean in) throws IOException {
        // The block count comes from the buffer size, so data must hold whole blocks; the address
        // goes big-endian into bytes 2 to 5 and the count into bytes 7 and 8.
        int count = data.remaining() / blockSize;
        transfer(new byte[]{(byte) opcode, 0, (byte) (block >> 24), (byte) (block >> 16), (byte) (block >> 8), (byte) block,
                0, (byte) (count >> 8), (byte) count, 0}, data, in);
    }

    private void transfer(byte[] command, ByteBuffer data, boolean in) throws IOException {
        ByteBuffer cbw = ByteBuffer.allocate(31).order(ByteOrder.LITTLE_ENDIAN);
        cbw.putInt(CBW_SIGNATURE).putInt(++tag).putInt(data == null ? 0 : data.remaining())
                .put((byte) (in ? 0x80 : 0)).put((byte) 0).put((byte) command.length).put(command);
        // clear makes all 31 bytes go out, so a 10-byte command is followed by zero padding.
        cbw.clear();
        while (cbw.hasRemaining()) {
            usbCommunication.bulkOutTransfer(cbw);
        }
        while (data != null && data.hasRemaining()) {
            if (in) {
                usbCommunication.bulkInTransfer(data);
            } else {
                usbCommunication.bulkOutTransfer(data);
            }
        }
        ByteBuffer csw = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN);
        while (csw.hasRemaining()) {
            usbCommunication.bulkInTransfer(csw);
        }
        // The status byte at 12 must be zero and the tag must match this command's tag.
        if (csw.getInt(0) != CSW_SIGNATURE || csw.getInt(4) != tag || csw.get(12) != 0) {
            throw new IOException("SCSI command 0x" + Integer.toHexString(command[0] & 0xff) + " failed, status " + csw.get(12));
        }
        if (data != null) {
            // Leaves data readable from 0 up to the bytes moved, which read and write rely on.
            data.flip();
        }
    }
}
