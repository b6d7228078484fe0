/*
 * Shows a hosted page for adding a visitor inside a WebView, and passes the user's token, user id
 * and device id to the page once it loads. initData reads the device id and mobile number from the
 * intent, registers the lopApp script bridge, applies the initWebView settings and calls loadData.
 * That method installs a client that, on page finish, hides the loading overlay, checks the
 * network and calls the page's loadData function with a JSON bean. The system back key runs the
 * page's backToNative() instead of closing the screen, while the toolbar arrow finishes the
 * activity directly.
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
import com.synovex.alock.activity.LockInterface;
import com.synovex.alock.bean.JsonBean;
import com.synovex.alock.utils.NetworkUtils;
import com.synovex.alock.widget.dialog.NoNetDialog;
import com.google.gson.Gson;

import io.rong.imkit.R;

public class WebViewGroundAddVistorActivity extends BaseActivity {

    @BindView(com.synovex.alock.R.id.webview)
    WebView mWebview;
    @BindView(com.synovex.alock.R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(com.synovex.alock.R.id.rl_loading)
    RelativeLayout mRlLoading;
    /**
     * Device id from the intent. It reaches the page only through the JSON bean, since the URL
     * carries just the mobile number. It is null if the extra is missing.
     */
    String equipmentid_id="";


    private WebSettings setting;
    @Override
    protected void initUI() {
        // Starts the overlay spinner, which onPageFinished clears when the overlay is hidden.
        Animation animation = AnimationUtils.loadAnimation(this, com.synovex.alock.R.anim.anim_loading_gray);
        mIvLoading.setAnimation(animation);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity directly, without calling the page's backToNative().
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        String mobile="";
        if(getIntent()!=null){
            equipmentid_id=getIntent().getStringExtra("equipmentid_id");
            mobile=getIntent().getStringExtra("mobile");
        }
        // Exposes a LockInterface to page scripts as lopApp. It becomes visible to JavaScript on
        // the next page load, which is the loadUrl below.
        mWebview.addJavascriptInterface(new LockInterface(this), "lopApp");
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.getSettings().setJavaScriptEnabled(true);

        // This client is superseded inside loadData, so only that client's callbacks run.
        mWebview.setWebViewClient(new MyViewClient());
        mWebview.setWebChromeClient(new MyWebChormeClient());
        initWebView();



        // Must come before loadUrl so the page-finished handler exists when the first page
        // completes.
        loadData();
        mWebview.addJavascriptInterface(new LockInterface(this) {},
                "lopApp");
        // Example: mobile 5551234 loads .../floorlock/#/AddVisitor?type=native&mobile=5551234. A
        // missing extra produces mobile=null.
        mWebview.loadUrl("https://app.smartlock.example/app/floorlock/#/AddVisitor?type=native&mobile="+mobile);

    }

    private void loadData() {

        JsonBean bean=new JsonBean();
        bean.setUser_token(BaseApplication.getACache().getAsString("token_id"));
        bean.setEquipmentid_id(equipmentid_id);
        // The cached user_id goes into the bean next to the token. The bean is serialised once, so
        // every finished page receives the same JSON.
        bean.setUser_id(BaseApplication.getACache().getAsString("user_id"));
        String json = new Gson().toJson(bean);

        mWebview.setWebViewClient(new MyViewClient(){
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                //网页加载完成，关闭动画
                mIvLoading.clearAnimation();
                mRlLoading.setVisibility(View.GONE);
                //page加载成功调用网络判断
                NetworkUtils.isConnectedNet(WebViewGroundAddVistorActivity.this, new NetworkUtils.NetCallback() {
                    @Override
                    public void connect() {
                        // Only pages under the app host prefix receive the JSON. Other finished
                        // pages get nothing.
                        if (url != null && url.startsWith("https://app.smartlock.example/")) {
                            loadWebTokenInfo(json);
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
        new NoNetDialog(this).showDialogOfNoNet(this,mWebview);
    }

    private void loadWebTokenInfo(final String json) {
        if (mWebview!=null){
            // Queues the script call on the WebView's UI thread, where it runs after this callback
            // returns.
            mWebview.post(new Runnable() {
                @Override
                public void run() {
                    // The JSON text goes inside single quotes, so the page receives it as one
                    // string argument, for example loadData('{...}'). The result is discarded.
                    // evaluateJavascript requires API 19.
                    mWebview.evaluateJavascript("javascript:loadData('"+json+"')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        if (mWebview!=null){
            mWebview.post(new Runnable() {
                @Override
                public void run() {
                    // Back navigation is delegated to the page script. super runs only when the
                    // WebView is null.
                    mWebview.evaluateJavascript("javascript:backToNative()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
        }else {
            super.onBackPressed();
        }
    }

    /**
     * 许多操作可以通过设置web页面的配置控制的，需要在setting里面配置
     */

    private void initWebView() {
        setting = mWebview.getSettings();
        setting.setJavaScriptEnabled(true);//设置支持js
        setting.setUseWideViewPort(true);//将图片调整到适合webView的大小
        // Combined with the wide viewport, this zooms the page out to fit the screen width.
        setting.setLoadWithOverviewMode(true);


        setting.setBuiltInZoomControls(false);//设置嵌入缩放原件，默认为false
        setting.supportZoom();//设置是否支持变焦
        setting.setDisplayZoomControls(false);//设置是否隐藏缩放控件


        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应内容大小
        setting.setJavaScriptCanOpenWindowsAutomatically(true);//支持JS打开新窗口


        setting.setDomStorageEnabled(true); //设置DOM存储API权限，默认false，(创建localstage)启用或禁用DOM缓存


        // Every load goes to the network and bypasses the cache.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

        setting.setAllowFileAccess(true);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);



    }

    @Override
    protected int initLayoutid() {
        // Layout holding the webview, overlay and back arrow that the fields above bind to.
        return com.synovex.alock.R.layout.activity_webview;
    }
    /**
     * Its single override defers to the default. It is the base for the client installed in
     * loadData.
     */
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

}
