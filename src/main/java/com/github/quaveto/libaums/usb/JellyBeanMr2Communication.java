/*
 * Transfers straight between the ByteBuffer's backing array and the endpoint, so unlike
 * HoneyCombMr1Communication it makes no extra array per call. A call may move fewer bytes than
 * remain, and callers such as ScsiBlockDevice.transfer repeat it until the buffer is done.
 */
package com.github.quaveto.libaums.usb;

import android.annotation.TargetApi;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.Build;

import com.github.quaveto.libaums.ErrNo;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Needs API 18, where bulkTransfer accepts an offset into the array. UsbCommunicationFactory builds this class only on
 * that level or higher.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
final class JellyBeanMr2Communication
		implements UsbCommunication
{
	/**
	 * Set once in the constructor and never changed.
	 */
	private UsbDeviceConnection deviceConnection;
	private UsbEndpoint outEndpoint;
	private UsbEndpoint inEndpoint;

	JellyBeanMr2Communication(
			final UsbDeviceConnection connection,
			final UsbEndpoint outEndpoint,
			final UsbEndpoint inEndpoint)
	{
		this.deviceConnection = connection;
		this.outEndpoint = outEndpoint;
		this.inEndpoint = inEndpoint;
	}

	@Override
	public final int bulkOutTransfer(final ByteBuffer src)
			throws IOException
	{
		// src must be array-backed because array() is used. The transfer starts at position() and
		// has a 5000 ms timeout.
		int result = deviceConnection.bulkTransfer(outEndpoint, src.array(), src.position(), src.remaining(), 5000);
		// Only -1 is treated as failure; 0 or a short count is returned as it is.
		if(result == -1)
		{
			throw new IOException("Could not write to device, result == -1 errno " + ErrNo.getErrno() + " " + ErrNo.getErrstr());
		}

		// Advance by the bytes actually sent, so a partial transfer leaves the rest still
		// remaining in src.
		src.position(src.position() + result);

		return result;
	}

	@Override
	public final int bulkInTransfer(final ByteBuffer dest)
			throws IOException
	{
		// As with the write, dest must be array-backed; bytes land in the array from position()
		// on, up to remaining(), with a 5000 ms timeout.
		int result = deviceConnection.bulkTransfer(inEndpoint, dest.array(), dest.position(), dest.remaining(), 5000);
		if(result == -1)
		{
			throw new IOException("Could not read from device, result == -1 errno " + ErrNo.getErrno() + " " + ErrNo.getErrstr());
		}

		// Advance by the bytes actually received, so dest's position marks the end of the valid
		// data.
		dest.position(dest.position() + result);

		// This is the same count the position moved by, as the UsbCommunication contract requires.
		return result;
	}
}
