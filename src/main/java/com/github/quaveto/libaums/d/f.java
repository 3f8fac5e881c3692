package com.github.quaveto.libaums.d;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;

final class f implements c
{
	private UsbDeviceConnection a;
	
	private UsbRequest b;
	private UsbRequest c;
	/**
	 * One 128 KiB staging buffer shared by reads and writes. A src larger than this makes put
	 * throw BufferOverflowException.
	 */
	private ByteBuffer d = ByteBuffer.allocate(128*1024);

	f(UsbDeviceConnection connection,
			UsbEndpoint out, UsbEndpoint in)
	{
		this.a = connection;
		
		b = new UsbRequest();
		b.initialize(connection, out);
		c = new UsbRequest();
		c.initialize(connection, in);
	}

	/**
	 * synchronized so a read and a write never use d or the two requests at the same time.
	 */
	@Override
	public synchronized final int a(ByteBuffer src)
			throws IOException
	{
		int maxBytes = src.remaining();
		int startPos = src.position();
		
		d.clear();
		// This also moves src's position to its limit; it is set back from startPos after the
		// wait.
		d.put(src);
		
		if(!b.queue(d, maxBytes))
		{
			throw new IOException("Error queueing request.");
		}
		
		// requestWait returns whichever request on the connection completed; anything other than b
		// is reported as an error.
		UsbRequest r = a.requestWait();
		if(r == b)
		{
			int transferred = d.position();
			src.position(startPos+transferred);
			return transferred;
		}
		else
		{
			throw new IOException("requestWait failed! Request: " + r);
		}
	}

	@Override
	public synchronized final int b(ByteBuffer dest)
			throws IOException
	{
		int maxBytes = dest.remaining();
		
		d.clear();
		// The limit caps how much of d the read may fill, so it matches dest's free space.
		d.limit(maxBytes);
		
		if(!c.queue(d, maxBytes))
		{
			throw new IOException("Error queueing request.");
		}
		
		UsbRequest r = a.requestWait();
		if(r == c)
		{
			// flip makes the received bytes readable; limit then equals the count copied into
			// dest.
			d.flip();
			dest.put(d);
			return d.limit();
		}
		else
		{
			throw new IOException("requestWait failed! Request: " + r);
		}
	}
}
