/*
 * Robolectric tests that drive the app's profile and settings screens end to end against a local
 * TestServer, which is started once for the class and stopped after it. Most tests call profile to
 * sign a phone number in on the server, build the login screen and follow started intents to home
 * and then to the profile screen. From there, each further screen is built by next from the intent
 * its parent started. Results are checked both on screen (texts, visibility, toasts, dialogs) and
 * on the server, through me, mine and address. The session, home and myselfCtl fields are set by
 * profile, or set directly by tests that skip it, and are read by later helpers and steps.
 */
package com.synovex.alock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bj.baselibrary.base.BaseApplication;
import com.bj.baselibrary.utils.ImageCropUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.synovex.alock.activity.BindZFBActivity;
import com.synovex.alock.activity.HelpZFBActivity;
import com.synovex.alock.activity.MainActivity;
import com.synovex.alock.activity.MyInfoActivity;
import com.synovex.alock.activity.MyselfActivity;
import com.synovex.alock.activity.SetCityActivity;
import com.synovex.alock.activity.SetPasswordActivity;
import com.synovex.alock.activity.SurfaceModelActivity;
import com.synovex.alock.activity.WalletActivity;
import com.synovex.alock.activity.WithdrawActivity;
import com.synovex.alock.activity.login.DoorWebViewActivity;
import com.synovex.alock.activity.login.LandWebViewActivity;
import com.synovex.alock.activity.login.UserLoginActivity;
import com.synovex.alock.activity.myinfo.DeviceManagerActivity;
import com.synovex.alock.activity.myinfo.LockRecordActivity;
import com.synovex.alock.activity.myinfo.ModifyPwdActivity;
import com.synovex.alock.activity.myinfo.NameAndSexActivity;
import com.synovex.alock.activity.myinfo.SugestionActivity;
import com.synovex.alock.utils.ToastCustom;
import com.synovex.alock.widget.dialog.VersionUpdateDialog;
import com.umeng.socialize.UMShareAPI;
import com.yalantis.ucrop.UCrop;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Profile and settings jobs from the app's start, signed in, through the home screen's profile button.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Token from TestServer.signInApp, passed to TestServer.post. me, mine and address all read
     * server state through it, so it must be set before they are called; the switch-account test
     * reuses it after sign-out to show it is refused.
     */
    private String session;
    /**
     * Kept so a test can pause and resume home, making it redraw after a setting changes
     * elsewhere.
     */
    private ActivityController<MainActivity> home;
    /**
     * Kept so tests can pause and resume the profile screen to make it show data changed on the
     * server.
     */
    private ActivityController<MyselfActivity> myselfCtl;

    /**
     * The server outlives each test, so every test signs in its own phone number and balances,
     * passwords, locks or bindings left by one test do not reach another.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    /** Signs phone in, starts the app and opens the profile screen from home. */
    private MyselfActivity profile(String phone) throws Exception {
        // The server sign-in must come before the login screen is built; next then fails the test
        // unless the login screen's next started activity is MainActivity.
        session = TestServer.signInApp(phone);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        home = next(login, MainActivity.class);
        // The click only queues the start of the profile screen; next picks up that intent and
        // builds the activity itself.
        home.get().findViewById(R.id.iv_my).performClick();
        myselfCtl = next(home.get(), MyselfActivity.class);
        Waits.answered();
        return myselfCtl.get();
    }

    /**
     * Takes the intent the from activity started most recently, checks it names cls, and builds
     * cls from that same intent so its extras arrive. getNextStartedActivity removes the intent it
     * returns, so each start can be followed only once. If nothing was started it returns null and
     * getComponent throws, failing the test.
     */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Lets time pass (taps more than 500 ms apart are not dropped) and runs what is due. */
    static void later() {
        // idleFor moves the looper's fake clock forward, so no real time passes; 600 leaves a
        // margin over the 500 ms gap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Sets the text directly, with no key events or focus change, so only listeners on text
     * changes see it.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Many rows reuse the child id item_right_text, so the lookup starts from the row view; a
     * lookup from the activity root would return only the first such child.
     */
    static String rightText(Activity a, int row) {
        return text(a.findViewById(row), R.id.item_right_text);
    }

    /** Hands a finished child's result back to its parent. */
    static void result(Activity parent, Activity child) {
        // The child must already be finishing. The parent's pending for-result request is taken
        // and replayed with the child's code and intent, which runs the parent's onActivityResult.
        // Taking the request consumes it, so call this once per child started.
        assertTrue(child.isFinishing());
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Only the latest dialog is returned, so a step must read it right after the tap that showed
     * it.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Text of the most recent toast; toasts with their own layout are read with customToast
     * instead.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private JsonObject me() throws Exception {
        // Reads get_user_response.user from the server. After a failed call those members are
        // absent, Gson returns null, and the chained call throws, failing the test.
        return TestServer.post(session, "tordero.user.get").getAsJsonObject("get_user_response").getAsJsonObject("user");
    }

    /** A field of the signed-in user as the server holds it, or null. */
    private String mine(String key) throws Exception {
        JsonElement v = me().get(key);
        // A missing key and an explicit JSON null both give null; other values come back as text,
        // so a JSON string such as ext arrives as its raw contents.
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static String code(String phone) throws Exception {
        // Sends with no session and then reads back the code the server recorded for this phone.
        // Each call requests a fresh code, so the value typed is the one from this call, not the
        // one the app asked for when its send button was tapped.
        TestServer.post(null, "tordero.user.verificationcode.send", "target", phone);
        return TestServer.server.codeSentTo(phone);
    }

    static File image(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A few fixed bytes make a small non-empty file whose contents can be compared byte
            // for byte after upload.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return f;
    }

    /**
     * later runs queued adapter updates first; then a pass with an exact width of 1080 and at most
     * 4000 high, followed by layout, creates the row views. Without it the list has no children to
     * search, and items beyond 4000 px are never created, so row cannot find them.
     */
    static RecyclerView laidOut(Activity a, int id) {
        later();
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /** The row of a list showing this text, once the list shows it. */
    static View row(Activity a, int list, String shown) throws Exception {
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        View[] found = new View[1];
        Waits.until(() -> {
            RecyclerView rv = laidOut(a, list);
            // Each attempt lays the list out again, so rows that arrive late are seen. The loop
            // does not break, so when several rows match the last one wins.
            for (int i = 0; i < rv.getChildCount(); i++) if (shows(rv.getChildAt(i), shown)) found[0] = rv.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Depth-first search for any TextView, EditText included, whose whole text equals s; a partial
     * match does not count.
     */
    static boolean shows(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    static String customToast() {
        // The app's own toast puts its message in tv_message of the toast view, which
        // getTextOfLatestToast does not read.
        return text(ShadowToast.getLatestToast().getView(), R.id.tv_message);
    }

    @Test
    public void profileEditsNameContactsSexAndAvatar() throws Exception {
        MyselfActivity myself = profile("13800080001");
        assertEquals("v1.0.0", text(myself, R.id.tv_version_code));
        // These four rows must stay hidden on the profile screen for this account.
        for (int row : new int[]{R.id.cs_buy_device, R.id.cs_my_shop, R.id.cs_product, R.id.cs_exit}) {
            assertEquals(View.GONE, myself.findViewById(row).getVisibility());
        }
        // Here the tap only reveals tv_version; in newerVersionIsOfferedAndEmptyNamesAreRefused,
        // with a newer version on the server, the same tap opens a dialog.
        Waits.tap(myself, R.id.cs_update);
        assertEquals(View.VISIBLE, myself.findViewById(R.id.tv_version).getVisibility());

        Waits.tap(myself, R.id.rl_top);
        MyInfoActivity info = next(myself, MyInfoActivity.class).get();
        // The phone shows its first three and last four digits, with four stars between:
        // "13800080001" becomes "138****0001".
        Waits.until(() -> rightText(info, R.id.cs_phone).equals("138****0001"));

        Waits.tap(info, R.id.cs_nickname);
        // One NameAndSexActivity serves three rows; the row tapped picks the field. The nickname
        // row writes the server's real_name and the contact row writes ext.
        NameAndSexActivity name = next(info, NameAndSexActivity.class).get();
        type(name, R.id.input_et_name, "小明");
        Waits.tap(name, R.id.bt_confirm);
        // The info screen learns of the edit only through this replayed result, so it must come
        // before waiting on the server field.
        result(info, name);
        Waits.until(() -> "小明".equals(mine("real_name")));

        Waits.tap(info, R.id.cs_realname);
        NameAndSexActivity contacts = next(info, NameAndSexActivity.class).get();
        type(contacts, R.id.input_et_name, "张三");
        Waits.tap(contacts, R.id.bt_confirm);
        result(info, contacts);
        // The contact name sits inside ext, a JSON object kept as a string, so the whole string is
        // compared exactly.
        Waits.until(() -> "{\"contacts\":\"张三\"}".equals(mine("ext")));

        Waits.tap(info, R.id.cs_sex);
        NameAndSexActivity sex = next(info, NameAndSexActivity.class).get();
        Waits.tap(sex, R.id.rl_femal);
        Waits.tap(sex, R.id.bt_confirm);
        result(info, sex);
        Waits.until(() -> "女".equals(mine("sex")));
        // Both rows of the info screen must show the new values once its requests return.
        Waits.until(() -> rightText(info, R.id.cs_sex).equals("女") && rightText(info, R.id.cs_realname).equals("张三"));

        // Avatar from the camera: the shot is cropped by uCrop, uploaded, and the URL written to the profile.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // cs_head opens a chooser dialog whose tv_camera choice starts the camera; the needed
        // permissions are granted just before.
        Waits.tap(info, R.id.cs_head);
        dialog().findViewById(R.id.tv_camera).performClick();
        IntentForResult shot = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera result carries no data; the shot is expected at the output Uri the app chose,
        // and the app then starts the crop.
        shadowOf(info).receiveResult(shot.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // Resolving the crop intent checks that its target activity is declared for the app.
        assertNotNull(info.getPackageManager().resolveActivity(crop.intent, 0));
        // A small image is written at the crop output path before the result is delivered, so the
        // upload has a file to read.
        Uri cropped = UCrop.getOutput(crop.intent);
        image(new File(cropped.getPath()));
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        // String.valueOf turns a missing avatar into "null", so the check stays false and does not
        // throw; uploads are served under the server's files/ path.
        Waits.until(() -> String.valueOf(mine("avatar")).startsWith(TestServer.server.base() + "files/"));

        // Pausing and resuming makes the profile screen fetch the user again and show the new
        // nickname.
        myselfCtl.pause().resume();
        Waits.until(() -> text(myself, R.id.tv_name).equals("小明"));
    }

    @Test
    public void passwordIsSetWithAnSmsCodeThenChanged() throws Exception {
        MyselfActivity myself = profile("13800080002");
        Waits.tap(myself, R.id.rl_top);
        MyInfoActivity info = next(myself, MyInfoActivity.class).get();
        View row = info.findViewById(R.id.cs_pwd);
        Waits.answered();
        // With no password on the account the row reads "设置密码"; once one is set it reads "修改密码",
        // as checked below.
        assertEquals("设置密码", text(row, R.id.item_name));
        Waits.tap(info, R.id.cs_pwd);
        SetPasswordActivity set = next(info, SetPasswordActivity.class).get();
        assertEquals("13800080002", text(set, R.id.user_phone));
        Waits.tap(set, R.id.user_yanzheng);
        // The toast confirms the app's own send. The code typed next comes from a later request
        // made through code.
        Waits.until(() -> "验证码发送成功".equals(toast()));
        type(set, R.id.user_short, code("13800080002"));
        type(set, R.id.user_pwd, "secret12");
        Waits.tap(set, R.id.find_password);
        // Set-password finishes itself on success. The row label is then re-read from the same row
        // view, which the info screen updates in place.
        Waits.until(set::isFinishing);
        Waits.until(() -> text(row, R.id.item_name).equals("修改密码"));

        Waits.tap(info, R.id.cs_pwd);
        ModifyPwdActivity modify = next(info, ModifyPwdActivity.class).get();
        type(modify, R.id.old_pwd, "secret12");
        type(modify, R.id.new_pwd, "newpass1");
        Waits.tap(modify, R.id.confirm);
        Waits.until(modify::isFinishing);
        assertEquals("修改密码成功", toast());
        // Logging in on the server with the new password proves the change was stored, not just
        // shown.
        assertTrue(TestServer.post(null, "tordero.user.login", "username", "13800080002", "password", "newpass1").has("login_response"));
    }

    @Test
    public void cityChosenOnTheDoorLockPageSavesItsAddress() throws Exception {
        MyselfActivity myself = profile("13800080003");
        // The lock is added on the server under this session; the app sees it only when the device
        // list loads.
        TestServer.post(session, "slock.door.lock.owner.add", "device_no", "DL20190001");
        Waits.tap(myself, R.id.cs_device_manager);
        DeviceManagerActivity devices = next(myself, DeviceManagerActivity.class).get();
        // An unnamed lock's row is found by the "--" it shows.
        row(devices, R.id.recy, "--").performClick();
        DoorWebViewActivity page = next(devices, DoorWebViewActivity.class).get();
        // The page's script bridge is registered on the WebView as "lopApp". Its class is not
        // typed here, so setCity is called by reflection, as page script would call it.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("lopApp");
        bridge.getClass().getMethod("setCity").invoke(bridge);

        SetCityActivity city = next(page, SetCityActivity.class).get();
        // Province, city and district are picked in turn in the same list. row waits for each
        // level to appear before the next tap.
        row(city, R.id.city_rv, "广东").findViewById(R.id.city_item_rl).performClick();
        row(city, R.id.city_rv, "深圳").findViewById(R.id.city_item_rl).performClick();
        row(city, R.id.city_rv, "南山区").findViewById(R.id.city_item_rl).performClick();
        Waits.until(city::isFinishing);
        // address joins the lock's province, city and area with "/", so the three picks come back
        // in order.
        assertEquals("广东/深圳/南山区", address("DL20190001"));
        assertEquals("true", BaseApplication.getACache().getAsString("user_states"));
    }

    @Test
    public void feedbackUploadsTwoPhotosThenSends() throws Exception {
        MyselfActivity myself = profile("13800080004");
        Waits.tap(myself, R.id.cs_sugestion);
        SugestionActivity sugestion = next(myself, SugestionActivity.class).get();
        laidOut(sugestion, R.id.recy).getChildAt(0).findViewById(R.id.iv_add).performClick();
        IntentForResult pick = shadowOf(sugestion).getNextStartedActivityForResult();
        assertEquals(3, pick.intent.getIntExtra("maxSelectNum", 0));
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        LocalMedia a = new LocalMedia(image(new File(dir, "a.png")).getPath(), "image/png");
        LocalMedia b = new LocalMedia(image(new File(dir, "b.png")).getPath(), "image/png");
        shadowOf(sugestion).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(Arrays.asList(a, b)));
        // The list holds one more item than the two chosen photos.
        Waits.until(() -> laidOut(sugestion, R.id.recy).getAdapter().getItemCount() == 3);

        type(sugestion, R.id.et_detail, "门锁打不开");
        type(sugestion, R.id.et_number, "13800080004");
        Waits.tap(sugestion, R.id.bt_confirm);
        Waits.until(sugestion::isFinishing);
        assertEquals("提交反馈成功", toast());
        // questions()[0] is the first feedback the server received; index 1 holds the detail and
        // index 3 the comma-joined image URLs.
        String[] sent = TestServer.server.questions()[0];
        assertEquals("门锁打不开", sent[1]);
        String[] images = sent[3].split(",");
        assertEquals(2, images.length);
        // Fetching the second URL and matching it to b's bytes shows the upload kept the order of
        // selection and the file contents.
        try (InputStream served = new URL(images[1]).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(b.getPath()).toPath()), served.readAllBytes());
        }
    }

    @Test
    public void deviceManagerListsManagedLocksAndRecordsFilterByType() throws Exception {
        MyselfActivity myself = profile("13800080005");
        // The second phone is signed in so that it exists as a user before it is added as a lock
        // member.
        TestServer.signIn("13800080015");
        TestServer.post(session, "slock.door.lock.owner.add", "device_no", "DL20190002");
        TestServer.post(session, "slock.parking.lock.owner.add", "device_no", "AA:BB:CC:DD:EE:02");
        TestServer.post(session, "slock.door.lock.device.edit", "device_no", "DL20190002", "device_name", "家门");
        TestServer.post(session, "slock.parking.lock.device.edit", "device_no", "AA:BB:CC:DD:EE:02", "device_name", "车位");
        TestServer.server.addDoorMember("DL20190002", "13800080015", 2, null, 0);
        // Each open on the server adds one record: one for the door lock and one for the parking
        // lock, two in all.
        TestServer.post(session, "slock.door.lock.islock.update", "device_no", "DL20190002", "is_open", "true");
        TestServer.post(session, "slock.parking.lock.islock.update", "device_no", "AA:BB:CC:DD:EE:02", "is_open", "true");

        Waits.tap(myself, R.id.cs_device_manager);
        DeviceManagerActivity devices = next(myself, DeviceManagerActivity.class).get();
        // With one member added, the family/visitor row of that lock reads "1/0".
        assertEquals("1/0", text(row(devices, R.id.recy, "家门").findViewById(R.id.cs_family_vistor), R.id.item_right_text));
        row(devices, R.id.recy, "车位").performClick();
        next(devices, LandWebViewActivity.class);
        // Opening the parking lock's page stores its address in ACache under
        // ground_lock_macaddress.
        assertEquals("AA:BB:CC:DD:EE:02", BaseApplication.getACache().getAsString("ground_lock_macaddress"));

        Waits.tap(myself, R.id.cs_lock_record);
        LockRecordActivity records = next(myself, LockRecordActivity.class).get();
        Waits.until(() -> laidOut(records, R.id.recy).getAdapter().getItemCount() == 2);
        Waits.tap(records, R.id.tv_all);
        // The filter is a popup window; choosing tv_yezhu leaves one record, and that record
        // belongs to the door lock, as the row check shows.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_yezhu).performClick();
        Waits.until(() -> laidOut(records, R.id.recy).getAdapter().getItemCount() == 1);
        row(records, R.id.recy, "家门");
    }

    @Test
    public void alipayIsBoundWithAnSmsCodeAndWithdrawalsStayWithinTheBalance() throws Exception {
        String phone = "13800080007";
        MyselfActivity myself = profile(phone);
        // The credit of 50 happens on the server after the profile screen loads; the wallet reads
        // it when it opens.
        TestServer.server.credit(phone, 50, "车位出租收入");
        ToastCustom.getInstance().hide();
        Waits.tap(myself, R.id.rl_top);
        ActivityController<MyInfoActivity> info = next(myself, MyInfoActivity.class);
        // An unbound account reads "未绑定".
        Waits.until(() -> rightText(info.get(), R.id.cs_zfb).equals("未绑定"));
        Waits.tap(info.get(), R.id.cs_zfb);
        BindZFBActivity bind = next(info.get(), BindZFBActivity.class).get();
        Waits.until(() -> text(bind, R.id.tv_title).equals("绑定支付宝") && text(bind, R.id.tv_phone).equals(phone));
        TextView problem = bind.findViewById(R.id.tv_problem);
        ((Spanned) problem.getText()).getSpans(0, problem.length(), ClickableSpan.class)[0].onClick(problem);
        assertEquals("提现帮助", text(next(bind, HelpZFBActivity.class).get(), R.id.tv_title));
        Waits.tap(bind, R.id.user_yanzheng);
        Waits.until(() -> "验证码发送成功".equals(toast()));
        type(bind, R.id.et_name, "张三");
        type(bind, R.id.et_user_id, "zhangsan@example.com");
        // code requests a new code after the app's own send, so the code typed here is the latest
        // one.
        type(bind, R.id.et_short, code(phone));
        Waits.tap(bind, R.id.bt_bind);
        Waits.until(bind::isFinishing);
        assertEquals("支付宝绑定成功", customToast());
        info.pause().resume();
        Waits.until(() -> rightText(info.get(), R.id.cs_zfb).equals("zha****com"));

        Waits.tap(myself, R.id.cs_my_wallot);
        ActivityController<WalletActivity> wallet = next(myself, WalletActivity.class);
        // The balance shows two decimals: 50 becomes "50.00", and after withdrawing 30 it becomes
        // "20.00".
        Waits.until(() -> text(wallet.get(), R.id.tv_money).equals("50.00"));
        Waits.tap(wallet.get(), R.id.bt_withdraw);
        WithdrawActivity withdraw = next(wallet.get(), WithdrawActivity.class).get();
        Waits.until(() -> text(withdraw, R.id.tv_zfb).equals("到账支付宝：zha****com"));
        type(withdraw, R.id.et_money, "30");
        Waits.tap(withdraw, R.id.bt_bind);
        Waits.until(withdraw::isFinishing);
        assertEquals("提现申请提交成功", customToast());
        wallet.pause().resume();
        Waits.until(() -> text(wallet.get(), R.id.tv_money).equals("20.00"));

        // Another device takes 10 while this screen still offers 20: the server refuses 15.
        Waits.tap(wallet.get(), R.id.bt_withdraw);
        WithdrawActivity over = next(wallet.get(), WithdrawActivity.class).get();
        // The server balance drops to 10 while the screen still offers 20, so 15 exceeds what is
        // left.
        TestServer.post(session, "slock.user.apply.withdrawal.add", "money", "10");
        type(over, R.id.et_money, "15");
        Waits.tap(over, R.id.bt_bind);
        Waits.until(() -> "提现金额超过可用余额".equals(customToast()));
        // A refused withdrawal leaves the screen open so the amount can be changed.
        assertFalse(over.isFinishing());
    }

    @Test
    public void chosenThemeShowsOnHomeOnReturn() throws Exception {
        MyselfActivity myself = profile("13800080008");
        Waits.tap(myself, R.id.cs_model);
        SurfaceModelActivity model = next(myself, SurfaceModelActivity.class).get();
        Waits.tap(model, R.id.ll_three);
        // Choosing a theme finishes the theme screen at once, with no confirm step.
        assertTrue(model.isFinishing());
        myself.finish();
        // The profile screen is finished and home is resumed so home redraws its title bar, whose
        // background must then be the theme color c031030.
        home.pause().resume();
        int color = ((ColorDrawable) home.get().findViewById(R.id.rl_title).getBackground()).getColor();
        assertEquals(home.get().getResources().getColor(R.color.c031030), color);
    }

    @Test
    public void shareNeedsWeChatAndWeChatBindsThenUnbinds() throws Exception {
        MyselfActivity myself = profile("13800080009");
        // The name is changed on the server behind the app; only the resume below brings it onto
        // the profile screen.
        TestServer.post(session, "tordero.user.modify", "real_name", "小红");
        myselfCtl.pause().resume();
        Waits.until(() -> text(myself, R.id.tv_name).equals("小红"));
        Waits.tap(myself, R.id.cs_share_app);
        dialog().findViewById(R.id.tv_wx_friend).performClick();
        // With no WeChat user registered, sharing stops with the install toast.
        assertEquals("请安装微信客户端", toast());

        Map<String, String> weChat = new HashMap<>();
        // The name holds a full-width space and a trailing space. It must show, and be stored, as
        // "微信 小红", with a plain single space and no trailing space.
        weChat.put("screen_name", "微信\u3000小红 ");
        weChat.put("unionid", "wx-union-9");
        UMShareAPI.setInstalledUser(weChat);
        Waits.tap(myself, R.id.cs_share_app);
        dialog().findViewById(R.id.tv_wx_circle).performClick();
        assertEquals("分享成功", toast());

        Waits.tap(myself, R.id.rl_top);
        MyInfoActivity info = next(myself, MyInfoActivity.class).get();
        View bound = info.findViewById(R.id.cs_bind);
        Waits.until(() -> rightText(info, R.id.cs_phone).equals("138****0009"));
        Waits.tap(info, R.id.cs_wechat);
        // The bind row stays hidden until binding ends, then shows the bound name.
        Waits.until(() -> bound.getVisibility() == View.VISIBLE && rightText(info, R.id.cs_bind).equals("微信 小红"));
        // The server must record the binding as the first entry of oauth_info_list.oauth_info.
        assertEquals("微信 小红", me().getAsJsonObject("oauth_info_list").getAsJsonArray("oauth_info")
                .get(0).getAsJsonObject().get("common_info").getAsString());

        Waits.tap(info, R.id.cs_wechat);
        // Tapping the WeChat row a second time asks for confirmation; tv_ok unbinds, hiding the
        // row and emptying the server's list.
        dialog().findViewById(R.id.tv_ok).performClick();
        Waits.until(() -> bound.getVisibility() == View.GONE);
        assertEquals(0, me().getAsJsonObject("oauth_info_list").getAsJsonArray("oauth_info").size());
    }

    @Test
    public void switchAccountEndsTheSessionAndStartsSignInAfresh() throws Exception {
        MyselfActivity myself = profile("13800080010");
        Waits.tap(myself, R.id.rl_top);
        MyInfoActivity info = next(myself, MyInfoActivity.class).get();
        Waits.tap(info, R.id.switch_account);
        // Switching account sets the cached token_id to an empty string rather than removing it.
        Waits.until(() -> "".equals(BaseApplication.getACache().getAsString("token_id")));
        Intent intent = shadowOf(info).getNextStartedActivity();
        // The login screen is started in a new task with the old task cleared, so screens opened
        // before it are gone.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        assertFalse(login.isFinishing());
        // The old session token is refused by the server after sign-out.
        assertTrue(TestServer.post(session, "tordero.user.get").has("error_response"));
    }

    // ---- rules the jobs rest on

    @Test
    public void passwordsOutside6To12CharactersOrAWrongOldOneAreRefused() throws Exception {
        // Signs in on the server only; the screens below are built directly, with no home or
        // profile screen.
        session = TestServer.signInApp("13800080011");
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(modify, R.id.old_pwd, "secret12");
        type(modify, R.id.new_pwd, "12345");
        Waits.tap(modify, R.id.confirm);
        // A 5-character new password is refused on the screen before any request is sent.
        assertEquals("*登录密码为6~12位请重输", text(modify, R.id.error));
        // A 13-character old password is refused with the same message, so both fields must be 6
        // to 12 characters long.
        type(modify, R.id.old_pwd, "secret1234567");
        type(modify, R.id.new_pwd, "newpass1");
        Waits.tap(modify, R.id.confirm);
        assertEquals("*登录密码为6~12位请重输", text(modify, R.id.error));
        // Both lengths now pass, but the account has no password yet, so the change fails: the
        // screen stays open and is_set_password stays false.
        type(modify, R.id.old_pwd, "secret12");
        Waits.tap(modify, R.id.confirm);
        Waits.idleFor(300);
        assertFalse(modify.isFinishing());
        assertFalse(me().get("is_set_password").getAsBoolean());

        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class,
                new Intent().putExtra("phone", "13800080011")).setup().get();
        type(set, R.id.user_short, "12345");
        type(set, R.id.user_pwd, "secret12");
        Waits.tap(set, R.id.find_password);
        // A 5-digit code is refused with the short-code hint, before the password is checked.
        assertEquals(set.getString(R.string.hint_input_userlogin_short), text(set, R.id.tv_phone_error));
        type(set, R.id.user_short, "123456");
        type(set, R.id.user_pwd, "12345");
        Waits.tap(set, R.id.find_password);
        // With a 6-digit code, the 5-character password is the one refused.
        assertEquals("*登录密码为6~12位请重输", text(set, R.id.tv_phone_error));
    }

    @Test
    public void newerVersionIsOfferedAndEmptyNamesAreRefused() throws Exception {
        // The server offers version 1.1 with no APK to fetch, so the download started from the
        // dialog must fail. Storage permission and mounted storage are set so the download is
        // attempted.
        TestServer.server.setLatestVersion("1.1", false);
        TestServer.server.setLatestApk(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            MyselfActivity myself = profile("13800080012");
            Waits.until(() -> myself.findViewById(R.id.tv_new_version).getVisibility() == View.VISIBLE);
            Waits.tap(myself, R.id.cs_update);
            assertTrue(dialog() instanceof VersionUpdateDialog);
            // A download that fails says so.
            dialog().findViewById(R.id.tv_right).performClick();
            Waits.until(() -> "下载失败".equals(toast()));
        } finally {
            // The server's version goes back to 1.0.0 even if a check fails, so later tests see no
            // newer version.
            TestServer.server.setLatestVersion("1.0.0", false);
        }
        // Type 1 puts the screen in nickname mode, and an empty nickname is refused with a toast
        // while the screen stays open.
        NameAndSexActivity name = Robolectric.buildActivity(NameAndSexActivity.class, new Intent().putExtra("type", 1)).setup().get();
        Waits.tap(name, R.id.bt_confirm);
        assertEquals("昵称不能为空", toast());
        assertFalse(name.isFinishing());
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndACancelledShotIsDeleted() throws Exception {
        session = TestServer.signInApp("13800080013");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        Waits.tap(info, R.id.cs_head);
        dialog().findViewById(R.id.tv_camera).performClick();
        IntentForResult shot = shadowOf(info).getNextStartedActivityForResult();
        // A file is written where the camera shot would land, so the delete on cancel can be
        // observed.
        File taken = image(new File(ImageCropUtils.imageUriFromCamera.getPath()));
        shadowOf(info).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        assertFalse(taken.exists());
        // A cancelled shot starts no crop.
        assertEquals(null, shadowOf(info).getNextStartedActivityForResult());

        Waits.tap(info, R.id.cs_head);
        dialog().findViewById(R.id.tv_img).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.fromFile(image(new File(info.getFilesDir(), "g.png")));
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // A picked image goes straight to the crop, with the picked Uri as the crop input.
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    /** A geocoder that places every fix in Chengdu's Wuhou district. */
    @Implements(Geocoder.class)
    public static class WuhouGeocoder {
        /**
         * Reporting a geocoder as present keeps code that checks isPresent from skipping address
         * lookup.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Coordinates and max are ignored: every call returns one and the same address.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("四川");
            a.setLocality("成都");
            a.setSubLocality("武侯区");
            return Collections.singletonList(a);
        }
    }

    @Test
    @Config(shadows = WuhouGeocoder.class)
    public void municipalityDistrictsEndTheChoiceAndTheLocatedCityIsTakenAsIs() throws Exception {
        session = TestServer.signInApp("13800080016");
        TestServer.post(session, "slock.door.lock.owner.add", "device_no", "DL20190003");
        // The cached equipment id names the lock whose address SetCityActivity saves.
        BaseApplication.getACache().put("user_equipmentid", "DL20190003");
        BaseApplication.getACache().put("user_city", "city");
        SetCityActivity city = Robolectric.buildActivity(SetCityActivity.class).setup().get();
        // Choosing a municipality and then a district ends the choice after two taps, with the
        // municipality saved as both province and city.
        row(city, R.id.city_rv, "北京").findViewById(R.id.city_item_rl).performClick();
        row(city, R.id.city_rv, "朝阳区").findViewById(R.id.city_item_rl).performClick();
        Waits.until(city::isFinishing);
        assertEquals("北京/北京/朝阳区", address("DL20190003"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.64);
        fix.setLongitude(104.04);
        fix.setTime(System.currentTimeMillis());
        // The fix is fed to the LocationManager shadow, and the WuhouGeocoder shadow turns it into
        // an address.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        BaseApplication.getACache().put("user_city", "city");
        SetCityActivity located = Robolectric.buildActivity(SetCityActivity.class).setup().get();
        // The location label joins city and district: "成都" and "武侯区" give "定位 -成都武侯区".
        Waits.until(() -> text(located, R.id.tv_location).equals("定位 -成都武侯区"));
        Waits.tap(located, R.id.ll_gps);
        Waits.until(located::isFinishing);
        // The located address is saved as the geocoder gave it, with admin area, locality and
        // sub-locality as province, city and area.
        assertEquals("四川/成都/武侯区", address("DL20190003"));
    }

    /**
     * Reads the lock from the server and joins province, city and area with "/". A missing field
     * makes get return null and the call throws.
     */
    private String address(String deviceNo) throws Exception {
        JsonObject lock = TestServer.post(session, "slock.door.lock.device.get", "device_no", deviceNo)
                .getAsJsonObject("get_door_lock_device_response").getAsJsonObject("door_lock_device");
        return lock.get("province").getAsString() + "/" + lock.get("city").getAsString() + "/" + lock.get("area").getAsString();
    }

    @Test
    public void alipayNeedsTheRightCodeAndWithdrawalsStartAtOneYuan() throws Exception {
        String phone = "13800080014";
        session = TestServer.signInApp(phone);
        BindZFBActivity bind = Robolectric.buildActivity(BindZFBActivity.class).setup().get();
        Waits.until(() -> text(bind, R.id.tv_title).equals("绑定支付宝"));
        type(bind, R.id.et_name, "李四");
        type(bind, R.id.et_user_id, "lisi@example.com");
        type(bind, R.id.et_short, "000000");
        Waits.tap(bind, R.id.bt_bind);
        // A wrong code is refused with a toast.
        Waits.until(() -> "验证码错误".equals(toast()));

        // Binding on the server first makes the next screen open in update mode, titled "修改支付宝"
        // with the account already filled in.
        TestServer.post(session, "yun.user.alipay.info.add", "name", "李四", "account", "lisi@example.com", "vcode", code(phone));
        BindZFBActivity update = Robolectric.buildActivity(BindZFBActivity.class).setup().get();
        Waits.until(() -> text(update, R.id.tv_title).equals("修改支付宝") && text(update, R.id.et_user_id).equals("lisi@example.com"));
        type(update, R.id.et_user_id, "lisi2@example.com");
        type(update, R.id.et_short, code(phone));
        Waits.tap(update, R.id.bt_bind);
        Waits.until(update::isFinishing);
        // The server must now hold the new account.
        assertEquals("lisi2@example.com", TestServer.post(session, "yun.user.alipay.info.get")
                .getAsJsonObject("get_alipay_info_response").getAsJsonObject("alipay_info").get("account").getAsString());

        TestServer.server.credit(phone, 5, "收入");
        Bundle five = new Bundle();
        five.putDouble("money", 5);
        // The screen gets the balance of 5 as the "money" extra, as the wallet passes it.
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, new Intent().putExtras(five)).setup().get();
        // 0.5 is below the one-unit minimum, so no request goes out: the screen stays open and the
        // server balance stays exactly 5.0.
        type(withdraw, R.id.et_money, "0.5");
        Waits.tap(withdraw, R.id.bt_bind);
        Waits.idleFor(300);
        assertFalse(withdraw.isFinishing());
        assertEquals(5.0, TestServer.post(session, "tordero.pay.payaccount.balance.list.get")
                .getAsJsonObject("get_pay_account_record_list_response").get("money_total").getAsDouble(), 0);
    }
}
