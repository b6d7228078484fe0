/*
 * Drives a password-recovery screen: the user enters a phone number, requests an SMS code, then
 * submits the code with a new password. A text watcher on the phone field toggles the clear icon
 * and the shared error label while typing. The code button first posts an existence check for the
 * phone, and only afterwards starts a countdown and posts the send-code request. The submit button
 * validates locally, posts the reset, and on a "true" result shows a bottom dialog that leads to
 * UserLoginActivity. Every validation and server message is written into the one tv_phone_error
 * label.
 */
package com.synovex.alock.activity.login

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bj.baselibrary.base.BaseActivity
import com.bj.baselibrary.http.HttpCallback
import com.bj.baselibrary.utils.LogUtils
import com.synovex.alock.R
import com.synovex.alock.bean.PackResponse
import com.synovex.alock.utils.CheckTextUtil
import com.synovex.alock.utils.CountDownTimerUtil

/**
 * Views are bound in initUI and initData (layout from initLayoutid), and this activity is the
 * click listener for all six clickable views.
 */
class UserRetrieveActivity : BaseActivity(), View.OnClickListener {
    /**
     * Null until an existence check succeeds; each later success builds and starts a new instance.
     */
    var countDownTimerUtil: CountDownTimerUtil? = null
    /**
     * Holds the body of the most recent successful send-code response.
     */
    var ts: PackResponse? = null

    override fun onClick(v: View?) {
        // Returns early when super.isFast() reports true, so that click is ignored.
        if (super.isFast()) {
            return
        }
        when (v?.id) {
            R.id.iv_clear_edit -> findViewById<EditText>(R.id.user_phone).setText("")
            R.id.user_yanzheng -> {
                userVerification()
            }
            R.id.find_password -> {
                userFindPassword()
            }
            R.id.user_back -> {
                finish()
            }
            R.id.go_login -> {
                // userIntent reads only the class of this new instance to build the Intent.
                userIntent(UserLoginActivity())
            }
            R.id.go_register -> {
                userIntent(UserRegisterActivity())
            }

        }
    }

    fun userFindPassword() {
        // The first failing check wins and writes its message to tv_phone_error. For example, a
        // phone that passes and a code "12345" stops at the length check with
        // hint_input_userlogin_short.
        if (findViewById<EditText>(R.id.user_phone).text.toString() == "") {
            findViewById<TextView>(R.id.tv_phone_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_phone_error).setText(R.string.hint_input_userlogin_phone)
        } else if (!CheckTextUtil.CheckPhoneNumber(findViewById<EditText>(R.id.user_phone).text.toString())) {
            findViewById<TextView>(R.id.tv_phone_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_phone_error).setText(R.string.hint_input_true_phone)
        } else if (findViewById<EditText>(R.id.user_short).text.length != 6) {
            findViewById<TextView>(R.id.tv_phone_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_phone_error).setText(R.string.hint_input_userlogin_short)
        } else if (findViewById<EditText>(R.id.user_pwd).text.length < 6) {
            findViewById<TextView>(R.id.tv_phone_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_phone_error).text = "*登录密码为6~12位请重输"
        } else if (findViewById<EditText>(R.id.user_short).text.length == 6 && findViewById<EditText>(R.id.user_pwd).text.length >= 6) {
            // Fields are sent exactly as typed, with no trimming.
            val params = mutableMapOf<String, String>()
            params["password"] = findViewById<EditText>(R.id.user_pwd).text.toString()
            params["phone"] = findViewById<EditText>(R.id.user_phone).text.toString()
            params["code"] = findViewById<EditText>(R.id.user_short).text.toString()
            post("chenggou.user.password.reset", params, object : HttpCallback<PackResponse>() {
                override fun success(t: PackResponse?) {
                    // A reset counts as successful only when bool_result is the exact string
                    // "true". A null body, a missing response, an empty value or "false" all fall
                    // through to the failure toast.
                    if (t != null && t.bool_result_response != null && !TextUtils.isEmpty(t.bool_result_response!!.bool_result) && TextUtils.equals(t.bool_result_response!!.bool_result, "true")) {
                        showBottomDialog()
                    } else {
                        toast("密码重置失败，请重试")
                    }
                }

                override fun error(message: String?) {
                }
            })
        }
    }

    fun userIntent(activity: Any) {
        val intent = Intent()
        // Only the runtime class of the argument is used; the passed object itself is never
        // started.
        intent.setClass(this, activity::class.java)
        startActivity(intent)
    }

    override fun initLayoutid(): Int {
        return R.layout.activity_userretrieve
    }

    override fun initUI() {
        findViewById<ImageView>(R.id.iv_clear_edit).setOnClickListener(this)
        findViewById<TextView>(R.id.user_yanzheng).setOnClickListener(this)
        findViewById<Button>(R.id.find_password).setOnClickListener(this)
        findViewById<TextView>(R.id.go_login).setOnClickListener(this)
        findViewById<ImageView>(R.id.user_back).setOnClickListener(this)
        findViewById<TextView>(R.id.go_register).setOnClickListener(this)
        // Paint.setFlags replaces the paint's whole flag set with just the underline flag.
        findViewById<TextView>(R.id.go_login).paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)
        findViewById<TextView>(R.id.go_register).paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)
    }

    override fun initData() {
        // While typing, an empty field hides both the error and the clear icon (GONE). Any text
        // shows the icon, and the error's visibility follows CheckPhoneNumber, with the same hint
        // text in both cases.
        findViewById<EditText>(R.id.user_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    findViewById<ImageView>(R.id.iv_clear_edit).visibility = View.VISIBLE
                    if (CheckTextUtil.CheckPhoneNumber(editable.toString())) {
                        findViewById<TextView>(R.id.tv_phone_error).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_phone_error).setText(R.string.hint_input_true_phone)
                    } else {
                        findViewById<TextView>(R.id.tv_phone_error).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_phone_error).setText(R.string.hint_input_true_phone)
                    }
                } else {
                    findViewById<TextView>(R.id.tv_phone_error).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_clear_edit).visibility = View.GONE
                }
            }
        })
    }

    /**
     * 判断用户是否注册
     */
    fun userVerification() {
        // Same phone checks and message order as userFindPassword, applied before any network
        // call.
        if (findViewById<EditText>(R.id.user_phone).text.toString() == "") {
            findViewById<TextView>(R.id.tv_phone_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_phone_error).setText(R.string.hint_input_userlogin_phone)
        } else if (!CheckTextUtil.CheckPhoneNumber(findViewById<EditText>(R.id.user_phone).text.toString())) {
            findViewById<TextView>(R.id.tv_phone_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_phone_error).setText(R.string.hint_input_true_phone)
        } else {
            val params = mutableMapOf<String, String>()
            // type is sent as the fixed string "1" alongside the phone number.
            params["content"] = findViewById<EditText>(R.id.user_phone).text.toString()
            params["type"] = "1"
            post("tordero.user.exist", params, object : HttpCallback<PackResponse>() {
                override fun success(t: PackResponse?) {
                    // A null body does nothing. Only an exact "false" is treated as unregistered,
                    // while a missing bool_result_response or any other value goes on to send a
                    // code.
                    if (t != null) {
                        //是否注册过
                        if (t.bool_result_response?.bool_result == "false") {
                            findViewById<TextView>(R.id.tv_phone_error).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_phone_error).text = "*手机号未注册，请先注册"
                        } else {
                            findViewById<TextView>(R.id.tv_phone_error).visibility = View.INVISIBLE
                            // The countdown gets the code button view, 60000 and 1000, and starts
                            // before the send request, so it runs whether or not sending succeeds.
                            countDownTimerUtil = CountDownTimerUtil(this@UserRetrieveActivity, findViewById<TextView>(R.id.user_yanzheng), 60000, 1000)
                            countDownTimerUtil!!.start()
                            // This map shadows the outer params; user_flag and target both carry
                            // the phone number.
                            val params = mutableMapOf<String, String>()
                            params["user_flag"] = findViewById<EditText>(R.id.user_phone).text.toString()
                            params["send_type"] = "SMS"
                            params["target"] = findViewById<EditText>(R.id.user_phone).text.toString()
                            params["action_name"] = "找回密码"
                            post("tordero.user.verificationcode.send", params, object : HttpCallback<PackResponse>() {
                                override fun success(t: PackResponse?) {
                                    // Any success callback toasts success, even when the body is
                                    // null.
                                    toast("验证码发送成功")
                                    ts = t
                                }

                                override fun error(message: String?) {
                                    toast("验证码发送失败")
                                }
                            })
                        }
                    }
                }

                override fun error(message: String?) {
                    // A failed existence check is only logged; the user sees no message.
                    LogUtils.e("asd", message.toString())
                }
            })
        }
    }

    fun showBottomDialog() {
        // The dialog uses DialogTheme and the dialog_user_retrieve layout, shown only after a
        // confirmed reset.
        val dialog = Dialog(this, R.style.DialogTheme)
        val view: View = View.inflate(this, R.layout.dialog_user_retrieve, null)
        dialog.setContentView(view)
        // 获取Dialog所在的窗体
        val dialogWindow = dialog.getWindow()
        // 设置Dialog从窗体底部弹出
        dialogWindow !!.setGravity(Gravity.BOTTOM)
        // The login listener is attached after show(), on the view inside the dialog's own
        // content.
        dialog.show()
        dialog.findViewById<TextView>(R.id.login).setOnClickListener {
            dialog.dismiss()
            userIntent(UserLoginActivity())
            // finish() removes this screen after starting login, so back does not return to it.
            finish()
        }
    }
}
