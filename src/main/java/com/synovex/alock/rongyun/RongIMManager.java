/*
 * Wraps the Rong IM SDK in one shared manager. It gets an IM token from the app's own backend
 * through the form-POST helper post, caches it under USER_RongToken and connects with it. After a
 * successful connect it loads the user's profile and pulls remote history for chats the device
 * does not yet hold locally. The isconnect flag is set on connect success and cleared by
 * disconnect; it gates the chat-opening methods, which otherwise blank the cached token and start
 * a reconnect instead. Other methods build and send text, image, video and link messages, rebuild
 * MessageContent objects from a type tag and JSON, and send door or ground lock access requests
 * through the backend.
 */
package com.synovex.alock.rongyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bj.baselibrary.base.BaseApplication;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.EmptyUtils;
import com.bj.baselibrary.utils.FileUtils;
import com.bj.baselibrary.utils.GenericUtil;
import com.bj.baselibrary.utils.GsonUtil;
import com.bj.baselibrary.utils.LogUtils;
import com.bj.baselibrary.utils.StorageUtil;
import com.synovex.alock.MyApp;
import com.synovex.alock.activity.myinfo.MessageActivity;
import com.synovex.alock.bean.GetPermissionBean;
import com.synovex.alock.bean.NumberResultBean;
import com.synovex.alock.bean.UserInfoResponse;
import com.synovex.alock.bean.UserResponse;
import com.synovex.alock.utils.StringUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.CardUserInfo;
import io.rong.imkit.RongIM;
import io.rong.imkit.SnapVideoInfo;
import io.rong.imkit.SnapVideoMessage;
import io.rong.imkit.WebUrlInfo;
import io.rong.imkit.WebUrlMessage;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatusMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.HandshakeMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.PublicServiceCommandMessage;
import io.rong.message.PublicServiceMultiRichContentMessage;
import io.rong.message.PublicServiceRichContentMessage;
import io.rong.message.ReadReceiptMessage;
import io.rong.message.ReadReceiptRequestMessage;
import io.rong.message.ReadReceiptResponseMessage;
import io.rong.message.RecallCommandMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.SuspendMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Used as a singleton through getInstance, but the default constructor stays public, so any
 * separately created instance would keep its own isconnect flag.
 */
public class RongIMManager {

    /**
     * Written only in connect2's onSuccess and in disconnect, so it mirrors those two events
     * rather than the SDK's live connection status.
     */
    private boolean isconnect;

    /**
     * The nested holder class defers creation until the first call, and JVM class initialization
     * makes that creation happen once even across threads.
     */
    public static RongIMManager getInstance() {
        return RongIMManagerHolder.manager;
    }

    private static class RongIMManagerHolder {
        static RongIMManager manager = new RongIMManager();
    }

    /**
     * Takes one of two paths. With a non-empty cached token, it calls connect2 only when the SDK
     * reports a status other than CONNECTED. When the SDK is already connected the listener is
     * never invoked. With no cached token, it asks the backend for one first.
     */
    public void connect(RongIMManagerListener listener) {
        if (!TextUtils.isEmpty(MyApp.getACache().getAsString("USER_RongToken"))) {
            if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                connect2(listener);
            }
        } else {
            // The token request needs no fields of its own; post adds method, version, platform
            // and the session.
            Map<String, String> params = new HashMap<>();
            post("yun.im.rongcloud.user.token", params, new HttpCallback<UserResponse>() {
                @Override
                public void success(UserResponse object) {
                    // A missing layer in the response, or an empty token, counts as failure: the
                    // listener gets onError and nothing is cached.
                    if (object == null || object.getGet_token_response() == null || TextUtils.isEmpty(object.getGet_token_response().getToken())) {
                        listener.onError();
                        return;
                    }
                    // The token must be cached before the call below, because connect2 reads it
                    // back from the cache rather than taking it as an argument.
                    BaseApplication.getACache().put("USER_RongToken", object.getGet_token_response().getToken());
                    Log.d("RongDebugToken", "融云token已获取");
                    connect2(listener);
                }

                @Override
                public void error(String message) {
                    listener.onError();
                }
            });
        }
    }

    /**
     * Connects the SDK with the cached token and routes each SDK callback to the listener. Success
     * additionally requires the user id returned by the SDK to equal the cached user_id.
     */
    private void connect2(RongIMManagerListener listener) {
        RongIM.connect(BaseApplication.getACache().getAsString("USER_RongToken"), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // A rejected token reaches the listener but stays in the cache here, unlike the
                // user-mismatch case below, which blanks it.
                listener.onError();
                Log.e("onTokenIncorrect", "onTokenIncorrect");
            }

            @Override
            public void onSuccess(String s) {
                // Example: with cached user_id "42", an s of "42" proceeds, while an s of "17"
                // triggers onError and blanks the token so the next connect fetches a fresh one
                // from the backend.
                if (s.equals(BaseApplication.getACache().getAsString("user_id"))) {
                    // The flag is set first. Then the profile refresh, the caller's callback and
                    // the history sync run in order, and the refresh and sync each start their own
                    // async work.
                    isconnect = true;
                    RongIMManager.getInstance().setCurrentUserInfo(s);
                    listener.onSuccess(s);
                    getRemoteHistoryMessages();
                } else {
                    listener.onError();
                    // Blanking the token makes the next connect take the backend-fetch branch
                    // instead of retrying the same token.
                    BaseApplication.getACache().put("USER_RongToken", "");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                listener.onError();
                Log.e("onError", errorCode + "");
            }
        });
    }


    private void showToast(String str) {
        Toast.makeText(MyApp.getInstance(), str, Toast.LENGTH_LONG).show();
    }


    /**
     * Opens a one-to-one chat screen. Null or empty title and portrait are replaced by empty
     * strings before they reach the SDK.
     */
    public void startPrivateChat(Context context, String targetUserId, String title, String portraitUri) {
        Log.d("RongDebug", "userid:" + targetUserId);
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(portraitUri)) {
            portraitUri = "";
        }

        // When not connected, the chat is not opened. The user sees a connection-failed toast and
        // the cached token is blanked, so connect fetches a new token before reconnecting; the
        // user must retry once that succeeds.
        if (!isconnect) {
            Toast.makeText(MyApp.getInstance(), "连接服务器失败,请稍后重试", Toast.LENGTH_LONG).show();
            BaseApplication.getACache().put("USER_RongToken", "");
            connect(new RongIMManagerListener() {
                @Override
                public void onSuccess(String userid) {
                }

                @Override
                public void onError() {

                }
            });
            return;
        }

        // Even with the flag set, connect is called again. With a cached token it only reconnects
        // if the SDK status is not CONNECTED. Its listener is empty, so the chat opens without
        // waiting for the result.
        RongIMManager.this.connect(new RongIMManagerListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(String userInfo) {

            }
        });

        // Seeds the SDK's user-info cache with the given name and avatar. getUserInfo returns null
        // for an empty or non-positive id and throws NumberFormatException for non-numeric text,
        // so targetUserId must be a positive integer string.
        RongUserInfoManager.getInstance().setUserInfo(RongIMManager.getInstance().getUserInfo(targetUserId, title, portraitUri));

        RongIM.getInstance().startPrivateChat(context, targetUserId, title);
    }

    public boolean isConnect() {
        return isconnect;
    }


    /**
     * Group counterpart of startPrivateChat with the same connection gating. The group id is not
     * parsed as a number, so any non-empty id builds a Group.
     */
    public void startGroupChat(Context context, String targetUserId, String title, String portraitUri) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(portraitUri)) {
            portraitUri = "";
        }
        // Same not-connected path as startPrivateChat: a toast, a blanked token, a reconnect with
        // empty callbacks, and no chat opened.
        if (!isconnect) {
            Toast.makeText(MyApp.getInstance(), "连接服务器失败,请稍后重试", Toast.LENGTH_LONG).show();
            BaseApplication.getACache().put("USER_RongToken", "");
            RongIMManager.this.connect(new RongIMManagerListener() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onError() {

                }
            });
            return;
        }
        // Same reconnect check as in startPrivateChat; the chat opens without waiting for its
        // result.
        RongIMManager.this.connect(new RongIMManagerListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(String userInfo) {

            }
        });
        // Seeds the SDK's group cache so the chat shows the given title and avatar.
        RongUserInfoManager.getInstance().setGroupInfo(RongIMManager.getInstance().getGroupInfo(targetUserId, title, portraitUri));

        RongIM.getInstance().startGroupChat(context, targetUserId, title);
    }

    /**
     * Delegates entirely to the SDK's image sender; no connection check is made here.
     */
    public void setImageMessage(String targetId, List<Uri> urlLists, Conversation.ConversationType conversationType) {
        SendImageManager.getInstance().sendImages(conversationType, targetId, urlLists, true);
    }

    /**
     * 发送文字消息
     */
    public void setTextMessage(String targetId, String message, String to_user_ids, Conversation.ConversationType conversationType, final IRongCallback.ISendMessageCallback iRongCallback) {
        // The raw text doubles as the push content, and to_user_ids is passed as push data. Any
        // exception is only printed; it is not passed on to iRongCallback.
        try {
            MessageContent myTextMessage = TextMessage.obtain(message);
            sendMessage(targetId, myTextMessage, conversationType, message, to_user_ids, iRongCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前用户的用户信息
     */
    public void setCurrentUserInfo(final String currentUserId) {
        try {
            // Only ids that parse as an integer of zero or more go on; empty, negative or
            // non-numeric ids return quietly without a request.
            if (!TextUtils.isEmpty(currentUserId) && Integer.parseInt(currentUserId) >= 0) {
            } else {
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", currentUserId);
        // Fetches the profile from the backend. It then refreshes the SDK's user cache and posts
        // the UserInfo on the EventBus tag UserinfoMessage for its subscribers. A backend error is
        // ignored.
        post("tordero.user.get", params, new HttpCallback<UserInfoResponse>() {
            @Override
            public void success(UserInfoResponse object) {
                if (object != null && object.get_user_response != null) {
                    UserInfoResponse.GetUserResponseBean.UserBean bean = object.get_user_response.user;
                    // The display name comes from StringUtils.getNickName with mobile and real
                    // name. The id used is the user_id in the server's answer, not currentUserId.
                    UserInfo userInfo = RongIMManager.getInstance().getUserInfo(bean.user_id + "", StringUtils.getNickName(bean.mobile, bean.real_name), bean.avatar);
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                    EventBus.getDefault().post(userInfo, "UserinfoMessage");
                }
            }

            @Override
            public void error(String message) {
            }
        });

    }


    /**
     * Builds the SDK's UserInfo, using empty strings for a missing name or URL. The id must be a
     * positive integer string: an empty or non-positive id gives null, and non-numeric text throws
     * NumberFormatException. An empty URL parses to an empty Uri rather than null.
     */
    public UserInfo getUserInfo(String userid, String name, String url) {
        if (TextUtils.isEmpty(userid) || Integer.parseInt(userid) <= 0) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        return new UserInfo(userid, name, Uri.parse(url));
    }

    /**
     * Same shape as getUserInfo, but the group id is only checked for emptiness and never parsed.
     */
    public Group getGroupInfo(String groupid, String name, String url) {
        if (TextUtils.isEmpty(groupid)) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        return new Group(groupid, name, Uri.parse(url));
    }


    /**
     * Disconnects the SDK and clears the flag, so later chat-opening calls take the reconnect
     * path.
     */
    public void disconnect() {
        RongIM.getInstance().disconnect();
        isconnect = false;
    }


    /**
     * @param message       消息内容
     * @param pushContent   推送的消息内容
     * @param iSendCallback 消息回调
     */
    public void sendMessage(String targetId, MessageContent message, Conversation.ConversationType conversationType, String pushContent, String pushData, IRongCallback.ISendMessageCallback iSendCallback) {
        // Wraps the content in an outgoing Message for the given conversation. pushContent and
        // pushData go to the SDK for the remote notification, and send results arrive on
        // iSendCallback.
        Message data = Message.obtain(targetId, conversationType, message);
        RongIM.getInstance().sendMessage(data, pushContent, pushData, iSendCallback);
    }


    /**
     * 发送消息
     *
     * @param message       消息内容
     */
    public void sendForMessage(String targetId, MessageContent message, Conversation.ConversationType conversationType) {
        Message data = Message.obtain(targetId, conversationType, message);

        // Sends without push text, push data or a result callback. The null is cast so the call
        // resolves to the ISendMessageCallback overload.
        RongIM.getInstance().sendMessage(data, null, null, (IRongCallback.ISendMessageCallback)null);
    }


    /**
     * 设置群组消息的免打扰状态
     */
    public void setConversationNotificationStatus(String groupId, Conversation.ConversationNotificationStatus status) {
        // The public entry points fix the conversation type to GROUP; the private overloads below
        // accept any type.
        setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId, status);
    }

    /**
     * 获取群组消息的免打扰状态
     */
    public void isConversationNotificationStatus(String groupId, RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        isConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId, callback);
    }

    /**
     * 获取会话被搁置状态
     */
    private void isConversationNotificationStatus(Conversation.ConversationType conversationType, String targetId, RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIM.getInstance().getConversationNotificationStatus(conversationType, targetId, callback);
    }

    /**
     * 设置会话被搁置状态
     */
    private void setConversationNotificationStatus(Conversation.ConversationType mconversationType, String mTargetId, Conversation.ConversationNotificationStatus status) {
        // No result callback is passed, so the caller cannot learn whether the status change
        // succeeded.
        RongIM.getInstance().setConversationNotificationStatus(mconversationType, mTargetId, status, null);
    }


    /**
     * 获取远程的历史消息
     */
    public void getRemoteHistoryMessages() {
        // Asks the backend for the user's chat list, compares it with the SDK's local
        // conversations, and pulls remote history only for chats missing locally. An empty or
        // partly missing response, or a backend error, ends the sync silently.
        Map<String, String> maps = new HashMap<>();
        post("yun.im.rongcloud.user.chat.list", maps, new HttpCallback<RongyunResponse>() {
            @Override
            public void success(RongyunResponse object) {
                if (object == null || object.get_user_chat_list_response == null || object.get_user_chat_list_response.user_chats == null || object.get_user_chat_list_response.user_chats.user_chat == null || object.get_user_chat_list_response.user_chats.user_chat.size() <= 0) {
                    return;
                }
                final List<RongyunResponse.GetUserChatListResponseBean.UserChatsBean.UserChatBean> chatBeanList = object.get_user_chat_list_response.user_chats.user_chat;

                RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversationList) {
                        // With no local conversations, every server chat is missing, so all of
                        // them are fetched.
                        if (conversationList == null || conversationList.size() <= 0) {
                            getRemoteHistoryMessages(chatBeanList);
                            return;
                        }

                        List<RongyunResponse.GetUserChatListResponseBean.UserChatsBean.UserChatBean> historyBeanList = new ArrayList<>();

                        // A server chat counts as present only when a local conversation has the
                        // same target id and a matching type, PERSON pairing with PRIVATE and
                        // GROUP with GROUP. Example: a server chat with target 7 and type GROUP,
                        // checked against a local PRIVATE chat with target 7, is still added to
                        // the fetch list.
                        for (int i = 0; i < chatBeanList.size(); i++) {
                            RongyunResponse.GetUserChatListResponseBean.UserChatsBean.UserChatBean chatBean2 = chatBeanList.get(i);
                            boolean isExit = false;
                            for (int j = 0; j < conversationList.size(); j++) {
                                Conversation conversation = conversationList.get(j);

                                if (conversation.getTargetId().equals(chatBean2.target_id)) {
                                    if ("PERSON".equals(chatBean2.channel_type) && conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                        isExit = true;
                                        LogUtils.Companion.e("chatBean2", "target_id:" + chatBean2.target_id + ", type:" + chatBean2.channel_type);
                                        break;
                                    }
                                    if ("GROUP".equals(chatBean2.channel_type) && conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                                        isExit = true;
                                        LogUtils.Companion.e("chatBean2", "target_id:" + chatBean2.target_id + ", type:" + chatBean2.channel_type);
                                        break;
                                    }
                                }
                            }

                            if (!isExit) {
                                historyBeanList.add(chatBean2);
                            }
                        }

                        // Skips the fetch when every server chat already exists locally.
                        if (historyBeanList != null && historyBeanList.size() > 0) {
                            getRemoteHistoryMessages(historyBeanList);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                        // If the local list cannot be read, the sync falls back to fetching
                        // history for every server chat.
                        getRemoteHistoryMessages(chatBeanList);
                    }
                });
            }

            @Override
            public void error(String message) {
            }
        });

    }

    /**
     * 获取远程的历史消息
     */
    public void getRemoteHistoryMessages(List<RongyunResponse.GetUserChatListResponseBean.UserChatsBean.UserChatBean> chatBeanList) {

        // Issues one independent SDK history request per chat, each asking for up to 20 messages.
        // Results and errors are only logged, and callbacks may arrive in any order.
        if (chatBeanList == null || chatBeanList.size() <= 0) {
            return;
        }

        for (int i = 0; i < chatBeanList.size(); i++) {
            final RongyunResponse.GetUserChatListResponseBean.UserChatsBean.UserChatBean chatBean = chatBeanList.get(i);

            LogUtils.Companion.e("getRemoteHistoryMessages", "target_id:" + chatBean.target_id + ", type:" + chatBean.channel_type);

            // Anything other than GROUP maps to PRIVATE, including PERSON, an unknown value or
            // null.
            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
            if ("GROUP".equals(chatBean.channel_type)) {
                conversationType = Conversation.ConversationType.GROUP;
            }

            RongIM.getInstance().getRemoteHistoryMessages(conversationType, chatBean.target_id, 0, 20, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    LogUtils.Companion.e("onSuccess", "target_id:" + chatBean.target_id + ", type:" + chatBean.channel_type + ", messages:" + (messages == null ? "null" : messages.size()));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.Companion.e("onError", "target_id:" + chatBean.target_id + ", type:" + chatBean.channel_type + ", errorCode:" + errorCode.getValue());
                }
            });
        }
    }


    /**
     * 获取MessageContent内容
     */
    public MessageContent getMessageContent(String json, String name, String extra) {
        // Rebuilds a typed MessageContent by comparing name with each SDK class's MessageTag value
        // and passing the JSON bytes to that class's decoding constructor. json.getBytes uses the
        // platform default charset, which is UTF-8 on Android. The extra string is copied onto the
        // types that accept it. Voice and image content can return null, as described at their
        // branches.
        MessageContent messageContent = null;
        if (TextMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new TextMessage(json.getBytes());
            ((TextMessage) messageContent).setExtra(extra);

        } else if (VoiceMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new VoiceMessage(json.getBytes());
            // A voice message without a local URI gets its base64 payload written to a new cache
            // file named with the current time, and the message is pointed at that file. If
            // decoding fails, the whole conversion returns null.
            if(EmptyUtils.isEmpty(((VoiceMessage) messageContent).getUri())){
                File fileDirectory = new File(StorageUtil.getCacheDir(),"voice_"+System.currentTimeMillis());
                try {
                    if(fileDirectory.exists()){
                        fileDirectory.delete();
                    }
                    // An IOException on file creation is only printed; the decode step below
                    // decides success or failure.
                    fileDirectory.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(FileUtils.decoderBase64File(((VoiceMessage) messageContent).getBase64(),fileDirectory.getAbsolutePath())){
                    ((VoiceMessage) messageContent).setUri(Uri.fromFile(fileDirectory));
                }else{
                    return null;
                }
            }

            ((VoiceMessage) messageContent).setExtra(extra);
        } else if (ImageMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new ImageMessage(json.getBytes());
            ((ImageMessage) messageContent).setExtra(extra);
            // Same base64-to-cache-file fallback as voice, but applied to the thumbnail URI. A
            // failed decode again returns null for the whole message.
            if(EmptyUtils.isEmpty(((ImageMessage) messageContent).getThumUri())){
                File fileDirectory = new File(StorageUtil.getCacheDir(),"img_"+System.currentTimeMillis());
                try {
                    if(fileDirectory.exists()){
                        fileDirectory.delete();
                    }
                    fileDirectory.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(FileUtils.decoderBase64File(((ImageMessage) messageContent).getBase64(),fileDirectory.getAbsolutePath())){
                    ((ImageMessage) messageContent).setThumUri(Uri.fromFile(fileDirectory));
                }else{
                    return null;
                }
            }
        } else if (LocationMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new LocationMessage(json.getBytes());
            ((LocationMessage) messageContent).setExtra(extra);
        } else if (CommandNotificationMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new CommandNotificationMessage(json.getBytes());
        } else if (ContactNotificationMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new ContactNotificationMessage(json.getBytes());
            ((ContactNotificationMessage) messageContent).setExtra(extra);
        } else if (RichContentMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new RichContentMessage(json.getBytes());
            ((RichContentMessage) messageContent).setExtra(extra);
        } else if (PublicServiceMultiRichContentMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new PublicServiceMultiRichContentMessage(json.getBytes());
        } else if (PublicServiceRichContentMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new PublicServiceRichContentMessage(json.getBytes());
        } else if (PublicServiceCommandMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new PublicServiceCommandMessage(json.getBytes());
        } else if (ProfileNotificationMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new ProfileNotificationMessage(json.getBytes());
        } else if (HandshakeMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new HandshakeMessage(json.getBytes());
        } else if (InformationNotificationMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new InformationNotificationMessage(json.getBytes());
            ((InformationNotificationMessage) messageContent).setExtra(extra);
        } else if (DiscussionNotificationMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new DiscussionNotificationMessage(json.getBytes());
        } else if (SuspendMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new SuspendMessage(json.getBytes());
        } else if (ReadReceiptMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new ReadReceiptMessage(json.getBytes());
        } else if (CommandMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new CommandMessage(json.getBytes());
        } else if (TypingStatusMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new TypingStatusMessage(json.getBytes());
        } else if (RecallCommandMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new RecallCommandMessage(json.getBytes());
            ((RecallCommandMessage) messageContent).setExtra(extra);
        } else if (RecallNotificationMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new RecallNotificationMessage(json.getBytes());
        } else if (ReadReceiptRequestMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new ReadReceiptRequestMessage(json.getBytes());
        } else if (ReadReceiptResponseMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new ReadReceiptResponseMessage(json.getBytes());
        } else if (GroupNotificationMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new GroupNotificationMessage(json.getBytes());
            ((GroupNotificationMessage) messageContent).setExtra(extra);
        } else if (FileMessage.class.getAnnotation(MessageTag.class).value().equals(name)) {
            messageContent = new FileMessage(json.getBytes());
            ((FileMessage) messageContent).setExtra(extra);
        } else if ("RC:RLQuit".equals(name) ) {
            // This quit tag yields null, which callers cannot tell apart from a failed media
            // decode.
            return null;
        } else {
            // Any tag not matched above becomes a local information notification with a fixed
            // not-supported text, keeping the caller's extra.
            messageContent = InformationNotificationMessage.obtain("暂不支持此消息");
            ((InformationNotificationMessage) messageContent).setExtra(extra);
        }

        return messageContent;
    }

    /**
     * 获取会话类型字符串
     */
    public String getConversationType(Conversation.ConversationType type) {
        // PRIVATE maps to PERSON, and every other type, not only GROUP, maps to GROUP. These are
        // the same strings the chat-list sync compares against channel_type.
        String conversationType = "GROUP";
        if (type == Conversation.ConversationType.PRIVATE) {
            conversationType = "PERSON";
        }
        return conversationType;
    }


    /**
     * 返回带表情的消息内容
     */
    public SpannableStringBuilder getTextMessageContent(String message) {
        // Wraps the text and lets AndroidEmoji.ensure process the builder in place before it is
        // returned.
        SpannableStringBuilder messageContent = new SpannableStringBuilder(message);
        AndroidEmoji.ensure(messageContent);
        return messageContent;
    }


    /**
     * @param uploader 文件上传 Listene
     */
    public void sendSnapVideoMessage(String targetId, SnapVideoInfo snapVideoInfo, Conversation.ConversationType conversationType, RongIMClient.SendImageMessageWithUploadListenerCallback uploader) {

            // Sends a short-video message through the SDK's image-message path, with a fixed
            // short-video label as both push content and push data. The uploader callback handles
            // the upload, and no connection check is made.
            Message data = Message.obtain(targetId, conversationType, SnapVideoMessage.obtain(snapVideoInfo));

            RongIM.getInstance().sendImageMessage(data, "[短视频]", "[短视频]", uploader);
    }


    /**
     * @param webUrlInfo f发送大家巡
     */
    public void sendTourMessage(String targetId, WebUrlInfo webUrlInfo, Conversation.ConversationType conversationType, IRongCallback.ISendMessageCallback iSendCallback) {

        // The link is wrapped in a CardUserInfo and serialized with Gson, so the WebUrlMessage
        // carries that wrapper's JSON rather than the bare WebUrlInfo, and receivers must parse
        // that shape. Push content and push data are a fixed link label.
        CardUserInfo cardUserInfo = new CardUserInfo();

        cardUserInfo.webUrlInfo=webUrlInfo;
        sendMessage(targetId,WebUrlMessage.obtain(new Gson().toJson(cardUserInfo)),conversationType,"[链接]","[链接]",iSendCallback);

    }


    /**
     * Callback for connect: onSuccess receives the connected user id, and onError carries no
     * detail about the cause.
     */
    public interface RongIMManagerListener {
        void onSuccess(String userInfo);

        void onError();
    }

    /**
     * 自定义的文件消息上传器。
     */
    public static class SnapVideUploader extends IRongCallback.MediaMessageUploader {

        /**
         * 实现带有自定义 MediaUploader 的文件消息上传构造方法。
         *
         * @param msg                    带上传文件的消息内容。
         * @param pushContent            推送内容。
         * @param pushData               携带的数据。
         */
        public SnapVideUploader(Message msg, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallbackWithUploader iSendMediaMessageCallback) {

            super(msg, pushContent, pushData, iSendMediaMessageCallback);
        }

    }


    private boolean isLastEmojiCharacter(String message) {
        return message.substring(message.length() - 2, message.length()).matches(".*\\p{So}.*");
    }


    /**
     * Form-POSTs to the app's single backend URL, where the method field selects the API. It adds
     * method, version and platform to the caller's own map, plus the cached session when it is
     * non-empty.
     */
    private void post(String api, Map<String, String> params, HttpCallback callback) {
        params.put("method", api);
        params.put("app_version", "1.0");
        params.put("app_type", "Android");
        String sessions = BaseApplication.getACache().getAsString(BaseApplication.getTokenTag());
        if (sessions != null && sessions.length() > 0) {
            params.put("session", sessions);
        }

        ((PostFormBuilder) OkHttpUtils.post()
                        .url(BaseApplication.getHttpUrl()))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are classified by substring of the exception's text: host lookup
                        // failure and timeout get their own fixed messages, and anything else gets
                        // a generic poor-connection message.
                        String error=e.toString();
                        if(!TextUtils.isEmpty(error)&&error.contains("No address associated with hostname")){
                            error="网络异常 请检查网络";
                        }else if(!TextUtils.isEmpty(error)&&error.contains("Timeout")){
                            error="网络连接超时";
                        }else{
                            error="网络连接不畅";
                        }
                        callback.error(error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // GenericUtil derives the target type from the callback's class. Every
                        // caller here passes an anonymous HttpCallback with a concrete type
                        // argument such as UserResponse.
                        Object obj = GsonUtil.GsonToBean(response, GenericUtil.getGenericUtil(callback.getClass()));
                        callback.success(obj);
                    }
                });
    }

    //门锁权限发送
    public void sendDoorPermissionMessage(Activity activity, String device_no){
        // Looks up the pending access application for the device with device_type 0. When the
        // application carries the applicant's mobile, it sends an inbox message of massage_type 2
        // to the device owner, with the device number and mobile in ext. It opens MessageActivity
        // for that owner once the backend confirms.
        Map<String,String> params=new HashMap<>();
        params.put("device_no",device_no);
        params.put("device_type","0");
        post("slock.user.apply.info.get", params, new HttpCallback<GetPermissionBean>() {
            @Override
            public void success(final GetPermissionBean object) {
                // Every response layer must be present. A missing layer, an empty mobile or either
                // empty error callback ends the flow with no feedback to the user.
                if (object != null  && object.getGet_user_apply_info_response() != null && object.getGet_user_apply_info_response().getUser_apply_info() != null) {
                    String apply_user_mobile = object.getGet_user_apply_info_response().getUser_apply_info().getApply_user_mobile();
                    final String targestUserId=  object.getGet_user_apply_info_response().getUser_apply_info().getOwner_user_id()+"";
                    final String targetUserName =  object.getGet_user_apply_info_response().getUser_apply_info().getOwner_user_real_name();
                    if (!TextUtils.isEmpty(apply_user_mobile)){
                        JSONObject jsonObject=new JSONObject();
                        try {
                            // The ext payload carries the device number under equipmentid_id plus
                            // the applicant's mobile. A JSONException is only printed, which can
                            // leave the object partly filled.
                            jsonObject.put("equipmentid_id",device_no);
                            jsonObject.put("mobile",apply_user_mobile);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Map<String,String> params=new HashMap<>();
                        params.put("target_user_id",targestUserId);
                        params.put("content","我是"+apply_user_mobile+"，正在申请使 用该智能锁，请麻烦将我添加进 家庭成员或访客名单。");
                        params.put("massage_type","2");
                        params.put("title","申请门锁");
                        params.put("ext", jsonObject.toString());

                        post("tordero.im.user.email.send.add", params, new HttpCallback<NumberResultBean>() {
                            @Override
                            public void success(NumberResultBean o) {
                                // A positive number_result is taken as success; zero or a missing
                                // result leaves the user on the current screen.
                                if (o.getNumber_result_response()!=null&&o.getNumber_result_response().getNumber_result()>0){
                                    Intent intent=new Intent(activity, MessageActivity.class);
                                    Bundle b=new Bundle();
                                    b.putString("target_user_id", targestUserId);
                                    b.putString("target_user_name", targetUserName);
                                    intent.putExtras(b);
                                    // The same bundle is attached as intent extras and also passed
                                    // as the options argument of startActivity.
                                    activity.startActivity(intent,b);
                                }
                            }

                            @Override
                            public void error(String error) {

                            }
                        });

                    }
                }
            }

            @Override
            public void error(String message) {

            }
        });



    }

    //地锁权限发送
    public void sendGroundPermissionMessage(Activity activity, String device_no){
        // Ground-lock variant of sendDoorPermissionMessage: the same flow with device_type 1,
        // massage_type 3 and its own title.
        Map<String,String> params=new HashMap<>();
        params.put("device_no",device_no);
        params.put("device_type","1");
        post("slock.user.apply.info.get", params, new HttpCallback<GetPermissionBean>() {
            @Override
            public void success(final GetPermissionBean object) {
                if (object != null  && object.getGet_user_apply_info_response() != null && object.getGet_user_apply_info_response().getUser_apply_info() != null) {
                    String apply_user_mobile = object.getGet_user_apply_info_response().getUser_apply_info().getApply_user_mobile();
                    final String targestUserId=  object.getGet_user_apply_info_response().getUser_apply_info().getOwner_user_id()+"";
                    final String targetUserName =  object.getGet_user_apply_info_response().getUser_apply_info().getOwner_user_real_name();
                    if (!TextUtils.isEmpty(apply_user_mobile)){
                        JSONObject jsonObject=new JSONObject();
                        try {
                            jsonObject.put("equipmentid_id",device_no);
                            jsonObject.put("mobile",apply_user_mobile);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Map<String,String> params=new HashMap<>();
                        params.put("target_user_id",targestUserId);
                        params.put("content","我是"+apply_user_mobile+"，正在申请使 用该智能锁，请麻烦将我添加进 家庭成员或访客名单。");
                        params.put("massage_type","3");
                        params.put("title","申请地锁");
                        params.put("ext", jsonObject.toString());

                        post("tordero.im.user.email.send.add", params, new HttpCallback<NumberResultBean>() {
                            @Override
                            public void success(NumberResultBean o) {
                                // Same success rule as the door flow: only a positive
                                // number_result opens the owner's message screen.
                                if (o.getNumber_result_response()!=null&&o.getNumber_result_response().getNumber_result()>0){
                                    Intent intent=new Intent(activity, MessageActivity.class);
                                    Bundle b=new Bundle();
                                    b.putString("target_user_id", targestUserId);
                                    b.putString("target_user_name", targetUserName);
                                    intent.putExtras(b);
                                    activity.startActivity(intent,b);
                                }
                            }

                            @Override
                            public void error(String error) {

                            }
                        });

                    }
                }
            }

            @Override
            public void error(String message) {

            }
        });



    }



}
