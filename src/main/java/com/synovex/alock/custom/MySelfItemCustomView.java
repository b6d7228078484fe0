/*
 * A profile-screen row that inflates view_item_self into itself and sets it up from XML
 * attributes: left label text and colour, a divider, a right arrow, right-side text and a
 * right-side image. All three constructors end in the three-argument one, which reads the
 * Item_Self attributes, recycles them, then applies them to the child views. The public setters
 * change those same child views later, so they rely on the constructor having found them.
 */
package com.synovex.alock.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bj.baselibrary.utils.EasyUtil;
import com.synovex.alock.R;

/**
 * 个人中心使用自定义控件, 包含左侧item名, 右侧hint, 右侧img控件
 */

public class MySelfItemCustomView extends RelativeLayout {

    /**
     * Child views looked up once in the constructor; every setter below uses them directly.
     */
    private TextView tv_name;
    private View divider;
    private TextView tv_right;
    private ImageView iv_right;
    private ImageView iv_right_arrow;

    public MySelfItemCustomView(Context context) {
        // Passes null attrs on, so each attribute read falls back to its default unless the theme
        // supplies it.
        this(context, null);
    }

    public MySelfItemCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySelfItemCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the layout's children to this RelativeLayout, so the
        // lookups below search this view's own tree.
        View mView = View.inflate(getContext(), R.layout.view_item_self, this);
        tv_name = (TextView) mView.findViewById(R.id.item_name);
        divider = mView.findViewById(R.id.item_divider);
        tv_right = (TextView) mView.findViewById(R.id.item_right_text);
        iv_right = (ImageView) mView.findViewById(R.id.item_right_img);
        iv_right_arrow = (ImageView) mView.findViewById(R.id.item_right_arrow);

        // 读取属性值 (按 Item_Self 样式属性索引)
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Item_Self);
        // 左文本
        String l_text = ta.getString(1);
        // Attributes are read by raw position in the Item_Self array, not by named constants, so
        // they are right only while that array keeps this order.
        int l_color = ta.getColor(2, getResources().getColor(R.color.c333333));
        // 分隔线
        boolean l_div = ta.getBoolean(0, true);
        // 右inner文本
        String r_inner_text = ta.getString(6);
        // 右inner
        boolean r_inner_show = ta.getBoolean(8, false);
        int r_inner_color = ta.getColor(7, getResources().getColor(R.color.cb0b0b0));
        // 右outer 图
        boolean r_outer_show = ta.getBoolean(5, false);
        Drawable r_outer_img = ta.getDrawable(4);
        // 右边箭头
        boolean r_arrow_show = ta.getBoolean(3, true);

        // Called only after every value has been copied into a local; the TypedArray must not be
        // read after recycling.
        ta.recycle();

        // 设置属性值
        if (!TextUtils.isEmpty(l_text)) {
            // An empty or missing label leaves whatever text the inflated layout already holds.
            tv_name.setText(l_text);
        }
        // The colour is always applied, so with no attribute set the label becomes c333333 even if
        // the layout set another colour.
        tv_name.setTextColor(l_color);
        if (l_div) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        if (r_arrow_show) {
            iv_right_arrow.setVisibility(View.VISIBLE);
        } else {
            iv_right_arrow.setVisibility(View.GONE);
        }

        // 先判断文本
        if (r_inner_show) {
            tv_right.setVisibility(View.VISIBLE);
            // Shown but with no text, the right label is cleared to "" so no layout text is left
            // showing.
            if (!TextUtils.isEmpty(r_inner_text)) {
                tv_right.setText(r_inner_text);
            } else {
                tv_right.setText("");
            }
            tv_right.setTextColor(r_inner_color);
        } else {
            tv_right.setVisibility(View.GONE);
        }
        // 后判断图片
        if (r_outer_show) {
            iv_right.setVisibility(View.VISIBLE);
            // Shown with no drawable, the view keeps the layout's own image.
            if (r_outer_img != null) {
                iv_right.setImageDrawable(r_outer_img);
            }
        } else {
            iv_right.setVisibility(View.GONE);
        }

    }

    /**
     * 外部设置右侧图片, 并使View可见
     *
     * @param outImg drawable img
     */
    public void setRightImg(Drawable outImg) {
        // Null is ignored and does not hide the image, so this method can only show it.
        if (outImg == null) {
            return;
        }
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageDrawable(outImg);
    }

    /**
     * 外部设置分隔线可见
     *
     * @param Visible View可见静态值
     */
    public void setDividerVisible(int Visible) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        divider.setVisibility(Visible);
    }

    /**
     * 外部设置左侧字符串
     *
     * @param leftName 左侧名称
     */
    public void setLeftText(String leftName) {
        // Changes only the text; the colour set from attributes stays.
        tv_name.setText(EasyUtil.getString(leftName));
    }

    /**
     * 外部设置右侧字符串
     *
     * @param rightText 右侧字符
     */
    public void setRightText(String rightText) {
        // Changes only the text, not visibility; if r_inner_show was false, the view stays GONE
        // and the text is not seen.
        tv_right.setText(EasyUtil.getString(rightText));
    }

    /**
     * 外部设置右侧字体颜色
     *
     * @param colorFrom getResource().getColor(idFrom)
     */
    public void setRightColor(int colorFrom) {
        // Takes a resolved colour value, such as getResources().getColor(R.color.cb0b0b0), not the
        // resource id itself.
        tv_right.setTextColor(colorFrom);
    }

}
