package com.ralnoro.sas_gen;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.github.quaveto.libaums.UsbMassStorageDevice;
import com.github.quaveto.libaums.fs.FileSystem;
import com.github.quaveto.libaums.fs.UsbFile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: connects to the SAS device and opens the other screens. The device's state
 * and its parameters are kept here for every screen.
 */
public class MainActivity extends AppCompatActivity {
    static final String TAG = "MainActivity";
    static final String ACTION_USB_PERMISSION = "com.ralnoro.sas_gen.USB_PERMISSION";
    static final String detachedStatusText = "SAS Device Detached";

    static UsbMassStorageDevice massStorageDevice;
    /**
     * The FAT32 file system of the device's partition.
     */
    static FileSystem deviceData;
    static boolean deviceAttached, deviceConnected, deviceReady, permissionGranted;
    static String lastUsbAction;

    /**
     * The parameter config, JSON/P_JSON.JSN.
     */
    static JSONObject configJson;
    static boolean newDsrFormat, littleEndian;
    static String volumeLabel, chunkSize, freeSpace, occupiedSpace, capacity;
    /**
     * The bytes of PARAM.BIN, and each element's config with its "value" read from them, keyed
     * "<group>_<name>".
     */
    static byte[] parameterBytes;
    static HashMap<String, JSONObject> parameterMap = new HashMap<>();

    TextView statusText;
    Vibrator vibrator;
    final UsbStateReceiver usbStateReceiver = new UsbStateReceiver(this);
    final UsbPermissionReceiver usbPermissionReceiver = new UsbPermissionReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        statusText = (TextView) findViewById(R.id.statusText);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        findViewById(R.id.connectbutton).setOnClickListener(new ConnectClickListener(this));
        findViewById(R.id.infobutton).setOnClickListener(new InfoNavListener(this));
        findViewById(R.id.parametersbutton).setOnClickListener(new ParametersNavListener(this));
        findViewById(R.id.logsbutton).setOnClickListener(new LogsNavListener(this));
        findViewById(R.id.fab).setOnClickListener(new DisabledFeatureListener(this));
        IntentFilter usbState = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbState.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(usbStateReceiver, usbState);
        registerReceiver(usbPermissionReceiver, new IntentFilter(ACTION_USB_PERMISSION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(usbStateReceiver);
        unregisterReceiver(usbPermissionReceiver);
        super.onDestroy();
    }

    void connectDevice() throws IOException {
        enumerateUsbDevice();
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        if (massStorageDevice == null) {
            runOnUiThread(new ShowPluginToastRunnable(this));
        } else if (!usbManager.hasPermission(massStorageDevice.usbDevice)) {
            usbManager.requestPermission(massStorageDevice.usbDevice,
                    PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0));
        } else {
            openDevice(massStorageDevice);
        }
    }

    void enumerateUsbDevice() {
        UsbMassStorageDevice[] devices = UsbMassStorageDevice.getMassStorageDevices(this);
        massStorageDevice = devices.length > 0 ? devices[0] : null;
        deviceAttached = massStorageDevice != null;
    }

    void openDevice(UsbMassStorageDevice device) throws IOException {
        device.init();
        deviceData = device.fileSystems.get(0);
        deviceConnected = true;
        deviceReady = true;
        statusText.setText("SAS Device Connected");
    }

    void loadDeviceData(FileSystem data) throws IOException, JSONException {
        configJson = new JSONObject(GzipDecoder.decompress(readFile(data.search("JSON/P_JSON.JSN"))));
        newDsrFormat = configJson.getString("new_dsr_format").equals("1");
        littleEndian = configJson.getString("little_endian").equals("1");
        volumeLabel = data.getVolumeLabel();
        chunkSize = String.valueOf(data.getChunkSize());
        freeSpace = String.valueOf(data.getFreeSpace());
        occupiedSpace = String.valueOf(data.getOccupiedSpace());
        capacity = String.valueOf(data.getCapacity());
    }

    static UsbFile findFile(String dir, String name) throws IOException {
        return deviceData.search(dir + "/" + name);
    }

    static byte[] readFile(UsbFile file) throws IOException {
        byte[] bytes = new byte[(int) file.getLength()];
        file.read(0, ByteBuffer.wrap(bytes));
        return bytes;
    }

    static byte[] readParameters() throws IOException, JSONException {
        return readFile(findFile("", "PARAM.BIN"));
    }

    static void saveParameters() throws IOException {
        findFile("", "PARAM.BIN").write(0, ByteBuffer.wrap(parameterBytes));
    }

    /**
     * Writes an empty file to the device's root: "P" tells the device to apply the parameters.
     */
    static void writeFile(String name) throws IOException {
        deviceData.createFile(name);
    }

    /**
     * Puts text into parameterBytes at normalIndex, padded with zero bytes to maxBytes.
     */
    static void writeString(String text, String normalIndex, int maxBytes) {
        byte[] chars = text.getBytes(StandardCharsets.US_ASCII);
        int index = Integer.parseInt(normalIndex);
        for (int i = 0; i < maxBytes; i++) {
            parameterBytes[index + i] = i < chars.length ? chars[i] : 0;
        }
    }

    static JSONArray toJsonArray(String name) throws JSONException {
        return configJson.getJSONObject("arrays").getJSONArray(name);
    }

    static JSONObject getParameter(String key) throws JSONException {
        return parameterMap.get(key);
    }

    static HashMap<String, JSONObject> buildParameterMap(byte[] bytes) throws JSONException {
        HashMap<String, JSONObject> map = new HashMap<>();
        JSONObject groups = configJson.getJSONObject("parameters");
        for (Iterator<String> names = groups.keys(); names.hasNext(); ) {
            String group = names.next();
            JSONArray elements = groups.getJSONObject(group).getJSONArray("elements_array");
            for (int i = 0; i < elements.length(); i++) {
                JSONObject element = new JSONObject(elements.getJSONObject(i).toString());
                element.put("value", parameterValue(element.getString("type"), bytes,
                        Integer.parseInt(element.getString("normalIndex")), Integer.parseInt(element.getString("nb_bytes"))));
                map.put(group + "_" + element.getString("name"), element);
            }
        }
        return map;
    }

    private static String parameterValue(String type, byte[] bytes, int index, int nbBytes) {
        switch (type) {
            case "combobox":
                return String.valueOf(bytes[index] & 0xff);
            case "dsr":
            case "dsr_minutes_seconds":
                return (bytes[index] & 0xff) + "*" + (bytes[index + 1] & 0xff);
            case "IP":
                return (bytes[index] & 0xff) + "." + (bytes[index + 1] & 0xff) + "." + (bytes[index + 2] & 0xff) + "." + (bytes[index + 3] & 0xff);
            case "SITEID":
            case "website":
                return new String(bytes, index, nbBytes, StandardCharsets.US_ASCII).replaceAll("\u0000+$", "");
            case "time":
            case "hour_minute":
                return (bytes[index] & 0xff) + ":" + (bytes[index + 1] & 0xff) + "*" + (bytes[index + 2] & 0xff);
            case "timeready":
                return (bytes[index] & 0xff) + ":" + (bytes[index + 1] & 0xff);
            case "datetime":
                return String.format(Locale.US, "%02d.%02d.%02d_%d:%d*%d", bytes[index + 1] & 0xff, bytes[index] & 0xff,
                        bytes[index + 2] & 0xff, bytes[index + 3] & 0xff, bytes[index + 4] & 0xff, bytes[index + 5] & 0xff);
            default:
                long value = 0;
                for (int i = 0; i < nbBytes; i++) {
                    // Two bytes are little-endian; four follow littleEndian.
                    int shift = nbBytes == 4 && !littleEndian ? 8 * (3 - i) : 8 * i;
                    value |= (bytes[index + i] & 0xffL) << shift;
                }
                return String.valueOf(value);
        }
    }
}
