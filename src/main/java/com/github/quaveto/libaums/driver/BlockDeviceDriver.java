package com.github.quaveto.libaums.driver;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A block device: reads and writes at any byte offset, whole blocks or not.
 */
public interface BlockDeviceDriver {
    /**
     * Gets the device ready and reads its block size and count.
     */
    void init() throws IOException;

    /**
     * Fills dest's remaining bytes from byteOffset on.
     */
    void read(long byteOffset, ByteBuffer dest) throws IOException;

    /**
     * Writes src's remaining bytes at byteOffset.
     */
    void write(long byteOffset, ByteBuffer src) throws IOException;

    /**
     * The block size in bytes.
     */
    int getBlockSize();
}
