/*
 * Lets an owner switch on hourly rental for the parking lock named by the "mac_address" extra.
 * initData reads the extras and calls getRentDetail, whose lease_setting fills the fee-percentage
 * text and later the overdue-rule dialog. The switch and the open button both go through open():
 * type 1 sends only the device and open flag so the server can say whether leasing may start, and
 * type 2 checks and submits rent and end time to the same endpoint. isClickOpen records whether
 * the rent panel is showing. The end time arrives through an EventBus tag, and a successful
 * opening either finishes the screen or posts the tag that openLease listens for.
 */
package com.synovex.alock.activity.groundlock;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.LogUtils;
import com.synovex.alock.R;
import com.synovex.alock.activity.MyInfoActivity;
import com.synovex.alock.bean.GetParkingLockLeaseSettingResponseBean;
import com.synovex.alock.bean.PackResponse;
import com.synovex.alock.utils.DateUtil;
import com.synovex.alock.widget.dialog.UserDialog;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LeaseOpenActivity extends BaseActivity{

    /**
     * Used only to label the error logs of the two network callbacks.
     */
    private final String TAG = LeaseOpenActivity.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_switch_lease)
    ImageView ivSwitchLease;//开通轿位租赁
    @BindView(R.id.et_lease_rent)
    EditText etLeaseRent;//租金
    @BindView(R.id.tv_lease_open_to)
    TextView tvLeaseOpenTo;//轿位租赁开放至
    @BindView(R.id.tv_lease_percent)
    TextView tvLeasePercent;//百分比
    @BindView(R.id.tv_contact_or_lease_over_due_rule)
    TextView tvContactOrLeaseOverDueRule;//超时罚金规则
    @BindView(R.id.rl_open_lease_items)
    RelativeLayout rlOpenLeaseItems;

    /**
     * Sent as "device_no" in each lease request and passed on to follow-up pages. When it is
     * empty, initData returns before the dialog and the settings request are set up.
     */
    private String mac_address;
    /**
     * Compared with "parkingLockHomePage" after a successful opening, to choose between finishing
     * directly and posting the refresh event.
     */
    private String from;
    /**
     * Set true only when a type 1 reply allows leasing and is not a first-time opening; every
     * prompt branch resets it. The switch reads it to choose between asking the server and closing
     * the panel locally.
     */
    private boolean isClickOpen;//是否点击开通租赁
    /**
     * Created in initData and shared by every prompt on this screen; onDestroy dismisses it if
     * still visible.
     */
    private UserDialog mUserDialog = null;
    /**
     * Null until getRentDetail succeeds; showDialogOfOverDue shows nothing while it is null.
     */
    private GetParkingLockLeaseSettingResponseBean.LeaseSettingBean lease_setting;//租赁设置详情

    @OnClick({R.id.tv_back, R.id.iv_switch_lease, R.id.tv_lease_open_to, R.id.tv_lease_doubt, R.id.tv_open})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch_lease://开通轿位租赁
                // Turning on does not show the panel yet; that waits for the server's answer in
                // open type 1.
                if (!isClickOpen) {//开通轿位租赁
                    open(null, null, 1);
                } else {
                    // Turning off is local only: no request is sent, and the rent and end time
                    // already entered stay in their fields.
                    isClickOpen = false;
                    rlOpenLeaseItems.setVisibility(View.GONE);
                    ivSwitchLease.setImageResource(R.drawable.ic_lease_close);
                }
                break;
            case R.id.tv_lease_doubt://超时罚金规则弹窗
                showDialogOfOverDue();
                break;
            case R.id.tv_open://开通轿位租赁
                // Rent and end time are read from the views at click time; all checks happen in
                // open.
                open(etLeaseRent.getText().toString(), tvLeaseOpenTo.getText().toString(), 2);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_lease_open_to:
                // The chosen date comes back through getLeaseOpenTo, not through an activity
                // result.
                jumpTo(LeaseOpenToWebViewActivity.class);//轿位租赁开放至
                break;
        }
    }

    @Override
    protected void initUI() {
        tvTitle.setText("车位租赁");
        //配置超时罚金规则的SpannableString
        tvContactOrLeaseOverDueRule.setText(getClickableSpan());
        tvContactOrLeaseOverDueRule.setMovementMethod(LinkMovementMethod.getInstance());//响应点击事件的必须方法
        tvContactOrLeaseOverDueRule.setHighlightColor(Color.TRANSPARENT);//设置点击后的颜色为透明，否则会一直出现高亮

        // Looked up once and captured by the listener below, which hides the keyboard after
        // reformatting.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        etLeaseRent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 6) {// 判断是否是“DONE”键
                    String rent = etLeaseRent.getText().toString();
                    if (TextUtils.isEmpty(rent)) {
                        return true;
                    }
                    if (rent.startsWith(".") && rent.length() == 1) {
                        toast("请输入每小时租金");
                        return true;
                    }
                    if (Double.parseDouble(rent) > 9999) {
                        rent = "9999";
                    }
                    etLeaseRent.setText(DateUtil.getObjToString(Double.parseDouble(rent), "0.00"));
                    // Keeps the cursor at the end of the reformatted text.
                    etLeaseRent.setSelection(etLeaseRent.getText().toString().length());
                    if (imm != null)
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//关闭键盘
                }
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        mac_address = getIntent().getStringExtra("mac_address");
        from = getIntent().getStringExtra("from");//用来判断从那个页面进入这个页面
        // With no device number the method returns before creating mUserDialog and before
        // requesting the lease settings.
        if (TextUtils.isEmpty(mac_address)) {
            return;
        }
        mUserDialog = new UserDialog(this);
        getRentDetail();//获取租赁详情
    }

    /**
     * Type 2 runs its checks in order: end time present, rent present and not a lone ".", end time
     * parsed with "yyyy.MM.dd HH:mm" later than now, rent above 0, rent at most 9999. Any failure
     * shows a toast and returns without a request. When all pass, the request adds lease_expense
     * to two decimals and lease_end_time as typed. Type 1 skips all of this.
     */
    private void open(final String rent, String end_time, final int type) {
        //type = 1首次获取设置状态 type = 2开通轿位租赁

        Map<String, String> map = new HashMap<>();
        map.put("device_no", mac_address);
        // Both modes send this flag as "true"; only type 2 adds the rent and end time.
        map.put("is_open_lease", "true");
        if (type == 2) {
            if (TextUtils.isEmpty(end_time)) {
                toast("请选择开放租赁时间");
                return;
            }
            if (TextUtils.isEmpty(rent) || (rent.startsWith(".") && rent.length() == 1)) {
                toast("请输入每小时租金");
                return;
            }
            long endTime = DateUtil.getStringToDate(end_time, "yyyy.MM.dd HH:mm");
            if (System.currentTimeMillis() > endTime) {
                toast("结束时间不能早于当前时间");
                return;
            }
            if (Double.parseDouble(rent) <= 0) {
                toast("租金不能设置为0");
                return;
            }
            // Rent over the limit is corrected in the field to 9999.00 but not submitted, so the
            // user must press open again.
            if (Double.parseDouble(rent) > 9999) {
                etLeaseRent.setText(DateUtil.getObjToString(Double.parseDouble("9999"), "0.00"));
                etLeaseRent.setSelection(etLeaseRent.getText().toString().length());
                toast("租金最大限制为9999元");
                return;
            }
            // For example, a rent of "8" is sent as "8.00".
            map.put("lease_expense", DateUtil.getObjToString(Double.parseDouble(rent), "0.00"));//每小时租金
            map.put("lease_end_time", end_time);//租赁结束时间
        }

        post("slock.parking.lock.lease.set", map,
                new HttpCallback<PackResponse>() {
                    @Override
                    public void success(PackResponse response) {
                        // Any error_response ends handling here. Sub_code prompts appear only for
                        // type 1, while type 2 always gets the generic failure toast whatever the
                        // sub_code.
                        if (response != null && response.getError_response() != null) {
                            if (type == 1 && !TextUtils.isEmpty(response.getError_response().getSub_code())) {
                                switch (response.getError_response().getSub_code()) {
                                    // Each recognised sub_code resets isClickOpen and shows a
                                    // two-button prompt whose right button leads to the page that
                                    // can clear the obstacle; an unrecognised code shows nothing.
                                    case "isv.Incomplete account information"://帐号信息不完整
                                        isClickOpen = false;
                                        mUserDialog.showDialogOfTwoButton("完善帐号信息，姓名、性别等，方便与租客沟通。", "取消", "开始设置", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (mUserDialog != null && mUserDialog.isShowing()) {
                                                    mUserDialog.dismiss();
                                                }
                                                jumpTo(MyInfoActivity.class);
                                            }
                                        });
                                        break;
                                    case "isv.Incomplete ground lock information"://地锁信息不全
                                        isClickOpen = false;
                                        mUserDialog.showDialogOfTwoButton("开通租赁服务，请先完善您的车位信息，楼宇、车位、地点等。", "取消", "开始设置", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (mUserDialog != null && mUserDialog.isShowing()) {
                                                    mUserDialog.dismiss();
                                                }
                                                Bundle bundle = new Bundle();
                                                bundle.putString("mac_address", mac_address);
                                                jumpTo(GroundLockParkingInfoWebViewActivity.class, bundle);
                                            }
                                        });
                                        break;
                                    case "isv.The parking lock is lowered"://地锁已降下，不可进行该操作
                                        isClickOpen = false;
                                        mUserDialog.showDialogOfTwoButton("暂时无法开通租赁，检测到您的地锁正在使用，无法开通租赁。", "知道了", "如何可以开通", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (mUserDialog == null) return;
                                                if (mUserDialog.isShowing()) {
                                                    mUserDialog.dismiss();
                                                }
                                                // Reuses the same dialog instance: after the first
                                                // prompt is dismissed it shows the steps that make
                                                // opening possible.
                                                mUserDialog.showDialogOfHint("开通车位租赁服务", "• 只有设备所有人可以开通；\n" +
                                                        "• 开通服务前，请先确认地锁处于【升起】状态，只有上锁的设备才可开放租赁；\n" +
                                                        "• 若设备正处于【升起】状态，仍无法开通此服务，请将设备与手机连接，进入设备控制面板，并点击【校准状态】来校准当前的地锁状态；\n" +
                                                        "• 开通车位租赁后，家庭成员与访客都无法使用，除非关闭服务。");
                                            }
                                        });
                                        break;
                                }
                            }
                            if (type == 2) toast("开通失败，请重试");
                            return;
                        }

                        if (response != null && response.getSet_parking_lock_lease_response() != null) {

                            // For type 1, the is_first_open_lease string decides the outcome.
                            // "true" offers LeaseFirstActivity for initialisation, any other
                            // non-empty value opens the rent panel and switches the image, and an
                            // empty value changes nothing.
                            if (type == 1 && !TextUtils.isEmpty(response.getSet_parking_lock_lease_response().is_first_open_lease())) {
                                //1、首次开通轿位租赁服务，先进行服务初始化
                                if (TextUtils.equals(response.getSet_parking_lock_lease_response().is_first_open_lease(), "true")) {
                                    isClickOpen = false;
                                    mUserDialog.showDialogOfTwoButton("首次开通租赁服务，要进行服务初始化", "取消", "开始设置", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (mUserDialog != null && mUserDialog.isShowing()) {
                                                mUserDialog.dismiss();
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putString("mac_address", mac_address);
                                            jumpTo(LeaseFirstActivity.class, bundle);
                                        }
                                    });
                                } else {//2、即可进行开通租赁
                                    isClickOpen = true;
                                    rlOpenLeaseItems.setVisibility(View.VISIBLE);
                                    ivSwitchLease.setImageResource(R.drawable.ic_lease_open);
                                }
                            }

                            //开通轿位租赁
                            if (type == 2) {
                                // Only a positive result counts as success; zero or negative shows
                                // no message at all.
                                if (response.getSet_parking_lock_lease_response().getResult() > 0) {
                                    toast("开通成功");
                                    // When opened from the home page, finishing returns there.
                                    // Otherwise the posted tag is the one openLease below listens
                                    // for.
                                    if (!TextUtils.isEmpty(from) && TextUtils.equals(from, "parkingLockHomePage")) {//重新刷新首页
                                        finish();
                                    } else {//重新刷新设置页面
                                        EventBus.getDefault().post(true, "ground_lock_open_lease");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void error(String errorMessage) {
                        LogUtils.Companion.e(TAG, "open--error");
                        if (type == 1) toast("验证失败，请重试");
                        else toast("开通失败，请重试");
                    }
                });
    }

    @Subscriber(tag = "ground_lock_open_lease")
    public void openLease(boolean isOpen) {
        if (isOpen) finish();//重新刷新设置页面
    }

    @Subscriber(tag = "ground_lock_lease_open_to")
    public void getLeaseOpenTo(String leaseOpenTo) {
        if (TextUtils.isEmpty(leaseOpenTo)) return;
        tvLeaseOpenTo.setText(leaseOpenTo);
    }

    /**
     * 获取租赁详情
     */
    private void getRentDetail() {
        post("slock.parking.lock.lease.setting.get",
                new HttpCallback<GetParkingLockLeaseSettingResponseBean>() {
                    @Override
                    public void success(GetParkingLockLeaseSettingResponseBean bean) {
                        // All three levels must be non-null; otherwise lease_setting stays null
                        // and the percentage text keeps its layout value.
                        if (bean != null && bean.get_parking_lock_lease_setting_response != null && bean.get_parking_lock_lease_setting_response.lease_setting != null) {
                            lease_setting = bean.get_parking_lock_lease_setting_response.lease_setting;
                            // administrative_fee is a fraction: for example, 0.05 is multiplied to
                            // 5.0 and then formatted with the pattern "0" before the "%".
                            tvLeasePercent.setText("若租赁完成，平均收取" + DateUtil.getObjToString(lease_setting.administrative_fee * 100.0, "0") + "%的租金管理费");
                        }
                    }

                    @Override
                    public void error(String errorMessage) {
                        LogUtils.Companion.e(TAG, "getRentDetail--error");
                    }
                });
    }

    @Override
    protected int initLayoutid() {
        return R.layout.activity_lease_open;
    }

    /**
     * 配置超时罚金规则的SpannableString
     */
    private SpannableString getClickableSpan() {
        String str = "超时罚金规则";
        SpannableString spannableString = new SpannableString(str);

        //为其添加下划线
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //为其配置点击事件
        ClickableSpan what = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showDialogOfOverDue();
            }
        };
        spannableString.setSpan(what, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ce88e01)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 超时罚金规则弹窗
     */
    private void showDialogOfOverDue() {
        String charge_message;
        // 租赁设置尚未获取到时不弹窗
        if (lease_setting != null) {
            charge_message = "• 业主设置本次租赁开放的截止时间；\n\n" + "• 租客在租赁截止时间后，仍继续租赁，每小时将额外收取" +
                    (lease_setting.overdue_fee_type == 1 ?
                            DateUtil.getObjToString(lease_setting.overdue_fee, "0") + "元" :
                            DateUtil.getObjToString(lease_setting.overdue_fee / 100.0, "0") + "倍") +
                    "业主设置的租金；\n\n• 租客单次租赁最多缴纳" +
                    DateUtil.getObjToString(lease_setting.max_deposit, "0") + "元押金，" +
                    DateUtil.getObjToString(lease_setting.max_deposit, "0") +
                    "元以内，按一定规则缴纳押金；\n\n• 租金将从押金中进行结算。";
            mUserDialog.showDialogOfHint("超时罚金规则", charge_message);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a prompt that is still showing so it does not outlive the activity's window.
        super.onDestroy();
        if (mUserDialog != null && mUserDialog.isShowing()) {
            mUserDialog.dismiss();
        }
    }
}
