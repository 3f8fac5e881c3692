/*
 * Builds the UsbCommunication that UsbMassStorageDevice.init hands to ScsiBlockDevice. It chooses
 * by the static mode and, in sync mode, by the running API level.
 */
package com.github.quaveto.libaums.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.Build;
import android.util.Log;

public class UsbCommunicationFactory
{
	private static final String TAG = UsbCommunicationFactory.class.getSimpleName();
	/**
	 * Starts as DEVICE_CONNECTION_SYNC; only another value makes createUsbCommunication choose
	 * UsbRequestCommunication.
	 */
	private static int underlyingUsbCommunication = UnderlyingUsbCommunication.DEVICE_CONNECTION_SYNC;

	/**
	 * Picks a transfer implementation for the given connection and endpoints.
	 */
	public static UsbCommunication createUsbCommunication(final UsbDeviceConnection connection,
			UsbEndpoint outEndpoint, UsbEndpoint inEndpoint)
	{
		UsbCommunication transferConnection;
		// Sync mode is the default, so the choice by API level below is the normal path.
		if(underlyingUsbCommunication == UnderlyingUsbCommunication.DEVICE_CONNECTION_SYNC)
		{
			// Below API 18 the workaround class HoneyCombMr1Communication is used instead of
			// JellyBeanMr2Communication.
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
				// From API 18 on, bulkTransfer takes an offset, so it can work on the buffer's
				// array directly.
				transferConnection = new JellyBeanMr2Communication(connection, outEndpoint, inEndpoint);
			}
			else
			{
				Log.i(TAG, "using workaround usb communication");
				transferConnection = new HoneyCombMr1Communication(connection, outEndpoint, inEndpoint);
			}
		}
		else
		{
			// Queued UsbRequest transfers that go through a 128 KiB staging buffer.
			transferConnection = new UsbRequestCommunication(connection, outEndpoint, inEndpoint);
		}

		return transferConnection;
	}
}
