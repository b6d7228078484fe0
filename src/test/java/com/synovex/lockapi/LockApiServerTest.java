package com.synovex.lockapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The server rules the account and lease jobs rest on, through HTTP form posts. */
public class LockApiServerTest {
    private LockApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LockApiServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject post(String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
    }

    private String code(String phone) throws Exception {
        String code = post("method", "tordero.user.verificationcode.send", "target", phone)
                .getAsJsonObject("string_result_response").get("string_result").getAsString();
        assertTrue(code.matches("\\d{6}"));
        return code;
    }

    private static String subMsg(JsonObject reply) {
        assertNotNull(String.valueOf(reply), reply.getAsJsonObject("error_response"));
        return reply.getAsJsonObject("error_response").get("sub_msg").getAsString();
    }

    private String register(String phone) throws Exception {
        JsonObject r = post("method", "tordero.user.mobilephone.register", "phone", phone, "code", code(phone), "password", "secret1");
        return r.getAsJsonObject("login_response").get("token").getAsString();
    }

    private String login(String phone, String device) throws Exception {
        return post("method", "tordero.user.login", "username", phone, "password", "secret1", "deviceid", device,
                "clientinfo", "{\"device_name\":\"" + device + "\"}").getAsJsonObject("login_response").get("token").getAsString();
    }

    @Test
    public void codesAreSingleUseAndExpire() throws Exception {
        String phone = "13700000001";
        assertEquals("验证码错误", subMsg(post("method", "tordero.user.mobilephone.register", "phone", phone, "code", "000000", "password", "secret1")));
        String code = code(phone);
        assertNotNull(post("method", "tordero.user.mobilephone.register", "phone", phone, "code", code, "password", "secret1").get("login_response"));
        // Used once: the same code cannot reset the password.
        assertEquals("验证码错误", subMsg(post("method", "chenggou.user.password.reset", "phone", phone, "code", code, "password", "secret2")));
        code = code(phone);
        server.advanceTime(Store.CODE_LIFE + 1000);
        assertEquals("验证码已过期，请重新获取", subMsg(post("method", "chenggou.user.password.reset", "phone", phone, "code", code, "password", "secret2")));
        code = code(phone);
        assertEquals("true", post("method", "chenggou.user.password.reset", "phone", phone, "code", code, "password", "secret2")
                .getAsJsonObject("bool_result_response").get("bool_result").getAsString());
    }

    @Test
    public void sessionDecidesTheUser() throws Exception {
        String token = register("13700000002");
        assertEquals("登录已失效，请重新登录", subMsg(post("method", "tordero.user.get")));
        assertEquals("登录已失效，请重新登录", subMsg(post("method", "tordero.user.get", "session", "unknown")));
        JsonObject user = post("method", "tordero.user.get", "session", token).getAsJsonObject("get_user_response").getAsJsonObject("user");
        assertEquals("13700000002", user.get("mobile").getAsString());
        post("method", "tordero.user.exit", "session", token);
        subMsg(post("method", "tordero.user.get", "session", token));
    }

    @Test
    public void duplicatePhoneIsRefused() throws Exception {
        String phone = "13700000003";
        assertEquals("false", post("method", "tordero.user.exist", "content", phone, "type", "1")
                .getAsJsonObject("bool_result_response").get("bool_result").getAsString());
        register(phone);
        assertEquals("true", post("method", "tordero.user.exist", "content", phone, "type", "1")
                .getAsJsonObject("bool_result_response").get("bool_result").getAsString());
        assertEquals("该手机号已注册，请直接登录", subMsg(post("method", "tordero.user.mobilephone.register",
                "phone", phone, "code", code(phone), "password", "secret1")));
    }

    @Test
    public void newerLoginIsReportedToTheOlderSession() throws Exception {
        String phone = "13700000004";
        register(phone);
        String older = login(phone, "phone-a");
        assertEquals("false", auth(older).get("other_user_logged_in").getAsString());
        String newer = login(phone, "phone-b");
        assertNotEquals(older, newer);
        JsonObject auth = auth(older);
        assertEquals("true", auth.get("other_user_logged_in").getAsString());
        assertEquals("phone-b", auth.getAsJsonObject("login_record").get("device_id").getAsString());
        assertEquals("false", auth(newer).get("other_user_logged_in").getAsString());
    }

    private JsonObject auth(String session) throws Exception {
        return post("method", "tordero.user.auth", "session", session).getAsJsonObject("user_auth_response");
    }

    /** A user with name and sex set (both needed to lease). */
    private String person(String phone) throws Exception {
        String token = register(phone);
        post("method", "tordero.user.modify", "session", token, "real_name", "用户" + phone.substring(7), "is_male", "1");
        return token;
    }

    /** The owner takes a seed ground lock, places it and opens it for lease for hours at expense per hour. */
    private void openLease(String owner, String lock, double lat, double lng, String expense, int hours) throws Exception {
        post("method", "slock.parking.lock.owner.add", "session", owner, "device_no", lock);
        post("method", "slock.parking.lock.device.edit", "session", owner, "device_no", lock, "device_name", "车位" + lock.substring(15),
                "place_name", "东门停车场", "parking_floor", "B1", "parking_no", "A" + lock.substring(15), "address", "东门",
                "latitude", String.valueOf(lat), "longitude", String.valueOf(lng));
        String end = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(System.currentTimeMillis() + hours * 3600_000L));
        assertEquals(1, post("method", "slock.parking.lock.lease.set", "session", owner, "device_no", lock, "is_open_lease", "true",
                "lease_expense", expense, "lease_end_time", end).getAsJsonObject("set_parking_lock_lease_response").get("result").getAsInt());
    }

    private String num(JsonObject reply) {
        assertNotNull(String.valueOf(reply), reply.getAsJsonObject("number_result_response"));
        return reply.getAsJsonObject("number_result_response").get("number_result").getAsString();
    }

    private JsonObject order(String session, String id) throws Exception {
        return post("method", "slock.parking.lock.lease.order.get", "session", session, "order_id", id)
                .getAsJsonObject("get_parking_lock_lease_order_response").getAsJsonObject("lease_order");
    }

    /** Creates an order and its pay order; returns {order id, pay order no}. */
    private String[] orderAndPay(String tenant, String lock, double deposit) throws Exception {
        String id = num(post("method", "slock.parking.lock.lease.order.create", "session", tenant, "device_no", lock));
        String pay = post("method", "chenggou.trade.pay.generate", "session", tenant, "id", id, "onlinemoney", String.valueOf(deposit))
                .getAsJsonObject("string_result_response").get("string_result").getAsString();
        return new String[]{id, pay};
    }

    @Test
    public void leaseOrderIsPaidOnlyThroughMarkPaid() throws Exception {
        String lock = "AA:BB:CC:DD:EE:01";
        String owner = person("13700000011"), tenant = person("13700000012");
        openLease(owner, lock, 39.9, 116.4, "2.00", 3);
        assertEquals("业主无法租赁自己的设备", subMsg(post("method", "slock.parking.lock.lease.order.create", "session", owner, "device_no", lock)));
        assertEquals("支付金额不正确", subMsg(post("method", "chenggou.trade.pay.generate", "session", tenant,
                "id", num(post("method", "slock.parking.lock.lease.order.create", "session", tenant, "device_no", lock)), "onlinemoney", "1")));
        assertEquals("该车位已被预订", subMsg(post("method", "slock.parking.lock.lease.order.create", "session", tenant, "device_no", lock)));
        // Unpaid orders lapse after close_order_time; the lock is free again.
        server.advanceTime(901_000);
        String[] first = orderAndPay(tenant, lock, 102);
        assertEquals(0, order(tenant, first[0]).get("status").getAsInt());
        assertEquals("0", num(post("method", "yun.pay.alipay.app.signature.verify", "session", tenant, "alipayouttradeno", first[1])));
        assertEquals("1", num(post("method", "slock.parking.lock.lease.order.cancel", "session", tenant, "order_id", first[0])));
        assertEquals(3, order(owner, first[0]).get("status").getAsInt());
        assertEquals("订单已失效，请重新下单", subMsg(post("method", "yun.pay.alipay.app.payparameter.get", "session", tenant, "id", first[1])));
        server.markPaid(first[1]);
        assertEquals(3, order(tenant, first[0]).get("status").getAsInt());
        String[] second = orderAndPay(tenant, lock, 102);
        assertTrue(post("method", "yun.pay.alipay.app.payparameter.get", "session", tenant, "id", second[1])
                .getAsJsonObject("get_alipay_app_pay_parameter_response").getAsJsonObject("alipay_app_pay_parameter")
                .get("order_info").getAsString().contains(second[1]));
        assertTrue(server.markPaid(second[1]));
        assertEquals("1", num(post("method", "yun.pay.alipay.app.signature.verify", "session", tenant, "alipayouttradeno", second[1])));
        assertEquals(1, order(tenant, second[0]).get("status").getAsInt());
        JsonObject device = post("method", "slock.parking.lock.user.device.list.get", "session", tenant)
                .getAsJsonObject("get_user_device_list_response").getAsJsonObject("user_device_list").getAsJsonArray("user_device").get(0).getAsJsonObject();
        assertEquals(2, device.get("member_type").getAsInt());
        assertEquals(1, device.get("lease_state").getAsInt());
    }

    @Test
    public void depositAndRentSums() throws Exception {
        String lock = "AA:BB:CC:DD:EE:02";
        String owner = person("13700000021"), tenant = person("13700000022");
        // 2 yuan/h, open about 3 h; overtime rent 200 % = 4 yuan/h; deposit 3*2 + 4*24 = 102.
        openLease(owner, lock, 39.9, 116.4, "2.00", 3);
        JsonObject deposit = post("method", "slock.parking.lock.lease.deposit.get", "session", tenant, "device_no", lock)
                .getAsJsonObject("get_parking_lock_lease_deposit_response").getAsJsonObject("lease_deposit");
        assertEquals(102, deposit.get("expected_deposit").getAsDouble(), 0);
        assertEquals(4, deposit.get("over_time_expense").getAsDouble(), 0);
        String[] o = orderAndPay(tenant, lock, 102);
        server.markPaid(o[1]);
        post("method", "slock.parking.lock.islock.update", "session", tenant, "device_no", lock, "is_open", "true");
        server.advanceTime(4 * 3600_000L + 1800_000L);
        assertEquals("结束租赁前，请先将智能地锁上锁", subMsg(post("method", "slock.parking.lock.lease.over.order.set", "session", tenant, "order_id", o[0])));
        post("method", "slock.parking.lock.islock.update", "session", tenant, "device_no", lock, "is_open", "false");
        assertEquals("1", num(post("method", "slock.parking.lock.lease.over.order.set", "session", tenant, "order_id", o[0])));
        // 4.5 h: 5 started hours, 2 of them past the lease end: 3*2 + 2*4 = 14; owner gets 90 %.
        JsonObject done = order(owner, o[0]);
        assertEquals(2, done.get("status").getAsInt());
        assertEquals(6, done.get("rent_pay").getAsDouble(), 0);
        assertEquals(8, done.get("over_time_pay").getAsDouble(), 0);
        assertEquals(14, done.get("total_rent_pay").getAsDouble(), 0);
        assertEquals(88, done.get("return_deposit").getAsDouble(), 0);
        assertEquals(12.6, done.get("owner_income").getAsDouble(), 0);
        assertEquals(12.6, post("method", "tordero.pay.payaccount.balance.list.get", "session", owner)
                .getAsJsonObject("get_pay_account_record_list_response").get("money_total").getAsDouble(), 0);
    }

    @Test
    public void nearbyFiltersByDistanceAndAsks() throws Exception {
        String owner = person("13700000031");
        openLease(owner, "AA:BB:CC:DD:EE:01", 39.9, 116.4, "2.00", 3);
        // 0.0211 degrees of latitude north: about 2346 m.
        openLease(owner, "AA:BB:CC:DD:EE:02", 39.9211, 116.4, "8.00", 6);
        String tenant = person("13700000032");
        assertEquals(1, nearby(tenant, "radius", "1000").size());
        JsonArray all = nearby(tenant, "radius", "100000");
        assertEquals(2, all.size());
        assertEquals(0, all.get(0).getAsJsonObject().get("distance").getAsInt());
        int far = all.get(1).getAsJsonObject().get("distance").getAsInt();
        assertTrue(String.valueOf(far), far > 2340 && far < 2350);
        assertEquals("AA:BB:CC:DD:EE:02", nearby(tenant, "radius", "100000", "min_price", "5").get(0).getAsJsonObject().get("device_no").getAsString());
        assertEquals(1, nearby(tenant, "radius", "100000", "max_price", "5").size());
        assertEquals(1, nearby(tenant, "radius", "100000", "hour", "4").size());
        assertEquals(2, nearby(tenant, "radius", "100000", "key_words", "东门").size());
        assertEquals(0, nearby(tenant, "radius", "100000", "key_words", "西门").size());
    }

    private JsonArray nearby(String session, String... filters) throws Exception {
        String[] kv = new String[8 + filters.length];
        String[] base = {"method", "yun.baidu.nearby.list.get", "session", session, "latitude", "39.9", "longitude", "116.4"};
        System.arraycopy(base, 0, kv, 0, 8);
        System.arraycopy(filters, 0, kv, 8, filters.length);
        JsonObject list = post(kv).getAsJsonObject("baidu_nearby_list_response").getAsJsonObject("nearby_list");
        return list.has("nearby") ? list.getAsJsonArray("nearby") : new JsonArray();
    }
}
