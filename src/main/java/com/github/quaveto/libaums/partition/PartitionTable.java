/*
 * MasterBootRecord.read fills the list, and UsbMassStorageDevice.init reads each entry by index 0,
 * 1 and 2.
 */
package com.github.quaveto.libaums.partition;

import java.util.ArrayList;
import java.util.List;

/**
 * A partition table: one entry a partition, each {type code (MbrPartitionTypes' values), first block, block
 * count}.
 */
public final class PartitionTable {
    public final List<long[]> entries = new ArrayList<>();
}
