/*
 * Drives the ground-lock screens from a password sign-in against TestServer, with BleGroundLock
 * objects answering as locks at given Bluetooth addresses. Each test registers its own phones and
 * locks, fills the sign-in form, selects the second tab, and follows started Intents with next.
 * next stops the screen left behind, so back can restart it. Time moves through run, which
 * advances the main looper 100 ms per step until a condition holds or 15 s of real time pass.
 * Bluetooth replies, timers and server answers all land during those steps. Before each test,
 * phone grants location and camera and reports BLE as present and the adapter as on;
 * ChengduGeocoder fixes every geocoder result.
 */
package com.synovex.alock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bj.baselibrary.base.BaseApplication;
import com.google.gson.JsonObject;
import com.skateboard.zxinglib.CaptureActivity;
import com.synovex.alock.activity.MainActivity;
import com.synovex.alock.activity.groundlock.InitGroundLockActivity;
import com.synovex.alock.activity.login.UserLoginActivity;
import com.synovex.alock.bean.GroundLockDeviceBean;
import com.synovex.alock.fragment.GroundLockFragment;
import com.synovex.lockapi.BleGroundLock;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The ground-lock jobs from the app's start, through the server stand-in and BleGroundLock, the lock stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GroundLockJobsTest.ChengduGeocoder.class)
public class GroundLockJobsTest {
    /**
     * Every registered user gets this password, and home types it into the sign-in form.
     */
    private static final String PASSWORD = "secret6";
    /**
     * Each controller built by start, in build order; teardown walks it backwards.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    @Before
    public void phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void closeScreens() throws Exception {
        Waits.idleFor(500); // replies in flight land while their screens still live
        // Destroys newest first, so a screen goes before the one beneath it. Already destroyed
        // screens are skipped, because the forbidden-user test calls this method partway through
        // and the list keeps those controllers.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
    }

    // ---- helpers

    /** A registered user with PASSWORD; its session token (used only before the app signs in). */
    private static String user(String phone) throws Exception {
        TestServer.register(phone, PASSWORD);
        // register runs first, so the following sign-in finds a user with PASSWORD.
        return TestServer.signIn(phone);
    }

    /** The session's user owns the lock, named and placed (prepared as the add-owner and init pages do). */
    private static void own(String session, String deviceNo, String name) throws Exception {
        TestServer.post(session, "slock.parking.lock.owner.add", "device_no", deviceNo);
        // Every owned lock gets floor B2, spot 18 and place 一号楼; the first test reads these back
        // as "18/B2（一号楼)".
        TestServer.post(session, "slock.parking.lock.device.edit", "device_no", deviceNo, "device_name", name,
                "parking_floor", "B2", "parking_no", "18", "place_name", "一号楼");
    }

    private static JsonObject lockOnServer(String deviceNo) throws Exception {
        // Uses the app's cached session, so after home it reads the lock as the signed-in user.
        return TestServer.post(session(), "slock.parking.lock.device.get", "device_no", deviceNo)
                .getAsJsonObject("get_parking_lock_device_response").getAsJsonObject("parking_lock_device");
    }

    private static String session() {
        return BaseApplication.getACache().getAsString("token_id");
    }

    /** From the app's start: signs in with the password and opens the home screen's ground-lock tab. */
    private MainActivity home(String phone) throws Exception {
        // Builds the sign-in screen, types the phone and PASSWORD, and taps login. The next start
        // is awaited with Waits.until, not run, and then the second tab, the ground-lock page, is
        // selected.
        UserLoginActivity login = start(UserLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.user_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.user_pwd)).setText(PASSWORD);
        login.findViewById(R.id.user_login).performClick();
        Waits.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login);
        ((TabLayout) main.findViewById(R.id.tl_tab)).getTabAt(1).select();
        return main;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Follows the screen that from started: from is paused and stopped, the next one built from the Intent. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from) throws Exception {
        // Removes the Intent from from's queue; a second start must be awaited before next is
        // called again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        for (ActivityController<?> c : screens) {
            // A screen that is finishing is left as it is; any other is paused and stopped, the
            // state back later expects.
            if (c.get() == from && !from.isFinishing()) {
                c.pause().stop();
            }
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Brings a stopped screen back to the front (the one above it has finished). */
    private void back(Activity to) {
        for (ActivityController<?> c : screens) {
            if (c.get() == to) {
                // restart then resume runs onRestart, onStart and onResume, the path a stopped
                // screen takes when the one above it finishes.
                c.restart().resume();
            }
        }
    }

    private static GroundLockFragment groundTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroundLockFragment) {
                return (GroundLockFragment) f;
            }
        }
        throw new AssertionError("no ground-lock tab");
    }

    private static View view(GroundLockFragment tab, int id) {
        return tab.getView().findViewById(id);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Runs the main looper 100 ms of app time per step (timers, the lock) until cond holds; replies arrive meanwhile. */
    private static void run(Callable<Boolean> cond) throws Exception {
        // The cap is real time, not looper time; the 5 ms sleep gives the HTTP and lock threads
        // room between steps.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in 15 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Lays the list out so that its rows exist. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Measures and lays the list out at an exact 1080×1920, so rows exist for the items that
        // fit; rows beyond that height may not exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps the row (its root is the clickable item) that shows this text. */
    private static void tapRow(RecyclerView list, String label) {
        for (int i = 0; i < laidOut(list).getChildCount(); i++) {
            // The first row whose subtree shows the exact label is tapped; performClick must
            // return true, meaning a click listener handled it.
            if (shows(list.getChildAt(i), label)) {
                assertTrue(list.getChildAt(i).performClick());
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static boolean shows(View v, String label) {
        // Searches depth first and needs an exact match, so ZNDS-EE07 does not match ZNDS-EE0.
        if (v instanceof TextView && text(v).equals(label)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    /** The first shown view with this id in the list's rows, or null. */
    private static View inList(RecyclerView list, int id) {
        for (int i = 0; i < laidOut(list).getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // isShown also requires every ancestor to be visible, so a button hidden with its row
            // part is skipped.
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** Signed in with the tab connected to its first lock and keyed. */
    private GroundLockFragment connected(String phone, BleGroundLock lock, String name) throws Exception {
        byte[] oldKey = lock.key(); // the lock keeps an earlier connection's key: wait for this one's
        GroundLockFragment tab = groundTab(home(phone));
        // Arrays.equals treats two nulls as equal. On a lock's first connection oldKey is null and
        // any new key passes, while a reconnection must bring a key different from the old one.
        run(() -> !Arrays.equals(oldKey, lock.key()) && view(tab, R.id.rl_operate).getVisibility() == View.VISIBLE);
        Waits.answered(); // its checks answered
        assertEquals(name, text(view(tab, R.id.tv_device_name)));
        return tab;
    }

    /** A tap, past the screens' 500 ms guard against double taps. */
    private static void tap(View v) {
        // Waits.tap reports whether the tap happened, and the test fails if it did not.
        assertTrue(Waits.tap(v));
    }

    private static void tapSpan(View v, String label) {
        Spanned s = (Spanned) ((TextView) v).getText();
        // Picks the ClickableSpan that covers the label's first character, so a text with several
        // spans gets the named one tapped.
        int at = s.toString().indexOf(label);
        s.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(v);
    }

    /** The dialog on top once its hint starts with this text. */
    private static Dialog dialog(String hint) throws Exception {
        // A prefix match lets a hint with more text after it, such as 设备状态已校准 followed by advice,
        // be found.
        run(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View t = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_hint);
            return t != null && text(t).startsWith(hint);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The page finishes loading: the URL it loaded, and the script the screen then ran in it. */
    private static String[] pageLoaded(Activity a) throws Exception {
        WebView web = a.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Nothing finishes loading by itself here, so onPageFinished is called by hand. run then
        // waits until the screen has evaluated its script.
        run(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        return new String[]{url, shadowOf(web).getLastEvaluatedJavascript()};
    }

    /** Calls the page's lopApp bridge as the page's script does. */
    private static void bridge(Activity a, String method, Object... args) throws Exception {
        Object lopApp = shadowOf((WebView) a.findViewById(R.id.webview)).getJavascriptInterface("lopApp");
        // Picks the first public method with this name and argument count; argument types are not
        // compared.
        for (Method m : lopApp.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.invoke(lopApp, args);
                return;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** The phone is at Chengdu's Tianfu Square, as its location provider (and ChengduGeocoder) say. */
    private static void locatedInChengdu() {
        Application app = RuntimeEnvironment.getApplication();
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(30.6574);
        l.setLongitude(104.0658);
        // The fix is stamped with the current time and set as the GPS provider's last known
        // location.
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** The phone's geocoder service: every point is Tianfu Square (Robolectric's own keeps results per instance). */
    @Implements(Geocoder.class)
    public static class ChengduGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // One fixed address for any point and any max. Its feature name holds 天府广场 inside a
            // longer phrase, while the tests expect the server's address to be exactly 天府广场.
            Address a = new Address(Locale.CHINA);
            a.setCountryName("中国");
            a.setAdminArea("四川省");
            a.setLocality("成都市");
            a.setSubLocality("青羊区");
            a.setThoroughfare("人民南路");
            a.setAddressLine(0, "中国四川省成都市青羊区人民南路");
            a.setFeatureName("在天府广场附近");
            return Collections.singletonList(a);
        }
    }

    // ---- jobs

    @Test
    public void tabConnectsTheFirstLockAndTheDialogSwitchesLock() throws Exception {
        String owner = user("13960000001");
        own(owner, "AA:BB:CC:DD:EE:04", "一号车位");
        own(owner, "AA:BB:CC:DD:EE:05", "二号车位");
        BleGroundLock first = new BleGroundLock("AA:BB:CC:DD:EE:04").power(true);
        BleGroundLock newest = new BleGroundLock("AA:BB:CC:DD:EE:05").power(true);

        GroundLockFragment tab = connected("13960000001", newest, "二号车位");
        // Spot 18, floor B2 and place 一号楼 from own, shown as "18/B2（一号楼)".
        assertEquals("18/B2（一号楼)", text(view(tab, R.id.tv_device_address)));
        assertNull(first.key());

        view(tab, R.id.iv_parking_list).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapRow(dialog.findViewById(R.id.rv_device), "一号车位");
        run(() -> first.key() != null && view(tab, R.id.rl_operate).getVisibility() == View.VISIBLE);
        assertEquals("一号车位", text(view(tab, R.id.tv_device_name)));
        assertFalse(newest.isConnected());
        assertTrue(first.isConnected());
    }

    @Test
    public void raiseAndLowerFollowTheLockAndReachTheServer() throws Exception {
        own(user("13960000011"), "AA:BB:CC:DD:EE:06", "地库车位");
        BleGroundLock lock = new BleGroundLock("AA:BB:CC:DD:EE:06").power(true);
        GroundLockFragment tab = connected("13960000011", lock, "地库车位");

        view(tab, R.id.iv_device_state).performClick();
        run(() -> lock.isOpen() && "锁已开".equals(text(view(tab, R.id.tv_device_bottom_hint))));
        run(() -> lockOnServer("AA:BB:CC:DD:EE:06").get("is_open").getAsBoolean());

        // The first toggle used performClick; this one uses tap, which waits past the double-tap
        // guard so the second press is not dropped.
        tap(view(tab, R.id.iv_device_state));
        run(() -> !lock.isOpen() && "已上锁".equals(text(view(tab, R.id.tv_device_bottom_hint))));
        run(() -> !lockOnServer("AA:BB:CC:DD:EE:06").get("is_open").getAsBoolean());
        assertEquals(2, lock.obeyed());
    }

    @Test
    public void aLockFoundNearbyGetsItsOwnerItsPlaceAndIsShownConnected() throws Exception {
        user("13960000021");
        BleGroundLock lock = new BleGroundLock("AA:BB:CC:DD:EE:07").power(true);
        MainActivity main = home("13960000021");
        GroundLockFragment tab = groundTab(main);
        run(() -> view(tab, R.id.rl_no_device).getVisibility() == View.VISIBLE);

        view(tab, R.id.tv_scan_ble_device).performClick();
        Activity search = next(main);
        RecyclerView found = search.findViewById(R.id.rv_devices);
        run(() -> found.getAdapter().getItemCount() == 1);
        tapRow(found, "ZNDS-EE07");
        run(() -> shadowOf(search).peekNextStartedActivity() != null);
        Activity addOwner = next(search);
        assertEquals("AA:BB:CC:DD:EE:07", text(addOwner.findViewById(R.id.tv_device_mac)));

        addOwner.findViewById(R.id.tv_add_owner).performClick();
        run(() -> shadowOf(addOwner).peekNextStartedActivity() != null);
        Activity init = next(addOwner);
        // The setup screen opens with the name the search list showed, ZNDS-EE07.
        assertEquals("ZNDS-EE07", text(init.findViewById(R.id.et_device_name)));
        ((EditText) init.findViewById(R.id.et_building)).setText("二号楼");
        ((EditText) init.findViewById(R.id.et_parking_no)).setText("7");
        init.findViewById(R.id.tv_device_parking_floor).performClick();
        Activity floors = next(init);
        assertEquals("https://app.floorlock.example/app/floorlock/#/CarPark?type=native",
                shadowOf((WebView) floors.findViewById(R.id.webview)).getLastLoadedUrl());
        // The picker page hands B3 back through the bridge; the picker finishes itself, and init
        // shows B3 once restarted.
        bridge(floors, "getParkingFloor", "B3");
        assertTrue(floors.isFinishing());
        back(init);
        assertEquals("B3", text(init.findViewById(R.id.tv_device_parking_floor)));
        locatedInChengdu();
        tap(init.findViewById(R.id.iv_locate));
        run(() -> text(init.findViewById(R.id.tv_device_address)).contains("天府广场"));

        tap(init.findViewById(R.id.tv_connect));
        // One wait covers three things: both setup screens finishing and the lock being keyed.
        run(() -> init.isFinishing() && addOwner.isFinishing() && lock.key() != null);
        back(main);
        run(() -> view(tab, R.id.rl_operate).getVisibility() == View.VISIBLE
                && "ZNDS-EE07".equals(text(view(tab, R.id.tv_device_name))));
        JsonObject onServer = lockOnServer("AA:BB:CC:DD:EE:07");
        assertEquals("B3", onServer.get("parking_floor").getAsString());
        assertEquals("二号楼", onServer.get("place_name").getAsString());
        assertEquals("天府广场", onServer.get("address").getAsString());
        // The owner on the server is the user id the app cached at sign-in.
        assertEquals(BaseApplication.getACache().getAsString("user_id"), onServer.get("owner_user_id").getAsString());
    }

    @Test
    public void theRightToSomeoneElsesLockIsAskedThenGrantedAndTheLockConnects() throws Exception {
        own(user("13960000030"), "AA:BB:CC:DD:EE:08", "邻居车位");
        user("13960000031");
        BleGroundLock lock = new BleGroundLock("AA:BB:CC:DD:EE:08").power(true);
        MainActivity main = home("13960000031");
        GroundLockFragment tab = groundTab(main);
        run(() -> view(tab, R.id.rl_no_device).getVisibility() == View.VISIBLE);

        // Queued before the scanner opens, so its decode gets this code; the user is not yet in
        // the lock's member list.
        CaptureActivity.setNextText("{\"type\":\"parkinglock\",\"device_no\":\"AA:BB:CC:DD:EE:08\"}");
        tapSpan(view(tab, R.id.tv_scan_or_contact), "扫码直连");
        Activity scanner = next(main);
        run(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        Activity right = next(scanner);
        run(() -> "139****0030".equals(text(right.findViewById(R.id.tv_device_owner_1))));

        tapSpan(right.findViewById(R.id.tv_get_access_right), "申请授权使用");
        run(() -> shadowOf(right).peekNextStartedActivity() != null);
        Intent chat = shadowOf(right).getNextStartedActivity();
        assertEquals("com.synovex.alock.activity.myinfo.MessageActivity", chat.getComponent().getClassName());
        assertEquals(lockOnServer("AA:BB:CC:DD:EE:08").get("owner_user_id").getAsString(), chat.getStringExtra("target_user_id"));

        // The server grants a membership directly; refresh must pick it up without a new scan.
        TestServer.server.addGroundMember("AA:BB:CC:DD:EE:08", "13960000031", 3, 0);
        right.findViewById(R.id.tv_refresh).performClick();
        run(() -> right.isFinishing() && lock.key() != null);
        back(main);
        run(() -> view(tab, R.id.rl_operate).getVisibility() == View.VISIBLE
                && "邻居车位".equals(text(view(tab, R.id.tv_device_name))));
    }

    @Test
    public void bluetoothOffIsAskedOnAndScanAndConnectTimeOutWithTheirMessages() throws Exception {
        own(user("13960000051"), "AA:BB:CC:DD:EE:09", "远处车位");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        MainActivity main = home("13960000051");
        GroundLockFragment tab = groundTab(main);
        run(() -> shadowOf(main).peekNextStartedActivityForResult().requestCode != -1); // the sign-in's start has -1
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        shadowOf(adapter).setEnabled(true);
        // The test changes the adapter state and then sends the state-change broadcast itself.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        dialog("连接失败！与设备进行蓝牙通信，有距离限制，请靠近设备！");
        assertEquals("连接设备", text(view(tab, R.id.tv_connect)));

        // After the connect failure is dismissed, the way dialog's tv_baidu_map entry is the route
        // this test takes to the search screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        view(tab, R.id.iv_parking_way).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_baidu_map).performClick();
        Activity search = next(main);
        run(() -> "附近没有发现地锁，点击重新搜索".equals(text(search.findViewById(R.id.tv_hint))));

        shadowOf(adapter).setEnabled(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        run(search::isFinishing);
        assertEquals("蓝牙已断开，请开启后使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groundPagesGetTheirUrlAndDataAndTheirBridgeCallsAct() throws Exception {
        String owner = user("13960000041");
        own(owner, "AA:BB:CC:DD:EE:03", "旧车位");
        // EE:03 gets an address and the owner a real name, then a lease on EE:03 is opened and
        // closed. EE:0C has no address, and the lease switch below asks for its details.
        TestServer.post(owner, "slock.parking.lock.device.edit", "device_no", "AA:BB:CC:DD:EE:03", "address", "天府广场",
                "latitude", "30.6574", "longitude", "104.0658");
        TestServer.post(owner, "tordero.user.modify", "real_name", "王五", "is_male", "1");
        TestServer.post(owner, "slock.parking.lock.lease.set", "device_no", "AA:BB:CC:DD:EE:03", "is_open_lease", "true",
                "lease_expense", "8.00", "lease_end_time", "2099.01.01 00:00");
        TestServer.post(owner, "slock.parking.lock.lease.set", "device_no", "AA:BB:CC:DD:EE:03", "is_open_lease", "false");
        own(owner, "AA:BB:CC:DD:EE:0C", "共享车位");
        String ownerId = TestServer.userId(owner);
        String applicant = user("13960000042");
        TestServer.post(applicant, "tordero.im.user.email.send.add", "target_user_id", ownerId, "massage_type", "3",
                "title", "申请地锁", "content", "申请使用", "ext", "{\"equipmentid_id\":\"AA:BB:CC:DD:EE:0C\",\"mobile\":\"13960000042\"}");
        BleGroundLock lock = new BleGroundLock("AA:BB:CC:DD:EE:0C").power(true);
        GroundLockFragment tab = connected("13960000041", lock, "共享车位");
        MainActivity main = (MainActivity) tab.getActivity();
        // The JSON piece every page script must contain, taken from the app's cached token.
        String session = "\"user_token\":\"" + session() + "\"";
        locatedInChengdu();

        tap(view(tab, R.id.iv_device));
        Activity settings = next(main);
        String[] page = pageLoaded(settings);
        assertEquals("https://app.floorlock.example/app/floorlock/#/?type=native", page[0]);
        assertTrue(page[1], page[1].startsWith("javascript:loadData('") && page[1].contains(session)
                && page[1].contains("\"equipmentid_id\":\"AA:BB:CC:DD:EE:0C\""));
        bridge(settings, "setCity");
        // setCity's reply script carries 成都市, the locality ChengduGeocoder gives.
        run(() -> String.valueOf(shadowOf((WebView) settings.findViewById(R.id.webview))
                .getLastEvaluatedJavascript()).contains("\"city\":\"成都市\""));
        bridge(settings, "goBackActivity");
        assertTrue(settings.isFinishing());
        back(main);

        // Saved settings drop the link; back on the tab it reconnects and lowering then raising reach the lock.
        byte[] oldKey = lock.key();
        tap(view(tab, R.id.iv_device));
        Activity saved = next(main);
        bridge(saved, "setEquipment");
        assertTrue(saved.isFinishing());
        back(main);
        // As in connected, a different key marks a new connection after setEquipment dropped the
        // old one.
        run(() -> !Arrays.equals(oldKey, lock.key()) && view(tab, R.id.rl_operate).getVisibility() == View.VISIBLE);
        tap(view(tab, R.id.iv_device_state));
        run(() -> lock.isOpen() && lockOnServer("AA:BB:CC:DD:EE:0C").get("is_open").getAsBoolean());
        tap(view(tab, R.id.iv_device_state));
        run(() -> !lock.isOpen() && !lockOnServer("AA:BB:CC:DD:EE:0C").get("is_open").getAsBoolean());

        tap(view(tab, R.id.ll_open_lease_of_operate));
        Activity lease = next(main);
        tap(lease.findViewById(R.id.iv_switch_lease));
        dialog("开通租赁服务，请先完善您的车位信息").findViewById(R.id.tv_ok).performClick();
        Activity info = next(lease);
        page = pageLoaded(info);
        assertEquals("https://app.floorlock.example/app/floorlock/#/AddressInfo?type=native", page[0]);
        assertTrue(page[1], page[1].contains(session) && page[1].contains("AA:BB:CC:DD:EE:0C"));
        bridge(info, "setCity");
        // On the lease-info page, setCity answers with a locate call instead of the loadData reply
        // the settings page got.
        run(() -> String.valueOf(shadowOf((WebView) info.findViewById(R.id.webview))
                .getLastEvaluatedJavascript()).startsWith("javascript:locate('"));

        tap(main.findViewById(R.id.iv_my));
        Activity me = next(main);
        tap(me.findViewById(R.id.cs_msg));
        Activity chats = next(me);
        run(() -> inList(chats.findViewById(R.id.rv_all), R.id.rl_item) != null);
        tap(inList(chats.findViewById(R.id.rv_all), R.id.rl_item));
        Activity chat = next(chats);
        run(() -> inList(chat.findViewById(R.id.rv_all), R.id.tv_family) != null);
        // The first two pages come from the chat's family and visitor buttons with the applicant's
        // phone. Once the applicant is a member, the visitor button opens ModifiedVisitor with a
        // userid parameter instead.
        String[] pages = {"AddFamilyMember?type=native&mobile=13960000042", "AddVisitor?type=native&mobile=13960000042",
                "ModifiedVisitor?type=native&userid="};
        for (String expected : pages) {
            if (expected.startsWith("Modified")) {
                // Adding the member just before the third tap changes where the visitor button
                // leads.
                TestServer.server.addGroundMember("AA:BB:CC:DD:EE:0C", "13960000042", 1, 0);
            }
            tap(inList(chat.findViewById(R.id.rv_all), expected.startsWith("AddFamily") ? R.id.tv_family : R.id.tv_vistor));
            run(() -> shadowOf(chat).peekNextStartedActivity() != null);
            Activity member = next(chat);
            page = pageLoaded(member);
            assertTrue(page[0], page[0].contains("/app/floorlock/#/" + expected));
            assertTrue(page[1], page[1].contains(session) && page[1].contains("AA:BB:CC:DD:EE:0C"));
            bridge(member, "goBackActivity");
            assertTrue(member.isFinishing());
            back(chat);
        }
    }

    // ---- rules the jobs rest on

    @Test
    public void aForbiddenOrRemovedUserIsToldAndTheLockGetsNothing() throws Exception {
        String owner = user("13960000060");
        own(owner, "AA:BB:CC:DD:EE:0A", "家庭车位");
        user("13960000061");
        user("13960000062");
        user("13960000063");
        TestServer.server.addGroundMember("AA:BB:CC:DD:EE:0A", "13960000061", 1, 0);
        TestServer.server.addGroundMember("AA:BB:CC:DD:EE:0A", "13960000062", 3, 0);
        TestServer.server.addGroundMember("AA:BB:CC:DD:EE:0A", "13960000063", 1, 0);
        BleGroundLock lock = new BleGroundLock("AA:BB:CC:DD:EE:0A").power(true);

        GroundLockFragment visitor = connected("13960000061", lock, "家庭车位");
        TestServer.server.forbidGroundMember("AA:BB:CC:DD:EE:0A", "13960000061", true);
        view(visitor, R.id.iv_device_state).performClick();
        dialog("失去设备控制权，抱歉，请联系设备所有人").findViewById(R.id.tv_ok).performClick();
        Waits.idleFor(100);
        // A forbidden visitor keeps the lock listed, but the tab hides the controls and offers to
        // contact the owner.
        assertEquals("联系所有人获取授权", text(view(visitor, R.id.tv_hint_1)));
        assertEquals(View.GONE, view(visitor, R.id.rl_operate).getVisibility());
        // Tears down between parts, so the next connected starts from a fresh sign-in; the same
        // lock object stays, so connected waits for a new key.
        closeScreens();

        GroundLockFragment family = connected("13960000062", lock, "家庭车位");
        TestServer.server.removeGroundMember("AA:BB:CC:DD:EE:0A", "13960000062");
        view(family, R.id.iv_device_state).performClick();
        dialog("失去设备控制权，抱歉，请联系设备所有人").findViewById(R.id.tv_ok).performClick();
        // A removed member loses the lock from the list: the tab shows no device and drops the
        // Bluetooth link.
        run(() -> view(family, R.id.rl_no_device).getVisibility() == View.VISIBLE && !lock.isConnected());
        assertEquals(0, lock.obeyed());
        assertFalse(lock.isOpen());
        closeScreens();

        // Opened for lease while a member is on the screen: during a lease only the leaser acts.
        GroundLockFragment member = connected("13960000063", lock, "家庭车位");
        TestServer.post(owner, "tordero.user.modify", "real_name", "王业主", "is_male", "1");
        TestServer.post(owner, "slock.parking.lock.device.edit", "device_no", "AA:BB:CC:DD:EE:0A", "address", "望京街1号",
                "latitude", "39.9", "longitude", "116.4");
        TestServer.post(owner, "slock.parking.lock.lease.set", "device_no", "AA:BB:CC:DD:EE:0A", "is_open_lease", "true",
                "lease_expense", "5", "lease_end_time", LeaseJobsTest.endIn(24));
        view(member, R.id.iv_device_state).performClick();
        dialog("失去设备控制权，抱歉，请联系设备所有人");
        // obeyed stays 0 across all three parts: no command reached the lock.
        assertEquals(0, lock.obeyed());
    }

    @Test
    public void calibratingReadsTheLockAndCorrectsTheServer() throws Exception {
        String owner = user("13960000071");
        own(owner, "AA:BB:CC:DD:EE:0B", "校准车位");
        TestServer.post(owner, "slock.parking.lock.islock.update", "device_no", "AA:BB:CC:DD:EE:0B", "is_open", "true");
        BleGroundLock lock = new BleGroundLock("AA:BB:CC:DD:EE:0B").power(true);
        GroundLockFragment tab = connected("13960000071", lock, "校准车位");

        tapSpan(view(tab, R.id.tv_correct_or_disconnect), "校准状态");
        dialog("设备状态已校准");
        run(() -> !lockOnServer("AA:BB:CC:DD:EE:0B").get("is_open").getAsBoolean());
        assertEquals(0, lock.obeyed());
    }

    @Test
    public void aScannedCodeOpensOnlyAParkingLockAndTheOwnersUnnamedLockGoesToItsSetup() throws Exception {
        TestServer.post(user("13960000081"), "slock.parking.lock.owner.add", "device_no", "AA:BB:CC:DD:EE:01");
        MainActivity main = home("13960000081");
        String[] codes = {"not a lock", "{\"type\":\"doorlock\",\"device_no\":\"DL20190001\"}",
                "{\"type\":\"parkinglock\",\"device_no\":\"AA:BB:CC:DD:EE:01\"}"};
        for (String code : codes) {
            CaptureActivity.setNextText(code);
            // The way dialog's tv_amap entry opens the scanner; the code was queued just before.
            tap(view(groundTab(main), R.id.iv_parking_way));
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_amap).performClick();
            Activity scanner = next(main);
            run(() -> scanner.isFinishing());
            // For the parking code, openGroundLock starts the setup screen from the scanner
            // itself, after the user-device-list reply.
            if (code.contains("parkinglock")) {
                run(() -> shadowOf(scanner).peekNextStartedActivity() != null);
                Intent setup = shadowOf(scanner).getNextStartedActivity();
                assertEquals(InitGroundLockActivity.class.getName(), setup.getComponent().getClassName());
                assertEquals("AA:BB:CC:DD:EE:01", ((GroundLockDeviceBean) setup.getSerializableExtra("GroundLockDeviceInfo")).device_no);
            } else {
                assertEquals("无法识别的条码或二维码，请重新扫描", ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(scanner).getNextStartedActivity());
            }
            // next stopped main, so each round restarts it before tapping again.
            back(main);
        }

        // A member's scan of someone else's lock goes home to it, as a tap in the search list does.
        own(user("13960000082"), "AA:BB:CC:DD:EE:02", "邻家车位");
        // The scanning user becomes a member of someone else's lock, so the device-list reply
        // includes EE:02 and the scan opens it as a member's.
        TestServer.server.addGroundMember("AA:BB:CC:DD:EE:02", "13960000081", 3, 0);
        CaptureActivity.setNextText("{\"type\":\"parkinglock\",\"device_no\":\"AA:BB:CC:DD:EE:02\"}");
        tap(view(groundTab(main), R.id.iv_parking_way));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_amap).performClick();
        Activity scanner = next(main);
        run(() -> scanner.isFinishing());
        // The scanner starts nothing itself here; the home tab is expected to end up on 邻家车位.
        assertNull(shadowOf(scanner).getNextStartedActivity());
        back(main);
        run(() -> "邻家车位".equals(text(view(groundTab(main), R.id.tv_device_name))));
    }
}
