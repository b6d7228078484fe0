/*
 * Fetches the user's active lease orders into a list shared with the adapter, and reacts to two
 * event-bus tags. initUI must run before any fetch, because the success callback uses adapter and
 * tvEmpty. initData starts the first request, and each "refreshOrder" event repeats it. Each reply
 * replaces the list contents in place and resets the empty hint; an "itemClick" event hands the
 * order's device and order id to the detail screen.
 */
package com.synovex.alock.activity.groundlock;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.EasyUtil;
import com.synovex.alock.R;
import com.synovex.alock.adapter.LeasingDeviceItemAdapter;
import com.synovex.alock.bean.LeaseRecordBean;

import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * The parking locks the user is renting now (lease orders as tenant, status 1). A row opens its
 * order in LeaseOrderDetailActivity; the list reloads when an order changes ("refreshOrder").
 */
public class LeasingDeviceListActivity extends BaseActivity {

    /**
     * The adapter keeps this same list instance, so the list is only cleared and refilled, never
     * reassigned; a new list would leave the adapter showing the old rows.
     */
    private final List<LeaseRecordBean.GetLeaseOrderListResponseBean.LeaseOrdersBean.LeaseOrderBean> orders = new ArrayList<>();
    private LeasingDeviceItemAdapter adapter;
    private TextView tvEmpty;

    @Override
    protected int initLayoutid() {
        return R.layout.activity_leasing_device_list;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的租赁");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LeasingDeviceItemAdapter(this, orders);
        rvList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getListData();
    }

    private void getListData() {
        post("slock.parking.lock.lease.order.list.get", EasyUtil.getParamsMap("user_type", "2", "status", "1"),
                new HttpCallback<LeaseRecordBean>() {
                    @Override
                    public void success(LeaseRecordBean response) {
                        // The list is cleared before the null checks, so a reply missing any level
                        // of the order list ends as an empty list with the hint shown, not the
                        // previous rows.
                        orders.clear();
                        if (response != null && response.getGet_lease_order_list_response() != null
                                && response.getGet_lease_order_list_response().getLease_orders() != null
                                && response.getGet_lease_order_list_response().getLease_orders().getLease_order() != null) {
                            orders.addAll(response.getGet_lease_order_list_response().getLease_orders().getLease_order());
                        }
                        adapter.notifyDataSetChanged();
                        tvEmpty.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void error(String message) {
                        // On failure only a toast appears; the rows and the empty hint stay as the
                        // previous load left them.
                        toast(message);
                    }
                });
    }

    @Subscriber(tag = "itemClick")
    public void itemClick(LeaseRecordBean.GetLeaseOrderListResponseBean.LeaseOrdersBean.LeaseOrderBean order) {
        // A tap for which the base class's isFast() returns true is dropped without opening a
        // screen.
        if (isFast()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The detail screen receives the lock's device_no under the "mac_address" key.
        bundle.putString("mac_address", order.getDevice_no());
        bundle.putString("order_id", order.getOrder_id());
        jumpTo(LeaseOrderDetailActivity.class, bundle);
    }

    @Subscriber(tag = "refreshOrder")
    public void refreshOrder(boolean refresh) {
        // The boolean payload is not read; every "refreshOrder" event reloads the whole list.
        getListData();
    }
}
