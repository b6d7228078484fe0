/*
 * Shows picked images as cells, plus a leading "add" cell while fewer than three are held, and
 * reports taps to a listener. getItemCount and onBindViewHolder share one layout rule: with fewer
 * than three strings cell 0 is the add cell and cell n shows string n-1; otherwise cell n shows
 * string n. An add tap reports -100 and a delete tap reports the string's list index. The adapter
 * changes its data only through setData.
 */
package com.synovex.alock.activity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bj.baselibrary.utils.UiUtil;
import com.bj.baselibrary.utils.glide.GlideUtils;
import com.synovex.alock.R;

import java.util.ArrayList;

public class SugestionAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Image sources handed to GlideUtils; null gives no cells, so onBindViewHolder never reads it
     * then.
     */
    private ArrayList<String> list;

    public SugestionAdapter(Context context, ArrayList<String> list, OnItemChoseListener onItemChoseListener) {
        this.context = context;
        this.list = list;
        this.onItemChoseListener = onItemChoseListener;
    }

    public void setData(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sugestion, parent, false);
        SugestionViewHolder holder = new SugestionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SugestionViewHolder viewHolder = (SugestionViewHolder) holder;
        // E.g. with two images, cells 0, 1 and 2 show add, image 0 and image 1.
        if (list.size() < 3) {
            if (position == 0) {
                viewHolder.ivDelete.setVisibility(View.GONE);
                viewHolder.ivAdd.setVisibility(View.VISIBLE);
                viewHolder.iv.setVisibility(View.GONE);
            } else {
                viewHolder.ivAdd.setVisibility(View.GONE);
                viewHolder.ivDelete.setVisibility(View.VISIBLE);
                viewHolder.iv.setVisibility(View.VISIBLE);
                // 100 dp converted to pixels as the width passed to the image loader.
                int imageWidth = UiUtil.dip2px(context, 100);
                // Minus one because cell 0 is the add cell.
                GlideUtils.INSTANCE.showRoundImage(context, list.get(position - 1), viewHolder.iv, 10, imageWidth);
            }
        } else {
            // No add cell here, so each cell shows the image at its own position.
            viewHolder.ivAdd.setVisibility(View.GONE);
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            viewHolder.iv.setVisibility(View.VISIBLE);
            int imageWidth = UiUtil.dip2px(context, 100);
            GlideUtils.INSTANCE.showRoundImage(context, list.get(position), viewHolder.iv, 10, imageWidth);
        }
        viewHolder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemChoseListener != null) {
                    // -100 is never a list index, so the listener can tell an add tap from a
                    // delete.
                    onItemChoseListener.onItemChose(-100);
                }
            }
        });
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemChoseListener != null) {
                    // The position captured at bind time is mapped back to a list index, e.g. with
                    // two images cell 2 reports 1, and with three images cell 2 reports 2.
                    if (list.size() < 3) {
                        onItemChoseListener.onItemChose(position - 1);
                    } else if (list.size() == 3) {
                        onItemChoseListener.onItemChose(position);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // E.g. no images gives one cell (add only), two gives three, three gives three.
        if (list != null) {
            if (list.size() < 3) {
                return list.size() + 1;
            }
            return list.size();
        }
        return 0;
    }

    class SugestionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public SugestionViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * May be null; both click handlers check before calling it.
     */
    private OnItemChoseListener onItemChoseListener;

    public interface OnItemChoseListener {
        /**
         * The list index of the image to delete, or -100 for an add tap.
         */
        void onItemChose(int index);
    }
}
