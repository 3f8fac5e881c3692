/*
 * UsbMassStorageDevice.init calls this after initialising the block device, because the driver
 * needs its block size to read.
 */
package com.github.quaveto.libaums.partition.mbr;

import com.github.quaveto.libaums.driver.BlockDeviceDriver;
import com.github.quaveto.libaums.partition.PartitionTable;
import com.github.quaveto.libaums.partition.PartitionTableCreator;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads the first 512-byte block of the device and passes it to MasterBootRecord.read.
 */
public final class MasterBootRecordCreator implements PartitionTableCreator
{
	@Override
	public final PartitionTable read(final BlockDeviceDriver blockDevice)
			throws IOException
	{
		// A single 512-byte buffer, read at byte offset 0.
		ByteBuffer buffer = ByteBuffer.allocate(512);
		// ScsiBlockDevice reads the whole first block and copies only these 512 bytes.
		blockDevice.read(0L, buffer);
		return MasterBootRecord.read(buffer);
	}
}
