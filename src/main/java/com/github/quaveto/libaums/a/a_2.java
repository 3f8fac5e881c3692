package com.github.quaveto.libaums.a;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A block device: reads and writes at any byte offset, whole blocks or not.
 */
public interface a_2 {
    /**
     * Gets the device ready and reads its block size and count.
     */
    void a() throws IOException;

    /**
     * Fills dest's remaining bytes from byteOffset on.
     */
    void a(long byteOffset, ByteBuffer dest) throws IOException;

    /**
     * Writes src's remaining bytes at byteOffset.
     */
    void b(long byteOffset, ByteBuffer src) throws IOException;

    /**
     * The block size in bytes.
     */
    int c();
}
