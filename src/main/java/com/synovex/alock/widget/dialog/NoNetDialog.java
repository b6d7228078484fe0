/*
 * Shows a full-screen dialog that blocks a WebView until the user retries or leaves.
 * showDialogOfNoNet sets the layout, wires the retry and back views, shows the dialog and hides
 * the WebView. Retry dismisses the dialog and reloads the WebView; back dismisses it and finishes
 * the given activity. The layout is set only in showDialogOfNoNet, so the dialog is meant to be
 * opened through that method.
 */
package com.synovex.alock.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovex.alock.R;

public class NoNetDialog extends Dialog {

    private Context mContext;

    public NoNetDialog(Context context) {
        super(context,R.style.dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sized to the full display and made non-cancelable by back or outside touch, so the two
        // wired views are the only exits.
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        p.height = d.getHeight();
        getWindow().setAttributes(p);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    public void showDialogOfNoNet(final Activity activity, final WebView webView){
        // Content is set on each call before views are looked up, so every call wires fresh
        // listeners.
        setContentView(R.layout.layout_dialog_no_net);
        ImageView mIvClose = findViewById(R.id.iv_back);
        TextView tv = findViewById(R.id.tv_try_net);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null webView, retry does nothing and the dialog stays up.
                if (webView != null) {
                    NoNetDialog.this.dismiss();
                    webView.setVisibility(View.VISIBLE);
                    webView.reload();
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoNetDialog.this.dismiss();
                // Finishes the activity passed to this call, not the constructor's context.
                activity.finish();
            }
        });
        // onCreate runs on the first show, applying the full-screen size and non-cancelable flags.
        NoNetDialog.this.show();
        // Hides the WebView while the dialog is shown; retrying makes it visible again and reloads
        // it. Nothing is hidden when webView is null.
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }
}
