package com.github.quaveto.libaums.c;

import com.github.quaveto.libaums.a.a_2;

import java.io.IOException;

/**
 * Reads a partition table from a block device.
 */
public interface e {
    b_2 a(a_2 blockDevice) throws IOException;
}
