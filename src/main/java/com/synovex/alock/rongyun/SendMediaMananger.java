/*
 * Sends picked local media into a chat conversation. Images go through a local insert and then a
 * one-at-a-time upload queue. Videos go through a cover-and-duration step and then an upload queue
 * held by SnapVideoUtils. sendMedias is the entry point and sorts each LocalMedia by the prefix of
 * its picture type. Inserted images are marked SENDING, posted on the event bus and handed to
 * UploadController, which sends one message on the executor and takes the next pending one when
 * each send ends. The cancel and reset calls act only on that image queue, and the class is a
 * single shared instance reached through getInstance.
 */
package com.synovex.alock.rongyun;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.synovex.alock.utils.SnapVideoUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rong.common.RLog;
import io.rong.imkit.CardUserInfo;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.SnapVideoInfo;
import io.rong.imkit.SnapVideoMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SendMediaMananger {

    private static final String TAG = "SendMediaMananger";
    /**
     * The pool is built during field initialisation, while the field is still null, so
     * getExecutorService creates it here.
     */
    private ExecutorService executorService = getExecutorService();
    /**
     * A single controller serves every conversation, so images from different chats queue behind
     * one another.
     */
    private UploadController uploadController = new UploadController();
    /**
     * Shared by all sendMedias calls. Its task count is compared with the per-call video count to
     * decide when uploads start.
     */
    private SnapVideoUtils snapVideoUtils = new SnapVideoUtils();

    /**
     * The holder class is initialised on the first call, so the instance is created lazily and
     * exactly once under the JVM's class-initialisation locking.
     */
    public static SendMediaMananger getInstance() {

        return SendMediaMananger.SingletonHolder.sInstance;
    }


    private SendMediaMananger() {

    }

    /**
     * Image items are queued at once, in list order. Video items are processed asynchronously, so
     * their sends may finish in any order relative to each other and to the images. An empty list
     * only logs. An item whose type starts with neither image nor video is skipped. isFull is
     * passed to ImageMessage.obtain for every image.
     */
    public void sendMedias(Conversation.ConversationType conversationType, String targetId, List<LocalMedia> imgPaths, boolean isFull) {
        Log.d(TAG, "sendImages " + imgPaths.size());
        // Videos are counted first so that each video callback knows how many tasks must be queued
        // before uploads begin; for example, three images and two videos give a count of 2.
        int videoCount = 0;
        for (LocalMedia localMedia : imgPaths) {
            if (localMedia.getPictureType().startsWith("video")) {
                videoCount++;
            }
        }
        // Videos whose info could not be read are taken off this count, so the rest still start.
        final AtomicInteger remainingVideos = new AtomicInteger(videoCount);
        for (LocalMedia localMedia : imgPaths) {
            Uri uri;
            if (localMedia.getPictureType().startsWith("image")) {
                uri = Uri.parse("file://" + (localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath()));
                sendImage(conversationType, targetId, ImageMessage.obtain(uri, uri, isFull));
            } else if (localMedia.getPictureType().startsWith("video")) {
                // The anonymous callbacks read the shared count when each video is queued.
                // Frame extraction and duration reading run on the io scheduler, and the send is
                // issued from that thread.
                Observable.just(localMedia)
                        .subscribeOn(Schedulers.io())
                        .map(new Function<LocalMedia, SnapVideoInfo>() {
                            @Override
                            public SnapVideoInfo apply(LocalMedia localMedia) throws Exception {
                                SnapVideoInfo snapVideoInfo = new SnapVideoInfo();
                                String localURL = localMedia.getPath();
                                // Runs on an io thread because extracting a frame and reading the
                                // duration both read the file. Any exception here goes to the
                                // error consumer, and no message is sent.
                                snapVideoInfo.localCoverURL = SnapVideoUtils.getVideoFrameImgPath(localURL);
                                snapVideoInfo.localURL = localURL;
                                snapVideoInfo.time = SnapVideoUtils.getVideoDuration(localURL);
                                return snapVideoInfo;
                            }
                        })
                        .subscribe(new Consumer<SnapVideoInfo>() {
                            @Override
                            public void accept(SnapVideoInfo snapVideoInfo) throws Exception {
                                Log.d("luobo", "发送视频");
                                sendVideoMessage(conversationType, targetId, snapVideoInfo, localMedia, remainingVideos);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e(TAG, "read video info failed", throwable);
                                // Dropping the failed video lowers the target count. If the tasks
                                // already queued now equal it, uploading starts here, because no
                                // further onAttached will reach the target. For example, with
                                // three videos where one fails after two were queued, remaining
                                // becomes 2, the task count is 2, and next() runs.
                                int remaining = remainingVideos.decrementAndGet();
                                if (remaining > 0 && snapVideoUtils.getTaskCount() == remaining) {
                                    snapVideoUtils.next();
                                }
                            }
                        });

            }
        }
    }

    private void sendVideoMessage(Conversation.ConversationType conversationType, String targetId, SnapVideoInfo snapVideoInfo, LocalMedia localMedia, AtomicInteger videoCount) {
        // The video goes through the SDK's upload-listener image path: the SDK calls onAttached,
        // and the upload result is reported back through the UploadImageStatusListener given
        // there.
        Message message = Message.obtain(targetId, conversationType, SnapVideoMessage.obtain(snapVideoInfo));
        RongIM.getInstance().sendImageMessage(message, "[短视频]", "[短视频]", new RongIMClient.SendImageMessageWithUploadListenerCallback() {
            @Override
            public void onAttached(Message message, RongIMClient.UploadImageStatusListener uploadImageStatusListener) {
                Log.d("send-video-msg", "message-id:" + message.getMessageId() + "message-uid:" + message.getUId() + "video-info:" + snapVideoInfo.toString());
                // The callback is stored on the LocalMedia so SnapVideoUtils can report upload
                // results for that item. It has to be set before addTask, because next() may start
                // the task right after it is queued.
                localMedia.callback = new LocalMedia.SnapVideoUploadCallback() {
                    @Override
                    public void onUploadSucceed(String videoID, String coverURL, LocalMedia localMediasID) {
                        SnapVideoMessage snapVideoMessage = (SnapVideoMessage) message.getContent();
                        Gson gson = new Gson();
                        // The message content is JSON for a CardUserInfo. Its mediaInfo gets the
                        // uploaded video id, the cover URL and progress 1.0, is serialised again,
                        // and the cover URL is reported as the upload result. If the JSON has no
                        // mediaInfo, only a log line is written and the listener is not told.
                        CardUserInfo mCardUserInfo = gson.fromJson(snapVideoMessage.getContent(), CardUserInfo.class);
                        if (mCardUserInfo != null && mCardUserInfo.mediaInfo != null) {
                            SnapVideoInfo mediaInfo = mCardUserInfo.mediaInfo;
                            mediaInfo.coverURL = coverURL;
                            mediaInfo.videoId = videoID;
                            mediaInfo.progress = 1.0;
                            snapVideoMessage.setContent(gson.toJson(mCardUserInfo));
                            snapVideoMessage.setLocalPath(Uri.fromFile(new File(snapVideoInfo.localURL)));
                            uploadImageStatusListener.success(Uri.parse(coverURL));
                            Log.d("video-msg", "--sendSnapVideoMessage--onAttached--onUploadSucceed--success--mediainfo:-" + gson.toJson(mCardUserInfo));
                        } else {
                            Log.d("video-msg", "--sendSnapVideoMessage--onAttached--onUploadSucceed--error");
                        }
                    }

                    @Override
                    public void onUploadFailed(String errorCode, String msg, LocalMedia localMedias) {
                        Log.d("video-msg", "<--sendSnapVideoMessage--onAttached--onUploadFailed--code:" + errorCode + "--message:" + msg + "---");
                        // Reports the failure to the SDK listener; apart from that, this only
                        // logs.
                        uploadImageStatusListener.error();

                    }

                    @Override
                    public void onUploadProgress(long p, long sum, LocalMedia localMedias) {
                        // Rounds the fraction to a whole percent. For example, p=512 and sum=2048
                        // give 25.0, which is formatted as "25" and passed on as 25.
                        int i = Integer.parseInt(new DecimalFormat("0").format((p * 1.0 / sum) * 100));
                        uploadImageStatusListener.update(i);
                        Log.d("video-msg", "--sendSnapVideoMessage--onAttached--onUploadProgress--p:" + i + "--->");
                    }
                };
                snapVideoUtils.addTask(localMedia);
                // start uploading once every video of the batch has been queued
                if (snapVideoUtils.getTaskCount() == videoCount.get()) {
                    snapVideoUtils.next();
                }
            }

            @Override
            public void onProgress(Message message, int i) {
                Log.d("video-msg", "--sendSnapVideoMessage--onProgress--i:" + i + "--->");
            }

            // Completion and failure of a video send are only logged; no queue state depends on
            // them.
            @Override
            public void onSuccess(Message message) {
                Log.d("video-msg", "<--sendSnapVideoMessage--onSuccess----");

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode code) {
                Log.d("video-msg", "<--sendSnapVideoMessage--onError--code:" + code + "--");

            }
        });
    }

    /**
     * An OnSendMessageListener registered with RongContext may replace the outgoing message or
     * return null to stop it, and only the returned message's content is inserted. Both branches
     * then insert locally with a null sender id, mark SENDING in memory and in storage, post on
     * the event bus, and enqueue for upload. An insert error is ignored, so that image is never
     * queued.
     */
    private void sendImage(Conversation.ConversationType conversationType, String targetId, ImageMessage content) {
        Message message = null;
        RongIM.OnSendMessageListener listener = RongContext.getInstance().getOnSendMessageListener();
        if (listener != null) {
            message = listener.onSend(Message.obtain(targetId, conversationType, content));
            if (message != null) {
                RongIMClient.getInstance().insertMessage(conversationType, targetId, null, message.getContent(), new RongIMClient.ResultCallback<Message>() {
                    public void onSuccess(Message insertMessage) {
                        insertMessage.setSentStatus(Message.SentStatus.SENDING);
                        RongIMClient.getInstance().setMessageSentStatus(insertMessage.getMessageId(), Message.SentStatus.SENDING, (RongIMClient.ResultCallback) null);
                        RongContext.getInstance().getEventBus().post(insertMessage);
                        SendMediaMananger.this.uploadController.execute(insertMessage);
                    }

                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
            }
        } else {
            RongIMClient.getInstance().insertMessage(conversationType, targetId, (String) null, content, new RongIMClient.ResultCallback<Message>() {
                public void onSuccess(Message insertMessage) {
                    insertMessage.setSentStatus(Message.SentStatus.SENDING);
                    RongIMClient.getInstance().setMessageSentStatus(insertMessage.getMessageId(), Message.SentStatus.SENDING, (RongIMClient.ResultCallback) null);
                    RongContext.getInstance().getEventBus().post(insertMessage);
                    SendMediaMananger.this.uploadController.execute(insertMessage);
                }

                public void onError(RongIMClient.ErrorCode e) {
                }
            });
        }
    }

    public void cancelSendingImages(Conversation.ConversationType type, String targetId) {
        Log.d(TAG, "cancelSendingImages");
        if (type != null && targetId != null && this.uploadController != null) {
            this.uploadController.cancel(type, targetId);
        }

    }

    public void cancelSendingImage(Conversation.ConversationType type, String targetId, int messageId) {
        Log.d(TAG, "cancelSendingImages");
        if (type != null && targetId != null && this.uploadController != null && messageId > 0) {
            this.uploadController.cancel(type, targetId, messageId);
        }

    }

    public void reset() {
        this.uploadController.reset();
    }

    private class UploadController implements Runnable {
        final List<Message> pendingMessages = new ArrayList<>();
        Message executingMessage;

        public UploadController() {
        }

        /**
         * Adds the message to the pending list. When nothing is running, it takes the head as
         * executingMessage and submits the controller; otherwise the message waits for polling.
         * Holding the pendingMessages lock makes the check and the start one step with respect to
         * polling.
         */
        public void execute(Message message) {
            synchronized (this.pendingMessages) {
                this.pendingMessages.add(message);
                if (this.executingMessage == null) {
                    this.executingMessage = this.pendingMessages.remove(0);
                    SendMediaMananger.this.executorService.submit(this);
                }

            }
        }

        /**
         * Marks every pending message and the one in flight as FAILED, posts each on the event bus
         * so views update, and empties the queue. A later execute starts a fresh run.
         */
        public void reset() {
            RLog.w("SendMediaMananger", "Rest Sending Images.");
            synchronized (this.pendingMessages) {
                for (Message m : this.pendingMessages) {
                    m.setSentStatus(Message.SentStatus.FAILED);
                    RongContext.getInstance().getEventBus().post(m);
                }

                this.pendingMessages.clear();
            }

            if (this.executingMessage != null) {
                Message m = this.executingMessage;
                m.setSentStatus(Message.SentStatus.FAILED);
                RongContext.getInstance().getEventBus().post(m);
                this.executingMessage = null;
            }

        }

        /**
         * Removes every pending message of the given conversation but leaves the message in flight
         * alone. When the list ends up empty, executingMessage is cleared so the next execute call
         * starts a run straight away.
         */
        public void cancel(Conversation.ConversationType type, String targetId) {
            int size;
            synchronized (this.pendingMessages) {
                size = this.pendingMessages.size();

                // iterate backwards so removals don't shift the remaining indices
                for (int i = size - 1; i >= 0; --i) {
                    Message m = this.pendingMessages.get(i);
                    if (m.getConversationType().equals(type) && m.getTargetId().equals(targetId)) {
                        this.pendingMessages.remove(m);
                    }
                }

                if (this.pendingMessages.size() == 0) {
                    this.executingMessage = null;
                }
            }
        }

        /**
         * Removes at most one pending message with this id in the conversation. The break also
         * ends the loop before the index could pass the shortened list.
         */
        public void cancel(Conversation.ConversationType type, String targetId, int messageId) {
            synchronized (this.pendingMessages) {
                int size = this.pendingMessages.size();

                for (int i = 0; i < size; ++i) {
                    Message m = this.pendingMessages.get(i);
                    if (m.getConversationType().equals(type) && m.getTargetId().equals(targetId) && m.getMessageId() == messageId) {
                        this.pendingMessages.remove(m);
                        break;
                    }
                }

                if (this.pendingMessages.size() == 0) {
                    this.executingMessage = null;
                }
            }
        }

        /**
         * Called from the send callbacks when the current send ends. It either starts the next
         * pending message or marks the controller idle by clearing executingMessage.
         */
        protected void polling() {
            synchronized (this.pendingMessages) {
                Log.d(TAG, "polling " + this.pendingMessages.size());
                if (this.pendingMessages.size() > 0) {
                    this.executingMessage = this.pendingMessages.remove(0);
                    SendMediaMananger.this.executorService.submit(this);
                } else {
                    this.pendingMessages.clear();
                    this.executingMessage = null;
                }

            }
        }

        /**
         * Sends executingMessage on an executor thread. Success and error both lead to polling, so
         * one failed image does not stall the queue.
         */
        public void run() {
            RongIM.getInstance().sendImageMessage(this.executingMessage, (String) null, (String) null, new RongIMClient.SendImageMessageCallback() {
                public void onAttached(Message message) {
                }

                public void onSuccess(Message message) {
                    UploadController.this.polling();
                }

                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    UploadController.this.polling();
                }

                public void onProgress(Message message, int i) {
                }
            });
        }
    }

    private ExecutorService getExecutorService() {
        if (this.executorService == null) {
            // One core thread, Integer.MAX_VALUE as the maximum and a SynchronousQueue mean each
            // submission goes straight to an idle thread or gets a new one. Extra idle threads end
            // after 60 seconds.
            this.executorService = new ThreadPoolExecutor(1, 2147483647, 60L, TimeUnit.SECONDS, new SynchronousQueue(), this.threadFactory("Rong SendMediaManager", false));
        }

        return this.executorService;
    }

    /**
     * Every thread gets the same name, and here daemon is false, so the pool threads are
     * non-daemon.
     */
    private ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            public Thread newThread(@Nullable Runnable runnable) {
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    static class SingletonHolder {
        static SendMediaMananger sInstance = new SendMediaMananger();

        SingletonHolder() {
        }
    }
}
