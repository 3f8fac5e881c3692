/*
 * Does each bulk transfer by queueing a UsbRequest and blocking in requestWait, with the bytes
 * staged in one shared workBuffer. The two requests are bound to the out and in endpoints once, in
 * the constructor, and are reused for every call, so each instance serves one connection.
 */
package com.github.quaveto.libaums.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;

final class UsbRequestCommunication implements UsbCommunication
{
	private UsbDeviceConnection deviceConnection;
	
	private UsbRequest outRequest;
	private UsbRequest inRequest;
	/**
	 * One 128 KiB staging buffer shared by reads and writes. A src larger than this makes put
	 * throw BufferOverflowException.
	 */
	private ByteBuffer workBuffer = ByteBuffer.allocate(128*1024);

	UsbRequestCommunication(UsbDeviceConnection connection,
			UsbEndpoint out, UsbEndpoint in)
	{
		this.deviceConnection = connection;
		
		outRequest = new UsbRequest();
		outRequest.initialize(connection, out);
		inRequest = new UsbRequest();
		inRequest.initialize(connection, in);
	}

	/**
	 * synchronized so a read and a write never use workBuffer or the two requests at the same time.
	 */
	@Override
	public synchronized final int bulkOutTransfer(ByteBuffer src)
			throws IOException
	{
		int maxBytes = src.remaining();
		// Saved before put moves src to its limit, so the position can be rebuilt from the
		// transferred count.
		int startPos = src.position();
		
		workBuffer.clear();
		// This also moves src's position to its limit; it is set back from startPos after the
		// wait.
		workBuffer.put(src);
		
		if(!outRequest.queue(workBuffer, maxBytes))
		{
			throw new IOException("Error queueing request.");
		}
		
		// requestWait returns whichever request on the connection completed; anything other than outRequest
		// is reported as an error.
		UsbRequest r = deviceConnection.requestWait();
		if(r == outRequest)
		{
			// The count is taken from workBuffer's position after the wait, and src ends at
			// startPos plus that count.
			int transferred = workBuffer.position();
			src.position(startPos+transferred);
			return transferred;
		}
		else
		{
			throw new IOException("requestWait failed! Request: " + r);
		}
	}

	@Override
	public synchronized final int bulkInTransfer(ByteBuffer dest)
			throws IOException
	{
		// A dest with more than 131072 bytes remaining makes limit throw IllegalArgumentException,
		// because workBuffer's capacity is 128 KiB.
		int maxBytes = dest.remaining();
		
		workBuffer.clear();
		// The limit caps how much of workBuffer the read may fill, so it matches dest's free space.
		workBuffer.limit(maxBytes);
		
		if(!inRequest.queue(workBuffer, maxBytes))
		{
			throw new IOException("Error queueing request.");
		}
		
		UsbRequest r = deviceConnection.requestWait();
		if(r == inRequest)
		{
			// flip makes the received bytes readable; limit then equals the count copied into
			// dest.
			workBuffer.flip();
			dest.put(workBuffer);
			// Returns the count received, and put has moved dest's position by the same amount.
			return workBuffer.limit();
		}
		else
		{
			throw new IOException("requestWait failed! Request: " + r);
		}
	}
}
