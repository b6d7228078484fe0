/*
 * Shows a remote lease-time page in a WebView behind a spinning loading overlay and hands the
 * lease end time the page picks back to the app. initUI starts the spinner and wires the back
 * arrow to close the screen. initData applies the WebView settings through initWebView, then
 * registers a JavaScript bridge named lopApp. It next swaps in a client that hides the overlay and
 * checks the network whenever a page finishes, and only then loads the page. When the page calls
 * returnLeaseEndTime, the parsed lease_end_time is posted on the EventBus and the activity closes.
 */
package com.synovex.alock.activity.groundlock

import android.os.Build
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bj.baselibrary.utils.GsonUtil
import com.bj.baselibrary.utils.LogUtils
import com.synovex.alock.R
import com.synovex.alock.activity.LockInterface
import com.synovex.alock.bean.H5ResponseBean
import com.synovex.alock.utils.NetworkUtils
import com.synovex.alock.widget.dialog.NoNetDialog

import kotlinx.android.synthetic.main.activity_webview.*
import kotlinx.android.synthetic.main.activity_webview.webview as mWebview
import kotlinx.android.synthetic.main.activity_webview.rl_loading as rl_web_loading

import org.simple.eventbus.EventBus

/*
 *  地锁租期页面
 */
class LeaseOpenToWebViewActivity : BleBaseActivity() {

    /**
     * Spinner animation started in initUI and cleared by the client's onPageFinished.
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
        //初始化WEBVIEW
        initWebView()

        //获得租赁时间
        mWebview.addJavascriptInterface(object : LockInterface(this) {
            //获得租赁时间 回调
            @JavascriptInterface
            public fun returnLeaseEndTime(jsonStr: String) {
                // Called from page JavaScript on a WebView thread, not the UI thread. Empty input
                // returns without posting or closing, so the page stays open.
                LogUtils.e("kds", "returnLeaseEndTime--" + jsonStr)
                if (TextUtils.isEmpty(jsonStr)) return
                // Only lease_end_time of the parsed bean is forwarded, and receivers subscribe
                // with the tag ground_lock_lease_open_to.
                val bean = GsonUtil.GsonToBean(jsonStr, H5ResponseBean::class.java)
                //发送租赁结束时间
                EventBus.getDefault().post(bean.lease_end_time, "ground_lock_lease_open_to");
                // Closes right after posting, so one successful callback ends the screen.
                finish()
            }
        }, "lopApp")

        // Replaces the plain MyViewClient set in initWebView, so this must run after initWebView
        // or the overlay would never be hidden.
        mWebview.setWebViewClient(object : MyViewClient() {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs on every finished load, including failed ones, so the overlay goes away and
                // the network check below still happens after an error.
                iv_loading.clearAnimation()
                rl_web_loading.visibility = View.GONE
                //加载完页面后判断网络
                NetworkUtils.isConnectedNet(this@LeaseOpenToWebViewActivity, object : NetworkUtils.NetCallback {
                    override fun connect() {

                    }

                    override fun noConnect() {
                        showNoNet()
                    }
                })
            }
        }
        )
        // Loaded last, once the bridge and the client are in place, so the page can reach lopApp
        // and its finish is observed.
        mWebview.loadUrl("https://app.sslod.bjweishikeji.com/app/floorlock/#/VisitorTime?type=native&falg=end")
    }

    //显示网络故障提示框
    fun showNoNet() {
        // A new dialog is built on each call.
        val noNet = NoNetDialog(this)
        noNet.showDialogOfNoNet(this, mWebview)
    }

    /**
     * 初始化webview
     */
    fun initWebView() {
        mWebview.apply {
            setVerticalScrollBarEnabled(false);
            webViewClient = MyViewClient();
            webChromeClient = MyWebChormeClient();
        }

        // JavaScript must be on for the lopApp bridge to be reachable. Caching is off, so each
        // load fetches fresh content, and scripts in file URLs get no extra access.
        mWebview.settings.apply {
            javaScriptEnabled = true
            //使用宽视口
            useWideViewPort = true
            //按概览模式加载，页面适应屏幕宽度
            loadWithOverviewMode = true
            domStorageEnabled = true
            //不使用内置缩放控件
            builtInZoomControls = false
            //默认就是true
            supportZoom()
            //不显示缩放控件
            displayZoomControls = false
            //单列布局
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            setJavaScriptCanOpenWindowsAutomatically(true);
            setDomStorageEnabled(true);
            setCacheMode(WebSettings.LOAD_NO_CACHE);
            this.allowFileAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
    }


    override fun initLayoutid(): Int {
        return R.layout.activity_webview
    }

    /**
     * Open so initData can subclass it; on its own it only defers to WebViewClient.
     */
    open class MyViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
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
