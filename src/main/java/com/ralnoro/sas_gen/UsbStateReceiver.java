/*
 * Receiver for USB attach and detach broadcasts that keeps MainActivity's shared static state in
 * step with the hardware. On detach it closes the stored mass-storage connection, starts
 * MainActivity, and clears the connection flags and the config. On attach it marks the device
 * attached and tries to enumerate and open it. The action is then recorded in lastUsbAction.
 */
package com.ralnoro.sas_gen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.github.quaveto.libaums.UsbMassStorageDevice;

import java.io.IOException;

final class UsbStateReceiver extends BroadcastReceiver {
    final MainActivity activity;

    UsbStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            if(intent.getAction().equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
                Log.v(MainActivity.TAG,"Detached");
                activity.vibrator.vibrate(200L);

                // Any failure while closing, including having no stored device, is only logged, so
                // the state reset below still runs.
                try {
                    UsbMassStorageDevice device = MainActivity.massStorageDevice;
                    Log.d(UsbMassStorageDevice.TAG, "close device");
                    if (device.deviceConnection != null) {
                        if (!device.deviceConnection.releaseInterface(device.usbInterface)) {
                            Log.e(UsbMassStorageDevice.TAG, "could not release interface!");
                        }
                        device.deviceConnection.close();
                        device.inited = false;
                    }
                } catch (Exception e) {
                    Log.v(MainActivity.TAG,"Exception "+e);
                }

                Intent services = new Intent(activity, MainActivity.class);
                activity.startActivity(services);
                activity.statusText.setText(MainActivity.detachedStatusText);
                MainActivity.deviceConnected = false;
                MainActivity.deviceAttached = false;
                // Clearing configJson means screens that read it, such as parameters, need a fresh
                // config after reconnecting.
                MainActivity.configJson = null;
            } else if(intent.getAction().equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
                Log.v(MainActivity.TAG,"Attached");
                MainActivity.deviceAttached = true;
                activity.vibrator.vibrate(500L);
                activity.statusText.setText("SAS Device Attached, Press Connect");

                try {
                    activity.enumerateUsbDevice();
                    // openDevice runs only when enumeration has left a device in
                    // massStorageDevice.
                    if(MainActivity.massStorageDevice != null) {
                        activity.openDevice(MainActivity.massStorageDevice);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Other actions reach this line too. An exception anywhere above, including from a
            // null action, skips this line and is only logged.
            MainActivity.lastUsbAction = intent.getAction();
        } catch (Exception e) {
            Log.v(MainActivity.TAG,"Exception "+e);
        }
    }

}
