// Stands in for the app server's profile and settings methods: cities, feedback, managed devices, Alipay, wallet, uploads.
package com.synovex.lockapi;

import com.google.gson.JsonObject;
import com.synovex.lockapi.Reply.Fail;
import com.synovex.lockapi.Reply.Handler;
import com.synovex.lockapi.Reply.Req;
import com.synovex.lockapi.Store.Alipay;
import com.synovex.lockapi.Store.BalanceRecord;
import com.synovex.lockapi.Store.City;
import com.synovex.lockapi.Store.DoorLock;
import com.synovex.lockapi.Store.GroundLock;
import com.synovex.lockapi.Store.Member;
import com.synovex.lockapi.Store.OpenRecord;
import com.synovex.lockapi.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.synovex.lockapi.Reply.o;

final class Profile {
    private Profile() {
    }

    static void register(Map<String, Handler> m) {
        m.put("chenggou.city.list.get", r -> {
            int parent = r.i("parentid", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (City c : r.st.cities) {
                if (c.parentId != parent) continue;
                int next = 0;
                for (City k : r.st.cities) if (k.parentId == c.id) next++;
                rows.add(o("id", c.id, "parent_id", c.parentId, "name", c.name, "sort", rows.size(), "state", 1, "next_level_count", next));
            }
            JsonObject body = Reply.list("cities", "city", r.page(rows));
            body.addProperty("total_item", rows.size());
            return Reply.ok(r.st, "get_cities_response", body);
        });
        m.put("tordero.site.ask.question", r -> {
            User u = r.user();
            r.st.questions.add(new String[]{String.valueOf(u.id), r.need("content", "请描述您遇到的问题"),
                    r.need("phone", "请写下您的联系方式"), r.s("images"), r.st.time(r.st.now())});
            return Reply.num(r.st, r.st.questions.size());
        });
        m.put("slock.user.manage.devices.get", r -> {
            // The locks the caller owns, door locks (device_type 0) then ground locks (1).
            User u = r.user();
            List<JsonObject> rows = new ArrayList<>();
            for (DoorLock l : r.st.doorLocks.values()) {
                if (l.owner != u) continue;
                JsonObject o = o("device_type", 0, "device_no", l.deviceNo, "device_name", l.name,
                        "province", l.province, "city", l.city, "area", l.area, "last_open_time", lastOpen(r.st, l.deviceNo));
                counts(o, l.members);
                rows.add(o);
            }
            for (GroundLock l : r.st.groundLocks.values()) {
                if (l.owner != u) continue;
                JsonObject o = o("device_type", 1, "device_no", l.deviceNo, "device_name", l.name,
                        "province", l.province, "city", l.city, "area", l.area, "place_name", l.placeName,
                        "parking_floor", l.parkingFloor, "parking_no", l.parkingNo, "last_open_time", lastOpen(r.st, l.deviceNo));
                counts(o, l.members);
                rows.add(o);
            }
            return Reply.ok(r.st, "get_user_manage_device_list_response", Reply.list("user_manage_devices", "user_manage_device", rows));
        });
        m.put("slock.user.manage.open.record.devices.get", r -> {
            // Open records of the locks the caller owns, newest first; device_type narrows them.
            User u = r.user();
            int type = r.i("device_type", -1);
            List<JsonObject> rows = new ArrayList<>();
            for (int i = r.st.records.size() - 1; i >= 0; i--) {
                OpenRecord rec = r.st.records.get(i);
                if (type >= 0 && rec.deviceType != type) continue;
                User owner;
                String name;
                List<Member> members;
                if (rec.deviceType == 0) {
                    DoorLock l = r.st.doorLocks.get(rec.deviceNo);
                    owner = l.owner;
                    name = l.name;
                    members = l.members;
                } else {
                    GroundLock l = r.st.groundLocks.get(rec.deviceNo);
                    owner = l.owner;
                    name = l.name;
                    members = l.members;
                }
                if (owner != u) continue;
                Member mb = Store.member(members, rec.user);
                rows.add(o("id", rec.id, "device_no", rec.deviceNo, "device_name", name, "device_type", rec.deviceType,
                        "user_id", rec.user.id, "mobile", rec.user.mobile, "real_name", rec.user.realName,
                        "relationship", mb == null ? null : mb.relationship, "member_type", mb == null ? -1 : mb.type,
                        "create_time", r.st.time(rec.time)));
            }
            return Reply.ok(r.st, "get_user_open_record_device_list_response", Reply.list("open_record_devices", "open_record_device", r.page(rows)));
        });
        m.put("yun.user.alipay.info.get", r -> {
            User u = r.user();
            Alipay a = u.alipay;
            return Reply.ok(r.st, "get_alipay_info_response", o("alipay_info",
                    a == null ? null : o("id", a.id, "user_id", u.id, "name", a.name, "account", a.account)));
        });
        m.put("yun.user.alipay.info.add", r -> {
            User u = r.user();
            if (u.alipay != null) throw new Fail("isv.alipay-exist", "已绑定支付宝，请修改");
            Alipay a = alipay(r, new Alipay());
            a.id = r.st.id();
            u.alipay = a;
            return Reply.num(r.st, a.id);
        });
        m.put("yun.user.alipay.info.update", r -> {
            User u = r.user();
            if (u.alipay == null) throw new Fail("isv.alipay-not-exist", "尚未绑定支付宝");
            alipay(r, u.alipay);
            return Reply.num(r.st, 1);
        });
        m.put("slock.user.apply.withdrawal.add", r -> {
            User u = r.user();
            double money;
            try {
                money = Double.parseDouble(r.need("money", "请输入提现金额"));
            } catch (NumberFormatException e) {
                throw new Fail("isv.invalid-money", "提现金额不正确");
            }
            if (u.alipay == null) throw new Fail("isv.alipay-not-exist", "请先绑定支付宝");
            if (money < 1) throw new Fail("isv.invalid-money", "提现金额不能少于1元");
            if (money > u.money) throw new Fail("isv.balance-not-enough", "提现金额超过可用余额");
            return Reply.num(r.st, r.st.book(u, -money, "提现到支付宝" + u.alipay.account).id);
        });
        m.put("tordero.pay.payaccount.balance.list.get", r -> {
            User u = r.user();
            List<JsonObject> rows = new ArrayList<>();
            for (int i = r.st.balance.size() - 1; i >= 0; i--) {
                BalanceRecord b = r.st.balance.get(i);
                if (b.user != u) continue;
                rows.add(o("id", b.id, "pay_account_id", u.id, "money", b.money, "balance", b.balance,
                        "direction", b.direction, "income_transfer", b.direction == 1 ? b.money : 0,
                        "expenditure_transfer", b.direction == 2 ? b.money : 0, "detail", b.detail,
                        "has_used", 0, "related_pay_account_id", 0, "trade_no", "T" + b.id, "create_time", r.st.time(b.time)));
            }
            JsonObject body = Reply.list("pay_account_balance_list", "pay_account_balance", r.page(rows));
            body.addProperty("total_item", rows.size());
            body.addProperty("money_total", u.money);
            return Reply.ok(r.st, "get_pay_account_record_list_response", body);
        });
    }

    /** A multipart upload: an avatar when the method name contains "avatar", else a single image. */
    static JsonObject upload(Req r) {
        User u = r.user();
        if (r.file == null || r.file.length == 0) throw new Fail("isv.missing-file", "没有上传文件");
        String ext = "";
        if (r.fileName != null && r.fileName.matches(".*\\.[A-Za-z0-9]{1,5}")) ext = r.fileName.substring(r.fileName.lastIndexOf('.'));
        int id = r.st.id();
        String name = id + ext.toLowerCase();
        r.st.files.put(name, r.file);
        String url = r.srv.base() + "files/" + name;
        String method = r.s("method");
        if (method != null && method.contains("avatar")) {
            u.avatar = url;
            return Reply.ok(r.st, "modify_avatar_response", o("url", url, "bool_result", "true"));
        }
        return Reply.ok(r.st, "upload_image_response", o("file_id", id, "file_url", url));
    }

    private static Alipay alipay(Req r, Alipay a) {
        String name = r.need("name", "请输入真实姓名");
        String account = r.need("account", "请输入支付宝账号");
        r.st.useCode(r.user().mobile, r.s("vcode"));
        a.name = name;
        a.account = account;
        return a;
    }

    private static String lastOpen(Store st, String deviceNo) {
        for (int i = st.records.size() - 1; i >= 0; i--)
            if (st.records.get(i).deviceNo.equals(deviceNo)) return st.time(st.records.get(i).time);
        return "";
    }

    private static void counts(JsonObject o, List<Member> members) {
        int family = 0, visitors = 0;
        for (Member mb : members) {
            // family: 2 on door locks, 3 on ground locks (see GroundLocks)
            if (mb.type == 2 || mb.type == 3) family++;
            if (mb.type == 1) visitors++;
        }
        o.addProperty("family_count", family);
        o.addProperty("visitor_count", visitors);
    }
}
