/*
 * Screen for turning on leasing of one ground lock for the first time, keyed by the "mac_address"
 * intent extra. On start it loads the lease settings and the device's stored details in parallel
 * and fills the form from the replies. Floor and location come from other screens or the location
 * service, returning through tagged EventBus events and a location callback. Pressing open
 * validates the form after a one-second delay. It then makes two chained posts, first saving the
 * device details and then switching leasing on; success finishes the screen and broadcasts
 * "ground_lock_open_lease". The isOperating flag blocks the bound clicks and the rule link while
 * that chain runs.
 */
package com.synovex.alock.activity.groundlock;

import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.LogUtils;
import com.bj.baselibrary.utils.TextContentFilter;
import com.bj.baselibrary.utils.UiUtil;
import com.bj.baselibrary.utils.map.LocationUtils;
import com.synovex.alock.R;
import com.synovex.alock.bean.GetParkingLockLeaseSettingResponseBean;
import com.synovex.alock.bean.GetUserDeviceListResponse;
import com.synovex.alock.bean.GroundLockDeviceBean;
import com.synovex.alock.bean.NumberResultBean;
import com.synovex.alock.bean.PackResponse;
import com.synovex.alock.utils.DateUtil;
import com.synovex.alock.widget.MyScrollView;
import com.synovex.alock.widget.dialog.UserDialog;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LeaseFirstActivity extends BaseActivity {
    private final String TAG = "LeaseFirstActivity";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    @BindView(R.id.iv_clear_device_name)
    ImageView ivClearDeviceName;
    @BindView(R.id.et_parking_building)
    EditText etParkingBuilding;
    @BindView(R.id.iv_clear_parking_building)
    ImageView ivClearParkingBuilding;
    @BindView(R.id.et_parking_no)
    EditText etParkingNo;
    @BindView(R.id.iv_clear_paarking_no)
    ImageView ivClearPaarkingNo;
    @BindView(R.id.tv_parking_floor)
    TextView tvParkingFloor;
    @BindView(R.id.tv_parking_address)
    TextView tvParkingAddress;
    @BindView(R.id.et_lease_rent)
    EditText etLeaseRent;
    @BindView(R.id.iv_clear_rent)
    ImageView ivClearRent;
    @BindView(R.id.tv_lease_open_to)
    TextView tvLeaseOpenTo;
    @BindView(R.id.tv_lease_percent)
    TextView tvLeasePercent;
    @BindView(R.id.tv_contact_or_lease_over_due_rule)
    TextView tvContactOrLeaseOverDueRule;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.ll_scroll_action_bar)
    LinearLayout llScrollActionBar;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_scroll_title)
    TextView tvScrollTitle;

    private String province;//省份
    private String city;//城市
    private String district;//县区
    private double latitude;//纬度
    private double longitude;//经度
    private String address;//地址
    /**
     * Set only by getRentDetail; until that reply arrives, showDialogOfOverDue shows nothing.
     */
    private GetParkingLockLeaseSettingResponseBean.LeaseSettingBean lease_setting;
    private Animation rotate;
    private UserDialog mUserDialog = null;
    private String mac_address;
    /**
     * Rent and end time are kept in fields because open() runs later in a callback and reads these
     * values, not the views.
     */
    private String lease_expense;
    private String lease_end_time;
    /**
     * True from the open tap until every exit path of updateParkingInfo or open() resets it; while
     * true, onclick and the rule link ignore taps.
     */
    private boolean isOperating = false;
    private Handler mHandler = null;
    /**
     * Written by getDeviceDetail and the floor event, but updateParkingInfo sends the text shown
     * in tvParkingFloor rather than this field.
     */
    private String parkingFloor;

    @Override
    protected int initLayoutid() {
        return R.layout.activity_lease_first;
    }

    @Override
    protected void initUI() {
        tvTitle.setText("首次开通");

        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {   //页面滚动监听
                // The compact action bar appears once the page has scrolled past 119dp, converted
                // to pixels for this device, and hides again when scrolled back above it.
                if (scrollY > UiUtil.dip2px(LeaseFirstActivity.this, 119)) {
                    llScrollActionBar.setVisibility(View.VISIBLE);
                } else {
                    llScrollActionBar.setVisibility(View.GONE);
                }
            }
        });

        // The same filter array, built with a limit of 24, is shared by the device name and
        // parking number fields; the building field gets its own filter with 48.
        InputFilter[] filters = {new TextContentFilter(this, 24)};
        etDeviceName.setFilters(filters);
        etParkingNo.setFilters(filters);
        InputFilter[] filters1 = {new TextContentFilter(this, 48)};
        etParkingBuilding.setFilters(filters1);
        // These three calls together let the building name wrap onto several lines instead of
        // scrolling sideways in one line.
        etParkingBuilding.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);//允许换行
        etParkingBuilding.setSingleLine(false);//不限制行数
        etParkingBuilding.setHorizontallyScrolling(false);//允许换行

        // Each of the four watchers shows the matching clear icon while its field has text and
        // hides it when the field is empty, including after a clear icon or a server reply sets
        // the text.
        etDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 0) {
                    ivClearDeviceName.setVisibility(View.VISIBLE);
                } else {
                    ivClearDeviceName.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etParkingNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 0) {
                    ivClearPaarkingNo.setVisibility(View.VISIBLE);
                } else {
                    ivClearPaarkingNo.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etParkingBuilding.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 0) {
                    ivClearParkingBuilding.setVisibility(View.VISIBLE);
                } else {
                    ivClearParkingBuilding.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etLeaseRent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 0) {
                    ivClearRent.setVisibility(View.VISIBLE);
                } else {
                    ivClearRent.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Always returning true consumes every editor action, so the keyboard's default handling
        // never runs for this field. Only Done with non-empty text does anything; with empty text
        // the keyboard stays open.
        etLeaseRent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {// 修改回车键功能
                    String lease_expense = etLeaseRent.getText().toString();
                    if (!TextUtils.isEmpty(lease_expense)) {
                        try {
                            // Rewrites the rent with the two-decimal pattern, for example "8"
                            // becomes "8.00". Text that does not parse is logged and left as
                            // typed.
                            etLeaseRent.setText(DateUtil.getObjToString(Double.parseDouble(lease_expense), "0.00"));
                        } catch (NumberFormatException e) {
                            LogUtils.Companion.e(TAG, "lease rent not numeric:" + lease_expense);
                        }
                        // Moves the cursor to the end, since setText would otherwise leave it at
                        // the start of the new text.
                        etLeaseRent.setSelection(etLeaseRent.getText().toString().length());
                        if (imm != null) {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                return true;
            }
        });

        // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
        // highlight hides the colour that would flash over the link when pressed.
        tvContactOrLeaseOverDueRule.setMovementMethod(LinkMovementMethod.getInstance());
        tvContactOrLeaseOverDueRule.setHighlightColor(Color.TRANSPARENT);
        tvContactOrLeaseOverDueRule.setText(getClickableSpan());

    }

    @Override
    protected void initData() {
        mac_address = getIntent().getStringExtra("mac_address");
        // With no device address, setup stops here: the dialog, handler and animation are not
        // created, the two back listeners are not set, and neither request is sent.
        if (TextUtils.isEmpty(mac_address)) {
            return;
        }
        mUserDialog = new UserDialog(this);
        mHandler = new Handler();
        rotate = AnimationUtils.loadAnimation(this, R.anim.anim_loading_white);
        ivRefresh.setAnimation(rotate);

        // Both back controls finish the screen and also stop the spinner and close the dialog if
        // it is showing.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                ivRefresh.clearAnimation();
                mHandler = null;
                if (mUserDialog != null && mUserDialog.isShowing()) {
                    mUserDialog.dismiss();
                }
            }
        });
        tvScrollTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                ivRefresh.clearAnimation();
                mHandler = null;
                if (mUserDialog != null && mUserDialog.isShowing()) {
                    mUserDialog.dismiss();
                }
            }
        });

        // The two requests are independent and may return in any order; each fills only its own
        // part of the form.
        getRentDetail();
        getDeviceDetail();
    }

    private void getDeviceDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("device_no", mac_address);
        post("slock.parking.lock.device.get", params, new HttpCallback<GetUserDeviceListResponse>() {
            @Override
            public void success(GetUserDeviceListResponse response) {
                // Every level of the reply is null-checked; if any is missing the form stays as it
                // is and no location fields are set.
                if (response != null && response.get_parking_lock_device_response != null && response.get_parking_lock_device_response.parking_lock_device != null) {
                    GroundLockDeviceBean parking_lock_device = response.get_parking_lock_device_response.parking_lock_device;
                    etDeviceName.setText(parking_lock_device.device_name);
                    // Each setSelection places the cursor after the loaded text so editing
                    // continues at the end.
                    etDeviceName.setSelection(etDeviceName.getText().toString().length());
                    etParkingBuilding.setText(parking_lock_device.place_name);
                    etParkingBuilding.setSelection(etParkingBuilding.getText().toString().length());
                    etParkingNo.setText(parking_lock_device.parking_no);
                    etParkingNo.setSelection(etParkingNo.getText().toString().length());
                    tvParkingFloor.setText(parking_lock_device.parking_floor);
                    tvParkingAddress.setText(parking_lock_device.address);

                    // These values are kept for the edit request; a later locate() or floor event
                    // overwrites them.
                    province = parking_lock_device.provice;
                    city = parking_lock_device.city;
                    district = parking_lock_device.area;
                    address = parking_lock_device.address;
                    // An empty coordinate string becomes 0, so a device with no stored position
                    // sends "0.0" unless locate() runs first.
                    latitude = TextUtils.isEmpty(parking_lock_device.latitude) ? 0 : Double.parseDouble(parking_lock_device.latitude);
                    longitude = TextUtils.isEmpty(parking_lock_device.longitude) ? 0 : Double.parseDouble(parking_lock_device.longitude);
                    parkingFloor = parking_lock_device.parking_floor;
                }
            }

            @Override
            public void error(@NotNull String message) {
                LogUtils.Companion.e(TAG, "getDeviceDetail--error:" + message);
            }
        });

    }

    private void getRentDetail() {
        post("slock.parking.lock.lease.setting.get", new HttpCallback<GetParkingLockLeaseSettingResponseBean>() {
            @Override
            public void success(GetParkingLockLeaseSettingResponseBean getParkingLockLeaseSettingResponseBean) {
                if (getParkingLockLeaseSettingResponseBean != null && getParkingLockLeaseSettingResponseBean.get_parking_lock_lease_setting_response != null && getParkingLockLeaseSettingResponseBean.get_parking_lock_lease_setting_response.lease_setting != null) {
                    lease_setting = getParkingLockLeaseSettingResponseBean.get_parking_lock_lease_setting_response.lease_setting;
                    // The administrative fee is a fraction, multiplied by 100 and formatted with
                    // no decimals; a fee of 0.05 becomes 5 and is shown as a percentage.
                    tvLeasePercent.setText("若租赁完成，平均收取" + DateUtil.getObjToString(lease_setting.administrative_fee * 100, "0") + "%的租金管理费");
                }
            }

            @Override
            public void error(String message) {
                LogUtils.Companion.e(TAG, "getRentDetail--error");
            }
        });
    }

    /**
     * Runs on the handler one second after the open tap. Each failed check shows a message, brings
     * back the open button, stops the spinner and clears isOperating, so the user can correct the
     * form and tap again.
     */
    private void updateParkingInfo() {

        tvOpen.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.VISIBLE);

        String deviceName = etDeviceName.getText().toString();
        String place_name = etParkingBuilding.getText().toString();
        String parkingNo = etParkingNo.getText().toString();
        // This local reads the floor from the label and hides the field of the same name.
        String parkingFloor = tvParkingFloor.getText().toString();
        String parkingAddress = tvParkingAddress.getText().toString();
        lease_expense = etLeaseRent.getText().toString();
        lease_end_time = tvLeaseOpenTo.getText().toString();

        if (TextUtils.isEmpty(deviceName)) {
            toast("请输入设备名称");
            tvOpen.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.GONE);
            ivRefresh.clearAnimation();
            isOperating = false;
            return;
        }
        if (TextUtils.isEmpty(place_name)) {
            toast("请输入楼宇名称");
            tvOpen.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.GONE);
            ivRefresh.clearAnimation();
            isOperating = false;
            return;
        }
        if (TextUtils.isEmpty(parkingNo)) {
            toast("请输入车位号");
            tvOpen.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.GONE);
            ivRefresh.clearAnimation();
            isOperating = false;
            return;
        }
        if (TextUtils.isEmpty(parkingFloor)) {
            toast("请选择车位所在楼层");
            tvOpen.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.GONE);
            ivRefresh.clearAnimation();
            isOperating = false;
            return;
        }
        if (TextUtils.isEmpty(parkingAddress)) {
            toast("请选择设备所在位置");
            tvOpen.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.GONE);
            ivRefresh.clearAnimation();
            isOperating = false;
            return;
        }
        if (TextUtils.isEmpty(lease_end_time)) {
            toast("请选择开放租赁截止时间");
            tvOpen.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.GONE);
            ivRefresh.clearAnimation();
            isOperating = false;
            return;
        }
        // The field takes decimal numbers only, so a lone "." is the one text that does not parse.
        if (TextUtils.isEmpty(lease_expense) || ".".equals(lease_expense)) {
            toast("请填写每小时租金");
            tvOpen.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.GONE);
            ivRefresh.clearAnimation();
            isOperating = false;
            return;
        }

        // From here lease_expense holds the two-decimal text, for example "12.5" becomes "12.50",
        // and that text is what open() sends.
        lease_expense = DateUtil.getObjToString(Double.parseDouble(lease_expense), "0.00");
        // The end time must match the "yyyy.MM.dd HH:mm" pattern that the end-time screen sends
        // back; a time already in the past is refused.
        long date = DateUtil.getStringToDate(lease_end_time, "yyyy.MM.dd HH:mm");
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis > date) {
            toast("结束时间不能早于当前时间");
            tvOpen.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.GONE);
            ivRefresh.clearAnimation();
            isOperating = false;
            return;
        }
        // This reads the formatted value, so any rent that the two-decimal pattern turns into 0.00
        // is refused as well as zero itself.
        if (Double.parseDouble(lease_expense) <= 0) {
            toast("租金不能设置为0");
            tvOpen.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.GONE);
            ivRefresh.clearAnimation();
            isOperating = false;
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("device_no", mac_address);
        params.put("device_name", deviceName);
        // Province, city, area and coordinates come from the device reply or the last locate(),
        // not from the form. The address sent is the text shown in tvParkingAddress.
        params.put("province", province);
        params.put("city", city);
        params.put("area", district);
        // Appending "" turns the double into its Java string form, for example 0 becomes "0.0".
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        params.put("address", parkingAddress);
        params.put("place_name", place_name);
        params.put("parking_floor", parkingFloor);
        params.put("parking_no", parkingNo);

        post("slock.parking.lock.device.edit", params, new HttpCallback<NumberResultBean>() {
            @Override
            public void success(NumberResultBean numberResultBean) {
                // Only a positive number result counts as saved; then open() is called and the
                // spinner stays on until that second request ends.
                if (numberResultBean != null && numberResultBean.getNumber_result_response() != null && numberResultBean.getNumber_result_response().getNumber_result() > 0) {
                    LogUtils.Companion.e(TAG, "绑定成功");
                    open();
                } else {
                    toast("开通失败");
                    tvOpen.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.GONE);
                    ivRefresh.clearAnimation();
                    isOperating = false;
                }
            }

            @Override
            public void error(@NotNull String s) {
                LogUtils.Companion.e(TAG, s);
                toast("开通失败");
                tvOpen.setVisibility(View.VISIBLE);
                ivRefresh.setVisibility(View.GONE);
                ivRefresh.clearAnimation();
                isOperating = false;
            }
        });
    }

    /**
     * Second step of the chain, reached only after the device edit succeeds. It sends the rent and
     * end time that updateParkingInfo stored, with leasing set to "true".
     */
    private void open() {

        Map<String, String> params = new HashMap<>();
        params.put("device_no", mac_address);
        params.put("is_open_lease", "true");
        params.put("lease_expense", lease_expense);
        params.put("lease_end_time", lease_end_time);

        post("slock.parking.lock.lease.set", params, new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse packResponse) {
                // The button and flag are restored before the result is checked, so a failed
                // result leaves the screen ready for another try.
                tvOpen.setVisibility(View.VISIBLE);
                ivRefresh.setVisibility(View.GONE);
                ivRefresh.clearAnimation();
                isOperating = false;
                // On success the screen finishes and the boolean event tagged
                // "ground_lock_open_lease" is posted for any subscriber waiting for it.
                if (packResponse != null && packResponse.getSet_parking_lock_lease_response() != null && packResponse.getSet_parking_lock_lease_response().getResult() >0 ) {
                    finish();
                    EventBus.getDefault().post(true,"ground_lock_open_lease");
                } else {
                    toast("开通失败，请重试");
                }
            }

            @Override
            public void error(String s) {
                LogUtils.Companion.e(TAG, "open--error");
                toast("开通失败，请重试");
                tvOpen.setVisibility(View.VISIBLE);
                ivRefresh.setVisibility(View.GONE);
                ivRefresh.clearAnimation();
                isOperating = false;
            }
        });
    }

    /**
     * One handler serves every bound control; the isOperating guard drops all of them, back
     * controls excepted, while a submit is in progress.
     */
    @OnClick({R.id.iv_clear_device_name, R.id.iv_clear_parking_building, R.id.iv_clear_paarking_no, R.id.tv_parking_floor, R.id.iv_locate, R.id.iv_clear_rent, R.id.tv_open, R.id.tv_lease_open_to, R.id.tv_lease_doubt})
    public void onclick(View v) {
        if (isOperating) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_clear_device_name:
                etDeviceName.setText("");
                break;
            case R.id.iv_clear_parking_building:
                etParkingBuilding.setText("");
                break;
            case R.id.iv_clear_paarking_no:
                etParkingNo.setText("");
                break;
            case R.id.tv_parking_floor:
                // The floor and end-time screens return their choice through the tagged
                // subscribers below, not through a result on this screen.
                jumpTo(GroundLockParkingFloorWebViewActivity.class);
                break;
            case R.id.iv_locate:
                locate();
                break;
            case R.id.iv_clear_rent:
                etLeaseRent.setText("");
                break;
            case R.id.tv_lease_open_to:
                jumpTo(LeaseOpenToWebViewActivity.class);
                break;
            case R.id.tv_open:
                // The flag is set before the delay so that taps during the one-second wait are
                // already ignored; the spinner stays until updateParkingInfo or its requests
                // finish.
                isOperating = true;
                tvOpen.setVisibility(View.GONE);
                ivRefresh.setVisibility(View.VISIBLE);
                ivRefresh.startAnimation(rotate);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateParkingInfo();
                    }
                }, 1000);
                break;
            case R.id.tv_lease_doubt:
                showDialogOfOverDue();
                break;
            default:
                break;
        }
    }

    /**
     * Each fix replaces province, city, district, coordinates and address, so the next edit
     * request sends the located place rather than the stored one.
     */
    private void locate() {
        LocationUtils.getInstance().requestLocation(this, new LocationUtils.MyLocationListener() {
            @Override
            public void myLocation(BDLocation location) {
                LogUtils.Companion.e("chiq", "经纬度：" + location.getLatitude() + "；" + location.getLongitude()
                        + "；详细地址信息：" + location.getAddrStr()
                        + "；国家：" + location.getCountry()
                        + "；省份：" + location.getProvince()
                        + "；城市：" + location.getCity()
                        + "；区县：" + location.getDistrict()
                        + "；街道信息：" + location.getStreet()
                        + "；位置描述：" + location.getLocationDescribe()
                );
                province = location.getProvince();
                city = location.getCity();
                district = location.getDistrict();
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                address = location.getLocationDescribe();
                // The shown address is the address string with every "中国" removed, followed by the
                // location description; this label text is what the edit request sends as the
                // address.
                tvParkingAddress.setText(location.getAddrStr().replace("中国", "") + location.getLocationDescribe());
            }
        });
    }

    /**
     * Receives the floor chosen on the floor screen and updates both the field and the label; only
     * the label is read when submitting.
     */
    @Subscriber(tag = "getParkingFloor")
    public void getParkingFloor(String parkingFloor) {
        LogUtils.Companion.e(TAG, "选择的所在楼层为：" + parkingFloor);
        this.parkingFloor = parkingFloor;
        tvParkingFloor.setText(parkingFloor);
    }


    @Subscriber(tag = "ground_lock_lease_open_to")
    public void getLeaseOpenTo(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        tvLeaseOpenTo.setText(time);
    }

    /**
     * 点击下划线
     */
    private SpannableString getClickableSpan() {
        // The spans run from 0 to 6, the full length of the six-character text, so the whole
        // phrase is underlined, coloured and tappable. The flag 33 is the value of
        // SPAN_EXCLUSIVE_EXCLUSIVE.
        SpannableString spanStr = new SpannableString("超时罚金规则");
        spanStr.setSpan(new UnderlineSpan(), 0, 6, 33);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // The link has its own isOperating check because span taps do not pass through
                // onclick.
                if (isOperating) {
                    return;
                }
                showDialogOfOverDue();
            }
        }, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字颜色
        ForegroundColorSpan discolls = new ForegroundColorSpan(getResources().getColor(R.color.ce88e01));
        spanStr.setSpan(discolls, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Needs both lease_setting and the dialog; before the lease settings reply arrives the tap
     * does nothing.
     */
    private void showDialogOfOverDue() {
        if (lease_setting == null) {
            return;
        }
        // With overdue_fee_type 1 the overdue charge is shown as a yuan amount per hour. Otherwise
        // overdue_fee divided by 100 is shown as a multiple of the rent, so 200 reads as 2 times.
        // The maximum deposit appears twice in the third point.
        mUserDialog.showDialogOfHint("超时罚金规则", "• 业主设置本次租赁开放的截止时间；\n" +
                "\n" +
                "• 租客在租赁截止时间后，仍继续租赁，每小时将额外收取" + (lease_setting.overdue_fee_type == 1 ?
                DateUtil.getObjToString(lease_setting.overdue_fee, "0") + "元" :DateUtil.getObjToString(lease_setting.overdue_fee / 100, "0") + "倍")+ "业主设置的租金；\n" +
                "\n" +
                "• 租客单次租赁最多缴纳" + DateUtil.getObjToString(lease_setting.max_deposit, "0") + "元押金，" + DateUtil.getObjToString(lease_setting.max_deposit, "0") + "元以内，按一定规则缴纳押金；\n" +
                "\n" +
                "• 租金将从押金中进行结算。");
    }

    /**
     * Closes a dialog that is still showing when the screen goes away and drops the handler
     * reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUserDialog != null && mUserDialog.isShowing()) {
            mUserDialog.dismiss();
        }
        mHandler = null;
    }
}
