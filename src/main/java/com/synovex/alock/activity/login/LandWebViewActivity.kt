/*
 * Shows the floor-lock H5 page in a WebView and connects it to native screens. initUI sets up the
 * loading spinner and the back button. initData configures the WebView, installs the page client
 * built in loadData, registers a JavaScript object named "lopApp", and then loads homeUrl. Each
 * time a home-origin page finishes loading while online, the cached token, device MAC and user id
 * are pushed into the page's loadData function. The page calls back through lopApp to request
 * location, close the screen, or open the lease, order or message screens, and EventBus events
 * make it reload.
 */
package com.synovex.alock.activity.login

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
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

import com.baidu.location.BDLocation
import com.bj.baselibrary.base.BaseActivity
import com.bj.baselibrary.base.BaseApplication
import com.bj.baselibrary.utils.GsonUtil
import com.bj.baselibrary.utils.LogUtils
import com.bj.baselibrary.utils.map.LocationUtils
import com.synovex.alock.R
import com.synovex.alock.activity.LockInterface
import com.synovex.alock.activity.groundlock.LeaseOpenActivity
import com.synovex.alock.activity.groundlock.LeaseOrderDetailActivity
import com.synovex.alock.activity.myinfo.MessageActivity
import com.synovex.alock.bean.H5ResponseBean
import com.synovex.alock.bean.JsonBean
import com.synovex.alock.bean.LocationBean
import com.synovex.alock.utils.NetworkUtils
import com.synovex.alock.widget.dialog.NoNetDialog
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_webview.*
import kotlinx.android.synthetic.main.activity_webview.webview as mWebview
import kotlinx.android.synthetic.main.activity_webview.rl_loading as rl_web_loading

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 承载地锁H5页面的WebView，并提供给H5调用的原生接口
 */
class LandWebViewActivity : BaseActivity() {

    /**
     * The spinner animation is loaded in initUI and cleared from iv_loading in onPageFinished.
     */
    private var rotate: Animation? = null

    private val homeUrl = "https://app.floorlock.example/app/floorlock/#/?type=native"

    private fun isHomeOrigin(url: String?): Boolean {
        if (url == null) return false
        val target = Uri.parse(url)
        val home = Uri.parse(homeUrl)
        return home.scheme.equals(target.scheme, ignoreCase = true) &&
                home.host.equals(target.host, ignoreCase = true) &&
                home.port == target.port
    }

    /**
     * 初始化UI
     */
    override fun initUI() {
        rotate = AnimationUtils.loadAnimation(this, R.anim.anim_loading_gray)
        iv_loading.setAnimation(rotate)
        iv_back.setOnClickListener {
            finish()
        }
    }

    /**
     * 初始化数据或逻辑
     */
    override fun initData() {
        // Settings are applied first, and loadData installs the WebViewClient before loadUrl, so
        // onPageFinished also fires for the first page.
        initWebView()
        mWebview.setVerticalScrollBarEnabled(false)

        mWebview.webChromeClient = MyWebChormeClient()
        loadData()

        // Only methods marked @JavascriptInterface are reachable from the page, as window.lopApp.
        // WebView calls them on its own background thread, not the main thread.
        mWebview.addJavascriptInterface(object : LockInterface(this) {
            @JavascriptInterface
            fun setCity() {
                locate()
            }

            @JavascriptInterface
            fun setEquipment() {
                // Posts true under the "refresh" tag so subscribers elsewhere can refresh, then
                // closes this screen.
                EventBus.getDefault().post(true, "refresh")
                finish()
            }

            @JavascriptInterface
            fun turnToOpenLeasePage(jsonStr: String) {
                LogUtils.e("kds", jsonStr)
                // An empty or null string returns without navigating. Any other string is parsed
                // as H5ResponseBean and only the fields needed below are read.
                if (TextUtils.isEmpty(jsonStr)) return
                val bean = GsonUtil.GsonToBean<H5ResponseBean>(jsonStr, H5ResponseBean::class.java)
                val intent = Intent()
                intent.putExtra("mac_address", bean.mac_address)
                intent.setClass(applicationContext, LeaseOpenActivity::class.java)
                startActivity(intent)
            }

            @JavascriptInterface
            fun turnToLeaseDetailPage(jsonStr: String) {
                LogUtils.e("kds", jsonStr)
                if (TextUtils.isEmpty(jsonStr)) return
                val bean = GsonUtil.GsonToBean<H5ResponseBean>(jsonStr, H5ResponseBean::class.java)
                val intent = Intent()
                intent.putExtra("mac_address", bean.mac_address)
                intent.putExtra("order_id", bean.order_id)
                intent.setClass(applicationContext, LeaseOrderDetailActivity::class.java)
                startActivity(intent)
            }

            @JavascriptInterface
            fun turnToConservation(jsonStr: String) {
                LogUtils.e("kds", jsonStr)
                if (TextUtils.isEmpty(jsonStr)) return
                val bean = GsonUtil.GsonToBean<H5ResponseBean>(jsonStr, H5ResponseBean::class.java)
                // The conversation partner's id and name go to MessageActivity through
                // BaseActivity's jumpTo.
                var bundle = Bundle()
                bundle.putString("target_user_id", bean.target_user_id)
                bundle.putString("target_user_name", bean.target_user_name)
                jumpTo(MessageActivity::class.java, bundle)
            }
        }, "lopApp")
        mWebview.loadUrl(homeUrl)

    }

    /**
     * Requests a location and serializes latitude, longitude, province, city, district and the
     * description into LocationBean JSON. That JSON is passed, wrapped in single quotes, to the
     * page's locate function.
     */
    fun locate() {
        LocationUtils.getInstance()
                .requestLocation(this, object : LocationUtils.MyLocationListener {
                    override fun myLocation(location: BDLocation) {
                        var bean = LocationBean()
                        bean.latitude = location.latitude.toString()
                        bean.longitude = location.longitude.toString()
                        bean.province = location.province
                        bean.city = location.city
                        bean.district = location.district
                        bean.locations = location.locationDescribe
                        var s = Gson().toJson(bean)
                        Log.e("asds", s)
                        if (mWebview == null) return
                        // The location callback may run off the UI thread, and evaluateJavascript
                        // must be called on the WebView's thread, so the call is posted to the
                        // view.
                        mWebview.post {
                            Log.e("asds", s)
                            mWebview.evaluateJavascript("javascript:locate('${s}')", object : ValueCallback<String> {
                                override fun onReceiveValue(value: String?) {
                                }
                            })
                        }

                    }

                })
    }

    /**
     * The JSON payload is built once, when initData runs, and captured by the client below. Later
     * cache changes reach the page only if the activity is created again; reloads resend the same
     * string.
     */
    fun loadData() {
        var bean = JsonBean()
        bean.user_token = BaseApplication.getACache().getAsString("token_id")
        bean.equipmentid_id = BaseApplication.getACache().getAsString("ground_lock_macaddress")
        bean.user_id = BaseApplication.getACache().getAsString("user_id")
        LogUtils.e("asds", "${bean.equipmentid_id}")

        var s = Gson().toJson(bean)

        mWebview.webViewClient = object : WebViewClient() {
            // evaluateJavascript needs API 19, hence the annotation.
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                iv_loading.clearAnimation()
                rl_web_loading.visibility = View.GONE
                LogUtils.e("kds", "onPageFinished--$url")
                // The connectivity check runs on every page finish, including reloads. Connected
                // pages receive the payload; otherwise the no-network dialog is shown.
                NetworkUtils.isConnectedNet(this@LandWebViewActivity, object : NetworkUtils.NetCallback {
                    override fun connect() {
                        if (mWebview == null) return
                        // Pages whose scheme, host and port differ from homeUrl, for example after
                        // navigating to another site, do not receive the token payload.
                        if (!isHomeOrigin(url)) return
                        mWebview.post {
                            mWebview.evaluateJavascript("javascript:loadData('${s}')", object : ValueCallback<String> {
                                override fun onReceiveValue(value: String?) {
                                }
                            })
                        }
                    }

                    override fun noConnect() {
                        showNoNet()
                    }

                })
            }

        }

    }

    /**
     * super is not called, so the back key does not close the activity here. Instead, the page's
     * backToNative function is run and handles the press; iv_back and setEquipment call finish
     * directly.
     */
    override fun onBackPressed() {
        if (mWebview == null) return
        mWebview.post {
            mWebview.evaluateJavascript("javascript:backToNative()", object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                }
            })
        }
    }

    /**
     * Only forwards progress to the default implementation; page loading state is tracked in
     * onPageFinished instead.
     */
    private class MyWebChormeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }

    fun showNoNet() {
        // The WebView is handed to the dialog along with this activity.
        NoNetDialog(this).showDialogOfNoNet(this, mWebview)
    }

    /**
     * 初始化布局id
     */
    override fun initLayoutid(): Int {
        return R.layout.activity_webview
    }


    fun initWebView() {
        var webSetting = mWebview.getSettings()
        webSetting.setJavaScriptEnabled(true)
        //设置是否开启JavaScript解析，默认为false
        webSetting.setUseWideViewPort(true)
        //设置此属性，可任意比例缩放。大视图模式
        webSetting.setLoadWithOverviewMode(true)
        //和setUseWideViewPort(true)一起解决网页自适应问题
        webSetting.setDomStorageEnabled(true)
        //设置适应Html5的一些方法
        webSetting.setBuiltInZoomControls(false)
        //启用或禁用WebView具有的访问使用其页面的缩放WebView控件。默认为false
        webSetting.supportZoom()
        webSetting.setDisplayZoomControls(false)
        //设置是否显示缩放控件
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        //渲染的模式
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true)// 允许JS自动打开窗口
        webSetting.setDomStorageEnabled(true)
        // Pages are always fetched from the network, never from the HTTP cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSetting.setAllowFileAccess(true)
        // File URLs may not read other files or make requests to any origin, even though file
        // access itself is enabled above.
        webSetting.setAllowFileAccessFromFileURLs(false)
        webSetting.setAllowUniversalAccessFromFileURLs(false)
    }

    /**
     * 开通了租赁
     */
    @Subscriber(tag = "ground_lock_open_lease")
    fun openLease(flag: Boolean) {
        // The flag is only logged. Reloading fires onPageFinished again, which resends the cached
        // payload to the page.
        LogUtils.e("kds", "开通租赁--$flag")
        mWebview.reload()
    }

    /**
     * 刷新
     */
    @Subscriber(tag = "refreshOrder")
    fun refersh(flag: Boolean) {
        // Fired by the "refreshOrder" event; the flag is unused and the reload resends the same
        // payload.
        mWebview.reload()
    }
}
