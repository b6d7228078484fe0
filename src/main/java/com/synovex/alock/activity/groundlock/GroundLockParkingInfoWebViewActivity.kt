/*
 * Shows a parking address page for one device in a WebView and feeds it app data. initData reads
 * mac_address and stops if it is empty; otherwise it configures the WebView, installs a
 * page-finished handler through loadData, registers the "lopApp" bridge and loads pageUrl. After a
 * page on pageUrl's origin finishes and the network is up, the handler passes token, device id and
 * user id as JSON to the page's loadData function. Page script can call setCity, which requests a
 * location and passes the result to the page's locate function.
 */
package com.synovex.alock.activity.groundlock

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.baidu.location.BDLocation
import com.bj.baselibrary.base.BaseApplication
import com.bj.baselibrary.utils.LogUtils
import com.bj.baselibrary.utils.map.LocationUtils
import com.synovex.alock.R
import com.synovex.alock.activity.LockInterface
import com.synovex.alock.bean.JsonBean
import com.synovex.alock.bean.LocationBean
import com.synovex.alock.utils.NetworkUtils
import com.synovex.alock.widget.dialog.NoNetDialog
import com.google.gson.Gson
import android.support.annotation.RequiresApi
import kotlinx.android.synthetic.main.activity_webview.*
import kotlinx.android.synthetic.main.activity_webview.webview as mWebview
import kotlinx.android.synthetic.main.activity_webview.rl_loading as rl_web_loading

class GroundLockParkingInfoWebViewActivity : BleBaseActivity() {

    var mac_address: String? = null
    private lateinit var rotate: Animation
    private val pageUrl = "https://app.floorlock.example/app/floorlock/#/AddressInfo?type=native"

    override fun initLayoutid(): Int {
        return R.layout.activity_webview
    }

    override fun initUI() {
        rotate = AnimationUtils.loadAnimation(this, R.anim.anim_loading_gray)
        iv_loading.animation = rotate
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // A null or empty address returns before any WebView setup, so nothing loads and the
        // loading overlay stays visible.
        mac_address = intent.getStringExtra("mac_address")
        if (TextUtils.isEmpty(mac_address)) {
            return
        }

        // Order matters: initWebView installs a plain MyViewClient, and loadData then replaces it
        // with the data-sending client; swapping the two calls would drop that handler.
        initWebView()
        loadData()
        //上层js调用
        mWebview.addJavascriptInterface(object : LockInterface(this) {

            @JavascriptInterface
            fun setCity() {
                // Called on the WebView's JavaScript thread; the answer reaches the page later
                // through its locate function.
                locate()
            }
        }, "lopApp")
        mWebview.loadUrl(pageUrl)
    }


    internal fun showNoNet() {
        NoNetDialog(this).showDialogOfNoNet(this, mWebview)
    }

    private fun isOwnPage(url: String?): Boolean {
        if (url == null) return false
        val uri = Uri.parse(url)
        val base = Uri.parse(pageUrl)
        return uri.scheme == base.scheme && uri.host == base.host && uri.port == base.port
    }

    open class MyViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }

    private class MyWebChormeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

        }
    }

    fun initWebView() {

        mWebview.isVerticalScrollBarEnabled = false
        mWebview.webViewClient = MyViewClient()
        mWebview.webChromeClient = MyWebChormeClient()

        val webSetting = mWebview.settings
        webSetting.javaScriptEnabled = true
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        webSetting.domStorageEnabled = true
        webSetting.builtInZoomControls = false
        webSetting.supportZoom()
        webSetting.displayZoomControls = false
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        // 设置缓存
        webSetting.domStorageEnabled = true
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE
        // 设置可以访问文件
        webSetting.allowFileAccess = true
        webSetting.allowFileAccessFromFileURLs = false
        webSetting.allowUniversalAccessFromFileURLs = false


    }

    fun loadData() {

        // Gson's default settings leave null fields out of the JSON built below.
        val bean = JsonBean()
        bean.user_token = BaseApplication.getACache().getAsString("token_id")
        bean.equipmentid_id = mac_address
        bean.user_id = BaseApplication.getACache().getAsString("user_id")
        // s is captured by the client below, so every later page finish sends this same snapshot.
        val s = Gson().toJson(bean)

        LogUtils.e("kds", "loadData--" + s)

        mWebview.webViewClient = object : MyViewClient() {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                iv_loading.clearAnimation()
                rl_web_loading.visibility = View.GONE
                NetworkUtils.isConnectedNet(this@GroundLockParkingInfoWebViewActivity,object : NetworkUtils.NetCallback {

                    override fun connect() {
                        if (mWebview != null && isOwnPage(url)) {
                            // post queues the call on the view's UI thread, and the JSON is placed
                            // inside single quotes as the argument to the page's loadData.
                            mWebview.post { mWebview.evaluateJavascript("javascript:loadData('" + s + "')") { } }
                        }
                    }

                    override fun noConnect() {
                       showNoNet()
                    }
                })

            }
        }
    }

    fun locate() {
        // Coordinates are turned into strings and the address parts are copied into LocationBean
        // before it is serialized.
        LocationUtils.getInstance()
                .requestLocation(this, object : LocationUtils.MyLocationListener {
                    override fun myLocation(location: BDLocation?) {
                        val bean = LocationBean()
                        bean.latitude = location!!.latitude.toString()
                        bean.longitude = location.longitude.toString()
                        bean.province = location.province
                        bean.city = location.city
                        bean.district = location.district
                        bean.locations = location.locationDescribe

                        val s = Gson().toJson(bean)

                        LogUtils.e("kds", "locate--" + s)
                        if (mWebview != null) {
                            // evaluateJavascript must run on the UI thread, so the call is posted
                            // to the view whatever thread delivered the location.
                            mWebview.post {
                                Log.e("asds", s)
                                mWebview.evaluateJavascript("javascript:locate('$s')") { } }

                        }
                    }

                })

    }


}
