/*
 * UsbCommunicationFactory compares its private mode against DEVICE_CONNECTION_SYNC, and these two
 * ints are the only modes defined.
 */
package com.github.quaveto.libaums.usb;

/**
 * Int constants for the transfer mode that UsbCommunicationFactory reads; VALUES lists both.
 */
public final class UnderlyingUsbCommunication
{
	/**
	 * Any mode other than DEVICE_CONNECTION_SYNC makes UsbCommunicationFactory use
	 * UsbRequestCommunication.
	 */
	public static final int USB_REQUEST_ASYNC = 1;
	/**
	 * The factory's starting mode.
	 */
	public static final int DEVICE_CONNECTION_SYNC = 2;

	private static final int[] VALUES = { USB_REQUEST_ASYNC, DEVICE_CONNECTION_SYNC };

	protected UnderlyingUsbCommunication()
	{
	}
}
