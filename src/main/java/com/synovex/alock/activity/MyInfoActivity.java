/*
 * Shows and edits the signed-in user's profile: avatar, two name rows, sex, password, a WeChat
 * binding and an alipay account. initData loads the user once, and setUserInfo fills every row and
 * the fields user, realName and is_set_password, which onClick reads to choose its action. Edits
 * come back through onActivityResult. Each edit updates its row locally, then goes through
 * upDateUserInfo. The WeChat row's state is kept only in csBind's visibility, set by refreshWX.
 * The alipay row is fetched again on every onResume.
 */
package com.synovex.alock.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.http.HttpFileCallBack;
import com.bj.baselibrary.utils.EasyUtil;
import com.bj.baselibrary.utils.ImageCropUtils;
import com.bj.baselibrary.utils.LogUtils;
import com.bj.baselibrary.utils.ToastUtils;
import com.bj.baselibrary.utils.UiUtil;
import com.bj.baselibrary.utils.glide.GlideUtils;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.activity.login.UserLoginActivity;
import com.synovex.alock.activity.myinfo.ModifyPwdActivity;
import com.synovex.alock.activity.myinfo.NameAndSexActivity;
import com.synovex.alock.bean.PackResponse;
import com.synovex.alock.bean.UserInfoResponse;
import com.synovex.alock.bean.UserResponse;
import com.synovex.alock.custom.MySelfItemCustomView;
import com.synovex.alock.widget.MyScrollView;
import com.synovex.alock.widget.dialog.ChoseHeadDialog;
import com.synovex.alock.widget.dialog.UserDialog;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Profile edit screen. It loads the user with tordero.user.get, and each edit is sent to
 * tordero.user.modify. After a successful modify, the user is fetched again, so the rows end up
 * showing server state.
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.click_ll)
    LinearLayout llClick;
    @BindView(R.id.my_scrollView)
    MyScrollView myScrollView;
    @BindView(R.id.cs_head)
    RelativeLayout csHead;
    @BindView(R.id.cs_nickname)
    MySelfItemCustomView csNickname;
    @BindView(R.id.cs_phone)
    MySelfItemCustomView csPhone;
    @BindView(R.id.cs_realname)
    MySelfItemCustomView csRealname;
    @BindView(R.id.cd_account)
    MySelfItemCustomView cdAccount;
    @BindView(R.id.cs_sex)
    MySelfItemCustomView csSex;
    @BindView(R.id.cs_pwd)
    MySelfItemCustomView csPwd;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.item_icon)
    ImageView itemIcon;
    @BindView(R.id.iv_info)
    ImageView ivInfo;
    @BindView(R.id.rl_scroll)
    RelativeLayout rlScroll;
    @BindView(io.rong.imkit.R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.switch_account)
    Button switchAccount;
    /**
     * The row that onClick checks for WeChat. It is visible only after refreshWX(true, ...), so
     * its visibility decides between unbinding and binding.
     */
    @BindView(R.id.cs_wechat)
    MySelfItemCustomView csWechat;
    /**
     * Shows the bound WeChat name. refreshWX shows or hides it, and that visibility is the bound
     * state that onClick checks.
     */
    @BindView(R.id.cs_bind)
    MySelfItemCustomView csBind;
    @BindView(R.id.cs_zfb)
    MySelfItemCustomView csZfb;


    /**
     * Last avatar URL returned by the upload in onActivityResult. It is passed on as the avatar
     * parameter of upDateUserInfo.
     */
    private String headIconUrl = "";
    /**
     * Created on the first tap of the head row and reused for later taps.
     */
    private ChoseHeadDialog dialog;
    /**
     * Request codes for NameAndSexActivity. They are passed to jumpToForResult and matched in
     * onActivityResult, alongside 5001, 5002 and the UCrop codes.
     */
    public static final int REQUEST_NICK_NAME = 100;
    public static final int REQUEST_REAL_NAME = 101;
    public static final int REQUEST_USER_SEX = 102;

    /**
     * Null until the first successful tordero.user.get. onClick opens the nickname and sex editors
     * only when it is set, and onActivityResult writes to it for those two results.
     */
    private UserInfoResponse.GetUserResponseBean.UserBean user;
    /**
     * Stays -1 until the user loads, 0 when a password exists and 1 when none is set. In onClick,
     * -1 makes the password row do nothing.
     */
    private int is_set_password = -1;
    /**
     * Scroll offset in pixels, from 119dp, past which the overlay title bar rlScroll appears.
     */
    private int distance = 0;
    /**
     * The contacts value parsed from user.ext, shown in csRealname. It is separate from
     * user.real_name, which the nickname row shows.
     */
    private String realName = null;

    @Override
    protected void initUI() {
        distance = UiUtil.dip2px(this,119);
        // Both title views get the same text, so the header reads the same whether or not the
        // scroll overlay is showing.
        tvTitle.setText("资料编辑");
        titleTv.setText("资料编辑");
        csHead.setOnClickListener(this);
        csNickname.setOnClickListener(this);
        csRealname.setOnClickListener(this);
        csSex.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        csPwd.setOnClickListener(this);
        llClick.setOnClickListener(this);
        csWechat.setOnClickListener(this);
        switchAccount.setOnClickListener(this);
        csZfb.setOnClickListener(this);
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                Log.e("TAG", "onScroll: -->" + scrollY);
                // The test is strict, so at exactly distance the overlay stays hidden. Scrolling
                // back to or below distance hides it again.
                if (scrollY > distance) {
                    rlScroll.setVisibility(View.VISIBLE);
                } else {
                    rlScroll.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int initLayoutid() {
        return R.layout.activity_my_infoctivity;
    }

    @Override
    protected void initData() {
        // Only the user profile loads here. The alipay row loads in onResume instead, so it is
        // refreshed on return from BindZFBActivity.
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the alipay info wrapper is missing, the row is left as it was. If the wrapper is
        // present but has no alipay_info, the row reads as unbound.
        post("yun.user.alipay.info.get", new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse response) {
                if (response != null && response.getGet_alipay_info_response() != null && response.getGet_alipay_info_response().getAlipay_info() != null) {
                    String account = response.getGet_alipay_info_response().getAlipay_info().getAccount();
                    if (!TextUtils.isEmpty(account)) {
                        int length = account.length();
                        // Accounts longer than 6 characters keep their first 3 and last 3
                        // characters. For example, "abcdefghij" (length 10) becomes "abc****hij".
                        // Accounts of 6 characters or fewer are shown in full.
                        if (length > 6) {
                            account = account.substring(0,3) +"****" + account.substring(length - 3, length);
                        }
                        csZfb.setRightText(account);
                        csZfb.setRightColor(getResources().getColor(R.color.cb0b0b0));
                    }
                } else if(response != null && response.getGet_alipay_info_response() != null){
                    csZfb.setRightText("未绑定");
                    csZfb.setRightColor(getResources().getColor(R.color.c006cff));
                }
            }

            @Override
            public void error(String message) {
                toast(message);
            }
        });
    }

    private void getUserInfo() {
        // Called from initData, after each modify (on success and on error) and on the
        // setPwdSuccess event. Errors are ignored, so the rows keep their last values.
        post("tordero.user.get", new HttpCallback<UserInfoResponse>() {
            @Override
            public void success(UserInfoResponse response) {
                setUserInfo(response);
            }

            @Override
            public void error(String message) {
            }

        });
    }


    @Override
    public void onClick(View v) {
        // Taps that isFast rejects are dropped before the switch, which keeps a double tap from
        // opening two editors.
        if (isFast()) {
            return;
        }
        switch (v.getId()) {
            case R.id.click_ll:
                finish();
                break;
            case io.rong.imkit.R.id.iv_back:
                finish();
                break;
            case R.id.cs_head://头像
                showChoseHeadDialog();
                break;
            case R.id.cs_nickname://昵称
                // Type 1 edits the nickname row. It is seeded from user.real_name under the key
                // "real_name", and the result comes back under "set_name" with REQUEST_NICK_NAME.
                if (user != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("real_name", user.real_name);
                    jumpToForResult(NameAndSexActivity.class, REQUEST_NICK_NAME, bundle);
                }
                break;
            case R.id.cs_realname://真实姓名
                // Type 2 edits the real-name row. It is seeded from the parsed contacts value
                // (realName) under the key "nick_name".
                if (user != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putString("nick_name", realName);
                    jumpToForResult(NameAndSexActivity.class, REQUEST_REAL_NAME, bundle);
                }
                break;
            case R.id.cs_sex://性别
                if (user != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    // Only the exact string 男 maps to 1. Any other value, null included, is sent
                    // as 0.
                    if ("男".equals(user.sex)) {
                        bundle.putInt("user_sex", 1);
                    } else {
                        bundle.putInt("user_sex", 0);
                    }
                    jumpToForResult(NameAndSexActivity.class, REQUEST_USER_SEX, bundle);
                }
                break;
            case R.id.cs_pwd://设置密码
                Log.e("TAG", "onClick: -->" + is_set_password);
                // A value of 1 opens SetPasswordActivity only when a mobile number is loaded. The
                // phone is passed along because setting a password there needs it.
                if (is_set_password == 0) {//0 存在
                    jumpTo(ModifyPwdActivity.class);
                } else if (is_set_password == 1){
                    if(user != null && !TextUtils.isEmpty(user.mobile)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", user.mobile);
                        jumpTo(SetPasswordActivity.class, bundle);
                    }
                }
                break;

            case R.id.cs_wechat:
                // While bound, a confirm dialog must be accepted before the unbind request is
                // sent. While unbound, binding starts at once.
                if (csBind.getVisibility() == View.VISIBLE) {//解绑
                    UserDialog dialog = new UserDialog(this);
                    // The confirm listener dismisses this local UserDialog, which is separate from
                    // the avatar dialog field.
                    dialog.showDialogOfTwoButton("确认解绑？\n需重新绑定才能再次使用微信登录", "取消", "解绑", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            unBindWX();
                        }
                    });
                } else {//绑定微信
                    bindWX();
                }

                break;
            case R.id.cs_zfb:
                jumpTo(BindZFBActivity.class);
                break;

            case R.id.switch_account:
                userLogout();
                break;

            default:
                break;
        }
    }


    /**
     * 解除微信绑定
     */
    private void unBindWX() {
        // Only the o_auth2_type parameter is sent. If the params map is null, no request is made.
        final HashMap<String, String> maps = EasyUtil.getParamsMap("o_auth2_type", "weixin");
        if (maps != null) {
            post("tordero.oauth2.user.unbind", maps, new HttpCallback<PackResponse>() {
                @Override
                public void success(PackResponse response) {
                    if (response.getNumber_result_response() != null) {
                        // Any count above 0 counts as unbound. The row is reset locally with
                        // refreshWX(false, "") and the user is not fetched again.
                        if (Integer.parseInt(response.getNumber_result_response().getNumber_result()) > 0) {
                            refreshWX(false, "");
                        }
                    }
                }

                @Override
                public void error(String message) {
                    toast(message);
                }
            });
        }
    }

    private void bindWX() {
        // Binding needs the WeChat client on the device. Without it, a toast is shown and no
        // authorization is started.
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            toast("请安装微信客户端");
            return;
        }
        UMShareAPI.get(this).getPlatformInfo(MyInfoActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
                // Authorization data is used only when the map is non-null. A null map ends the
                // flow silently.
                if (map != null) {
                    final Map<String, String> oauthMap = new HashMap<>();
                    oauthMap.put("realname", map.get("screen_name").replaceAll("　", " ").trim());
                    oauthMap.put("common_info", map.get("screen_name").replaceAll("　", " ").trim());
                    oauthMap.put("o_auth_id", map.get("unionid"));
                    oauthMap.put("o_auth2_type", "weixin");

                    // Success needs bool_result equal to "true". The row then shows the cleaned
                    // realname. Otherwise the server's sub_msg is toasted, or a generic message if
                    // there is none.
                    MyInfoActivity.this.post("tordero.oauth2.user.bind", oauthMap, new HttpCallback<PackResponse>() {
                        @Override
                        public void success(PackResponse response) {
                            if (response.getBool_result_response() != null && response.getBool_result_response().getBool_result() != null) {
                                if ("true".equals(response.getBool_result_response().getBool_result())) {
                                    refreshWX(true, oauthMap.get("realname"));
                                }
                            } else if (response.getError_response() != null && response.getError_response().getSub_msg() != null) {
                                String subMsg = response.getError_response().getSub_msg();
                                toast(subMsg);
                            } else {
                                toast("服务器异常");
                            }
                        }

                        @Override
                        public void error(String message) {
                            toast(message);
                        }
                    });

                    // This runs right after the bind request is queued, not in its callback. So
                    // the local platform authorization is cleared whatever the bind result is, and
                    // the next bind asks for authorization again.
                    UMShareAPI.get(MyInfoActivity.this).deleteOauth(MyInfoActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {

                        }
                    });

                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                toast("绑定失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                toast("取消绑定");
            }
        });
    }

    /**
     * 更改用户资料
     */
    private void upDateUserInfo(String icon, String nickName, String realName, String sex) {
        // Callers send the nickname row's text through realName (key real_name), the contacts JSON
        // through nickName (key ext) and the sex digit through sex (key is_male). Each call fills
        // one argument and leaves the others null. If the params map comes back null, nothing is
        // sent.
        final HashMap<String, String> maps = EasyUtil.getParamsMap("avatar", icon, "real_name", realName, "is_male", sex, "ext", nickName);
        if (maps != null) {
            post("tordero.user.modify", maps, new HttpCallback<PackResponse>() {
                @Override
                public void success(PackResponse response) {
                    if (response.getNumber_result_response() != null) {
                        // Only a result of exactly 1 triggers the refetch. The error path also
                        // refetches, so rows changed locally in onActivityResult go back to server
                        // values when the modify fails.
                        if (Integer.parseInt(response.getNumber_result_response().getNumber_result()) == 1) {
                            Log.e("upDateUserInfo", "success: -->更改资料成功");
                            getUserInfo();
                        }
                    }
                }

                @Override
                public void error(String message) {
                    toast(message);
                    getUserInfo();
                }
            });
        }
    }

    /**
     * 显示编辑头像对话框
     */
    private void showChoseHeadDialog() {
        if (dialog == null) {
            dialog = new ChoseHeadDialog(this);
        }
        dialog.show();
    }

    /**
     * @param user
     * @return void
     * @description 展示用户信息
     */
    private void setUserInfo(UserInfoResponse user) {
        // A missing response, wrapper or user leaves every row and field unchanged.
        if (user != null && user.get_user_response != null) {
            if (user.get_user_response.user == null) {
                return;
            }
            this.user = user.get_user_response.user;

            // An avatar is loaded only when its value contains "http". Otherwise the image view
            // keeps whatever it had.
            if (!TextUtils.isEmpty(this.user.avatar) && this.user.avatar.contains("http")) {
                GlideUtils.INSTANCE.showCircleImage(this, itemIcon, EasyUtil.getString(this.user.avatar), R.drawable.icon_default);
            }
            csNickname.setRightText(EasyUtil.getString(this.user.real_name));

            Log.e("TAG", "setUserInfo: -->" + user.get_user_response.user.ext);

            // Reads ext as a JSON object and takes its contacts value. For example, ext
            // {"contacts":"Lee"} gives "Lee". Empty or malformed ext gives null from parseJson.
            realName = EasyUtil.getString(parseJson(user.get_user_response.user.ext));
            Log.e("TAG", "setUserInfo: -->" + realName);
            csRealname.setRightText(realName);
            if (!TextUtils.isEmpty(this.user.mobile)) {
                // Keeps characters 0–2 and 7–10, so it needs a mobile of at least 11 characters.
                // For example, "13812345678" becomes "138****5678".
                String phone = this.user.mobile.substring(0, 3) + "****" + this.user.mobile.substring(7, 11);
                csPhone.setRightText(phone);
            }
            cdAccount.setRightText(EasyUtil.getString(String.valueOf(this.user.user_id)));
            csSex.setRightText(EasyUtil.getString(this.user.sex));
            // Sets the label and is_set_password together, so the password row opens
            // ModifyPwdActivity or SetPasswordActivity to match the label.
            if (this.user.is_set_password) {
                csPwd.setLeftText("修改密码");
                is_set_password = 0;
            } else {
                csPwd.setLeftText("设置密码");
                is_set_password = 1;
            }

            // Only the first oauth entry is used, and its common_info becomes the displayed WeChat
            // name. An empty or missing list shows the row as unbound.
            if (user.get_user_response.user.oauth_info_list != null && user.get_user_response.user.oauth_info_list.getOauth_info() != null
                    && user.get_user_response.user.oauth_info_list.getOauth_info().size() > 0) {
                refreshWX(true, user.get_user_response.user.oauth_info_list.getOauth_info().get(0).getCommon_info());
            } else {
                refreshWX(false, "");
            }
        }
    }

    /**
     * flag true turns the switch on, shows the divider and shows csBind with wxName. flag false
     * turns it off and hides csBind. csBind's visibility is what onClick later reads as the bound
     * state.
     */
    private void refreshWX(boolean flag, String wxName) {
        if (flag) {
            csWechat.setRightImg(getResources().getDrawable(R.drawable.icon_switch_on));
            csWechat.setDividerVisible(View.VISIBLE);
            csBind.setVisibility(View.VISIBLE);
            csBind.setRightText(wxName);
        } else {
            csWechat.setRightImg(getResources().getDrawable(R.drawable.icon_switch_off));
            csWechat.setDividerVisible(View.GONE);
            csBind.setRightText(wxName);
            csBind.setVisibility(View.GONE);
        }
    }

    /**
     * 对返回的数据进行解析
     */
    private String parseJson(String msg) {
        // Returns the contacts value of a JSON object string. Empty input, invalid JSON or a
        // missing contacts key (JSONException) gives null.
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
            String name = (String) jsonObject.get("contacts");
            return name;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request codes here come from this screen's editors, the crop flow (5001, 5002,
        // UCrop) and nothing else. Each case decides its own use of resultCode.
        switch (requestCode) {
            case 5001:
                // A resultCode of 0 (RESULT_CANCELED) deletes the file prepared at
                // imageUriFromCamera. Any other code crops that file.
                if (resultCode == 0) {
                    ImageCropUtils.deleteImageUri(this, ImageCropUtils.imageUriFromCamera);
                    return;
                }
                //通过uCrop进行裁剪
                ImageCropUtils.cropImageUri = ImageCropUtils.createImagePathUri(this);
                //第一个参数原图，第二个参数裁剪后的图
                UCrop.of(ImageCropUtils.imageUriFromCamera, ImageCropUtils.cropImageUri)
                        .withAspectRatio(1, 1) //比例
                        .withMaxResultSize(300, 300)//大小
                        .start(this);
                Log.e("GET_IMAGE_BY_CAMERA", "路径:" + ImageCropUtils.cropImageUri);
                break;
            case 5002:
                // Here the source image is the URI in the returned intent, not the stored camera
                // URI. Both paths crop into a new cropImageUri, at a 1:1 ratio and at most
                // 300×300.
                if (resultCode != 0) {
                    //通过uCrop进行裁剪
                    ImageCropUtils.cropImageUri = ImageCropUtils.createImagePathUri(this);
                    //第一个参数原图，第二个参数裁剪后的图
                    UCrop.of(data.getData(), ImageCropUtils.cropImageUri)
                            .withAspectRatio(1, 1) //比例
                            .withMaxResultSize(300, 300) //大小
                            .start(this);
                    Log.e("GET_IMAGE_FROM_PHONE", "路径:" + ImageCropUtils.cropImageUri);
                }
                break;
            case UCrop.REQUEST_CROP:
                // The cropped file is uploaded. Only a bool_result of "true" shows the returned
                // URL and saves it as the avatar through upDateUserInfo. Upload errors are only
                // logged.
                if (data == null) return;
                Uri resultUri = UCrop.getOutput(data);
                if (null == resultUri) return;
                File image = new File(resultUri.getPath());
                fileAvatarleUpLoad(image, new HttpFileCallBack<UserResponse>(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("-->", "onError-->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(UserResponse response, int id) {
                        if (response != null && response.getModify_avatar_response() != null) {
                            if (response.getModify_avatar_response().getBool_result().equals("true")) {
                                headIconUrl = EasyUtil.getString(response.getModify_avatar_response().getUrl());
                                GlideUtils.INSTANCE.showCircleImage(MyInfoActivity.this, itemIcon, headIconUrl, R.drawable.icon_default);
                                if (!TextUtils.isEmpty(headIconUrl) && headIconUrl.length() > 0) {
                                    upDateUserInfo(headIconUrl, null, null, null);
                                }
                            }
                        }

                    }
                });
                Log.d("GET_IMAGE", "file:" + image.getName());
                break;
            case UCrop.RESULT_ERROR:
                ToastUtils.INSTANCE.show(this, "裁剪图片失败");
                break;
            case REQUEST_NICK_NAME:
                // The user and the row are updated before the server call. upDateUserInfo then
                // refetches, which overwrites them with server state.
                if (data != null) {
                    String userName = data.getStringExtra("set_name");
                    this.user.real_name = EasyUtil.getString(userName);
                    csNickname.setRightText(EasyUtil.getString(userName));
                    upDateUserInfo(null, null, userName, null);
                }
                break;
            case REQUEST_REAL_NAME:
                if (data != null) {
                    // This local realName shadows the field and is copied into it. The name is
                    // wrapped as {"contacts": name}, the same shape that parseJson reads back from
                    // ext.
                    String realName = data.getStringExtra("set_name");
                    this.realName = EasyUtil.getString(realName);
                    csRealname.setRightText(EasyUtil.getString(realName));
                    JsonObject object = new JsonObject();
                    object.addProperty("contacts", realName);
                    Log.e("TAG", "onActivityResult: -->" + object.toString());
                    upDateUserInfo(null, object.toString(), null, null);
                }
                break;
            case REQUEST_USER_SEX:
                if (data != null) {
                    // A missing extra defaults to 1. Values other than 0 or 1 leave user.sex as it
                    // was, but they are still sent as is_male.
                    int sex = data.getIntExtra("set_sex", 1);
                    if (sex == 1) {
                        this.user.sex = "男";
                    } else if (sex == 0) {
                        this.user.sex = "女";
                    }
                    csSex.setRightText(EasyUtil.getString(this.user.sex));
                    upDateUserInfo(null, null, null, String.valueOf(sex));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void userLogout() {
        post("tordero.user.exit", new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse response) {
                // Logout counts as successful only when number_result is non-empty and above 0.
                // Any other reply, or a request error, shows the same retry toast and keeps the
                // session.
                if (response != null && response.getNumber_result_response() != null && !TextUtils.isEmpty(response.getNumber_result_response().getNumber_result())
                        && Integer.parseInt(response.getNumber_result_response().getNumber_result()) > 0) {
                    MyApp app = (MyApp) MyApp.getInstance();
                    // Closes the app's GATT connection and clears the cached user_id, token_id and
                    // login_flag before the login screen opens.
                    app.closeConnectGatt();
                    MyApp.getACache().put("user_id", "");
                    MyApp.getACache().put("token_id", "");
                    MyApp.getACache().put("login_flag", "");
                    Intent intent = new Intent(MyInfoActivity.this, UserLoginActivity.class);
                    //退出之后跳转登录页，并清空任务栈
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    toast("切换失败，请重试");
                }
            }

            @Override
            public void error(String message) {
                LogUtils.Companion.e("userLogout","userLogout--error");
                toast("切换失败，请重试");
            }
        });
    }

    /**
     * Runs when the setPwdSuccess event is posted, with the flag ignored. The refetch switches the
     * password row from set to modify.
     */
    @Subscriber(tag = "setPwdSuccess")
    public void setPwdSuccess(boolean flag) {
        getUserInfo();
    }
}
