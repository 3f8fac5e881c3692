package com.github.quaveto.libaums.d;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.Build;
import android.util.Log;

public class d
{
	private static final String a = d.class.getSimpleName();
	/**
	 * Starts as e.b; only a value other than e.b makes a choose f.
	 */
	private static int b = e.b;

	/**
	 * Picks a transfer implementation for the given connection and endpoints.
	 */
	public static c a(final UsbDeviceConnection connection,
			UsbEndpoint outEndpoint, UsbEndpoint inEndpoint)
	{
		c transferConnection;
		if(b == e.b)
		{
			// Below API 18 the workaround class a is used instead of b.
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
				transferConnection = new b(connection, outEndpoint, inEndpoint);
			}
			else
			{
				Log.i(a, "using workaround usb communication");
				transferConnection = new a(connection, outEndpoint, inEndpoint);
			}
		}
		else
		{
			transferConnection = new f(connection, outEndpoint, inEndpoint);
		}

		return transferConnection;
	}
}
