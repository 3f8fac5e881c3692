package com.github.quaveto.libaums.d;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.github.quaveto.libaums.ErrNo;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * For API levels below 18, where bulkTransfer takes no offset into the array: the bytes go
 * through an array of their own.
 */
final class a implements c {
    private UsbDeviceConnection a;
    private UsbEndpoint b;
    private UsbEndpoint c;

    a(final UsbDeviceConnection connection, final UsbEndpoint outEndpoint, final UsbEndpoint inEndpoint) {
        this.a = connection;
        this.b = outEndpoint;
        this.c = inEndpoint;
    }

    @Override
    public final int a(final ByteBuffer src) throws IOException {
        byte[] buffer = new byte[src.remaining()];
        src.duplicate().get(buffer);
        int result = a.bulkTransfer(b, buffer, buffer.length, 5000);
        if (result == -1) {
            throw new IOException("Could not write to device, result == -1 errno " + ErrNo.a() + " " + ErrNo.b());
        }
        src.position(src.position() + result);
        return result;
    }

    @Override
    public final int b(final ByteBuffer dest) throws IOException {
        byte[] buffer = new byte[dest.remaining()];
        int result = a.bulkTransfer(c, buffer, buffer.length, 5000);
        if (result == -1) {
            throw new IOException("Could not read from device, result == -1 errno " + ErrNo.a() + " " + ErrNo.b());
        }
        dest.put(buffer, 0, result);
        return result;
    }
}
