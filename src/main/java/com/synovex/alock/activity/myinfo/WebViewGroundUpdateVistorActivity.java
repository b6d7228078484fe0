/*
 * Shows a web page in a WebView and, after the page loads, hands it a JSON payload with the cached
 * token, the equipment id from the intent and the cached user id. initUI starts the loading
 * animation and wires the back icon. initData reads the intent extras, registers the lopApp script
 * bridge, applies the WebView settings, installs the page-finished handler through loadData, then
 * starts the load. On the first finished load while online, the payload is sent to the page's
 * loadData function; when offline, a no-network dialog appears instead. The hardware back key is
 * passed to the page's backToNative function.
 */
package com.synovex.alock.activity.myinfo;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.base.BaseApplication;
import com.synovex.alock.R;
import com.synovex.alock.activity.LockInterface;
import com.synovex.alock.bean.JsonBean;
import com.synovex.alock.utils.NetworkUtils;
import com.synovex.alock.widget.dialog.NoNetDialog;
import com.google.gson.Gson;

/**
 * 修改地锁访客的页面
 */
public class WebViewGroundUpdateVistorActivity extends BaseActivity {

    /**
     * Read from the intent in initData before loadData runs, because loadData copies it into the
     * JSON at call time. It stays "" only when there is no intent; a missing extra makes it null.
     */
    String equipmentid_id = "";
    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    private WebSettings setting;
    /**
     * Cleared on the first connected onPageFinished, so later finished loads, such as in-page
     * navigations or reloads, do not resend the payload.
     */
    boolean isFirst = true;
    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;

    @Override
    protected int initLayoutid() {
        return R.layout.activity_webview;
    }


    @Override
    protected void initUI() {
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.anim_loading_gray);
        mIvLoading.setAnimation(animation);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // This intent user id only goes into the URL query; the JSON in loadData takes the user id
        // from the cache instead.
        String user_id = "";
        if (getIntent() != null) {
            equipmentid_id = getIntent().getStringExtra("equipmentid_id");
            user_id = getIntent().getStringExtra("user_id");
        }
        //如果想让JS调用JAVA的方法，就需要添加JavascriptInterface
        mWebview.addJavascriptInterface(new LockInterface(this), "lopApp");
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setWebViewClient(new MyViewClient());
        mWebview.setWebChromeClient(new MyWebChormeClient());
        initWebView();
        // Must run before loadUrl so its page-finished handler is already installed when the first
        // page completes.
        loadData();
        //如果想让JS调用JAVA的方法，就需要添加JavascriptInterface
        mWebview.addJavascriptInterface(new LockInterface(this){

        }, "lopApp");
        // The user id is concatenated as is, so a missing extra puts the text "null" in the query.
        mWebview.loadUrl("https://app.lockservice.example/app/floorlock/#/ModifiedVisitor?type=native&userid=" + user_id);
    }

    private void loadData () {
        // The JSON is built once, here, and captured as final, so the cache values are those
        // present when initData runs, not when the page finishes.
        final JsonBean jsonBean = new JsonBean();
        jsonBean.setUser_token(BaseApplication.getACache().getAsString("token_id"));
        jsonBean.setEquipmentid_id(equipmentid_id);
        jsonBean.setUser_id(BaseApplication.getACache().getAsString("user_id"));
        // Gson leaves out null fields by default, so a missing cached token or id yields a payload
        // without that key.
        final String json = new Gson().toJson(jsonBean);
        mWebview.setWebViewClient(new MyViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading overlay is hidden on every finished page, before and regardless of
                // the network check.
                mIvLoading.clearAnimation();
                mRlLoading.setVisibility(View.GONE);
                NetworkUtils.isConnectedNet(WebViewGroundUpdateVistorActivity.this, new NetworkUtils.NetCallback() {
                    @Override
                    public void connect() {
                        if (mWebview != null && isFirst ) {
                            //Android原生调用js的方法
                            isFirst = false;
                            // Posting runs the script call on the view's UI thread from inside the
                            // network callback.
                            mWebview.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The JSON is placed inside a single-quoted JavaScript string
                                    // literal; the script's return value is ignored.
                                    mWebview.evaluateJavascript("javascript:loadData('" + json + "')", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                        }
                                    });
                                }
                            });
                        }
                    }
                    @Override
                    public void noConnect() {
                        //断网的弹窗
                        showNoNet();
                    }
                });
            }
        });
    }

    // 断网弹窗
    private void showNoNet() {
        // A new dialog is created on each offline callback and given the WebView.
        NoNetDialog noNetDialog = new NoNetDialog(this);
        noNetDialog.showDialogOfNoNet(this,mWebview);
    }

    @Override
    public void onBackPressed() {
        // While the WebView exists, back is forwarded to the page script and the activity is not
        // finished on this path; closing is left to the page or the back icon.
        if (mWebview != null) {
            //Android原生调用js的方法
            mWebview.post(new Runnable() {
                @Override
                public void run() {
                    mWebview.evaluateJavascript("javascript:backToNative()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // Applied after the clients are set and before loadUrl, so the first load uses these
        // settings.
        setting = mWebview.getSettings();
        //启用JavaScript
        setting.setJavaScriptEnabled(true);
        //缩放至屏幕的大小
        setting.setUseWideViewPort(true);
        //设置此属性，可任意比例缩放。大视图模式
        setting.setLoadWithOverviewMode(true);
        //设置为false禁用WebView缩放
        setting.setBuiltInZoomControls(false);
        setting.supportZoom();
        //不显示缩放控件
        setting.setDisplayZoomControls(false);

        //设置WebView布局
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持通过JS打开新窗口
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启 DOM storage API 功能
        setting.setDomStorageEnabled(true);
        //不使用缓存
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Local file loading and file-URL script access are all turned off for this page.
        setting.setAllowFileAccess(false);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
    }

    private class MyWebChormeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Base client; loadData installs an anonymous subclass that adds the onPageFinished work.
     */
    private class MyViewClient extends WebViewClient {
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }
    }

}
