/*
 * Hosts the two lock pages in a tabbed pager and runs the screen's background network checks.
 * initData builds the fragment and title lists that LockPagerAdapter reads by position, then
 * starts a hotline fetch, a repeating session check and a version check. The session check
 * reschedules itself through mHandler every ten seconds until the server reports another login,
 * then shows a bottom dialog whose button or dismissal logs the user out. onResume recolors the
 * tabs and title bar from a stored appearance setting, and onDestroy cancels any pending check.
 */
package com.synovex.alock.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bj.baselibrary.base.BaseApplication;
import com.bj.baselibrary.base.BaseBarActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.EasyUtil;
import com.bj.baselibrary.utils.LogUtils;
import com.bj.baselibrary.utils.UiUtil;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.activity.login.UserLoginActivity;
import com.synovex.alock.bean.GetHotLineResponseBean;
import com.synovex.alock.bean.GroundLockDeviceBean;
import com.synovex.alock.bean.InfoBean;
import com.synovex.alock.bean.UserResponse;
import com.synovex.alock.bean.UserResponsebean;
import com.synovex.alock.fragment.DoorLockFragment;
import com.synovex.alock.fragment.GroundLockFragment;
import com.synovex.alock.utils.DeviceInfoUtils;
import com.synovex.alock.utils.PreferenceUtil;
import com.synovex.alock.widget.dialog.VersionUpdateDialog;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.Subscriber;

public class MainActivity extends BaseBarActivity {

    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.vp_view)
    ViewPager vpContent;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    /**
     * Created in initData; initKikt schedules authRunnable on it and onDestroy removes it, so both
     * rely on initData having run first.
     */
    Handler mHandler = null;
    /**
     * Index-aligned with tabList: position 0 is the door lock page with the first title, position
     * 1 the ground lock page with the second, and the adapter reads both lists by the same
     * position.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();

    private LockPagerAdapter adapter;

    private final String TAG = "MainActivity";
    /**
     * Client info of the other login, parsed in initKikt just before showBottomDialog reads it; it
     * may be null, which showBottomDialog handles.
     */
    InfoBean dia;

    @Override
    protected void initUI() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored value picks one of three color schemes: 1 and 3 each have their own title
        // colors, and any other value falls back to the orange gradient. Each branch sets the
        // unselected and selected tab text colors, the title background and the top bar color
        // together so they stay matched.
        int isHasNewInfo = PreferenceUtil.getInstance().getSurfaceModel();
        if (isHasNewInfo == 1) {
            tlTab.setTabTextColors(getResources().getColor(R.color.c575757), getResources().getColor(R.color.cffffff));
            rlTitle.setBackground(getResources().getDrawable(R.color.c242425));
            loadTopBarRes(R.color.c242425);
        } else if (isHasNewInfo == 3) {
            tlTab.setTabTextColors(getResources().getColor(R.color.c63749c), getResources().getColor(R.color.cffffff));
            rlTitle.setBackground(getResources().getDrawable(R.color.c031030));
            loadTopBarRes(R.color.c031030);

        } else {
            tlTab.setTabTextColors(getResources().getColor(R.color.cffd7b4), getResources().getColor(R.color.cffffff));
            rlTitle.setBackground(getResources().getDrawable(R.drawable.shape_bg_cffa200_cff9c00));
            loadTopBarRes(R.color.cffa200);
        }

    }

    @Override
    protected int initLayoutid() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        mHandler = new Handler();

        // Both lists are cleared before filling so a repeated initData call does not append
        // duplicate pages or titles.
        fragmentList.clear();
        fragmentList.add(new DoorLockFragment());
        fragmentList.add(new GroundLockFragment());

        tabList.clear();
        tabList.add("门锁");
        tabList.add("地锁");

        adapter = new LockPagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page and takes each tab's text from
        // getPageTitle, so the adapter has to be set first.
        tlTab.setupWithViewPager(vpContent);

        // Runs after the tabs exist, since it resizes the tab views that setupWithViewPager just
        // created.
        initTabLayoutWidth();
        // An "id" extra of 1 opens on the ground lock page; a missing extra or any other value
        // keeps page 0.
        if (getIntent().getIntExtra("id", 0) == 1) {
            vpContent.setCurrentItem(1);
        }
        getHotLine();
        initKikt();
        checkAppVersion();
    }

    /**
     * 动态设置tablayout宽度
     */
    private void initTabLayoutWidth() {
        // Reads TabLayout's private tab strip and each tab's private text view by reflection, then
        // sizes every tab to its text width with 20dp margins on both sides. If either field is
        // not found, the exception is printed and the tabs not yet handled keep their default
        // size.
        try {
            Field tabStrip = tlTab.getClass().getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout llTab = null;
            llTab = (LinearLayout) tabStrip.get(tlTab);
            int marginDip = UiUtil.dip2px(MainActivity.this, 20);
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                //获取tab
                Field mTextViewField = child.getClass().getDeclaredField("mTextView");
                mTextViewField.setAccessible(true);
                TextView mTextView = (TextView) mTextViewField.get(child);
                child.setPadding(0, 0, 0, 0);

                int width = mTextView.getWidth();
                // Before layout the text view reports width 0, so it is measured with unspecified
                // size specs to get its natural width.
                if (width == 0) {
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                params.width = width;
                params.leftMargin = marginDip;
                params.rightMargin = marginDip;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_my})
    public void viewOnClick(View view) {
        // isFast comes from the base class; a rapid repeat click returns here without doing
        // anything.
        if (super.isFast()) return;
        switch (view.getId()) {
            case R.id.iv_my:
                // checkLoginState decides; when it returns false the profile screen is not opened.
                if (!MyApp.checkLoginState(this)) {
                    return;
                }
                jumpTo(MyselfActivity.class);
                break;
        }
    }

    /**
     * Serves fragments and titles straight from the activity's two lists, so getCount always
     * matches fragmentList.
     */
    class LockPagerAdapter extends FragmentPagerAdapter {

        public LockPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position);
        }

        /**
         * Empty override: FragmentPagerAdapter's own destroyItem would detach the fragment, so
         * here pages that scroll out of range stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }


    /**
     * Re-runs the auth check. It is scheduled every 10 seconds until another login is reported or
     * this screen is destroyed.
     */
    Runnable authRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the request once the activity is destroyed, even if a run was already queued.
            if (!isDestroyed()) {
                initKikt();
            }
        }
    };

    /**
     * Sends the cached user_id as the session to the auth endpoint. A failure, a missing field or
     * a flag other than exactly "true" reschedules the check in 10 seconds. A "true" flag with a
     * login record holding a device id stops polling, parses client_info into dia and shows the
     * dialog. A "true" flag without a device id matches neither branch, so no further check is
     * scheduled.
     */
    private void initKikt() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("session", BaseApplication.getACache().getAsString("user_id"));
        post("tordero.user.auth", map, new HttpCallback<UserResponsebean>() {
            @Override
            public void success(UserResponsebean bean) {
                if (bean == null || bean.user_auth_response == null || TextUtils.isEmpty(bean.user_auth_response.other_user_logged_in) || !"true".equals(bean.user_auth_response.other_user_logged_in)) {
                    mHandler.postDelayed(authRunnable, 10 * 1000);
                } else if (bean.user_auth_response.login_record != null && !TextUtils.isEmpty(bean.user_auth_response.login_record.device_id)) {
                    // Removes any queued run so no further check follows the dialog.
                    mHandler.removeCallbacks(authRunnable);
                    String clientInfo = bean.user_auth_response.login_record.client_info;
                    Log.e("asd", "" + clientInfo);
                    dia = new Gson().fromJson(clientInfo, InfoBean.class);
                    Log.e("asd", "" + dia);
                    showBottomDialog();

                }
            }

            @Override
            public void error(String message) {
                mHandler.postDelayed(authRunnable, 10 * 1000);
            }
        });
    }

    /**
     * Calls closeConnectGatt, blanks the three cached login keys, then starts the login screen
     * with NEW_TASK and CLEAR_TASK, which removes the existing task, including this activity, from
     * the back stack.
     */
    private void userLogout() {
        MyApp app = (MyApp) MyApp.getInstance();
        app.closeConnectGatt();
        MyApp.getACache().put("user_id", "");
        MyApp.getACache().put("token_id", "");
        MyApp.getACache().put("login_flag", "");
        Intent mIntentLogin = new Intent(this, UserLoginActivity.class);
        mIntentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntentLogin);
    }

    /**
     * 请求电话
     */
    private void getHotLine() {
        // Sent with no parameters; only a non-empty telephone overwrites the cached "hotline", so
        // a failed or empty response keeps the previous value.
        post("slock.hotline.get", null, new HttpCallback<GetHotLineResponseBean>() {
            @Override
            public void success(GetHotLineResponseBean bean) {
                if (bean != null && bean.get_hotline_response != null
                        && bean.get_hotline_response.hotline != null
                        && !TextUtils.isEmpty(bean.get_hotline_response.hotline.telephone)) {
                    MyApp.getACache().put("hotline", bean.get_hotline_response.hotline.telephone);
                }
            }

            @Override
            public void error(@NotNull String message) {
                LogUtils.Companion.e(TAG, message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending auth check before teardown so authRunnable does not fire afterwards.
        mHandler.removeCallbacks(authRunnable);
        super.onDestroy();
    }

    /**
     * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
     * always prompt.
     */
    private long exitTime = 0;
    private UserResponse.GetTheLatestVersionRequestBean.VersionBean versionBean;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a prompt at t=10000 ms and a press at 11500 gives 1500, not over 2000, so
            // the app exits; a press at 12500 gives 2500, prompts again and resets exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                toast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                MyApp app = (MyApp) MyApp.getInstance();
                app.closeConnectGatt();
                finish();
            }
            // The back key is consumed in both cases so the base class never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示在别处登录账号的页面
     */
    public void showBottomDialog() {
        // The message text depends on dia: no change when it is null, device name only without a
        // timestamp, otherwise time and device.
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_user_kict, null);
        dialog.setContentView(view);
        TextView textView = (TextView) dialog.findViewById(R.id.find);
        if (dia == null) {
            // No client info: the layout's own text names no device.
        } else if (dia.getTimestamp() == null) {
            textView.setText("你的账号在" + dia.getDevice_name() + "上登录");
        } else {
            // The timestamp is read as milliseconds since the epoch and formatted in the device's
            // default time zone.
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Long time = new Long(dia.getTimestamp());
            String d = sdr.format(new Date(time));
            textView.setText("你的账号于" + d + "在" + dia.getDevice_name() + "上登录");
        }

        Window window = dialog.getWindow();
        //设置窗口显示位置
        window.setGravity(Gravity.BOTTOM);

        dialog.show();//显示对话框

        // Looked up after show; the button dismisses the dialog and logs out.
        TextView tvAbsences = (TextView) dialog.findViewById(R.id.btn_return_login);
        tvAbsences.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                userLogout();
            }
        });

        // Any dismissal, such as the back key, also logs out, so leaving the dialog always ends
        // the session.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                userLogout();
            }
        });
    }

    public void checkAppVersion() {
        // Requests the latest version with type 1 and sys_id 1; errors are ignored.
        post("tordero.site.version.latest.get", EasyUtil.getParamsMap(
                "type", "1",
                "sys_id", "1"), new HttpCallback<UserResponse>() {
            @Override
            public void success(UserResponse getVersionBean) {
                if (getVersionBean == null
                        || getVersionBean.getGet_the_latest_version_request() == null
                        || getVersionBean.getGet_the_latest_version_request().getVersion() == null) {
                    return;
                }
                // Kept in the field and passed to the update dialog if the server version is
                // newer.
                versionBean = getVersionBean.getGet_the_latest_version_request().getVersion();
                // Versions are compared by stripping the dots and right-padding the shorter number
                // with zeros. For example, server "1.1" becomes 11, padded to 110, which is
                // greater than 100 from the installed "1.0.0", so the update dialog shows. Server
                // "1.0.0" gives 100, which is not greater, so nothing happens. A version with
                // non-digit characters makes parseInt throw NumberFormatException.
                String new_version = DeviceInfoUtils.getVersionName().replace(".", "");
                String version = versionBean.getVersion().replace(".", "");
                Integer newVersion = Integer.parseInt(new_version);
                Integer version_code = Integer.parseInt(version);

                if (new_version.length() > version.length()) {
                    version_code = version_code * (int) Math.pow(10, new_version.length() - version.length());
                } else if (new_version.length() < version.length()) {
                    newVersion = newVersion * (int) Math.pow(10, version.length() - new_version.length());
                }
                // Strictly greater, so equal padded values show no dialog.
                if (version_code > newVersion) {
                    Log.e("TAG", "new_version: -->11");
                    new VersionUpdateDialog(MainActivity.this, versionBean).show();
                }
            }

            @Override
            public void error(String message) {
            }
        });
    }

    //挂锁自动连接
    @Subscriber(tag = "LeaserConnectParkingLockDevice")
    public void finish(GroundLockDeviceBean groundLockDeviceBean) {
        // Event bus subscriber for this tag; despite its name it does not close the activity, it
        // only switches the pager to the ground lock page.
        vpContent.setCurrentItem(1);
    }


}
