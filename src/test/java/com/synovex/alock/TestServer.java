package com.synovex.alock;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.bj.baselibrary.base.BaseApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synovex.lockapi.LockApiServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * The server stand-in for the app's tests: started on a free port, the app and the VOD upload stand-in pointed at it.
 */
public final class TestServer {
    public static LockApiServer server;

    private TestServer() {
    }

    public static void start() throws Exception {
        server = LockApiServer.start(0);
        System.setProperty(MyApp.SERVER_URL_PROPERTY, server.url());
        System.setProperty(VODSVideoUploadClientImpl.VOD_URL_PROPERTY, server.base() + "vod/upload");
    }

    public static void stop() {
        server.stop();
        System.clearProperty(MyApp.SERVER_URL_PROPERTY);
        System.clearProperty(VODSVideoUploadClientImpl.VOD_URL_PROPERTY);
    }

    /** Posts method with the session and key/value pairs, as the app does; the reply's JSON. */
    public static JsonObject post(String session, String method, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder("method=" + method);
        if (session != null) {
            body.append("&session=").append(session);
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] == null) continue; // left out, as the app's form leaves null values out
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url()).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** The user id of the session's user. */
    public static String userId(String session) throws Exception {
        return post(session, "tordero.user.get").getAsJsonObject("get_user_response")
                .getAsJsonObject("user").get("user_id").getAsString();
    }

    /** Registers phone with password, as the register screen does. */
    public static void register(String phone, String password) throws Exception {
        post(null, "tordero.user.verificationcode.send", "target", phone);
        String code = server.codeSentTo(phone);
        post(null, "tordero.user.mobilephone.register", "phone", phone, "code", code,
                "password", password, "sync_login", "false");
    }

    /** Signs phone in with an SMS code (the account is made when new); the login reply. */
    private static JsonObject login(String phone) throws Exception {
        post(null, "chenggou.user.phone.sendlogincode", "mobilephone", phone);
        String code = server.codeSentTo(phone);
        return post(null, "chenggou.user.mobilephone.login", "phone", phone, "code", code)
                .getAsJsonObject("login_response");
    }

    /** Signs phone in; its session token. */
    public static String signIn(String phone) throws Exception {
        return login(phone).get("token").getAsString();
    }

    /** Signs phone in and caches session, user id and flag as the sign-in screen does; the session. */
    public static String signInApp(String phone) throws Exception {
        JsonObject login = login(phone);
        BaseApplication.getACache().put("token_id", login.get("token").getAsString());
        BaseApplication.getACache().put("user_id", login.get("user_id").getAsString());
        BaseApplication.getACache().put("login_flag", true);
        return login.get("token").getAsString();
    }
}
