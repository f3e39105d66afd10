/*
 * Robolectric's Bluetooth shadows carry the whole exchange: advertise puts the device into the
 * scanner's results and routes GATT connections to accept. accept builds the service and swaps the
 * app's callback for a wrapper that forwards each event first. Written packets pile up in one
 * buffer per connection, which is never cleared, and are parsed only once the text ends in "}". A
 * user_data without "&token=" skips the announcement but still gets the notification.
 */
package com.lanmenex.smartlife.stub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for a BLE device, played under Robolectric's Bluetooth shadows: it advertises its name
 * (a provisioning module "AZ-<productKey>" or a local "hi-..." device). A provisioning module
 * offers the app's provisioning service when connected (GATT): it takes the configuration JSON
 * written to it, joins the Wi-Fi, announces itself to the stand-in cloud with the token in
 * user_data ("<host>&token=<token>"), then notifies its id "<deviceId>@all".
 */
public class BleModuleStandIn {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final CloudServer server;
    private final String mac;
    private final String name;
    private final String deviceId;
    /** The configuration the app sent (ssid, password, user_data), once complete. */
    public volatile JsonObject received;

    public BleModuleStandIn(CloudServer server, String mac, String name, String deviceId) {
        this.server = server;
        this.mac = mac;
        this.name = name;
        this.deviceId = deviceId;
    }

    /** Starts advertising: the next scan of the phone sees it. */
    public BleModuleStandIn advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, System.nanoTime()));
        return this;
    }

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        BluetoothGattCallback app = shadow.getGattCallback();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] packet = c.getValue();
                app.onCharacteristicWrite(g, c, status);
                buffer.write(packet, 0, packet.length);
                String text = buffer.toString(StandardCharsets.UTF_8);
                if (!text.endsWith("}")) {
                    return;
                }
                received = JsonParser.parseString(text).getAsJsonObject();
                String userData = received.get("user_data").getAsString();
                int at = userData.indexOf("&token=");
                if (at >= 0) {
                    server.pairing.announce(userData.substring(at + 7), deviceId, mac);
                }
                notify.setValue((deviceId + "@all").getBytes(StandardCharsets.UTF_8));
                app.onCharacteristicChanged(g, notify);
            }
        });
        shadow.notifyConnection(mac);
    }
}
