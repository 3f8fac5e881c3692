package com.github.quaveto.libaums.d;

import android.annotation.TargetApi;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.Build;

import com.github.quaveto.libaums.ErrNo;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Needs API 18, where bulkTransfer accepts an offset into the array. d.a builds this class only on
 * that level or higher.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
final class b
		implements c
{
	private UsbDeviceConnection a;
	private UsbEndpoint b;
	private UsbEndpoint c;

	b(
			final UsbDeviceConnection connection,
			final UsbEndpoint outEndpoint,
			final UsbEndpoint inEndpoint)
	{
		this.a = connection;
		this.b = outEndpoint;
		this.c = inEndpoint;
	}

	@Override
	public final int a(final ByteBuffer src)
			throws IOException
	{
		// src must be array-backed because array() is used. The transfer starts at position() and
		// has a 5000 ms timeout.
		int result = a.bulkTransfer(b, src.array(), src.position(), src.remaining(), 5000);
		// Only -1 is treated as failure; 0 or a short count is returned as it is.
		if(result == -1)
		{
			throw new IOException("Could not write to device, result == -1 errno " + ErrNo.a() + " " + ErrNo.b());
		}

		// Advance by the bytes actually sent, so a partial transfer leaves the rest still
		// remaining in src.
		src.position(src.position() + result);

		return result;
	}

	@Override
	public final int b(final ByteBuffer dest)
			throws IOException
	{
		int result = a.bulkTransfer(c, dest.array(), dest.position(), dest.remaining(), 5000);
		if(result == -1)
		{
			throw new IOException("Could not read from device, result == -1 errno " + ErrNo.a() + " " + ErrNo.b());
		}

		// Advance by the bytes actually received, so dest's position marks the end of the valid
		// data.
		dest.position(dest.position() + result);

		return result;
	}
}
