/*
 * Drives the app's door-lock screens end to end under Robolectric. Each test signs a phone in
 * through TestServer, builds the real screens with Robolectric controllers, and follows the
 * Intents they start. The static setup seeds locks and memberships that all tests share. The
 * helpers fall into three groups: navigation (open, follow, back, home), lookups on the door-lock
 * tab's views, and clock control. later moves the main looper's virtual clock, and until polls a
 * condition while doing so, because server replies and the screens' delayed checks land only as
 * the looper runs. Every built screen is kept in opened and is torn down after each test. Tests
 * that change shared server settings put them back in finally blocks.
 */
package com.synovex.alock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bj.baselibrary.base.BaseApplication;
import com.google.gson.JsonObject;
import com.skateboard.zxinglib.CaptureActivity;
import com.synovex.alock.activity.MainActivity;
import com.synovex.alock.activity.doorLock.CallDoorLockOwnerActivity;
import com.synovex.alock.activity.doorLock.ScanActivity;
import com.synovex.alock.activity.login.UserLoginActivity;
import com.synovex.alock.activity.myinfo.MessageActivity;
import com.synovex.alock.fragment.DoorLockFragment;
import com.synovex.alock.utils.PreferenceUtil;
import com.synovex.alock.widget.dialog.VersionUpdateDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The home screen and door-lock jobs from the app's start, through the real screens and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorLockJobsTest {
    /**
     * Each role is its own account, so one test's memberships, owned locks and session changes
     * leave the other roles' lock lists as seeded.
     */
    static final String OWNER = "13910000001", OTHER_OWNER = "13910000002", VISITOR = "13910000003",
            NEWCOMER = "13910000004", ASKER = "13910000005", KICKED = "13910000006", RULES = "13910000007",
            LATE = "13910000008";

    /**
     * Runs once before any test, in this order: own posts as a session's user, so each phone is
     * signed in before it owns anything. OWNER joins DL20190001 before owning DL20190003, and the
     * home test expects DL20190003's name, 后门, on first load.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
        // OTHER_OWNER owns DL20190001 (auto-off 30 s); OWNER is family there, then owns DL20190003 (no auto-off).
        own(TestServer.signIn(OTHER_OWNER), "DL20190001", "前门", "123456");
        String owner = TestServer.signIn(OWNER);
        TestServer.server.addDoorMember("DL20190001", OWNER, 2, null, 0);
        own(owner, "DL20190003", "后门", "654321");
        // VISITOR and LATE are signed in once so that they exist before being added as members
        // below; the sessions returned here are discarded.
        for (String phone : new String[]{VISITOR, LATE}) TestServer.signIn(phone);
        TestServer.server.addDoorMember("DL20190001", VISITOR, 1, "112233", 0);
        // Both get the password 112233 that the keypad tests type, and they differ only in the
        // last argument. With the same password, VISITOR's keypad opens the lock, while LATE's is
        // expected to bring the lost-control dialog.
        TestServer.server.addDoorMember("DL20190001", LATE, 1, "112233", 1);
        // RULES is alone on DL20190004. One test expects this lock's tab to show failure, and
        // another expects the already-owner toast when RULES scans it.
        own(TestServer.signIn(RULES), "DL20190004", "车库", "111111");
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    /**
     * Adds the session's user as owner first, then sets the lock's display name and family
     * password, so the edit acts on a lock the user now owns; tests read the name back from
     * tv_lock_name.
     */
    private static void own(String session, String deviceNo, String name, String password) throws Exception {
        TestServer.post(session, "slock.door.lock.owner.add", "device_no", deviceNo);
        TestServer.post(session, "slock.door.lock.device.edit", "device_no", deviceNo, "device_name", name,
                "family_password", password);
    }

    /**
     * Every controller built by open, in build order, so that each can be torn down after the
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() throws Exception {
        // Lets 300 ms of pending work run first, so replies still in flight reach screens that
        // still exist.
        Waits.idleFor(300);
        for (ActivityController<?> c : opened) {
            try {
                // A screen the test already destroyed throws here and is skipped, such as the
                // closed home screen in the kicked-out test.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // finished already
            }
        }
    }

    /**
     * Reads the lock's server record with the app's cached session token, so it sees the lock as
     * the user last signed in by home sees it. Tests check is_open and area here to prove the
     * screens' requests reached the server.
     */
    private static JsonObject lock(String deviceNo) throws Exception {
        return TestServer.post(BaseApplication.getACache().getAsString("token_id"), "slock.door.lock.device.get",
                "device_no", deviceNo).getAsJsonObject("get_door_lock_device_response").getAsJsonObject("door_lock_device");
    }

    /**
     * setup drives the activity through create, start and resume and makes it visible, so the
     * returned screen already has its views; its controller is kept for teardown.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the screen that from starts next (once the server's reply has led there). */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T follow(Activity from) throws Exception {
        // Waits, moving the clock, until from has started something. getNextStartedActivity then
        // removes that Intent, so the next follow sees the following start. After a scan, the
        // first follow gets the scanner and the second gets the screen main starts with the scan's
        // result.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // The activity is built from the Intent itself, so the extras the app put in reach the new
        // screen.
        return open((Class<T>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** Returns to a screen left open underneath: it resumes. */
    private void back(Activity screen) {
        for (ActivityController<?> c : opened) {
            // Pausing and resuming runs the screen's onResume again as a return would; these
            // screens were never stopped, unlike in GroundLockJobsTest's back.
            if (c.get() == screen) c.pause().resume();
        }
    }

    /** The app's start, signed in: the sign-in screen forwards home. */
    private MainActivity home(String phone) throws Exception {
        // signInApp readies the session first, so the sign-in screen forwards to MainActivity by
        // itself and follow builds it; nothing is typed.
        TestServer.signInApp(phone);
        return follow(open(UserLoginActivity.class, null));
    }

    private static View door(MainActivity main) {
        // Finds the DoorLockFragment among the home screen's fragments and returns its root; the
        // test fails if that tab was never created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DoorLockFragment) return f.getView();
        }
        throw new AssertionError("no door-lock tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        // Checks only the view's own flag: a VISIBLE child inside a GONE parent still counts as
        // shown.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Runs the main looper's clock forward (the screens' delayed checks). */
    private static void later(long millis) {
        // With the paused looper, idleFor advances the virtual clock and runs every task due by
        // then, so postDelayed checks fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for cond, moving the main looper's clock 100 ms a step. */
    private static void until(Callable<Boolean> cond) throws Exception {
        // Each attempt first advances 100 ms of looper time, so replies posted to the main thread
        // run, and then evaluates cond; how many attempts are made is up to Waits.until.
        Waits.until(() -> {
            later(100);
            return cond.call();
        });
    }

    /** Taps the list row (city or lock item) showing name, once it is there. */
    private static void tapRow(ViewGroup list, String name) throws Exception {
        // The lambda may capture only effectively final locals, so the found row is passed out
        // through this one-element array.
        View[] row = new View[1];
        until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Every row must have a city_tv view; if two rows show the same name, the later
                // one wins.
                TextView t = list.getChildAt(i).findViewById(R.id.city_tv);
                if (name.equals(t.getText().toString())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].performClick();
    }

    /** Presses keys on the visitor keypad: digits, then "open" (position 11). */
    private static void keypad(View door, String digits) {
        RecyclerView keys = door.findViewById(R.id.rv_keybord);
        for (char c : digits.toCharArray()) {
            // Maps keys to adapter positions: '1' to '9' go to 0 to 8 and '0' goes to 10, so
            // position 9 is never pressed. For example, 112233 presses positions 0, 0, 1, 1, 2, 2,
            // then 11.
            keys.findViewHolderForAdapterPosition(c == '0' ? 10 : c - '1').itemView.performClick();
        }
        keys.findViewHolderForAdapterPosition(11).itemView.performClick();
    }

    private static void tapSpan(View textView, int index) {
        TextView t = (TextView) textView;
        ((Spanned) t.getText()).getSpans(0, t.length(), ClickableSpan.class)[index].onClick(t);
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void scan(MainActivity main, String code) {
        // Grants the camera, then queues the text the scanner will decode. It taps tv_scan while
        // the no-device panel shows and iv_add_lock otherwise. The typed-code test passes null and
        // drives the opened ScanActivity itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity.setNextText(code);
        door(main).findViewById(shown(door(main), R.id.rl_no_device) ? R.id.tv_scan : R.id.iv_add_lock).performClick();
    }

    /** A web page screen: its URL, and the script the app runs once the page has loaded. */
    private static String[] page(Activity a) {
        WebView web = a.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // The registered WebViewClient is told by hand that the last loaded URL has finished; the
        // screen then runs its script, and later(10) lets posted work run before the script is
        // read.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        later(10);
        return new String[]{shadow.getLastLoadedUrl(), shadow.getLastEvaluatedJavascript()};
    }

    private static Object bridge(Activity a) {
        // The object the screen registered under the name lopApp, which page scripts call.
        return shadowOf((WebView) a.findViewById(R.id.webview)).getJavascriptInterface("lopApp");
    }

    private static void call(Object target, String method) throws Exception {
        // getMethod finds public no-argument methods only. setAccessible lets invoke reach a
        // public method declared in a bridge class that is not itself public.
        Method m = target.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(target);
    }

    @Test
    public void homeListsTheLocksConnectsToTheFirstAndSwitchesLock() throws Exception {
        MainActivity main = home(OWNER);
        ViewPager pager = main.findViewById(R.id.vp_view);
        assertEquals("门锁", pager.getAdapter().getPageTitle(0));
        assertEquals("地锁", pager.getAdapter().getPageTitle(1));
        View door = door(main);
        until(() -> shown(door, R.id.rl_open));
        assertEquals("后门", text(door, R.id.tv_lock_name));
        // The hotline number is cached in ACache during the app's start, before this test reads
        // it.
        assertEquals("400-800-1234", BaseApplication.getACache().getAsString("hotline"));

        door.findViewById(R.id.tv_lock_name).performClick();
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_device), "前门");
        assertEquals("前门", text(door, R.id.tv_lock_name));
        until(() -> shown(door, R.id.rl_open));

        // A MainActivity started with the extra id 1 shows page 1, the ground-lock tab.
        MainActivity groundTab = open(MainActivity.class, new Intent().putExtra("id", 1));
        assertEquals(1, ((ViewPager) groundTab.findViewById(R.id.vp_view)).getCurrentItem());
    }

    @Test
    public void ownerOpensSeesTheCountdownAndClosesAndVisitorOpensWithThePassword() throws Exception {
        View door = door(home(OTHER_OWNER));
        until(() -> shown(door, R.id.rl_open));
        door.findViewById(R.id.iv_open_door).performClick();
        until(() -> shown(door, R.id.rl_close));
        assertEquals("倒计时结束后，将自动落锁", text(door, R.id.tv_set_time));
        // With 30 s left, the minute digits read 0 and 0, which joined give "00".
        assertEquals("00", text(door, R.id.tv_ten_minute) + text(door, R.id.tv_minute));
        // The server record proves that the tap reached the server and not only the screen.
        assertTrue(lock("DL20190001").get("is_open").getAsBoolean());
        door.findViewById(R.id.tv_close_lock).performClick();
        // The close tap raises a dialog, and its iv_close button carries the close out.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        until(() -> shown(door, R.id.rl_open));
        assertFalse(lock("DL20190001").get("is_open").getAsBoolean());

        View visitor = door(home(VISITOR));
        // As a member with a password, VISITOR gets the keypad panel instead of the owner's open
        // button.
        until(() -> shown(visitor, R.id.rl_vistor_open));
        keypad(visitor, "112233");
        until(() -> shown(visitor, R.id.rl_close));
        // The lock closes itself after its 30 s; the screen's poll then shows the keypad again.
        TestServer.server.advanceTime(30_000);
        // until keeps stepping the looper, so the screen's poll runs after the server's clock has
        // moved.
        until(() -> shown(visitor, R.id.rl_vistor_open));
        assertFalse(lock("DL20190001").get("is_open").getAsBoolean());
    }

    @Test
    public void scannedFreeLockIsBoundNamedAndPlacedThenListed() throws Exception {
        MainActivity main = home(NEWCOMER);
        until(() -> shown(door(main), R.id.rl_no_device));
        scan(main, "{\"type\":\"doorlock\",\"device_no\":\"DL20190002\"}");
        follow(main);
        Activity bind = follow(main);
        assertEquals("设备编号：DL20190002", text(bind.getWindow().getDecorView(), R.id.tv_lock_num));
        bind.findViewById(R.id.tv_con_door_lock).performClick();
        Activity connect = follow(bind);
        assertEquals("ZNMS-0002", ((EditText) connect.findViewById(R.id.et_name)).getText().toString());
        ((EditText) connect.findViewById(R.id.tv_password)).setText("24681");
        connect.findViewById(R.id.tv_con_door_lock).performClick();
        // A five-digit password is refused with a toast; the six-digit one set next gets through.
        assertEquals("设置密码格式错误", ShadowToast.getTextOfLatestToast());
        ((EditText) connect.findViewById(R.id.tv_password)).setText("246810");
        later(10);
        connect.findViewById(R.id.rl_location).performClick();
        Activity city = follow(connect);
        for (String name : new String[]{"广东", "广州", "天河区"}) tapRow(city.findViewById(R.id.city_rv), name);
        // receiveResult hands the picker's result Intent to connect as onActivityResult would,
        // matched by the Intent connect started. The screen then shows the city and the district.
        shadowOf(connect).receiveResult(new Intent(connect, city.getClass()), Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals("广州 天河区", text(connect.getWindow().getDecorView(), R.id.tv_location));
        connect.findViewById(R.id.tv_con_door_lock).performClick();
        // connect finishing marks the bind as done; back(main) then resumes home, whose tab is
        // expected to show the new lock.
        until(connect::isFinishing);

        back(main);
        until(() -> shown(door(main), R.id.rl_open));
        assertEquals("ZNMS-0002", text(door(main), R.id.tv_lock_name));
        // The district picked above is stored on the server as the lock's area.
        assertEquals("天河区", lock("DL20190002").get("area").getAsString());
    }

    @Test
    public void strangerAsksTheOwnerAndTheRequestReachesTheOwnersMessages() throws Exception {
        MainActivity main = home(ASKER);
        until(() -> shown(door(main), R.id.rl_no_device));
        scan(main, "{\"type\":\"doorlock\",\"device_no\":\"DL20190003\"}");
        follow(main);
        CallDoorLockOwnerActivity call = follow(main);
        assertEquals("设备主人：139****0001", text(call.getWindow().getDecorView(), R.id.tv_lock_owner));
        // Tapping the first span sends the request and opens a chat whose target is OWNER's user
        // id; OWNER's newest chat must carry the asker's text.
        tapSpan(call.findViewById(R.id.tv_call_us), 0);
        until(() -> shadowOf(call).peekNextStartedActivity() != null);
        Intent message = shadowOf(call).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), message.getComponent().getClassName());
        String owner = TestServer.signIn(OWNER);
        assertEquals(TestServer.userId(owner), message.getStringExtra("target_user_id"));
        JsonObject chat = TestServer.post(owner, "tordero.im.user.email.chat.list.get")
                .getAsJsonObject("get_user_email_chat_list_response").getAsJsonObject("user_email_chats")
                .getAsJsonArray("user_email_chat").get(0).getAsJsonObject();
        assertTrue(chat.get("massage_content").getAsString().startsWith("我是" + ASKER + "，正在申请"));
    }

    @Test
    public void doorPagesGetTheirUrlAndDataAndTheBridgeActs() throws Exception {
        MainActivity main = home(OWNER);
        String token = BaseApplication.getACache().getAsString("token_id");
        // Posted before navigating, so the owner's chat list already holds this request; its ext
        // gives the DeviceNo and mobile that the family and visitor page URLs must carry.
        TestServer.post(TestServer.signIn(VISITOR), "tordero.im.user.email.send.add", "target_user_id",
                BaseApplication.getACache().getAsString("user_id"), "massage_type", "2", "title", "申请门锁",
                "content", "我是" + VISITOR, "ext", "{\"equipmentid_id\":\"DL20190003\",\"mobile\":\"" + VISITOR + "\"}");
        View door = door(main);
        until(() -> shown(door, R.id.rl_open));
        door.findViewById(R.id.iv_middle).performClick();
        Activity settings = follow(main);
        String[] data = page(settings);
        assertTrue(data[0].endsWith("/app/#/doorlockset"));
        // The script must match exactly: the lock number and the session token the app cached at
        // sign-in.
        assertEquals("javascript:loadData('{\"equipmentid_id\":\"DL20190003\",\"user_token\":\"" + token + "\"}')", data[1]);
        call(bridge(settings), "setCity");
        Activity city = follow(settings);
        for (String name : new String[]{"四川", "成都", "武侯区"}) tapRow(city.findViewById(R.id.city_rv), name);
        until(city::isFinishing);
        // The district picked through the bridge's setCity is saved as the lock's area on the
        // server.
        assertEquals("武侯区", lock("DL20190003").get("area").getAsString());
        call(bridge(settings), "goBackActivity");
        assertTrue(settings.isFinishing());

        main.findViewById(R.id.iv_my).performClick();
        Activity myself = follow(main);
        later(600);
        myself.findViewById(R.id.cs_msg).performClick();
        Activity list = follow(myself);
        RecyclerView chats = list.findViewById(R.id.rv_all);
        until(() -> chats.getChildCount() > 0);
        chats.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Activity chat = follow(list);
        RecyclerView records = chat.findViewById(R.id.rv_all);
        until(() -> records.getChildCount() > 0);
        records.getChildAt(0).findViewById(R.id.tv_family).performClick();
        String[] family = page(follow(chat));
        assertTrue(family[0].endsWith("/app/#/addmembersfamily?DeviceNo=DL20190003&mobile=" + VISITOR + "&back=true"));
        // The family page gets the same loadData script as settings, with the same lock and token.
        assertEquals(data[1], family[1]);
        records.getChildAt(0).findViewById(R.id.tv_vistor).performClick();
        String[] visitor = page(follow(chat));
        assertTrue(visitor[0].endsWith("/app/#/addvisitors?DeviceNo=DL20190003&mobile=" + VISITOR + "&back=true"));
        assertEquals(data[1], visitor[1]);
    }

    @Test
    public void newerVersionShowsTheUpdateDialogForcedAndTheSameShowsNothing() throws Exception {
        TestServer.server.setLatestVersion("1.0.1", true);
        TestServer.server.setLatestApk(new byte[]{'P', 'K', 3, 4});
        // The update flow runs with storage permissions granted and external storage reported
        // mounted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            MainActivity main = home(OWNER);
            until(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
            assertEquals("1.0.1", dialogText(R.id.tv_version_num));
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).getVisibility());
            // Updating downloads the APK into the app's own files, where no other app can replace it.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
            Intent[] install = new Intent[1];
            // Each getNextStartedActivity removes an Intent, so earlier starts are skipped until
            // the ACTION_VIEW install Intent appears; the array lets the lambda hand it out.
            until(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null
                    && Intent.ACTION_VIEW.equals(install[0].getAction()));
            assertEquals("/files/apkDownload/oodsolock_1.0.1.apk", install[0].getData().getPath());
        } finally {
            // Restored in finally because the server is shared; every later start in this class
            // expects no update offer.
            TestServer.server.setLatestVersion("1.0.0", false);
        }
        // The shown-dialog count before the next start serves as a baseline. After idling 300 ms,
        // so that the version check can answer, the count must be unchanged.
        int dialogs = ShadowDialog.getShownDialogs().size();
        View door = door(open(MainActivity.class, null));
        until(() -> shown(door, R.id.rl_open));
        Waits.idleFor(300);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // An app already updated to the server's release is offered nothing either.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Changes the PackageInfo that the package manager reports, so
        // DeviceInfoUtils.getVersionName now returns 1.0.1, the same as the server's release.
        installed.versionName = "1.0.1";
        TestServer.server.setLatestVersion("1.0.1", false);
        try {
            View updated = door(open(MainActivity.class, null));
            until(() -> shown(updated, R.id.rl_open));
            Waits.idleFor(300);
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        } finally {
            // Put back so later tests run as version 1.0.0 again.
            installed.versionName = "1.0.0";
            TestServer.server.setLatestVersion("1.0.0", false);
        }
    }

    @Test
    public void signInElsewhereShowsTheKickedOutDialogAndClosingItSignsOut() throws Exception {
        // A home screen that was closed checks no more.
        MainActivity closed = home(KICKED);
        // Lets the start's requests finish before the screen is destroyed, so no reply lands on a
        // dead screen.
        Waits.answered();
        for (ActivityController<?> c : opened) {
            if (c.get() == closed) c.pause().stop().destroy();
        }
        int dialogs = ShadowDialog.getShownDialogs().size();
        signInElsewhere("{\"device_name\":\"MatePad\"}");
        // Moves the looper 25 s so any delayed check a live home screen would run comes due; the
        // dialog count must not grow.
        later(25000);
        Waits.answered();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        MainActivity main = home(KICKED);
        signInElsewhere("{\"device_name\":\"MatePad\"}");
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.find) != null);
        assertEquals("你的账号在MatePad上登录", dialogText(R.id.find));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_return_login).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the sign-in screen start a fresh task, and the cached
        // session token is cleared.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", BaseApplication.getACache().getAsString("token_id"));

        // A sign-in that sent no client info names no device.
        Waits.answered();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop just above empties main's queue of started Intents, so leftovers from the
        // sign-out are not mistaken for later starts.
        home(KICKED);
        signInElsewhere(null);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.find) != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("你的账号在其他设备上登录", dialogText(R.id.find));
    }

    private static void signInElsewhere(String clientInfo) throws Exception {
        // Requests a login code for KICKED, then signs in with it as device pad-2, giving the
        // server a newer session for that phone. clientInfo, a JSON text or null, is what the
        // dialog names the device by.
        TestServer.post(null, "chenggou.user.phone.sendlogincode", "mobilephone", KICKED);
        TestServer.post(null, "chenggou.user.mobilephone.login", "phone", KICKED, "code", TestServer.server.codeSentTo(KICKED),
                "deviceid", "pad-2", "clientinfo", clientInfo);
    }

    @Test
    public void visitorWrongPasswordShowsItsMessageAndAnExpiredVisitorLosesControl() throws Exception {
        View visitor = door(home(VISITOR));
        until(() -> shown(visitor, R.id.rl_vistor_open));
        keypad(visitor, "999999");
        until(() -> "密码错误，请重输".equals(text(visitor, R.id.tv_message)));
        assertFalse(lock("DL20190001").get("is_open").getAsBoolean());

        // The member lookup of a visitor's connect fails (the session ended meanwhile): the loading ends in failure.
        Waits.tap(visitor.findViewById(R.id.tv_try_again));
        while (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) Thread.sleep(10);
        // The loop above waits until OkHttp has no running calls, so the session ends only after
        // the requests already sent have finished.
        TestServer.post(BaseApplication.getACache().getAsString("token_id"), "tordero.user.exit");
        until(() -> shown(visitor, R.id.rl_failure) && !shown(visitor, R.id.rl_loading));

        View late = door(home(LATE));
        until(() -> shown(late, R.id.rl_vistor_open));
        keypad(late, "112233");
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // LATE typed the right password, yet the server's answer for this membership brings the
        // lost-control hint.
        assertEquals("失去设备控制权，抱歉，请联系设备所有人", dialogText(R.id.tv_hint));
    }

    @Test
    public void calibrateReloadsTheStateAndAnOfflineLockShowsFailure() throws Exception {
        View door = door(home(OWNER));
        until(() -> shown(door, R.id.rl_open));
        tapSpan(door.findViewById(R.id.tv_correct), 0);
        // The message is set on the tap itself, before any reply arrives.
        assertEquals("校准中", text(door, R.id.tv_message));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("设备状态已校准，若仍存在问题， 请联系我们。 ", dialogText(R.id.tv_hint));
        until(() -> shown(door, R.id.rl_open) && !shown(door, R.id.rl_toast));

        View offline = door(home(RULES));
        until(() -> shown(offline, R.id.rl_failure));
        // The failure panel still names the lock, 车库, from the list reply.
        assertEquals("车库", text(offline, R.id.tv_lock_name));
    }

    @Test
    public void scannedAndTypedCodesAreRoutedByOwner() throws Exception {
        MainActivity main = home(RULES);
        // Waits for loading to end, so scan taps iv_add_lock, the button RULES gets for having a
        // lock.
        until(() -> !shown(door(main), R.id.rl_loading));
        scan(main, "not a lock code");
        follow(main);
        assertEquals("无法识别的条码或二维码，请重新扫描", dialogText(R.id.tv_hint));
        scan(main, "{\"type\":\"doorlock\",\"device_no\":\"DL20190004\"}");
        follow(main);
        until(() -> "已经是锁主人了，直接使用就可以".equals(ShadowToast.getTextOfLatestToast()));

        scan(main, null);
        ScanActivity scanner = follow(main);
        // connectLockById is called on the scanner directly to open the screen for typing a
        // number.
        scanner.connectLockById();
        Activity byId = follow(scanner);
        ((EditText) byId.findViewById(R.id.input_et_name)).setText("DL2019XXXX");
        byId.findViewById(R.id.bt_confirm).performClick();
        until(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) byId.findViewById(R.id.input_et_name)).setText("DL20190003");
        later(500);
        byId.findViewById(R.id.bt_confirm).performClick();
        // A typed number of someone else's lock reaches the same ask-the-owner screen as a scan
        // does.
        Activity call = follow(byId);
        assertEquals("设备主人：139****0001", text(call.getWindow().getDecorView(), R.id.tv_lock_owner));
    }

    @Test
    public void optionalUpdateIsComparedPaddedAndCanBeIgnored() throws Exception {
        TestServer.server.setLatestVersion("1.1", false);
        try {
            home(OWNER);
            until(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        } finally {
            // Restored once the dialog has appeared, before the assertions, because the server's
            // version is shared by later tests.
            TestServer.server.setLatestVersion("1.0.0", false);
        }
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.tv_left).performClick();
        assertFalse(update.isShowing());
        assertEquals("1.1", PreferenceUtil.getInstance().getIgnoreVersion());
    }
}
