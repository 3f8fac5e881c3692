/*
 * MasterBootRecord keeps only entries whose type byte is a key here, and stores the mapped value
 * as the entry's first element.
 */
package com.github.quaveto.libaums.partition.mbr;

import java.util.HashMap;

/**
 * Lookup table from a one-byte key to a small integer code; get returns null for any key not
 * listed here.
 */
final class MbrPartitionTypes extends HashMap<Integer, Integer>
{
	MbrPartitionTypes()
	{
		put(0x0B, 2);
		put(0x0C, 2);
		put(0x1B, 2);
		put(0x1C, 2);
		put(0x01, 0);
		put(0x04, 1);
		put(0x06, 1);
		put(0x0E, 1);
		put(0x83, 3);
		put(0x07, 6);
		put(0xAF, 4);
	}
}
