/*
 * Shows one shared parking lock's lease offer and takes the user through renting it. initData
 * reads the spot from the intent and starts two independent requests: one for the deposit
 * (lease_deposit) and one for the lease settings (overdueFee, close_order_time). Tapping lease
 * first creates an order, which yields order_id. It then generates a payment, which yields pay_id,
 * and shows the pay panel with a countdown run by countDownRunnable on mHandler1. Paying goes
 * through Alipay (background thread, then mHandler, then server signature check) or WeChat (two
 * server calls, then the SDK, then the wx_pay_state event), and both end in paySuccess or payFail.
 * EventBus events also drive map navigation and closing the screen.
 */
package com.synovex.alock.activity.groundlock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.model.LatLng;
import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.LogUtils;
import com.bj.baselibrary.utils.UiUtil;
import com.synovex.alock.R;
import com.synovex.alock.activity.MyInfoActivity;
import com.synovex.alock.bean.AliPayResponse;
import com.synovex.alock.bean.AlipayResultBean;
import com.synovex.alock.bean.BaiduNearbyListResponseBean;
import com.synovex.alock.bean.GetParkingLockLeaseDepositResponse;
import com.synovex.alock.bean.GetParkingLockLeaseSettingResponseBean;
import com.synovex.alock.bean.GroundLockDeviceBean;
import com.synovex.alock.bean.PackResponse;
import com.synovex.alock.bean.PayResult;
import com.synovex.alock.bean.WXPayResponse;
import com.synovex.alock.utils.DateUtil;
import com.synovex.alock.utils.StringUtils;
import com.synovex.alock.widget.MyScrollView;
import com.synovex.alock.widget.dialog.UserDialog;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 开始租赁
 */
public class LeaseDetailActivity extends BaseActivity {
	private final String TAG = "LeaseDetailActivity";
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_parking_building)
	TextView tvParkingBuilding;
	@BindView(R.id.tv_parking_floor_and_no)
	TextView tvParkingFloorAndNo;
	@BindView(R.id.tv_parking_address)
	TextView tvParkingAddress;
	@BindView(R.id.tv_parking_distance)
	TextView tvParkingDistance;
	@BindView(R.id.tv_lease_end_time)
	TextView tvLeaseEndTime;
	@BindView(R.id.tv_lease_unit_price)
	TextView tvLeaseUnitPrice;
	@BindView(R.id.tv_lease_over_due_unit_price)
	TextView tvLeaseOverDueUnitPrice;
	@BindView(R.id.tv_pay_deposit)
	TextView tvPayDeposit;
	@BindView(R.id.tv_lease_time)
	TextView tvLeaseTime;
	@BindView(R.id.tv_lease)
	TextView tvLease;
	@BindView(R.id.tv_sub_title)
	TextView tvSubTitle;
	@BindView(R.id.ll_scroll_action_bar)
	LinearLayout llScrollActionBar;
	@BindView(R.id.tv_scroll_title)
	TextView tvScrollTitle;
	@BindView(R.id.scroll_view)
	MyScrollView scrollView;
	@BindView(R.id.tv_order_money)
	TextView tvOrderMoney;
	@BindView(R.id.ll_generate_pay_order)
	LinearLayout llGeneratePayOrder;
	@BindView(R.id.tv_cancel_order)
	TextView tvCancelOrder;
	@BindView(R.id.iv_refresh)
	ImageView ivRefresh;
	@BindView(R.id.tv_order_interval_time)
	TextView tvOrderIntervalTime;
	/**
	 * Created in initData only after parkingInfo passes its checks, so it stays null if initData
	 * returned early.
	 */
	private UserDialog mUserDialog = null;
	/**
	 * Spot passed in by the caller under the "parkingInfo" extra; device_no identifies the lock in
	 * every server request.
	 */
	private BaiduNearbyListResponseBean.NearbyBean parkingInfo;
	/**
	 * Kept so the countdown can be reset to close_order_time after it expires or an order is
	 * cancelled; null until getRentDetail succeeds.
	 */
	private GetParkingLockLeaseSettingResponseBean.LeaseSettingBean lease_setting;
	/**
	 * Stays null until getLeaseInfo succeeds; the lease button refuses to create an order while it
	 * is null, which lets createLeaseOrder read expected_deposit without a check.
	 */
	private GetParkingLockLeaseDepositResponse.LeaseDepositBean lease_deposit;
	/**
	 * Set from the positive number returned by order creation and read by cancelLeaseOrder and
	 * paySuccess.
	 */
	private String order_id; // 订单id
	/**
	 * Used as a multiplier of the rent in both hint dialogs, not as an amount.
	 */
	private double overdueFee; // 超期租金
	
	@Override
	protected int initLayoutid() {
		return R.layout.activity_start_lease;
	}
	
	@Override
	protected void initUI() {
		scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// The compact title bar appears only after scrolling more than 119 dp, converted
				// to pixels by UiUtil.dip2px, and hides again when scrolled back.
				if (scrollY > UiUtil.dip2px(LeaseDetailActivity.this, 119)) {
					llScrollActionBar.setVisibility(View.VISIBLE);
				} else {
					llScrollActionBar.setVisibility(View.GONE);
				}
			}
		});
		// Loaded once and reused; it is only started when a payment button is tapped.
		rotate = AnimationUtils.loadAnimation(this, R.anim.anim_loading_white);
		ivRefresh.setAnimation(rotate);
	}
	
	@Override
	protected void initData() {
		Intent intent = getIntent();
		parkingInfo = (BaiduNearbyListResponseBean.NearbyBean) intent.getSerializableExtra("parkingInfo");
		// Without a spot or device number no request is made and the views keep their layout
		// defaults.
		if (parkingInfo == null || TextUtils.isEmpty(parkingInfo.device_no)) {
			return;
		}
		LogUtils.Companion.e(TAG, "mac_aaddress--" + parkingInfo.device_no);
		// The dialog and mHandler1 must exist before any request callback or tap can use them.
		mUserDialog = new UserDialog(this);
		mHandler1 = new Handler();
		// The two requests run independently, so their callbacks may arrive in either order.
		getRentDetail();
		getLeaseInfo();
		tvTitle.setText(TextUtils.isEmpty(parkingInfo.title) ? "" : parkingInfo.title);
		tvScrollTitle.setText(TextUtils.isEmpty(parkingInfo.title) ? "" : parkingInfo.title);
		tvParkingBuilding.setText(TextUtils.isEmpty(parkingInfo.place_name) ? "" : parkingInfo.place_name);
		tvParkingFloorAndNo.setText((TextUtils.isEmpty(parkingInfo.parking_floor) ? "" : parkingInfo.parking_floor) + " - " + (TextUtils.isEmpty(parkingInfo.parking_no) ? "" : parkingInfo.parking_no));
		tvParkingAddress.setText(TextUtils.isEmpty(parkingInfo.address) ? "" : parkingInfo.address);
		// Distance is divided by 1000 and floored at 0.01, so a distance of 5 shows 0.01KM and
		// 1234 shows 1.23KM with the 0.00 pattern.
		tvParkingDistance.setText("距离您" + DateUtil.getObjToString(parkingInfo.distance / 1000.0 < 0.01 ? 0.01 : parkingInfo.distance / 1000.0, "0.00") + "KM");
		long now = System.currentTimeMillis() / 1000;
		// Both values are in seconds; an empty lease_end_time gives end 0, so the remaining time
		// comes out negative.
		long end = TextUtils.isEmpty(parkingInfo.lease_end_time) ? 0 : DateUtil.getStringToDate(parkingInfo.lease_end_time);
		String hourAndMin = DateUtil.formatTime2((int) (end - now));
		tvLeaseTime.setText("最长" + hourAndMin);
		tvLeaseEndTime.setText("开放租赁至" + parkingInfo.lease_end_time);
		tvLeaseUnitPrice.setText(DateUtil.getObjToString(parkingInfo.lease_expense, "0.00") + "元/时");
	}
	
	@OnClick({R.id.iv_navigation, R.id.tv_back, R.id.tv_lease, R.id.tv_lease_doubt, R.id.tv_scroll_title, R.id.tv_deposit_doubt})
	public void onclick(View view) {
		// Ignores taps when isFast reports a rapid repeat, and ignores all of these buttons while
		// the pay panel is showing.
		if (super.isFast()) {
			return;
		}
		if (llGeneratePayOrder.getVisibility() == View.VISIBLE) {
			return;
		}
		switch (view.getId()) {
			case R.id.iv_navigation: // 导航
				mUserDialog.showDialogOfNavigation();
				break;
			case R.id.tv_back:
			case R.id.tv_scroll_title:
				finish();
				break;
			case R.id.tv_lease: // 开始租赁
				// A missing deposit means getLeaseInfo has not succeeded yet, so it is requested
				// again instead of creating an order.
				if (lease_deposit == null) {
					toast("订单生成失败，请重试");
					getLeaseInfo();
					break;
				}
				createLeaseOrder();
				break;
			case R.id.tv_lease_doubt: // 超期缴费说明
				// With overdueFee 2.0 the text reads "按照2.0倍租金".
				mUserDialog.showDialogOfHint("超时罚金", "• 超过业主开放租赁时间，仍进行租赁，我们将按照" + overdueFee + "倍租金收取超时罚金。");
				break;
			case R.id.tv_deposit_doubt: // 押金计算规则
				// The example uses a fixed 8 hours at 1 yuan. For instance, with a multiplier of 2
				// the hint shows 1*8+2.0*24=56.0. The hint is only shown once lease_deposit is
				// loaded.
				if (lease_deposit == null) {
					break;
				}
				mUserDialog.showDialogOfHint("押金计算规则", "• 最长可租赁时间*租金单价+超期租金*24；\n\n" +
						"• 比如当前最多租赁8小时，每小时1元，此时收取押金：1*8+" + overdueFee + "*24=" + (8 + overdueFee * 24) + "元；\n\n" +
						"• 单次租赁，最多收取押金" + DateUtil.getObjToString(lease_deposit.expected_deposit, "0.00") + "元；\n\n" +
						"• 在租赁结束后，租金将在押金中扣除，剩余部分原路返回。");
				break;
		}
	}
	
	/**
	 * Fetches the deposit for this device and fills the overdue price, the deposit text and the
	 * pay panel's amount.
	 */
	private void getLeaseInfo() {
		Map<String, String> map = new HashMap<>();
		map.put("device_no", parkingInfo.device_no);
		post("slock.parking.lock.lease.deposit.get", map, new HttpCallback<GetParkingLockLeaseDepositResponse>() {
			@Override
			public void success(GetParkingLockLeaseDepositResponse bean) {
				// Any missing level in the response leaves lease_deposit unchanged and the views
				// untouched.
				if (bean != null && bean.get_parking_lock_lease_deposit_response != null && bean.get_parking_lock_lease_deposit_response.lease_deposit != null) {
					lease_deposit = bean.get_parking_lock_lease_deposit_response.lease_deposit;
					tvLeaseOverDueUnitPrice.setText(DateUtil.getObjToString(lease_deposit.over_time_expense, "0.00") + "元/时");
					tvPayDeposit.setText(DateUtil.getObjToString(lease_deposit.expected_deposit, "0.00") + "元");
					tvOrderMoney.setText("￥" + DateUtil.getObjToString(lease_deposit.expected_deposit, "0.00"));
					// Passes a scale of 0.7 for characters 0 to 1 of the amount text, which is the
					// leading currency sign.
					StringUtils.setTextContentFontSize(LeaseDetailActivity.this, tvOrderMoney, tvOrderMoney.getText().toString(), (float) 0.7, 0, 1);
				}
			}
			
			@Override
			public void error(String errorMsg) {
				LogUtils.Companion.e(TAG, "getLeaseInfo--error");
			}
		});
	}
	
	/**
	 * Loads the global lease settings without parameters; only overdueFee and the payment time
	 * limit are taken from them.
	 */
	private void getRentDetail() {
		post("slock.parking.lock.lease.setting.get", new HttpCallback<GetParkingLockLeaseSettingResponseBean>() {
			@Override
			public void success(GetParkingLockLeaseSettingResponseBean bean) {
				if (bean != null && bean.get_parking_lock_lease_setting_response != null && bean.get_parking_lock_lease_setting_response.lease_setting != null) {
					lease_setting = bean.get_parking_lock_lease_setting_response.lease_setting;
					// overdue_fee is divided by 100, so 200 becomes 2 and is parsed back into
					// overdueFee; an empty formatted string gives 0.
					String overduePrice = DateUtil.getObjToString(lease_setting.overdue_fee / 100d, "0");
					overdueFee = TextUtils.isEmpty(overduePrice) ? 0 : Double.parseDouble(overduePrice);
					// Seeds the countdown in seconds that the pay panel uses once a payment is
					// generated.
					close_order_time = lease_setting.close_order_time;
				}
			}
			
			@Override
			public void error(String errorMsg) {
				LogUtils.Companion.e(TAG, "getRentDetail--error");
			}
		});
	}
	
	/**
	 * Creates the lease order on the server; success is a positive order number, and it chains
	 * straight into generating the payment.
	 */
	private void createLeaseOrder() {
		Map<String, String> map = new HashMap<>();
		map.put("device_no", TextUtils.isEmpty(parkingInfo.device_no) ? "" : parkingInfo.device_no);
		post("slock.parking.lock.lease.order.create", map, new HttpCallback<PackResponse>() {
			@Override
			public void success(PackResponse bean) {
				// An error sub code takes priority over any result; sub codes other than the two
				// handled here show nothing.
				if (bean != null && bean.getError_response() != null && !TextUtils.isEmpty(bean.getError_response().getSub_code())) {
					switch (bean.getError_response().getSub_code()) {
						case "isv.Incomplete account information":
							// The "设置" button closes the dialog and opens MyInfoActivity so the
							// name and gender can be filled in.
							mUserDialog.showDialogOfTwoButton("完善帐号信息，方便业务沟通，开始租赁前，请先完善姓名与性别信息", "取消", "设置", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mUserDialog != null && mUserDialog.isShowing()) {
										mUserDialog.dismiss();
									}
									jumpTo(MyInfoActivity.class);
								}
							});
							break;
						case "isv.Owners cannot rent their own equipment":
							mUserDialog.showDialogOfOneButton("业主无法租赁自己的设备", "好的");
							break;
					}
				} else if (bean != null && bean.getNumber_result_response() != null && !TextUtils.isEmpty(bean.getNumber_result_response().getNumber_result()) && Integer.parseInt(bean.getNumber_result_response().getNumber_result()) > 0) {
					order_id = bean.getNumber_result_response().getNumber_result();
					// The amount charged is the deposit loaded earlier, not anything in this
					// response.
					generatePayOrder(order_id, lease_deposit.expected_deposit);
				} else {
					toast("订单生成失败，请重试");
				}
			}
			
			@Override
			public void error(String errorMsg) {
				LogUtils.Companion.e(TAG, "createLeaseOrder--error");
				toast("订单生成失败，请重试");
			}
		});
	}
	
	/**
	 * Cancels the order created in this screen; with no order_id nothing is sent.
	 */
	private void cancelLeaseOrder() {
		if (TextUtils.isEmpty(order_id)) {
			toast("订单取消失败，请重试");
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("order_id", order_id);
		post("slock.parking.lock.lease.order.cancel", map, new HttpCallback<PackResponse>() {
			@Override
			public void success(PackResponse bean) {
				if (bean != null && bean.getNumber_result_response() != null && !TextUtils.isEmpty(bean.getNumber_result_response().getNumber_result()) && Integer.parseInt(bean.getNumber_result_response().getNumber_result()) > 0) {
					toast("订单取消成功");
					// Hiding the panel, stopping the timer and restoring close_order_time together
					// prepare the screen for a fresh order.
					llGeneratePayOrder.setVisibility(View.GONE);
					mHandler1.removeCallbacks(countDownRunnable);
					close_order_time = lease_setting != null ? lease_setting.close_order_time : 0;
				} else {
					toast("订单取消失败，请重试");
				}
			}
			
			@Override
			public void error(String errorMsg) {
				LogUtils.Companion.e(TAG, "createLeaseOrder--error");
				toast("订单取消失败，请重试");
			}
		});
	}
	
	/**
	 * Receives the Alipay result from the payment thread on the main thread, where the views may
	 * be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 支付成功后，需要去服务器验证是否真的支付成功
						AlipayResultBean resultBean = new Gson().fromJson(resultInfo, AlipayResultBean.class);
						if (resultBean != null && resultBean.alipay_trade_app_pay_response != null) {
							// A reported success is only trusted after alipaySignVerify gets
							// confirmation from the server; a missing response body does nothing.
							alipaySignVerify(resultBean.alipay_trade_app_pay_response, resultBean.sign_type, resultBean.sign);
						}
					} else {
						// "8000"表示支付结果确认中，其余状态按支付失败处理
						if (TextUtils.equals(resultStatus, "8000")) {
							toast("支付结果确认中");
						} else {
							payFail();
						}
					}
					break;
				}
				default:
					break;
			}
		}
	};
	
	/**
	 * Message code used both by the payment thread and by mHandler to recognise an Alipay result.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
	/**
	 * Turns the order into a payment record; its string id (pay_id) is what both payment buttons
	 * need.
	 */
	private void generatePayOrder(String orderId, double deposit) {
		Map<String, String> map = new HashMap<>();
		map.put("id", orderId);
		// The deposit goes as its double text, so 56.0 is sent as "56.0".
		map.put("onlinemoney", String.valueOf(deposit));
		map.put("ip", getLocalIpAddress(this));
		post("chenggou.trade.pay.generate", map, new HttpCallback<PackResponse>() {
			@Override
			public void success(PackResponse bean) {
				if (bean != null && bean.getString_result_response() != null && !TextUtils.isEmpty(bean.getString_result_response().getString_result())) {
					pay_id = bean.getString_result_response().getString_result();
					llGeneratePayOrder.setVisibility(View.VISIBLE);
					// Removing first keeps only one countdown ticking if a payment is generated
					// again.
					mHandler1.removeCallbacks(countDownRunnable);
					mHandler1.post(countDownRunnable);
				} else {
					toast("订单生成失败，请重试");
				}
			}
			
			@Override
			public void error(String errorMsg) {
				LogUtils.Companion.e(TAG, "generatePayOrder--error");
				toast("订单生成失败，请重试");
			}
		});
	}
	
	/**
	 * Asks the server for the signed Alipay order string for this payment and hands it to alipay;
	 * anything missing counts as a failed payment.
	 */
	private void getAliPayParams(String payId) {
		Map<String, String> map = new HashMap<>();
		map.put("id", payId);
		post("yun.pay.alipay.app.payparameter.get", map, new HttpCallback<AliPayResponse>() {
			@Override
			public void success(AliPayResponse bean) {
				if (bean != null && bean.get_alipay_app_pay_parameter_response != null && bean.get_alipay_app_pay_parameter_response.alipay_app_pay_parameter != null && !TextUtils.isEmpty(bean.get_alipay_app_pay_parameter_response.alipay_app_pay_parameter.order_info)) {
					String params = bean.get_alipay_app_pay_parameter_response.alipay_app_pay_parameter.order_info;
					alipay(params);
				} else {
					payFail();
				}
			}
			
			@Override
			public void error(String errorMsg) {
				LogUtils.Companion.e(TAG, "getAliPayParams--error");
				payFail();
			}
		});
	}
	
	/**
	 * PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a new thread and posts
	 * the result map back through mHandler.
	 */
	private void alipay(String orderInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(LeaseDetailActivity.this);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfo, true);
				LogUtils.Companion.e(TAG, "alipay--" + result.toString());
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The result map travels as msg.obj and is wrapped in PayResult by the handler.
				mHandler.sendMessage(msg);
			}
		};
		// 在子线程中发起支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * Forwards the fields of Alipay's app payment response, plus its sign type and signature, to
	 * the server for checking.
	 */
	private void alipaySignVerify(AlipayResultBean.AlipayTradeAppPayResponseBean bean, String signType, String sign) {
		Map<String, String> map = new HashMap<>();
		map.put("alipayauthappid", bean.auth_app_id);
		map.put("alipayouttradeno", bean.out_trade_no);
		map.put("alipaytradeno", bean.trade_no);
		map.put("alipayappid", bean.app_id);
		map.put("alipaytotalamount", bean.total_amount);
		map.put("alipaysellerid", bean.seller_id);
		map.put("alipaymsg", bean.msg);
		map.put("alipaycharset", bean.charset);
		map.put("alipaytimestamp", bean.timestamp);
		// Always sent as "T", because this method is only reached for a reported success.
		map.put("alipayissuccess", "T");
		map.put("alipaycode", bean.code);
		map.put("alipaysigntype", signType);
		map.put("alipaysign", sign);
		post("yun.pay.alipay.app.signature.verify", map, new HttpCallback<PackResponse>() {
			@Override
			public void success(PackResponse bean) {
				// Only a result of exactly "1" counts as verified; anything else, including an
				// error, goes to payFail.
				if (bean != null && bean.getNumber_result_response() != null && !TextUtils.isEmpty(bean.getNumber_result_response().getNumber_result()) && TextUtils.equals(bean.getNumber_result_response().getNumber_result(), "1")) {
					paySuccess();
				} else {
					payFail();
				}
			}
			
			@Override
			public void error(String errorMsg) {
				LogUtils.Companion.e(TAG, "alipaySignVerify--error");
				payFail();
			}
		});
	}
	
	/**
	 * First WeChat step: has the server create a unified order for this payment and reads back its
	 * prepay id.
	 */
	private void getWXOrderId(String payId) {
		Map<String, String> map = new HashMap<>();
		map.put("id", payId);
		map.put("tradetype", "APP");
		map.put("paytype", "APP");
		post("chenggou.pay.weixin.unifiedorder", map, new HttpCallback<WXPayResponse>() {
			@Override
			public void success(WXPayResponse bean) {
				if (bean.weixin_nnifiedorder_response != null && bean.weixin_nnifiedorder_response.unifiedorder_result != null) {
					WXPayResponse.UnifiedorderResult result = bean.weixin_nnifiedorder_response.unifiedorder_result;
					String prepay_id = result.prepay_id;
					// A prepay id moves on to the second step; an error code with a description
					// shows that description instead.
					if (!TextUtils.isEmpty(prepay_id)) {
						getWXpayParm(prepay_id);
					} else if (!TextUtils.isEmpty(result.err_code) && !TextUtils.isEmpty(result.err_code_des)) {
						toast(result.err_code_des);
					}
				} else {
					payFail();
				}
			}
			
			@Override
			public void error(String errorMsg) {
				LogUtils.Companion.e(TAG, "getWXOrderId--error");
				payFail();
			}
		});
	}
	
	/**
	 * Second WeChat step: gets the signed app payment parameters for the prepay id and hands them
	 * to the WeChat SDK.
	 */
	private void getWXpayParm(String prepayId) {
		Map<String, String> map = new HashMap<>();
		map.put("prepayid", prepayId);
		map.put("paytype", "APP");
		post("yun.pay.weixin.apppayparm.generate", map, new HttpCallback<WXPayResponse>() {
			@Override
			public void success(WXPayResponse bean) {
				if (bean.generate_app_pay_parm_response != null && bean.generate_app_pay_parm_response.app_pay_result != null) {
					WXPayResponse.PayParmsResult result = bean.generate_app_pay_parm_response.app_pay_result;
					// 通过wxappid, 拉启微信支付
					IWXAPI msgApi = WXAPIFactory.createWXAPI(LeaseDetailActivity.this, "YOUR_WX_APP_ID");
					PayReq request = new PayReq();
					request.appId = result.app_id;
					request.partnerId = result.partner_id;
					request.prepayId = result.prepay_id;
					request.packageValue = result.weixin_package;
					request.nonceStr = result.nonce_str;
					request.timeStamp = result.time_stamp;
					request.sign = result.sign;
					// The outcome arrives later through the wx_pay_state event handled by
					// wxPayCallback.
					msgApi.sendReq(request);
				} else {
					payFail();
				}
			}
			
			@Override
			public void error(String errorMsg) {
				LogUtils.Companion.e(TAG, "getWXpayParm--error");
				payFail();
			}
		});
	}
	
	@Subscriber(tag = "wx_pay_state")
	public void wxPayCallback(int status) {
		switch (status) {
			case 0:
				paySuccess();
				break;
			case -1:
				payFail();
				break;
			case -2:
				payFail();
				break;
		}
	}
	
	@OnClick({R.id.tv_alipay, R.id.tv_wxpay, R.id.tv_cancel_order})
	public void onClick(View view) {
		if (super.isFast()) {
			return;
		}
		if (ivRefresh.getVisibility() == View.VISIBLE) {
			return;
		}
		switch (view.getId()) {
			case R.id.tv_alipay: // 支付宝
				if (TextUtils.isEmpty(pay_id)) {
					return;
				}
				// The spinner is shown and cancel hidden until paySuccess or payFail resets them.
				ivRefresh.setVisibility(View.VISIBLE);
				tvCancelOrder.setVisibility(View.GONE);
				if (rotate != null) {
					ivRefresh.startAnimation(rotate);
				}
				getAliPayParams(pay_id);
				break;
			case R.id.tv_wxpay: // 微信
				if (TextUtils.isEmpty(pay_id)) {
					return;
				}
				ivRefresh.setVisibility(View.VISIBLE);
				tvCancelOrder.setVisibility(View.GONE);
				if (rotate != null) {
					ivRefresh.startAnimation(rotate);
				}
				getWXOrderId(pay_id);
				break;
			case R.id.tv_cancel_order: // 取消订单
				cancelLeaseOrder();
				break;
		}
	}
	
	/**
	 * Stops the countdown, opens LeaseOrderDetailActivity with the device number under
	 * "mac_address" and the order id, closes this screen, and posts true under the "paySuccess"
	 * tag.
	 */
	private void paySuccess() {
		llGeneratePayOrder.setVisibility(View.GONE);
		ivRefresh.clearAnimation();
		mHandler1.removeCallbacks(countDownRunnable);
		toast("支付成功");
		Bundle bundle = new Bundle();
		bundle.putString("mac_address", parkingInfo.device_no);
		bundle.putString("order_id", order_id);
		jumpTo(LeaseOrderDetailActivity.class, bundle);
		finish();
		EventBus.getDefault().post(true, "paySuccess");
	}
	
	/**
	 * Restores the cancel button and hides the spinner so the user can pay again or cancel; the
	 * pay panel and countdown keep running.
	 */
	private void payFail() {
		toast("支付失败");
		ivRefresh.setVisibility(View.GONE);
		tvCancelOrder.setVisibility(View.VISIBLE);
		ivRefresh.clearAnimation();
	}
	
	@Subscriber(tag = "ground_lock_navigation")
	public void navigation(String name) {
		if (TextUtils.isEmpty(name)) {
			return;
		}
		if (mUserDialog != null && mUserDialog.isShowing()) {
			mUserDialog.dismiss();
		}
		switch (name) {
			case "baiduMap":
				jumpToBaiduMap();
				break;
			case "aMap":
				jumpToAmap();
				break;
			case "tencentMap":
				jumpToTencentMap();
				break;
		}
	}
	
	private void jumpToBaiduMap() {
		if (!isInstalled("com.baidu.BaiduMap")) {
			toast("请先安装百度地图客户端");
			return;
		}
		// The stored coordinates are passed unchanged and declared as bd09ll.
		String URI = "baidumap://map/navi?location=" + parkingInfo.latitude + "," + parkingInfo.longitude + "&coord_type=bd09ll&src=com.synovex.alock";
		Intent intent = new Intent();
		intent.setData(Uri.parse(URI));
		startActivity(intent);
	}
	
	private void jumpToAmap() {
		if (!isInstalled("com.autonavi.minimap")) {
			toast("请先安装高德地图客户端");
			return;
		}
		// This app and the next one get coordinates converted by BD2GCJ, unlike the Baidu map
		// client.
		LatLng destination = BD2GCJ(new LatLng(parkingInfo.latitude, parkingInfo.longitude));
		String URI = "androidamap://navi?sourceApplication=com.synovex.alock&lat=" + destination.latitude + "&lon=" + destination.longitude + "&dev=1";
		Intent intent = new Intent();
		intent.setData(Uri.parse(URI));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setPackage("com.autonavi.minimap");
		startActivity(intent);
	}
	
	private void jumpToTencentMap() {
		if (!isInstalled("com.tencent.map")) {
			toast("请先安装腾讯地图客户端");
			return;
		}
		LatLng destination = BD2GCJ(new LatLng(parkingInfo.latitude, parkingInfo.longitude));
		String URI = "qqmap://map/routeplan?type=drive&tocoord=" + destination.latitude + "," + destination.longitude;
		Intent intent = new Intent();
		intent.setData(Uri.parse(URI));
		startActivity(intent);
	}
	
	/**
	 * Lists every installed package and checks whether the given package name is among them.
	 */
	private boolean isInstalled(String app) {
		PackageManager packageManager = mContext.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> installedPackages = new ArrayList<String>();
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (pInfo != null) {
			for (int i = 0; i < pInfo.size(); i++) {
				String pName = pInfo.get(i).packageName;
				installedPackages.add(pName);
			}
		}
		return installedPackages.contains(app);
	}
	
	// 百度地图转高德地图
	public static LatLng BD2GCJ(LatLng bd) {
		// Converts BD-09 coordinates to GCJ-02: it removes the 0.0065 and 0.006 offsets, then
		// undoes the small sine and cosine corrections on the radius and angle.
		double x = bd.longitude - 0.0065, y = bd.latitude - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
		double lng = z * Math.cos(theta);
		double lat = z * Math.sin(theta);
		return new LatLng(lat, lng);
	}
	
	// 高德地图转百度地图
	public static LatLng GCJ2BD(LatLng gcj) {
		// Inverse of BD2GCJ: it applies the radius and angle corrections, then adds back the
		// 0.0065 and 0.006 offsets.
		double x = gcj.longitude, y = gcj.latitude;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
		double lng = z * Math.cos(theta) + 0.0065;
		double lat = z * Math.sin(theta) + 0.006;
		return new LatLng(lat, lng);
	}
	
	
	/**
	 * Reports the Wi-Fi IPv4 address for the payment request, turning Wi-Fi on first if it is off.
	 */
	public String getLocalIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// 判断wifi是否开启
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		// The int holds the lowest byte first, so 0x0101A8C0 becomes 192.168.1.1.
		return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF); // 得到IPV4地址
	}
	
	/**
	 * Seconds left to pay; counted down by countDownRunnable and restored from lease_setting after
	 * expiry or cancel.
	 */
	private int close_order_time; // 订单关闭时间
	private Animation rotate;
	/**
	 * Payment id from generatePayOrder; both payment buttons do nothing while it is empty.
	 */
	private String pay_id;
	
	/**
	 * Each tick shows the remaining time and reschedules itself one second later. For example, 900
	 * shows 900 down to 1, and the following tick hides the pay panel and resets the value. If the
	 * settings never loaded, the value is 0 and the panel hides on the first tick.
	 */
	Runnable countDownRunnable = new Runnable() {
		@Override
		public void run() {
			if (close_order_time <= 0) {
				close_order_time = lease_setting != null ? lease_setting.close_order_time : 0;
				llGeneratePayOrder.setVisibility(View.GONE);
				mHandler1.removeCallbacks(countDownRunnable);
			} else {
				tvOrderIntervalTime.setText("请在" + DateUtil.formatTime2(close_order_time, 2, true) + "内完成支付");
				close_order_time--;
				mHandler1.postDelayed(countDownRunnable, 1000);
			}
		}
	};
	/**
	 * Created in initData and shared by all countdown scheduling; onDestroy checks for null
	 * because initData may return before creating it.
	 */
	private Handler mHandler1 = null;
	
	@Subscriber(tag = "home_page_ground_lock_operate")
	public void groundLockOperate(GroundLockDeviceBean groundLockDeviceBean) {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Removing the countdown stops it from touching views after the activity is gone.
		super.onDestroy();
		if (mUserDialog != null && mUserDialog.isShowing()) {
			mUserDialog.dismiss();
		}
		if (mHandler1 != null) {
			mHandler1.removeCallbacks(countDownRunnable);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// While the pay panel is showing, back is consumed, so the user must pay, cancel or
			// wait for the countdown to end.
			if (llGeneratePayOrder.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
