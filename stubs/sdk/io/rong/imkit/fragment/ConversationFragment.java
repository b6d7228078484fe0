// Stand-in for RongCloud's ConversationFragment: the conversation the activity's URI names
// (.../conversation/<type>?targetId=..), its messages oldest first as the children of the view tagged
// "rc_message_list" (a registered item provider's view, else a "name: text" line), and the RongExtension input
// bar. A click or long click goes to RongIM's ConversationClickListener, then, if it declines, to the provider.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    /**
     * At most the latest 100 messages are shown, with no way to load older ones, while the SDK's
     * conversation screen loads older history as the user scrolls up.
     */
    private static final int COUNT = 100;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private LinearLayout list;
    /** Upload progress by message id. */
    private final Map<Integer, Integer> progress = new HashMap<>();
    private final EventBus.Listener listener = event -> {
        if (event instanceof UIMessage) {
            UIMessage ui = (UIMessage) event;
            progress.put(ui.getMessageId(), ui.getProgress());
        }
        load();
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setTag("rc_message_list");
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        RongExtension extension = new RongExtension(context);
        extension.setFragment(this);
        extension.setConversation(conversationType, targetId);
        root.addView(extension);
        RongContext.getInstance().getEventBus().register(listener);
        load();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().getEventBus().unregister(listener);
        super.onDestroyView();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    private void load() {
        RongIMClient.getInstance().getLatestMessages(conversationType, targetId, COUNT, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (isAdded() && list != null) {
                    list.removeAllViews();
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        list.addView(row(messages.get(i), list.getChildCount()));
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private View row(final Message message, final int position) {
        final Context context = getContext();
        final MessageContent content = message.getContent();
        final UIMessage ui = UIMessage.obtain(message);
        Integer p = progress.get(message.getMessageId());
        ui.setProgress(p == null ? 0 : p);
        final IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(content.getClass());
        View view;
        if (provider != null) {
            view = provider.newView(context, list);
            provider.bindView(view, position, content, ui);
        } else {
            TextView text = new TextView(context);
            text.setText(summary(message));
            view = text;
        }
        // This screen calls only onMessageClick and onMessageLongClick of the
        // ConversationClickListener, while the SDK's screen also calls its portrait and link
        // methods when a portrait or link is tapped.
        view.setOnClickListener(v -> {
            RongIM.ConversationClickListener l = RongContext.getInstance().getConversationClickListener();
            if ((l == null || !l.onMessageClick(context, v, message)) && provider != null) {
                provider.onItemClick(v, position, content, ui);
            }
        });
        view.setOnLongClickListener(v -> {
            RongIM.ConversationClickListener l = RongContext.getInstance().getConversationClickListener();
            if ((l == null || !l.onMessageLongClick(context, v, message)) && provider != null) {
                provider.onItemLongClick(v, position, content, ui);
            }
            return true;
        });
        return view;
    }

    private String summary(Message message) {
        MessageContent content = message.getContent();
        if (content instanceof RecallNotificationMessage) {
            boolean own = TextUtils.equals(((RecallNotificationMessage) content).getOperatorId(), RongIM.getInstance().getCurrentUserId());
            return own ? "你撤回了一条消息" : "对方撤回了一条消息";
        }
        if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        }
        String text;
        if (content instanceof TextMessage) {
            text = ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            text = "[图片]";
        } else {
            MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
            text = "[" + (tag == null ? content.getClass().getSimpleName() : tag.value()) + "]";
        }
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        String name = user != null ? user.getName() : message.getSenderUserId();
        String status = message.getSentStatus() == Message.SentStatus.FAILED ? " (发送失败)" : "";
        return name + ": " + text + status;
    }
}
