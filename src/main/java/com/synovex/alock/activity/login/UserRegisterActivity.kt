/*
 * Runs a phone-number sign-up screen: it checks the number as it is typed, asks the server whether
 * the number is already registered, requests an SMS code and then submits phone, password and code
 * to create the account. initUI sends every clickable view to onClick, which dispatches by view
 * id; initData attaches a watcher to the phone field. All checks report through the single
 * tv_error view, so the last check to run decides what it shows. The SMS request is nested inside
 * the success callback of the registration-check request, so a code is only requested after the
 * server has answered that check.
 */
package com.synovex.alock.activity.login

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bj.baselibrary.base.BaseActivity
import com.bj.baselibrary.http.HttpCallback
import com.synovex.alock.R
import com.synovex.alock.bean.PackResponse
import com.synovex.alock.bean.UserResponse
import com.synovex.alock.utils.CheckTextUtil
import com.synovex.alock.utils.CountDownTimerUtil

@Suppress("DEPRECATION")
class UserRegisterActivity : BaseActivity(),View.OnClickListener{
    override fun initLayoutid(): Int {
        return R.layout.activity_userregister
    }

    @SuppressLint("ResourceAsColor")
    override fun initUI() {
        // Every listener here is this activity, so each of these views is handled by the view-id
        // switch in onClick.
        findViewById<ImageView>(R.id.iv_clear_edit).setOnClickListener(this)
        findViewById<TextView>(R.id.user_yanzheng).setOnClickListener(this)
        findViewById<Button>(R.id.user_register).setOnClickListener(this)
        findViewById<ImageView>(R.id.user_back).setOnClickListener(this)
        findViewById<TextView>(R.id.user_logins).setOnClickListener(this)
        // Underlines the login link and the agreement link by setting their paint flags.
        findViewById<TextView>(R.id.user_logins).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.user_xie).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.user_xie).setOnClickListener(this)
    }
    override fun initData() {


       // Only afterTextChanged does any work; it runs after every edit, including text set from
       // code.
       findViewById<EditText>(R.id.user_phone).addTextChangedListener(

            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                @SuppressLint("ResourceType")
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable) {
                    // An empty field hides both the error and the clear icon, and GONE also frees
                    // the icon's space. Text that is not empty shows the clear icon, and the
                    // error's visibility then follows CheckPhoneNumber on the full current text.
                    if (!TextUtils.isEmpty(editable.toString())) {
                        findViewById<ImageView>(R.id.iv_clear_edit).visibility = View.VISIBLE
                        val isMobileNO = CheckTextUtil.CheckPhoneNumber(editable.toString())
                        if (isMobileNO) {
                            // The valid branch still sets the same message, so tv_error keeps that
                            // text while hidden.
                            findViewById<TextView>(R.id.tv_error).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_error).setText(R.string.hint_input_true_phone)
                        } else {
                            findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_error).setText(R.string.hint_input_true_phone)
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_error).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.iv_clear_edit).visibility = View.GONE

                    }


                }
            }
        )
    }


    override fun onClick(v: View?) {
        // When the base class's isFast() reports true, the click is dropped before any dispatch.
        if (super.isFast()) return
        when (v?.id) {

            R.id.iv_clear_edit -> {
                // Setting empty text fires the watcher above, which then hides the error and the
                // clear icon.
                findViewById<EditText>(R.id.user_phone).setText("")
            }
            R.id.user_yanzheng -> {userVerification()}
            R.id.user_register -> {userRegister()}
            R.id.user_back -> { finish() }
            R.id.user_logins -> {
                // The current screen is finished before the login screen starts, so back does not
                // return here.
                finish()
                userIntent(UserLoginActivity())
            }
            R.id.user_xie -> {
                // userIntent uses only the runtime class of the instance it is given.
                userIntent(AgreementWebview())
            }
        }
    }

    /**
     * A new timer is created and stored each time the server reports an unregistered number.
     */
    var countDownTimerUtil: CountDownTimerUtil? = null

    //获取验证码
    fun userVerification() {
        // The empty check runs before the format check. Each failure writes tv_error and returns
        // before any request is sent.
        if (findViewById<EditText>(R.id.user_phone).text.toString() == "") {
            findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_error).setText(R.string.hint_input_userlogin_phone)
            return
        }
        if (!CheckTextUtil.CheckPhoneNumber(findViewById<EditText>(R.id.user_phone).text.toString())) {   //判断手机号格式对不对
            findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_error).setText(R.string.hint_input_true_phone)
            return
        }

        // Asks the server whether the phone number exists, with type "1". Only bool_result equal
        // to "true" counts as registered. A missing bool_result_response makes the nullable equals
        // return false, so that case also starts the countdown and sends a code. A null data
        // object does nothing.
        post(
            "tordero.user.exist",
            mutableMapOf(
                "content" to findViewById<EditText>(R.id.user_phone).text.toString(),
                "type" to "1"
            ),
           object:HttpCallback<PackResponse>(){
               override fun success(data: PackResponse?) {
                    if (data!=null){
                        if (data.bool_result_response?.bool_result.equals("true")){
                            findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_error).setText("*手机号已经注册，请直接登录")
                        }else{
                            // The timer gets the code button, a 60000 ms total and a 1000 ms step,
                            // which is 60 ticks.
                            countDownTimerUtil= CountDownTimerUtil(applicationContext,findViewById<TextView>(R.id.user_yanzheng),60000,1000)
                            countDownTimerUtil!!.start()


                            // The phone number is sent both as the user flag and as the target,
                            // with SMS as the send type.
                            post(
                                "tordero.user.verificationcode.send",
                                mutableMapOf(
                                    "user_flag" to findViewById<EditText>(R.id.user_phone).text.toString(),
                                    "send_type" to "SMS",
                                    "target" to  findViewById<EditText>(R.id.user_phone).text.toString(),
                                    "action_name" to "用户注册"
                                ),
                                object :HttpCallback<PackResponse>(){
                                    override fun success(data: PackResponse?) {
                                        if(data != null){
                                            // Keeps the last non-null reply in ts. Failures of
                                            // this request are ignored without any message.
                                            ts=data
                                        }
                                    }

                                    override fun error(msg: String?) {

                                    }

                                }
                            )
                        }
                    }
               }
               // A failed check is logged and shown as a toast, and no countdown or code request
               // follows.
               override fun error(msg: String?) {
                   Log.e("asd",msg.toString())
                   toast(msg.toString())
               }

           }
        )

        when (bool_result) {
            "true" -> {
            }
        }
    }

    /**
     * Set only by the success callback of the SMS code request.
     */
    var ts: PackResponse? = null

    val  bool_result:String=""

    //用户注册
    fun userRegister() {
        if (findViewById<EditText>(R.id.user_phone).text.toString() == "") {
            findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_error).setText(R.string.hint_input_userlogin_phone)
            return
        }
        if (!CheckTextUtil.CheckPhoneNumber(findViewById<EditText>(R.id.user_phone).text.toString())) {   //判断手机号格式对不对
            findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_error).setText(R.string.hint_input_true_phone)
            return
        }
        // The code must be exactly 6 characters. For example, "12345" stops here with the code
        // hint.
        if (findViewById<EditText>(R.id.user_short).text.length != 6) {
            findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_error).setText(R.string.hint_input_userlogin_short)
            return
        }
        // This branch does not return. The combined condition below tests the password length
        // again, so a 5-character password shows this message and nothing is sent.
        if ( findViewById<EditText>(R.id.user_pwd).text.length < 6) {
            findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_error).setText(R.string.user_register_min)

        }


        //下面是注册



        if(findViewById<EditText>(R.id.user_phone).text.toString()!="" && findViewById<EditText>(R.id.user_short).text.toString()!="" &&
              findViewById<EditText>(R.id.user_short).text.length == 6 && findViewById<EditText>(R.id.user_pwd).text.length>=6){
            // All checks have passed at this point, so any earlier message is hidden before the
            // request.
            findViewById<TextView>(R.id.tv_error).visibility = View.INVISIBLE

            // Sends the phone, password and code, with sync_login set to "false" and a fixed
            // display name and avatar.
            post(
                "tordero.user.mobilephone.register",
                mutableMapOf(
                    "phone" to findViewById<EditText>(R.id.user_phone).text.toString(),
                    "password" to  findViewById<EditText>(R.id.user_pwd).text.toString(),
                    "code" to  findViewById<EditText>(R.id.user_short).text.toString(),
                    "sync_login" to "false",
                    "real_name" to "智能锁用户",
                    "avatar" to "https://assets.example/s/63390/g/12587-1432886-150x150.png"

                ),
                object:HttpCallback<UserResponse>(){
                    override fun success(data: UserResponse?) {
                        // Success needs both a response and its login_response. Anything else
                        // shows the same failure toast as a request error.
                        if (data!=null && data.login_response!=null){
                            toast("注册成功")
                            userIntent(UserLoginActivity())

                        }else{
                            toast("注册失败")
                        }
                    }

                    override fun error(msg: String?) {
                        toast("注册失败")
                    }

                }
            )
        }
    }

    /**
     * The argument is an instance, but only its javaClass goes into the Intent, so the activity
     * started is a fresh one created by the system.
     */
    fun userIntent(activity:Any){
        var intent= Intent()
        intent.setClass(this,activity.javaClass)
        startActivity(intent)
    }



}
