/*
 * Stages each transfer in a new array sized to the buffer's remaining bytes and then copies back,
 * so the buffer's position moves by exactly the count that bulkTransfer returns.
 */
package com.github.quaveto.libaums.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.github.quaveto.libaums.ErrNo;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * For API levels below 18, where bulkTransfer takes no offset into the array: the bytes go
 * through an array of their own.
 */
final class HoneyCombMr1Communication implements UsbCommunication {
    private UsbDeviceConnection deviceConnection;
    private UsbEndpoint outEndpoint;
    private UsbEndpoint inEndpoint;

    HoneyCombMr1Communication(final UsbDeviceConnection connection, final UsbEndpoint outEndpoint, final UsbEndpoint inEndpoint) {
        this.deviceConnection = connection;
        this.outEndpoint = outEndpoint;
        this.inEndpoint = inEndpoint;
    }

    @Override
    public final int bulkOutTransfer(final ByteBuffer src) throws IOException {
        byte[] buffer = new byte[src.remaining()];
        // duplicate lets get copy the bytes without moving src, whose position is then advanced
        // only by what was actually sent.
        src.duplicate().get(buffer);
        // Uses the same 5000 ms timeout as JellyBeanMr2Communication, and only -1 is treated as
        // failure.
        int result = deviceConnection.bulkTransfer(outEndpoint, buffer, buffer.length, 5000);
        if (result == -1) {
            throw new IOException("Could not write to device, result == -1 errno " + ErrNo.getErrno() + " " + ErrNo.getErrstr());
        }
        src.position(src.position() + result);
        return result;
    }

    @Override
    public final int bulkInTransfer(final ByteBuffer dest) throws IOException {
        byte[] buffer = new byte[dest.remaining()];
        int result = deviceConnection.bulkTransfer(inEndpoint, buffer, buffer.length, 5000);
        if (result == -1) {
            throw new IOException("Could not read from device, result == -1 errno " + ErrNo.getErrno() + " " + ErrNo.getErrstr());
        }
        // Only the bytes received are put, so a short read leaves the rest of dest remaining for
        // ScsiBlockDevice's loop.
        dest.put(buffer, 0, result);
        return result;
    }
}
