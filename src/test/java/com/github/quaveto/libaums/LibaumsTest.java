/*
 * Checks the partition-table reader and the SCSI block device against fixed bytes. partitionTable
 * wraps a 512-byte buffer in an in-memory BlockDeviceDriver and hands it to
 * MasterBootRecordCreator. scsi() plugs in the SasDevice image and opens it through
 * UsbMassStorageDevice and UsbCommunicationFactory, then builds a ScsiBlockDevice that the tests
 * read and write by byte offset. The write test then checks the bytes back through the same device
 * and through SasDevice.image.
 */
package com.github.quaveto.libaums;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.github.quaveto.libaums.driver.BlockDeviceDriver;
import com.github.quaveto.libaums.driver.scsi.ScsiBlockDevice;
import com.github.quaveto.libaums.partition.PartitionTable;
import com.github.quaveto.libaums.partition.mbr.MasterBootRecordCreator;
import com.github.quaveto.libaums.usb.UsbCommunicationFactory;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sasdevice.SasDevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class LibaumsTest {
    /** Reads a partition table from a first block that holds the given bytes. */
    static PartitionTable partitionTable(ByteBuffer block) throws IOException {
        // The driver serves reads straight from the buffer's backing array and ignores writes, so
        // the reader only ever sees the bytes the test put there.
        return new MasterBootRecordCreator().read(new BlockDeviceDriver() {
            public void init() {
            }

            public void read(long byteOffset, ByteBuffer dest) {
                // Copies exactly dest.remaining() bytes starting at byteOffset; a read reaching
                // past byte 512 fails on the array bounds.
                dest.put(block.array(), (int) byteOffset, dest.remaining());
            }

            public void write(long byteOffset, ByteBuffer src) {
            }

            public int getBlockSize() {
                return 512;
            }
        });
    }

    @Test
    public void masterBootRecordGivesTheListedPartitions() throws Exception {
        ByteBuffer mbr = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
        // Entries follow the standard MBR layout: the table starts at 446, each entry is 16 bytes
        // with the type at +4, the first sector at +8 and the sector count at +12, all
        // little-endian. 0xF0000000 is negative as an int, so expecting 4026531840 back checks
        // that the count is read unsigned.
        mbr.put(446 + 4, (byte) 0x0C).putInt(446 + 8, 2048).putInt(446 + 12, 0xF0000000);
        // This second entry (type 0x42, start 99) is expected to be left out of the result, and
        // the all-zero fourth entry too, which leaves two entries.
        mbr.put(462 + 4, (byte) 0x42).putInt(462 + 8, 99);
        mbr.put(478 + 4, (byte) 0x83).putInt(478 + 8, 4096).putInt(478 + 12, 10);
        mbr.putShort(510, (short) 0xAA55);
        PartitionTable table = partitionTable(mbr);
        assertEquals(2, table.entries.size());
        // The first value of each entry is whatever the table reports for it: 2 for the 0x0C entry
        // and 3 for the 0x83 one.
        assertArrayEquals(new long[]{2, 2048, 0xF0000000L}, table.entries.get(0));
        assertArrayEquals(new long[]{3, 4096, 10}, table.entries.get(1));

        // Clearing the 0xAA55 signature at 510 must make the same bytes unreadable as a partition
        // table.
        mbr.putShort(510, (short) 0);
        assertThrows(IOException.class, () -> partitionTable(mbr));
    }

    /** The SCSI block device of the SAS device stand-in, through the project's transfer. */
    static BlockDeviceDriver scsi() throws Exception {
        // The device must be plugged in before getMassStorageDevices runs, or index 0 does not
        // exist; true grants the USB permission up front.
        SasDevice.plugIn(SasDevice.folder(), true);
        UsbMassStorageDevice device = UsbMassStorageDevice.getMassStorageDevices(RuntimeEnvironment.getApplication())[0];
        UsbDeviceConnection connection = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class).openDevice(device.usbDevice);
        // Endpoints 1 and 0 are passed in the order createUsbCommunication takes them.
        BlockDeviceDriver blocks = new ScsiBlockDevice(UsbCommunicationFactory.createUsbCommunication(connection,
                device.usbInterface.getEndpoint(1), device.usbInterface.getEndpoint(0)));
        // init must run before any read, write or getBlockSize.
        blocks.init();
        return blocks;
    }

    @Test
    public void blockDeviceWritesPartBlocksAndKeepsTheRest() throws Exception {
        BlockDeviceDriver blocks = scsi();
        assertEquals(512, blocks.getBlockSize());
        // 25 bytes written at offset 1000 cover bytes 1000 to 1024, so they cross from the block
        // at 512..1023 into the next one; both blocks must be read, patched and written back.
        blocks.write(1000, ByteBuffer.wrap(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25}));
        ByteBuffer back = ByteBuffer.allocate(27);
        // Reading 27 bytes from 999 takes one byte on each side: back[0] is byte 999 and back[26]
        // is byte 1025, both of which must still be 0.
        blocks.read(999, back);
        assertEquals(0, back.get(0));
        assertEquals(1, back.get(1));
        assertEquals(25, back.get(25));
        assertEquals(0, back.get(26));
        // Byte 510 of the first block still holding 0x55 shows the write left that block alone.
        assertEquals((byte) 0x55, SasDevice.image[510]);
    }

    @Test
    public void failedCommandStatusIsAnIOException() throws Exception {
        BlockDeviceDriver blocks = scsi();
        // The first byte past the image's end is out of range, so the device reports a failed
        // command status and the driver must turn it into an IOException.
        assertThrows(IOException.class, () -> blocks.read((long) SasDevice.image.length, ByteBuffer.allocate(512)));
    }
}
