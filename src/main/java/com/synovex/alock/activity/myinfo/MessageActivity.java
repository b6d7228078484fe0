/*
 * Shows a chat with one other user and keeps it current by polling. initData reads the partner's
 * id, loads page 1 through getAll and, two seconds later, starts getNew, which schedules itself
 * again after each response; pulling the refresh layout loads further pages into the same list.
 * dataAll backs the adapter, and dataMap, keyed by record id, keeps a record fetched by both paths
 * from appearing twice. Rows the current user sent show a delete icon, and rows of message type 2
 * or 3 offer buttons that check device ownership over the network before they open a family or
 * visitor page.
 */
package com.synovex.alock.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.glide.GlideUtils;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.activity.login.DoorWebViewActivity;
import com.synovex.alock.bean.DoorLockInfoBean;
import com.synovex.alock.bean.DoorLockMemberInfoBean;
import com.synovex.alock.bean.GetParkingLockMemberResponseBean;
import com.synovex.alock.bean.GetUserDeviceListResponse;
import com.synovex.alock.bean.MessageChatRecordListBean;
import com.synovex.alock.bean.NumberResultBean;
import com.synovex.alock.bean.UserInfoResponse;
import com.synovex.alock.widget.JustifyTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the back and send views itself; initUI registers it on both.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back1)
    ImageView ivBack;
    @BindView(R.id.swip)
    SmartRefreshLayout mSmRl;
    @BindView(R.id.rv_all)
    RecyclerView rvAll;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    //聊天界面
    private NewAdapter adapterAll;
    /**
     * Last page requested by getAll: the refresh listener raises it, and a failed fetch lowers it
     * again, but never below 1.
     */
    private int pageNumAll = 1;
    /**
     * Page count taken from the first page's total_item. It stays 1 until that response arrives,
     * so a pull before then only reports that there is no more data.
     */
    private int totalPageAll = 1;
    private String mobile = "";
    /**
     * The adapter holds this same list. getNew inserts at index 0 and getAll appends at the end,
     * and the reversed layout draws index 0 at the bottom.
     */
    private List<MessageChatRecordListBean.GetUserEmailRecordListResponseBean.UserEmailRecordsBean.UserEmailRecordBean> dataAll = new ArrayList<>();

    /**
     * Records already present in dataAll, keyed by id. getAll and getNew skip any record whose id
     * is found here, and deleteMessage removes the id.
     */
    private Map<Integer, MessageChatRecordListBean.GetUserEmailRecordListResponseBean.UserEmailRecordsBean.UserEmailRecordBean> dataMap = new HashMap<>();

    /**
     * Read from the intent in initData. getAll and getNew return at once while it is empty.
     */
    private String targestUserId;
    /**
     * Current user's id from the app cache. It is compared with a lock's owner id before any
     * permission page opens.
     */
    private String currnetUserId;

    @Override
    protected int initLayoutid() {
        return R.layout.activity_message;
    }


    @Override
    protected void initUI() {
        ivBack.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        // Only recolors the send button: blank or whitespace-only text gets one color, any other
        // text the other. Empty input is stopped separately by the trim in onClick and the check
        // in sendMessage.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence.toString().trim())) {
                    tvSend.setTextColor(getResources().getColor(R.color.cb0b0b0));
                } else {
                    tvSend.setTextColor(getResources().getColor(R.color.cff4800));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // A pull loads the next page of history instead of reloading. Example: with 45 records
        // totalPageAll is 3, so pulls fetch pages 2 and 3, and a fourth pull only closes the
        // spinner after 1000 ms and shows a toast.
        mSmRl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (pageNumAll >= totalPageAll) {
                    mSmRl.finishRefresh(1000);
                    toast("没有更多数据了");
                } else {
                    pageNumAll++;
                    getAll();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the conversation as read each time the screen returns, not only on first open.
        alreadyRead();
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            targestUserId = getIntent().getStringExtra("target_user_id");
            String target_user_name = getIntent().getStringExtra("target_user_name");
            // With a name extra no request is made; without one, the title is fetched through
            // getTargetUserInfo.
            if (!TextUtils.isEmpty(target_user_name)){
                tvNick.setText(target_user_name);
            }else {
                getTargetUserInfo();
            }
        }
        currnetUserId = MyApp.getACache().getAsString("user_id");
        LinearLayoutManager layoutManagerAll = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // With the reversed layout, records that getNew inserts at the front appear at the bottom,
        // and records that getAll appends at the end appear at the top.
        layoutManagerAll.setReverseLayout(true);
        rvAll.setLayoutManager(layoutManagerAll);
        adapterAll = new NewAdapter(dataAll);
        rvAll.setAdapter(adapterAll);
        // getAll loads page 1 now. The first poll waits 2000 ms, and from then on getNew keeps
        // scheduling itself.
        getAll();
        rvAll.postDelayed(new Runnable() {
            @Override
            public void run() {
                getNew();
            }
        }, 2000);
    }

    /**
     * Fills the title with the user's real_name. A missing or empty name, or any error, leaves the
     * title as it was.
     */
    private void getTargetUserInfo(){
        Map<String, String> params = new HashMap<>();
        params.put("user_id", targestUserId);
        post("tordero.user.get", params, new HttpCallback<UserInfoResponse>() {
            @Override
            public void success(UserInfoResponse bean) {
                if (bean!=null&&bean.get_user_response!=null&& bean.get_user_response.user!=null){
                    String real_name = bean.get_user_response.user.real_name;
                    if (!TextUtils.isEmpty(real_name)){
                        tvNick.setText(real_name);
                    }
                }
            }

            @Override
            public void error(String message) {
            }
        });
    }

    // Polls for the newest message once a second
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getNew();
        }
    };

    /**
     * Loads page pageNumAll of the history at 20 records per page and appends each record not yet
     * in dataMap to the end of dataAll.
     */
    private void getAll() {
        if (TextUtils.isEmpty(targestUserId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page_num", pageNumAll + "");
        params.put("page_size", "20");
        params.put("target_user_id", targestUserId);
        post("tordero.im.user.email.chat.record.list.get", params, new HttpCallback<MessageChatRecordListBean>() {
            @Override
            public void success(MessageChatRecordListBean bean) {
                // The spinner is closed on both success and error, including the page-1 load that
                // no pull started.
                mSmRl.finishRefresh();
                // A missing or empty record list leaves both the list and totalPageAll unchanged.
                if (bean.getGet_user_email_record_list_response() != null && bean.getGet_user_email_record_list_response().getUser_email_records() != null && bean.getGet_user_email_record_list_response().getUser_email_records().getUser_email_record() != null && bean.getGet_user_email_record_list_response().getUser_email_records().getUser_email_record().size() > 0) {
                    List<MessageChatRecordListBean.GetUserEmailRecordListResponseBean.UserEmailRecordsBean.UserEmailRecordBean> userEmailRecords = bean.getGet_user_email_record_list_response().getUser_email_records().getUser_email_record();
                    for (MessageChatRecordListBean.GetUserEmailRecordListResponseBean.UserEmailRecordsBean.UserEmailRecordBean userEmailRecordBean:
                    userEmailRecords ) {
                        // Records are skipped by id, so a record that getNew has already inserted
                        // is not added again when its page arrives.
                        if (dataMap.get(userEmailRecordBean.getId()) == null) {
                            dataAll.add(userEmailRecordBean);
                            dataMap.put(userEmailRecordBean.getId(),userEmailRecordBean);
                        }
                    }
                    adapterAll.notifyDataSetChanged();
                    // The page count is computed only from the first page. Example: total_item 45
                    // gives fullPages 2 with remainder 5, so 3 pages; 40 gives exactly 2; 0 gives
                    // 1. A negative total matches no branch and keeps the old value.
                    if (pageNumAll == 1) {
                        int totalItem = bean.getGet_user_email_record_list_response().getTotal_item();
                        int fullPages = totalItem / 20;
                        if (totalItem > 0 && totalItem % 20 == 0) {
                            totalPageAll = fullPages;
                        } else if (totalItem == 0) {
                            totalPageAll = 1;
                        } else if (totalItem > 0 && totalItem % 20 != 0) {
                            totalPageAll = fullPages + 1;
                        }

                    }
                }
            }

            @Override
            public void error(String message) {
                mSmRl.finishRefresh();
                // Undoes the increment made by the refresh listener, so the next pull asks for the
                // same page again. Page 1 is never lowered.
                if (pageNumAll > 1) {
                    pageNumAll--;
                }
                toast("服务器异常");
            }
        });
    }

    /**
     * Fetches page 1 and inserts each record not yet known at the front of dataAll.
     */
    private void getNew() {
        if (TextUtils.isEmpty(targestUserId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Asks for the newest page of records so every message that arrives between polls is
        // fetched.
        params.put("page_num", "1");
        params.put("page_size", "20");
        params.put("target_user_id", targestUserId);
        post("tordero.im.user.email.chat.record.list.get", params, new HttpCallback<MessageChatRecordListBean>() {
            @Override
            public void success(MessageChatRecordListBean bean) {
                // The next poll is posted 1000 ms after a response, on success and on error alike.
                // Each poll therefore starts only after the previous one has answered. The null
                // check guards against tvNick being null.
                if (tvNick!=null){
                    tvNick.postDelayed(runnable, 1000);
                }
                if (bean.getGet_user_email_record_list_response() != null && bean.getGet_user_email_record_list_response().getUser_email_records() != null && bean.getGet_user_email_record_list_response().getUser_email_records().getUser_email_record() != null && bean.getGet_user_email_record_list_response().getUser_email_records().getUser_email_record().size() > 0) {
                    List<MessageChatRecordListBean.GetUserEmailRecordListResponseBean.UserEmailRecordsBean.UserEmailRecordBean> newRecords = bean.getGet_user_email_record_list_response().getUser_email_records().getUser_email_record();
                    boolean added = false;
                    // Walked from oldest to newest and only a record whose id is unknown is
                    // inserted, so repeated polls of the same messages add nothing.
                    for (int i = newRecords.size() - 1; i >= 0; i--) {
                        MessageChatRecordListBean.GetUserEmailRecordListResponseBean.UserEmailRecordsBean.UserEmailRecordBean userEmailRecordBean = newRecords.get(i);
                        if (dataMap.get(userEmailRecordBean.getId())==null){
                            // Each insert goes to index 0, so the server's order is kept. Example:
                            // records [c, b, a] are inserted as a, then b, then c, which gives
                            // dataAll [c, b, a, ...] with c drawn at the bottom.
                            dataAll.add(0,userEmailRecordBean);
                            dataMap.put(userEmailRecordBean.getId(),userEmailRecordBean);
                            Log.d("luobo","添加第0个  ："+userEmailRecordBean.getContent());
                            added = true;
                        }
                    }
                    // The list is redrawn and the chat marked read only when at least one record
                    // was new, so idle polls trigger neither.
                    if (added) {
                        adapterAll.notifyDataSetChanged();
                        alreadyRead();
                    }

                }
            }

            @Override
            public void error(String message) {
                if (tvNick!=null){
                    tvNick.postDelayed(runnable, 1000);
                }
            }
        });
    }

    /**
     * Posts msg with massage_type 1. The sent text is not added to dataAll here; it appears only
     * when a later getNew or getAll returns it.
     */
    private void sendMessage(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("target_user_id", targestUserId);
        params.put("content", msg);
        params.put("massage_type", "1");
        post("tordero.im.user.email.send.add", params, new HttpCallback<NumberResultBean>() {
            @Override
            public void success(NumberResultBean bean) {
                // The input is cleared only when number_result is positive. On any failure the
                // text stays for another try and a toast is shown.
                if (bean.getNumber_result_response() != null&&bean.getNumber_result_response().getNumber_result()>0){
                    etContent.setText("");
                }else {
                    toast("发送失败");
                }
            }

            @Override
            public void error(String message) {
                toast("发送失败");
            }
        });
    }


    /**
     * Marks the conversation with targestUserId as read on the server. A positive result is only
     * logged, and errors are ignored.
     */
    private void alreadyRead(){
        HashMap<String, String> params = new HashMap<>();
        params.put("target_user_id", targestUserId);
        post("tordero.im.user.email.chat.read.set", params, new HttpCallback<NumberResultBean>() {
            @Override
            public void success(NumberResultBean bean) {
                if (bean.getNumber_result_response() != null&&bean.getNumber_result_response().getNumber_result()>0){
                    Log.d("luobo","消息已读");
                }
            }

            @Override
            public void error(String message) {

            }
        });
    }

    /**
     * True while a delete request is pending. The delete icon ignores taps until success, failure
     * or error resets the flag, so only one delete runs at a time.
     */
    boolean isDelete = false;
    /**
     * position is the adapter position captured when the row was bound, and id is the record's
     * numeric id as a string.
     */
    private void deleteMessage(final int position,String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        post("tordero.im.user.email.chat.record.delete", params, new HttpCallback<NumberResultBean>() {
            @Override
            public void success(NumberResultBean bean) {
                if (bean.getNumber_result_response() != null&&bean.getNumber_result_response().getNumber_result()>0){
                    // The record stays in dataAll with its id set to -1000, which onBindViewHolder
                    // treats as deleted and hides. The other rows therefore keep their positions.
                    dataAll.get(position).setId(-1000);
                    // The id is turned back into an Integer because dataMap is keyed by Integer;
                    // removing with the String key would match nothing.
                    dataMap.remove(Integer.valueOf(id));
                    adapterAll.notifyDataSetChanged();
                    isDelete = false;
                }else {
                    isDelete = false;
                }
            }

            @Override
            public void error(String message) {
                isDelete = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back1:
                finish();
                break;
            case R.id.tv_send:
                // Content is trimmed before sending, so input that is only whitespace sends
                // nothing.
                String content = etContent.getText().toString().trim();
                sendMessage(content);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the door-lock member endpoint whether targestUserId is a member of type 1 on device_no.
     * controlCallback gets true when a member object comes back and false otherwise. On error the
     * message is toasted and the callback is not called.
     */
    private void isVistor(String device_no,IsControlCallback controlCallback){
        Map<String, String> params = new HashMap<>();
        params.put("device_no", device_no);
        params.put("member_type","1");
        params.put("user_id",targestUserId);
        post("slock.door.lock.member.get", params, new HttpCallback<DoorLockMemberInfoBean>() {
            @Override
            public void success(DoorLockMemberInfoBean bean) {
                if (bean!=null&&bean.getGet_door_lock_member_response()!=null&& bean.getGet_door_lock_member_response().getMember()!=null){
                    controlCallback.canUse(true);
                } else {
                    controlCallback.canUse(false);
                }
            }

            @Override
            public void error(@NotNull String message) {
                toast(message);
            }
        });
    }

    /**
     * Same check against the parking-lock member endpoint. On error nothing is shown and the
     * callback is never called, so no page opens.
     */
    private void isGroundVistor(String device_no,IsControlCallback controlCallback){
        Map<String, String> params = new HashMap<>();
        params.put("device_no", device_no);
        params.put("member_type","1");
        params.put("user_id",targestUserId);
        post("slock.parking.lock.member.get", params, new HttpCallback<GetParkingLockMemberResponseBean>() {
            @Override
            public void success(GetParkingLockMemberResponseBean bean) {
                if (bean!=null&&bean.get_parking_lock_member_response!=null&& bean.get_parking_lock_member_response.member!=null){
                    controlCallback.canUse(true);
                } else {
                    controlCallback.canUse(false);
                }
            }
            @Override
            public void error(@NotNull String message) {
            }
        });
    }

    /**
     * Renders the very list the activity changes, so every change needs a notifyDataSetChanged
     * call; getAll, getNew and deleteMessage each make one.
     */
    public class NewAdapter extends RecyclerView.Adapter {
        private List<MessageChatRecordListBean.GetUserEmailRecordListResponseBean.UserEmailRecordsBean.UserEmailRecordBean> listData = new ArrayList<>();
        /**
         * Type 0 marks records the current user sent and 1 all others; onCreateViewHolder maps 0
         * to VHRight and any other value to VHLeft.
         */
        private int TYPE_ONESFLF = 0;
        private int TYPE_OTHER = 1;

        public NewAdapter(List<MessageChatRecordListBean.GetUserEmailRecordListResponseBean.UserEmailRecordsBean.UserEmailRecordBean> listData) {
            this.listData = listData;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (i == TYPE_ONESFLF) {
                View view = LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_message_record_oneself, viewGroup, false);
                return new MessageActivity.NewAdapter.VHRight(view);
            } else {
                View view = LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_message_record_other, viewGroup, false);
                return new MessageActivity.NewAdapter.VHLeft(view);
            }


        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final MessageChatRecordListBean.GetUserEmailRecordListResponseBean.UserEmailRecordsBean.UserEmailRecordBean userEmailRecordBean = listData.get(position);
            if (viewHolder instanceof MessageActivity.NewAdapter.VHLeft) {
                MessageActivity.NewAdapter.VHLeft vhLeft = ((MessageActivity.NewAdapter.VHLeft) viewHolder);
                // Id -1000 marks a record removed by deleteMessage. The row stays in the list, but
                // its content view is hidden.
                if (userEmailRecordBean.getId() == -1000) {
                    vhLeft.rlItem.setVisibility(View.GONE);
                } else {
                    vhLeft.rlItem.setVisibility(View.VISIBLE);
                }
                // getFrom_user() is dereferenced without a check, so every record must carry a
                // from_user. Avatar, time and content are set only when they are non-empty.
                String head = userEmailRecordBean.getFrom_user().getAvatar();
                if (!TextUtils.isEmpty(head)) {
                    GlideUtils.INSTANCE.showCircleImage(MessageActivity.this,vhLeft.ivHead, head, R.drawable.icon_default);
                }
                String time = userEmailRecordBean.getCreate_time();
                if (!TextUtils.isEmpty(time)) {
                    vhLeft.tvTime.setText(time);
                }
                String content = userEmailRecordBean.getContent();
                if (!TextUtils.isEmpty(content)) {
                    vhLeft.tvContent.setText(content);
                }
                // Types 2 and 3 show the permission row, and both button listeners are attached
                // again on each bind because holders are recycled. Any other type hides the row.
                int massageType = userEmailRecordBean.getMassage_type();
                if (massageType == 2) {
                    vhLeft.lLPermission.setVisibility(View.VISIBLE);
                    vhLeft.tvFamils.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ext must be a JSON object with string fields equipmentid_id and
                            // mobile. If parsing fails, the JSONException is printed and the tap
                            // does nothing.
                            String ext = userEmailRecordBean.getExt();
                            Log.d("luobo","ext:"+ext);
                            try {
                                JSONObject jsonObject = new JSONObject(ext);
                                final String equipmentid_id = jsonObject.getString("equipmentid_id");
                                final String mobile = jsonObject.getString("mobile");
                                Map<String, String> params = new HashMap<>();
                                params.put("device_no", equipmentid_id);
                                // Type 2 buttons look up the device through the door-lock
                                // endpoints; type 3 buttons use the parking-lock ones.
                                post("slock.door.lock.device.get", params, new HttpCallback<DoorLockInfoBean>() {
                                    @Override
                                    public void success(DoorLockInfoBean bean) {
                                        // If the response carries no device, the tap ends
                                        // silently, without a toast.
                                        if (bean!=null&&bean.getGet_door_lock_device_response()!=null&& bean.getGet_door_lock_device_response().getDoor_lock_device()!=null){
                                            // owner_user_id is joined with an empty string so it
                                            // can be compared as text with currnetUserId. Only the
                                            // lock owner reaches the add-family page, which gets
                                            // the device id and mobile; anyone else sees a toast.
                                            if ((bean.getGet_door_lock_device_response().getDoor_lock_device().getOwner_user_id()+"").equals(currnetUserId)){
                                                Intent intent = new Intent(MessageActivity.this, WebViewDoorAddFamilyActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("equipmentid_id", equipmentid_id);
                                                bundle.putString("mobile", mobile);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            } else {
                                                toast("只有设备所有人可以设置");
                                            }
                                        }
                                    }

                                    @Override
                                    public void error(@NotNull String message) {
                                        toast(message);
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    vhLeft.tvVistor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String ext = userEmailRecordBean.getExt();
                            Log.d("luobo","ext:"+ext);
                            try {
                                JSONObject jsonObject = new JSONObject(ext);
                                final String equipmentid_id = jsonObject.getString("equipmentid_id");
                                final String mobile = jsonObject.getString("mobile");
                                Map<String, String> params = new HashMap<>();
                                params.put("device_no", equipmentid_id);
                                post("slock.door.lock.device.get", params, new HttpCallback<DoorLockInfoBean>() {
                                    @Override
                                    public void success(DoorLockInfoBean bean) {
                                        if (bean!=null&&bean.getGet_door_lock_device_response()!=null&& bean.getGet_door_lock_device_response().getDoor_lock_device()!=null){
                                            if ((bean.getGet_door_lock_device_response().getDoor_lock_device().getOwner_user_id()+"").equals(currnetUserId)){
                                                // For the owner, the visitor button first checks
                                                // whether the chat partner is already a member. If
                                                // so, it caches the device id under user_equipmentid
                                                // and opens DoorWebViewActivity; otherwise it opens
                                                // the add-visitor page with the device id and
                                                // mobile.
                                                isVistor(equipmentid_id,new IsControlCallback() {
                                                    @Override
                                                    public void canUse(boolean bl) {
                                                        if (bl){
                                                            Intent intent = new Intent(MessageActivity.this, DoorWebViewActivity.class);
                                                            MyApp.getACache().put("user_equipmentid",equipmentid_id);
                                                            startActivity(intent);
                                                        }else {
                                                            Intent intent = new Intent(MessageActivity.this, WebViewDoorAddVistorActivity.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("equipmentid_id", equipmentid_id);
                                                            bundle.putString("mobile", mobile);
                                                            intent.putExtras(bundle);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                            } else {
                                                toast("只有设备所有人可以设置");
                                            }
                                        }
                                    }

                                    @Override
                                    public void error(@NotNull String message) {
                                        toast(message);
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (massageType == 3) {
                    vhLeft.lLPermission.setVisibility(View.VISIBLE);
                    vhLeft.tvFamils.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String ext = userEmailRecordBean.getExt();
                            try {
                                JSONObject jsonObject = new JSONObject(ext);
                                final String equipmentid_id = jsonObject.getString("equipmentid_id");
                                final String mobile = jsonObject.getString("mobile");
                                Map<String, String> params = new HashMap<>();
                                params.put("device_no", equipmentid_id);
                                post("slock.parking.lock.device.get", params, new HttpCallback<GetUserDeviceListResponse>() {
                                    @Override
                                    public void success(GetUserDeviceListResponse bean) {
                                        if (bean!=null&&bean.get_parking_lock_device_response!=null&&bean.get_parking_lock_device_response.parking_lock_device!=null){
                                            String ownerUserId = bean.get_parking_lock_device_response.parking_lock_device.owner_user_id;
                                            // Here the owner id is already a string, and an empty
                                            // currnetUserId is rejected before the comparison.
                                            if (!TextUtils.isEmpty(currnetUserId )&& currnetUserId .equals(ownerUserId)){
                                                Intent intent = new Intent(MessageActivity.this, WebViewGroundAddFamilyActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("equipmentid_id", equipmentid_id);
                                                bundle.putString("mobile", mobile);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            } else {
                                                toast("只有设备所有人可以设置");
                                            }
                                        }
                                    }

                                    @Override
                                    public void error(@NotNull String message) {
                                        toast(message);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    vhLeft.tvVistor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String ext = userEmailRecordBean.getExt();
                            try {
                                JSONObject jsonObject = new JSONObject(ext);
                                final String equipmentid_id = jsonObject.getString("equipmentid_id");
                                final String mobile = jsonObject.getString("mobile");
                                Map<String, String> params = new HashMap<>();
                                params.put("device_no", equipmentid_id);
                                post("slock.parking.lock.device.get", params, new HttpCallback<GetUserDeviceListResponse>() {
                                    @Override
                                    public void success(GetUserDeviceListResponse bean) {
                                        if (bean!=null&&bean.get_parking_lock_device_response!=null&&bean.get_parking_lock_device_response.parking_lock_device!=null){
                                            String ownerUserId = bean.get_parking_lock_device_response.parking_lock_device.owner_user_id;
                                            if (!TextUtils.isEmpty(currnetUserId)&& currnetUserId.equals(ownerUserId)){
                                                // An existing parking member opens the update page
                                                // with the device id and the chat partner's user id;
                                                // otherwise the add page gets the device id and
                                                // mobile.
                                                isGroundVistor(equipmentid_id,new IsControlCallback() {
                                                    @Override
                                                    public void canUse(boolean bl) {
                                                        if (bl){
                                                            Intent intent = new Intent(MessageActivity.this, WebViewGroundUpdateVistorActivity.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("equipmentid_id", equipmentid_id);
                                                            bundle.putString("user_id", targestUserId);
                                                            intent.putExtras(bundle);
                                                            startActivity(intent);
                                                        }else {
                                                            Intent intent = new Intent(MessageActivity.this, WebViewGroundAddVistorActivity.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("equipmentid_id", equipmentid_id);
                                                            bundle.putString("mobile", mobile);
                                                            intent.putExtras(bundle);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });

                                            }else {
                                                toast("只有设备所有人可以设置");
                                            }
                                        }
                                    }

                                    @Override
                                    public void error(@NotNull String message) {
                                        toast(message);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    vhLeft.lLPermission.setVisibility(View.GONE);
                }
            } else {
                // Every holder that is not a VHLeft is cast to VHRight, which matches
                // onCreateViewHolder returning only these two types.
                MessageActivity.NewAdapter.VHRight vhRight = ((MessageActivity.NewAdapter.VHRight) viewHolder);
                // A deleted record hides both its row and its delete icon.
                if (userEmailRecordBean.getId() == -1000) {
                    vhRight.rlItem.setVisibility(View.GONE);
                    vhRight.ivDelete.setVisibility(View.GONE);
                } else {
                    vhRight.rlItem.setVisibility(View.VISIBLE);
                    vhRight.ivDelete.setVisibility(View.VISIBLE);
                }
                String head = userEmailRecordBean.getFrom_user().getAvatar();
                if (!TextUtils.isEmpty(head)) {
                    GlideUtils.INSTANCE.showCircleImage(MessageActivity.this,vhRight.ivHead, head, R.drawable.icon_default);

                }
                String time = userEmailRecordBean.getCreate_time();
                if (!TextUtils.isEmpty(time)) {
                    vhRight.tvTime.setText(time);
                }
                String content = userEmailRecordBean.getContent();
                if (!TextUtils.isEmpty(content)) {
                    vhRight.tvContent.setText(content);
                }
                // The listener captures position and the record from this bind, and isDelete turns
                // repeated taps during a pending request into no-ops.
                vhRight.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isDelete){
                            return;
                        }
                        isDelete = true;
                        deleteMessage(position,userEmailRecordBean.getId()+"");
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // is_send true means the current user sent the record, so it is drawn with the oneself
            // layout.
            if (listData.get(position).isIs_send()) {
                return TYPE_ONESFLF;
            } else {
                return TYPE_OTHER;
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when a null list was passed to the constructor.
            return listData == null ? 0 : listData.size();
        }

        /**
         * Holder for messages the current user sent; ButterKnife.bind fills its fields from the
         * oneself row layout.
         */
        class VHRight extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_time)
            TextView tvTime;
            @BindView(R.id.iv_delete)
            ImageView ivDelete;

            @BindView(R.id.tv_content)
            JustifyTextView tvContent;
            @BindView(R.id.iv_head)
            ImageView ivHead;
            @BindView(R.id.rl_item)
            RelativeLayout rlItem;

            public VHRight(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Holder for messages from the chat partner, including the permission row with its family
         * and visitor buttons.
         */
        class VHLeft extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_time)
            TextView tvTime;
            @BindView(R.id.tv_content)
            JustifyTextView tvContent;
            @BindView(R.id.iv_head)
            ImageView ivHead;
            @BindView(R.id.ll_permission)
            LinearLayout lLPermission;
            @BindView(R.id.tv_family)
            TextView tvFamils;
            @BindView(R.id.tv_vistor)
            TextView tvVistor;
            @BindView(R.id.rl_item)
            RelativeLayout rlItem;

            public VHLeft(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Carries the result of isVistor and isGroundVistor: true when the chat partner is already a
     * member of the device.
     */
    interface IsControlCallback{
        void canUse(boolean bl);
    }
}
