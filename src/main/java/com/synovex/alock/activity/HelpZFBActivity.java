/*
 * Shows a help screen reached from the link on BindZFBActivity. initUI sets the title text and
 * top-bar colour, initData does nothing, and the back button finishes the screen unless isFast()
 * reports true.
 */
package com.synovex.alock.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bj.baselibrary.base.BaseBarActivity;
import com.synovex.alock.R;

public class HelpZFBActivity extends BaseBarActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int initLayoutid() {
        return R.layout.activity_help_zfb;
    }

    @Override
    protected void initUI() {
        tvTitle.setText("提现帮助");
        loadTopBarRes(R.color.cf3f3f3);
    }

    @Override
    protected void initData() {

    }

    @OnClick(io.rong.imkit.R.id.iv_back)
    public void onCickView(View view) {
        if (isFast()) {
            return;
        }
        if (view.getId() == io.rong.imkit.R.id.iv_back) {
            finish();
        }
    }
}
