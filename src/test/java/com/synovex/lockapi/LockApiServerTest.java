package com.synovex.lockapi;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The server rules the account jobs rest on, through HTTP form posts. */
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
}
