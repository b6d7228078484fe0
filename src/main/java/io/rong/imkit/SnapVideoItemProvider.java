/*
 * Renders short-video chat messages in the conversation list and offers delete or recall on a long
 * press. newView inflates the item layout and caches its child views in a ViewHolder stored as the
 * view's tag. It also creates the Gson instance that bindView uses to parse the message's JSON
 * content into a CardUserInfo, so newView must run before bindView on the same provider. That
 * CardUserInfo's mediaInfo supplies the cover, the duration text and the upload state.
 * getContentSummary returns a fixed label for previews, and onItemLongClick builds an options
 * dialog whose entries depend on send status, recall settings and conversation type.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import io.rong.common.RLog;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.view.CircleTextProgressbar;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.Locale;

/**
 * The tag binds this provider to SnapVideoMessage content; upload progress is drawn by bindView
 * itself through the item's CircleTextProgressbar.
 */
@ProviderTag(messageContent = SnapVideoMessage.class, showProgress = false, showReadState = true)
public class SnapVideoItemProvider extends IContainerItemProvider.MessageProvider<SnapVideoMessage> {

    /**
     * Created in newView and reused by every later bindView call on this provider to turn the
     * content JSON into a CardUserInfo.
     */
    private Gson gson;

    /**
     * Caches the item's child views so bindView reads them from the view tag instead of looking
     * each one up again.
     */
    class ViewHolder {

        AsyncImageView mCoverImg;
        RelativeLayout mIconLayout;
        ImageView mPlayIcon;
        CircleTextProgressbar mProgressBar;
        TextView mVideoTime;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_snap_video_message, null);

        ViewHolder holder = new ViewHolder();

        holder.mCoverImg = (AsyncImageView) view.findViewById(R.id.snap_video_cover_img);
        holder.mIconLayout = (RelativeLayout) view.findViewById(R.id.icon_layout);
        holder.mPlayIcon = (ImageView) view.findViewById(R.id.snap_video_play_icon);
        holder.mProgressBar = (CircleTextProgressbar) view.findViewById(R.id.snap_video_pb);
        holder.mVideoTime = (TextView) view.findViewById(R.id.snap_video_time);

        view.setTag(holder);

        gson = new Gson();

        return view;
    }

    @Override
    public void bindView(View view, int i, SnapVideoMessage content, UIMessage message) {

        ViewHolder holder = (ViewHolder) view.getTag();

        // The bubble drawable and the icon row's gravity both follow message direction, and both
        // branches set them, so a recycled view is reset either way.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            view.setBackgroundResource(R.drawable.rc_ic_bubble_gray_no_right);
            holder.mIconLayout.setGravity(Gravity.LEFT);
        } else {
            view.setBackgroundResource(R.drawable.rc_ic_bubble_gray_no_left);
            holder.mIconLayout.setGravity(Gravity.RIGHT);
        }

        // The idle state is set before parsing, so a view whose content fails to parse still shows
        // the play icon rather than a progress bar left over from an earlier message.
        holder.mPlayIcon.setVisibility(View.VISIBLE);
        holder.mProgressBar.setVisibility(View.GONE);

        // The content string is the JSON built by SnapVideoMessage.obtain, with the video details
        // under mediaInfo; when parsing yields null or no mediaInfo, only the log below runs and
        // the cover and duration text keep what they last showed.
        CardUserInfo userInfo = gson.fromJson(content.getContent(), CardUserInfo.class);
        if (userInfo != null && userInfo.mediaInfo != null) {

            SnapVideoInfo mediaInfo = userInfo.mediaInfo;

            Uri uri = null;
            // For messages this device sent, an existing local cover file is preferred, so the
            // thumbnail can show without the remote copy; if the local path is set but the file is
            // gone, coverURL is used instead.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                if (!TextUtils.isEmpty(mediaInfo.localCoverURL)) {
                    File file = new File(mediaInfo.localCoverURL);
                    if (file.exists()) {
                        uri = Uri.fromFile(file);
                    }
                    else {
                        uri = Uri.parse(mediaInfo.coverURL);
                    }
                }
                else if (mediaInfo.coverURL != null) {
                    uri = Uri.parse(mediaInfo.coverURL);
                }

                // uri stays null when both localCoverURL is empty and coverURL is null, and a
                // null path is then passed on, as for received messages.
                holder.mCoverImg.setResource(uri != null ? uri.toString() : null, R.drawable.rc_image_error);

            } else {
                // Received messages use only the remote cover URL, with rc_image_error as the
                // drawable passed alongside it.
                holder.mCoverImg.setResource(mediaInfo.coverURL, R.drawable.rc_image_error);
            }

            int progress = message.getProgress();
            Log.d("video-msg", "SnapVideoItemProvider---bindView---viewId--" + view.hashCode() + "-progress:" + progress + "--->");

            // The progress bar replaces the play icon only while the message is SENDING and below
            // 100; for example, progress 42 shows the bar with the text 42%, and progress 100 or
            // any other status brings the play icon back.
            if (message.getSentStatus().equals(Message.SentStatus.SENDING) && progress < 100) {

                holder.mPlayIcon.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mProgressBar.setProgress(progress);
                holder.mProgressBar.setText(progress + "%");
            } else {
                holder.mPlayIcon.setVisibility(View.VISIBLE);
                holder.mProgressBar.setVisibility(View.GONE);
            }

            // 设置视频时间
            int videoTime = mediaInfo.time;
            String timeDuration = "";
            // mediaInfo.time is shown as a seconds field under a fixed zero minutes part: 7
            // becomes 00:07 and 15 becomes 00:15; values of 10 or more are used as they are,
            // without padding.
            if (videoTime > 9) {
                timeDuration = String.valueOf(videoTime);
            } else {
                timeDuration = "0" + videoTime;
            }
            String time = String.format(Locale.getDefault(), "00:%s", timeDuration);

            holder.mVideoTime.setText(time);

        } else {
            Log.d("video-msg", "SnapVideoItemProvider--bindView--error--");
        }
    }

    /**
     * Every short-video message gets the same TAG label, whatever its content.
     */
    @Override
    public Spannable getContentSummary(SnapVideoMessage data) {
        return new SpannableString(SnapVideoMessage.TAG);
    }

    /**
     * Taps on the item do nothing.
     */
    @Override
    public void onItemClick(View view, int i, SnapVideoMessage content, UIMessage message) {
    }

    @Override
    public void onItemLongClick(View view, int position, SnapVideoMessage data, final UIMessage message) {
        // normalTime is the local clock corrected by the SDK's delta time, so it can be compared
        // with the message's sent time.
        long TIME_INTERVAL = RongIM.getInstance().getDeltaTime();
        long normalTime = System.currentTimeMillis() - TIME_INTERVAL;
        String[] items;
        // Messages still SENDING or FAILED are never offered recall, only delete.
        boolean isReSend = true;

        if (message.getSentStatus().equals(Message.SentStatus.SENDING) || message.getSentStatus().equals(Message.SentStatus.FAILED)) {
            isReSend = false;
        }

        boolean isDebug = false;
        int messageRecallInterval = -1;

        // If either recall resource is missing, isDebug stays false and the dialog offers delete
        // alone.
        try {
            isDebug = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            messageRecallInterval = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            RLog.e("TextMessageItemProvider", "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }

        // Recall is offered only for the current user's own message within the configured window,
        // outside customer service, public service, system and chatroom conversations. The
        // interval is in seconds: with 120, a message sent 90 s ago gives 90000 <= 120000 and
        // shows recall, while one sent 150 s ago does not.
        if (isReSend && isDebug && normalTime - message.getSentTime() <= messageRecallInterval * 1000 && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) && !message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE) && !message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE) && !message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE) && !message.getConversationType().equals(Conversation.ConversationType.SYSTEM) && !message.getConversationType().equals(Conversation.ConversationType.CHATROOM)) {
            items = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete), view.getContext().getResources().getString(R.string.rc_dialog_item_message_recall)};
        } else {
            items = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        }

        // The option index maps to the items array: 0 is always delete, and 1 exists only when
        // recall was added above.
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                } else if (which == 1) {
                    RongIM.getInstance().recallMessage(message.getMessage(), "消息撤回");
                }

            }
        }).show();
    }
}
