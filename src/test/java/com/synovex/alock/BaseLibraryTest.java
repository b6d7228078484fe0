/*
 * Checks two pieces the screens build on: the base activity's post call and the tag-routed event
 * bus. post is tested against a local HTTP server with one route. That server records the last
 * request body and answers every request with the same login reply. It starts on a free port once
 * for the class, and its URL reaches the app through a system property before any activity is
 * built.
 */
package com.synovex.alock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bj.baselibrary.base.BaseApplication;
import com.bj.baselibrary.http.HttpCallback;
import com.synovex.alock.activity.login.UserLoginActivity;
import com.synovex.alock.bean.UserResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {
    private static HttpServer server;
    private static String lastBody;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the OS choose a free port; the real port is read back from getAddress when
        // the URL property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[4096];
            // Reads the form body to its end; read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // The whole body is URL-decoded at once, so the fields can be compared below as plain
            // key=value strings.
            lastBody = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
            // The reply is the same whatever method is called, so the test checks only the request
            // fields and how the reply is parsed.
            byte[] reply = "{\"login_response\":{\"token\":\"t-1\",\"user_id\":\"7\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // This must be set before the activity below is built, because the app reads its server
        // URL from this property.
        System.setProperty(MyApp.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/router/call/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty(MyApp.SERVER_URL_PROPERTY);
    }

    @Test
    public void postSendsTheCommonFieldsAndParsesTheReplyIntoTheCallbackType() throws Exception {
        // Puts a session token in the cache under the base library's token key, so post is
        // expected to send it as the session field.
        BaseApplication.getACache().put(BaseApplication.getTokenTag(), "session-1");
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        final UserResponse[] got = new UserResponse[1];
        Map<String, String> params = new HashMap<>();
        params.put("username", "13800000000");
        // post is expected to add the common fields to params and pass the reply, parsed into the
        // callback's type, to success; error fails the test.
        activity.post("tordero.user.login", params, new HttpCallback<UserResponse>() {
            @Override
            public void success(UserResponse userResponse) {
                got[0] = userResponse;
            }

            @Override
            public void error(String msg) {
                throw new AssertionError(msg);
            }
        });
        // The reply arrives asynchronously, so the main looper is run until success has stored it.
        Waits.until(() -> got[0] != null);

        // The order of the form fields is not fixed, so the check is that the fields are
        // contained, not that the strings are equal.
        List<String> fields = Arrays.asList(lastBody.split("&"));
        assertTrue(fields.containsAll(Arrays.asList("method=tordero.user.login", "app_version=1.0",
                "app_type=Android", "session=session-1", "username=13800000000")));
        assertEquals("t-1", got[0].getLogin_response().getToken());
    }

    /**
     * Subscribers are matched by tag and parameter type: scan receives only strings posted as
     * "scanResult", and state receives only ints posted as "ground_lock_state".
     */
    public static class Listener {
        final List<Object> received = new ArrayList<>();

        @Subscriber(tag = "scanResult")
        public void scan(String text) {
            received.add(text);
        }

        @Subscriber(tag = "ground_lock_state")
        public void state(int state) {
            received.add(state);
        }
    }

    @Test
    public void eventBusPostReachesOnlyTheSubscribersOfItsTag() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        EventBus.getDefault().post("code-1", "scanResult");
        EventBus.getDefault().post(4, "ground_lock_state");
        // A post to a tag nobody subscribes to reaches no one, and the post after unregister must
        // not arrive either, so the listener ends with exactly two events in the order they were
        // posted.
        EventBus.getDefault().post("other", "refresh");
        EventBus.getDefault().unregister(listener);
        EventBus.getDefault().post("late", "scanResult");
        assertEquals(Arrays.<Object>asList("code-1", 4), listener.received);
    }
}
