/*
 * Shows a web page of car park floors in a WebView and hands the floor the page picks back to the
 * rest of the app. initUI starts the loading spinner and wires the back button. initData
 * configures the WebView, registers the "lopApp" bridge, installs a page-finished handler and then
 * loads the page. When page script calls getParkingFloor, the activity closes and the string goes
 * out on EventBus under the "getParkingFloor" tag. After each page finishes, the spinner is hidden
 * and a no-network dialog appears if there is no connection.
 */
package com.synovex.alock.activity.groundlock

import android.os.Build
import android.support.annotation.RequiresApi
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bj.baselibrary.utils.LogUtils
import com.synovex.alock.R
import com.synovex.alock.activity.LockInterface
import com.synovex.alock.utils.NetworkUtils
import com.synovex.alock.widget.dialog.NoNetDialog
import kotlinx.android.synthetic.main.activity_webview.*
import kotlinx.android.synthetic.main.activity_webview.webview as mWebview
import kotlinx.android.synthetic.main.activity_webview.rl_loading as rl_web_loading
import org.simple.eventbus.EventBus

class GroundLockParkingFloorWebViewActivity : BleBaseActivity() {

    private lateinit var rotate: Animation

    override fun initLayoutid(): Int {
        return R.layout.activity_webview
    }

    override fun initUI() {
        // The spinner keeps running on iv_loading until onPageFinished clears it.
        rotate = AnimationUtils.loadAnimation(this, R.anim.anim_loading_gray)
        iv_loading.animation = rotate
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        mWebview.isVerticalScrollBarEnabled = false

        mWebview.settings.javaScriptEnabled = true
        // This client does not stay: the webViewClient assigned below replaces MyViewClient before
        // the page loads.
        mWebview.webViewClient = MyViewClient()
        mWebview.webChromeClient = MyWebChormeClient()

        initWebView()
        //上层js调用
        mWebview.addJavascriptInterface(object : LockInterface(this) {

            @JavascriptInterface
            fun getParkingFloor(str: String) {
                // Runs on the WebView's JavaScript thread; str is forwarded unchanged to
                // subscribers tagged "getParkingFloor".
                finish()
                EventBus.getDefault().post(str, "getParkingFloor")
            }

        }, "lopApp")


        mWebview.webViewClient = object : MyViewClient() {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                LogUtils.e("onPageFinished", "kds--$url")

                iv_loading.clearAnimation()
                rl_web_loading.visibility = View.GONE

                // Connectivity is checked only after the load; with no connection, NoNetDialog is
                // shown over the WebView.
                NetworkUtils.isConnectedNet(this@GroundLockParkingFloorWebViewActivity,object : NetworkUtils.NetCallback {
                    override fun noConnect() {
                       showNoNet()
                    }
                    override fun connect() {
                    }
                })

            }
        }
        mWebview.loadUrl("https://app.floorlock.example/app/floorlock/#/CarPark?type=native")
    }

    internal fun showNoNet() {
        NoNetDialog(this).showDialogOfNoNet(this, mWebview)
    }

    private class MyWebChormeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }

    open class MyViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

    }

    /**
     * Wide viewport with overview mode fits the page to screen width, no cache means every load
     * fetches fresh content, and file URLs may not reach other files or origins.
     */
    fun initWebView() {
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

}
