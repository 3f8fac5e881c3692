/*
 * Wraps a fat32-lib FatFileSystem read from one Partition and uses it for path lookup, file
 * creation in the root and space figures. The space methods decode the boot sector and the FSInfo
 * sector themselves through readSector, which reads 512 little-endian bytes at a byte offset
 * within the partition.
 */
package com.github.quaveto.libaums.fs;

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
public final class FileSystem {
    private final BlockDevice partition;
    private final FatFileSystem fat;

    public FileSystem(BlockDevice partition) throws IOException {
        this.partition = partition;
        this.fat = FatFileSystem.read(partition, false);
    }

    /**
     * The file at a path of names split by "/", or null when a part of it is missing.
     */
    public final UsbFile search(String path) throws IOException {
        FsDirectory dir = fat.getRoot();
        FsDirectoryEntry entry = null;
        // Empty names from leading, trailing or doubled slashes are skipped; for "JSON/P_JSON.JSN"
        // the loop finds JSON in the root, steps into it, then finds P_JSON.JSN.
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
        // An empty path, or one that names a directory, gives null.
        return entry != null && entry.isFile() ? new UsbFile(fat, entry.getFile()) : null;
    }

    /**
     * Creates an empty file in the root directory, or empties the one that is there.
     */
    public final void createFile(String name) throws IOException {
        FsDirectory root = fat.getRoot();
        FsDirectoryEntry entry = root.getEntry(name);
        if (entry == null) {
            entry = root.addFile(name);
        }
        entry.getFile().setLength(0);
        // The root directory is flushed first and then the file system, so both the new entry and
        // the library's own state are written.
        root.flush();
        fat.flush();
    }

    public final String getVolumeLabel() {
        return fat.getVolumeLabel();
    }

    /**
     * The cluster size in bytes.
     */
    public final long getChunkSize() throws IOException {
        ByteBuffer boot = readSector(0);
        // Bytes per sector at 11 times sectors per cluster at 13, for example 512 × 8 = 4096.
        return (boot.getShort(11) & 0xffff) * (long) (boot.get(13) & 0xff);
    }

    /**
     * The bytes of all data clusters.
     */
    public final long getCapacity() throws IOException {
        ByteBuffer boot = readSector(0);
        // Total sectors (at 32) minus reserved sectors (at 14) minus the FAT count (at 16) times
        // the sectors per FAT (at 36). With 1000000, 32, 2 and 1000 that is 997968 sectors, or
        // 124746 clusters of 8 sectors, so 510959616 bytes.
        long sectors = (boot.getInt(32) & 0xffffffffL) - (boot.getShort(14) & 0xffff)
                - (boot.get(16) & 0xff) * (boot.getInt(36) & 0xffffffffL);
        return sectors / (boot.get(13) & 0xff) * getChunkSize();
    }

    /**
     * The bytes of the free clusters that the FSInfo sector counts.
     */
    public final long getFreeSpace() throws IOException {
        ByteBuffer boot = readSector(0);
        // The FSInfo sector number at 48 times the bytes per sector gives its byte offset, and its
        // free-cluster count sits at 488.
        ByteBuffer info = readSector((boot.getShort(48) & 0xffff) * (long) (boot.getShort(11) & 0xffff));
        return (info.getInt(488) & 0xffffffffL) * getChunkSize();
    }

    public final long getOccupiedSpace() throws IOException {
        return getCapacity() - getFreeSpace();
    }

    private ByteBuffer readSector(long offset) throws IOException {
        ByteBuffer sector = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
        partition.read(offset, sector);
        return sector;
    }
}
