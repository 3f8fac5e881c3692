/*
 * MasterBootRecordCreator implements it by reading the device's first 512 bytes.
 */
package com.github.quaveto.libaums.partition;

import com.github.quaveto.libaums.driver.BlockDeviceDriver;

import java.io.IOException;

/**
 * Reads a partition table from a block device.
 */
public interface PartitionTableCreator {
    PartitionTable read(BlockDeviceDriver blockDevice) throws IOException;
}
