// Stands in for the app server's parking-lease and pay methods: lease settings, lease orders, pay orders
// (Alipay and WeChat), and the nearby search of locks open for lease.
package com.synovex.lockapi;

import com.google.gson.JsonObject;
import com.synovex.lockapi.Reply.Fail;
import com.synovex.lockapi.Reply.Handler;
import com.synovex.lockapi.Reply.Req;
import com.synovex.lockapi.Store.GroundLock;
import com.synovex.lockapi.Store.LeaseOrder;
import com.synovex.lockapi.Store.PayOrder;
import com.synovex.lockapi.Store.User;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.synovex.lockapi.Reply.o;

/**
 * Orders: 0 unpaid (cancelled when close_order_time seconds pass unpaid), 1 leasing (once its pay
 * order is paid, only through LockApiServer.markPaid), 2 finished, 3 cancelled. A lock's lease_state:
 * 1 while an order runs, 2 once its lease end has passed, else 0.
 * Deposit: ceil(open hours left * rent + overtime rent * overdue_hour), at most max_deposit.
 * Rent: per started hour, at least one; hours past the lease end at the overtime rent; never above
 * the deposit; none when the owner closes the order within its first hour. The owner is credited the
 * rent less administrative_fee.
 */
final class Leases {
    private static final long HOUR = 3600_000L;
    private static final int DEFAULT_RADIUS = 5000;

    private Leases() {
    }

    static void register(Map<String, Handler> m) {
        m.put("slock.parking.lock.lease.setting.get", r ->
                Reply.ok(r.st, "get_parking_lock_lease_setting_response", o("lease_setting", r.st.leaseSetting.deepCopy())));
        m.put("slock.parking.lock.lease.set", Leases::set);
        m.put("slock.parking.lock.lease.deposit.get", r -> {
            sweep(r.st);
            GroundLock l = GroundLocks.lock(r);
            if (!l.lease) throw new Fail("isv.lease-closed", "该车位未开放租赁");
            return Reply.ok(r.st, "get_parking_lock_lease_deposit_response", o("lease_deposit", o("id", l.id,
                    "device_no", l.deviceNo, "expected_deposit", deposit(r.st, l), "lease_expense", l.leaseExpense,
                    "over_time_expense", overExpense(r.st, l.leaseExpense), "lease_state", state(r.st, l),
                    "lease_end_time", r.st.time(l.leaseEnd))));
        });
        m.put("slock.parking.lock.lease.order.create", r -> {
            User u = r.user();
            sweep(r.st);
            GroundLock l = GroundLocks.lock(r);
            if (l.owner == u) throw new Fail("isv.Owners cannot rent their own equipment", "业主无法租赁自己的设备");
            accountComplete(u);
            if (!l.lease || state(r.st, l) != 0) throw new Fail("isv.lease-closed", "该车位未开放租赁");
            if (pending(r.st, l) != null) throw new Fail("isv.The parking lock has been leased", "该车位已被预订");
            LeaseOrder o = new LeaseOrder();
            o.id = r.st.id();
            o.lock = l;
            o.tenant = u;
            o.owner = l.owner;
            o.expense = l.leaseExpense;
            o.overExpense = overExpense(r.st, l.leaseExpense);
            o.deposit = deposit(r.st, l);
            o.allowedEnd = l.leaseEnd;
            o.created = r.st.now();
            r.st.leaseOrders.put(o.id, o);
            return Reply.num(r.st, o.id);
        });
        m.put("slock.parking.lock.lease.order.cancel", r -> {
            LeaseOrder o = order(r, true, false);
            if (o.status != 0) throw new Fail("isv.order-cannot-cancel", "订单已失效，无法取消");
            o.status = 3;
            return Reply.num(r.st, 1);
        });
        m.put("slock.parking.lock.lease.order.get", r -> {
            LeaseOrder o;
            if (r.s("order_id") != null) {
                o = order(r, true, true);
            } else {
                // By device: its running order, for its tenant or owner.
                User u = r.user();
                sweep(r.st);
                o = running(r.st, GroundLocks.lock(r));
                if (o == null || (o.tenant != u && o.owner != u)) throw new Fail("isv.order-not-exist", "订单不存在");
            }
            return Reply.ok(r.st, "get_parking_lock_lease_order_response", o("lease_order", orderJson(r.st, o)));
        });
        m.put("slock.parking.lock.lease.order.list.get", r -> {
            // user_type 0 all, 1 as owner, 2 as tenant; status: a comma list; newest first.
            User u = r.user();
            sweep(r.st);
            int type = r.i("user_type", 0);
            List<String> statuses = r.s("status") == null ? null : Arrays.asList(r.s("status").replace(" ", "").split(","));
            List<JsonObject> rows = new ArrayList<>();
            List<LeaseOrder> all = new ArrayList<>(r.st.leaseOrders.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                LeaseOrder o = all.get(i);
                boolean mine = type == 1 ? o.owner == u : type == 2 ? o.tenant == u : o.owner == u || o.tenant == u;
                if (!mine || (statuses != null && !statuses.contains(String.valueOf(o.status)))) continue;
                double[] rent = rent(r.st, o);
                rows.add(o("order_id", String.valueOf(o.id), "owner_id", String.valueOf(o.owner.id), "user_id", o.tenant.id,
                        "statue", o.status, "device_no", o.lock.deviceNo, "device_name", o.lock.name,
                        "create_time", r.st.time(o.created), "lease_start_time", r.st.time(o.start),
                        "lease_end_time", r.st.time(o.end), "deposit", o.deposit, "total_rent_pay", money(rent[0] + rent[1]),
                        "real_name", o.tenant.realName, "mobile", o.tenant.mobile,
                        "contacts_name", o.owner.realName, "contacts_mobile", o.owner.mobile));
            }
            JsonObject body = Reply.list("lease_orders", "lease_order", r.page(rows));
            body.addProperty("total_item", rows.size());
            return Reply.ok(r.st, "get_lease_order_list_response", body);
        });
        m.put("slock.parking.lock.lease.over.order.set", r -> {
            // The tenant ends the lease; the lock must be raised first.
            LeaseOrder o = order(r, true, false);
            if (o.status != 1) throw new Fail("isv.order-not-leasing", "订单不在租赁中");
            if (o.lock.open) throw new Fail("isv.The order cannot be closed without a lock", "结束租赁前，请先将智能地锁上锁");
            settle(r.st, o, false);
            return Reply.num(r.st, 1);
        });
        m.put("slock.parking.lock.lease.close.order.set", r -> {
            // The owner closes the running order early.
            LeaseOrder o = order(r, false, true);
            if (o.status != 1) throw new Fail("isv.order-not-leasing", "订单不在租赁中");
            settle(r.st, o, true);
            return Reply.num(r.st, 1);
        });
        m.put("chenggou.trade.pay.generate", r -> {
            // A pay order for an unpaid lease order (id); onlinemoney must be its deposit.
            LeaseOrder o = r.st.leaseOrders.get(r.i("id", 0));
            User u = r.user();
            sweep(r.st);
            if (o == null || o.tenant != u) throw new Fail("isv.order-not-exist", "订单不存在");
            if (o.status != 0) throw new Fail("isv.order-not-payable", "订单已失效，请重新下单");
            double money;
            try {
                money = Double.parseDouble(r.need("onlinemoney", "缺少支付金额"));
            } catch (NumberFormatException e) {
                throw new Fail("isv.invalid-money", "支付金额不正确");
            }
            if (Math.abs(money - o.deposit) > 0.005) throw new Fail("isv.invalid-money", "支付金额不正确");
            for (PayOrder p : r.st.payOrders.values()) if (p.lease == o) return Reply.str(r.st, p.orderNo);
            PayOrder p = new PayOrder();
            p.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(r.st.now())) + o.id;
            p.subject = "车位租赁押金-" + o.lock.name;
            p.user = u;
            p.money = o.deposit;
            p.lease = o;
            r.st.payOrders.put(p.orderNo, p);
            return Reply.str(r.st, p.orderNo);
        });
        m.put("yun.pay.alipay.app.payparameter.get", r -> {
            // order_info: the Alipay order string (key=value&..., values URL-encoded, biz_content JSON).
            PayOrder p = payable(r, r.s("id"));
            String biz = o("out_trade_no", p.orderNo, "total_amount", String.format("%.2f", p.money),
                    "subject", p.subject, "product_code", "QUICK_MSECURITY_PAY").toString();
            // The string declares sign_type=RSA2, which Alipay checks as a Base64 SHA256withRSA
            // signature made with the app's private key; this stub appends the 32-character
            // upper-case MD5 hex from sign() instead.
            String info = "app_id=lockapi&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + enc(r.st.time(r.st.now())) + "&version=1.0";
            return Reply.ok(r.st, "get_alipay_app_pay_parameter_response", o("alipay_app_pay_parameter",
                    o("alipay_getway", "https://openapi.alipay.com/gateway.do", "order_info", info + "&sign=" + sign(info))));
        });
        m.put("yun.pay.alipay.app.signature.verify", r -> {
            // 1 only when the pay order named by alipayouttradeno is the caller's and paid.
            User u = r.user();
            PayOrder p = r.st.payOrders.get(r.need("alipayouttradeno", "缺少订单号"));
            return Reply.num(r.st, p != null && p.user == u && p.paid ? 1 : 0);
        });
        m.put("chenggou.pay.weixin.unifiedorder", r -> {
            PayOrder p = own(r, r.s("id"));
            JsonObject res = o("return_code", "SUCCESS", "return_msg", "OK", "appid", "lockapi", "mch_id", "lockapi",
                    "nonce_str", Long.toHexString(r.st.rnd.nextLong()), "trade_type", r.s("tradetype"));
            sweep(r.st);
            if (p.paid || p.lease.status != 0) {
                res.addProperty("result_code", "FAIL");
                res.addProperty("err_code", p.paid ? "ORDERPAID" : "ORDERCLOSED");
                res.addProperty("err_code_des", p.paid ? "该订单已支付" : "订单已关闭");
            } else {
                p.prepayId = "wx" + Long.toHexString(r.st.rnd.nextLong());
                res.addProperty("result_code", "SUCCESS");
                res.addProperty("prepay_id", p.prepayId);
            }
            // WeChat Pay's MD5 sign is taken over the fields sorted as key=value pairs joined by
            // '&' with the merchant key appended; this stub hashes the JSON text of res, with no
            // key.
            res.addProperty("sign", sign(res.toString()));
            return Reply.ok(r.st, "weixin_nnifiedorder_response", o("unifiedorder_result", res));
        });
        m.put("yun.pay.weixin.apppayparm.generate", r -> {
            User u = r.user();
            String prepay = r.need("prepayid", "缺少预支付单号");
            for (PayOrder p : r.st.payOrders.values()) {
                if (!prepay.equals(p.prepayId) || p.user != u) continue;
                JsonObject res = o("app_id", "lockapi", "partner_id", "lockapi", "prepay_id", prepay,
                        "weixin_package", "Sign=WXPay", "nonce_str", Long.toHexString(r.st.rnd.nextLong()),
                        "time_stamp", String.valueOf(r.st.now() / 1000));
                res.addProperty("sign", sign(res.toString()));
                return Reply.ok(r.st, "generate_app_pay_parm_response", o("app_pay_result", res));
            }
            throw new Fail("isv.prepay-not-exist", "预支付单不存在");
        });
        m.put("yun.baidu.nearby.list.get", Leases::nearby);
    }

    // ---- lease service

    /**
     * is_open_lease=false closes the lease service. is_open_lease=true without lease_expense checks
     * whether the owner may open it (is_first_open_lease: the owner never opened a lease, else the
     * lock's building, number and place must be set); with lease_expense and lease_end_time
     * ("yyyy.MM.dd HH:mm") it opens it.
     */
    private static JsonObject set(Req r) {
        User u = r.user();
        sweep(r.st);
        GroundLock l = GroundLocks.lock(r);
        if (l.owner != u) throw new Fail("isv.not-owner", "只有设备所有人可以设置");
        if (!"true".equals(r.s("is_open_lease"))) {
            if (running(r.st, l) != null) throw new Fail("isv.The lease order exists and cannot be closed", "设备正在出租，无法关闭租赁服务");
            if (pending(r.st, l) != null) throw new Fail("isv.There is an unpaid lease order that cannot be closed", "有待支付的租赁订单，暂无法关闭");
            l.lease = false;
            return leaseReply(r.st, false);
        }
        accountComplete(u);
        if (l.open) throw new Fail("isv.The parking lock is lowered", "地锁已降下，不可进行该操作");
        if (running(r.st, l) != null || pending(r.st, l) != null) throw new Fail("isv.The parking lock has been leased", "该车位正在出租");
        boolean first = true;
        for (GroundLock k : r.st.groundLocks.values()) if (k.owner == u && k.leased) first = false;
        if (r.s("lease_expense") == null) {
            if (!first) lockComplete(l);
            return leaseReply(r.st, first);
        }
        lockComplete(l);
        double expense;
        try {
            expense = money(Double.parseDouble(r.s("lease_expense")));
        } catch (NumberFormatException e) {
            throw new Fail("isv.invalid-parameter:lease_expense", "租金格式不正确");
        }
        if (expense <= 0) throw new Fail("isv.invalid-expense", "租金不能设置为0");
        if (expense > 9999) throw new Fail("isv.invalid-expense", "租金最大限制为9999元");
        long end = parseTime(r.need("lease_end_time", "请选择开放租赁时间"));
        if (end <= r.st.now()) throw new Fail("isv.invalid-end-time", "结束时间不能早于当前时间");
        l.leaseExpense = expense;
        l.leaseEnd = end;
        l.lease = true;
        l.leased = true;
        return leaseReply(r.st, first);
    }

    private static JsonObject leaseReply(Store st, boolean first) {
        return Reply.ok(st, "set_parking_lock_lease_response", o("result", 1, "is_first_open_lease", String.valueOf(first)));
    }

    private static void accountComplete(User u) {
        if (empty(u.realName) || empty(u.sex)) throw new Fail("isv.Incomplete account information", "请先完善姓名与性别信息");
    }

    private static void lockComplete(GroundLock l) {
        if (empty(l.name) || empty(l.placeName) || empty(l.parkingFloor) || empty(l.parkingNo) || empty(l.address)
                || empty(l.latitude) || empty(l.longitude))
            throw new Fail("isv.Incomplete ground lock information", "请先完善车位信息");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long parseTime(String s) {
        for (String pattern : new String[]{"yyyy.MM.dd HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            try {
                return f.parse(s).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        throw new Fail("isv.invalid-parameter:lease_end_time", "时间格式不正确");
    }

    // ---- sums

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static double setting(Store st, String k) {
        return st.leaseSetting.get(k).getAsDouble();
    }

    /** Overtime hourly rent: rent + overdue_fee (type 1), else rent * overdue_fee %. */
    static double overExpense(Store st, double expense) {
        double fee = setting(st, "overdue_fee");
        return money(setting(st, "overdue_fee_type") == 1 ? expense + fee : expense * fee / 100);
    }

    static double deposit(Store st, GroundLock l) {
        double hours = Math.ceil(Math.max(0, l.leaseEnd - st.now()) / (double) HOUR);
        double d = Math.ceil(money(hours * l.leaseExpense + overExpense(st, l.leaseExpense) * setting(st, "overdue_hour")));
        return Math.min(d, setting(st, "max_deposit"));
    }

    /** {rent within the lease end, overtime rent} of an order up to its end (or now while it runs). */
    static double[] rent(Store st, LeaseOrder o) {
        if (o.status == 2) return new double[]{o.rent, o.overRent};
        if (o.status != 1) return new double[]{0, 0};
        return bill(o, st.now());
    }

    private static double[] bill(LeaseOrder o, long end) {
        long hours = Math.max(1, (long) Math.ceil((end - o.start) / (double) HOUR));
        long over = Math.min(hours, (long) Math.ceil(Math.max(0, end - o.allowedEnd) / (double) HOUR));
        double rent = Math.min(money((hours - over) * o.expense), o.deposit);
        double overRent = Math.min(money(over * o.overExpense), money(o.deposit - rent));
        return new double[]{rent, overRent};
    }

    private static void settle(Store st, LeaseOrder o, boolean byOwner) {
        long now = st.now();
        double[] rent = byOwner && now - o.start < HOUR ? new double[]{0, 0} : bill(o, now);
        o.end = now;
        o.rent = rent[0];
        o.overRent = rent[1];
        o.income = money((rent[0] + rent[1]) * (1 - setting(st, "administrative_fee")));
        o.status = 2;
        if (o.income > 0) st.book(o.owner, o.income, "车位租金收入-" + o.lock.name);
    }

    // ---- orders

    /** Cancels unpaid orders older than close_order_time. */
    static void sweep(Store st) {
        long limit = (long) (setting(st, "close_order_time") * 1000);
        for (LeaseOrder o : st.leaseOrders.values()) if (o.status == 0 && st.now() - o.created > limit) o.status = 3;
    }

    static LeaseOrder running(Store st, GroundLock l) {
        for (LeaseOrder o : st.leaseOrders.values()) if (o.lock == l && o.status == 1) return o;
        return null;
    }

    private static LeaseOrder pending(Store st, GroundLock l) {
        for (LeaseOrder o : st.leaseOrders.values()) if (o.lock == l && o.status == 0) return o;
        return null;
    }

    static int state(Store st, GroundLock l) {
        if (running(st, l) != null) return 1;
        return l.lease && st.now() >= l.leaseEnd ? 2 : 0;
    }

    /** The order named by order_id, for its tenant and/or owner. */
    private static LeaseOrder order(Req r, boolean tenant, boolean owner) {
        User u = r.user();
        sweep(r.st);
        LeaseOrder o = r.st.leaseOrders.get(r.i("order_id", 0));
        if (o == null || !((tenant && o.tenant == u) || (owner && o.owner == u))) throw new Fail("isv.order-not-exist", "订单不存在");
        return o;
    }

    /** Called by LockApiServer.markPaid: a paid deposit starts its lease order if still unpaid. */
    static void paid(Store st, PayOrder p) {
        sweep(st);
        p.paid = true;
        if (p.lease != null && p.lease.status == 0) {
            p.lease.status = 1;
            p.lease.start = st.now();
        }
    }

    private static PayOrder own(Req r, String orderNo) {
        User u = r.user();
        PayOrder p = orderNo == null ? null : r.st.payOrders.get(orderNo);
        if (p == null || p.user != u) throw new Fail("isv.pay-order-not-exist", "支付订单不存在");
        return p;
    }

    private static PayOrder payable(Req r, String orderNo) {
        PayOrder p = own(r, orderNo);
        sweep(r.st);
        if (p.paid) throw new Fail("isv.order-paid", "订单已支付");
        if (p.lease != null && p.lease.status != 0) throw new Fail("isv.order-not-payable", "订单已失效，请重新下单");
        return p;
    }

    private static JsonObject orderJson(Store st, LeaseOrder o) {
        double[] rent = rent(st, o);
        GroundLock l = o.lock;
        return o("id", o.id, "order_id", o.id, "user_id", o.tenant.id, "owner_id", o.owner.id, "device_no", l.deviceNo,
                "create_tiem", st.time(o.created), "status", o.status, "lease_star_time", st.time(o.start),
                "lease_end_time", st.time(o.end), "rent_pay", rent[0], "over_time_pay", rent[1],
                "total_rent_pay", money(rent[0] + rent[1]), "deposit", o.deposit,
                "return_deposit", o.status == 2 ? money(o.deposit - rent[0] - rent[1]) : 0, "owner_income", o.income,
                "real_name", o.tenant.realName, "mobile", o.tenant.mobile,
                "contacts_name", o.owner.realName, "contacts_mobile", o.owner.mobile,
                "lease_info", o("id", l.id, "device_no", l.deviceNo, "expected_deposit", (int) o.deposit,
                        "lease_expense", o.expense, "over_time_expense", o.overExpense, "lease_state", state(st, l),
                        "lease_end_time", st.time(o.allowedEnd)));
    }

    // ---- nearby

    /**
     * Locks open for lease (lease_state 0, no order waiting) within radius metres (default 5000) of
     * latitude/longitude, nearest first; key_words, min_price/max_price (hourly rent) and hour (open
     * hours left at least) narrow them.
     */
    private static JsonObject nearby(Req r) {
        sweep(r.st);
        double lat = number(r, "latitude", null), lng = number(r, "longitude", null);
        double radius = number(r, "radius", (double) DEFAULT_RADIUS);
        Double min = r.s("min_price") == null ? null : number(r, "min_price", null);
        Double max = r.s("max_price") == null ? null : number(r, "max_price", null);
        Double hour = r.s("hour") == null ? null : number(r, "hour", null);
        String words = r.s("key_words");
        List<JsonObject> rows = new ArrayList<>();
        for (GroundLock l : r.st.groundLocks.values()) {
            if (!l.lease || state(r.st, l) != 0 || pending(r.st, l) != null || empty(l.latitude) || empty(l.longitude)) continue;
            double la = Double.parseDouble(l.latitude), lo = Double.parseDouble(l.longitude);
            int distance = (int) distance(lat, lng, la, lo);
            if (distance > radius) continue;
            if (min != null && l.leaseExpense < min || max != null && l.leaseExpense > max) continue;
            if (hour != null && l.leaseEnd - r.st.now() < hour * HOUR) continue;
            if (words != null && !matches(words, l.name, l.placeName, l.address, l.province, l.city, l.area)) continue;
            rows.add(o("id", l.id, "title", l.name, "latitude", la, "longitude", lo, "province", l.province,
                    "city", l.city, "district", l.area, "place_name", l.placeName, "parking_floor", l.parkingFloor,
                    "parking_no", l.parkingNo, "address", l.address, "lease_end_time", r.st.time(l.leaseEnd),
                    "lease_expense", l.leaseExpense, "device_no", l.deviceNo, "distance", distance));
        }
        rows.sort((a, b) -> a.get("distance").getAsInt() - b.get("distance").getAsInt());
        return Reply.ok(r.st, "baidu_nearby_list_response", Reply.list("nearby_list", "nearby", rows));
    }

    private static boolean matches(String words, String... texts) {
        for (String t : texts) if (t != null && t.contains(words)) return true;
        return false;
    }

    private static double number(Req r, String k, Double def) {
        if (r.s(k) == null) {
            if (def == null) throw new Fail("isv.missing-parameter:" + k, "缺少参数：" + k);
            return def;
        }
        try {
            return Double.parseDouble(r.s(k));
        } catch (NumberFormatException e) {
            throw new Fail("isv.invalid-parameter:" + k, "参数格式不正确：" + k);
        }
    }

    /** Great-circle (haversine) distance in metres, the same as the map stand-in's DistanceUtil. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // ---- signing

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's signature: MD5 of the signed text, upper-case hex. */
    private static String sign(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
