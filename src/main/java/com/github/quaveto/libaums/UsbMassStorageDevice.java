package com.github.quaveto.libaums;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.github.quaveto.libaums.a.a_2;
import com.github.quaveto.libaums.d.c;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A USB mass-storage device: an interface of class 8 (mass storage), subclass 6 (SCSI) and
 * protocol 80 (bulk-only transport) with a bulk IN and a bulk OUT endpoint.
 */
public final class UsbMassStorageDevice {
    public static final String a = UsbMassStorageDevice.class.getSimpleName();

    private final UsbManager b;
    public UsbDeviceConnection c;
    public final UsbDevice d;
    public final UsbInterface e;
    private final UsbEndpoint f;
    private final UsbEndpoint g;
    private c h;
    private a_2 i;
    /**
     * The file systems of the FAT32 partitions, once init has run.
     */
    public final List<com.github.quaveto.libaums.b.a> j = new ArrayList<>();
    public boolean k;

    private UsbMassStorageDevice(UsbManager manager, UsbDevice device, UsbInterface usbInterface,
                                 UsbEndpoint inEndpoint, UsbEndpoint outEndpoint) {
        this.b = manager;
        this.d = device;
        this.e = usbInterface;
        this.f = inEndpoint;
        this.g = outEndpoint;
    }

    /**
     * The mass-storage devices in the USB manager's list.
     */
    public static UsbMassStorageDevice[] a(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        List<UsbMassStorageDevice> devices = new ArrayList<>();
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int n = 0; n < device.getInterfaceCount(); n++) {
                UsbInterface usbInterface = device.getInterface(n);
                if (usbInterface.getInterfaceClass() != UsbConstants.USB_CLASS_MASS_STORAGE
                        || usbInterface.getInterfaceSubclass() != 6 || usbInterface.getInterfaceProtocol() != 80) {
                    continue;
                }
                UsbEndpoint in = null;
                UsbEndpoint out = null;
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
                if (in != null && out != null) {
                    devices.add(new UsbMassStorageDevice(manager, device, usbInterface, in, out));
                }
            }
        }
        return devices.toArray(new UsbMassStorageDevice[0]);
    }

    /**
     * Opens the connection, claims the interface, sets up the SCSI block device and reads the
     * partition table; needs the USB permission.
     */
    public final void b() throws IOException {
        c = b.openDevice(d);
        if (c == null) {
            throw new IOException("could not open device");
        }
        if (!c.claimInterface(e, true)) {
            throw new IOException("could not claim interface");
        }
        h = com.github.quaveto.libaums.d.d.a(c, g, f);
        i = new com.github.quaveto.libaums.a.a.a(h);
        i.a();
        for (long[] entry : new com.github.quaveto.libaums.c.b.c().a(i).a) {
            if (entry[0] == 2) {
                j.add(new com.github.quaveto.libaums.b.a(new com.github.quaveto.libaums.c.a(i, entry)));
            } else {
                Log.w(a, "unsupported partition type " + entry[0]);
            }
        }
        k = true;
    }
}
