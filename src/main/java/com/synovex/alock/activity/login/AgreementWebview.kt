/*
 * Shows a remote information page in a WebView behind a loading overlay and exposes the base
 * LockInterface bridge to it as lopApp. initData registers the bridge, sets default clients and
 * applies initWebView's settings. It then replaces the client with one that hides the overlay and
 * checks the network when a page finishes, and finally loads the page. The back key steps back
 * through the WebView's history before it lets the activity close.
 */
package com.synovex.alock.activity.login

import android.os.Build
import android.support.annotation.RequiresApi
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bj.baselibrary.base.BaseActivity
import com.synovex.alock.R
import com.synovex.alock.activity.LockInterface
import com.synovex.alock.utils.NetworkUtils
import com.synovex.alock.widget.dialog.NoNetDialog

import kotlinx.android.synthetic.main.activity_webview.*
import kotlinx.android.synthetic.main.activity_webview.webview as mWebview
import kotlinx.android.synthetic.main.activity_webview.rl_loading as rl_web_loading

class AgreementWebview : BaseActivity() {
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



    /**
     * The bridge is registered before loadUrl so the page finds lopApp on its first load.
     */
    override fun initData() {
        //设置拦截
        mWebview.addJavascriptInterface(LockInterface(this), "lopApp")
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.getSettings().setJavaScriptEnabled(true);
        // This WebViewClient is replaced by the anonymous subclass below, so only the chrome
        // client set here stays in effect.
        mWebview.webViewClient = MyViewClient()
        mWebview.webChromeClient = MyWebChormeClient()
        initWebView()
        // Set after initWebView so this onPageFinished is the one that runs.
        mWebview.setWebViewClient(object : MyViewClient() {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs on every finished load, failed ones included, so the overlay always hides
                // and the network is checked afterwards.
                iv_loading.clearAnimation()
                rl_web_loading.visibility = View.GONE
                //加载完页面后判断网络
                NetworkUtils.isConnectedNet(this@AgreementWebview, object : NetworkUtils.NetCallback {
                    override fun connect() {

                    }

                    override fun noConnect() {
                        showNoNet()
                    }
                })
            }
        }
        )
        // Loaded only after the bridge, settings and client are all in place.
        mWebview.loadUrl("https://app.sslod.bjweishikeji.com/app/#/info")

    }


    //显示网络故障提示框
    fun showNoNet() {
        // A new dialog is built on each call.
        val noNet = NoNetDialog(this)
        noNet.showDialogOfNoNet(this, mWebview)
    }
    /**
     * 是个按键处理*/
    override fun onBackPressed() {
        // While the WebView has history the key moves back one page; only on the first page does
        // the activity close.
        if (mWebview.canGoBack()) {
            if (mWebview != null) {
                mWebview.goBack()
            }
        }else{
            super.onBackPressed()
        }
    }

    /**
     * 初始化webview
     */
    fun initWebView() {
        // JavaScript must be on for the lopApp bridge. Caching is off so each load is fetched
        // fresh, and file URLs get no cross-origin access.
        mWebview.settings.javaScriptEnabled = true
        //使用宽视口
        mWebview.settings.useWideViewPort = true
        //按概览模式加载，页面适应屏幕宽度
        mWebview.settings.loadWithOverviewMode = true
        mWebview.settings.domStorageEnabled = true;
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
