// Stand-in for RongCloud's RongIMClient: no server, an in-memory message store for this process. connect takes a
// token "<userId>@..." (the server stand-in issues them so); callbacks run on the main thread; every change to a
// stored message is posted as that Message on io.rong.eventbus.EventBus.getDefault().
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.rong.eventbus.EventBus;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.MediaMessageContent;
import io.rong.message.RecallNotificationMessage;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static TypingStatusListener typingStatusListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Message> messages = new ArrayList<>();
    /** Conversations taken off the list until their next message. */
    private final Set<String> removed = new HashSet<>();
    private final Map<String, Conversation.ConversationNotificationStatus> notificationStatus = new HashMap<>();
    private int lastId;
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Starts with an empty store, disconnected (each start of the app is a fresh device here). */
    public static void init(Context context, String appKey) {
        synchronized (INSTANCE) {
            INSTANCE.messages.clear();
            INSTANCE.removed.clear();
            INSTANCE.notificationStatus.clear();
            INSTANCE.currentUserId = null;
            INSTANCE.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        }
    }

    /**
     * This only checks for the annotation and records nothing, while the SDK registers the class
     * so that messages of that type can be encoded and decoded.
     */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (type.getAnnotation(MessageTag.class) == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
    }

    /** The user id is the token's text before '@'; a token without one is incorrect. */
    public static void connect(String token, final ConnectCallback callback) {
        int at = token == null ? -1 : token.indexOf('@');
        if (at <= 0) {
            INSTANCE.main.post(callback::onTokenIncorrect);
            return;
        }
        final String userId = token.substring(0, at);
        synchronized (INSTANCE) {
            INSTANCE.currentUserId = userId;
            INSTANCE.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        }
        INSTANCE.main.post(() -> callback.onSuccess(userId));
    }

    public synchronized void disconnect() {
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /** Kept; nobody on the other side types here. */
    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /** Stores content as sent by senderUserId: null or the current user makes it an outgoing, sent message. */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content, ResultCallback<Message> callback) {
        Message m = Message.obtain(targetId, type, content);
        boolean own = senderUserId == null || senderUserId.equals(getCurrentUserId());
        m.setSenderUserId(own ? getCurrentUserId() : senderUserId);
        m.setMessageDirection(own ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        m.setSentStatus(own ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        store(m);
        succeed(callback, m);
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, ResultCallback<Boolean> callback) {
        Message m = find(messageId);
        if (m != null) {
            m.setSentStatus(sentStatus);
            changed(m);
        }
        succeed(callback, m != null);
    }

    /**
     * pushContent and pushData are ignored here, while in the SDK they make up the push
     * notification a receiver who is offline gets; sending here reaches no server and succeeds
     * only if the status is CONNECTED.
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        outgoing(message);
        if (callback != null) {
            main.post(() -> callback.onAttached(message));
        }
        if (!sent(message, null)) {
            if (callback != null) {
                main.post(() -> callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID));
            }
        } else if (callback != null) {
            main.post(() -> callback.onSuccess(message));
        }
    }

    /** The image "uploads" at once: its local file stands for the remote one. */
    public void sendImageMessage(final Message message, String pushContent, String pushData, final SendImageMessageCallback callback) {
        outgoing(message);
        if (callback != null) {
            main.post(() -> callback.onAttached(message));
        }
        MessageContent content = message.getContent();
        Uri local = content instanceof MediaMessageContent ? ((MediaMessageContent) content).getLocalPath() : null;
        if (!sent(message, local)) {
            if (callback != null) {
                main.post(() -> callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID));
            }
        } else if (callback != null) {
            main.post(() -> {
                // Progress is reported once, at 100, while the SDK reports it in steps as the
                // image uploads to its file server.
                callback.onProgress(message, 100);
                callback.onSuccess(message);
            });
        }
    }

    /** The caller uploads the file and reports through the UploadImageStatusListener handed to onAttached. */
    public void sendImageMessage(final Message message, String pushContent, String pushData, final SendImageMessageWithUploadListenerCallback callback) {
        outgoing(message);
        final UploadImageStatusListener listener = new UploadImageStatusListener(message, callback);
        main.post(() -> callback.onAttached(message, listener));
    }

    /** The message's content becomes a RecallNotificationMessage. */
    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        // The recall changes only the local store, while the SDK recalls the message through its
        // server so that the other side sees it too.
        Message m = find(message.getMessageId());
        if (m == null) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        MessageTag tag = m.getContent().getClass().getAnnotation(MessageTag.class);
        RecallNotificationMessage notice = new RecallNotificationMessage(getCurrentUserId(), System.currentTimeMillis(), tag == null ? null : tag.value());
        m.setContent(notice);
        message.setContent(notice);
        changed(m);
        succeed(callback, notice);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        for (int id : messageIds) {
            Message m = find(id);
            if (m != null) {
                synchronized (this) {
                    messages.remove(m);
                }
                changed(m);
            }
        }
        succeed(callback, true);
    }

    /** Messages of the conversation older than oldestMessageId (any when it is -1 or 0), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
                Message m = messages.get(i);
                if (of(m, type, targetId) && (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId)) {
                    result.add(m);
                }
            }
        }
        succeed(callback, result);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    /** No server: the local messages sent before dateTime (any when 0), newest first. */
    public void getRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long dateTime, int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
                Message m = messages.get(i);
                if (of(m, type, targetId) && (dateTime == 0 || m.getSentTime() < dateTime)) {
                    result.add(m);
                }
            }
        }
        succeed(callback, result);
    }

    /** One conversation per type and target that has messages, the latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        Map<String, Conversation> list = new LinkedHashMap<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Message m = messages.get(i);
                String key = key(m.getConversationType(), m.getTargetId());
                if (!removed.contains(key) && !list.containsKey(key)) {
                    list.put(key, Conversation.obtain(m.getConversationType(), m.getTargetId()));
                }
            }
        }
        succeed(callback, new ArrayList<>(list.values()));
    }

    /** Takes the conversation off the list; its messages stay. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            removed.add(key(type, targetId));
        }
        succeed(callback, true);
    }

    /**
     * The status lives only in this process and init clears it, while the SDK keeps it on the
     * server.
     */
    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus s;
        synchronized (this) {
            s = notificationStatus.get(key(type, targetId));
        }
        succeed(callback, s == null ? Conversation.ConversationNotificationStatus.NOTIFY : s);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            notificationStatus.put(key(type, targetId), status);
        }
        succeed(callback, status);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private static boolean of(Message m, Conversation.ConversationType type, String targetId) {
        return m.getConversationType() == type && m.getTargetId().equals(targetId);
    }

    private synchronized Message find(int messageId) {
        for (Message m : messages) {
            if (m.getMessageId() == messageId) {
                return m;
            }
        }
        return null;
    }

    private void store(Message m) {
        synchronized (this) {
            m.setMessageId(++lastId);
            m.setUId(UUID.randomUUID().toString());
            m.setSentTime(System.currentTimeMillis());
            messages.add(m);
            removed.remove(key(m.getConversationType(), m.getTargetId()));
        }
        changed(m);
    }

    /** A message not stored yet is stored as the current user's, SENDING. */
    private void outgoing(Message m) {
        if (find(m.getMessageId()) != null) {
            return;
        }
        m.setSenderUserId(getCurrentUserId());
        m.setMessageDirection(Message.MessageDirection.SEND);
        m.setSentStatus(Message.SentStatus.SENDING);
        store(m);
    }

    /** SENT (with its media at remote, if given) when connected, else FAILED; true when sent. */
    private boolean sent(Message m, Uri remote) {
        boolean connected = getCurrentConnectionStatus() == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        if (connected && remote != null) {
            ((MediaMessageContent) m.getContent()).setMediaUrl(remote);
        }
        m.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        changed(m);
        return connected;
    }

    private void changed(Message m) {
        EventBus.getDefault().post(m);
    }

    private <T> void succeed(final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            main.post(() -> callback.onSuccess(value));
        }
    }

    private void fail(final ResultCallback<?> callback, final ErrorCode code) {
        if (callback != null) {
            main.post(() -> callback.onError(code));
        }
    }

    /** Hands an upload's progress and result to the store and the sender's callback. */
    public class UploadImageStatusListener {
        private final Message message;
        private final SendImageMessageWithUploadListenerCallback callback;

        UploadImageStatusListener(Message message, SendImageMessageWithUploadListenerCallback callback) {
            this.message = message;
            this.callback = callback;
        }

        public void update(final int progress) {
            main.post(() -> callback.onProgress(message, progress));
        }

        public void success(Uri uri) {
            if (sent(message, uri)) {
                main.post(() -> callback.onSuccess(message));
            } else {
                main.post(() -> callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID));
            }
        }

        public void error() {
            message.setSentStatus(Message.SentStatus.FAILED);
            changed(message);
            main.post(() -> callback.onError(message, ErrorCode.RC_FILE_UPLOAD_FAILED));
        }
    }

    public enum ErrorCode {
        /**
         * Only four of the SDK's many error codes exist here.
         */
        UNKNOWN(-1), RC_NET_CHANNEL_INVALID(30001), PARAMETER_ERROR(33003), RC_FILE_UPLOAD_FAILED(34011);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface ConnectionStatusListener {
        /**
         * There are three states only, while the SDK also has states such as network unavailable,
         * kicked offline by another client and token incorrect.
         */
        enum ConnectionStatus {CONNECTED, CONNECTING, DISCONNECTED}
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public abstract static class SendImageMessageWithUploadListenerCallback {
        public abstract void onAttached(Message message, UploadImageStatusListener listener);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }
}
