/*
 * Drives the message screens end to end. Users and messages are set up by posting straight to the
 * test server. The app is then signed in and walked from home through the profile screen into the
 * message list and a chat. Results are checked both on screen and by querying the server. The row,
 * dialog, toast and typing helpers come from ProfileJobsTest, and each test uses its own phone
 * numbers so data one test leaves on the server does not collide with another's.
 */
package com.synovex.alock;

import static com.synovex.alock.ProfileJobsTest.dialog;
import static com.synovex.alock.ProfileJobsTest.laidOut;
import static com.synovex.alock.ProfileJobsTest.next;
import static com.synovex.alock.ProfileJobsTest.row;
import static com.synovex.alock.ProfileJobsTest.text;
import static com.synovex.alock.ProfileJobsTest.toast;
import static com.synovex.alock.ProfileJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bj.baselibrary.base.BaseApplication;
import com.google.gson.JsonArray;
import com.synovex.alock.activity.MainActivity;
import com.synovex.alock.activity.MyselfActivity;
import com.synovex.alock.activity.login.DoorWebViewActivity;
import com.synovex.alock.activity.login.UserLoginActivity;
import com.synovex.alock.activity.myinfo.MessageActivity;
import com.synovex.alock.activity.myinfo.MessageListActivity;
import com.synovex.alock.activity.myinfo.WebViewDoorAddFamilyActivity;
import com.synovex.alock.activity.myinfo.WebViewGroundAddVistorActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Message jobs from the app's start, signed in, through the profile screen's message row.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * The app's session from the last messages call; chats queries the server with it, so it is
     * valid only after messages has run.
     */
    private String session;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    /** Signs phone in (caching its user id as the sign-in screen does) and opens the message list from home. */
    private MessageListActivity messages(String phone) throws Exception {
        // The cache must hold the session before the sign-in screen starts, because that screen is
        // expected to move straight on to home.
        session = TestServer.signInApp(phone);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        MainActivity home = next(login, MainActivity.class).get();
        home.findViewById(R.id.iv_my).performClick();
        MyselfActivity myself = next(home, MyselfActivity.class).get();
        // Waits.tap lets enough app time pass for the screen's fast-tap guard before the message
        // row is tapped.
        Waits.tap(myself, R.id.cs_msg);
        return next(myself, MessageListActivity.class).get();
    }

    private static MessageActivity open(MessageListActivity list, String sender) throws Exception {
        // The chat is opened from the list row whose text matches the sender's display name.
        row(list, R.id.rv_all, sender).findViewById(R.id.rl_item).performClick();
        return next(list, MessageActivity.class).get();
    }

    /** Sends from this session to the user of that one. */
    private static void send(String from, String to, int type, String content, String ext) throws Exception {
        // The server's method and field names are used exactly as the server spells them. The
        // target is the recipient's user id, looked up from the recipient's session, and a null
        // ext is sent as an empty string.
        TestServer.post(from, "tordero.im.user.email.send.add", "target_user_id", TestServer.userId(to), "massage_type", "" + type,
                "content", content, "ext", ext == null ? "" : ext);
    }

    private static String request(String deviceNo, String phone) {
        // Builds the ext of a request message, carrying the device number and the asker's phone,
        // which the chat's buttons read back.
        return "{\"equipmentid_id\":\"" + deviceNo + "\",\"mobile\":\"" + phone + "\"}";
    }

    private JsonArray chats() throws Exception {
        // Unwraps the chat-list reply for the signed-in session; the tests use get(0) because the
        // owner has a single chat, the one with the asker.
        return TestServer.post(session, "tordero.im.user.email.chat.list.get").getAsJsonObject("get_user_email_chat_list_response")
                .getAsJsonObject("user_email_chats").getAsJsonArray("user_email_chat");
    }

    /** The activity started next, once one is. */
    private static Intent started(Activity from) throws Exception {
        // Starting the next screen can wait on a server reply, so the looper runs until an intent
        // is queued; getNextStartedActivity then removes it, so the next call waits for a new one.
        Waits.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void chatsAreListedReadAnsweredDeletedAndActedOn() throws Exception {
        // Server-side set-up: the owner adds a door lock, the asker sets a display name, and the
        // asker sends one plain text and one type-2 request that names that lock and the asker's
        // phone.
        String owner = TestServer.signIn("13800080061");
        TestServer.post(owner, "slock.door.lock.owner.add", "device_no", "DL20190003");
        String asker = TestServer.signIn("13800080062");
        TestServer.post(asker, "tordero.user.modify", "real_name", "李四");
        send(asker, owner, 1, "你好", null);
        send(asker, owner, 2, "李四申请成为家人", request("DL20190003", "13800080062"));

        MessageListActivity list = messages("13800080061");
        // The unread marker shows on the list row before the chat is opened.
        assertEquals(View.VISIBLE, row(list, R.id.rv_all, "李四").findViewById(R.id.iv_unread).getVisibility());
        MessageActivity chat = open(list, "李四");
        assertEquals("李四", text(chat, R.id.tv_nick));
        row(chat, R.id.rv_all, "你好");
        // Opening the chat is expected to mark its messages read on the server; this can land
        // after the screen shows, hence the wait.
        Waits.until(() -> chats().get(0).getAsJsonObject().get("no_read_count").getAsInt() == 0);

        type(chat, R.id.et_content, "好的");
        Waits.tap(chat, R.id.tv_send);
        // Deleting the owner's own reply hides its row (GONE) instead of removing it, and the
        // chat's last message on the server goes back to being the request.
        row(chat, R.id.rv_all, "好的").findViewById(R.id.iv_delete).performClick();
        Waits.until(() -> row(chat, R.id.rv_all, "好的").findViewById(R.id.rl_item).getVisibility() == View.GONE);
        assertEquals("李四申请成为家人", chats().get(0).getAsJsonObject().get("massage_content").getAsString());

        // The family button on a door-lock request passes the device number and phone from ext to
        // the add-family page.
        row(chat, R.id.rv_all, "李四申请成为家人").findViewById(R.id.tv_family).performClick();
        Intent add = started(chat);
        assertEquals(WebViewDoorAddFamilyActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("DL20190003", add.getStringExtra("equipmentid_id"));
        assertEquals("13800080062", add.getStringExtra("mobile"));

        // Two messages between two polls both show.
        send(asker, owner, 1, "在吗", null);
        send(asker, owner, 1, "回个话", null);
        row(chat, R.id.rv_all, "在吗");
        row(chat, R.id.rv_all, "回个话");
        // Back on the list, a long press opens a confirm dialog, and its OK deletes the whole chat
        // both on screen and on the server.
        chat.finish();
        row(list, R.id.rv_all, "李四").findViewById(R.id.rl_item).performLongClick();
        dialog().findViewById(R.id.tv_ok).performClick();
        Waits.until(() -> laidOut(list, R.id.rv_all).getAdapter().getItemCount() == 0);
        assertEquals(0, chats().size());
    }

    @Test
    public void accessRequestsCheckOwnershipThenMembership() throws Exception {
        // Set-up for three requests: one for the owner's door lock, which the asker already
        // belongs to; one for the owner's parking lock; and one for a door lock the asker owns.
        String owner = TestServer.signIn("13800080063");
        TestServer.post(owner, "slock.door.lock.owner.add", "device_no", "DL20190002");
        TestServer.post(owner, "slock.parking.lock.owner.add", "device_no", "AA:BB:CC:DD:EE:03");
        String asker = TestServer.signIn("13800080064");
        TestServer.post(asker, "tordero.user.modify", "real_name", "王五");
        TestServer.post(asker, "slock.door.lock.owner.add", "device_no", "DL20190004");
        // Makes the asker a member of the owner's door lock directly on the server, so the first
        // request finds an existing membership.
        TestServer.server.addDoorMember("DL20190002", "13800080064", 1, "123456", 0);
        send(asker, owner, 2, "王五申请门锁访客", request("DL20190002", "13800080064"));
        send(asker, owner, 3, "王五申请车位访客", request("AA:BB:CC:DD:EE:03", "13800080064"));
        send(asker, owner, 2, "王五申请别人的门锁", request("DL20190004", "13800080064"));

        MessageActivity chat = open(messages("13800080063"), "王五");
        // Already a visitor of the door lock: its settings page opens instead of add-visitor.
        row(chat, R.id.rv_all, "王五申请门锁访客").findViewById(R.id.tv_vistor).performClick();
        assertEquals(DoorWebViewActivity.class.getName(), started(chat).getComponent().getClassName());
        // Opening a lock's settings page is expected to cache that lock's device number under
        // user_equipmentid first.
        assertEquals("DL20190002", BaseApplication.getACache().getAsString("user_equipmentid"));

        // A type-3 request is for the parking lock; the asker is not a member of it, so the
        // add-visitor page opens with the asker's phone.
        row(chat, R.id.rv_all, "王五申请车位访客").findViewById(R.id.tv_vistor).performClick();
        Intent add = started(chat);
        assertEquals(WebViewGroundAddVistorActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("13800080064", add.getStringExtra("mobile"));

        // The named lock belongs to the asker, not the owner, so the app only shows the owner-only
        // toast and starts no screen.
        row(chat, R.id.rv_all, "王五申请别人的门锁").findViewById(R.id.tv_family).performClick();
        Waits.until(() -> "只有设备所有人可以设置".equals(toast()));
        assertTrue(shadowOf(chat).peekNextStartedActivity() == null);
    }
}
