package com.github.quaveto.libaums.b;

import java.io.IOException;
import java.nio.ByteBuffer;

import de.waldheinz.fs.FsFile;
import de.waldheinz.fs.fat.FatFileSystem;

/**
 * A file on the device.
 */
public final class f {
    private final FatFileSystem a;
    private final FsFile b;

    f(FatFileSystem fileSystem, FsFile file) {
        this.a = fileSystem;
        this.b = file;
    }

    /**
     * The length in bytes.
     */
    public final long a() {
        return b.getLength();
    }

    public final void a(long offset, ByteBuffer dest) throws IOException {
        b.read(offset, dest);
    }

    /**
     * Writes in place and flushes the file system.
     */
    public final void b(long offset, ByteBuffer src) throws IOException {
        b.write(offset, src);
        b.flush();
        a.flush();
    }
}
