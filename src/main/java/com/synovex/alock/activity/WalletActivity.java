/*
 * Shows the account balance and up to 50 balance records, both fetched by one request. onResume
 * calls getRecords, and its success callback refills the shared records list, stores the total in
 * money, and redraws the balance text, the empty hint and the RecyclerView through RecordAdapter.
 * The withdraw button reads money when it is tapped, so it passes whatever the last successful
 * load stored.
 */
package com.synovex.alock.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bj.baselibrary.base.BaseBarActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.EasyUtil;
import com.synovex.alock.R;
import com.synovex.alock.bean.PayAccountRecordListBean;
import com.synovex.alock.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet: the balance (money_total of the account record list) and its latest movements;
 * "提现" hands the balance to WithdrawActivity as "money". Reloads on every return.
 */
public class WalletActivity extends BaseBarActivity {

    /**
     * Backing list for RecordAdapter. Only the success callback changes it, and each change is
     * followed by notifyDataSetChanged so the adapter's item count matches its contents.
     */
    private final List<PayAccountRecordListBean.GetPayAccountRecordListResponseBean.PayAccountBalanceListBean.PayAccountBalanceBean> records = new ArrayList<>();
    private final RecordAdapter adapter = new RecordAdapter();
    private TextView tvMoney;
    private TextView tvEmpty;
    /**
     * Balance from the last successful load. It starts at 0.0, so a withdraw tap before any load
     * has finished passes 0.0.
     */
    private double money;

    @Override
    protected int initLayoutid() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initUI() {
        loadTopBarRes(R.color.cf3f3f3);
        ((TextView) findViewById(R.id.tv_title)).setText("我的钱包");
        tvMoney = findViewById(R.id.tv_money);
        tvEmpty = findViewById(R.id.tv_empty);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.bt_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the jump whenever isFast() reports true, so that tap starts no
                // WithdrawActivity.
                if (isFast()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putDouble("money", money);
                jumpTo(WithdrawActivity.class, bundle);
            }
        });
        RecyclerView rvRecord = findViewById(R.id.rv_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        rvRecord.setAdapter(adapter);
    }

    /**
     * Left empty because the first load comes from onResume, which also runs when the screen is
     * first shown.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        getRecords();
    }

    private void getRecords() {
        // Only page 1 with a page size of 50 is requested, so records beyond the fiftieth are
        // never listed.
        post("tordero.pay.payaccount.balance.list.get", EasyUtil.getParamsMap("page_index", "1", "page_size", "50"),
                new HttpCallback<PayAccountRecordListBean>() {
                    @Override
                    public void success(PayAccountRecordListBean bean) {
                        // Cleared before refilling so that repeated resumes replace the list
                        // instead of appending to it. With a null bean or response, the list stays
                        // empty and the empty hint shows.
                        records.clear();
                        PayAccountRecordListBean.GetPayAccountRecordListResponseBean response =
                                bean == null ? null : bean.getGet_pay_account_record_list_response();
                        if (response != null) {
                            money = response.getMoney_total();
                            if (response.getPay_account_balance_list() != null
                                    && response.getPay_account_balance_list().getPay_account_balance() != null) {
                                records.addAll(response.getPay_account_balance_list().getPay_account_balance());
                            }
                        }
                        // Runs after every load, so tvMoney and tvEmpty must already have been
                        // found in initUI.
                        tvMoney.setText(DateUtil.getObjToString(money, "0.00"));
                        tvEmpty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void error(String message) {
                        // On failure only the message is toasted. The previous balance and records
                        // stay on screen.
                        toast(message);
                    }
                });
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.VH> {

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            PayAccountRecordListBean.GetPayAccountRecordListResponseBean.PayAccountBalanceListBean.PayAccountBalanceBean record = records.get(position);
            holder.tvDetail.setText(EasyUtil.getString(record.getDetail()));
            holder.tvTime.setText(EasyUtil.getString(record.getCreate_time()));
            // The amount is followed by the "元" suffix.
            holder.tvMoney.setText(DateUtil.getObjToString(record.getMoney(), "0.00") + "元");
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        /**
         * Holds the three text views of one row, found once when the row is inflated and reused on
         * every bind.
         */
        class VH extends RecyclerView.ViewHolder {
            final TextView tvDetail;
            final TextView tvTime;
            final TextView tvMoney;

            VH(View itemView) {
                super(itemView);
                tvDetail = itemView.findViewById(R.id.tv_detail);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvMoney = itemView.findViewById(R.id.tv_money);
            }
        }
    }
}
