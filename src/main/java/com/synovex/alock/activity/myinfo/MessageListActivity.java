/*
 * Shows the user's private-message chats as a paged list with pull-to-refresh and load-more;
 * tapping a row opens the chat and a long press offers to delete it. initData sets up the recycler
 * view and asks for page 1. getAll posts the page request, and its callback appends rows to
 * dataAll, which is the list the adapter reads, then notifies the adapter. pageNumAll and
 * totalPageAll carry the paging state between the refresh and load-more listeners and the
 * callbacks. The adapter binds each chat bean to a row and sends the delete request itself.
 */
package com.synovex.alock.activity.myinfo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.glide.GlideUtils;
import com.synovex.alock.MyApp;
import com.synovex.alock.bean.MessageChatListBean;
import com.synovex.alock.bean.NumberResultBean;
import com.synovex.alock.widget.dialog.UserDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The back button id comes from io.rong.imkit.R while the other views use com.synovex.alock.R, so
     * the layout must define iv_back under that resource id.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.synovex.alock.R.id.tv_title)
    TextView tvTitle;

    @BindView(com.synovex.alock.R.id.swip_all)
    SmartRefreshLayout slAll;
    @BindView(com.synovex.alock.R.id.rv_all)
    RecyclerView rvAll;
    private NewAdapter adapterAll;
    /**
     * Page that getAll asks for next. It starts at 1, is reset by refresh, is raised by load-more
     * and is lowered again when a later page fails.
     */
    private int pageNumAll = 1;
    /**
     * Page count reported by the server, set only when page 1 returns rows; load-more stops once
     * pageNumAll reaches it.
     */
    private int totalPageAll = 1;
    /**
     * Shared with the adapter by reference, so every clear, addAll or remove here changes what the
     * list shows and must be followed by a notify call.
     */
    private List<MessageChatListBean.GetUserEmailChatListResponseBean.UserEmailChatsBean.UserEmailChatBean> dataAll = new ArrayList<>();
    @BindView(com.synovex.alock.R.id.tv_empty)
    TextView tvEmpty;
    private String currnetUserId;

    @Override
    protected void initUI() {
        tvTitle.setText("私信");
        ivBack.setOnClickListener(this);
        // Refresh starts again from page 1. The rows are cleared and the adapter is told before
        // the request, so the list does not show old rows while it waits.
        slAll.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNumAll = 1;
                dataAll.clear();
                adapterAll.notifyDataSetChanged();
                getAll();
            }
        });
        slAll.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Once the last known page is loaded, no request is sent, and the no-more-data
                // state is set after a one-second delay. Example: 45 items give 3 pages, so
                // load-more stops when pageNumAll is 3.
                if (pageNumAll >= totalPageAll) {
                    slAll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slAll.finishLoadMoreWithNoMoreData();
                        }
                    }, 1000L);
                } else {
                    // The page is incremented before the request, and it is stepped back if that
                    // request fails.
                    pageNumAll++;
                    getAll();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initData() {
        currnetUserId = MyApp.getACache().getAsString("user_id");
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvAll.setLayoutManager(manager);
        // The adapter gets dataAll itself, not a copy, which is what lets getAll fill the list
        // just by adding to dataAll.
        adapterAll = new NewAdapter(dataAll);
        rvAll.setAdapter(adapterAll);

        getAll();
    }

    /**
     * Requests the page held in pageNumAll with a fixed size of 20. The same 20 turns the total
     * into a page count below, so the two must change together.
     */
    private void getAll() {
        HashMap<String, String> mapAll = new HashMap<String, String>();
        mapAll.put("page_num", "" + pageNumAll);
        mapAll.put("page_size", "20");
        post("tordero.im.user.email.chat.list.get", mapAll, new HttpCallback<MessageChatListBean>() {

            @Override
            public void success(MessageChatListBean data) {
                // Both the refresh and the load-more indicators are closed, whichever gesture
                // started the request; the load-more one closes after 1000 ms.
                slAll.finishRefresh();
                slAll.finishLoadMore(1000);
                // Each level of the response is checked for null, and an empty list is treated the
                // same as a missing one.
                if (data.getGet_user_email_chat_list_response() != null
                        && data.getGet_user_email_chat_list_response().getUser_email_chats() != null
                        && data.getGet_user_email_chat_list_response().getUser_email_chats().getUser_email_chat() != null
                        && data.getGet_user_email_chat_list_response().getUser_email_chats().getUser_email_chat().size() > 0) {
                    dataAll.addAll(data.getGet_user_email_chat_list_response().getUser_email_chats().getUser_email_chat());
                    tvEmpty.setVisibility(View.GONE);
                    rvAll.setVisibility(View.VISIBLE);
                    adapterAll.notifyDataSetChanged();
                    if (pageNumAll == 1) {
                        // page count from the total item count, 20 items per page
                        int total = data.getGet_user_email_chat_list_response().getTotal_item();
                        // Rounds up, and only on page 1, so later pages keep this value. 40 items
                        // give 2 pages; 41 give 40/20 = 2, plus 1 for the remainder, so 3. A total
                        // of 0 still counts as one page, and a negative total leaves totalPageAll
                        // unchanged.
                        int count = total / 20;
                        if (total > 0 && total % 20 == 0) {
                            totalPageAll = count;
                        } else if (total == 0) {
                            totalPageAll = 1;
                        } else if (total > 0 && total % 20 != 0) {
                            totalPageAll = count + 1;
                        }
                    }
                } else {
                    // With no rows in the reply the empty text is shown, while dataAll and the
                    // page count stay as they were.
                    tvEmpty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void error(String msg) {
                slAll.finishRefresh();
                slAll.finishLoadMore(1000);
                // Page 1 is never lowered, so a failed first load or refresh is asked for again as
                // page 1.
                if (pageNumAll > 1) {
                    pageNumAll--;
                }
                // The recycler view is hidden on error and is shown again once a later request
                // returns data.
                rvAll.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
                toast(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected int initLayoutid() {
        return com.synovex.alock.R.layout.activity_message_list;
    }

    /**
     * Adapter over the list it is given. It keeps that reference, so the activity's changes to
     * dataAll appear after a notify call.
     */
    public class NewAdapter extends RecyclerView.Adapter {

        private List<MessageChatListBean.GetUserEmailChatListResponseBean.UserEmailChatsBean.UserEmailChatBean> listData = new ArrayList<>();

        public NewAdapter(List<MessageChatListBean.GetUserEmailChatListResponseBean.UserEmailChatsBean.UserEmailChatBean> datas) {
            this.listData = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MessageListActivity.this).inflate(com.synovex.alock.R.layout.item_message_chat, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            VH mVH = (VH) holder;
            // Empty values clear the row's text or reset the avatar, so a rebound row shows
            // nothing from its previous chat.
            final MessageChatListBean.GetUserEmailChatListResponseBean.UserEmailChatsBean.UserEmailChatBean userEmailChatBean = listData.get(position);
            String time = userEmailChatBean.getLast_massage_time();
            if (!TextUtils.isEmpty(time)) {
                mVH.tvTime.setText(time);
            } else {
                mVH.tvTime.setText("");
            }
            String content = userEmailChatBean.getMassage_content();
            if (!TextUtils.isEmpty(content)) {
                mVH.tvContent.setText(content);
            } else {
                mVH.tvContent.setText("");
            }
            // The unread dot shows for any count above zero. Opening a chat sets the count to 0,
            // so the dot is gone on the next bind.
            if (userEmailChatBean.getNo_read_count() > 0) {
                mVH.ivUnRead.setVisibility(View.VISIBLE);
            } else {
                mVH.ivUnRead.setVisibility(View.GONE);
            }
            // Avatar, name and both listeners are set only when the chat has a target user. The
            // else branch resets them, so a reused row keeps nothing from another chat.
            if (userEmailChatBean.getTarget_user() != null) {
                String avatar = userEmailChatBean.getTarget_user().getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    // A non-empty avatar is loaded as a circle with icon_default as the
                    // placeholder; otherwise icon_default is shown directly.
                    GlideUtils.INSTANCE.showCircleImage(MessageListActivity.this, mVH.ivHead, avatar, com.synovex.alock.R.drawable.icon_default);
                } else {
                    mVH.ivHead.setImageResource(com.synovex.alock.R.drawable.icon_default);
                }
                String name = userEmailChatBean.getTarget_user().getReal_name();
                if (!TextUtils.isEmpty(name)) {
                    mVH.tvNick.setText(name);
                } else {
                    mVH.tvNick.setText("");
                }
                mVH.rlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (userEmailChatBean.getTarget_user() != null) {
                            // The unread count is cleared in the data before the adapter is
                            // refreshed. The chat screen then opens with the target's id as a
                            // string and its real name.
                            listData.get(position).setNo_read_count(0);
                            notifyDataSetChanged();
                            int id = userEmailChatBean.getTarget_user().getUser_id();
                            String name = userEmailChatBean.getTarget_user().getReal_name();
                            Bundle bundle = new Bundle();
                            bundle.putString("target_user_id", "" + id);
                            bundle.putString("target_user_name", name);
                            jumpTo(MessageActivity.class, bundle);
                        } else {
                            toast("服务器未返回用户信息");
                        }
                    }
                });
                mVH.rlItem.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // A long press only asks for confirmation; the delete request is sent from
                        // the dialog's second button.
                        final UserDialog userDialog = new UserDialog(MessageListActivity.this);
                        userDialog.showDialogOfTwoButton("是否删除该私信", "取消", "删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HashMap<String, String> mapDelted = new HashMap<>();
                                // The request carries the chat's id. The dialog is closed as soon
                                // as the request is sent, not when the reply arrives.
                                mapDelted.put("id", "" + userEmailChatBean.getId());
                                post("tordero.im.user.email.chat.delete", mapDelted, new HttpCallback<NumberResultBean>() {
                                    @Override
                                    public void success(NumberResultBean data) {
                                        // The row is removed only when the server reports a count
                                        // above zero; a missing response or a zero count shows a
                                        // failure toast.
                                        if (data.getNumber_result_response() != null && data.getNumber_result_response().getNumber_result() > 0) {
                                            dataAll.remove(position);
                                            adapterAll.notifyDataSetChanged();
                                        } else {
                                            toast("删除失败");
                                        }
                                    }

                                    @Override
                                    public void error(String msg) {

                                    }
                                });
                                userDialog.dismiss();
                            }
                        });
                        // Returning true consumes the long press so no click follows it.
                        return true;
                    }
                });
            } else {
                mVH.ivHead.setImageResource(com.synovex.alock.R.drawable.icon_default);
                mVH.tvNick.setText("");
                mVH.rlItem.setOnClickListener(null);
                mVH.rlItem.setOnLongClickListener(null);
            }

        }

        @Override
        public int getItemCount() {
            return listData == null ? 0 : listData.size();
        }

        /**
         * Holder whose view fields are filled by ButterKnife.bind in its constructor, through
         * MessageListActivity$NewAdapter$VH_ViewBinding.
         */
        class VH extends RecyclerView.ViewHolder {

            @BindView(com.synovex.alock.R.id.rl_item)
            RelativeLayout rlItem;
            @BindView(com.synovex.alock.R.id.tv_nick)
            TextView tvNick;
            @BindView(com.synovex.alock.R.id.tv_time)
            TextView tvTime;
            @BindView(com.synovex.alock.R.id.tv_content)
            TextView tvContent;
            @BindView(com.synovex.alock.R.id.iv_head)
            ImageView ivHead;
            @BindView(com.synovex.alock.R.id.iv_unread)
            ImageView ivUnRead;
            public VH(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
