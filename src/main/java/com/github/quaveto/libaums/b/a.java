package com.github.quaveto.libaums.b;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import de.waldheinz.fs.BlockDevice;
import de.waldheinz.fs.FsDirectory;
import de.waldheinz.fs.FsDirectoryEntry;
import de.waldheinz.fs.fat.FatFileSystem;

/**
 * The FAT32 file system of one partition, through fat32-lib. The sizes come from the partition's
 * boot sector and FSInfo sector, as fat32-lib does not give them.
 */
public final class a {
    private final BlockDevice a;
    private final FatFileSystem b;

    public a(BlockDevice partition) throws IOException {
        this.a = partition;
        this.b = FatFileSystem.read(partition, false);
    }

    /**
     * The file at a path of names split by "/", or null when a part of it is missing.
     */
    public final f a(String path) throws IOException {
        FsDirectory dir = b.getRoot();
        FsDirectoryEntry entry = null;
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            if (entry != null) {
                if (!entry.isDirectory()) {
                    return null;
                }
                dir = entry.getDirectory();
            }
            entry = dir.getEntry(name);
            if (entry == null) {
                return null;
            }
        }
        return entry != null && entry.isFile() ? new f(b, entry.getFile()) : null;
    }

    /**
     * Creates an empty file in the root directory, or empties the one that is there.
     */
    public final void b(String name) throws IOException {
        FsDirectory root = b.getRoot();
        FsDirectoryEntry entry = root.getEntry(name);
        if (entry == null) {
            entry = root.addFile(name);
        }
        entry.getFile().setLength(0);
        root.flush();
        b.flush();
    }

    public final String a() {
        return b.getVolumeLabel();
    }

    /**
     * The cluster size in bytes.
     */
    public final long b() throws IOException {
        ByteBuffer boot = c(0);
        return (boot.getShort(11) & 0xffff) * (long) (boot.get(13) & 0xff);
    }

    /**
     * The bytes of all data clusters.
     */
    public final long c() throws IOException {
        ByteBuffer boot = c(0);
        long sectors = (boot.getInt(32) & 0xffffffffL) - (boot.getShort(14) & 0xffff)
                - (boot.get(16) & 0xff) * (boot.getInt(36) & 0xffffffffL);
        return sectors / (boot.get(13) & 0xff) * b();
    }

    /**
     * The bytes of the free clusters that the FSInfo sector counts.
     */
    public final long d() throws IOException {
        ByteBuffer boot = c(0);
        ByteBuffer info = c((boot.getShort(48) & 0xffff) * (long) (boot.getShort(11) & 0xffff));
        return (info.getInt(488) & 0xffffffffL) * b();
    }

    public final long e() throws IOException {
        return c() - d();
    }

    private ByteBuffer c(long offset) throws IOException {
        ByteBuffer sector = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
        a.read(offset, sector);
        return sector;
    }
}
