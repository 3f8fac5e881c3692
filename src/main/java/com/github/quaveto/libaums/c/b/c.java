package com.github.quaveto.libaums.c.b;

import com.github.quaveto.libaums.a.a_2;
import com.github.quaveto.libaums.c.b_2;
import com.github.quaveto.libaums.c.e;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads the first 512-byte block of the device and passes it to a.a.
 */
public final class c implements e
{
	@Override
	public final b_2 a(final a_2 blockDevice)
			throws IOException
	{
		// A single 512-byte buffer, read at byte offset 0.
		ByteBuffer buffer = ByteBuffer.allocate(512);
		blockDevice.a(0L, buffer);
		return a.a(buffer);
	}
}
