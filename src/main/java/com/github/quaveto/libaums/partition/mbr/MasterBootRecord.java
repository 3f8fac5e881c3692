/*
 * Turns the first sector's bytes into a PartitionTable whose entries UsbMassStorageDevice.init
 * wraps as partitions.
 */
package com.github.quaveto.libaums.partition.mbr;

import com.github.quaveto.libaums.partition.PartitionTable;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a master boot record: the 0x55AA signature at 510 and the four 16-byte entries from 446;
 * an entry whose type MbrPartitionTypes does not list is left out.
 */
final class MasterBootRecord {
    private static final MbrPartitionTypes partitionTypes = new MbrPartitionTypes();

    static PartitionTable read(ByteBuffer buffer) throws IOException {
        // Sets the order on the caller's buffer, since the signature and all entry fields are
        // little-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Read little-endian, the bytes 0x55 then 0xAA give 0xAA55.
        if ((buffer.getShort(510) & 0xffff) != 0xAA55) {
            throw new IOException("no master boot record");
        }
        PartitionTable table = new PartitionTable();
        for (int entry = 446; entry < 510; entry += 16) {
            Integer type = partitionTypes.get(buffer.get(entry + 4) & 0xff);
            if (type != null) {
                // The first block is at entry offset 8 and the block count at 12, both masked so
                // they stay unsigned.
                table.entries.add(new long[]{type, buffer.getInt(entry + 8) & 0xffffffffL, buffer.getInt(entry + 12) & 0xffffffffL});
            }
        }
        return table;
    }
}
