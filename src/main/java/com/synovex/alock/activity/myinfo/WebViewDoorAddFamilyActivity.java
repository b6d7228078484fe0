/*
 * Hosts a full-screen WebView that shows the remote add-family-member page for one device.
 * initData reads the device id and mobile number from the launching Intent, configures the WebView
 * and installs a page-finished handler before loading the URL. When a page finishes loading, the
 * handler hides the loading overlay, checks connectivity and pushes a JSON payload with the stored
 * user token and device id into the page's loadData function. Back presses are passed to the
 * page's back function instead of closing the activity.
 */
package com.synovex.alock.activity.myinfo;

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
import com.synovex.alock.activity.LockInterface;
import com.synovex.alock.bean.JsonBean;
import com.synovex.alock.utils.NetworkUtils;
import com.synovex.alock.widget.dialog.NoNetDialog;
import com.google.gson.Gson;

import io.rong.imkit.R;

public class WebViewDoorAddFamilyActivity extends BaseActivity {

    @BindView(2131296773)
    WebView mWebview;

    @BindView(2131296658)
    ImageView mIvLoading;

    @BindView(2131297138)
    RelativeLayout mRlLoading;
    private WebSettings setting;
    /**
     * Set from the "equipmentid_id" extra; it becomes null if the extra is absent, and string
     * concatenation then writes "null" into both the URL and the payload.
     */
    String equipmentid_id="";

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @Override
    protected void initUI() {
        // The spinner animation runs until onPageFinished clears it and hides the overlay.
        Animation loadAniamtion = AnimationUtils.loadAnimation(this, com.synovex.alock.R.anim.anim_loading_gray);
        mIvLoading.setAnimation(loadAniamtion);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // With a null Intent both values stay empty, giving a URL such as
        // "...?DeviceNo=&mobile=&back=true"; with extras D7 and M it becomes
        // "...?DeviceNo=D7&mobile=M&back=true".
        equipmentid_id = "";
        String mobile = "";
        if (getIntent() != null) {
            equipmentid_id = getIntent().getStringExtra("equipmentid_id");
            mobile = getIntent().getStringExtra("mobile");
        }
        mWebview.addJavascriptInterface(new LockInterface(this), "lopApp");
        mWebview.setVerticalScrollBarEnabled(false);//隐藏滚动条
        mWebview.getSettings().setJavaScriptEnabled(true);
        // loadData later calls setWebViewClient again, and that later client is the one in effect
        // when the page loads.
        mWebview.setWebViewClient(new MyViewClient());
        mWebview.setWebChromeClient(new MyWebChormeClient());
        initWebView();
        // Must run before loadUrl so the page-finished handler is already installed when the first
        // page completes.
        loadData();
        // A second object under the same name replaces the interface registered earlier, so the
        // page sees this instance as lopApp.
        mWebview.addJavascriptInterface(new LockInterface(this) {
        }, "lopApp");
        mWebview.loadUrl("https://app.lock.example/app/#/addmembersfamily?DeviceNo=" + equipmentid_id+"&mobile="+mobile+"&back=true");
    }

    private void loadData() {
        JsonBean jsonBean = new JsonBean();
        jsonBean.setUser_token(BaseApplication.getACache().getAsString("token_id"));
        jsonBean.setEquipmentid_id(equipmentid_id);
        String json = new Gson().toJson(jsonBean);
        // The JSON string is built once, when this method runs, and the same captured value is
        // sent after every page load.
        mWebview.setWebViewClient(new MyViewClient() {
            @RequiresApi(api = 19)
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mIvLoading.clearAnimation();
                mRlLoading.setVisibility(View.GONE);
                // The page data is sent only when the network check reports a connection;
                // otherwise a no-network dialog is shown over the WebView.
                NetworkUtils.isConnectedNet(WebViewDoorAddFamilyActivity.this, new NetworkUtils.NetCallback() {
                    @Override
                    public void connect() {
                        // The payload carrying the user token is injected only into pages whose
                        // URL starts with the app's own https origin.
                        if (mWebview != null && url != null && url.startsWith("https://app.lock.example/")) {
                            mWebview.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The JSON is placed inside single quotes as the string
                                    // argument of the page's loadData function, so the page
                                    // receives it as text to parse.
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
                        showNoNet();
                    }
                });
            }
        });
    }

    private void showNoNet() {
        new NoNetDialog(this).showDialogOfNoNet(this, mWebview);
    }

    @Override
    public void onBackPressed() {
        // The back key is delegated to the page's back function, so the activity does not finish
        // here; only the toolbar back button calls finish directly.
        if (mWebview != null) {
            mWebview.post(new Runnable() {
                @Override
                public void run() {
                    mWebview.evaluateJavascript("javascript:back()", new ValueCallback<String>() {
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

    private class MyViewClient extends WebViewClient {
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }
    }

    private class MyWebChormeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    private void initWebView() {
        setting = mWebview.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setBuiltInZoomControls(false);// 不显示缩放按钮
        setting.supportZoom();// 可以缩放
        setting.setDisplayZoomControls(false);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 适应内容大小
        setting.setJavaScriptCanOpenWindowsAutomatically(true);// js打开新窗口权限
        setting.setDomStorageEnabled(true);// 打开DOM Storage特性
        // Each load fetches from the network rather than the HTTP cache.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setAllowFileAccess(true);
        // File URLs may not read other files or cross-origin content, even though file access
        // itself stays enabled.
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
    }

    @Override
    protected int initLayoutid() {
        return com.synovex.alock.R.layout.activity_webview;
    }



}
