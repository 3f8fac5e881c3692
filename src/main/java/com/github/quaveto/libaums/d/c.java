package com.github.quaveto.libaums.d;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A bulk transfer to the device: a(src) writes, b(dest) reads; each returns the bytes moved and
 * advances the buffer's position by them.
 */
public interface c {
    int a(ByteBuffer src) throws IOException;

    int b(ByteBuffer dest) throws IOException;
}
