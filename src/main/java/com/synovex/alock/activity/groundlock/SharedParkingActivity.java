/*
 * Shows shared parking spaces near the user, either as markers on a map or as a scrolling list,
 * and lets the user search by keyword or filter by price and duration. Location permission comes
 * first, then a one-shot location fix; that fix, or the map centre after the user pans, sets the
 * shared latitude and longitude. Every reload goes through getBaiduNearByData, whose type argument
 * picks plain (1), keyword (2) or price/duration filter (3) parameters. The isMap flag decides
 * both the request radius and whether results become map markers or list rows. Marker clicks, list
 * events and payment events all lead into the lease detail screen or a reload.
 */
package com.synovex.alock.activity.groundlock;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.LogUtils;
import com.synovex.alock.R;
import com.synovex.alock.activity.adapter.SharedParkingItemAdapter;
import com.synovex.alock.bean.BaiduNearbyListResponseBean;
import com.synovex.alock.bean.GroundLockDeviceBean;
import com.synovex.alock.location.MyOrientationListener;
import com.synovex.alock.utils.DateUtil;
import com.synovex.alock.utils.StringUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * Depends on the base class calling initLayoutid, initUI and initData, because mHandler, mBaiduMap
 * and both animations are only created in initData and are used by the click and network
 * callbacks.
 */
public class SharedParkingActivity extends BaseActivity {

    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rl_filter_content)
    RelativeLayout rlFilterContent;
    @BindView(R.id.drawerlayout)
    DrawerLayout drawerlayout;
    @BindView(R.id.et_min_price)
    EditText etMinPrice;
    @BindView(R.id.et_max_price)
    EditText etMaxPrice;
    @BindView(R.id.et_duration)
    EditText etDuration;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rl_map)
    RelativeLayout rlMap;
    @BindView(R.id.ll_no_permission)
    LinearLayout llNoPermission;
    @BindView(R.id.tv_filtering)
    TextView tvFiltering;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rl_recycler_view)
    RelativeLayout rlRecyclerView;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.et_search)
    EditText etSearch;

    /**
     * Obtained from mMapView in initData and used by nearly every callback, so it must be set
     * before getPermission starts the first location request.
     */
    private BaiduMap mBaiduMap;
    /**
     * 定位服务
     */
    private LocationClient mLocationClient;
    /**
     * 定位数据
     */
    private MyLocationData locData;
    /**
     * 表示当前角度值
     */
    private float mCurrentX;
    /**
     * Started in initMyOrientationListener and stopped in onDestroy; each heading change rebuilds
     * the location data so the location icon turns with the device.
     */
    private MyOrientationListener myOrientationListener;
    /**
     * Set only when location permission is denied and cleared by locate(); while true, the
     * map/list switch keeps showing the no-permission panel and sends no request.
     */
    private boolean isNoPermission;
    /**
     * Last fix from the location client; the orientation callback redraws the location icon only
     * once this is non-null.
     */
    private BDLocation mLocation;
    /**
     * Centre of every nearby request; written both by the location listener and by
     * onMapStatusChangeFinish, so after the user pans, searches use the map centre, not the device
     * position.
     */
    private double latitude, longitude;
    private final String TAG = "SharedParkingActivity";

    /**
     * Evaluates to 100000 and is sent as the radius parameter only while the list view is showing,
     * never in map mode.
     */
    private final int RADIUS = 100 * 1000;
    /**
     * True shows the map and draws results as markers; false shows the list and adds the radius to
     * requests.
     */
    private boolean isMap = true;
    //缩放级别
    private float zoom = 18.0f;
    /**
     * 数据列表
     */
    private List<BaiduNearbyListResponseBean.NearbyBean> nearbyList = new ArrayList();
    /**
     * 适配器
     */
    private SharedParkingItemAdapter mAdapter;
    /**
     * 输入管理
     */
    private InputMethodManager imm;
    /**
     * 延时处理
     */
    private Handler mHandler = null;

    /**
     * Played on tvFiltering when a filter (type 3) request returns; the left-out animation is
     * played when the filter starts.
     */
    private Animation outToRightAnimation;
    private Animation outToLeftAnimation;

    /**
     * 初始化布局id
     *
     * @return
     */
    @Override
    protected int initLayoutid() {
        // Layout that holds every view bound by the BindView fields above.
        return R.layout.activity_shared_parking;
    }

    /**
     * 初始化UI
     */
    @Override
    protected void initUI() {
        // Builds the text of the no-permission hint by appending a fixed line to the string
        // resource.
        tvHint.setText(getResources().getText(R.string.sslod) + "\n希望使用设备的定位服务");

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with the same list object held in nearbyList; later results reach it
        // through setData.
        mAdapter = new SharedParkingItemAdapter(this, nearbyList);
        recyclerView.setAdapter(mAdapter);
        //输入法
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //软件盘搜索监听事件
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done key triggers a search; any other editor action is still consumed
                // by the return true below, so the editor never runs its own default for it.
                if (actionId == EditorInfo.IME_ACTION_DONE) {//完成键
                    String keyWords = etSearch.getText().toString();
                    if (imm != null) {
                        // toggleSoftInput flips the keyboard state, so this hides the keyboard
                        // that ll_search showed with the same call.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // An empty query sends nothing; otherwise a type 2 request carries the
                    // keywords and no price filter.
                    if (!TextUtils.isEmpty(keyWords)) {
                        getBaiduNearByData("", "", "", keyWords, 2);
                    }
                }
                return true;
            }
        });
        //有输入内容时显示清除按钮
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button appears as soon as there is at least one character and goes
                // away when the field is emptied, including by iv_clear.
                if (s.toString().length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.iv_scan, R.id.ll_get_permission, R.id.iv_locate, R.id.iv_filter,
            R.id.tv_reset, R.id.tv_filter, R.id.iv_switch, R.id.tv_title, R.id.ll_search,
            R.id.tv_cancel_search, R.id.iv_list_filter, R.id.iv_clear})
    public void onclick(View view) {
        // Drops the click when isFast() reports true, so none of the branches below runs for that
        // tap.
        if (isFast()) return;
        switch (view.getId()) {
            case R.id.tv_title:
                finish();
                break;
            case R.id.iv_scan:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Camera permission is requested only on Android 6.0 and later; older versions
                    // open the scanner directly.
                    Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA).build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    jumpTo(ScanParkingLockActivity.class);
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    toast("您已禁止权限，需要重新开启~");
                                }
                            });
                } else {
                    jumpTo(ScanParkingLockActivity.class);
                }
                break;
            case R.id.iv_switch:
                // Flips the mode first so the icon, the visible panel and the reload below all
                // follow the new value.
                isMap = !isMap;
                if (isMap) {
                    ivSwitch.setImageResource(R.drawable.ic_shared_map);
                } else {
                    ivSwitch.setImageResource(R.drawable.ic_shared_list);
                }
                if (isNoPermission) {
                    llNoPermission.setVisibility(View.VISIBLE);
                    rlMap.setVisibility(View.GONE);
                    llList.setVisibility(View.GONE);
                } else {
                    llNoPermission.setVisibility(View.GONE);
                    if (isMap) {
                        rlMap.setVisibility(View.VISIBLE);
                        llList.setVisibility(View.GONE);
                    } else {
                        rlMap.setVisibility(View.GONE);
                        llList.setVisibility(View.VISIBLE);
                    }
                    // Reloads with type 1 so the radius parameter matches the new mode; with no
                    // permission nothing is requested.
                    getBaiduNearByData("", "", "", "", 1);
                }
                break;
            case R.id.ll_get_permission:
                getPermission();
                break;
            case R.id.iv_locate:
                locate();
                break;
            case R.id.iv_list_filter:
            case R.id.iv_filter:
                // Both filter icons, on the map and on the list, share this drawer toggle.
                if (drawerlayout.isDrawerOpen(rlFilterContent)) {
                    drawerlayout.closeDrawer(rlFilterContent);
                } else {
                    drawerlayout.openDrawer(rlFilterContent);
                }
                break;
            case R.id.ll_search:
                rlSearch.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.GONE);
                // Makes the search field focusable before requesting focus so the keyboard toggled
                // next has a target.
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.tv_cancel_search:
                rlSearch.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                rlRecyclerView.setVisibility(View.VISIBLE);
                // Goes back to the plain nearby list, though the old query stays in etSearch.
                getBaiduNearByData("", "", "", "", 1);
                break;
            case R.id.iv_clear:
                etSearch.setText("");
                break;
            case R.id.tv_reset:
                // Clearing all three fields makes the next filter tap take the unfiltered path.
                etMinPrice.setText("");
                etMaxPrice.setText("");
                etDuration.setText("");
                if (drawerlayout.isDrawerOpen(rlFilterContent)) {
                    drawerlayout.closeDrawer(rlFilterContent);
                }
                // Starts a fresh location fix; the listener then recentres the map and reloads
                // with type 1.
                locate();
                break;
            case R.id.tv_filter:
                // Reapplies the last location data to the map before filtering, when a fix already
                // exists.
                if (mBaiduMap != null && locData != null) {
                    mBaiduMap.setMyLocationData(locData);
                }
                if (drawerlayout.isDrawerOpen(rlFilterContent)) {
                    drawerlayout.closeDrawer(rlFilterContent);
                }
                //执行筛选提示动画
                tvFiltering.setVisibility(View.VISIBLE);
                // The animation is null until initData has run, hence the check before playing it.
                if (outToLeftAnimation != null) {
                    tvFiltering.setAnimation(outToLeftAnimation);
                    tvFiltering.startAnimation(outToLeftAnimation);
                }
                if (TextUtils.isEmpty(etMinPrice.getText().toString())
                        && TextUtils.isEmpty(etMaxPrice.getText().toString())
                        && TextUtils.isEmpty(etDuration.getText().toString())) {
                    // With all three fields empty the filter tap is just an immediate plain
                    // reload.
                    getBaiduNearByData("", "", "", "", 1);
                } else {
                    //延时操作
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String minPrice = etMinPrice.getText().toString();
                            String maxPrice = etMaxPrice.getText().toString();

                            // Swapping needs both prices; a single bound is sent as it stands.
                            if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
                                //超过最大值，最小值等于最大值，最大值等于最小值
                                try {
                                    // Example: min "30" and max "10" makes 30 > 10 true, so the
                                    // fields now show 10 and 30 and the request sends min_price 10
                                    // and max_price 30. Text that does not parse is logged and
                                    // both values go out unchanged.
                                    if (Double.parseDouble(minPrice) > Double.parseDouble(maxPrice)) {
                                        etMinPrice.setText(maxPrice);
                                        etMaxPrice.setText(minPrice);
                                        String temp = minPrice;
                                        minPrice = maxPrice;
                                        maxPrice = temp;
                                    }
                                } catch (NumberFormatException e) {
                                    LogUtils.Companion.e(TAG, "price parse error: " + e.getMessage());
                                }
                            }
                            // Duration is passed as the hour parameter; type 3 means only the
                            // non-empty filter values are added to the request.
                            getBaiduNearByData(minPrice, maxPrice, etDuration.getText().toString(), "", 3);
                        }
                    }, 1300);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Created before any filter tap can reach the postDelayed call in onclick; it is set back
        // to null in onDestroy.
        mHandler = new Handler();

        // 隐藏地图上的缩放按钮
        mMapView.showZoomControls(false);
        //2.获取BaiduMap百度地图对象
        mBaiduMap = mMapView.getMap();
        //初始化方向监听
        initMyOrientationListener();
        //设置自定义图标
        setMyLocationConfiguration();
        //权限 -- 先检查权限，然后定位
        getPermission();
        //事件监听
        //地图点击事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //点击空白区域隐藏信息窗口
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves POI taps to the map's own handling.
                return false;
            }
        });
        //marker点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers added by marker() carry their parking bean under "nearByData"; a marker
                // without that bean is consumed and nothing is shown.
                Bundle bundle = marker.getExtraInfo();
                final BaiduNearbyListResponseBean.NearbyBean model = (BaiduNearbyListResponseBean.NearbyBean) bundle.getSerializable("nearByData");
                if (model == null) return true;
                //显示点击的泊位信息
                View v = LayoutInflater.from(SharedParkingActivity.this).inflate(R.layout.activity_shared_parking_marker, null);
                TextView tvNo = v.findViewById(R.id.tv_parking_no);
                TextView tvExpense = v.findViewById(R.id.tv_parking_expense);
                TextView tvPlaceName = v.findViewById(R.id.tv_parking_place_name);
                TextView tvIntervalTime = v.findViewById(R.id.tv_parking_interval_time);
                TextView tvAddress = v.findViewById(R.id.tv_parking_address);
                TextView tvDistance = v.findViewById(R.id.tv_parking_distance);

                // Floor and number are joined by a dash even when one is missing; floor "B1" with
                // no number gives "B1-".
                String parkingNo = (TextUtils.isEmpty(model.parking_floor) ? "" : model.parking_floor) + "-"
                        + (TextUtils.isEmpty(model.parking_no) ? "" : model.parking_no);
                tvNo.setText(parkingNo);
                tvExpense.setText(DateUtil.getObjToString(model.lease_expense, "0.00") + "元/小时");
                tvPlaceName.setText(TextUtils.isEmpty(model.place_name) ? "" : model.place_name);
                if (!TextUtils.isEmpty(model.lease_end_time)) {
                    //当前时间，单位秒
                    long now = System.currentTimeMillis() / 1000;
                    int intervalTime = (int) (DateUtil.getStringToDate(model.lease_end_time) - now);
                    String ts = "可租" + DateUtil.formatTime2(intervalTime);
                    tvIntervalTime.setText(ts);
                    //设置文字样式
                    StringUtils.setTextContentStyle(mContext, tvIntervalTime, tvIntervalTime.getText().toString()
                            , R.color.c808080, 0, 2);
                }
                tvAddress.setText(TextUtils.isEmpty(model.address) ? "" : model.address);
                // distance is divided by 1000 and shown as KM with a 0.01 floor: 5 gives 0.005,
                // which is raised to 0.01, while 2300 gives 2.3, formatted with the pattern
                // "0.00".
                tvDistance.setText("<" + DateUtil.getObjToString(model.distance / 1000.0 < 0.01 ? 0.01 : model.distance / 1000.0, "0.00") + "KM");
                // The inflated popup is turned into a bitmap, so its views are not live after this
                // point; only the window as a whole responds to a tap.
                BitmapDescriptor bd = BitmapDescriptorFactory.fromView(v);
                LatLng llInfo = new LatLng(model.latitude, model.longitude);
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        // Tapping the popup opens lease detail for the same bean.
                        jumpTo(model);
                    }
                };
                InfoWindow mInfoWindow = new InfoWindow(bd, llInfo, 351, listener);
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true marks the marker click as handled here.
                return true;
            }
        });
        //地图状态改变事件
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //当前地图中心经纬度，然后重新获取泊位
                LatLng latLng = mapStatus.target;
                longitude = latLng.longitude;
                latitude = latLng.latitude;
                LogUtils.Companion.e(TAG, "onMapStatusChangeFinish--" + longitude + ";" + latitude);
                // Every pan or zoom that finishes reloads with type 1, which drops any active
                // keyword or price filter.
                getBaiduNearByData("", "", "", "", 1);
            }
        });
        outToRightAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_out_to_right);
        outToLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_out_to_left);
        // Fill-after keeps the hint at the left animation's end state until the right animation
        // replaces it or clearAnimation runs.
        outToLeftAnimation.setFillAfter(true);
    }

    /**
     * 权限
     */
    private void getPermission() {
        // Both fine and coarse location are asked for together on Android 6.0 and later; earlier
        // versions go straight to locate().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            locate();
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            // Hides both the map and the list behind the permission panel;
                            // ll_get_permission calls this method again to retry.
                            isNoPermission = true;
                            llNoPermission.setVisibility(View.VISIBLE);
                            rlMap.setVisibility(View.GONE);
                            llList.setVisibility(View.GONE);
                        }
                    });
        } else {
            locate();
        }
    }

    /**
     * 定位
     */
    private void locate() {
        // Runs on every path that may start locating (permission grant, locate button, reset), so
        // it first clears the no-permission state and shows the panel isMap selects.
        isNoPermission = false;
        llNoPermission.setVisibility(View.GONE);
        if (isMap) {
            rlMap.setVisibility(View.VISIBLE);
            llList.setVisibility(View.GONE);
        } else {
            rlMap.setVisibility(View.GONE);
            llList.setVisibility(View.VISIBLE);
        }
        // Stops and drops any previous client so repeated calls never leave two clients delivering
        // fixes.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
        //1、初始化LocationClient
        mLocationClient = new LocationClient(SharedParkingActivity.this);
        //2、配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        //打开GPS
        option.setOpenGps(true);
        //包含高精度、低功耗、仅用设备3种定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(0);
        // Location notify, the cache-exception flag, ignore-kill-process and location description
        // are passed as given to the location SDK.
        option.setLocationNotify(true);
        option.SetIgnoreCacheException(false);
        //不启用模拟GPS
        option.setEnableSimulateGps(false);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(false);
        option.setIsNeedLocationDescribe(true);
        //3、设置定位参数
        mLocationClient.setLocOption(option);
        //4、注册定位监听
        MyLocationListener myLocationListener = new MyLocationListener();
        // Each locate() call registers a new listener on the new client, so the old listener goes
        // with the stopped client.
        mLocationClient.registerLocationListener(myLocationListener);
        //5、启动定位
        mLocationClient.start();
        //6、请求定位
        mLocationClient.requestLocation();
    }

    /********************************百度地图********************************/
    /**
     * 定位监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // onDestroy nulls mMapView, which is what this check tests.
            if (bdLocation == null || mMapView == null) {
                //mapView 销毁后不在处理新接收的位置
                return;
            }
            //保存数据
            mLocation = bdLocation;
            // Overwrites the shared request centre with the device position, replacing any centre
            // set by earlier map panning.
            latitude = mLocation.getLatitude();
            longitude = mLocation.getLongitude();
            //设置定位数据
            initMyLocationData(mCurrentX, latitude, longitude);
            LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            //以定位点为中心并设置缩放等级
            MapStatus.Builder builder = new MapStatus.Builder();
            // Always recentres at the zoom field, 18 unless changed, rather than the zoom the user
            // last chose.
            builder.target(latLng).zoom(zoom);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            LogUtils.Companion.e(TAG, "当前位置：" + "longitude--" + longitude + "；" + "latitude--" + latitude);

            // A plain type 1 reload around the new fix; any active filter or search is not
            // reapplied.
            getBaiduNearByData("", "", "", "", 1);
        }
    }

    /**
     * Called once from initData after mBaiduMap is set; the true argument lets the custom icon
     * show heading.
     */
    public void setMyLocationConfiguration() {
        //设置定位图标
        BitmapDescriptor mIconLocation = BitmapDescriptorFactory.fromResource(R.drawable.ic_shared_location);
        //定位模式、是否允许显示方向信息、自定义定位图标
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mIconLocation);
        mBaiduMap.setMyLocationConfiguration(myLocationConfiguration);
        //设置自定义图标后，显示定位图层
        mBaiduMap.setMyLocationEnabled(true);
    }

    /**
     * 初始化方向监听
     */
    private void initMyOrientationListener() {
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // Stores the heading even before a fix so the first fix can use it.
                mCurrentX = x;
                if (mLocation != null) {
                    // Redraws with the saved fix, so a heading change never moves the icon, only
                    // turns it.
                    initMyLocationData(mCurrentX, mLocation.getLatitude(), mLocation.getLongitude());
                }
            }
        });
        myOrientationListener.start();
    }

    /**
     * 设置定位信息
     *
     * @param x
     * @param latitude
     * @param longitude
     */
    public void initMyLocationData(float x, double latitude, double longitude) {
        //1、创建定位数据
        locData = new MyLocationData.Builder()
                .accuracy(0)//设置位置精度
                .direction(x)//设置方向
                .latitude(latitude)//设置纬度数值
                .longitude(longitude)//设置经度数值
                .build();
        //2、设置定位数据
        mBaiduMap.setMyLocationData(locData);
    }

    /**
     * 获取附近数据
     */
    private void getBaiduNearByData(String minPrice, String maxPrice, String hour, String keyWords, final int type) {
        // Latitude and longitude are always sent. Type 2 adds key_words, type 3 adds only the
        // price and hour values that are non-empty, and list mode adds the radius. Example: type 3
        // with min "10", max "" and hour "2" in map mode sends longitude, latitude, min_price and
        // hour only.
        Map<String, String> map = new HashMap<>();
        map.put("longitude", String.valueOf(longitude));
        map.put("latitude", String.valueOf(latitude));
        if (type == 2) {
            map.put("key_words", keyWords);
        }
        if (type == 3) {
            if (!TextUtils.isEmpty(minPrice)) {
                map.put("min_price", minPrice);
            }
            if (!TextUtils.isEmpty(maxPrice)) {
                map.put("max_price", maxPrice);
            }
            if (!TextUtils.isEmpty(hour)) {
                map.put("hour", hour);
            }
        }
        if (!isMap) {
            map.put("radius", String.valueOf(RADIUS));
        }
        // Both callbacks check type and isMap when the response arrives, not when the request was
        // sent, so switching mode while a request is pending applies the result to the new mode.
        post("yun.baidu.nearby.list.get", map, new HttpCallback<BaiduNearbyListResponseBean>() {
            @Override
            public void success(BaiduNearbyListResponseBean data) {
                // A filter result slides the hint out to the right; every other result hides it
                // and stops any animation on it.
                if (type == 3) {
                    tvFiltering.setVisibility(View.VISIBLE);
                    if (outToRightAnimation != null) {
                        tvFiltering.setAnimation(outToRightAnimation);
                        tvFiltering.startAnimation(outToRightAnimation);
                    }
                } else {
                    tvFiltering.setVisibility(View.GONE);
                    tvFiltering.clearAnimation();
                }
                // Only a non-empty nearby list counts as data; a null at any level or an empty
                // list falls through to the empty branch.
                if (data != null && data.baidu_nearby_list_response != null && data.baidu_nearby_list_response.nearby_list != null
                        && data.baidu_nearby_list_response.nearby_list.nearby != null
                        && data.baidu_nearby_list_response.nearby_list.nearby.size() > 0) {
                    nearbyList.clear();
                    // The field now points at the response list, which marker() reads and which
                    // the adapter is given below in list mode.
                    nearbyList = data.baidu_nearby_list_response.nearby_list.nearby;
                    if (!isMap) {
                        llList.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                        rlRecyclerView.setVisibility(View.VISIBLE);
                        // In map mode the adapter is not updated here, so the list shows its last
                        // list-mode results until a list-mode reload.
                        mAdapter.setData(nearbyList);
                        // A keyword search keeps the search bar open; other types bring back the
                        // search entry button.
                        if (type == 2) {
                            llSearch.setVisibility(View.GONE);
                            rlSearch.setVisibility(View.VISIBLE);
                        } else {
                            llSearch.setVisibility(View.VISIBLE);
                            rlSearch.setVisibility(View.GONE);
                        }
                    } else {
                        //标注泊位
                        marker();
                    }
                } else {
                    // An empty result in list mode shows the empty view, keeping the search bar
                    // only for a keyword search so the user can change the query.
                    if (!isMap) {
                        llList.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.VISIBLE);
                        rlRecyclerView.setVisibility(View.GONE);
                        llSearch.setVisibility(View.GONE);
                        if (type == 2) {
                            rlSearch.setVisibility(View.VISIBLE);
                        } else {
                            rlSearch.setVisibility(View.GONE);
                        }
                    } else {
                        // In map mode an empty result removes every marker and popup from the map.
                        mBaiduMap.clear();
                    }
                }
            }

            @Override
            public void error(String msg) {
                LogUtils.Companion.e(TAG, "getBaiduNearByData--error");
                // Errors go through the same hint and empty-view handling as an empty result, so
                // the user sees no stale data.
                if (type == 3) {
                    tvFiltering.setVisibility(View.VISIBLE);
                    if (outToRightAnimation != null) {
                        tvFiltering.setAnimation(outToRightAnimation);
                        tvFiltering.startAnimation(outToRightAnimation);
                    }
                } else {
                    tvFiltering.setVisibility(View.GONE);
                    tvFiltering.clearAnimation();
                }
                if (!isMap) {
                    llList.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.VISIBLE);
                    rlRecyclerView.setVisibility(View.GONE);
                    llSearch.setVisibility(View.GONE);
                    if (type == 2) {
                        rlSearch.setVisibility(View.VISIBLE);
                    } else {
                        rlSearch.setVisibility(View.GONE);
                    }
                } else {
                    mBaiduMap.clear();
                }
            }
        });
    }

    private void marker() {
        // Clears all overlays first so repeated loads replace the markers instead of stacking
        // them.
        mBaiduMap.clear();
        if (nearbyList != null && nearbyList.size() > 0) {
            for (BaiduNearbyListResponseBean.NearbyBean nearbyBean : nearbyList) {
                //定义marker的经纬度
                LatLng point = new LatLng(nearbyBean.latitude, nearbyBean.longitude);
                //图标，通过图片构建地图上的图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_shared_marker);
                //2、添加一个marker
                MarkerOptions option = new MarkerOptions()
                        .position(point)//设置marker的位置坐标
                        .icon(bitmap)//设置marker的图标bitmap
                        .zIndex(15)//设置marker覆盖物的zIndex值，值越大越靠上
                        .draggable(true)//设置marker是否可以拖拽。
                        .animateType(MarkerOptions.MarkerAnimateType.grow);//设置marker的动画方式
                //3、在地图上添加该marker显示
                Marker marker = (Marker) mBaiduMap.addOverlay(option);
                //使用marker携带info信息，当点击事件的时候可以通过marker获得info信息
                Bundle bundle = new Bundle();
                // The click listener in initData reads this bean back under the same key.
                bundle.putSerializable("nearByData", nearbyBean);
                marker.setExtraInfo(bundle);
                // Raises each new marker above the ones already drawn, so later entries in the
                // list sit on top.
                marker.setToTop();
            }
        }
    }

    /**
     * 租赁详情
     *
     * @param model
     */
    @Subscriber(tag = "parkingInfo")
    public void turnToLeaseDetail(BaiduNearbyListResponseBean.NearbyBean model) {
        // Fired by an event tagged "parkingInfo" and opens the same detail screen as a map popup
        // tap.
        jumpTo(model);
    }

    private void jumpTo(BaiduNearbyListResponseBean.NearbyBean model) {
        Bundle bundle = new Bundle();
        // LeaseDetailActivity receives the bean under the key "parkingInfo".
        bundle.putSerializable("parkingInfo", model);
        jumpTo(LeaseDetailActivity.class, bundle);
    }

    /**
     * 进入泊位详情，操作泊位
     *
     * @param model
     */
    @Subscriber(tag = "home_page_ground_lock_operate")
    public void groundLockOperate(GroundLockDeviceBean model) {
        // The event's device bean is not read; the event only closes this screen.
        finish();
    }

    /**
     * 释放设备
     *
     * @param model
     */
    @Subscriber(tag = "LeaserConnectParkingLockDevice")
    public void finish(GroundLockDeviceBean model) {
        // Overloads finish with a bean argument for the event bus; the bean is ignored and the
        // plain finish() is called.
        finish();
    }

    /**
     * 支付成功，刷新数据
     *
     * @param isSuccess
     */
    @Subscriber(tag = "paySuccess")
    public void refresh(boolean isSuccess) {
        // The payment flag is ignored; any "paySuccess" event reloads with type 1.
        getBaiduNearByData("", "", "", "", 1);
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时必须调用mMapView.onResume ()
        mMapView.onResume();
        // The map view is resumed before the base class's onResume.
        super.onResume();
    }

    @Override
    protected void onPause() {
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
        // The map view is paused before the base class's onPause.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //1、停止定位
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // Stops the sensor listener started in initMyOrientationListener so no heading callbacks
        // reach a destroyed map.
        myOrientationListener.stop();
        //2、关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        //3、在Activity执行onDestroy时必须调用mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Nulling the view makes any fix delivered later return early in MyLocationListener.
        mMapView = null;
        super.onDestroy();

        // A delayed filter runnable posted before this point still holds the old handler, since
        // postDelayed captured it and nulling the field does not cancel it.
        mHandler = null;
    }

}
