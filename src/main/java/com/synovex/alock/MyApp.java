/*
 * Application for the lock app. On create it sets the server URL, starts listening for Bluetooth
 * on/off, initialises Fresco and RongIM with two extra message types, their item views and the
 * input plugins, and it holds at most one GATT connection in mBluetoothGatt. The connection goes
 * through these steps: connectGatt, a connected state, service discovery, readBle enabling
 * notifications on the read characteristic, onDescriptorWrite reading it, and then every reply
 * from a read or a notification is parsed in onCharacteristicChanged. Results reach screens as
 * EventBus posts with string tags.
 */
package com.synovex.alock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bj.baselibrary.base.BaseApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.synovex.alock.utils.AESOperatorUtil;

import org.simple.eventbus.EventBus;

import java.util.Arrays;
import java.util.UUID;

import io.rong.imkit.ImageExtPlugin;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.SnapVideoItemProvider;
import io.rong.imkit.SnapVideoMessage;
import io.rong.imkit.SnapVideoPlugin;
import io.rong.imkit.WebUrlItemProvider;
import io.rong.imkit.WebUrlMessage;

public class MyApp extends BaseApplication {
    /**
     * The system property that points the app at another server than Constans.BASE_URL.
     */
    public static final String SERVER_URL_PROPERTY = "alock.server.url";
    /**
     * The descriptor that readBle writes ENABLE_NOTIFICATION_VALUE into.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothGatt mBluetoothGatt;

    @Override
    public void onCreate() {
        super.onCreate();
        // When the property is unset, the default Constans.BASE_URL is used. HttpRequest reads the
        // URL on each request, so every later request goes to this value.
        setHttpUrl(System.getProperty(SERVER_URL_PROPERTY, Constans.BASE_URL));
        // Field initializers run before onCreate, so bleStateReceiver is already set when it is
        // registered here.
        registerReceiver(bleStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        Fresco.initialize(this);
        RongIM.init(this, Constans.RONGYUN_APPKEY);
        RongIM.registerMessageType(SnapVideoMessage.class);
        RongIM.registerMessageType(WebUrlMessage.class);
        RongIM.registerMessageTemplate(new SnapVideoItemProvider());
        RongIM.registerMessageTemplate(new WebUrlItemProvider());
        // The lambda ignores its conversation type and returns the same two plugins for every
        // conversation.
        RongExtensionManager.getInstance().registerExtensionModule(type -> Arrays.asList(new ImageExtPlugin(), new SnapVideoPlugin()));
    }

    /**
     * Signed in when the cache holds a session token and the login flag.
     */
    public static boolean checkLoginState(Context context) {
        String token = getACache().getAsString(Constans.TOKEN_TAG);
        // Both keys must be present: a non-empty token, and a login flag whose text is exactly
        // "true". A stored Boolean true also passes, because getAsString returns the value's
        // toString.
        return token != null && !token.isEmpty() && "true".equals(getACache().getAsString(Constans.UserMessage.LOGIN_FLAG));
    }

    /**
     * Posts "ble_state_on" / "ble_state_off" as Bluetooth is turned on or off.
     */
    private final BroadcastReceiver bleStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as ERROR, and the turning-on and turning-off states match
            // neither branch, so those broadcasts post nothing.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                // The first argument is the event and the second is the tag subscribers match on.
                EventBus.getDefault().post("ble_state_on", "ble_state_on");
            } else if (state == BluetoothAdapter.STATE_OFF) {
                EventBus.getDefault().post("ble_state_off", "ble_state_off");
            }
        }
    };

    /**
     * Connects to the ground lock at address; "ACTION_GATT_CONNECTED" follows once its notifications are on.
     */
    public void connectGatt(BluetoothAdapter adapter, String address) {
        // Any earlier connection is closed first, so only one lock is connected at a time.
        // autoConnect false makes one direct attempt.
        closeConnectGatt();
        mBluetoothGatt = adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
    }

    /**
     * Writes one encrypted instruction to fff1; false when not connected or the write is refused.
     */
    public boolean writeBytes(byte[] bytes) {
        // This is null before services are discovered, after closeConnectGatt, or when the lock
        // lacks the service or characteristic.
        BluetoothGattCharacteristic write = characteristic(Constans.UUID_WRITE);
        if (write == null) {
            return false;
        }
        write.setValue(bytes);
        return mBluetoothGatt.writeCharacteristic(write);
    }

    /**
     * Turns on the notifications of fff4 and reads it: the lock answers with its state.
     */
    public boolean readBle() {
        BluetoothGattCharacteristic read = characteristic(Constans.UUID_READ);
        if (read == null) {
            return false;
        }
        // setCharacteristicNotification only changes the phone's side; the descriptor write asks
        // the lock to send notifications.
        mBluetoothGatt.setCharacteristicNotification(read, true);
        BluetoothGattDescriptor config = read.getDescriptor(CLIENT_CONFIG);
        if (config != null) {
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // The read is not started here as well: the Android GATT client handles one operation
            // at a time, so onDescriptorWrite issues it after this write. Without the descriptor,
            // the lock's state is read directly.
            return mBluetoothGatt.writeDescriptor(config);
        }
        return mBluetoothGatt.readCharacteristic(read);
    }

    public void closeConnectGatt() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            // Clearing the field makes writeBytes and readBle return false until the next
            // connectGatt.
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        BluetoothGattService service = mBluetoothGatt == null ? null : mBluetoothGatt.getService(Constans.SERVIE_UUID);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Only the disconnect is posted; mBluetoothGatt stays set until closeConnectGatt
                // or the next connectGatt.
                EventBus.getDefault().post(gatt.getDevice().getAddress(), "ACTION_GATT_DISCONNECTED");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // "ACTION_GATT_CONNECTED" is posted as soon as readBle has started the descriptor
            // write or the read, before the lock has answered.
            if (status == BluetoothGatt.GATT_SUCCESS && readBle()) {
                EventBus.getDefault().post(gatt.getDevice().getAddress(), "ACTION_GATT_CONNECTED");
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A read value goes through the same parsing as a notification.
                onCharacteristicChanged(gatt, characteristic);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (CLIENT_CONFIG.equals(descriptor.getUuid())) {
                // Chains the state read after notifications are enabled; writes to other
                // descriptors start nothing.
                gatt.readCharacteristic(descriptor.getCharacteristic());
            }
        }

        /**
         * A reply block (see BleWriteInstructionUtil): code 1 is the key accepted, 3/4/5 the lock's state.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            // Only replies of exactly one 16-byte block are decrypted; anything else is ignored.
            if (value == null || value.length != 16) {
                return;
            }
            // Decrypts a copy, leaving the characteristic's stored value as received.
            byte[] reply = AESOperatorUtil.decrypt(value.clone());
            if (reply[0] != (byte) 0xA5) {
                return;
            }
            if (reply[1] == 1) {
                EventBus.getDefault().post(true, "ground_lock_sercet");
            } else if (reply[1] >= 3 && reply[1] <= 5) {
                // For example, reply[1] == 4 posts the Integer 4 under "ground_lock_state"; code 2
                // and codes above 5 post nothing.
                EventBus.getDefault().post((int) reply[1], "ground_lock_state");
            }
        }
    };
}
