/*
 * Finds USB interfaces that speak SCSI over bulk-only transport and turns each one into an
 * instance holding its manager, device, interface and two bulk endpoints. The caller picks one,
 * makes sure the app has USB permission, then calls init. init opens the device and claims the
 * interface, wraps them in a UsbCommunication and a ScsiBlockDevice, reads the master boot record
 * and fills fileSystems. Until init returns, deviceConnection is null, fileSystems is empty and
 * inited is false.
 */
package com.github.quaveto.libaums;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.github.quaveto.libaums.driver.BlockDeviceDriver;
import com.github.quaveto.libaums.driver.scsi.ScsiBlockDevice;
import com.github.quaveto.libaums.fs.FileSystem;
import com.github.quaveto.libaums.partition.Partition;
import com.github.quaveto.libaums.partition.mbr.MasterBootRecordCreator;
import com.github.quaveto.libaums.usb.UsbCommunication;
import com.github.quaveto.libaums.usb.UsbCommunicationFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A USB mass-storage device: an interface of class 8 (mass storage), subclass 6 (SCSI) and
 * protocol 80 (bulk-only transport) with a bulk IN and a bulk OUT endpoint.
 */
public final class UsbMassStorageDevice {
    public static final String TAG = UsbMassStorageDevice.class.getSimpleName();

    private final UsbManager usbManager;
    /**
     * Public and set by init; it stays null if openDevice fails, and init then throws.
     */
    public UsbDeviceConnection deviceConnection;
    public final UsbDevice usbDevice;
    public final UsbInterface usbInterface;
    private final UsbEndpoint inEndpoint;
    private final UsbEndpoint outEndpoint;
    private UsbCommunication usbCommunication;
    private BlockDeviceDriver blockDevice;
    /**
     * The file systems of the FAT32 partitions, once init has run.
     */
    public final List<FileSystem> fileSystems = new ArrayList<>();
    /**
     * Set only on the last line of init, so it stays false when any earlier step throws.
     */
    public boolean inited;

    private UsbMassStorageDevice(UsbManager manager, UsbDevice device, UsbInterface usbInterface,
                                 UsbEndpoint inEndpoint, UsbEndpoint outEndpoint) {
        this.usbManager = manager;
        this.usbDevice = device;
        this.usbInterface = usbInterface;
        this.inEndpoint = inEndpoint;
        this.outEndpoint = outEndpoint;
    }

    /**
     * The mass-storage devices in the USB manager's list.
     */
    public static UsbMassStorageDevice[] getMassStorageDevices(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        List<UsbMassStorageDevice> devices = new ArrayList<>();
        for (UsbDevice device : manager.getDeviceList().values()) {
            // A device can have several matching interfaces, and each one becomes its own entry.
            for (int n = 0; n < device.getInterfaceCount(); n++) {
                UsbInterface usbInterface = device.getInterface(n);
                if (usbInterface.getInterfaceClass() != UsbConstants.USB_CLASS_MASS_STORAGE
                        || usbInterface.getInterfaceSubclass() != 6 || usbInterface.getInterfaceProtocol() != 80) {
                    continue;
                }
                UsbEndpoint in = null;
                UsbEndpoint out = null;
                // Only bulk endpoints count; if an interface has more than one in either
                // direction, the last one found is kept.
                for (int m = 0; m < usbInterface.getEndpointCount(); m++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(m);
                    if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                            in = endpoint;
                        } else {
                            out = endpoint;
                        }
                    }
                }
                // An interface that lacks either bulk direction is left out, since every SCSI
                // command needs both.
                if (in != null && out != null) {
                    devices.add(new UsbMassStorageDevice(manager, device, usbInterface, in, out));
                }
            }
        }
        // Gives an empty array, never null, when nothing matches.
        return devices.toArray(new UsbMassStorageDevice[0]);
    }

    /**
     * Opens the connection, claims the interface, sets up the SCSI block device and reads the
     * partition table; needs the USB permission.
     */
    public final void init() throws IOException {
        deviceConnection = usbManager.openDevice(usbDevice);
        if (deviceConnection == null) {
            throw new IOException("could not open device");
        }
        // force true lets Android detach a kernel driver that holds the interface before claiming
        // it.
        if (!deviceConnection.claimInterface(usbInterface, true)) {
            throw new IOException("could not claim interface");
        }
        // The factory takes the out endpoint first and the in endpoint second.
        usbCommunication = UsbCommunicationFactory.createUsbCommunication(deviceConnection, outEndpoint, inEndpoint);
        blockDevice = new ScsiBlockDevice(usbCommunication);
        // Must run before the partition table is read, because it sets the block size that both
        // the first-block read and Partition's offsets depend on.
        blockDevice.init();
        for (long[] entry : new MasterBootRecordCreator().read(blockDevice).entries) {
            // entry[0] is the code MbrPartitionTypes mapped the type byte to; only code 2 gets a
            // FileSystem, and any other code is logged and skipped.
            if (entry[0] == 2) {
                fileSystems.add(new FileSystem(new Partition(blockDevice, entry)));
            } else {
                Log.w(TAG, "unsupported partition type " + entry[0]);
            }
        }
        inited = true;
    }
}
