/*
 * Shows a small drop-down popup offering three choices, reported to the listener as 0, 1 and 2.
 * The popup window is built lazily on the first show call and then reused, so the highlight chosen
 * from the constructor's type is applied only once. Tapping a choice passes its index to
 * OnOperationAdapter.onChose and closes the popup.
 */
package com.synovex.alock.widget.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bj.baselibrary.utils.UiUtil;
import com.synovex.alock.R;

public class RecoredTypePopWindow implements View.OnClickListener {
        private Context context;
        private PopupWindow popupWindow;
        private OnOperationAdapter onOperationAdapter;
        /**
         * Index of the choice drawn in the highlight color: 0 for tv_all, 1 for tv_yezhu, 2 for
         * tv_zuke; any other value highlights none.
         */
        private int type = 0;

        public RecoredTypePopWindow(Context context,int type, OnOperationAdapter onOperationAdapter) {
            this.type=type;
            this.context = context;
            this.onOperationAdapter = onOperationAdapter;
        }

        private void create() {
            // Width is fixed at 115 dp, converted to pixels, and the height wraps the three rows.
            popupWindow = new PopupWindow(UiUtil.dip2px(context, 115), ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = View.inflate(context, R.layout.pop_record, null);
            TextView tv_all = view.findViewById(R.id.tv_all);
            TextView tv_yezhu = view.findViewById(R.id.tv_yezhu);
            TextView tv_zuke = view.findViewById(R.id.tv_zuke);

            tv_all.setOnClickListener(this);
            tv_yezhu.setOnClickListener(this);
            tv_zuke.setOnClickListener(this);
            popupWindow.setContentView(view);
            // Making the popup focusable and outside-touchable lets a tap outside it close it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            if (type==0){
                tv_all.setTextColor(context.getResources().getColor(R.color.c006cff));
            }else if (type==1){
                tv_yezhu.setTextColor(context.getResources().getColor(R.color.c006cff));
            }else if (type==2){
                tv_zuke.setTextColor(context.getResources().getColor(R.color.c006cff));
            }
        }

        public void show(View v) {
            if (popupWindow == null) {
                create();
            }
            showAsDropDown(v, 0, 0);

        }

        public void showAsDropDown(View anchorView, int xOff, int yOff) {
            if (popupWindow == null) {
                create();
            }
            Log.e("TAG====", "onClick: xoff ===" + xOff);
            // The popup always sits 5 dp below the anchor; of the caller's offsets, only xOff is
            // applied.
            popupWindow.showAsDropDown(anchorView, xOff, UiUtil.dip2px(context, 5));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_all:
                    // With no listener set, a tap does nothing and the popup stays open.
                    if (onOperationAdapter != null && popupWindow != null) {
                        onOperationAdapter.onChose(0);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.tv_yezhu:
                    if (onOperationAdapter != null && popupWindow != null) {
                        onOperationAdapter.onChose(1);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.tv_zuke:
                    if (onOperationAdapter != null && popupWindow != null) {
                        onOperationAdapter.onChose(2);
                        popupWindow.dismiss();
                    }
                    break;

            }

        }

        public interface OnOperationAdapter {
            /**
             * choice uses the same 0, 1, 2 numbering as the constructor's type.
             */
            void onChose(int choice);
        }
    }
