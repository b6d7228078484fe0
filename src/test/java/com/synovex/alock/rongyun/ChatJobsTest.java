/*
 * Exercises the private chat screen and the short-video player, using the IM, recorder,
 * image-picker and upload libraries under the test runner together with the local test server. A
 * peer account with a display name is created once for the class. Before each test the app signs
 * in as a second fixed user, with camera, audio and storage permissions already granted. Helpers
 * open the chat by its URI and wait for the IM connection, read the message rows as text, drive
 * the long-press menu, fetch stored messages from the IM client and create clip files whose length
 * the media retriever reports. The tests cover sending, recall, token refresh, recording, upload
 * success and failure, the long-clip confirmation, playback, and picking images and videos.
 */
package com.synovex.alock.rongyun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.demo.recorder.AliyunVideoRecorder;
import com.bj.baselibrary.base.BaseApplication;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.synovex.alock.R;
import com.synovex.alock.TestServer;
import com.synovex.alock.Waits;
import com.synovex.alock.video.SosoVideo;
import com.synovex.alock.video.VideoActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import io.rong.eventbus.EventBus;
import io.rong.imkit.CardUserInfo;
import io.rong.imkit.RongIM;
import io.rong.imkit.SnapVideoInfo;
import io.rong.imkit.SnapVideoMessage;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/**
 * The chat and short-video jobs: the conversation screen on the RongCloud and Aliyun stand-ins and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Every chat in these tests is a private one with the peer.
     */
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;
    /**
     * The peer's user id, set once in startServer and used as the chat's target id.
     */
    private static String peer;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
        String session = TestServer.signIn("13900000092");
        TestServer.post(session, "tordero.user.modify", "real_name", "老王");
        // Only the peer's id is kept; its session is not used again.
        peer = TestServer.userId(session);
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every test's freshly booted app finds a signed-in session in
        // the cache.
        TestServer.signInApp("13900000091");
        // The permissions are granted up front so recording and picking do not stop at permission
        // prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The chat with the peer, opened by its URI as RongIM.startPrivateChat does. */
    private static ActivityController<ConversationActivity> start() {
        // The URI carries the target id and the title as query parameters, which the screen reads
        // to set up the chat.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.synovex.alock/conversation/private?targetId=" + peer + "&title=老王"));
        // Asserts that the manifest routes this URI to ConversationActivity, so the screen is
        // opened the way a real link would open it.
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup();
    }

    /** The chat, once connected. */
    private static ActivityController<ConversationActivity> open() throws Exception {
        ActivityController<ConversationActivity> chat = start();
        // Being connected is not enough on its own: the current IM user id must also equal the
        // cached user id, so a connection left over as another user does not count.
        Waits.until(() -> RongIMManager.getInstance().isConnect() && BaseApplication.getACache().getAsString("user_id").equals(RongIM.getInstance().getCurrentUserId()));
        return chat;
    }

    private static ViewGroup rows(Activity chat) {
        return chat.getWindow().getDecorView().findViewWithTag("rc_message_list");
    }

    private static List<String> texts(Activity chat) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows(chat).getChildCount(); i++) {
            View row = rows(chat).getChildAt(i);
            // A row that is not a TextView counts as an empty string, so list positions still
            // match row indexes.
            texts.add(row instanceof TextView ? ((TextView) row).getText().toString() : "");
        }
        return texts;
    }

    /** Long-presses a row after the double-tap guard and picks an item of the menu; the menu's items. */
    private static CharSequence[] longPress(Activity chat, int row, int item) {
        // Moves the clock on by a second to get past the screen's double-tap guard before the long
        // press.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        rows(chat).getChildAt(row).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(menu).getItems();
        // A negative item only reads the menu's items and clicks nothing, so the dialog stays
        // open.
        if (item >= 0) {
            shadowOf(menu).clickOnItem(item);
        }
        // Running the looper lets the chosen item's action finish before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    private static List<Message> messages() {
        List<Message> out = new ArrayList<>();
        // The messages come back through a callback; idling the main looper lets it run before out
        // is returned, and on error out stays empty.
        RongIMClient.getInstance().getLatestMessages(PRIVATE, peer, 100, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                out.addAll(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    private static SnapVideoInfo mediaInfo(Message m) {
        // The short-video message's content is CardUserInfo JSON, and its mediaInfo holds the
        // video fields.
        return new Gson().fromJson(((SnapVideoMessage) m.getContent()).getContent(), CardUserInfo.class).mediaInfo;
    }

    /** A clip file of the given length in ms, as the media retriever reads it. */
    private static String clip(String name, int millis) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Fills 150 KiB with bytes seeded from the name's hash, so a given clip's bytes repeat
        // from run to run.
        byte[] data = new byte[150 * 1024];
        new Random(name.hashCode()).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        described(file.getAbsolutePath(), millis);
        return file.getAbsolutePath();
    }

    private static void described(String path, int millis) {
        // The media retriever cannot read the random bytes; registering a duration and one frame
        // for the path is what lets the app read a length and a cover.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    /** Records through the short-video button and the recorder screen; the clip's path. */
    private static String record(Activity chat, int millis, boolean keepClip) throws Exception {
        // Set before the button is tapped, so the recorder started below returns this clip.
        AliyunVideoRecorder.sampleClip = clip("sample.mp4", millis);
        Waits.tap(chat.getWindow().getDecorView().findViewWithTag("短视频"));
        // The short-video button starts the recorder for a result; that request is built into a
        // real activity here, and its result is fed back to the chat by hand.
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        Activity recorder = Robolectric.buildActivity(AliyunVideoRecorder.class, request.intent).setup().get();
        Intent result = shadowOf(recorder).getResultIntent();
        String path = result.getStringExtra("output_path");
        // The recorder's output path may differ from the sample's, so it is registered with the
        // same length.
        described(path, millis);
        // Deleting the file makes the later upload fail, which the failed-upload test relies on.
        if (!keepClip) {
            new File(path).delete();
        }
        // Delivering the result to the chat starts the send; for a long clip the chat asks for
        // confirmation first.
        shadowOf(chat).receiveResult(request.intent, shadowOf(recorder).getResultCode(), result);
        return path;
    }

    @Test
    public void chatConnectsShowsThePeerSendsAndHandlesLongPresses() throws Exception {
        ConversationActivity chat = open().get();
        assertEquals("老王", ((TextView) chat.findViewById(R.id.tv_nick)).getText().toString());
        RongIMClient.getInstance().insertMessage(PRIVATE, peer, peer, TextMessage.obtain("你好"), null);
        // A message inserted as coming from the peer shows as the peer's display name, a colon and
        // the text.
        Waits.until(() -> texts(chat).contains("老王: 你好"));

        ((EditText) chat.getWindow().getDecorView().findViewWithTag("rc_edit_text")).setText("在的");
        chat.getWindow().getDecorView().findViewWithTag("rc_send").performClick();
        // The user's own message is expected as the second row, with some sender prefix before the
        // colon.
        Waits.until(() -> texts(chat).size() == 2 && texts(chat).get(1).endsWith(": 在的"));

        // On the user's own text the menu has four items, and item 0 copies the text to the
        // clipboard.
        assertEquals(4, longPress(chat, 1, 0).length);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Activity.CLIPBOARD_SERVICE);
        assertEquals("在的", clipboard.getText().toString());
        // Item 3 on the user's own recent message recalls it, leaving a recall notice in its row.
        longPress(chat, 1, 3);
        Waits.until(() -> texts(chat).contains("你撤回了一条消息"));
        // The peer's message has only three items and no recall; item 2 deletes it, so only the
        // notice remains.
        assertEquals(3, longPress(chat, 0, 2).length);
        Waits.until(() -> texts(chat).equals(Arrays.asList("你撤回了一条消息")));
    }

    @Test
    public void recallIsOfferedOnlyWithinTenMinutesOfSending() throws Exception {
        ConversationActivity chat = open().get();
        RongIMManager.getInstance().setTextMessage(peer, "早", null, PRIVATE, null);
        Waits.until(() -> texts(chat).size() == 1);
        // Moving the stored message's sent time back 11 minutes puts it past the ten-minute recall
        // window without waiting.
        messages().get(0).setSentTime(System.currentTimeMillis() - 11 * 60 * 1000);
        // Nothing is clicked here, and the menu lacks the recall item.
        assertEquals(Arrays.asList("复制", "发送给朋友", "删除"), Arrays.asList(longPress(chat, 0, -1)));
    }

    @Test
    public void aTokenOfAnotherAccountIsDroppedAndAFreshOneConnects() throws Exception {
        // A cached token whose prefix is not this user's id is expected to be cleared to "" once
        // the chat starts.
        BaseApplication.getACache().put("USER_RongToken", "999999@stale");
        ActivityController<ConversationActivity> chat = start();
        Waits.until(() -> "".equals(BaseApplication.getACache().getAsString("USER_RongToken")));
        // Pausing and resuming makes the screen fetch a fresh token and connect again.
        chat.pause().resume();
        String me = BaseApplication.getACache().getAsString("user_id");
        Waits.until(() -> me.equals(RongIM.getInstance().getCurrentUserId()));
        // The fresh token begins with the user's own id followed by '@'.
        assertTrue(BaseApplication.getACache().getAsString("USER_RongToken").startsWith(me + "@"));
    }

    @Test
    public void recordedClipIsSentAsAShortVideoAndUploaded() throws Exception {
        ConversationActivity chat = open().get();
        List<Integer> progress = new ArrayList<>();
        // Collects the progress of every UIMessage event on the IM event bus, so the last value
        // can be checked after the send.
        EventBus.Listener listener = e -> {
            if (e instanceof UIMessage) {
                progress.add(((UIMessage) e).getProgress());
            }
        };
        EventBus.getDefault().register(listener);
        record(chat, 5000, true);
        // The message is stored before its upload finishes, so the wait is for its status to
        // become SENT.
        Waits.until(() -> messages().size() == 1 && messages().get(0).getSentStatus() == Message.SentStatus.SENT);
        EventBus.getDefault().unregister(listener);
        SnapVideoInfo info = mediaInfo(messages().get(0));
        // The time is in whole seconds: 5000 ms gives 5, and the row shows 00:05.
        assertEquals(5, info.time);
        assertTrue(info.videoId.length() > 0);
        // The cover was uploaded to the server's files path.
        assertTrue(info.coverURL.startsWith(TestServer.server.base() + "files/"));
        // The last progress event reports 100, so the upload ran to completion.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals("00:05", ((TextView) rows(chat).getChildAt(0).findViewById(R.id.snap_video_time)).getText().toString());
    }

    @Test
    public void aRecorderThatRecordedNothingSendsNothing() throws Exception {
        ConversationActivity chat = open().get();
        // No sampleClip is set here, and TestMyApp clears it, so the recorder returns without a
        // clip.
        Waits.tap(chat.getWindow().getDecorView().findViewWithTag("短视频"));
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        Activity recorder = Robolectric.buildActivity(AliyunVideoRecorder.class, request.intent).setup().get();
        shadowOf(chat).receiveResult(request.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        // A cancelled recording only shows a toast and stores no message.
        assertEquals("用户取消录制", ShadowToast.getTextOfLatestToast());
        assertTrue(messages().isEmpty());
    }

    @Test
    public void aFailedUploadMarksTheMessageFailedAndItsMenuOnlyDeletes() throws Exception {
        ConversationActivity chat = open().get();
        // The clip is deleted before sending, so the upload fails.
        record(chat, 5000, false);
        Waits.until(() -> messages().size() == 1 && messages().get(0).getSentStatus() == Message.SentStatus.FAILED);
        // A failed message's menu offers only delete, and choosing it removes the message from
        // storage.
        assertEquals(Arrays.asList("删除"), Arrays.asList(longPress(chat, 0, 0)));
        Waits.until(() -> messages().isEmpty());
    }

    @Test
    public void aClipOfThirtySecondsIsSentOnlyOnceConfirmed() throws Exception {
        ConversationActivity chat = open().get();
        // 31000 ms is over the thirty-second limit, so the chat asks for confirmation and sends
        // nothing until OK is pressed.
        record(chat, 31000, true);
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint);
        assertEquals("是否发送视频？", hint.getText().toString());
        assertTrue(messages().isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Waits.until(() -> messages().size() == 1 && messages().get(0).getSentStatus() == Message.SentStatus.SENT);
    }

    @Test
    public void aSentClipOpensThePlayerOnAPlayUrlServingItsBytes() throws Exception {
        ConversationActivity chat = open().get();
        // The clip's bytes are read first, so they can be compared later with what the play URL
        // serves.
        byte[] clip = Files.readAllBytes(new File(record(chat, 3000, true)).toPath());
        Waits.until(() -> messages().size() == 1 && messages().get(0).getSentStatus() == Message.SentStatus.SENT);
        // Tapping the video row opens the player with the uploaded video's id as "vid".
        Waits.tap(rows(chat).getChildAt(0));
        Intent play = shadowOf(chat).getNextStartedActivity();
        assertEquals(mediaInfo(messages().get(0)).videoId, play.getStringExtra("vid"));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        SosoVideo video = player.findViewById(R.id.soso_video);
        // The player gets a play URL for the vid from the server asynchronously; dataSourceObjects
        // is set once it has one.
        Waits.until(() -> video.dataSourceObjects != null);
        // Fetching that URL must return exactly the recorded bytes.
        try (InputStream served = new URL(video.getCurrentUrl().toString()).openStream()) {
            assertArrayEquals(clip, served.readAllBytes());
        }
    }

    @Test
    public void aMissingVideoShowsTheErrorAndRetryPlaysItOnceItExists() throws Exception {
        // "vid-2" is not on the server yet, so loading fails with a toast and shows the retry
        // button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("vid", "vid-2");
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        SosoVideo video = player.findViewById(R.id.soso_video);
        Waits.until(() -> "视频加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, video.findViewById(R.id.retry_btn2).getVisibility());
        // Adds the video to the server so that retry finds it, and its play URL ends in the files
        // path with its id.
        TestServer.server.addVideo("vid-2", "clip", new byte[1024]);
        video.findViewById(R.id.retry_btn2).performClick();
        Waits.until(() -> video.dataSourceObjects != null);
        assertTrue(video.getCurrentUrl().toString().endsWith("/files/vid-2.mp4"));
    }

    /** Picks media through the image button and the picker. */
    private static void pick(Activity chat, LocalMedia... media) {
        // The image button is found by its tag, the IM library's label string for the image
        // plugin.
        Waits.tap(chat.getWindow().getDecorView().findViewWithTag(chat.getString(io.rong.imkit.R.string.rc_plugin_image)));
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PictureSelector.ACTION, request.intent.getAction());
        // The picker's result is built directly instead of going through the picker's screen.
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(Arrays.asList(media)));
    }

    @Test
    public void pickedImagesAreSentInTheirOrder() throws Exception {
        ConversationActivity chat = open().get();
        // A picked image that has a compressed copy is sent from the copy's path.
        LocalMedia compressed = new LocalMedia("/sdcard/a.jpg", "image/jpeg");
        compressed.setCompressPath("/sdcard/a-small.jpg");
        pick(chat, compressed, new LocalMedia("/sdcard/b.png", "image/png"));
        Waits.until(() -> messages().size() == 2 && messages().get(0).getSentStatus() == Message.SentStatus.SENT);
        // messages() lists the newest first, so the second picked image is at index 0: the images
        // were sent in the order they were picked.
        assertEquals(Uri.parse("file:///sdcard/b.png"), ((ImageMessage) messages().get(0).getContent()).getLocalPath());
        assertEquals(Uri.parse("file:///sdcard/a-small.jpg"), ((ImageMessage) messages().get(1).getContent()).getLocalPath());
    }

    @Test
    public void pickedVideosUploadOneAfterAnotherThroughTheQueue() throws Exception {
        ConversationActivity chat = open().get();
        // Two clips of different lengths go through the upload queue one at a time, and each ends
        // up with its own video id.
        pick(chat, new LocalMedia(clip("a.mp4", 4000), "video/mp4"), new LocalMedia(clip("b.mp4", 6000), "video/mp4"));
        Waits.until(() -> messages().size() == 2 && messages().get(0).getSentStatus() == Message.SentStatus.SENT
                && messages().get(1).getSentStatus() == Message.SentStatus.SENT);
        assertTrue(!mediaInfo(messages().get(0)).videoId.equals(mediaInfo(messages().get(1)).videoId));
    }
}
