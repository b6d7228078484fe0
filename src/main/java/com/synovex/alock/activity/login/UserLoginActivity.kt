/*
 * Drives a login screen with three routes in: phone number plus SMS code, account plus password,
 * and WeChat authorization through the Umeng share API. Clicks reach onClick, which hands off to
 * userLogin for field checks and then to phoneLogin or passwordLogin, or to wxLogin, which passes
 * the platform profile on to finishLogin. Every login the server accepts ends the same way:
 * createUserConenction registers the push device id, the token, user id and login flag are put
 * into MyApp's cache, and MainActivity is started as a fresh task. Whether login_p is visible
 * decides the active mode; userSwith flips it and userLogin reads it to pick which fields to
 * check.
 */
package com.synovex.alock.activity.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.bj.baselibrary.base.BaseActivity
import com.bj.baselibrary.http.HttpCallback
import com.bj.baselibrary.utils.JumperUtils
import com.bj.baselibrary.utils.LogUtils
import com.synovex.alock.MyApp
import com.synovex.alock.R
import com.synovex.alock.activity.MainActivity
import com.synovex.alock.bean.InfoBean
import com.synovex.alock.bean.PackResponse
import com.synovex.alock.bean.UserResponse
import com.synovex.alock.utils.CheckTextUtil
import com.synovex.alock.utils.CountDownTimerUtil
import com.synovex.alock.utils.DeviceInfoUtils
import com.google.gson.Gson
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_userlogin.*

/**
 * 本页面包括：手机验证码登录页面、帐号密码密码登录页面、微信登录页面
 * */
class UserLoginActivity: BaseActivity(),View.OnClickListener {
    // When the base class's isFast check returns true the click is dropped entirely; otherwise the
    // view id picks the action, and ids not listed fall into the empty else branch.
    override fun onClick(v: View?) {
        if(super.isFast()){
            return
        }
        when (v?.id) {
            R.id.wechat_login -> wxLogin(SHARE_MEDIA.WEIXIN)
            R.id.retrieve_pwd -> userIntent(UserRetrieveActivity())//忘记密码
            R.id.account_numberlogin -> userSwith()//切换登入方式
            R.id.user_login ->  userLogin()//登入
            R.id.user_register -> userIntent(UserRegisterActivity()) //注册
            R.id.user_yanzheng -> userVerification()//验证码
            R.id.iv_clear_edit -> user_phone.setText("")//清空用户名
            R.id.iv_clear_edit_pwd -> user_pwd.setText("")//清密码
            else -> {}
        }

    }

    override fun initLayoutid(): Int {
       return R.layout.activity_userlogin
    }

    // The login-state check runs before super.onCreate, so a user already logged in is sent to
    // MainActivity and this activity is finished; super.onCreate is still called afterwards, as
    // Android requires of every onCreate override.
    override fun onCreate(savedInstanceState: Bundle?) {
        if (MyApp.checkLoginState(this@UserLoginActivity)) {
            userIntent(MainActivity())
            finish()
        }
        super.onCreate(savedInstanceState)
    }
    // Every clickable control shares this activity's single onClick, so adding a button means
    // adding both a listener here and a branch there.
    override fun initUI() {
        iv_clear_edit_pwd.setOnClickListener(this)
        iv_clear_edit.setOnClickListener(this)
        user_yanzheng.setOnClickListener(this)
        account_numberlogin.setOnClickListener(this)
        user_register.setOnClickListener(this)
        retrieve_pwd.setOnClickListener(this)
        user_login.setOnClickListener(this)
        wechat_login.setOnClickListener(this)
    }

    override fun initData() {
        // A non-empty phone field shows the clear icon and shows or hides the format error by
        // CheckPhoneNumber; an empty field hides both. The same hint text is set in both branches,
        // so the shared label holds the phone-format message whenever this watcher touches it.
        user_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    iv_clear_edit.visibility = View.VISIBLE
                    if (CheckTextUtil.CheckPhoneNumber(editable.toString())) {
                        tv_phone_error.visibility = View.INVISIBLE
                        tv_phone_error.setText(R.string.hint_input_true_phone)
                    }else{
                        tv_phone_error.visibility = View.VISIBLE
                        tv_phone_error.setText(R.string.hint_input_true_phone)
                    }
                } else {
                    tv_phone_error.visibility = View.INVISIBLE
                    iv_clear_edit.visibility = View.GONE
                }
            }
        })
        // The password watcher only toggles its clear icon, but on an empty password it also hides
        // the shared error label tv_phone_error.
        user_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    iv_clear_edit_pwd.visibility = View.VISIBLE
                } else {
                    tv_phone_error.visibility = View.INVISIBLE
                    iv_clear_edit_pwd.visibility = View.GONE
                }
            }
        })
    }

    // Replaced by a new instance each time a code request passes validation.
    var countDownTimerUtil: CountDownTimerUtil? = null
    fun userVerification(){
        // Checks run in order: empty first with the enter-phone hint, then format with the
        // true-phone hint; either failure returns before the timer starts.
        if (user_phone.text.toString() == "") {
            tv_phone_error.visibility = View.VISIBLE
            tv_phone_error.setText(R.string.hint_input_userlogin_phone)
            return
        }
        val phone = user_phone.text.toString()
        if (!CheckTextUtil.CheckPhoneNumber(phone)) {
            tv_phone_error.visibility = View.VISIBLE
            tv_phone_error.setText(R.string.hint_input_true_phone)
            return
        }
        // A 60000 ms countdown with 1000 ms ticks, that is 60 ticks, started before the request is
        // sent, so it runs whatever the server replies.
        countDownTimerUtil = CountDownTimerUtil(this,user_yanzheng,60000,1000)
        countDownTimerUtil!!.start()
        // Sends the phone number with a fixed companyid of "3"; neither callback changes the
        // screen.
        post("chenggou.user.phone.sendlogincode", mutableMapOf(
            "mobilephone" to  user_phone.text.toString(),
            "companyid" to  "3"
            ), object : HttpCallback<PackResponse>() {
            override fun success(t: PackResponse?) {
                val string_result = t?.string_result_response?.string_result
                string_result.toString()
            }

            override fun error(message: String?) {

            }
        })
    }


    // A visible login_p means code mode. There an empty phone shows the enter-phone hint, and a
    // code that is empty or not exactly six characters shows the short-input hint, e.g. "12345"
    // fails while "123456" passes. A six-character code with a phone failing CheckPhoneNumber
    // lands in an empty branch, so nothing is sent; only a valid phone reaches phoneLogin.
    fun userLogin() {
        if (login_p.visibility == View.VISIBLE) {
            if (user_phone.text.toString() == "") {
                tv_phone_error.visibility = View.VISIBLE
                tv_phone_error.setText(R.string.hint_input_userlogin_phone)
                return
            } else if (user_p.text.toString()==""||user_p.text.length!=6) {
                tv_phone_error.visibility = View.VISIBLE
                tv_phone_error.setText(R.string.hint_input_userlogin_short)
            } else if (!CheckTextUtil.CheckPhoneNumber(user_phone.text.toString())) {
            } else if (user_p.text.toString()=="") {
            } else if (user_p.text.length!=6) {
            } else {
                tv_phone_error.visibility = View.INVISIBLE
                phoneLogin()
            }
        } else {
            // In password mode the password only needs a minimum of six characters, e.g. "abc12"
            // is rejected and "abc123" accepted. The later empty and short checks repeat ones
            // already handled above, so any non-empty phone with a long enough password reaches
            // passwordLogin; phone format is not checked here.
            if (user_phone.text.toString() == "") {
                tv_phone_error.visibility = View.VISIBLE
                tv_phone_error.setText(R.string.hint_input_userlogin_phone)
                return
            } else if (user_pwd.text.toString() == ""||user_pwd.text.length<6) {
                tv_phone_error.visibility = View.VISIBLE
                tv_phone_error.text = "*登录密码为6~12位请重输入"
                return
            } else if (user_phone.text.toString() == "") {
            } else if (user_pwd.text.toString() == "") {
            } else if (user_pwd.text.length < 6) {
            } else {
                tv_phone_error.visibility = View.INVISIBLE
                passwordLogin()
                return
            }
        }
    }


    // Builds the clientinfo JSON from the device model and current time through InfoBean and Gson,
    // then posts username, password, logintype "1", clientinfo and device id.
    private fun passwordLogin(){
        var clientinfo = InfoBean()
        clientinfo.device_name = DeviceInfoUtils.getModle()
        clientinfo.timestamp = DeviceInfoUtils.getTime()
        var clientinfostr= Gson().toJson(clientinfo)

        post("tordero.user.login", mutableMapOf(
            "username" to  user_phone.text.toString(),
            "password" to  user_pwd.text.toString(),
            "logintype" to "1",
            "clientinfo" to clientinfostr,
            "deviceid" to DeviceInfoUtils.getDeviceId()
        ), object : HttpCallback<UserResponse>() {
            override fun success(t: UserResponse?) {
                // Success requires a non-null token. Push registration is fired first, then token,
                // user id and login flag are cached, and NEW_TASK with CLEAR_TASK starts
                // MainActivity on an emptied task so this screen is not left behind it.
                if (null!=t?.login_response?.token){
                    toast("登录成功")
                    Log.e("asd",t.toString())
                    createUserConenction()
                    MyApp.getACache().put("token_id",t.login_response!!.token)
                    MyApp.getACache().put("user_id",t.login_response!!.user_id)
                    MyApp.getACache().put("login_flag",true)
                    var mConfig: Intent = Intent()
                    mConfig.setClass(applicationContext, MainActivity::class.java);
                    mConfig.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(mConfig);
                } else{
                    // A reply that arrives without a token shows the generic login-error string; a
                    // null reply changes nothing on screen.
                    if (null!=t){
                        tv_phone_error.visibility = View.VISIBLE
                        tv_phone_error.setText(R.string.user_login_error)
                    }
                }
            }

            // Transport or server failure reported through error shows a fixed retry message in
            // the same label.
            override fun error(message: String?) {
                tv_phone_error.visibility = View.VISIBLE
                tv_phone_error.setText("*登录失败，请重新登录")
            }
        })
    }

    // Same clientinfo construction as passwordLogin, but posts the phone and SMS code together
    // with a fixed real_name and avatar.
    private fun phoneLogin(){

        var clientinfo = InfoBean()
        clientinfo.device_name = DeviceInfoUtils.getModle()
        clientinfo.timestamp = DeviceInfoUtils.getTime()
        var clientinfostr= Gson().toJson(clientinfo)

        post("chenggou.user.mobilephone.login", mutableMapOf(
            "phone" to  user_phone.text.toString(),
            "code" to  user_p.text.toString(),
            "logintype" to "1",
            "clientinfo" to clientinfostr,
            "deviceid" to DeviceInfoUtils.getDeviceId(),
            "real_name" to "智能锁用户",
            "avatar" to "https://assets.example/s/63390/g/12587-1432886-150x150.png"
        ), object : HttpCallback<UserResponse>() {
            override fun success(t: UserResponse?) {
                // Unlike passwordLogin, success here is judged by a non-null login_response alone,
                // without checking its token.
                if (null!=t?.login_response){
                    toast("登录成功")
                    createUserConenction()
                    Log.e("asd",t.toString())
                    MyApp.getACache().put("token_id",t.login_response!!.token)
                    MyApp.getACache().put("user_id",t.login_response!!.user_id)
                    MyApp.getACache().put("login_flag",true)
                    var mConfig: Intent = Intent()
                    mConfig.setClass(applicationContext, MainActivity::class.java);
                    mConfig.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(mConfig);
                } else{
                    if (null!=t){
                        tv_phone_error.visibility = View.VISIBLE
                        // Shows the server's sub_msg cut to its first nine characters behind a
                        // "*", e.g. "Verification code expired" becomes "*Verificat".
                        tv_phone_error.setText("*"+t.error_response?.sub_msg.toString().take(9))
                    }
                }
            }

            // Failures here only toast and log; the error label is left as it was.
            override fun error(message: String?) {
                toast("登录失败")
                Log.e("asd",message)
            }
        })
    }

    // Returns early when the platform app is not installed; the install toast is shown only for
    // WeChat.
    fun wxLogin(platform: SHARE_MEDIA) {
        val umShareAPI = UMShareAPI.get(this@UserLoginActivity)
        if (!umShareAPI.isInstall(this@UserLoginActivity, platform)) {
            if (platform === SHARE_MEDIA.WEIXIN) {
                toast("请安装微信客户端")
            }

            return
        }
        UMShareAPI.get(this@UserLoginActivity).getPlatformInfo(this@UserLoginActivity, platform, object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA) {
            }

            // Maps the platform profile to the oauth2 login form. screen_name has each full-width
            // space replaced by an ASCII space and is trimmed of characters up to ' ', then used
            // for both realname and common_info. A gender of "女" gives is_male "0", any other
            // value or none gives "1". A missing screen_name, profile_image_url or unionid key
            // throws at its !!.
            override fun onComplete(share_media: SHARE_MEDIA, i: Int, data: Map<String, String>) {
                val mMap = HashMap<String, String>()
                mMap.put("realname", data["screen_name"]!!.replace("　".toRegex(), " ").trim { it <= ' ' })
                mMap.put("avatar", data["profile_image_url"]!!)
                mMap.put("common_info", data["screen_name"]!!.replace("　".toRegex(), " ").trim { it <= ' ' })
                mMap.put("is_male", if (data["gender"] == "女") "0" else "1")//0表示女
                mMap.put("do_not_create_account", "true")
                if (platform === SHARE_MEDIA.WEIXIN) {
                    mMap.put("oauthid", data.get("unionid")!!)
                    mMap.put("oauth2type", "weixin")
                }
                finishLogin(mMap)

                // After the profile is handed to finishLogin the Umeng authorization is deleted;
                // all of its callbacks are empty, so its outcome is ignored.
                UMShareAPI.get(this@UserLoginActivity).deleteOauth(this@UserLoginActivity, platform, object : UMAuthListener {
                    override fun onStart(share_media: SHARE_MEDIA) {}
                    override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>?) {}
                    override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {}
                    override fun onCancel(share_media: SHARE_MEDIA, i: Int) {}
                })
            }

            // Authorization errors and cancels only toast; finishLogin is not called.
            override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
                toast("登录失败")

            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
                toast("取消登陆")
            }
        })
    }

    // Posts the profile map to the oauth2 login endpoint and branches on the returned user_id.
    fun finishLogin(mMap: HashMap<String, String>) {

        post("tordero.oauth2.login", mMap, object : HttpCallback<UserResponse>() {
            override fun success(userResponse: UserResponse?) {
                if (null!=userResponse && null!=userResponse.oauth2_login_response){
                    // user_id is parsed with toInt, so a non-numeric id throws
                    // NumberFormatException. A positive id such as "1024" logs in through the same
                    // cache-then-MainActivity sequence; zero or below, such as "0", sends the user
                    // to BindPhoneActivity.
                    if (!TextUtils.isEmpty(userResponse.oauth2_login_response!!.user_id)) {
                        var intuser = userResponse.oauth2_login_response!!.user_id!!.toInt()
                        if (intuser > 0) {
                            createUserConenction()
                            MyApp.getACache().put("token_id",userResponse.oauth2_login_response!!.token)
                            MyApp.getACache().put("user_id",userResponse.oauth2_login_response!!.user_id)
                            MyApp.getACache().put("login_flag",true)
                            var mConfig: Intent = Intent()
                            mConfig.setClass(applicationContext, MainActivity::class.java);
                            mConfig.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(mConfig);

                        } else {                                                 //绑定手机号
                            // Forwards the profile fields from the request map, not the reply, so
                            // BindPhoneActivity receives the same name, avatar and oauth id sent
                            // to the server.
                            val bundle = Bundle()
                            bundle.putString("realname", mMap["realname"])
                            bundle.putString("avatar", mMap["avatar"])
                            bundle.putString("common_info", mMap["common_info"])
                            bundle.putString("oauthid", mMap["oauthid"])
                            bundle.putString("oauth2type", mMap["oauth2type"])
                            JumperUtils.JumpTo(
                                this@UserLoginActivity,
                                BindPhoneActivity::class.java,
                                bundle
                            )
                        }
                    } else {
                        // A missing user_id, missing oauth2_login_response or null reply all end
                        // in the same failure toast.
                        toast("授权登录失败")
                    }
                } else{
                    toast("授权登录失败")
                }

            }

            override fun error(message: String?) {
                toast("登录失败")
                Log.e("asd",message)
            }
        })
    }


    // Only the runtime class of the passed object is used to build the explicit intent; no flags
    // are set, so this screen stays on the back stack.
    fun userIntent(activity: Any){
        val intent = Intent()
        intent.setClass(this, activity::class.java)
        startActivity(intent)
    }

    // Switching to password mode hides login_p, shows vidble and the password field and clears the
    // code; switching back clears the password. t1 is set to the name of the mode the user can
    // switch to next.
    fun userSwith(){
        if (login_p.visibility == View.VISIBLE) {
            login_p.visibility = View.GONE
            vidble.visibility = View.VISIBLE
            user_pwd.visibility = View.VISIBLE
            user_p.setText(null)
            t1.text = "手机验证码登录"
        } else {
            login_p.visibility = View.VISIBLE
            vidble.visibility = View.GONE
            user_pwd.visibility = View.GONE
            user_pwd.setText(null)
            t1.text = "账号密码登录"
        }
    }

    // Forwards activity results to UMShareAPI so that the authorization started in wxLogin can
    // deliver its callback.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this@UserLoginActivity).onActivityResult(requestCode, resultCode, data)
    }

    // Builds a one-element JSON array holding the name "aliyun" and the push service's device id,
    // posting it with this device's id. It is fired without waiting, before the login data is
    // cached, and both outcomes are only logged.
    private fun createUserConenction(){
        var name = InfoBean()
        name.name = "aliyun"
        name.token = PushServiceFactory.getCloudPushService().deviceId
        post("yun.device.initialization.info.create", mutableMapOf(
            "deviceid" to DeviceInfoUtils.getDeviceId(),
            "outerdata" to "["+ Gson().toJson(name)+"]"
        ), object : HttpCallback<UserResponse>() {
            override fun success(userResponse: UserResponse?) {
                LogUtils.e("kds","createUserConenction--success")
            }

            override fun error(message: String?) {
                LogUtils.e("kds","createUserConenction--error--" + message)
            }
        })
    }
}
