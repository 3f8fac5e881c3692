// Stand-in for the SAS device's end of a UsbDeviceConnection, for Robolectric (whose own shadow
// only writes bulk transfers into a pipe): the OUT endpoint takes CBWs and data, the IN endpoint
// gives data and CSWs, as SasDevice answers them.
package sasdevice;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

@Implements(UsbDeviceConnection.class)
public class SasDeviceConnection extends ShadowUsbDeviceConnection {
    /**
     * Returns at once, ignoring the timeout; on Android an IN transfer waits up to it for data.
     */
    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        return endpoint.getDirection() == UsbConstants.USB_DIR_OUT
                ? SasDevice.fromHost(buffer, offset, length) : SasDevice.toHost(buffer, offset, length);
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }
}
