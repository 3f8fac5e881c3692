// Stand-in for the SAS device, a USB mass-storage device, for Robolectric: a UsbDevice with one
// bulk-only SCSI interface that SasDeviceConnection answers from a disk image. The image is an MBR
// with one FAT32 partition, formatted and filled with fat32-lib from a folder of the device's
// files (JSON/P_JSON.JSN is gzip-compressed as it goes onto the image). What the app writes stays
// in the image.
package sasdevice;

import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import de.waldheinz.fs.FsDirectory;
import de.waldheinz.fs.FsDirectoryEntry;
import de.waldheinz.fs.FsFile;
import de.waldheinz.fs.fat.FatFileSystem;
import de.waldheinz.fs.fat.FatType;
import de.waldheinz.fs.fat.SuperFloppyFormatter;
import de.waldheinz.fs.util.RamDisk;

import static org.robolectric.Shadows.shadowOf;

public final class SasDevice {
    private static final int BLOCK_SIZE = 512;
    private static final int PARTITION_START = 2048;
    private static final int PARTITION_BLOCKS = 40 * 2048;

    /** The disk image of the plugged-in device. */
    public static byte[] image;
    public static UsbDevice device;

    private static final ByteArrayOutputStream toHost = new ByteArrayOutputStream();
    private static int writeOffset, writeLeft, writeTag;

    private SasDevice() {
    }

    /** The folder of device files that the build names, stubs/sas-device unless another is given. */
    public static File folder() {
        return new File(System.getProperty("sas.device", "stubs/sas-device"));
    }

    /** Plugs the device into Robolectric's UsbManager, with the USB permission or without it. */
    public static UsbDevice plugIn(File folder, boolean permission) throws IOException {
        image = makeImage(folder);
        toHost.reset();
        writeLeft = 0;
        UsbInterface usbInterface = new UsbInterface(0, 0, "SAS", UsbConstants.USB_CLASS_MASS_STORAGE, 6, 80);
        usbInterface.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "SAS", 0, 50);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "SAS", "SAS device", "1.0",
                new UsbConfiguration[]{configuration}, null, false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf(usbManager()).addOrUpdateUsbDevice(device, permission);
        return device;
    }

    public static void unplug() {
        shadowOf(usbManager()).removeUsbDevice(device);
    }

    private static UsbManager usbManager() {
        return RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
    }

    /** The bytes of a file on the image's FAT32 partition, or null when it is missing. */
    public static byte[] read(String path) throws IOException {
        FsDirectory dir = fileSystem().getRoot();
        String[] names = path.split("/");
        for (int i = 0; i < names.length - 1; i++) {
            dir = dir.getEntry(names[i]).getDirectory();
        }
        FsDirectoryEntry entry = dir.getEntry(names[names.length - 1]);
        if (entry == null) {
            return null;
        }
        FsFile file = entry.getFile();
        ByteBuffer bytes = ByteBuffer.allocate((int) file.getLength());
        file.read(0, bytes);
        return bytes.array();
    }

    private static FatFileSystem fileSystem() throws IOException {
        RamDisk disk = new RamDisk(PARTITION_BLOCKS * BLOCK_SIZE);
        // The FAT32 view is rebuilt from the partition's bytes on every call, so it shows what the
        // app has written through WRITE(10) since the device was plugged in.
        disk.write(0, ByteBuffer.wrap(image, PARTITION_START * BLOCK_SIZE, PARTITION_BLOCKS * BLOCK_SIZE));
        return FatFileSystem.read(disk, true);
    }

    private static byte[] makeImage(File folder) throws IOException {
        RamDisk disk = new RamDisk(PARTITION_BLOCKS * BLOCK_SIZE);
        FatFileSystem fs = SuperFloppyFormatter.get(disk).setFatType(FatType.FAT32).setVolumeLabel("SAS DEVICE").format();
        copy(folder, fs.getRoot());
        fs.close();
        byte[] image = new byte[(PARTITION_START + PARTITION_BLOCKS) * BLOCK_SIZE];
        ByteBuffer mbr = ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN);
        mbr.put(446 + 4, (byte) 0x0C).putInt(446 + 8, PARTITION_START).putInt(446 + 12, PARTITION_BLOCKS);
        mbr.putShort(510, (short) 0xAA55);
        ByteBuffer partition = disk.getBuffer();
        partition.clear();
        partition.get(image, PARTITION_START * BLOCK_SIZE, PARTITION_BLOCKS * BLOCK_SIZE);
        return image;
    }

    private static void copy(File folder, FsDirectory dir) throws IOException {
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                copy(file, dir.addDirectory(file.getName()).getDirectory());
            } else {
                byte[] bytes = Files.readAllBytes(file.toPath());
                if (file.getName().equals("P_JSON.JSN")) {
                    ByteArrayOutputStream gz = new ByteArrayOutputStream();
                    try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
                        out.write(bytes);
                    }
                    bytes = gz.toByteArray();
                }
                dir.addFile(file.getName()).getFile().write(0, ByteBuffer.wrap(bytes));
            }
        }
    }

    /** The host sends a CBW, or the data of a WRITE(10), on the OUT endpoint. */
    static int fromHost(byte[] buffer, int offset, int length) {
        // After a WRITE(10) CBW, every OUT transfer counts as its data until dataLength bytes have
        // come, and only then is its CSW queued; a WRITE outside the image takes the data, drops
        // it and reports status 1.
        if (writeLeft > 0) {
            int n = Math.min(length, writeLeft);
            if (writeOffset >= 0) {
                System.arraycopy(buffer, offset, image, writeOffset, n);
                writeOffset += n;
            }
            writeLeft -= n;
            if (writeLeft == 0) {
                status(writeTag, 0, writeOffset >= 0 ? 0 : 1);
            }
            return n;
        }
        ByteBuffer cbw = ByteBuffer.wrap(buffer, offset, length).slice().order(ByteOrder.LITTLE_ENDIAN);
        if (length != 31 || cbw.getInt(0) != 0x43425355) {
            return -1;
        }
        int tag = cbw.getInt(4);
        int dataLength = cbw.getInt(8);
        ByteBuffer cb = ByteBuffer.wrap(buffer, offset + 15, 16).slice();
        int opcode = cb.get(0) & 0xff;
        long block = cb.getInt(2) & 0xffffffffL;
        int blocks = cb.getShort(7) & 0xffff;
        boolean inRange = block + blocks <= image.length / BLOCK_SIZE;
        switch (opcode) {
            case 0x00: // TEST UNIT READY
                status(tag, 0, 0);
                break;
            case 0x12: // INQUIRY
                byte[] inquiry = new byte[dataLength];
                inquiry[1] = (byte) 0x80; // removable
                System.arraycopy("SAS     SAS device      1.0 ".getBytes(), 0, inquiry, 8, Math.min(28, dataLength - 8));
                toHost.write(inquiry, 0, dataLength);
                status(tag, 0, 0);
                break;
            case 0x25: // READ CAPACITY(10)
                toHost.write(ByteBuffer.allocate(8).putInt(image.length / BLOCK_SIZE - 1).putInt(BLOCK_SIZE).array(), 0, 8);
                status(tag, 0, 0);
                break;
            case 0x28: // READ(10)
                // A READ(10) past the image's end still sends dataLength zero bytes before its CSW
                // with status 1, so the host's data phase is always filled.
                if (inRange) {
                    toHost.write(image, (int) block * BLOCK_SIZE, dataLength);
                } else {
                    toHost.write(new byte[dataLength], 0, dataLength);
                }
                status(tag, 0, inRange ? 0 : 1);
                break;
            case 0x2A: // WRITE(10)
                writeOffset = inRange ? (int) block * BLOCK_SIZE : -1;
                writeLeft = dataLength;
                writeTag = tag;
                break;
            // Any other command gets dataLength zero bytes and a failed CSW whose residue is the
            // whole length.
            default:
                toHost.write(new byte[dataLength], 0, dataLength);
                status(tag, dataLength, 1);
        }
        return length;
    }

    /** The host reads data or a CSW on the IN endpoint. */
    static int toHost(byte[] buffer, int offset, int length) {
        // Data and CSWs queue in one stream, so a read of n bytes takes the first n and leaves the
        // rest; an empty queue gives 0 at once.
        byte[] pending = toHost.toByteArray();
        int n = Math.min(length, pending.length);
        System.arraycopy(pending, 0, buffer, offset, n);
        toHost.reset();
        toHost.write(pending, n, pending.length - n);
        return n;
    }

    private static void status(int tag, int residue, int status) {
        toHost.write(ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(0x53425355).putInt(tag).putInt(residue).put((byte) status).array(), 0, 13);
    }
}
