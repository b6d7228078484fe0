// Stands in for the ground lock device: it advertises and answers the app over Robolectric's Bluetooth shadows.
package com.synovex.lockapi;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.synovex.alock.utils.AESOperatorUtil;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * A lock at its Bluetooth address (the server's device_no). While powered it advertises the 16-bit
 * service 18f6 every 100 ms to the phone's LE scans and accepts GATT connections (service fff0,
 * write fff1, notify/read fff4). It decrypts each written instruction (BleWriteInstructionUtil's
 * layout), keeps the key of op 0 and answers 1, obeys ops 1 (raise: 3) and 2 (lower: 4) only with
 * that key, and notifies the reply once the app has enabled notifications. The link delivers
 * callbacks on the main looper, none after the app closes the connection.
 */
public final class BleGroundLock {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String address;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean powered;
    private boolean open;
    private byte[] key;
    private int obeyed;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic state;
    private boolean notifying;

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter.isEnabled()) {
                for (BluetoothAdapter.LeScanCallback c : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    c.onLeScan(device, -60, advertisement());
                }
            }
            main.postDelayed(this, 100);
        }
    };

    public BleGroundLock(String address) {
        this.address = address;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
    }

    /** On: advertises and accepts connections. Off: silent, and a connection drops. */
    public BleGroundLock power(boolean on) {
        powered = on;
        main.removeCallbacks(advertise);
        if (on) {
            main.post(advertise);
        } else if (gatt != null) {
            ShadowBluetoothGatt link = shadowOf(gatt);
            gatt = null;
            link.notifyDisconnection(address);
        }
        return this;
    }

    /** True when lowered (a car may park). */
    public boolean isOpen() {
        return open;
    }

    public boolean isConnected() {
        return gatt != null;
    }

    /** The key of the last op 0, or null. */
    public byte[] key() {
        return key == null ? null : key.clone();
    }

    /** How many raise/lower instructions the lock carried out. */
    public int obeyed() {
        return obeyed;
    }

    /** Flags, the 16-bit service list holding 18f6 (little endian), the name, zero padding: 31 bytes. */
    public byte[] advertisement() {
        String hex = address.replace(":", "");
        byte[] name = ("ZNDS-" + hex.substring(8)).getBytes();
        byte[] ad = new byte[31];
        byte[] head = {2, 0x01, 0x06, 3, 0x02, (byte) 0xf6, 0x18, (byte) (name.length + 1), 0x09};
        System.arraycopy(head, 0, ad, 0, head.length);
        System.arraycopy(name, 0, ad, head.length, name.length);
        return ad;
    }

    private void connected(BluetoothGatt g) {
        if (!powered) {
            return;
        }
        ShadowBluetoothGatt link = shadowOf(g);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        state = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        state.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        state.setValue(block(open ? 4 : 3));
        service.addCharacteristic(state);
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(state);
        link.setGattCallback(new Link(link.getGattCallback(), link));
        gatt = g;
        notifying = false;
        link.notifyConnection(address);
    }

    private void received(byte[] value) {
        byte[] in = value == null || value.length != 16 ? null : AESOperatorUtil.decrypt(value.clone());
        if (in == null || in[0] != (byte) 0xA5) {
            return;
        }
        byte[] secret = Arrays.copyOfRange(in, 2, 6);
        if (in[1] == 0) {
            key = secret;
            reply(1);
        } else if ((in[1] == 1 || in[1] == 2) && Arrays.equals(secret, key)) {
            open = in[1] == 2;
            obeyed++;
            reply(open ? 4 : 3);
        }
    }

    private void reply(int code) {
        BluetoothGatt g = gatt;
        if (g == null || !notifying) {
            return;
        }
        state.setValue(block(code));
        ((Link) shadowOf(g).getGattCallback()).app.onCharacteristicChanged(g, state);
        state.setValue(block(open ? 4 : 3));
    }

    private static byte[] block(int code) {
        byte[] b = new byte[16];
        b[0] = (byte) 0xA5;
        b[1] = (byte) code;
        return AESOperatorUtil.encrypt(b);
    }

    /** The radio between the app and the lock: replies reach the app later, and never once it has closed. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGattCallback app;
        private final ShadowBluetoothGatt shadow;

        Link(BluetoothGattCallback app, ShadowBluetoothGatt shadow) {
            this.app = app;
            this.shadow = shadow;
        }

        private void later(Runnable r) {
            main.post(() -> {
                if (!shadow.isClosed()) {
                    r.run();
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                gatt = null;
            }
            later(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            later(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            later(() -> app.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            later(() -> app.onCharacteristicRead(g, c, value, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            later(() -> {
                app.onCharacteristicWrite(g, c, status);
                received(value);
            });
        }
    }
}
