/*
 * Shows the signed-in user's door locks and drives one selected lock through connect, open,
 * auto-lock countdown and close. onResume applies the colour theme, checks the network and fetches
 * the device list; holdDeviceList then picks a current device and connectLock works out which
 * panel to show. Opening starts a ripple animation, sends the open request and confirms the lock
 * state after a delay; an open lock with auto-off starts a per-device countdown plus a 3-second
 * poll that switches back to the open panel once the lock reports closed. Visitors type a
 * six-digit code on a RecyclerView keypad instead. Scan results arrive as an event and go through
 * owner or member checks to a bind, connect or call-owner screen.
 */
package com.synovex.alock.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bj.baselibrary.base.BaseFragment;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.EasyUtil;
import com.bj.baselibrary.utils.UiUtil;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.activity.doorLock.BindDoorLockActivity;
import com.synovex.alock.activity.doorLock.CallDoorLockOwnerActivity;
import com.synovex.alock.activity.doorLock.ConnectDoorLockActivity;
import com.synovex.alock.activity.doorLock.ScanActivity;
import com.synovex.alock.activity.login.DoorWebViewActivity;
import com.synovex.alock.bean.DoorDeviceListBean;
import com.synovex.alock.bean.DoorLockInfoBean;
import com.synovex.alock.bean.DoorLockMemberInfoBean;
import com.synovex.alock.bean.NumberResultBean;
import com.synovex.alock.rongyun.RongIMManager;
import com.synovex.alock.utils.NetworkUtils;
import com.synovex.alock.utils.PreferenceUtil;
import com.synovex.alock.utils.TimerUtils;
import com.synovex.alock.widget.dialog.CloseLockDialog;
import com.synovex.alock.widget.dialog.SelectLockDialog;
import com.synovex.alock.widget.dialog.UserDialog;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.ruffian.library.widget.RImageView;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Each server callback switches the screen by setting the visibility of the state panels (no-net,
 * no-device, loading, failure, permission, open, close, visitor keypad) and the toast overlay.
 * Most callbacks read currentDeviceBean, so those paths expect a device to be selected first.
 */
public class DoorLockFragment extends BaseFragment {
	@BindView(R.id.iv_add_lock)
	ImageView mIvAddLock;
	@BindView(R.id.iv_arrow)
	ImageView mIvArrow;
	@BindView(R.id.tv_scan)
	TextView mTvScan;
	@BindView(R.id.tv_call_us)
	TextView mTvCallUs;
	@BindView(R.id.tv_lock_name)
	TextView mTvLockName;
	@BindView(R.id.tv_call_us_permission)
	TextView mTvset;

	//没网
	@BindView(R.id.rl_no_net)
	RelativeLayout mRlNoNet;
	@BindView(R.id.tv_try_net)
	TextView mTvTryNet;
	//没数据
	@BindView(R.id.rl_no_device)
	RelativeLayout mRlNoDevice;

	//有数据
	@BindView(R.id.rl_have_device)
	RelativeLayout mRlHaveDevice;
	//门关着
	@BindView(R.id.rl_open)
	RelativeLayout mRlOpen;
	@BindView(R.id.iv_open_door)
	ImageView mIvOpenDoor;
	@BindView(R.id.iv_open_ing)
	ImageView mIvOpenIng;
	@BindView(R.id.tv_hand_close)
	TextView mTvHandClose;
	//门开着
	@BindView(R.id.rl_close)
	RelativeLayout mRlClose;
	@BindView(R.id.tv_set_time)
	TextView mTvSetTime;
	@BindView(R.id.tv_correct)
	TextView mTvCorrect;
	//加载
	@BindView(R.id.rl_loading)
	RelativeLayout mRlLoading;
	@BindView(R.id.iv_loading)
	ImageView mIvLoading;
	//失败
	@BindView(R.id.rl_failure)
	RelativeLayout mRlFailure;
	@BindView(R.id.tv_failure)
	TextView mTvFailure;
	//限权模式
	@BindView(R.id.rl_permission)
	RelativeLayout mRlPermission;

	@BindView(R.id.tv_minute)
	TextView mTvMinute;

	@BindView(R.id.tv_ten_minute)
	TextView mTvTenMinute;

	@BindView(R.id.tv_left_second)
	TextView mTvLeftSecond;

	@BindView(R.id.tv_right_second)
	TextView mTvRightSecond;
	//开门时的背景
	@BindView(R.id.rl_animal)
	RelativeLayout mRlAnimal;

	//提示
	@BindView(R.id.rl_toast)
	RelativeLayout mRlToast;
	@BindView(R.id.tv_message)
	TextView mTvToast;
	@BindView(R.id.iv_toast)
	ImageView mIvToast;

	//访客开闸
	@BindView(R.id.rl_vistor_open)
	RelativeLayout mRlVistorOpen;
	@BindView(R.id.rv_keybord)
	RecyclerView mRvKeyBord;
	@BindView(R.id.iv_middle)
	RImageView mIvMiddle;
	@BindView(R.id.lock_line)
	View mLine;
	@BindView(R.id.rl_title)
	RelativeLayout mRlTitle;
	@BindView(R.id.rl_parent)
	RelativeLayout mRlParent;
	/**
	 * Non-null only while the open-door ripple is running; stopOpenBgAnim uses it as the sign that
	 * there is something to stop.
	 */
	private AnimatorSet animatorSet;
	/**
	 * The lock that every action targets. holdDeviceList sets it from the fetched list and the
	 * lock picker can replace it. The countdown ticks and the poll task compare its device_no with
	 * their own device before doing anything.
	 */
	private DoorDeviceListBean.GetUserDeviceListResponseBean.UserDeviceListBean.UserDeviceBean currentDeviceBean;
	/**
	 * rotate spins the loading panel's icon and rotateToast spins the toast spinner during
	 * calibration. Both are loaded once in initUI.
	 */
	private Animation rotate, rotateToast;


	@BindView(R.id.tv_one)
	TextView mTvOne;
	@BindView(R.id.tv_two)
	TextView mTvTwo;
	@BindView(R.id.tv_three)
	TextView mTvThree;
	@BindView(R.id.tv_four)
	TextView mTvFour;
	@BindView(R.id.tv_five)
	TextView mTvFive;
	@BindView(R.id.tv_six)
	TextView mTvSix;
	/**
	 * Twelve keypad labels in grid order; "cancel" and "open" are matched as text by KeyAdapter to
	 * pick the item kind.
	 */
	private List<String> keyData = new ArrayList<>();
	/**
	 * Visitor code typed so far, at most six digits. It is sent as open_password and is cleared
	 * when the device changes or a visitor open succeeds.
	 */
	private StringBuffer passwordBuffer = new StringBuffer();
	/**
	 * Copy of the last fetched device list, replaced as a whole on each successful fetch and
	 * handed to the lock picker dialog.
	 */
	private List<DoorDeviceListBean.GetUserDeviceListResponseBean.UserDeviceListBean.UserDeviceBean> myDeviceList = new ArrayList<>();
	/**
	 * Auto-lock countdowns keyed by device_no. startCutdown only creates one when the key is
	 * absent, so each device has at most one running countdown.
	 */
	Map<String, CountDownTimer> timerMap = new HashMap<>();
	/**
	 * Poll timers keyed by device_no, created and removed together with the matching countdown
	 * entry.
	 */
	Map<String, Timer> pollTimerMap = new HashMap<>();
	/**
	 * upTitle and downTitle let the layout listener move the title once per ratio change instead
	 * of on every layout pass.
	 */
	boolean upTitle = true;
	boolean downTitle=true;

	@Override
	protected int getLayoutid() {
		return R.layout.fragment_door_lock;
	}

	@Override
	protected void initUI() {
		// Loaded before initListener and initVistorKey so the animations exist before any request
		// can show the loading or calibration spinner.
		rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_loading_gray);
		rotateToast = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_loading_white);
		initListener();
		initVistorKey();
	}

	@Override
	protected void initData() {
		// A ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
		// transparent highlight hides the press background over the tapped word.
		mTvCorrect.setMovementMethod(LinkMovementMethod.getInstance());
		mTvCorrect.setHighlightColor(Color.TRANSPARENT);
		mTvHandClose.setMovementMethod(LinkMovementMethod.getInstance());
		mTvHandClose.setHighlightColor(Color.TRANSPARENT);
		// The hand-close and permission spans use fixed colours, so they are set once here. The
		// calibrate span depends on the theme and is set in onResume.
		mTvHandClose.setText(getHandCloseSpan());
		mTvset.setMovementMethod(LinkMovementMethod.getInstance());
		mTvset.setHighlightColor(Color.TRANSPARENT);
		mTvset.setText(getPermissionSpan());
	}


	@Override
	public void onResume() {
		super.onResume();
		// The stored theme value picks one of three drawable and colour sets: 1, 3, or any other
		// value. Every branch sets the same views, so adding a theme means setting all of them
		// again.
		int surfaceModel = PreferenceUtil.getInstance().getSurfaceModel();
		if (surfaceModel == 1) {
			mRlParent.setBackground(getResources().getDrawable(R.drawable.shape_bg_c242425_c000002));
			mTvScan.setBackgroundResource(R.drawable.shape_bg_c006cff_r46);
			mTvScan.setTextColor(getResources().getColor(R.color.cffffff));
			mTvScan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_scan_white), null, null, null);
			mTvCallUs.setTextColor(getResources().getColor(R.color.c575757));
			mIvAddLock.setImageDrawable(getResources().getDrawable(R.drawable.icon_juse_add_one));
			mIvOpenDoor.setImageDrawable(getResources().getDrawable(R.drawable.ic_open_door_1));
			mIvOpenIng.setImageDrawable(getResources().getDrawable(R.drawable.ic_opening_1));
			mLine.setBackground(getResources().getDrawable(R.color.c858585));
			mTvCorrect.setText(getCorrectSpan(R.color.c575757));
			mTvTryNet.setTextColor(getResources().getColor(R.color.c0c0c0e));
			mIvMiddle.setImageDrawable(getResources().getDrawable(R.drawable.icon_round_mensuo_1));
		} else if (surfaceModel == 3) {
			mRlParent.setBackground(getResources().getDrawable(R.drawable.shape_bg_c2d4e73_c031030));
			mTvScan.setBackgroundResource(R.drawable.shape_bg_c0099ff_r46);
			mTvScan.setTextColor(getResources().getColor(R.color.cffffff));
			mTvScan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_scan_white), null, null, null);
			mTvCallUs.setTextColor(getResources().getColor(R.color.c7b8393));
			mIvAddLock.setImageDrawable(getResources().getDrawable(R.drawable.icon_juse_add_three));
			mIvOpenDoor.setImageDrawable(getResources().getDrawable(R.drawable.ic_open_door_3));
			mIvOpenIng.setImageDrawable(getResources().getDrawable(R.drawable.ic_opening_3));
			mLine.setBackground(getResources().getDrawable(R.color.c7b8da8));
			mTvCorrect.setText(getCorrectSpan(R.color.c7b8393));
			mTvTryNet.setTextColor(getResources().getColor(R.color.c193053));
			mIvMiddle.setImageDrawable(getResources().getDrawable(R.drawable.icon_round_mensuo_3));
		} else {
			mRlParent.setBackground(getResources().getDrawable(R.drawable.shape_bg__cff9c00_cff5600));
			mTvScan.setBackgroundResource(R.drawable.shape_bg_cffffff_r46);
			mTvScan.setTextColor(getResources().getColor(R.color.ce04c00));
			mTvScan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_scan), null, null, null);
			mTvCallUs.setTextColor(getResources().getColor(R.color.cffbe99));
			mIvAddLock.setImageDrawable(getResources().getDrawable(R.drawable.icon_juse_add));
			mIvOpenDoor.setImageDrawable(getResources().getDrawable(R.drawable.ic_open_door));
			mIvOpenIng.setImageDrawable(getResources().getDrawable(R.drawable.ic_opening));
			mLine.setBackground(getResources().getDrawable(R.color.cffbe99));
			mTvCorrect.setText(getCorrectSpan(R.color.cffe1d0));
			mTvTryNet.setTextColor(getResources().getColor(R.color.ce04c00));
			mIvMiddle.setImageDrawable(getResources().getDrawable(R.drawable.icon_round_mensuo_2));
		}
		// The device list is only requested when a connection is reported; without one, the no-net
		// panel hides both device panels.
		NetworkUtils.isConnectedNet(getActivity(), new NetworkUtils.NetCallback() {
			@Override
			public void connect() {
				//请求获取门锁列表
				mRlNoNet.setVisibility(View.GONE);
				getMyLockList();
			}

			@Override
			public void noConnect() {
				mRlNoNet.setVisibility(View.VISIBLE);
				mRlHaveDevice.setVisibility(View.GONE);
				mRlNoDevice.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Fetches the user's devices with no parameters. Any null level or an empty list shows the
	 * no-device panel. Otherwise the list replaces myDeviceList and holdDeviceList picks a device.
	 * An error only shows a toast, so the panels keep their state.
	 */
	private void getMyLockList() {
		post("slock.door.lock.user.device.list.get", new HashMap<String, String>(), new HttpCallback<DoorDeviceListBean>() {

			@Override
			public void success(DoorDeviceListBean bean) {
				if (bean == null || bean.getGet_user_device_list_response() == null || bean.getGet_user_device_list_response().getUser_device_list() == null || bean.getGet_user_device_list_response().getUser_device_list().getUser_device() == null || bean.getGet_user_device_list_response().getUser_device_list().getUser_device().size() <= 0) {
					mRlNoNet.setVisibility(View.GONE);
					mRlNoDevice.setVisibility(View.VISIBLE);
					mRlHaveDevice.setVisibility(View.GONE);
				} else {
					mRlNoNet.setVisibility(View.GONE);
					mRlNoDevice.setVisibility(View.GONE);
					mRlHaveDevice.setVisibility(View.VISIBLE);
					// Cleared before addAll so devices removed on the server do not stay in the
					// picker.
					myDeviceList.clear();
					myDeviceList.addAll(bean.getGet_user_device_list_response().getUser_device_list().getUser_device());
					holdDeviceList();
				}
			}

			@Override
			public void error(String message) {
				toast(message);
			}
		});
	}


	/**
	 * Runs after each list fetch. Any typed visitor code is wiped first, because the device may
	 * change. When the first device has the same device_no as the current one, only the bean and
	 * name are refreshed, without reconnecting. Otherwise the first device becomes current and is
	 * connected. For example, with current "B" and a list ["A","B"], "A" becomes current and
	 * connectLock("A") runs.
	 */
	private void holdDeviceList() {
		if (passwordBuffer.length() > 0) {
			passwordBuffer.delete(0, passwordBuffer.length());
			refreshPassword();
		}
		if (myDeviceList.size() > 0) {
			if (currentDeviceBean != null && currentDeviceBean.getDevice_no().equals(myDeviceList.get(0).getDevice_no())) {
				currentDeviceBean = myDeviceList.get(0);
				if (!TextUtils.isEmpty(currentDeviceBean.getDevice_name())) {
					mTvLockName.setText(currentDeviceBean.getDevice_name());
				}

			} else {
				currentDeviceBean = myDeviceList.get(0);
				if (!TextUtils.isEmpty(currentDeviceBean.getDevice_name())) {
					mTvLockName.setText(currentDeviceBean.getDevice_name());
					// The connect runs inside the name check, so a first device with an empty
					// device_name becomes current but is neither named on screen nor connected.
					connectLock(currentDeviceBean.getDevice_no());
				}
			}
		}
	}

	/**
	 * 获取校准状态或者门锁设置的span
	 *
	 * @param color
	 * @return
	 */
	private SpannableString getCorrectSpan(int color) {
		// The text is eleven characters: the first word covers indices 0–3, then a space, one
		// character at 5, a space, and the second word at 7–10. Every span range below depends on
		// these positions, so changing the text means changing all of them.
		SpannableString spannableString = new SpannableString("校准状态 或 门锁设置");
		spannableString.setSpan(new UnderlineSpan(), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// The first word runs a calibration of the current device.
				correct(currentDeviceBean.getDevice_no());
			}
		}, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannableString.setSpan(new UnderlineSpan(), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// The second word opens the device settings web page. The device number is handed
				// over through the app cache key "user_equipmentid", so it is written before the
				// activity starts.
				if (currentDeviceBean != null) {
					Intent intent = new Intent(getActivity(), DoorWebViewActivity.class);
					MyApp.getACache().put("user_equipmentid", currentDeviceBean.getDevice_no());
					getActivity().startActivity(intent);
				}
			}
		}, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The colour range starts at 5, so the middle character takes the theme colour as well as
		// the second word. The first word is coloured separately by the range 0–4.
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableString;
	}


	private SpannableString getHandCloseSpan() {
		// Same text and click behaviour as getCorrectSpan, but both words use the fixed ce88e01
		// colour regardless of the theme.
		SpannableString spannableString = new SpannableString("校准状态 或 门锁设置");
		spannableString.setSpan(new UnderlineSpan(), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				correct(currentDeviceBean.getDevice_no());
			}
		}, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ce88e01)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannableString.setSpan(new UnderlineSpan(), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (currentDeviceBean != null) {
					Intent intent = new Intent(getActivity(), DoorWebViewActivity.class);
					MyApp.getACache().put("user_equipmentid", currentDeviceBean.getDevice_no());
					getActivity().startActivity(intent);
				}
			}
		}, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ce88e01)), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableString;
	}

	private SpannableString getPermissionSpan() {
		// A single four-character link spanning the whole text. It opens the settings page for the
		// current device in the same way as the other spans.
		SpannableString spannableString = new SpannableString("门锁设置");
		spannableString.setSpan(new UnderlineSpan(), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (currentDeviceBean != null) {
					Intent intent = new Intent(getActivity(), DoorWebViewActivity.class);
					MyApp.getACache().put("user_equipmentid", currentDeviceBean.getDevice_no());
					getActivity().startActivity(intent);
				}
			}
		}, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ce88e01)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableString;
	}

	private void startCloseLock() {
		// CloseLockDialog is given the device number. Its success or failure callback decides what
		// happens next.
		new CloseLockDialog(getActivity(), currentDeviceBean.getDevice_no(), new CloseLockDialog.CloseSuccess() {
			@Override
			public void closeSuccess() {
				//第一步清除倒计时
				cleanCutdown();
				//第二步：关闭倒计时器
				CountDownTimer timer = timerMap.get(currentDeviceBean.getDevice_no());
				if (timer != null) {
					timer.cancel();
					timerMap.remove(currentDeviceBean.getDevice_no());
				}
				//第三步：关闭轮询定时器
				Timer pollTimer = pollTimerMap.get(currentDeviceBean.getDevice_no());
				if (pollTimer != null) {
					pollTimer.cancel();
					pollTimer.purge();
					pollTimerMap.remove(currentDeviceBean.getDevice_no());
				}
				// A member_type of 1 returns to the visitor keypad; any other type returns to the
				// open-door panel.
				if (currentDeviceBean != null && currentDeviceBean.getMember_type() == 1) {
					mRlClose.setVisibility(View.GONE);
					mRlVistorOpen.setVisibility(View.VISIBLE);
				} else {
					mRlClose.setVisibility(View.GONE);
					mRlOpen.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void closeFailure() {
				// The dialog's single button sends the door permission message for the current
				// device through RongIMManager.
				new UserDialog(getActivity()).showDialogOfOneButton("失去设备控制权，抱歉，请联系设备所有人", "好的", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//发送门锁权限消息
						RongIMManager.getInstance().sendDoorPermissionMessage(getActivity(), currentDeviceBean.getDevice_no());
					}
				});
			}
		}).show();
	}


	/**
	 * 停止开门动画
	 */
	private void stopOpenBgAnim() {
		// A second call does nothing because the set is nulled here. removeAllViews drops the
		// three ripple circles, and the door icon replaces the opening icon.
		if (animatorSet != null) {
			animatorSet.cancel();
			animatorSet = null;
			mRlAnimal.removeAllViews();
			mIvOpenIng.setVisibility(View.GONE);
			mIvOpenDoor.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds three identical white circles, 120 dp square and centred 180 dp above the bottom of
	 * mRlAnimal. Each one fades from 0.8 to 0 alpha while scaling from 1 to 1.5, so they grow to
	 * 180 dp. The loops are staggered by 0, 100 and 200 ms.
	 */
	private void startOpenBgAnim() {

		mIvOpenIng.setVisibility(View.VISIBLE);
		mIvOpenDoor.setVisibility(View.GONE);
		// Clears earlier circles so repeated taps do not pile up views in the container.
		mRlAnimal.removeAllViews();
		mRlAnimal.setVisibility(View.VISIBLE);
		//第一步创建动画

		int dis = UiUtil.dip2px(getActivity(), 120);

		int offSetBottom = UiUtil.dip2px(getActivity(), 180);

		//第一个圈
		ImageView circleView1 = new ImageView(getActivity());
		circleView1.setImageResource(R.drawable.ic_bg_white);
		//设置布局属性
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dis, dis);
		params.setMargins(0, 0, 0, offSetBottom);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// Index 0 puts each new circle at the back of the draw order, so circle 3 ends up beneath
		// circle 2, which is beneath circle 1.
		mRlAnimal.addView(circleView1, 0);
		circleView1.setLayoutParams(params);

		ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(circleView1, "alpha", 0.8f, 0f);
		// A repeat count of -1 loops forever; only stopOpenBgAnim, through animatorSet.cancel,
		// ends the loops.
		alphaAnim1.setRepeatCount(-1);
		ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(circleView1, "scaleY", 1f, 1.5f);
		scaleY1.setRepeatCount(-1);
		ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(circleView1, "scaleX", 1f, 1.5f);
		scaleX1.setRepeatCount(-1);


		//第二个圈
		ImageView circleView2 = new ImageView(getActivity());
		circleView2.setImageResource(R.drawable.ic_bg_white);
		//设置布局属性
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(dis, dis);
		params1.setMargins(0, 0, 0, offSetBottom);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mRlAnimal.addView(circleView2, 0);
		circleView2.setLayoutParams(params1);

		ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(circleView2, "alpha", 0.8f, 0f);
		alphaAnim2.setRepeatCount(-1);
		alphaAnim2.setStartDelay(100);
		ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(circleView2, "scaleY", 1f, 1.5f);
		scaleY2.setRepeatCount(-1);
		scaleY2.setStartDelay(100);
		ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(circleView2, "scaleX", 1f, 1.5f);
		scaleX2.setRepeatCount(-1);
		scaleX2.setStartDelay(100);

		//第三个圈
		ImageView circleView3 = new ImageView(getActivity());
		circleView3.setImageResource(R.drawable.ic_bg_white);
		//设置布局属性
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(dis, dis);
		params2.setMargins(0, 0, 0, offSetBottom);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mRlAnimal.addView(circleView3, 0);
		circleView3.setLayoutParams(params2);

		ObjectAnimator alphaAnim3 = ObjectAnimator.ofFloat(circleView3, "alpha", 0.8f, 0f);
		alphaAnim3.setRepeatCount(-1);
		alphaAnim3.setStartDelay(200);
		ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(circleView3, "scaleY", 1f, 1.5f);
		scaleY3.setRepeatCount(-1);
		scaleY3.setStartDelay(200);
		ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(circleView3, "scaleX", 1f, 1.5f);
		scaleX3.setRepeatCount(-1);
		scaleX3.setStartDelay(200);

//第二步：创建动画集合
		animatorSet = new AnimatorSet();


		// play().with() starts all nine animators together; only the start delays set on each one
		// make the rings ripple one after another.
		animatorSet.play(alphaAnim1).with(scaleX1).with(scaleY1).with(alphaAnim2).with(scaleX2).with(scaleY2).with(alphaAnim3).with(scaleX3).with(scaleY3);

		// The set's duration overrides each child's, so each loop lasts 700 ms.
		animatorSet.setDuration(700);
		animatorSet.start();
		alphaAnim1.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationRepeat(Animator animation) {
				super.onAnimationRepeat(animation);
			}
		});
	}

	/**
	 * 拨打客服
	 */
	private void callUs() {
		// Reads the hotline number from the app cache. Nothing happens when it is empty. Otherwise
		// the CALL_PHONE permission is requested, and ACTION_CALL dials the number directly once
		// it is granted.
		String hotline = MyApp.getACache().getAsString("hotline");
		if (!TextUtils.isEmpty(hotline)) {
			Acp.getInstance(getActivity()).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CALL_PHONE).build(), new AcpListener() {
				@Override
				public void onGranted() {
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:" + hotline);
					intent.setData(data);
					startActivity(intent);
				}

				@Override
				public void onDenied(List<String> permissions) {
					toast("您已禁止权限，需要重新开启");
				}
			});

		}
	}

	/**
	 * ButterKnife routes the listed view ids here. The scan button has its own handler,
	 * onViewClick.
	 */
	@OnClick({R.id.tv_try_net, R.id.iv_arrow, R.id.iv_open_door, R.id.iv_add_lock, R.id.tv_lock_name, R.id.iv_middle, R.id.tv_close_lock, R.id.tv_try_again, R.id.tv_get_permission})
	public void onVClick(View view) {
		switch (view.getId()) {
			case R.id.tv_try_net:
				// Retry after a network failure fetches the list directly, without checking the
				// connection again.
				getMyLockList();
				break;
			case R.id.iv_arrow:
			case R.id.tv_lock_name:
				// The arrow and name are hidden while the picker is open and restored on dismiss.
				// A device switch happens only for a non-null pick whose device_no differs from
				// the current one. A switch clears any typed code and reconnects.
				SelectLockDialog selectLockDialog = new SelectLockDialog(getActivity(), new SelectLockDialog.dismissCallBack() {
					@Override
					public void dismiss(DoorDeviceListBean.GetUserDeviceListResponseBean.UserDeviceListBean.UserDeviceBean bean) {
						mIvArrow.setVisibility(View.VISIBLE);
						mTvLockName.setVisibility(View.VISIBLE);
						if (bean != null && bean.getDevice_no() != null && !bean.getDevice_no().equals(currentDeviceBean.getDevice_no())) {
							currentDeviceBean = bean;
							mTvLockName.setText(currentDeviceBean.getDevice_name());
							if (passwordBuffer.length() > 0) {
								passwordBuffer.delete(0, passwordBuffer.length());
								refreshPassword();
							}
							connectLock(currentDeviceBean.getDevice_no());
						}
					}
				});
				selectLockDialog.setData(currentDeviceBean, myDeviceList);
				mIvArrow.setVisibility(View.GONE);
				mTvLockName.setVisibility(View.GONE);
				selectLockDialog.show();
				break;
			case R.id.iv_open_door:
				if (currentDeviceBean != null) {
					// The animation starts before the request. openLock and confirmLockIsOpenState
					// stop it on every failure or final result.
					startOpenBgAnim();
					openLock(currentDeviceBean.getDevice_no());
				}
				break;
			case R.id.iv_add_lock:
				//扫描二维码
				Acp.getInstance(getActivity()).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA).build(), new AcpListener() {
					@Override
					public void onGranted() {
						jumpTo(ScanActivity.class);
					}

					@Override
					public void onDenied(List<String> permissions) {
						toast("您已禁止权限，需要重新开启");
					}
				});
				break;
			case R.id.iv_middle:
				if (currentDeviceBean != null) {
					Intent intent = new Intent(getActivity(), DoorWebViewActivity.class);
					MyApp.getACache().put("user_equipmentid", currentDeviceBean.getDevice_no());
					getActivity().startActivity(intent);
				}
				break;
			case R.id.tv_close_lock:
				if (currentDeviceBean != null) {
					startCloseLock();
				}
				break;
			case R.id.tv_get_permission:
				if (currentDeviceBean != null) {
					// Checks control again. If it is allowed, the lock state is loaded and the
					// panel is chosen. If it is not, a permission request message is sent to the
					// owner.
					isControl(currentDeviceBean.getDevice_no(), new IsControlCallback() {
						@Override
						public void canUse(boolean canUse, String userId, String realName, boolean isVisitor) {
							if (canUse) {
								getLockIsOpenState(currentDeviceBean.getDevice_no(), isVisitor);
							} else {
								//发送门锁权限消息
								RongIMManager.getInstance().sendDoorPermissionMessage(getActivity(), currentDeviceBean.getDevice_no());
							}
						}
					});
				}
				break;
			case R.id.tv_try_again:
				if (currentDeviceBean != null) {
					connectLock(currentDeviceBean.getDevice_no());
				}
				break;
		}
	}

	/**
	 * 判断用户是否有某个门锁的使用权限
	 * @param device_no
	 */
	private void isControl(String device_no,IsControlCallback controlCallback) {
		// Reports whether the member is forbidden (canUse false) and whether member_type is 1,
		// which the caller treats as visitor. A null member or an error shows a toast without
		// calling back; a connect that is loading then shows its failure panel.
		Map<String, String> map = new HashMap<>();
		map.put("device_no", device_no);
		// A null member sends no callback, so the caller's continuation never runs.
		// stopLoadingOnFailure covers that case when a connect is in progress.
		post("slock.door.lock.member.get", map, new HttpCallback<DoorLockMemberInfoBean>() {
			@Override
			public void success(DoorLockMemberInfoBean bean) {
				if (bean == null || bean.getGet_door_lock_member_response() == null || bean.getGet_door_lock_member_response().getMember() == null) {
					toast("服务器异常");
					stopLoadingOnFailure();
				} else {
					String real_name = bean.getGet_door_lock_member_response().getMember().getReal_name();
					// The numeric user id is turned into a string with + "" to fit the callback
					// signature.
					int user_id = bean.getGet_door_lock_member_response().getMember().getUser_id();
					boolean isVistor=false;
					if (bean.getGet_door_lock_member_response().getMember().getMember_type() == 1) {
						isVistor=true;
					}
					if (bean.getGet_door_lock_member_response().getMember().isIs_forbidden()) {
						//权限被禁止
						controlCallback.canUse(false, user_id + "", real_name,isVistor);
					} else {
						controlCallback.canUse(true, user_id + "", real_name,isVistor);
					}
				}
			}

			@Override
			public void error(@NotNull String message) {
				toast(message);
				stopLoadingOnFailure();
			}
		});
	}

	/**
	 * Only switches from loading to failure when loading is visible. A check started from the
	 * permission button, with loading hidden, leaves the panels alone.
	 */
	private void stopLoadingOnFailure() {
		if (mRlLoading.getVisibility() == View.VISIBLE) {
			mRlLoading.setVisibility(View.GONE);
			mIvLoading.clearAnimation();
			mRlFailure.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Result of isControl: whether the member may operate the lock, the member's user id and real
	 * name, and whether member_type is 1.
	 */
	interface IsControlCallback {
		/**
		 * @param canControl 是否可以控制
		 * @param isVisitor 是否是访客
		 */
		void canUse(boolean canControl, String userId, String realName,boolean isVisitor);
	}

	/**
	 * 连接门锁 1：保证门锁是锁成员2：保证门是关的，3：保证门是连上的
	 *
	 * @param device_no
	 */
	private void connectLock(String device_no) {
		if (TextUtils.isEmpty(device_no)) {
			return;
		}
		mRlVistorOpen.setVisibility(View.GONE);
		mRlPermission.setVisibility(View.GONE);
		mRlOpen.setVisibility(View.GONE);
		mRlFailure.setVisibility(View.GONE);
		mRlClose.setVisibility(View.GONE);
		mRlLoading.setVisibility(View.VISIBLE);
		// The rotation attached here is removed by clearAnimation on each exit path below and in
		// getLockIsOpenState.
		mIvLoading.setAnimation(rotate);
		post("slock.door.lock.user.connect.build", EasyUtil.getParamsMap("device_no", device_no), new HttpCallback<NumberResultBean>() {
			@Override
			public void success(NumberResultBean bean) {
				if (bean == null || bean.getBuild_door_lock_connect_response() == null) {
					//服务器异常
					mRlLoading.setVisibility(View.GONE);
					mIvLoading.clearAnimation();
					mRlFailure.setVisibility(View.VISIBLE);
					toast("服务器异常");
				} else {
					boolean is_member = bean.getBuild_door_lock_connect_response().isIs_member();
					boolean is_online = bean.getBuild_door_lock_connect_response().isIs_online();
					if (is_member) {
						if (is_online) {
							// The visitor decision uses member_type from the cached list entry.
							// isControl then passes the server's own member_type on to
							// getLockIsOpenState.
							if (currentDeviceBean != null && currentDeviceBean.getMember_type() == 1) {
								//访客
								isControl(device_no, new IsControlCallback() {
									@Override
									public void canUse(boolean canControl, String userId, String realName, boolean isVisitor) {
										if (canControl) {
											getLockIsOpenState(device_no, isVisitor);
										} else {
											mRlLoading.setVisibility(View.GONE);
											mIvLoading.clearAnimation();
											mRlFailure.setVisibility(View.GONE);
											mRlOpen.setVisibility(View.GONE);
											mRlClose.setVisibility(View.GONE);
											mRlVistorOpen.setVisibility(View.GONE);
											// A visitor without control gets the permission panel,
											// whose button and settings link let them ask for
											// access.
											mRlPermission.setVisibility(View.VISIBLE);
										}
									}
								});
							} else {
								getLockIsOpenState(device_no, false);
							}
						} else {
							mRlLoading.setVisibility(View.GONE);
							mIvLoading.clearAnimation();
							mRlFailure.setVisibility(View.VISIBLE);
						}
					} else {
						mRlLoading.setVisibility(View.GONE);
						mIvLoading.clearAnimation();
						mRlFailure.setVisibility(View.VISIBLE);
						Bundle bundle = new Bundle();
						bundle.putString("device_no", device_no);
						// The failure panel is set before leaving, so returning to the fragment
						// shows a retry state instead of the spinner.
						jumpTo(CallDoorLockOwnerActivity.class, bundle);
					}
				}
			}

			@Override
			public void error(@NotNull String message) {
				mRlLoading.setVisibility(View.GONE);
				mIvLoading.clearAnimation();
				mRlFailure.setVisibility(View.VISIBLE);
				toast(message);
			}
		});
	}


	/**
	 * 远程开锁
	 *
	 * @param device_no
	 */
	private void openLock(String device_no) {
		// Posts the open command with is_open "true". A bean carrying number_result_response
		// counts as accepted. Anything else reads error_response, stops the animation and either
		// shows the loss-of-control dialog or shows sub_msg, or a generic server-error toast when
		// sub_msg is empty.
		if (TextUtils.isEmpty(device_no)) {
			return;
		}
		post("slock.door.lock.islock.update", EasyUtil.getParamsMap("device_no", device_no, "is_open", "true"), new HttpCallback<NumberResultBean>() {
			@Override
			public void success(NumberResultBean bean) {
				if (bean == null || bean.getNumber_result_response() == null) {
					if (bean != null && bean.getError_response() != null) {
						String sub_msg = bean.getError_response().getSub_msg();
						// Only these three server messages are treated as a loss of control. Any
						// other error_response message stops the animation and shows the message.
						if ("访客权限已过期".equals(sub_msg) || "不允许访客开关锁".equals(sub_msg) || "当前用户没有开关锁权限".equals(sub_msg)) {
							stopOpenBgAnim();
							new UserDialog(getActivity()).showDialogOfOneButton("失去设备控制权，抱歉，请联系设备所有人", "好的", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									//发送门锁权限消息
									RongIMManager.getInstance().sendDoorPermissionMessage(getActivity(), currentDeviceBean.getDevice_no());
								}
							});
						} else {
							stopOpenBgAnim();
							toast(TextUtils.isEmpty(sub_msg) ? "服务器异常" : sub_msg);
						}
					} else {
						stopOpenBgAnim();
						toast("服务器异常");
					}
				} else {
					// Acceptance does not mean the lock has opened. After 3000 ms the device state
					// is read, and the ripple keeps running until that check ends.
					mIvOpenDoor.postDelayed(new Runnable() {
						@Override
						public void run() {
							confirmLockIsOpenState(device_no);
						}
					}, 3000);
				}
			}

			@Override
			public void error(@NotNull String message) {
				stopOpenBgAnim();
				toast(message);
			}
		});
	}

	/**
	 * 访客开关锁
	 */
	private void vistorOpenLock(TextView textView) {
		if (currentDeviceBean == null) {
			return;
		}
		post("slock.door.lock.islock.update", EasyUtil.getParamsMap("device_no", currentDeviceBean.getDevice_no(), "is_open", "true", "open_password", passwordBuffer.toString()), new HttpCallback<NumberResultBean>() {
			@Override
			public void success(NumberResultBean bean) {
				if (bean == null || bean.getNumber_result_response() == null) {
					if (bean != null && bean.getError_response() != null) {
						String sub_msg = bean.getError_response().getSub_msg();
						if ("访客权限已过期".equals(sub_msg) || "不允许访客开关锁".equals(sub_msg) || "当前用户没有开关锁权限".equals(sub_msg)) {
							textView.setText("开门");
							new UserDialog(getActivity()).showDialogOfOneButton("失去设备控制权，抱歉，请联系设备所有人", "好的", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									//发送门锁权限消息
									RongIMManager.getInstance().sendDoorPermissionMessage(getActivity(), currentDeviceBean.getDevice_no());
								}
							});
						} else if ("访客开锁密码错误".equals(sub_msg)) {
							textView.setText("开门");
							mRlToast.setVisibility(View.VISIBLE);
							mTvToast.setText("密码错误，请重输");
							mRlVistorOpen.postDelayed(new Runnable() {
								@Override
								public void run() {
									mTvToast.setText("");
									mRlToast.setVisibility(View.GONE);
								}
							}, 500);
						} else {
							textView.setText("开门");
							toast(sub_msg);
						}
					} else {
						textView.setText("开门");
						toast("服务器异常");
					}
				} else {
					// As with owners, the state is checked 3000 ms after the command is accepted.
					mRlVistorOpen.postDelayed(new Runnable() {
						@Override
						public void run() {
							Map<String, String> map = new HashMap<>();
							map.put("device_no", currentDeviceBean.getDevice_no());
							post("slock.door.lock.device.get", map, new HttpCallback<DoorLockInfoBean>() {
								@Override
								public void success(DoorLockInfoBean deviceResult) {
									if (deviceResult == null || deviceResult.getGet_door_lock_device_response() == null || deviceResult.getGet_door_lock_device_response().getDoor_lock_device() == null) {
										textView.setText("开门");
										toast("服务器异常");
									} else {
										final DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean deviceBean = deviceResult.getGet_door_lock_device_response().getDoor_lock_device();
										if (deviceBean.isIs_open()) {
											// The code is wiped only on a confirmed open.
											if (passwordBuffer.length() > 0) {
												passwordBuffer.delete(0, passwordBuffer.length());
												refreshPassword();
											}
											mRlToast.setVisibility(View.VISIBLE);
											mTvToast.setText("门已开");
											// After 800 ms the overlay is hidden and the close
											// panel appears, with a countdown when auto_off is
											// positive.
											mRlVistorOpen.postDelayed(new Runnable() {
												@Override
												public void run() {
													mTvToast.setText("");
													mRlToast.setVisibility(View.GONE);
													textView.setText("开门");
													mRlVistorOpen.setVisibility(View.GONE);

													if (deviceBean.getAuto_off() > 0) {
														mTvSetTime.setText("倒计时结束后，将自动落锁");
														startCutdown(deviceBean.getDevice_no(), deviceBean.getAuto_off(), deviceBean.getAuto_off_time());
													} else {
														mTvSetTime.setText("您未设置落锁倒计时");
														cleanCutdown();
													}
													mRlClose.setVisibility(View.VISIBLE);
												}
											}, 800);
										} else {
											textView.setText("开门");
											// The keypad stays visible and keeps the code after a
											// failed open.
											mRlVistorOpen.setVisibility(View.VISIBLE);
											mRlToast.setVisibility(View.VISIBLE);
											mTvToast.setText("开锁失败，请重试");
											mRlVistorOpen.postDelayed(new Runnable() {
												@Override
												public void run() {
													mTvToast.setText("");
													mRlToast.setVisibility(View.GONE);
												}
											}, 500);
										}
									}
								}

								@Override
								public void error(String message) {
									textView.setText("开门");
									toast(message);
								}
							});
						}
					}, 3000);

				}
			}

			@Override
			public void error(@NotNull String message) {
				textView.setText("开门");
				toast(message);
			}
		});
	}

	/**
	 * 设备校准
	 */
	private void correct(String device_no) {
		// Shows a spinning "校准中" overlay and posts state.check. On acceptance it waits 3000 ms,
		// rebuilds the connection like connectLock and reloads the panels. Every response path
		// hides the overlay; errors from the check show the loss-of-control dialog, sub_msg, or a
		// generic toast.
		if (TextUtils.isEmpty(device_no)) {
			return;
		}
		mRlToast.setVisibility(View.VISIBLE);
		mTvToast.setText("校准中");
		mIvToast.setVisibility(View.VISIBLE);
		mIvToast.startAnimation(rotateToast);
		post("slock.door.lock.state.check", EasyUtil.getParamsMap("device_no", device_no), new HttpCallback<NumberResultBean>() {
			@Override
			public void success(NumberResultBean bean) {
				if (bean == null || bean.getNumber_result_response() == null) {
					if (bean != null && bean.getError_response() != null) {
						mTvToast.setText("");
						mIvToast.clearAnimation();
						mIvToast.setVisibility(View.GONE);
						mRlToast.setVisibility(View.GONE);
						String sub_msg = bean.getError_response().getSub_msg();
						if ("访客权限已过期".equals(sub_msg) || "不允许访客开关锁".equals(sub_msg) || "当前用户没有开关锁权限".equals(sub_msg)) {
							new UserDialog(getActivity()).showDialogOfOneButton("失去设备控制权，抱歉，请联系设备所有人", "好的", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									//发送门锁权限消息
									RongIMManager.getInstance().sendDoorPermissionMessage(getActivity(), currentDeviceBean.getDevice_no());
								}
							});
						} else {
							if (!TextUtils.isEmpty(sub_msg)) {
								toast(sub_msg);
							} else {
								toast("服务器异常");
							}
						}
					} else {
						mTvToast.setText("");
						mIvToast.clearAnimation();
						mIvToast.setVisibility(View.GONE);
						mRlToast.setVisibility(View.GONE);
						toast("服务器异常");
					}
				} else {
					mRlToast.postDelayed(new Runnable() {
						@Override
						public void run() {
							Map<String, String> map1 = EasyUtil.getParamsMap("device_no", device_no);
							//重新建立连接
							post("slock.door.lock.user.connect.build", map1, new HttpCallback<NumberResultBean>() {
								@Override
								public void success(NumberResultBean bean1) {
									// The overlay is hidden before branching, so each outcome of
									// the reconnect clears the spinner.
									mTvToast.setText("");
									mIvToast.clearAnimation();
									mIvToast.setVisibility(View.GONE);
									mRlToast.setVisibility(View.GONE);
									if (bean1 == null || bean1.getBuild_door_lock_connect_response() == null) {
										//服务器异常
										toast("服务器异常");
									} else {
										boolean is_member = bean1.getBuild_door_lock_connect_response().isIs_member();
										boolean is_online = bean1.getBuild_door_lock_connect_response().isIs_online();
										if (is_member) {
											if (is_online) {
												//设备连接上
												new UserDialog(getActivity()).showDialogOfOneButton("设备状态已校准，若仍存在问题， 请联系我们。 ", "好的");
												//设置界面状态
												if (currentDeviceBean != null && currentDeviceBean.getMember_type() == 1) {
													getLockIsOpenState(device_no, true);
												} else {
													getLockIsOpenState(device_no, false);
												}
											} else {
												mRlVistorOpen.setVisibility(View.GONE);
												mRlPermission.setVisibility(View.GONE);
												mRlOpen.setVisibility(View.GONE);
												mRlClose.setVisibility(View.GONE);
												// An offline device after calibration gets the
												// failure panel without changing the loading panel.
												mRlFailure.setVisibility(View.VISIBLE);
											}
										} else {
											//提醒用户去叫锁主人
											Bundle bundle = new Bundle();
											bundle.putString("device_no", device_no);
											jumpTo(CallDoorLockOwnerActivity.class, bundle);
										}
									}
								}

								@Override
								public void error(@NotNull String message) {
									mTvToast.setText("");
									mIvToast.clearAnimation();
									mIvToast.setVisibility(View.GONE);
									mRlToast.setVisibility(View.GONE);
									toast(message);
								}
							});

						}
					}, 3000);
				}
			}

			@Override
			public void error(@NotNull String message) {
				mTvToast.setText("");
				mIvToast.clearAnimation();
				mIvToast.setVisibility(View.GONE);
				mRlToast.setVisibility(View.GONE);
				toast(message);
			}
		});
	}

	/**
	 * Reads the device record and picks the panel. Loading is cleared first on every response. A
	 * missing record shows failure. An open lock shows the close panel, with a countdown when
	 * auto_off is positive and dashes otherwise. A closed lock shows the visitor keypad when
	 * isVisitor is set and the open-door panel otherwise.
	 */
	private void getLockIsOpenState(String device_no, boolean isVisitor) {
		Map<String, String> map = new HashMap<>();
		map.put("device_no", device_no);
		post("slock.door.lock.device.get", map, new HttpCallback<DoorLockInfoBean>() {
			@Override
			public void success(DoorLockInfoBean bean) {
				mRlLoading.setVisibility(View.GONE);
				mIvLoading.clearAnimation();
				if (bean == null || bean.getGet_door_lock_device_response() == null || bean.getGet_door_lock_device_response().getDoor_lock_device() == null) {
					mRlVistorOpen.setVisibility(View.GONE);
					mRlOpen.setVisibility(View.GONE);
					mRlPermission.setVisibility(View.GONE);
					mRlClose.setVisibility(View.GONE);
					mRlFailure.setVisibility(View.VISIBLE);
					toast("服务器异常");
				} else {
					final DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean door_lock_device = bean.getGet_door_lock_device_response().getDoor_lock_device();
					if (door_lock_device.isIs_open()) {
						//门开着
						if (door_lock_device.getAuto_off() > 0) {
							mTvSetTime.setText("倒计时结束后，将自动落锁");
							mRlOpen.setVisibility(View.GONE);
							mRlVistorOpen.setVisibility(View.GONE);
							mRlPermission.setVisibility(View.GONE);
							mRlFailure.setVisibility(View.GONE);
							mRlClose.setVisibility(View.VISIBLE);
							// auto_off and auto_off_time go to startCutdown, which prefers the
							// absolute time when it can be parsed.
							startCutdown(door_lock_device.getDevice_no(), door_lock_device.getAuto_off(), door_lock_device.getAuto_off_time());
						} else {
							//门没关，也没有倒计时
							mTvSetTime.setText("您未设置落锁倒计时");
							cleanCutdown();
							mRlOpen.setVisibility(View.GONE);
							mRlVistorOpen.setVisibility(View.GONE);
							mRlPermission.setVisibility(View.GONE);
							mRlFailure.setVisibility(View.GONE);
							mRlClose.setVisibility(View.VISIBLE);
						}

					} else {
						if (isVisitor) {
							mRlVistorOpen.setVisibility(View.VISIBLE);
							mRlFailure.setVisibility(View.GONE);
							mRlClose.setVisibility(View.GONE);
							mRlPermission.setVisibility(View.GONE);
							mRlOpen.setVisibility(View.GONE);
						} else {
							mRlVistorOpen.setVisibility(View.GONE);
							mRlFailure.setVisibility(View.GONE);
							mRlClose.setVisibility(View.GONE);
							mRlPermission.setVisibility(View.GONE);
							mRlOpen.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void error(@NotNull String message) {
				mRlLoading.setVisibility(View.GONE);
				mIvLoading.clearAnimation();
				mRlOpen.setVisibility(View.GONE);
				mRlVistorOpen.setVisibility(View.GONE);
				mRlVistorOpen.setVisibility(View.GONE);
				mRlPermission.setVisibility(View.GONE);
				mRlClose.setVisibility(View.GONE);
				mRlFailure.setVisibility(View.VISIBLE);
				toast(message);
			}
		});
	}

	/**
	 * Final step of an owner open. When the lock reports open, a "门已开" overlay shows for 800 ms,
	 * then the ripple stops and the close panel, with or without countdown, replaces the open
	 * panel. When it still reports closed, the ripple stops at once, the open panel stays, and a
	 * retry overlay shows for 500 ms.
	 */
	private void confirmLockIsOpenState(String device_no) {
		Map<String, String> map = new HashMap<>();
		map.put("device_no", device_no);
		post("slock.door.lock.device.get", map, new HttpCallback<DoorLockInfoBean>() {
			@Override
			public void success(DoorLockInfoBean bean) {

				if (bean == null || bean.getGet_door_lock_device_response() == null || bean.getGet_door_lock_device_response().getDoor_lock_device() == null) {
					stopOpenBgAnim();
					// A missing record shows the failure panel but leaves the open panel as it
					// was.
					mRlFailure.setVisibility(View.VISIBLE);
					toast("服务器异常");
				} else {
					final DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean deviceBean = bean.getGet_door_lock_device_response().getDoor_lock_device();
					if (deviceBean.isIs_open()) {
						mRlToast.setVisibility(View.VISIBLE);
						mTvToast.setText("门已开");
						mRlOpen.postDelayed(new Runnable() {
							@Override
							public void run() {
								mTvToast.setText("");
								mRlToast.setVisibility(View.GONE);
								stopOpenBgAnim();
								mRlOpen.setVisibility(View.GONE);
								if (deviceBean.getAuto_off() > 0) {
									mTvSetTime.setText("倒计时结束后，将自动落锁");
									startCutdown(deviceBean.getDevice_no(), deviceBean.getAuto_off(), deviceBean.getAuto_off_time());
								} else {
									mTvSetTime.setText("您未设置落锁倒计时");
									cleanCutdown();
								}
								mRlClose.setVisibility(View.VISIBLE);
							}
						}, 800);
					} else {
						stopOpenBgAnim();
						//门没打开
						mRlOpen.setVisibility(View.VISIBLE);
						mRlToast.setVisibility(View.VISIBLE);
						mTvToast.setText("开锁失败，请重试");
						mRlOpen.postDelayed(new Runnable() {
							@Override
							public void run() {
								mTvToast.setText("");
								mRlToast.setVisibility(View.GONE);
							}
						}, 500);
					}
				}
			}

			@Override
			public void error(@NotNull String message) {
				stopOpenBgAnim();
				toast(message);
			}
		});
	}

	/**
	 * 开始倒计时
	 *
	 * @param device_no
	 * @param autoOff
	 * @param autoOffTime
	 */
	private void startCutdown(String device_no, int autoOff, String autoOffTime) {
		if (timerMap.get(device_no) == null) {
			//根据自动落锁时间计算剩余秒数
			long longTime = 0;
			try {
				// A parse failure leaves longTime at 0, which falls back to autoOff.
				longTime = TimerUtils.stringToLong(autoOffTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (longTime > 0) {
				// For example, an auto-off time 90,500 ms from now gives 90 seconds and the
				// display reads 01:30. A time already in the past clears the display and uses a
				// 1-second timer, so the poll still gets to run.
				long cutdown = (longTime - System.currentTimeMillis()) / 1000;
				if (cutdown > 0) {
					autoOff = (int) cutdown;
					updateCutdown(autoOff);
				} else {
					cleanCutdown();
					autoOff = 1;
				}
			}

			final Timer pollTimer = new Timer();
			CountDownTimer timer = new CountDownTimer(autoOff * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Only the device on screen updates the shared digit views. A countdown for a
					// device switched away from keeps running silently.
					if (currentDeviceBean.getDevice_no().equals(device_no)) {
						updateCutdown((int) (millisUntilFinished / 1000));
					}
				}

				@Override
				public void onFinish() {
					// When the countdown ends, the poll keeps running for another 20 s to catch
					// the lock closing. After that the poll timer is cancelled and both map
					// entries are removed.
					cleanCutdown();
					mRlClose.postDelayed(new Runnable() {
						@Override
						public void run() {
							cancel();
							if (pollTimer != null) {
								pollTimer.cancel();
								pollTimer.purge();
							}
							timerMap.remove(device_no);
							pollTimerMap.remove(device_no);
						}
					}, 20000);
				}
			};
			//轮询来找是否成功关锁
			pollTimerMap.put(device_no, pollTimer);
			timerMap.put(device_no, timer);
			timer.start();
			//表示设定指定的任务task在指定的时间delay后进行固定频率peroid的执行。
			pollTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (currentDeviceBean.getDevice_no().equals(device_no)) {
						getLockIsClosed(device_no, timer, pollTimer);
					}
				}
			}, 0, 3000);
		}
	}

	/**
	 * 验证是否成功关门
	 *
	 * @param deviceId
	 * @param countDownTimer
	 * @param timer
	 */
	private void getLockIsClosed(String deviceId, final CountDownTimer countDownTimer, final Timer timer) {
		Map<String, String> map = new HashMap<>();
		map.put("device_no", deviceId);
		post("slock.door.lock.device.get", map, new HttpCallback<DoorLockInfoBean>() {
			@Override
			public void success(DoorLockInfoBean bean) {
				if (bean == null || bean.getGet_door_lock_device_response() == null || bean.getGet_door_lock_device_response().getDoor_lock_device() == null) {
					toast("服务器异常");
				} else {
					DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean doorLockDevice = bean.getGet_door_lock_device_response().getDoor_lock_device();
					if (!doorLockDevice.isIs_open()) {
						timerMap.remove(deviceId);
						pollTimerMap.remove(deviceId);
						if (countDownTimer != null) {
							countDownTimer.cancel();
						}
						if (timer != null) {
							timer.cancel();
							timer.purge();
						}
						mRlClose.setVisibility(View.GONE);
						if (currentDeviceBean != null && currentDeviceBean.getMember_type() == 1) {
							mRlVistorOpen.setVisibility(View.VISIBLE);
						} else {
							mRlOpen.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void error(@NotNull String message) {
				toast(message);
			}
		});

	}


	/**
	 * 恢复界面上的倒计时
	 */
	private void cleanCutdown() {
		mTvTenMinute.setText("-");
		mTvMinute.setText("-");
		mTvLeftSecond.setText("-");
		mTvRightSecond.setText("-");
	}

	/**
	 * @param seconds
	 */
	private void updateCutdown(int seconds) {
		if (seconds != 0) {
			int ms = seconds / 60;
			//分钟十位
			int minuteWeek = ms / 10;
			//分钟个个位
			int minuteBit = ms % 10;
			int mS = seconds % 60;

			//秒的十位
			int secondTenBit = mS / 10;
			//秒的个位
			int secondBit = mS % 10;
			if (mTvTenMinute == null){
				return;
			}
			mTvTenMinute.setText(minuteWeek + "");
			mTvMinute.setText(minuteBit + "");
			mTvLeftSecond.setText(secondTenBit + "");
			mTvRightSecond.setText(secondBit + "");
		}
	}

	/**
	 * Same camera-permission flow as the add-lock icon in onVClick.
	 */
	@OnClick({R.id.tv_scan})
	public void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.tv_scan:
				//扫描二维码
				Acp.getInstance(getActivity()).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA).build(), new AcpListener() {
					@Override
					public void onGranted() {
						jumpTo(ScanActivity.class);
					}

					@Override
					public void onDenied(List<String> permissions) {
						toast("您已禁止权限，需要重新开启");
					}
				});
				break;
		}
	}

	/**
	 * 扫描结果
	 *
	 * @param content
	 */
	@Subscriber(tag = "scanResult")
	public void refreshView(String content) {
		if (TextUtils.isEmpty(content) || !content.contains("doorlock")) {
			new UserDialog(getActivity()).showDialogOfOneButton("无法识别的条码或二维码，请重新扫描", "好的");
			return;
		}
		Log.d("lockdebug", "扫描结果：" + content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			// getString throws JSONException when the key is absent, which the catch below
			// handles.
			String device_no = jsonObject.getString("device_no");
			if (!TextUtils.isEmpty(device_no)) {
				Log.d("lockdebug", "扫描设备号：" + device_no);
				//请求门锁信息
				getLockInfo(device_no);
			} else {
				new UserDialog(getActivity()).showDialogOfOneButton("无法识别的条码或二维码，请重新扫描", "好的");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			new UserDialog(getActivity()).showDialogOfOneButton("无法识别的条码或二维码，请重新扫描", "好的");
		}

	}

	/**
	 * 通过设备号获取门锁信息
	 *
	 * @param device_no
	 */
	private void getLockInfo(String device_no) {
		Map<String, String> map = new HashMap<>();
		map.put("device_no", device_no);
		post("slock.door.lock.device.get", map, new HttpCallback<DoorLockInfoBean>() {
			@Override
			public void success(DoorLockInfoBean bean) {
				if (bean == null || bean.getGet_door_lock_device_response() == null || bean.getGet_door_lock_device_response().getDoor_lock_device() == null) {
					if (bean == null || bean.getError_response() == null || bean.getError_response().getSub_msg() == null) {
						toast("服务器异常");
					} else {
						toast(bean.getError_response().getSub_msg());
					}
				} else {
					final DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean door_lock_device = bean.getGet_door_lock_device_response().getDoor_lock_device();
					holdLockInfo(door_lock_device);
				}
			}

			@Override
			public void error(@NotNull String message) {
				toast(message);
			}
		});
	}

	/**
	 * When is_owner is set, the owner id is compared with the cached user_id. If they match, an
	 * unnamed device opens the connect screen and a named one only shows a toast; if they differ,
	 * membership is checked. When is_owner is clear, the device record is passed to the bind
	 * screen.
	 */
	private void holdLockInfo(DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean bean) {
		if (bean.isIs_owner()) {
			int owner_user_id = bean.getOwner_user_id();
			//我是所有人
			if (MyApp.getACache().getAsString("user_id").equals(owner_user_id + "")) {
				if (TextUtils.isEmpty(bean.getDevice_name())) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("device_bean", bean);
					jumpTo(ConnectDoorLockActivity.class, bundle);
				} else {
					toast("已经是锁主人了，直接使用就可以");
				}
			} else {
				isMember(bean);
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("device_bean", bean);
			jumpTo(BindDoorLockActivity.class, bundle);
		}
	}

	/**
	 * 判断是不是门锁成员
	 */
	private void isMember(final DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean deviceBean) {
		//获取我的设备列表
		post("slock.door.lock.user.device.list.get", new HashMap<String, String>(), new HttpCallback<DoorDeviceListBean>() {

			@Override
			public void success(DoorDeviceListBean bean) {
				if (bean == null || bean.getGet_user_device_list_response() == null || bean.getGet_user_device_list_response().getUser_device_list() == null || bean.getGet_user_device_list_response().getUser_device_list().getUser_device() == null || bean.getGet_user_device_list_response().getUser_device_list().getUser_device().size() <= 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("device_bean", deviceBean);
					jumpTo(CallDoorLockOwnerActivity.class, bundle);
				} else {
					List<DoorDeviceListBean.GetUserDeviceListResponseBean.UserDeviceListBean.UserDeviceBean> user_device = bean.getGet_user_device_list_response().getUser_device_list().getUser_device();
					String device_no = deviceBean.getDevice_no();
					for (DoorDeviceListBean.GetUserDeviceListResponseBean.UserDeviceListBean.UserDeviceBean userDevice : user_device) {
						if (device_no.equals(userDevice.getDevice_no())) {
							toast("已经是锁成员了，直接使用就可以");
							return;
						}
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("device_bean", deviceBean);
					jumpTo(CallDoorLockOwnerActivity.class, bundle);
				}
			}

			@Override
			public void error(String message) {
				toast(message);
			}
		});
	}

	/**
	 * 根据屏幕比例调整标题位置
	 */

	private void initListener() {
		//监听窗口的变化
		ViewTreeObserver observer = getActivity().findViewById(android.R.id.content).getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				if (!hasNavigationBar(getActivity())) {
					return;
				}
				if (isNavigationBarShow()){
					getNavigationBarHeight(getActivity());
				}
				Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
				int width = defaultDisplay.getWidth();
				int height = defaultDisplay.getHeight();
				double hw = (double) height / width;
				if (hw < 1.7) {
					Log.d("locklayout", "h:上移动");
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mRlTitle.getLayoutParams());
					int top = UiUtil.dip2px(getActivity(), 20);
					layoutParams.setMargins(UiUtil.dip2px(getActivity(), 20), top, 0, 0);
					// The first time the ratio drops, the margin is applied and the flags flip so
					// that a later rise can apply the 50 dp margin once. Further passes in the
					// same state set nothing.
					if (upTitle) {
						upTitle = false;
						downTitle=true;
						Log.d("locklayout", "h:上移了一次");
						mRlTitle.setLayoutParams(layoutParams);
					}
				} else {
					if (!upTitle) {
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mRlTitle.getLayoutParams());
						int top = UiUtil.dip2px(getActivity(), 50);
						layoutParams.setMargins(UiUtil.dip2px(getActivity(), 20), top, 0, 0);
						if (downTitle){
							downTitle=false;
							upTitle=true;
							Log.d("locklayout", "h:下移了一次");
							mRlTitle.setLayoutParams(layoutParams);
						}
					}
				}
			}
		});

	}

	/**
	 * 判断是否有导航栏
	 */
	public static boolean hasNavigationBar(Context context) {
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {

		}
		return hasNavigationBar;

	}

	/**
	 * From API 17, compares the real display height with the usable height; a difference means a
	 * bar is taking space. Older versions report a bar when the device has neither a permanent
	 * menu key nor a back key.
	 */
	public boolean isNavigationBarShow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			Point size = new Point();
			Point realSize = new Point();
			display.getSize(size);
			display.getRealSize(realSize);
			return realSize.y != size.y;
		} else {
			boolean menu = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
			boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			return !menu && !back;
		}
	}

	/**
	 * 获取虚拟按键的高度
	 */
	public int getNavigationBarHeight(Context context) {
		int result = 0;

		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = resources.getDimensionPixelSize(resourceId);
		}
		return result;
	}


	/**
	 * 更新密码
	 */
	private void refreshPassword() {
		String s = passwordBuffer.toString();
		if (s.length() < 6) {
			int bit = 6 - s.length();
			for (int i = 0; i < bit; i++) {
				s = s + "e";
			}
		}
		char[] word = s.toCharArray();
		//显示到界面
		for (int i = 0; i < word.length; i++) {
			if (i == 0) {
				if ("e".equals(word[i] + "")) {
					mTvOne.setText("");
				} else {
					mTvOne.setText(word[i] + "");
				}
			} else if (i == 1) {
				if ("e".equals(word[i] + "")) {
					mTvTwo.setText("");
				} else {
					mTvTwo.setText(word[i] + "");
				}
			} else if (i == 2) {
				if ("e".equals(word[i] + "")) {
					mTvThree.setText("");
				} else {
					mTvThree.setText(word[i] + "");
				}
			} else if (i == 3) {
				if ("e".equals(word[i] + "")) {
					mTvFour.setText("");
				} else {
					mTvFour.setText(word[i] + "");
				}
			} else if (i == 4) {
				if ("e".equals(word[i] + "")) {
					mTvFive.setText("");
				} else {
					mTvFive.setText(word[i] + "");
				}
			} else if (i == 5) {
				if ("e".equals(word[i] + "")) {
					mTvSix.setText("");
				} else {
					mTvSix.setText(word[i] + "");
				}
			}
		}

		Log.d("lockdebug", "key length:" + passwordBuffer.length());
	}


	/**
	 * 初始化访客密码键盘
	 */
	private void initVistorKey() {
		keyData.clear();
		keyData.add("1");
		keyData.add("2");
		keyData.add("3");
		keyData.add("4");
		keyData.add("5");
		keyData.add("6");
		keyData.add("7");
		keyData.add("8");
		keyData.add("9");
		keyData.add("cancel");
		keyData.add("0");
		keyData.add("open");
		mRvKeyBord.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
		mRvKeyBord.setAdapter(new KeyAdapter());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (currentDeviceBean != null) {
			CountDownTimer timer = timerMap.get(currentDeviceBean.getDevice_no());
			if (timer != null) {
				timer.cancel();
				timerMap.remove(currentDeviceBean.getDevice_no());
			}
			Timer pollTimer = pollTimerMap.get(currentDeviceBean.getDevice_no());
			if (pollTimer != null) {
				pollTimer.cancel();
				pollTimer.purge();
				pollTimerMap.remove(currentDeviceBean.getDevice_no());
			}
		}
	}

	/**
	 * One item per keyData label. "cancel" shows an icon that deletes the last digit, "open" shows
	 * a text key that submits, and any other label is a digit key that appends itself.
	 */
	public class KeyAdapter extends RecyclerView.Adapter {

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.key_item, parent, false);
			return new VH(inflate);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			final VH vh = (VH) holder;

			if (keyData.get(position).equals("cancel")) {
				vh.mTextv.setVisibility(View.GONE);
				vh.mTextvOpen.setVisibility(View.GONE);
				vh.mImagev.setVisibility(View.VISIBLE);
				vh.mImagev.setImageResource(R.drawable.key_cancel);
				vh.mItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (passwordBuffer.length() > 0) {
							passwordBuffer.deleteCharAt(passwordBuffer.length() - 1);
							refreshPassword();
						}
					}
				});
			} else if (keyData.get(position).equals("open")) {
				vh.mTextv.setVisibility(View.GONE);
				vh.mImagev.setVisibility(View.GONE);
				vh.mTextvOpen.setVisibility(View.VISIBLE);
				vh.mTextvOpen.setText("开门");
				vh.mItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Submits only with all six digits and while the label reads "开门".
						// Changing the label first blocks repeat taps until vistorOpenLock
						// restores it.
						if (passwordBuffer.length() == 6 && vh.mTextvOpen.getText().equals("开门")) {
							vh.mTextvOpen.setText("正在开门");
							vistorOpenLock(vh.mTextvOpen);
						}
					}
				});

			} else {
				vh.mTextvOpen.setVisibility(View.GONE);
				vh.mImagev.setVisibility(View.GONE);
				vh.mTextv.setVisibility(View.VISIBLE);
				vh.mTextv.setText(keyData.get(position));
				vh.mItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Caps the code at six digits; further taps are ignored.
						if (passwordBuffer.length() < 6) {
							passwordBuffer.append(keyData.get(position));
							refreshPassword();
						}
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			return keyData.size();
		}

		/**
		 * ButterKnife binds the icon, digit text, open text and clickable container of each keypad
		 * item.
		 */
		class VH extends RecyclerView.ViewHolder {

			@BindView(R.id.iv_key)
			ImageView mImagev;
			@BindView(R.id.tv_key)
			TextView mTextv;
			@BindView(R.id.rl_item)
			RelativeLayout mItem;
			@BindView(R.id.tv_open)
			TextView mTextvOpen;

			public VH(@NonNull View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}
		}
	}

}
