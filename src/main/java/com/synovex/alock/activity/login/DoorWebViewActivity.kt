/*
 * Hosts a remote door-lock settings page in a WebView and passes it the cached user token and
 * equipment id. initData registers the lopApp bridge and applies the settings. Through loadData it
 * installs a client that, after each finished page, hides the overlay and checks the network. When
 * connected on a page with the expected prefix, that client calls the page's loadData with the
 * JSON. The bridge's setCity opens SetCityActivity. The cache key user_states is cleared after
 * that script call and, if onResume finds it non-empty, triggers a reload. Back presses are handed
 * to the page's back function.
 */
package com.synovex.alock.activity.login

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bj.baselibrary.base.BaseActivity
import com.bj.baselibrary.base.BaseApplication
import com.synovex.alock.MyApp
import com.synovex.alock.R
import com.synovex.alock.activity.LockInterface
import com.synovex.alock.activity.SetCityActivity
import com.synovex.alock.bean.JsonBean
import com.synovex.alock.utils.NetworkUtils
import com.synovex.alock.widget.dialog.NoNetDialog
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_webview.*
import kotlinx.android.synthetic.main.activity_webview.webview as mWebview
import kotlinx.android.synthetic.main.activity_webview.rl_loading as rl_web_loading

/**门锁设置页面
 */
class DoorWebViewActivity : BaseActivity() {
    /**
     * Spinner animation started in initUI and cleared when a page finishes.
     */
    private var rotate: Animation? = null

    override fun initUI() {
        //设置Loading动画
        rotate = AnimationUtils.loadAnimation(this, R.anim.anim_loading_gray);
        iv_loading.animation = rotate
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initData() {
        //设置拦截
        val mContext = this
        // Replaced, before any page loads, by the subclass registered below under the same name,
        // since one name holds one object.
        mWebview.addJavascriptInterface(LockInterface(mContext), "lopApp")

        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.getSettings().setJavaScriptEnabled(true);
        // Replaced by the client loadData installs, so loadData must run after initWebView or its
        // onPageFinished would never run.
        mWebview.webViewClient = MyViewClient()
        mWebview.webChromeClient = MyWebChormeClient()
        initWebView()
        loadData()
        //设置地点
        mWebview.addJavascriptInterface(object : LockInterface(mContext) {

            /**
             * 获取当前地区城市 接口
             */
            @JavascriptInterface
            fun setCity() {
                // Invoked from page JavaScript off the UI thread. It stores the value city under
                // user_city before starting the city picker.
                var intent: Intent = Intent()
                intent.setClass(this@DoorWebViewActivity.mContext, SetCityActivity().javaClass)
                MyApp.getACache().put("user_city", "city")
                this@DoorWebViewActivity.mContext?.startActivity(intent);
            }
        }, "lopApp")
        // Loaded last, so the page sees the setCity bridge and the loadData client from its first
        // load.
        mWebview.loadUrl("https://app.sslod.bjweishikeji.com/app/#/doorlockset")

    }


    fun loadData() {
        //跳转到 物主监测数据
        var jsonBean: JsonBean = JsonBean()
        jsonBean.user_token = BaseApplication.getACache().getAsString("token_id")
        jsonBean.equipmentid_id = BaseApplication.getACache().getAsString("user_equipmentid")
        Log.e("asd", jsonBean.user_token + "  " + jsonBean.equipmentid_id)
        // Serialized once here, so every later page finish, including reloads from onResume, sends
        // this same snapshot.
        val json = Gson().toJson(jsonBean)
        mWebview.setWebViewClient(object : MyViewClient() {
            override fun onPageFinished(mWebView: WebView?, url: String?) {
                super.onPageFinished(mWebView, url)
                iv_loading.clearAnimation()
                rl_web_loading.visibility = View.GONE
                //加载完页面后判断网络
                NetworkUtils.isConnectedNet(this@DoorWebViewActivity, object : NetworkUtils.NetCallback {
                    override fun connect() {
                        // The token is sent only when the finished URL starts with the app's own
                        // prefix, not to other pages the WebView may reach.
                        if (mWebview != null && url?.startsWith("https://app.sslod.bjweishikeji.com/") == true) {
                            //调用 跳转到 物主监测数据 接口
                            mWebview.post {
                                mWebview.evaluateJavascript("javascript:loadData('" + json + "')",
                                        ValueCallback<String> {
                                            // Clearing user_states once the call returns keeps the
                                            // next onResume from reloading.
                                            MyApp.getACache().put("user_states", "")
                                        });
                            }
                        }
                    }

                    override fun noConnect() {
                        showNoNet()
                    }
                })
            }
        }
        )
    }

    /**
     * 初始化webview
     */
    fun initWebView() {
        mWebview.settings.javaScriptEnabled = true
        //使用宽视口
        mWebview.settings.useWideViewPort = true
        //按概览模式加载，页面适应屏幕宽度
        mWebview.settings.loadWithOverviewMode = true
        //不使用内置缩放控件
        mWebview.settings.builtInZoomControls = false
        //默认就是true
        mWebview.settings.supportZoom()
        //不显示缩放控件
        mWebview.settings.displayZoomControls = false
        //单列布局
        mWebview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //和js交互 允许在Webview顶层window打开第n多个窗口
        mWebview.settings.setJavaScriptCanOpenWindowsAutomatically(true)
        //开启DOM存储
        mWebview.settings.domStorageEnabled = true
        mWebview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebview.settings.allowFileAccess = true
        mWebview.settings.allowFileAccessFromFileURLs = false
        mWebview.settings.allowUniversalAccessFromFileURLs = false
    }

    /**
     * 是个按键处理*/
    override fun onBackPressed() {
        // Never calls super, so the back key alone never closes the activity; leaving is left to
        // the page's back function or the back arrow.
        if (mWebview != null) {
            //交给页面的 back() 处理返回
            mWebview.post {
                mWebview.evaluateJavascript("javascript:back()",
                        ValueCallback<String> { });
            }
        }
    }

    //显示网络故障提示框
    fun showNoNet() {
        val noNet = NoNetDialog(this)
        noNet.showDialogOfNoNet(this, mWebview)
    }

    override fun onResume() {
        super.onResume()
        // Any non-empty user_states is cleared and the settings page reloaded, and its finish
        // sends the JSON again.
        if (!TextUtils.isEmpty(BaseApplication.getACache().getAsString("user_states"))) {
            MyApp.getACache().put("user_states", "")  //键值不为空时 清空并重新加载页面
            mWebview.loadUrl("https://app.sslod.bjweishikeji.com/app/#/doorlockset")
        }
    }

    override fun initLayoutid(): Int {
        return R.layout.activity_webview
    }

    /**
     * Open so loadData can subclass it; on its own it only defers to WebViewClient.
     */
    open class MyViewClient : WebViewClient() {
        override fun onPageFinished(mWebView: WebView?, url: String?) {
            super.onPageFinished(mWebView, url)
        }
    }

    /**
     * Adds nothing beyond WebChromeClient's defaults.
     */
    private class MyWebChormeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }

}
