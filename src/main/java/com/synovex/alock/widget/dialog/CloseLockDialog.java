/*
 * Sends a lock-close command for one device, then checks the device state to confirm it, inside a
 * full-screen dialog. Tapping the close icon starts a looping three-ring animation and posts the
 * update request. When the server accepts it, a second request fetches the device 3 seconds later,
 * and closeSuccess fires only if the device then reports not open. Every result path stops the
 * animation. Apart from the dismiss icon, only a confirmed close or one of three permission
 * messages dismisses the dialog and notifies the CloseSuccess callback. Both requests go through
 * the private post helper, which adds common parameters and the session and parses the JSON reply.
 */
package com.synovex.alock.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bj.baselibrary.base.BaseApplication;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.EasyUtil;
import com.bj.baselibrary.utils.GenericUtil;
import com.bj.baselibrary.utils.GsonUtil;
import com.bj.baselibrary.utils.ToastUtils;
import com.synovex.alock.R;
import com.synovex.alock.bean.DoorLockInfoBean;
import com.synovex.alock.bean.NumberResultBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

public class CloseLockDialog extends AlertDialog {

    /**
     * Receives closeSuccess after a verified close and closeFailure after a permission error; it
     * is never called on network or server errors.
     */
    private CloseSuccess closeSuccess;
    private Activity activity;
    /**
     * Device number sent with both requests; an empty value makes openOrCloseLock return without
     * any request.
     */
    private String device_no;
    private ImageView mIvone, mIvtwo, mIvthree, mIvClose;
    private RelativeLayout mRlClosing, mRlAnimal;
    private TextView mTvClose;
    /**
     * Non-null only while the ring animation runs; stopOpenBgAnim checks it, so repeated stop
     * calls do nothing.
     */
    private AnimatorSet animatorSet;

    public CloseLockDialog(Activity activity, String device_no, CloseSuccess closeSuccess) {
        super(activity, R.style.MyDialogStyle);
        this.activity = activity;
        this.device_no = device_no;
        this.closeSuccess = closeSuccess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_close_lock);

        mRlAnimal = findViewById(R.id.rl_animal);
        mIvone = findViewById(R.id.iv_one);
        mIvtwo = findViewById(R.id.iv_two);
        mIvthree = findViewById(R.id.iv_three);
        mRlClosing = findViewById(R.id.rl_closing);
        mIvClose = findViewById(R.id.iv_close);
        mTvClose = findViewById(R.id.tv_close);
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the animation first so the ring animators are cancelled before the dialog
                // goes away.
                stopOpenBgAnim();
                dismiss();
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation starts before the request is posted so it is visible during the
                // wait; each callback path of both requests stops it again.
                startOpenBgAnim();
                openOrCloseLock(device_no);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)//监控/拦截/屏蔽返回键
        {
            // Returning true consumes the back key, so the dialog cannot be left by back while a
            // request may be pending.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // Applied after super.show() so the window fills the screen in both dimensions.
        super.show();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;//高
        dialogWindow.setAttributes(lp);
    }

    public interface CloseSuccess {
        void closeSuccess();
        void closeFailure();
    }

    private void openOrCloseLock(final String device_no) {
        if (TextUtils.isEmpty(device_no)) {
            return;
        }
        // Parameters are all strings, so the closed state is sent as the text false.
        Map<String, String> paramsMap = EasyUtil.getParamsMap("device_no", device_no, "is_open", "false");
        post("slock.door.lock.islock.update", paramsMap, new HttpCallback<NumberResultBean>() {

            @Override
            public void success(NumberResultBean numberResultBean) {
                // A number_result_response only means the command was accepted. The actual lock
                // state is read separately by confirmLockIsCloseState after a 3000 ms delay posted
                // on mRlClosing, which runs on the UI thread.
                if (numberResultBean != null && numberResultBean.getNumber_result_response() != null) {
                    mRlClosing.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            confirmLockIsCloseState(device_no);
                        }
                    }, 3000);
                } else if (numberResultBean != null && numberResultBean.getError_response() != null) {
                    // Only these three permission messages dismiss the dialog and call
                    // closeFailure. Any other error stops the animation and shows its message.
                    String msg = numberResultBean.getError_response().getSub_msg();
                    // These three permission messages end the dialog: the animation stops, the
                    // dialog dismisses, and closeFailure is called.
                    if ("访客权限已过期".equals(msg) || "不允许访客开关锁".equals(msg) || "当前用户没有开关锁权限".equals(msg)) {
                        stopOpenBgAnim();
                        dismiss();
                        closeSuccess.closeFailure();
                    } else {
                        stopOpenBgAnim();
                        // Any other error keeps the dialog open; an empty sub_msg falls back to
                        // the generic server error text.
                        ToastUtils.INSTANCE.show(activity, TextUtils.isEmpty(msg) ? "服务器异常" : msg);
                    }
                } else {
                    // Reached when the bean is null or carries neither a result nor an error.
                    stopOpenBgAnim();
                    ToastUtils.INSTANCE.show(activity, "服务器异常");
                }
            }

            @Override
            public void error(@NotNull String msg) {
                stopOpenBgAnim();
                ToastUtils.INSTANCE.show(activity, msg);
            }
        });
    }

    private void confirmLockIsCloseState(String device_no) {
        Map<String, String> map = new HashMap<>();
        map.put("device_no", device_no);
        post("slock.door.lock.device.get", map, new HttpCallback<DoorLockInfoBean>() {

            @Override
            public void success(DoorLockInfoBean doorLockInfoBean) {
                if (doorLockInfoBean != null
                        && doorLockInfoBean.getGet_door_lock_device_response() != null
                        && doorLockInfoBean.getGet_door_lock_device_response().getDoor_lock_device() != null) {
                    // is_open true means the lock is still open: a toast is shown and the dialog
                    // stays for another try. False dismisses the dialog and reports success.
                    boolean is_open = doorLockInfoBean.getGet_door_lock_device_response().getDoor_lock_device().isIs_open();
                    if (is_open) {//未关闭
                        stopOpenBgAnim();
                        ToastUtils.INSTANCE.show(activity, "落锁失败");
                    } else {//关闭
                        stopOpenBgAnim();
                        dismiss();
                        closeSuccess.closeSuccess();
                    }
                } else {
                    stopOpenBgAnim();
                    ToastUtils.INSTANCE.show(activity, "服务器异常");
                }
            }

            @Override
            public void error(@NotNull String msg) {
                stopOpenBgAnim();
                ToastUtils.INSTANCE.show(activity, msg);
            }
        });
    }

    /**
     * Adds method, app_version, app_type and, when the cached token is non-empty, session into the
     * caller's map, then posts it to the base URL. The response type is derived from the
     * callback's class by GenericUtil; here that is the anonymous subclasses typed with
     * NumberResultBean or DoorLockInfoBean.
     */
    private void post(String API_METHOD, Map<String, String> map, final HttpCallback callback) {
        map.put("method", API_METHOD);
        map.put("app_version", "1.0");
        map.put("app_type", "Android");
        String session = BaseApplication.getACache().getAsString(BaseApplication.getTokenTag());
        if (session != null && session.length() > 0) {
            map.put("session", session);
        }
        OkHttpUtils.post()
                .url(BaseApplication.getHttpUrl())
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Object bean = GsonUtil.GsonToBean(response, GenericUtil.getGenericUtil(callback.getClass()));
                        callback.success(bean);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        String errorStr = e.toString();
                        String msg;
                        // Maps the exception text to a message. Text containing the hostname
                        // phrase gives the check-network message. Text containing Timeout gives
                        // the timeout message; for example, java.net.SocketTimeoutException:
                        // timeout matches through its class name. Anything else gives the generic
                        // poor-connection message.
                        if (!TextUtils.isEmpty(errorStr) && errorStr.contains("No address associated with hostname")) {
                            msg = "网络异常 请检查网络";
                        } else if (!TextUtils.isEmpty(errorStr) && errorStr.contains("Timeout")) {
                            msg = "网络连接超时";
                        } else {
                            msg = "网络连接不畅";
                        }
                        callback.error(msg);
                    }
                });
    }

    private void stopOpenBgAnim() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
            // Restores the close icon and label and hides the ring views, undoing startOpenBgAnim.
            mRlClosing.setVisibility(View.GONE);
            mIvClose.setVisibility(View.VISIBLE);
            mTvClose.setVisibility(View.VISIBLE);
            mRlAnimal.setVisibility(View.GONE);
        }
    }

    private void startOpenBgAnim() {
        // Swaps the close button and label for the ring views, so the user cannot tap close again
        // while a request runs.
        mTvClose.setVisibility(View.GONE);
        mIvClose.setVisibility(View.GONE);
        mRlClosing.setVisibility(View.VISIBLE);
        mRlAnimal.setVisibility(View.VISIBLE);
        //透明度动画
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(mIvone, "alpha", 1, 0);
        oa1.setRepeatCount(ValueAnimator.INFINITE);
        // Each ring fades from 1 to 0 while scaling from 1.0 to 1.5.
        ObjectAnimator oY = ObjectAnimator.ofFloat(mIvone, "scaleY", 1.0f, 1.5f);
        oY.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator oX = ObjectAnimator.ofFloat(mIvone, "scaleX", 1.0f, 1.5f);
        oX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(mIvtwo, "alpha", 1, 0);
        oa2.setRepeatCount(ValueAnimator.INFINITE);
        // Ring start delays of 0, 100 and 200 ms make the three rings pulse one after another.
        oa2.setStartDelay(100);
        ObjectAnimator oY2 = ObjectAnimator.ofFloat(mIvtwo, "scaleY", 1.0f, 1.5f);
        oY2.setRepeatCount(ValueAnimator.INFINITE);
        oY2.setStartDelay(100);
        ObjectAnimator oX2 = ObjectAnimator.ofFloat(mIvtwo, "scaleX", 1.0f, 1.5f);
        oX2.setRepeatCount(ValueAnimator.INFINITE);
        oX2.setStartDelay(100);

        ObjectAnimator oa3 = ObjectAnimator.ofFloat(mIvthree, "alpha", 1, 0);
        oa3.setRepeatCount(ValueAnimator.INFINITE);
        oa3.setStartDelay(200);
        ObjectAnimator oY3 = ObjectAnimator.ofFloat(mIvthree, "scaleY", 1.0f, 1.5f);
        oY3.setRepeatCount(ValueAnimator.INFINITE);
        oY3.setStartDelay(200);
        ObjectAnimator oX3 = ObjectAnimator.ofFloat(mIvthree, "scaleX", 1.0f, 1.5f);
        oX3.setRepeatCount(ValueAnimator.INFINITE);
        oX3.setStartDelay(200);

        // All nine animators play together; setDuration(700) on the set overrides each child's
        // duration. Because each repeats infinitely, only cancel in stopOpenBgAnim ends them.
        animatorSet = new AnimatorSet();
        animatorSet.play(oa1).with(oX).with(oY)
                .with(oa2).with(oX2).with(oY2)
                .with(oa3).with(oX3).with(oY3);
        animatorSet.setDuration(700);
        animatorSet.start();

        oa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
    }
}
