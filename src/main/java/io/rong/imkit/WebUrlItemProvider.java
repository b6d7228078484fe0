/*
 * Renders shared link cards in the conversation list and offers delete or recall on a long press.
 * newView inflates the card layout and stores a ViewHolder as the view's tag. bindView parses the
 * message's JSON content into a CardUserInfo, picks a bubble by direction and line limits by
 * webUrlInfo.type, then loadLayoutTour fills the title, the emoji-processed content and the
 * thumbnail. getContentSummary maps the same type values to a bracketed preview label, falling
 * back to the link label, and onItemLongClick builds the same delete and recall dialog as the
 * short-video provider.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.rong.common.RLog;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = WebUrlMessage.class)
public class WebUrlItemProvider extends IContainerItemProvider.MessageProvider<WebUrlMessage> {

    /**
     * Caches the card's bubble container, thumbnail and two text views so bindView avoids repeated
     * lookups.
     */
    class ViewHolder {
        LinearLayout textBg;
        SimpleDraweeView svImg;
        TextView tvTitle;
        TextView tvContent;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tour_message, null);

        ViewHolder holder = new ViewHolder();

        holder.textBg = (LinearLayout) view.findViewById(R.id.message);

        holder.svImg = (SimpleDraweeView) view.findViewById(R.id.sv_img);
        holder.tvTitle = (TextView) view.findViewById(R.id.item_tv_title);
        holder.tvContent = (TextView) view.findViewById(R.id.item_tv_content);

        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, int i, WebUrlMessage content, UIMessage message) {

        ViewHolder holder = (ViewHolder) view.getTag();

        // Only the inner bubble container changes with direction; the outer view's background
        // stays as inflated.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {

            holder.textBg.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);

        } else {
            holder.textBg.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
        }


        // JsonParseException is caught, so a malformed card leaves userInfo null and skips filling
        // the views instead of throwing out of bindView.
        CardUserInfo userInfo = null;
        try {
            userInfo = new Gson().fromJson(content.getContent(), CardUserInfo.class);
        } catch (JsonParseException e) {
            RLog.e("WebUrlItemProvider", "invalid card content");
        }

        if (userInfo != null && userInfo.webUrlInfo != null) {
            WebUrlInfo msgInfo = userInfo.webUrlInfo;
            Log.d("WebUrlItemProvider","msginfo:"+ msgInfo.type+"----内容："+content.getContent());
            // Types 1, 2, 3, 5, 6, 7, 8, 9, 10 and 11 each get a one-line title and two-line
            // content, while type 0 reverses this to a two-line title and one-line content; each
            // matched type then fills the views through loadLayoutTour.
            if (1 == msgInfo.type) {
                holder.tvTitle.setMaxLines(1);
                holder.tvContent.setMaxLines(2);
                //游记
                loadLayoutTour(holder,msgInfo);

            } else if (msgInfo.type == 0) {
                holder.tvTitle.setMaxLines(2);
                holder.tvContent.setMaxLines(1);
                //路边
                loadLayoutTour(holder,msgInfo);

            } else if (2 == msgInfo.type) {
                //老街村
                holder.tvTitle.setMaxLines(1);
                holder.tvContent.setMaxLines(2);
                loadLayoutTour(holder,msgInfo);
            }else if (3 == msgInfo.type) {
                //地点
                holder.tvTitle.setMaxLines(1);
                holder.tvContent.setMaxLines(2);
                loadLayoutTour(holder,msgInfo);
            } else if (6 == msgInfo.type) {
                //外链
                holder.tvTitle.setMaxLines(1);
                holder.tvContent.setMaxLines(2);
                loadLayoutTour(holder,msgInfo);
            }else if (7 == msgInfo.type) {
                //帖子
                holder.tvTitle.setMaxLines(1);
                holder.tvContent.setMaxLines(2);
                loadLayoutTour(holder,msgInfo);
            } else if (5 == msgInfo.type) {
                //照片书
                holder.tvTitle.setMaxLines(1);
                holder.tvContent.setMaxLines(2);
                loadLayoutTour(holder,msgInfo);
            }else if (9 == msgInfo.type) {
                //记忆书
                holder.tvTitle.setMaxLines(1);
                holder.tvContent.setMaxLines(2);
                loadLayoutTour(holder,msgInfo);
            } else if (10 == msgInfo.type) {
                //记忆书文章
                holder.tvTitle.setMaxLines(1);
                holder.tvContent.setMaxLines(2);
                loadLayoutTour(holder,msgInfo);
            } else if (7 == msgInfo.type) {
                //帖子
                holder.tvTitle.setMaxLines(1);
                holder.tvContent.setMaxLines(2);
                loadLayoutTour(holder,msgInfo);
            }else if (8 == msgInfo.type) {
                //结伴
                holder.tvTitle.setMaxLines(1);
                holder.tvContent.setMaxLines(2);
                loadLayoutTour(holder,msgInfo);
            }else if (11 == msgInfo.type) {
                //拼图
                holder.tvTitle.setMaxLines(1);
                holder.tvContent.setMaxLines(2);
                loadLayoutTour(holder,msgInfo);
            }
            else {
                // Any other type, for example 4, which has no SHARE_TYPE constant, clears both
                // texts and shows the icon_old_normal placeholder.
                holder.tvTitle.setText("");
                holder.tvContent.setText("");
                FrescoUtils.loadLocalImage(R.drawable.icon_old_normal, holder.svImg);
            }
        }
    }

    /**
     * Content is cleared when empty, so a recycled view does not keep the previous card's text.
     * The title is always overwritten.
     */
    private void loadLayoutTour(ViewHolder holder, WebUrlInfo msgInfo) {

        holder.tvTitle.setText(msgInfo.title);

        // AndroidEmoji.ensure processes the emoji in a fresh builder built from the content on
        // each bind, before it is set on the view.
        if(!TextUtils.isEmpty(msgInfo.content)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(msgInfo.content);
            AndroidEmoji.ensure(ssb);
            holder.tvContent.setText(ssb);
        } else {
            holder.tvContent.setText("");
        }

        // A non-empty logo is loaded as a remote image through FrescoUtils; otherwise the bundled
        // icon_oldstreet_share drawable is set, so the thumbnail is replaced on every bind.
        if (!TextUtils.isEmpty(msgInfo.logo)) {
            FrescoUtils.loadImage(msgInfo.logo, holder.svImg);
        }else{
            FrescoUtils.loadLocalImage(R.drawable.icon_oldstreet_share, holder.svImg);

        }
    }

    @Override
    public Spannable getContentSummary(WebUrlMessage data) {
        // The label starts as [链接] and stays that way when there is no webUrlInfo or the type
        // matches no branch; for example, type 6 gives [外链] and type 4 keeps [链接].
        CardUserInfo userInfo1 = new Gson().fromJson(data.getContent(), CardUserInfo.class);
        String content = "[链接]";
        if (userInfo1 != null && userInfo1.webUrlInfo != null) {
            WebUrlInfo msgInfo = userInfo1.webUrlInfo;
            if (1 == msgInfo.type) {
                content = "[游记]";
            } else if (msgInfo.type == 0) {
                content = "[路边观察]";
            } else if (2 == msgInfo.type) {
                content = "[老街村]";
            }else if (3 == msgInfo.type) {
                content = "[地点]";
            } else if (5 == msgInfo.type) {
                content = "[照片书]";
            }else if (9 == msgInfo.type) {
                content = "[记忆书]";
            }else if (10 == msgInfo.type) {
                content = "[记忆书文章]";
            }
            else if (6 == msgInfo.type) {
                content = "[外链]";
            }else if (7 == msgInfo.type) {
                content = "[帖子]";
            }else if (8 == msgInfo.type) {
                content = "[结伴]";
            }else if (11 == msgInfo.type) {
                content = "[拼图]";
            }
        }
        return new SpannableString(content);
    }

    /**
     * Taps on the card do nothing.
     */
    @Override
    public void onItemClick(View view, int i, WebUrlMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, WebUrlMessage content, final UIMessage message) {
        // Local time minus the SDK's delta time gives a clock comparable with getSentTime.
        long TIME_INTERVAL = RongIM.getInstance().getDeltaTime();
        long normalTime = System.currentTimeMillis() - TIME_INTERVAL;
        String[] items;
        boolean isReSend = true;

        // Only messages that have finished sending can be recalled; SENDING and FAILED ones get
        // delete alone.
        if (message.getSentStatus().equals(Message.SentStatus.SENDING) || message.getSentStatus().equals(Message.SentStatus.FAILED)) {
            isReSend = false;
        }

        boolean isDebug = false;
        int messageRecallInterval = -1;

        // A missing recall resource leaves isDebug false, so recall is not offered.
        try {
            isDebug = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            messageRecallInterval = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            RLog.e("TextMessageItemProvider", "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }

        // Recall also requires the sender to be the current user and the conversation not to be
        // customer service, app or plain public service, system or chatroom. The interval is in
        // seconds and is multiplied by 1000 to compare with millisecond times: with 60, a message
        // 45 s old passes and one 61 s old does not.
        if (isReSend && isDebug && normalTime - message.getSentTime() <= messageRecallInterval * 1000 && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) && !message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE) && !message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE) && !message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE) && !message.getConversationType().equals(Conversation.ConversationType.SYSTEM) && !message.getConversationType().equals(Conversation.ConversationType.CHATROOM)) {
            items = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete), view.getContext().getResources().getString(R.string.rc_dialog_item_message_recall)};
        } else {
            items = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        }

        // which is the index into items: 0 deletes the message by id, 1 recalls it, and index 1
        // exists only when recall was added.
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
