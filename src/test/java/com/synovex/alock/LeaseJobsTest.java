/*
 * Runs the app's lease flows end to end under Robolectric against a local TestServer that starts
 * once for the whole class. Each test first sets up accounts, locks and orders by calling the
 * server directly. It then starts the app at its login screen, follows each started Intent into
 * the next screen, taps views, and feeds in web-page bridge calls and payment results. Finally it
 * checks both the screens and the server's records. The helpers fall into two groups: server setup
 * and queries built on call, and screen helpers that advance the main-looper clock, wait for views
 * or dialogs, and build the next activity from the last started Intent.
 */
package com.synovex.alock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.synovex.alock.activity.MainActivity;
import com.synovex.alock.activity.login.UserLoginActivity;
import com.synovex.alock.fragment.GroundLockFragment;
import com.synovex.alock.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * The lease jobs from the app's start: opening a lock for lease, renting and paying,
 * ending a lease, and the lease lists.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaseJobsTest {
    /**
     * Latitude and longitude in degrees. leaseOut always gives a lock LNG as its longitude, so the
     * tests place locks apart by latitude alone.
     */
    static final double LAT = 39.9;
    static final double LNG = 116.4;

    /**
     * The one server is shared by all tests. Each test uses its own lock number and phone numbers,
     * which keeps their records apart.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    // ---- helpers

    static JsonObject call(String session, String method, String... kv) throws Exception {
        // The server wraps each answer in a single top-level key. A failed call carries an
        // error_response key instead, and the assertion prints the whole reply.
        JsonObject r = TestServer.post(session, method, kv);
        assertTrue(r.toString(), !r.has("error_response"));
        // Unwraps the first top-level entry. An empty reply throws NoSuchElementException, and a
        // non-object value throws from getAsJsonObject.
        return r.entrySet().iterator().next().getValue().getAsJsonObject();
    }

    /** Signs in on the server as a user with name and sex set; the session. */
    static String user(String phone) throws Exception {
        // Setting real_name and is_male here makes the user pass the app's account check. A
        // session from signInApp alone lacks them, as the first test relies on. The name suffix is
        // the phone number from index 7 on, which is the last four digits of an eleven-digit
        // number.
        String s = TestServer.signIn(phone);
        call(s, "tordero.user.modify", "real_name", "用户" + phone.substring(7), "is_male", "1");
        return s;
    }

    static String endIn(long hours) {
        // Gives the lease end time in minute-precision form, hours ahead of now. For example, 48
        // moves the clock 172,800,000 ms forward.
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(System.currentTimeMillis() + hours * 3600_000L));
    }

    /** The owner's lock set up and opened for lease at lat/lng through the server. */
    static void leaseOut(String owner, String lock, double lat, String rent, long hours) throws Exception {
        // The order matters: the owner claims the lock, then fills in its place and coordinates,
        // then opens the lease. Each step needs the lock the earlier one registered.
        call(owner, "slock.parking.lock.owner.add", "device_no", lock);
        // lock.substring(15) takes the last two characters of a 17-character address. For
        // AA:BB:CC:DD:EE:04 that gives 04, so the device name is 车位04, which the fourth test reads
        // back from the list.
        call(owner, "slock.parking.lock.device.edit", "device_no", lock, "device_name", "车位" + lock.substring(15),
                "place_name", "望京大厦", "parking_floor", "B1", "parking_no", lock.substring(15), "province", "北京",
                "city", "北京市", "area", "朝阳区", "address", "望京街1号", "latitude", String.valueOf(lat), "longitude", String.valueOf(LNG));
        call(owner, "slock.parking.lock.lease.set", "device_no", lock, "is_open_lease", "true", "lease_expense", rent,
                "lease_end_time", endIn(hours));
    }

    /** A lease order of the tenant on the lock, paid when paid; its id. */
    static String order(String tenant, String lock, boolean paid) throws Exception {
        // number_result holds the new order's id. When paid is true, the order is settled without
        // the app by generating a pay order for its deposit and marking that pay order paid on the
        // server.
        String id = call(tenant, "slock.parking.lock.lease.order.create", "device_no", lock).get("number_result").getAsString();
        if (paid) TestServer.server.markPaid(payOrder(tenant, id));
        return id;
    }

    /** The pay order of a lease order (the one the app generated, or a new one). */
    static String payOrder(String tenant, String id) throws Exception {
        // The online amount sent equals the order's deposit, so the pay order covers it in full.
        String deposit = orderGet(tenant, id).get("deposit").getAsString();
        return call(tenant, "chenggou.trade.pay.generate", "id", id, "onlinemoney", deposit).get("string_result").getAsString();
    }

    /** The id of the tenant's newest unpaid order (the one the app just created). */
    static String unpaidOrder(String tenant) throws Exception {
        // Takes element 0 of the status-0 list, so it relies on the server listing the newest
        // order first. An empty list throws.
        return call(tenant, "slock.parking.lock.lease.order.list.get", "status", "0").getAsJsonObject("lease_orders")
                .getAsJsonArray("lease_order").get(0).getAsJsonObject().get("order_id").getAsString();
    }

    static JsonObject orderGet(String session, String id) throws Exception {
        return call(session, "slock.parking.lock.lease.order.get", "order_id", id).getAsJsonObject("lease_order");
    }

    static JsonObject device(String session, String lock) throws Exception {
        return call(session, "slock.parking.lock.device.get", "device_no", lock).getAsJsonObject("parking_lock_device");
    }

    /** The app from its start, signed in: the home screen the launcher forwards to. */
    static MainActivity home() {
        // With an app session already signed in, the login screen starts the home screen at once.
        // The cast fails if any other screen is started.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        return (MainActivity) next(login);
    }

    static GroundLockFragment groundTab(MainActivity main) {
        // Returns the first GroundLockFragment that the home screen's fragment manager holds.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroundLockFragment) return (GroundLockFragment) f;
        }
        throw new AssertionError("no ground lock tab");
    }

    /** The screen a button of the ground-lock tab opens, once the tab shows it. */
    static Activity fromTab(MainActivity main, int id) throws Exception {
        // getView is null until the fragment's view exists. The tab must also be shown before the
        // click is accepted.
        View button = groundTab(main).getView().findViewById(id);
        Waits.until(button::isShown);
        // The 600 ms run past the app's 500 ms double-tap guard, so the click below is not
        // dropped.
        pass(600);
        button.performClick();
        // The tapped button's screen is started from the home activity, so the Intent is read from
        // main.
        return next(main);
    }

    /** The screen the activity started last, built from its Intent. */
    static Activity next(Activity from) {
        // getNextStartedActivity removes the Intent it returns. A second call sees the screen
        // started after it, and nextName consumes Intents the same way.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started from " + from, intent != null);
        try {
            // Builds and sets up the target class named in the Intent and passes the Intent in, so
            // the new screen sees the same extras and data.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String nextName(Activity from) {
        // Consumes the Intent like next but only reports the class name. It throws
        // NullPointerException if no screen was started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Lets the clock run: delayed taps and the 500 ms double-tap guard. */
    static void pass(long ms) {
        // Advances the main looper's clock and runs every task that falls due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException when the view is not a TextView, and NullPointerException when
        // the id is not found.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly without key events, so validation runs only when the app reads the
     * field, for example on the open button.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Waits for the newest dialog to be showing with a tv_hint text that begins with hint.
     * Matching a prefix lets a long message be picked out by its opening words.
     */
    static Dialog dialog(String hint) throws Exception {
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint)).getText().toString().startsWith(hint));
        return ShadowDialog.getLatestDialog();
    }

    static View shownDialog() {
        // The decor view of the newest dialog. It throws NullPointerException if no dialog has
        // been created.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Calls a method of the page's lopApp bridge, as the web page does. */
    static void bridge(Activity a, int webview, String method, String json) throws Exception {
        // Robolectric's shadow WebView keeps each object added with addJavascriptInterface under
        // its name. The page's bridge is registered as lopApp.
        Object lopApp = shadowOf((WebView) a.findViewById(webview)).getJavascriptInterface("lopApp");
        // Calls the method by reflection with one String argument, on the test thread. A method
        // without a String parameter throws NoSuchMethodException, and app exceptions come back
        // wrapped in InvocationTargetException.
        lopApp.getClass().getMethod(method, String.class).invoke(lopApp, json);
    }

    static void locateAt(double lat, double lng) {
        // Permissions are granted first so that the app's permission checks pass before it reads
        // the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The fix is stamped with the current time and stored as the GPS provider's last known
        // location, which the app reads.
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Latitude north of LAT by this many metres (great circle, as DistanceUtil and the server compute). */
    static double north(double metres) {
        // Uses the mean Earth radius. For example, 2350.5 m gives 2350.5 / 6371008.8 ≈ 0.000369
        // rad ≈ 0.0211°, so the latitude is about 39.9211.
        return LAT + Math.toDegrees(metres / 6371008.8);
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // A RecyclerView attaches child views only after layout, so getChildCount is 0 until then.
        // The 40000 px height lets a full page of 20 rows attach at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        return rv;
    }

    // ---- jobs

    @Test
    public void ownerOpensALockForLeaseTheFirstTimeAndLaterClosesTheService() throws Exception {
        String lock = "AA:BB:CC:DD:EE:01";
        // signInApp sets no name or sex, which is what triggers the account-check dialog below.
        String owner = TestServer.signInApp("13700000071");
        call(owner, "slock.parking.lock.owner.add", "device_no", lock);
        call(owner, "slock.parking.lock.device.edit", "device_no", lock, "province", "北京", "city", "北京市", "area", "朝阳区",
                "address", "望京街1号", "latitude", String.valueOf(LAT), "longitude", String.valueOf(LNG));
        MainActivity main = home();
        Activity open = fromTab(main, R.id.tv_open_lease);

        // No name and sex yet: the account check routes to MyInfoActivity.
        Waits.tap(open, R.id.iv_switch_lease);
        dialog("完善帐号信息").findViewById(R.id.tv_ok).performClick();
        // nextName consumed the MyInfoActivity Intent, so next(open) further down gets the screen
        // started after the second tap.
        assertEquals("com.synovex.alock.activity.MyInfoActivity", nextName(open));
        call(owner, "tordero.user.modify", "real_name", "王业主", "is_male", "1");
        Waits.tap(open, R.id.iv_switch_lease);
        dialog("首次开通租赁服务").findViewById(R.id.tv_ok).performClick();
        Activity first = next(open);

        Waits.until(() -> text(first, R.id.tv_parking_address).equals("望京街1号"));
        type(first, R.id.et_device_name, "东门车位");
        type(first, R.id.et_parking_building, "望京大厦");
        type(first, R.id.et_parking_no, "018");
        type(first, R.id.et_lease_rent, "6");
        Waits.tap(first, R.id.tv_parking_floor);
        // The floor is chosen on a web page that reports back through the bridge. The value B2 is
        // what the server must hold at the end.
        bridge(next(first), R.id.webview, "getParkingFloor", "B2");
        Waits.tap(first, R.id.tv_lease_open_to);
        Activity visitorTime = next(first);
        assertTrue(shadowOf((WebView) visitorTime.findViewById(R.id.webview)).getLastLoadedUrl().contains("#/VisitorTime?"));
        String end = endIn(48);
        bridge(visitorTime, R.id.webview, "returnLeaseEndTime", "{\"lease_end_time\":\"" + end + "\"}");
        assertEquals(end, text(first, R.id.tv_lease_open_to));
        // A lone dot is not a usable rent, so the tap below must show the rent prompt toast and
        // leave the screen open.
        type(first, R.id.et_lease_rent, ".");
        Waits.tap(first, R.id.tv_open);
        // The 1000 ms cover delayed work after the tap and the double-tap guard before the next
        // tap.
        pass(1000);
        Waits.until(() -> "请填写每小时租金".equals(ShadowToast.getTextOfLatestToast()));
        type(first, R.id.et_lease_rent, "6");
        Waits.tap(first, R.id.tv_open);
        pass(1000);
        Waits.until(first::isFinishing);
        JsonObject d = device(owner, lock);
        assertTrue(d.get("is_lease").getAsBoolean());
        assertEquals(6.0, d.get("lease_expense").getAsDouble(), 0);
        assertEquals("B2", d.get("parking_floor").getAsString());

        // Later: the lock's settings page opens its lease detail, where the owner closes the service.
        Activity settings = fromTab(main, R.id.iv_device);
        bridge(settings, R.id.webview, "turnToLeaseDetailPage", "{\"mac_address\":\"" + lock + "\"}");
        Activity detail = next(settings);
        Waits.until(() -> text(detail, R.id.tv_close).equals("关闭租赁服务") && text(detail, R.id.tv_title).equals("等待租赁"));
        Waits.tap(detail, R.id.tv_close);
        Waits.until(detail::isFinishing);
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        // Closing the service turns is_lease back to false on the server.
        assertTrue(!device(owner, lock).get("is_lease").getAsBoolean());
    }

    @Test
    public void tenantFindsParkingNearbyRentsItAndPaysOnlyWhenPaid() throws Exception {
        String lock = "AA:BB:CC:DD:EE:02";
        // The lock is put 2350.5 m north of where the tenant stands, which gives a distance the
        // app shows as 2.35 km.
        leaseOut(user("13700000081"), lock, north(2350.5), "2.50", 8);
        String tenant = TestServer.signInApp("13700000082");
        call(tenant, "tordero.user.modify", "real_name", "李租客", "is_male", "1");
        locateAt(LAT, LNG);
        MainActivity main = home();
        Activity shared = fromTab(main, R.id.rl_rent);

        // The map marks the lock; its info window shows 2350 m as 2.35 km.
        MapView map = shared.findViewById(R.id.map_view);
        Waits.until(() -> !map.getOverlays().isEmpty() && map.getOverlays().get(0) instanceof Marker);
        assertTrue(map.getMap().performMarkerClick((Marker) map.getOverlays().get(0)));
        InfoWindow info = map.getMap().getShownInfoWindow();
        assertEquals("<2.35KM", text(info.bitmap.view, R.id.tv_parking_distance));
        assertEquals("2.50元/小时", text(info.bitmap.view, R.id.tv_parking_expense));
        info.listener.onInfoWindowClick();
        Activity detail = next(shared);
        assertEquals("距离您2.35KM", text(detail, R.id.tv_parking_distance));
        Waits.until(() -> text(detail, R.id.tv_pay_deposit).equals("140.00元"));

        // Navigation hands the lock's coordinates to Baidu Map as they are, to Tencent Map converted from bd09ll.
        PackageInfo baidu = new PackageInfo();
        // One PackageInfo is installed twice with different names, so both map apps are installed
        // by the second navigation tap.
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(detail.getPackageManager()).installPackage(baidu);
        Waits.tap(detail, R.id.iv_navigation);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_baidu_map).performClick();
        // The Baidu Map URL must carry the lock's stored latitude and longitude unchanged, with
        // coord_type bd09ll.
        assertEquals("baidumap://map/navi?location=" + north(2350.5) + "," + LNG + "&coord_type=bd09ll&src=com.synovex.alock",
                shadowOf(detail).getNextStartedActivity().getDataString());
        baidu.packageName = "com.tencent.map";
        shadowOf(detail.getPackageManager()).installPackage(baidu);
        Waits.tap(detail, R.id.iv_navigation);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tencentmap).performClick();
        String[] to = shadowOf(detail).getNextStartedActivity().getData().getQueryParameter("tocoord").split(",");
        // The offsets match the first step of the known bd09 to gcj02 conversion. The 0.001°
        // tolerance absorbs the smaller correction terms.
        assertEquals(north(2350.5) - 0.006, Double.parseDouble(to[0]), 0.001);
        assertEquals(LNG - 0.0065, Double.parseDouble(to[1]), 0.001);

        // Alipay answers unpaid: the order stays unpaid and is cancelled.
        Waits.tap(detail, R.id.tv_lease);
        Waits.until(() -> detail.findViewById(R.id.ll_generate_pay_order).getVisibility() == View.VISIBLE);
        // The server numbers its order states as 0 unpaid, 1 paid, 2 ended and 3 cancelled, as the
        // assertions in this class read them.
        String firstOrder = unpaidOrder(tenant);
        Waits.tap(detail, R.id.tv_alipay);
        // The pay order is left unpaid here, so the Alipay attempt must end with the
        // payment-failed toast.
        Waits.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, orderGet(tenant, firstOrder).get("status").getAsInt());
        Waits.tap(detail, R.id.tv_cancel_order);
        Waits.until(() -> detail.findViewById(R.id.ll_generate_pay_order).getVisibility() == View.GONE);
        assertEquals(3, orderGet(tenant, firstOrder).get("status").getAsInt());

        // WeChat: paid once the pay order is paid and WeChat hands the result to WXPayEntryActivity.
        Waits.tap(detail, R.id.tv_lease);
        Waits.until(() -> detail.findViewById(R.id.ll_generate_pay_order).getVisibility() == View.VISIBLE);
        String orderId = unpaidOrder(tenant);
        Waits.tap(detail, R.id.tv_wxpay);
        // Lets the app finish requesting the WeChat pay order before the server marks that order
        // paid.
        Waits.idleFor(500);
        TestServer.server.markPaid(payOrder(tenant, orderId));
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        // errCode 0 is the WeChat SDK's success code. The entry activity then closes itself and
        // the detail screen, which opens the order detail.
        paid.errCode = 0;
        wx.onResp(paid);
        assertTrue(wx.isFinishing() && detail.isFinishing());
        Activity orderDetail = next(detail);
        // The title shows the hourly rent that leaseOut set.
        Waits.until(() -> text(orderDetail, R.id.tv_title).equals("￥2.50"));
        assertEquals("联系业主", text(orderDetail, R.id.tv_contact));
        assertEquals(1, orderGet(tenant, orderId).get("status").getAsInt());
    }

    @Test
    public void tenantEndsTheLeaseAndOwnerClosesOneEarlyBothListsRefresh() throws Exception {
        String lock = "AA:BB:CC:DD:EE:03";
        String owner = user("13700000091");
        leaseOut(owner, lock, LAT + 3, "4.00", 24);
        String tenantPhone = "13700000092";
        String tenant = user(tenantPhone);
        // Both users come from user(), so neither meets the account check. The first order is paid
        // through the server before the app starts.
        String first = order(tenant, lock, true);

        // The tenant ends the lease from "My leasing"; the list empties.
        TestServer.signInApp(tenantPhone);
        MainActivity main = home();
        Activity leasing = fromTab(main, R.id.tv_leasing);
        Waits.until(() -> list(leasing, R.id.rv_list).getChildCount() == 1);
        list(leasing, R.id.rv_list).getChildAt(0).performClick();
        Activity detail = next(leasing);
        Waits.until(() -> text(detail, R.id.tv_leasing_order_id).equals(first));
        Waits.tap(detail, R.id.tv_finsh_lease);
        Waits.until(() -> text(detail, R.id.tv_title).equals("租赁结束"));
        assertEquals(2, orderGet(tenant, first).get("status").getAsInt());
        // Ending the lease refreshes the underlying My leasing list, which now has no orders and
        // shows its empty view.
        Waits.until(() -> leasing.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        // The owner closes a second order early (within its first hour) from the lease records.
        String second = order(tenant, lock, true);
        TestServer.signInApp("13700000091");
        MainActivity ownerHome = home();
        Waits.tap(ownerHome, R.id.iv_my);
        Activity myself = next(ownerHome);
        Waits.tap(myself, R.id.cs_rent_record);
        Activity records = next(myself);
        Waits.until(() -> list(records, R.id.rv_all).getChildCount() == 2);
        // Row 0 is the newer, running second order. After the early close the list refreshes and
        // the same row shows completed.
        assertEquals("正在租赁", text(list(records, R.id.rv_all).getChildAt(0), R.id.lease_status));
        list(records, R.id.rv_all).getChildAt(0).performClick();
        Activity ownerDetail = next(records);
        Waits.until(() -> text(ownerDetail, R.id.tv_close).equals("提前关闭租赁订单"));
        Waits.tap(ownerDetail, R.id.tv_close);
        dialog("对方租赁未满1小时").findViewById(R.id.tv_ok).performClick();
        Waits.until(() -> text(ownerDetail, R.id.tv_title).equals("租赁结束"));
        assertEquals("0.00元", text(ownerDetail, R.id.tv_leased_total_price));
        assertEquals(2, orderGet(owner, second).get("status").getAsInt());
        Waits.until(() -> list(records, R.id.rv_all).getChildCount() == 2
                && "已完成".equals(text(list(records, R.id.rv_all).getChildAt(0), R.id.lease_status)));
    }

    @Test
    public void myLeasingAndLeaseRecordsListOrdersByUserTypeAndPage() throws Exception {
        String lock = "AA:BB:CC:DD:EE:04";
        leaseOut(user("13700000101"), lock, LAT - 3, "1.00", 24);
        String tenantPhone = "13700000102";
        String tenant = user(tenantPhone);
        // Creates, pays and ends 21 orders through the server. With the running one below, the
        // tenant has 22 orders, and only one of them is in progress.
        for (int i = 0; i < 21; i++) {
            call(tenant, "slock.parking.lock.lease.over.order.set", "order_id", order(tenant, lock, true));
        }
        String running = order(tenant, lock, true);
        TestServer.signInApp(tenantPhone);
        MainActivity main = home();
        Activity leasing = fromTab(main, R.id.tv_leasing);
        Waits.until(() -> list(leasing, R.id.rv_list).getChildCount() == 1);
        // Only the running order appears in My leasing. Its device name comes from leaseOut's
        // substring rule.
        assertEquals("车位04", text(list(leasing, R.id.rv_list).getChildAt(0), R.id.tv_device_name));
        list(leasing, R.id.rv_list).getChildAt(0).performClick();
        Intent toDetail = shadowOf(leasing).getNextStartedActivity();
        // The detail Intent is only inspected here and not built, so no detail screen is opened.
        assertEquals(running, toDetail.getStringExtra("order_id"));
        assertEquals(lock, toDetail.getStringExtra("mac_address"));

        // Records: as owner none; as tenant 22 orders over two pages of 20.
        Waits.tap(main, R.id.iv_my);
        Activity myself = next(main);
        Waits.tap(myself, R.id.cs_rent_record);
        Activity records = next(myself);
        // The records screen first loads a single page of 20 of the tenant's 22 orders.
        Waits.until(() -> list(records, R.id.rv_all).getChildCount() == 20);
        Waits.tap(records, R.id.tv_all);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_yezhu).performClick();
        // This user owns no lock, so the owner view of the records is empty.
        Waits.until(() -> records.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals("我是业主", text(records, R.id.tv_all));
        Waits.tap(records, R.id.tv_all);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_zuke).performClick();
        // The tenant view loads one page of 20. autoLoadMore then fetches the remaining 2 rows.
        Waits.until(() -> list(records, R.id.rv_zk).getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) records.findViewById(R.id.swip_zk)).autoLoadMore();
        Waits.until(() -> list(records, R.id.rv_zk).getAdapter().getItemCount() == 22);
        RecyclerView zk = list(records, R.id.rv_zk);
        assertEquals("正在租赁", text(zk.getChildAt(0), R.id.lease_status));
        // In the tenant view each row names the other party, which here is the owner.
        assertEquals("业主", text(zk.getChildAt(0), R.id.adapter_releation));
        // Row 1 is one of the ended orders, so its detail opens in the ended state.
        zk.getChildAt(1).performClick();
        Activity detail = next(records);
        Waits.until(() -> text(detail, R.id.tv_title).equals("租赁结束"));
    }
}
