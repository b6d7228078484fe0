// Stands in for the app server's account methods: codes, register, sign-in, profile, WeChat binding.
package com.synovex.lockapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.synovex.lockapi.Reply.Fail;
import com.synovex.lockapi.Reply.Handler;
import com.synovex.lockapi.Reply.Req;
import com.synovex.lockapi.Store.Session;
import com.synovex.lockapi.Store.User;

import java.util.Map;

import static com.synovex.lockapi.Reply.o;

final class Accounts {
    private Accounts() {
    }

    static void register(Map<String, Handler> m) {
        m.put("tordero.user.exist", r -> Reply.bool(r.st, r.st.byMobile(r.need("content", "请输入手机号")) != null));
        // The code goes to the phone only (LockApiServer.codeSentTo); the reply just says it was sent.
        m.put("tordero.user.verificationcode.send", r -> Reply.bool(r.st, r.st.sendCode(r.s("target") != null ? r.s("target") : r.s("user_flag")) != null));
        m.put("chenggou.user.phone.sendlogincode", r -> Reply.bool(r.st, r.st.sendCode(r.s("mobilephone")) != null));
        m.put("tordero.user.mobilephone.register", Accounts::register);
        m.put("tordero.user.login", r -> {
            User u = r.st.byMobile(r.s("username"));
            if (u == null || u.password == null || !u.password.equals(r.p.get("password")))
                throw new Fail("isv.login-failed", "用户名或密码错误");
            return loginReply(r, u, false);
        });
        m.put("chenggou.user.mobilephone.login", r -> {
            String phone = r.s("phone");
            Store.checkPhone(phone);
            r.st.useCode(phone, r.s("code"));
            User u = r.st.byMobile(phone);
            boolean first = u == null;
            if (first) {
                u = r.st.newUser(phone);
                u.realName = r.s("real_name");
                u.avatar = r.s("avatar");
            }
            return loginReply(r, u, first);
        });
        m.put("chenggou.user.password.reset", r -> {
            String phone = r.s("phone");
            User u = r.st.byMobile(phone);
            if (u == null) throw new Fail("isv.user-not-exist", "该手机号未注册");
            String pwd = checkPassword(r.s("password"));
            r.st.useCode(phone, r.s("code"));
            u.password = pwd;
            return Reply.bool(r.st, true);
        });
        m.put("tordero.user.get", r -> {
            User me = r.user();
            User u = me;
            if (r.s("user_id") != null) {
                u = r.st.users.get(r.i("user_id", 0));
                if (u == null) throw new Fail("isv.user-not-exist", "用户不存在");
            }
            return Reply.ok(r.st, "get_user_response", o("user", userJson(r.st, u, u == me)));
        });
        m.put("tordero.user.modify", r -> {
            User u = r.user();
            if (r.s("real_name") != null) u.realName = r.s("real_name");
            if (r.s("nick") != null) u.nick = r.s("nick");
            if (r.s("avatar") != null) u.avatar = r.s("avatar");
            if (r.s("ext") != null) u.ext = r.s("ext");
            if (r.s("is_male") != null) u.sex = "0".equals(r.s("is_male")) ? "女" : "男";
            return Reply.num(r.st, 1);
        });
        m.put("tordero.user.password.modify", r -> {
            User u = r.user();
            if (u.password == null || !u.password.equals(r.p.get("password")))
                throw new Fail("isv.password-error", "原密码错误");
            u.password = checkPassword(r.s("new_password"));
            return Reply.bool(r.st, true);
        });
        m.put("tordero.user.auth", r -> {
            // other_user_logged_in: a newer sign-in of the same user exists; login_record describes it.
            Session me = r.session();
            Session latest = r.st.latestSession(me.user);
            boolean other = latest != me;
            Session shown = other ? latest : me;
            JsonObject rec = o("client_info", shown.clientInfo, "device_id", shown.deviceId,
                    "login_time", r.st.time(shown.time), "login_type", shown.loginType);
            return Reply.ok(r.st, "user_auth_response", o("other_user_logged_in", String.valueOf(other),
                    "login_record", rec, "userid", String.valueOf(me.user.id), "username", me.user.mobile));
        });
        m.put("tordero.user.exit", r -> {
            r.st.sessions.remove(r.session().token);
            return Reply.num(r.st, 1);
        });
        m.put("tordero.oauth2.login", r -> {
            String type = r.need("oauth2type", "缺少授权类型");
            String id = r.need("oauthid", "缺少授权账号");
            User u = r.st.byOauth(type, id);
            boolean first = u == null;
            if (first) {
                // No account for this identity: user_id 0 sends the app to bind a phone.
                if ("true".equals(r.s("do_not_create_account")))
                    return Reply.ok(r.st, "oauth2_login_response", o("user_id", "0", "first_login", true));
                u = r.st.newUser(null);
                u.realName = r.s("realname");
                u.avatar = r.s("avatar");
                u.sex = "0".equals(r.s("is_male")) ? "女" : "男";
                u.oauth.put(type, new String[]{id, r.s("common_info"), r.st.time(r.st.now())});
            }
            Session s = r.st.login(u, r.s("deviceid"), r.s("clientinfo"), "oauth2");
            return Reply.ok(r.st, "oauth2_login_response", o("token", s.token, "user_id", String.valueOf(u.id), "first_login", first));
        });
        m.put("tordero.oauth2.user.bind", r -> {
            User u = r.user();
            String type = r.need("o_auth2_type", "缺少授权类型");
            String id = r.need("o_auth_id", "缺少授权账号");
            User other = r.st.byOauth(type, id);
            if (other != null && other != u) throw new Fail("isv.oauth-bound", "该微信已绑定其他账号");
            u.oauth.put(type, new String[]{id, r.s("common_info"), r.st.time(r.st.now())});
            return Reply.bool(r.st, true);
        });
        m.put("tordero.oauth2.user.unbind", r -> Reply.num(r.st, r.user().oauth.remove(r.need("o_auth2_type", "缺少授权类型")) != null ? 1 : 0));
        m.put("yun.device.initialization.info.create", r -> {
            Session s = r.session();
            s.pushData = r.s("outerdata");
            if (r.s("deviceid") != null) s.deviceId = r.s("deviceid");
            return Reply.num(r.st, 1);
        });
    }

    private static JsonObject register(Req r) {
        String phone = r.s("phone");
        Store.checkPhone(phone);
        if (r.st.byMobile(phone) != null) throw new Fail("isv.user-exist", "该手机号已注册，请直接登录");
        String pwd = checkPassword(r.s("password"));
        r.st.useCode(phone, r.s("code"));
        User u = r.st.newUser(phone);
        u.password = pwd;
        u.realName = r.s("real_name");
        u.avatar = r.s("avatar");
        // sync_login=false registers without signing in (no token).
        if ("false".equals(r.s("sync_login")))
            return Reply.ok(r.st, "login_response", o("user_id", String.valueOf(u.id), "first_login", true, "msg", "注册成功"));
        return loginReply(r, u, true);
    }

    private static JsonObject loginReply(Req r, User u, boolean first) {
        Session s = r.st.login(u, r.s("deviceid"), r.s("clientinfo"), r.s("logintype"));
        return Reply.ok(r.st, "login_response", o("token", s.token, "user_id", String.valueOf(u.id),
                "first_login", first, "msg", "登录成功"));
    }

    static String checkPassword(String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 12) throw new Fail("isv.invalid-password", "登录密码为6~12位");
        return pwd;
    }

    /** The user as get_user_response.user; the account fields only for the user themself. */
    static JsonObject userJson(Store st, User u, boolean self) {
        JsonObject o = o("user_id", u.id, "mobile", u.mobile, "real_name", u.realName, "nick", u.nick,
                "avatar", u.avatar, "sex", u.sex, "age", 0, "create_time", st.time(u.created));
        if (!self) return o;
        JsonArray oauth = new JsonArray();
        for (Map.Entry<String, String[]> e : u.oauth.entrySet())
            oauth.add(o("auth_type", e.getKey(), "auth_id", e.getValue()[0], "common_info", e.getValue()[1], "create_time", e.getValue()[2]));
        o.addProperty("ext", u.ext);
        o.addProperty("is_set_password", u.password != null);
        o.addProperty("money", u.money);
        o.addProperty("pay_account_id", u.id);
        o.addProperty("status", "1");
        o.add("oauth_info_list", o("oauth_info", oauth));
        return o;
    }
}
