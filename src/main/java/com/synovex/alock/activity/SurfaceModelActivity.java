/*
 * Lets the user pick one of three surface models, each marked by a check image, and saves the
 * choice through PreferenceUtil. initUI shows the mark for the stored model and hooks MyScrollView
 * so a bar appears once the page scrolls past a threshold. A row click goes through onClick to
 * refreshModel, which swaps the marks, saves 1, 2 or 3 and closes the screen. initUI reads the
 * bound view fields, so they must be bound first.
 */
package com.synovex.alock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.utils.UiUtil;
import com.synovex.alock.R;
import com.synovex.alock.utils.PreferenceUtil;
import com.synovex.alock.widget.MyScrollView;

public class SurfaceModelActivity extends BaseActivity {

    @BindView(R.id.rl_scroll)
    RelativeLayout rlScroll;
    @BindView(R.id.my_scrollView)
    MyScrollView myScrollView;
    @BindView(R.id.iv_check_one)
    ImageView iVCheckOne;
    @BindView(R.id.iv_check_two)
    ImageView iVCheckTwo;
    @BindView(R.id.iv_check_three)
    ImageView iVCheckThree;

    /**
     * Scroll threshold compared with scrollY; stays zero until initUI sets it.
     */
    private int distance =0;

    @Override
    protected int initLayoutid() {
        return R.layout.activity_surface_model;
    }

    @Override
    protected void initUI() {
        // The listener reads this field at scroll time, so every scroll event compares against
        // this computed value, not the initial zero.
        distance = UiUtil.dip2px(this,119);
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Strictly greater: at scrollY equal to distance the bar stays hidden and one step
                // past it shows. Every event sets the visibility again, whichever way the page
                // scrolls.
                if(scrollY>distance){
                    rlScroll.setVisibility(View.VISIBLE);
                }else{
                    rlScroll.setVisibility(View.GONE);
                }
            }
        });

        //改变界面显示
        int surfaceModel =  PreferenceUtil.getInstance().getSurfaceModel();
        // Values 1 and 3 each pick their own mark; 2 and any other stored value fall to the second
        // mark. Only one mark is changed here; the other two keep the visibility set in the
        // layout.
        if(surfaceModel==1){
            iVCheckOne.setVisibility(View.VISIBLE);
        }else if(surfaceModel==3){
            iVCheckThree.setVisibility(View.VISIBLE);
        }else{
            iVCheckTwo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_back,R.id.ll_one, R.id.ll_three, R.id.ll_two})
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow closes the screen directly, while each row closes it through
            // refreshModel after saving.
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_one:
                refreshModel(R.id.iv_check_one);
                break;
            case R.id.ll_two:
                refreshModel(R.id.iv_check_two);
                break;
            case R.id.ll_three:
                refreshModel(R.id.iv_check_three);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the two unchosen marks with INVISIBLE, so they keep their space in the layout, and
     * saves the number that matches the chosen mark.
     */
    private void refreshModel( int id){
        if(id==R.id.iv_check_one){
            iVCheckOne.setVisibility(View.VISIBLE);
            iVCheckTwo.setVisibility(View.INVISIBLE);
            iVCheckThree.setVisibility(View.INVISIBLE);
            PreferenceUtil.getInstance().setSurfaceModel(1);
        }else if(id==R.id.iv_check_two){
            iVCheckOne.setVisibility(View.INVISIBLE);
            iVCheckTwo.setVisibility(View.VISIBLE);
            iVCheckThree.setVisibility(View.INVISIBLE);
            PreferenceUtil.getInstance().setSurfaceModel(2);
        }else if(id==R.id.iv_check_three){
            iVCheckOne.setVisibility(View.INVISIBLE);
            iVCheckTwo.setVisibility(View.INVISIBLE);
            iVCheckThree.setVisibility(View.VISIBLE);
            PreferenceUtil.getInstance().setSurfaceModel(3);
        }
        // Runs for every id, so an id matching none of the three marks closes the screen without
        // saving anything.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
