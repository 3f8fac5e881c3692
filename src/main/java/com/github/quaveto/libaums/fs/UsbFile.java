/*
 * A thin wrapper over a fat32-lib FsFile; FileSystem.search builds it with the FatFileSystem the
 * file came from, so write can flush both.
 */
package com.github.quaveto.libaums.fs;

import java.io.IOException;
import java.nio.ByteBuffer;

import de.waldheinz.fs.FsFile;
import de.waldheinz.fs.fat.FatFileSystem;

/**
 * A file on the device.
 */
public final class UsbFile {
    private final FatFileSystem fileSystem;
    private final FsFile file;

    UsbFile(FatFileSystem fileSystem, FsFile file) {
        this.fileSystem = fileSystem;
        this.file = file;
    }

    /**
     * The length in bytes.
     */
    public final long getLength() {
        return file.getLength();
    }

    public final void read(long offset, ByteBuffer dest) throws IOException {
        file.read(offset, dest);
    }

    /**
     * Writes in place and flushes the file system.
     */
    public final void write(long offset, ByteBuffer src) throws IOException {
        file.write(offset, src);
        // Flushes the file first and then the file system, so both are flushed before write
        // returns.
        file.flush();
        fileSystem.flush();
    }
}
