/*
 * Runs one chat conversation screen. It reads the peer id, title and conversation type from the
 * launching Uri and attaches a ConversationFragment into the R.id.conversation container. It then
 * installs IM listeners that turn typing notices into EventBus posts and turn taps and long
 * presses on messages into viewers, players or option menus. EventBus subscribers keep the title
 * field current and close the screen on friend-deletion or exit events. Short videos recorded
 * through SnapVideoUtils return in onActivityResult, are sent as SnapVideoMessage, and are
 * uploaded once the SDK attaches the message, with upload progress and the final URLs fed back to
 * the SDK.
 */
package com.synovex.alock.rongyun;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bj.baselibrary.base.BaseBarActivity;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.utils.SnapVideoUtils;
import com.synovex.alock.utils.ToastUtils;
import com.synovex.alock.widget.dialog.UserDialog;
import com.tordero.grj.sosoliuda.upload.SnapVideoUploadCallback;
import com.google.gson.Gson;

import io.rong.imkit.CardUserInfo;
import io.rong.imkit.MsgInterface;
import io.rong.imkit.PictureActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.SnapVideoInfo;
import io.rong.imkit.SnapVideoMessage;
import io.rong.imkit.WebUrlMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ConversationActivity extends BaseBarActivity implements MsgInterface{
	/**
	 * Shows the conversation title taken from the Uri in initUI.
	 */
	@BindView(R.id.tv_nick)
    TextView con_left;
    @BindView(io.rong.imkit.R.id.iv_back)
    ImageView ivback;

    /**
     * Either the instance restored by the FragmentManager or a fresh one added in initData.
     */
    ConversationFragment conversationFragment;
    private String targetId, title;
    /**
     * Parsed from the Uri's last path segment; it also tells the video sender which kind of
     * conversation to target.
     */
    private Conversation.ConversationType mConversationType;

    /**
     * While true, long presses on messages are consumed without showing a menu; each onResume
     * clears it.
     */
    private boolean isSearch;

    @Override
    protected void initUI() {
        // getData() must be non-null or this throws. For a Uri whose path ends in "private" with
        // query targetId=42&title=Ann, targetId becomes "42", title "Ann" and the type PRIVATE.
        targetId = getIntent().getData().getQueryParameter("targetId");
        title = getIntent().getData().getQueryParameter("title");
        con_left.setText(title);
        // Upper-casing with Locale.US keeps letters such as 'i' mapping to the enum names whatever
        // the device locale is; valueOf throws IllegalArgumentException for a segment that matches
        // no ConversationType name.
        mConversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US));
        if (mConversationType==Conversation.ConversationType.PRIVATE){
            // Only one-to-one chats hand the peer id to the manager.
            RongIMManager.getInstance().setCurrentUserInfo(targetId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, the long-press block is lifted, the top
        // bar colour is reapplied and the IM connection is requested again; the connect result is
        // not acted on.
        isSearch = false;
        loadTopBarRes(R.color.cffffff);
        RongIMManager.getInstance().connect(new RongIMManager.RongIMManagerListener() {
            @Override
            public void onSuccess(String userid) {
            }


            @Override
            public void onError() {
            }
        });

    }

    @Override
    protected int initLayoutid() {
        // This layout must contain the R.id.conversation container as well as the tv_nick and
        // iv_back views that are bound above.
        return R.layout.activity_conversation;
    }
    @Override
    protected void initData() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager already holds the fragment, so it is reused instead
        // of stacking a second copy in the same container.
        conversationFragment = (ConversationFragment)fragmentManager.findFragmentById(R.id.conversation);
        if (conversationFragment==null){
            conversationFragment = new ConversationFragment();
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, rather than throwing.
            fragmentManager.beginTransaction().add(R.id.conversation,conversationFragment).commitAllowingStateLoss();
        }
        // Notices for any other conversation are filtered out by comparing against this activity's
        // targetId, so only the open chat changes its status text.
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> collection) {
                //当输入状态的targetID与当前会话一致时，做相应展示
                if(targetId.equals(ConversationActivity.this.targetId)){
                    //collection的个数大于0，说明对方正在输入
                    if(collection.size() > 0){
                        Iterator<TypingStatus> it = collection.iterator();
                        // Only the first status in the collection is examined.
                        TypingStatus status = it.next();
                        String objectName = status.getTypingContentType();
                        // The typing content type is matched against the object names declared in
                        // the MessageTag annotations of TextMessage and VoiceMessage; any other
                        // content type posts nothing.
                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                        //匹配对方正在输入的是文本消息还是语音消息
                        if (objectName.equals(textTag.value())) {
                            // The typing text, the speaking text and the title reposted below all
                            // go out on the "MessageTag" tag, which showMsgInputStatus also
                            // receives.
                            EventBus.getDefault().post("对方正在输入", "MessageTag");
                        } else if (objectName.equals(voiceTag.value())) {
                            EventBus.getDefault().post("对方正在讲话", "MessageTag");
                        }
                    }
                    //没有人正在输入，标题栏显示原标题
                    else
                    {
                        // An empty collection means the peer stopped typing, so the stored title
                        // is posted again.
                        EventBus.getDefault().post(title, "MessageTag");
                    }
                }
            }
        });

        RongIM.getInstance().setConversationClickListener(new RongIM.ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                Bundle bundle = new Bundle();
                // Integer.parseInt throws NumberFormatException when a user id is not a plain
                // decimal number.
                bundle.putInt("user_id",Integer.parseInt(userInfo.getUserId()));
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, final Message message) {
                // A click that isFast() flags is swallowed by returning true, so rapid repeated
                // taps do not open a screen twice.
                if (isFast()){
                    return true;
                }
                if (message.getContent() instanceof ImageMessage) {

                    // The whole Message goes along as the "message" extra for PictureActivity to
                    // display.
                    Intent intent = new Intent(ConversationActivity.this, PictureActivity.class);
                    intent.putExtra("message", message);
                    context.startActivity(intent);
                    return true;
                }else if (message.getContent() instanceof SnapVideoMessage) {
                    Gson gson = new Gson();
                    SnapVideoMessage msg = (SnapVideoMessage) message.getContent();
                    // The message content is a JSON string that Gson maps onto CardUserInfo.
                    // mediaInfo.videoId is what gets played, and after a successful upload it
                    // holds the video URL written in onUploadSucceed.
                    CardUserInfo info = gson.fromJson(msg.getContent(), CardUserInfo.class);
                    Log.d("luobo","info:"+info);
                    Log.d("luobo","info.me:"+(info != null ? info.mediaInfo : null));
                    if (info != null && info.mediaInfo != null) {
                        SnapVideoUtils.playVedio(ConversationActivity.this, "视频播放", info.mediaInfo.videoId);
                    }
                    return true;
                } else if (message.getContent() instanceof WebUrlMessage) {
                    Gson gson = new Gson();
                    WebUrlMessage msg = (WebUrlMessage) message.getContent();
                    // webUrlInfo.type picks the bundle key for travelID. Types 0, 1, 7 and 11 use
                    // "travelId", 2 and 3 use "addressId", 5 uses "bookid", 9 uses "bookId", 8
                    // uses "id", and 10 uses "articleId" plus type "0". Type 6 stores logo and url
                    // instead, and any other type builds nothing.
                    CardUserInfo info = gson.fromJson(msg.getContent(), CardUserInfo.class);
                    if (info != null && info.webUrlInfo != null) {
                        String travelId = info.webUrlInfo.travelID;
                        if (1 == info.webUrlInfo.type) {
                            Bundle bundle = new Bundle();
                            bundle.putString("travelId", travelId);
                        } else if (0 == info.webUrlInfo.type) {
                            Bundle bundle = new Bundle();
                            bundle.putString("travelId", travelId);
                        } else if (2 == info.webUrlInfo.type) {
                            Bundle bundle = new Bundle();
                            bundle.putString("addressId", travelId);
                        } else if (3 == info.webUrlInfo.type) {
                            Bundle bundle = new Bundle();
                            bundle.putString("addressId", travelId);
                        } else if (5 == info.webUrlInfo.type) {
                            Bundle bundle = new Bundle();
                            bundle.putString("bookid", travelId);
                        } else if (9 == info.webUrlInfo.type) {
                            Bundle bundle = new Bundle();
                            bundle.putString("bookId", travelId);
                        } else if (10 == info.webUrlInfo.type) {
                            Bundle bundle = new Bundle();
                            bundle.putString("articleId", travelId);
                            bundle.putString("type", "0");
                        } else if (6 == info.webUrlInfo.type) {
                            Bundle bundle = new Bundle();
                            String url = info.webUrlInfo.logo;
                            String out_url = info.webUrlInfo.url;
                            bundle.putString("shareImg", url);
                            bundle.putString("out_url", out_url);
                        } else if (7 == info.webUrlInfo.type) {
                            Bundle bundle = new Bundle();
                            bundle.putString("travelId", travelId);
                        } else if (8 == info.webUrlInfo.type) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", travelId);
                        } else if (11 == info.webUrlInfo.type) {
                            Bundle bundle = new Bundle();
                            bundle.putString("travelId", travelId);
                        }
                    }
                    // Web-link taps are reported as handled whatever their type, even when the
                    // JSON carries no webUrlInfo.
                    return true;
                }
                // Content types not matched above return false.
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                if (TextUtils.isEmpty(s)){
                    return false;
                }
                return false;
            }

            @Override
            public boolean onMessageLongClick(final Context context, final View view, final Message message) {
                Log.e("onMessageLongClick", message.getContent().getClass().getSimpleName());
                if (isSearch) {
                    return true;
                }
                // Only these seven content types get a menu; a long press on anything else returns
                // false.
                if (message.getContent() instanceof TextMessage
                        || message.getContent() instanceof VoiceMessage
                        || message.getContent() instanceof ImageMessage
                        || message.getContent() instanceof LocationMessage
                        || message.getContent() instanceof FileMessage
                        || message.getContent() instanceof SnapVideoMessage
                        || message.getContent() instanceof WebUrlMessage) {
                    if (message.getContent() instanceof TextMessage
                            || message.getContent() instanceof ImageMessage
                            || message.getContent() instanceof VoiceMessage) {
                        // The recall entry appears only for the current user's own messages,
                        // matched against the cached "user_id", that are at most 10*60*1000 =
                        // 600000 ms old. For example, a message sent 9 minutes ago (540000 ms)
                        // gets four entries, and one sent 11 minutes ago gets three.
                        OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(context,
                                //自己发送且不超过十分钟的消息才显示撤回
                                (message.getSenderUserId().equals(MyApp.getACache().getAsString("user_id"))
                                        &&(System.currentTimeMillis() - message.getSentTime() <= 10 * 60 * 1000))
                                        ? new String[]{"复制", "发送给朋友","删除", "撤回"}
                                        : new String[]{"复制", "发送给朋友","删除"});
                        dialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                            @Override
                            public void onOptionsItemClicked(int which) {
                                // The age is checked again on click because the menu can stay open
                                // past the ten-minute window. Index 3 exists only in the
                                // four-entry menu.
                                if ((System.currentTimeMillis() - message.getSentTime() <= 10 * 60 * 1000) && which == 3) {
                                    recallMessage(message);
                                }
                                if (which == 0) {
                                    copyMessage(view, message);
                                } else if (which == 2) {
                                    deleteMessage(message);
                                }else if (which==1){
                                    sendFriend(message);
                                }
                            }
                        });
                        dialog.show();
                    } else if (message.getContent() instanceof SnapVideoMessage
                            || message.getContent() instanceof WebUrlMessage) {
                        // Video and web-link menus carry no copy entry, so the indices shift. An
                        // own SENT message under ten minutes old gets forward, delete and recall.
                        // Any other SENT or RECEIVED message gets forward and delete. Every other
                        // send state gets delete only.
                        final String[] items;
                        //不能撤回他人的信息、超过十分钟的信息也不能再撤回
                        if (message.getSenderUserId().equals(MyApp.getACache().getAsString("user_id"))
                                && System.currentTimeMillis() - message.getSentTime() <= 10 * 60 * 1000
                                && message.getSentStatus() == Message.SentStatus.SENT) {
                            items = new String[]{"发送给朋友","删除", "撤回"};
                        } else if (message.getSentStatus() == Message.SentStatus.SENT
                                || message.getSentStatus() == Message.SentStatus.RECEIVED) {
                            items = new String[]{"发送给朋友", "删除"};
                        } else {
                            items = new String[]{"删除"};
                        }
                        OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(context,
                                items);
                        dialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                            @Override
                            public void onOptionsItemClicked(int which) {
                                // In this menu recall sits at index 2, and the age is checked
                                // again as above.
                                if ((System.currentTimeMillis() - message.getSentTime() <= 10 * 60 * 1000) && which == 2) {
                                    recallMessage(message);
                                }
                                if (which == 1) {
                                    deleteMessage(message);
                                }else if (which==0){
                                    // Index 0 means delete when the menu has only the delete
                                    // entry, and forward otherwise.
                                    if (items.length == 1) {
                                        deleteMessage(message);
                                    }else {
                                        sendFriend(message);
                                    }
                                }
                            }
                        });
                        dialog.show();
                    }
                    else {
                        // LocationMessage and FileMessage reach this branch. They get the same
                        // entries as text, and copyMessage answers them with a toast because it
                        // copies text only.
                        OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(context,
                                    (message.getSenderUserId().equals(MyApp.getACache().getAsString("user_id"))
                                            &&(System.currentTimeMillis() - message.getSentTime() <= 10 * 60 * 1000))
                                            ? new String[]{"复制", "发送给朋友","删除", "撤回"}
                                            : new String[]{"复制", "发送给朋友","删除"});
                        dialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                            @Override
                            public void onOptionsItemClicked(int which) {
                                if ((System.currentTimeMillis() - message.getSentTime() <= 10 * 60 * 1000) && which == 3) {
                                    recallMessage(message);
                                }
                                if (which == 0) {
                                    copyMessage(view, message);
                                } else if (which == 2) {
                                    deleteMessage(message);
                                }else if (which==1){
                                    sendFriend(message);
                                }
                            }
                        });
                        dialog.show();
                    }
                    return true;
                }

                return false;
            }
        });
    }

    private void sendFriend(Message message) {
    }

    /**
     * 删除消息
     */
    private void deleteMessage(final Message message) {
        // Deletes by local message id with no callback, so the outcome is not observed here.
        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
    }

    /**
     * 复制消息
     */
    private void copyMessage(View view, Message message) {
        // Only TextMessage content reaches the clipboard; every other type shows a one-time toast.
        if (message.getContent() instanceof TextMessage) {
            ClipboardManager clipboard = (ClipboardManager) view.
                    getContext().
                    getSystemService(Context.CLIPBOARD_SERVICE);
            TextMessage textMessage = (TextMessage) message.getContent();
            clipboard.setText(textMessage.getContent());
        } else {
            ToastUtils.showToastOnlyOnce("此消息暂不支持复制");
        }
    }

    /**
     * 撤回消息
     */
    private void recallMessage(Message message) {
        // Asks the SDK to recall the message, passing a fixed text as the second argument.
        RongIM.getInstance().recallMessage(message, "消息撤回");
    }

    @Subscriber(tag = "MessageTag")
    public void showMsgInputStatus(String title) {
        // Typing and speaking notices are ignored, so the stored title keeps the real name. Any
        // other string on this tag, including the title reposted when typing stops, replaces it.
        if ("对方正在输入".equals(title) || "对方正在讲话".equals(title)) {
        } else {
            this.title = title;
        }
    }

    @Subscriber(tag = "UserinfoMessage")
    public void getUser(UserInfo info){
        // Only user info for this conversation's peer updates the stored title; con_left is not
        // touched here.
        if (targetId.equals(info.getUserId())){
            title = info.getName();
        }
    }

    @Subscriber(tag = "delete_friend_success")
    private void delUserListener(Bundle bundle) {
        Log.e("delUserLis", "delUserListener");
        String isBack = bundle.getString("isback");
        String userId = bundle.getString("userid");
        if ("true".equals(isBack)) {
            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, userId, null);
            finish();
        }
    }

    @Subscriber(tag = "EXIT_OR_DISMISS")
    public void dismissOrExit(String s) {
        // Any string posted on this tag closes the screen.
        finish();
    }

    @Override
    public void userCardJumper(int i) {
        // The same debounce as message clicks drops repeated taps.
        if (isFast()){
            return;
        }
        if (i==1){
            Bundle bundle = new Bundle();
            bundle.putInt("AtyClazz",2);
            bundle.putString("title",title);
        }else if (i==2||i==3){
        }else if (i==4){
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("conversationType",mConversationType.getName().toLowerCase());
            bundle.putString("targetId",targetId);
            bundle.putString("title",title);
        }else if (i==5||i==6||i==7){
        }else if (i==8) {
            // Code 8 starts video recording, and the result comes back in onActivityResult under
            // SnapVideoUtils.REQUEST_RECORD.
            SnapVideoUtils.startRecordForResult(this, new Bundle());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SnapVideoUtils.REQUEST_RECORD) {
            if (resultCode == RESULT_OK && data != null) {
                // Only result_type 4002 is handled; a missing extra reads as 0 and nothing is
                // sent.
                int type = data.getIntExtra("result_type", 0);
                if (type == 4002) {
                    String videoPath = data.getStringExtra("output_path");
                    //视频截图的路径
                    String videoCoverPath = SnapVideoUtils.getVideoFrameImgPath(videoPath);
                    Log.d("video", "videoPath--" + videoPath + "---videoCoverPath--" + videoCoverPath + "-->");
                    final SnapVideoInfo snapVideoInfo = new SnapVideoInfo();
                    snapVideoInfo.localCoverURL = videoCoverPath;
                    snapVideoInfo.localURL = videoPath;
                    snapVideoInfo.time = SnapVideoUtils.getVideoDuration(videoPath);
                    // A time below 30 is sent at once, while 30 or more asks for confirmation
                    // first. For example, 12 sends directly and 45 opens the dialog.
                    if (snapVideoInfo.time<30){
                        sendSnapVideoMessage(snapVideoInfo);
                    }else {
                        final UserDialog mUserDialog = new UserDialog(ConversationActivity.this);
                        mUserDialog.showDialogOfTwoButton("是否发送视频？", "取消", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendSnapVideoMessage(snapVideoInfo);
                                mUserDialog.dismiss();
                            }
                        });
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled recording only shows a toast.
                Toast.makeText(ConversationActivity.this, "用户取消录制", Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void sendSnapVideoMessage(final SnapVideoInfo snapVideoInfo) {
        // The manager creates the message, and onAttached hands over the stored message together
        // with the uploader that the SDK waits on before it finishes sending.
        RongIMManager.getInstance().sendSnapVideoMessage(targetId, snapVideoInfo, mConversationType, new RongIMClient.SendImageMessageWithUploadListenerCallback() {
            @Override
            public void onAttached(final Message message, final RongIMClient.UploadImageStatusListener mediaMessageUploader) {
                Log.d("video-msg", "--sendSnapVideoMessage--onAttached--" +
                        "messageId:" + message.getMessageId() +
                        "--->");
                // The message id, as a string, keys the upload, which sends the local cover and
                // video files.
                SnapVideoUtils.upload(getApplication(), String.valueOf(message.getMessageId()), snapVideoInfo.localCoverURL, snapVideoInfo.localURL, new SnapVideoUploadCallback() {
                    @Override
                    public void onUploadSucceed(String videoURL, String coverURL) {
                        // The JSON content is rewritten in place: coverURL, videoId set to the
                        // video URL, and progress 1.0. The content is then reserialized and the
                        // local file path attached before success() tells the SDK the media is
                        // ready, with the cover URL.
                        SnapVideoMessage msg = (SnapVideoMessage) message.getContent();
                        Gson gson = new Gson();
                        CardUserInfo info = gson.fromJson(msg.getContent(), CardUserInfo.class);
                        if (info != null && info.mediaInfo != null) {
                            SnapVideoInfo mediaInfo = info.mediaInfo;
                            mediaInfo.coverURL = coverURL;
                            mediaInfo.videoId = videoURL;
                            mediaInfo.progress = 1.0d;
                            msg.setContent(gson.toJson(info));
                            msg.setLocalPath(Uri.fromFile(new File(snapVideoInfo.localURL)));
                            mediaMessageUploader.success(Uri.parse(coverURL));
                            Log.d("video-msg", "--sendSnapVideoMessage--onAttached--onUploadSucceed--success--" +
                                    "mediainfo:-" + gson.toJson(info));
                        } else {
                            Log.d("video-msg", "--sendSnapVideoMessage--onAttached--onUploadSucceed--error");
                        }
                    }

                    @Override
                    public void onUploadFailed(String code, String msg) {
                        Log.d("video-msg", "<--sendSnapVideoMessage--onAttached--onUploadFailed--" +
                                "code:" + code +
                                "--message:" + msg +
                                "---");
                        // Reports the failed upload to the SDK for this message.
                        mediaMessageUploader.error();
                    }

                    @Override
                    public void onUploadProgress(long cur, long total) {
                        // The percentage is formatted with pattern "0" and parsed back to an int.
                        // For example, cur 512 of total 2048 gives 25.0, then "25", then 25. A
                        // total of 0 yields a non-numeric string, and parseInt throws.
                        int p = Integer.parseInt(new DecimalFormat("0").format(cur * 1.0 / total * 100));
                        //告诉SDK当前文件上传进度
                        mediaMessageUploader.update(p);
                        Log.d("video-msg", "--sendSnapVideoMessage--onAttached--onUploadProgress--" +
                                "p:" + p +
                                "--->");
                    }
                });
            }

            @Override
            public void onProgress(Message message, int i) {
                Log.d("video-msg", "--sendSnapVideoMessage--onProgress--" +
                        "i:" + i +
                        "--->");
            }

            @Override
            public void onSuccess(Message message) {
                Log.d("video-msg", "<--sendSnapVideoMessage--onSuccess----");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.d("video-msg", "<--sendSnapVideoMessage--onError--" +
                        "code:" + errorCode +
                        "--");
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch-down while a non-empty EditText has focus, this performs onUserInteraction,
        // the window dispatch and the onTouchEvent fallback directly. That bypasses any
        // dispatchTouchEvent override in the superclass chain. All other touches take the normal
        // path.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                if (!TextUtils.isEmpty(((EditText) v).getText())){
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        onUserInteraction();
                    }
                    if (getWindow().superDispatchTouchEvent(event)) {
                        return true;
                    }
                    return onTouchEvent(event);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
