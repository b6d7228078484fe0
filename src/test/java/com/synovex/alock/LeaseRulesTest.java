/*
 * Robolectric tests that check the lease rules against a local TestServer, which starts once for
 * the class and stops after it. Each test signs users in, leases out locks through the
 * LeaseJobsTest helpers and opens lease screens with intents. It then waits on views, toasts or
 * dialogs and checks their text and visibility, or the order status read back from the server. All
 * tests share one server, so each uses its own phone numbers and lock addresses. The nearby,
 * leaseDetail and screen helpers build the bean and the activities the tests open.
 */
package com.synovex.alock;

import static com.synovex.alock.LeaseJobsTest.LAT;
import static com.synovex.alock.LeaseJobsTest.call;
import static com.synovex.alock.LeaseJobsTest.dialog;
import static com.synovex.alock.LeaseJobsTest.leaseOut;
import static com.synovex.alock.LeaseJobsTest.list;
import static com.synovex.alock.LeaseJobsTest.locateAt;
import static com.synovex.alock.LeaseJobsTest.pass;
import static com.synovex.alock.LeaseJobsTest.nextName;
import static com.synovex.alock.LeaseJobsTest.order;
import static com.synovex.alock.LeaseJobsTest.orderGet;
import static com.synovex.alock.LeaseJobsTest.payOrder;
import static com.synovex.alock.LeaseJobsTest.shownDialog;
import static com.synovex.alock.LeaseJobsTest.text;
import static com.synovex.alock.LeaseJobsTest.type;
import static com.synovex.alock.LeaseJobsTest.unpaidOrder;
import static com.synovex.alock.LeaseJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.MapView;
import com.synovex.alock.activity.adapter.SharedParkingItemAdapter;
import com.synovex.alock.activity.groundlock.LeaseDetailActivity;
import com.synovex.alock.activity.groundlock.LeaseOpenActivity;
import com.synovex.alock.activity.groundlock.LeaseOrderDetailActivity;
import com.synovex.alock.activity.groundlock.SharedParkingActivity;
import com.synovex.alock.bean.BaiduNearbyListResponseBean.NearbyBean;
import com.synovex.alock.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The rules the lease jobs rest on: distances, deposit and fee sums, pay results, order states
 * and the refusals each screen turns into a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaseRulesTest {

    /**
     * Runs once before any test, because every test except the adapter check talks to the server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    /**
     * Runs once after the last test, so server state carries over between tests within the class.
     */
    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    /**
     * Fills only the lock address, the distance in metres and the hourly rent; every other bean
     * field keeps its default.
     */
    static NearbyBean nearby(String lock, int metres, double rent) {
        NearbyBean b = new NearbyBean();
        b.device_no = lock;
        b.distance = metres;
        b.lease_expense = rent;
        return b;
    }

    /**
     * The bean travels under the "parkingInfo" extra, and setup takes the activity through create,
     * start and resume, so its first server request is already sent when this returns.
     */
    static Activity leaseDetail(NearbyBean b) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LeaseDetailActivity.class);
        i.putExtra("parkingInfo", b);
        return Robolectric.buildActivity(LeaseDetailActivity.class, i).setup().get();
    }

    /**
     * Extras are read as alternating key and value, so an odd count leaves the last key without a
     * value and the loop indexes past the array.
     */
    static Activity screen(Class<? extends Activity> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // Stepping by two turns ("mac_address", lock, "order_id", id) into two string extras.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void distancesShowInKilometresWithTwoDecimalsAndAFloorOf10Metres() {
        // Each row gets a fresh holder bound to its own position; the FrameLayout only gives
        // inflation a parent.
        SharedParkingItemAdapter adapter = new SharedParkingItemAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(nearby("x", 4, 1), nearby("x", 2350, 1), nearby("x", 12000, 1)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder h = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(h, i);
            shown[i] = text(h.itemView, R.id.tv_parking_distance);
        }
        // Worked values: 4 m is raised to the 10 m floor and shows 0.01, 2350 m shows 2.35, and
        // 12000 m shows 12.00, each with a "<" prefix.
        assertEquals(Arrays.asList("<0.01KM", "<2.35KM", "<12.00KM"), Arrays.asList(shown));
        // The detail screen applies the same 10 m floor but uses its own prefix and no "<".
        assertEquals("距离您0.01KM", text(leaseDetail(nearby("AA:BB:CC:DD:EE:0C", 4, 1)), R.id.tv_parking_distance));
    }

    @Test
    public void nearbyListSearchesAndFiltersByPriceAndHours() throws Exception {
        // One metre of latitude is 1/6371008.8 radians, about 8.99e-6 degrees; starting 5 degrees
        // from LAT keeps these locks apart from those of the other tests.
        double lat = LAT + 5, metre = Math.toDegrees(1 / 6371008.8);
        String owner = user("13700000151");
        // Two locks lie about 1000.5 m and 3000.5 m north of the tenant, rented at 2.00 and 8.00
        // for 24 hours each.
        leaseOut(owner, "AA:BB:CC:DD:EE:07", lat + 1000.5 * metre, "2.00", 24);
        leaseOut(owner, "AA:BB:CC:DD:EE:08", lat + 3000.5 * metre, "8.00", 24);
        TestServer.signInApp("13700000152");
        locateAt(lat, LeaseJobsTest.LNG);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without an orientation sensor the screen would have no compass to register, and the
        // listener count checked at the end would be zero.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        ActivityController<SharedParkingActivity> screen = Robolectric.buildActivity(SharedParkingActivity.class).setup();
        Activity shared = screen.get();
        // The list is only opened once the map holds the two overlays, so it is built from the
        // loaded results.
        Waits.until(() -> ((MapView) shared.findViewById(R.id.map_view)).getOverlays().size() == 2);
        Waits.tap(shared, R.id.iv_switch);
        Waits.until(() -> list(shared, R.id.recycler_view).getChildCount() == 2);
        // Rows come nearest first: about 1 km, then about 3 km.
        assertEquals("<1.00KM", text(list(shared, R.id.recycler_view).getChildAt(0), R.id.tv_parking_distance));
        assertEquals("<3.00KM", text(list(shared, R.id.recycler_view).getChildAt(1), R.id.tv_parking_distance));

        // A lone decimal point is no price; the filter still runs.
        type(shared, R.id.et_min_price, ".");
        type(shared, R.id.et_max_price, ".");
        Waits.tap(shared, R.id.tv_filter);
        pass(1300);

        // A price range typed the wrong way round is swapped before it is sent.
        type(shared, R.id.et_min_price, "9");
        type(shared, R.id.et_max_price, "5");
        Waits.tap(shared, R.id.tv_filter);
        pass(1300);
        // Typed as 9 to 5, the range is sent as 5 to 9, which keeps only the 8.00 lock and
        // rewrites the minimum field to 5.
        Waits.until(() -> list(shared, R.id.recycler_view).getChildCount() == 1);
        assertEquals("5", text(shared, R.id.et_min_price));
        assertEquals("8.00元/小时", text(list(shared, R.id.recycler_view).getChildAt(0), R.id.tv_parking_expense));
        // Thirty hours is more than either lock's 24, so the filter leaves nothing and the empty
        // view appears.
        type(shared, R.id.et_duration, "30");
        Waits.tap(shared, R.id.tv_filter);
        pass(1300);
        Waits.until(() -> shared.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        // A search by name keeps the search bar open.
        Waits.tap(shared, R.id.ll_search);
        type(shared, R.id.et_search, "车位07");
        ((EditText) shared.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        Waits.until(() -> shared.findViewById(R.id.ll_empty).getVisibility() == View.GONE);
        // The search finds the 2.00 lock, the one ending 07, and the empty view hides again.
        assertEquals("2.00元/小时", text(list(shared, R.id.recycler_view).getChildAt(0), R.id.tv_parking_expense));
        assertEquals(View.VISIBLE, shared.findViewById(R.id.rl_search).getVisibility());

        // Closing the screen stops its compass.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void depositAndFeeSumsShowAsTheServerSetsThem() throws Exception {
        String lock = "AA:BB:CC:DD:EE:01";
        String owner = user("13700000111");
        // The owner offers lock 01 at 1.00 an hour for 8 hours, which fixes the sums checked
        // below.
        leaseOut(owner, lock, LAT, "1.00", 8);

        // Deposit: 8 open hours at 1.00 plus 24 overtime hours at twice the rent.
        TestServer.signInApp("13700000112");
        Activity detail = leaseDetail(nearby(lock, 10, 1));
        // Worked deposit: 1.00 × 8 open hours + 2.00 × 24 overtime hours = 8 + 48 = 56.00.
        Waits.until(() -> text(detail, R.id.tv_pay_deposit).equals("56.00元"));
        assertEquals("2.00元/时", text(detail, R.id.tv_lease_over_due_unit_price));
        Waits.idleFor(300);
        Waits.tap(detail, R.id.tv_deposit_doubt);
        // The deposit help dialog spells out the same sum as the server's formula.
        assertTrue(text(shownDialog(), R.id.tv_content).contains("1*8+2.0*24=56.0元"));

        // The owner's own pages: the fee percent and the overdue rule.
        TestServer.signInApp("13700000111");
        Activity open = screen(LeaseOpenActivity.class, "mac_address", lock);
        // This line only appears for the owner signed in again, not for the tenant.
        Waits.until(() -> text(open, R.id.tv_lease_percent).equals("若租赁完成，平均收取10%的租金管理费"));
        Waits.tap(open, R.id.tv_lease_doubt);
        assertTrue(text(shownDialog(), R.id.tv_content).contains("每小时将额外收取2倍业主设置的租金；\n\n• 租客单次租赁最多缴纳200元押金"));

        // Ended within its first hour by the tenant: one hour of rent, the rest of the deposit back, income less 10%.
        String tenant = user("13700000113");
        String id = order(tenant, lock, true);
        // The tenant's own call ends the order inside its first hour.
        call(tenant, "slock.parking.lock.lease.over.order.set", "order_id", id);
        Activity ended = screen(LeaseOrderDetailActivity.class, "mac_address", lock, "order_id", id);
        // Worked end: one hour at 1.00 is charged from the 56.00 paid, 55.00 comes back, and the
        // owner gets 1.00 less 10%, which is 0.90.
        Waits.until(() -> text(ended, R.id.tv_leased_total_price).equals("1.00元"));
        assertEquals("56.00元", text(ended, R.id.tv_leased_pay_price));
        assertEquals("55.00元", text(ended, R.id.tv_leased_return_price));
        assertEquals("0.90元", text(ended, R.id.tv_leased_income));
        assertEquals(View.VISIBLE, ended.findViewById(R.id.ll_income).getVisibility());
    }

    @Test
    public void payResultsCountOnlyWhenTheServerHasThePayment() throws Exception {
        String lock = "AA:BB:CC:DD:EE:02";
        leaseOut(user("13700000121"), lock, LAT, "3.00", 8);
        String tenant = TestServer.signInApp("13700000122");
        // Name and sex are set first; without them the lease is refused, as the next test shows.
        call(tenant, "tordero.user.modify", "real_name", "赵租客", "is_male", "0");
        Activity detail = leaseDetail(nearby(lock, 10, 3));
        // The lease button is only tapped once the deposit has loaded.
        Waits.until(() -> !text(detail, R.id.tv_pay_deposit).isEmpty());
        Waits.tap(detail, R.id.tv_lease);
        Waits.until(() -> detail.findViewById(R.id.ll_generate_pay_order).getVisibility() == View.VISIBLE);
        String id = unpaidOrder(tenant);

        // Unpaid, the order waits: the tenant's detail shows the owner's contact, no close button.
        Activity waiting = screen(LeaseOrderDetailActivity.class, "mac_address", lock, "order_id", id);
        // The owner's contact block only appears once the order reply has arrived, so it marks the
        // wait's end.
        Waits.until(() -> waiting.findViewById(R.id.ll_lease_holder).getVisibility() == View.VISIBLE); // the order's reply
        assertEquals("等待租赁", text(waiting, R.id.tv_title));
        assertEquals(View.GONE, waiting.findViewById(R.id.tv_close).getVisibility());

        // 8000 is still being confirmed; a WeChat error fails.
        Map<String, String> result = new HashMap<>();
        // Status 8000 with a well-formed body must give the still-confirming toast, not success.
        result.put("resultStatus", "8000");
        result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"" + payOrder(tenant, id)
                + "\"},\"sign\":\"s\",\"sign_type\":\"RSA2\"}");
        // Queues the result that the next Alipay tap returns.
        PayTask.setNextResult(result);
        Waits.tap(detail, R.id.tv_alipay);
        Waits.until(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
        PayResp failed = new PayResp();
        failed.errCode = -1;
        // A WeChat response with errCode -1 gives the failure toast on its own, without a server
        // check.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(failed);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // Alipay says paid (9000): the server's signature check fails it until the payment is there.
        result.put("resultStatus", "9000");
        PayTask.setNextResult(result);
        // The last toast already reads 支付失败, so without this reset the wait below would pass at
        // once.
        ShadowToast.reset();
        Waits.tap(detail, R.id.tv_alipay);
        Waits.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Status 0 shows that the failed check left the order unpaid.
        assertEquals(0, orderGet(tenant, id).get("status").getAsInt());
        String payNo = payOrder(tenant, id);
        // The payment is marked paid on the server during the pay call itself, and the result is
        // returned only if that marking succeeds.
        PayTask.setNextPayment(orderInfo -> TestServer.server.markPaid(payNo) ? result : null);
        Waits.tap(detail, R.id.tv_alipay);
        Waits.until(detail::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LeaseOrderDetailActivity.class.getName(), nextName(detail));
        // Status moves from 0 to 1 only after the server holds the payment.
        assertEquals(1, orderGet(tenant, id).get("status").getAsInt());
    }

    @Test
    public void refusedLeasesRouteToTheirDialogsAndPages() throws Exception {
        String owner = TestServer.signInApp("13700000131");
        call(owner, "tordero.user.modify", "real_name", "孙业主", "is_male", "1");
        leaseOut(owner, "AA:BB:CC:DD:EE:03", LAT, "2.00", 8);
        // Lock 04 has no parking info; lock 05 gets its is_open flag set to true, which is the
        // lowered case below.
        call(owner, "slock.parking.lock.owner.add", "device_no", "AA:BB:CC:DD:EE:04");
        call(owner, "slock.parking.lock.owner.add", "device_no", "AA:BB:CC:DD:EE:05");
        call(owner, "slock.parking.lock.islock.update", "device_no", "AA:BB:CC:DD:EE:05", "is_open", "true");

        // Opening: a lock without its parking info goes to the parking-info page; a lowered one is refused.
        Activity open = screen(LeaseOpenActivity.class, "mac_address", "AA:BB:CC:DD:EE:04");
        Waits.tap(open, R.id.iv_switch_lease);
        // Confirming the dialog starts the parking-info page, which gets the same lock address.
        dialog("开通租赁服务，请先完善您的车位信息").findViewById(R.id.tv_ok).performClick();
        Intent info = shadowOf(open).getNextStartedActivity();
        assertEquals("com.synovex.alock.activity.groundlock.GroundLockParkingInfoWebViewActivity", info.getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:04", info.getStringExtra("mac_address"));
        Activity lowered = screen(LeaseOpenActivity.class, "mac_address", "AA:BB:CC:DD:EE:05");
        Waits.tap(lowered, R.id.iv_switch_lease);
        dialog("暂时无法开通租赁");
        // The refusal leaves the lease settings hidden.
        assertEquals(View.GONE, lowered.findViewById(R.id.rl_open_lease_items).getVisibility());

        // Renting: the owner's own lock, and a tenant without name and sex (sent to MyInfoActivity).
        Activity own = leaseDetail(nearby("AA:BB:CC:DD:EE:03", 10, 2));
        Waits.until(() -> !text(own, R.id.tv_pay_deposit).isEmpty());
        Waits.tap(own, R.id.tv_lease);
        dialog("业主无法租赁自己的设备");
        // This user never set a name or sex.
        TestServer.signInApp("13700000132");
        Activity nameless = leaseDetail(nearby("AA:BB:CC:DD:EE:03", 10, 2));
        Waits.until(() -> !text(nameless, R.id.tv_pay_deposit).isEmpty());
        Waits.tap(nameless, R.id.tv_lease);
        dialog("完善帐号信息").findViewById(R.id.tv_ok).performClick();
        assertEquals("com.synovex.alock.activity.MyInfoActivity", nextName(nameless));
    }

    @Test
    public void endingAndClosingRefusalsShowTheirDialogs() throws Exception {
        String lock = "AA:BB:CC:DD:EE:06";
        String owner = user("13700000141");
        leaseOut(owner, lock, LAT, "2.00", 8);
        String tenant = TestServer.signInApp("13700000142");
        call(tenant, "tordero.user.modify", "real_name", "钱租客", "is_male", "1");

        // The owner cannot close the service while an order waits for payment.
        String unpaid = order(tenant, lock, false);
        TestServer.signInApp("13700000141");
        Activity service = screen(LeaseOrderDetailActivity.class, "mac_address", lock);
        // The close button's text shows that the service state has loaded before the tap.
        Waits.until(() -> text(service, R.id.tv_close).equals("关闭租赁服务"));
        Waits.answered();
        Waits.tap(service, R.id.tv_close);
        dialog("客户已下租赁订单，15分钟内未支付，您可关闭租赁服务");

        // Nor while it is leased; the tenant cannot end it with the lock lowered.
        call(tenant, "slock.parking.lock.lease.order.cancel", "order_id", unpaid);
        String id = order(tenant, lock, true);
        Waits.tap(service, R.id.tv_close);
        dialog("您的设备正在出租，无法关闭租赁服务");
        // The lock is lowered while the lease runs, so ending the lease must be refused.
        call(tenant, "slock.parking.lock.islock.update", "device_no", lock, "is_open", "true");
        TestServer.signInApp("13700000142");
        Activity detail = screen(LeaseOrderDetailActivity.class, "mac_address", lock, "order_id", id);
        Waits.until(() -> text(detail, R.id.tv_leasing_order_id).equals(id));
        Waits.tap(detail, R.id.tv_finsh_lease);
        dialog("结束租赁前，请先将智能地锁上锁");
        // Status stays 1, so the refusal left the lease running.
        assertEquals(1, orderGet(tenant, id).get("status").getAsInt());
    }
}
