/*
 * Shows the current user's lease orders in three paged lists: all orders, the YZ list and the ZK
 * list. They differ only in the user_type sent to the lease order list call. Each list has its own
 * page counter, total page count, data list, adapter and refresh layout, and each refresh layout's
 * pull and load-more callbacks drive its own get method. A popup picks which layout is visible and
 * fetches that list the first time it is shown. An event bus tag reloads whichever list is
 * visible, and two other tags close the screen. The inner adapter renders each order's device
 * name, status, counterpart, amount and duration, and opens the order detail on tap.
 */
package com.synovex.alock.activity.myinfo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.activity.groundlock.LeaseOrderDetailActivity;
import com.synovex.alock.bean.GroundLockDeviceBean;
import com.synovex.alock.bean.LeaseRecordBean;
import com.synovex.alock.utils.TimerUtils;
import com.synovex.alock.widget.dialog.RecoredTypePopWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class LeaseRecordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_info)
    ImageView ivInfo;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.rv_all)
    RecyclerView rvAll;
    @BindView(R.id.rv_zk)
    RecyclerView rvZK;
    @BindView(R.id.rv_yz)
    RecyclerView rvYZ;
    @BindView(R.id.swip_zk)
    SmartRefreshLayout slZK;
    @BindView(R.id.swip_yz)
    SmartRefreshLayout slYZ;
    @BindView(R.id.swip_all)
    SmartRefreshLayout slAll;


    /**
     * showType holds the popup choice (0, 1 or 2) and is passed back into the popup each time it
     * opens. currentModel (1, 2 or 3) is set with it and tells refresh() which layout to reload.
     */
    private int showType = 0;
    /**
     * Page counters are 1-based and sent as page_index. A pull refresh resets the counter to 1,
     * and load-more raises it.
     */
    private int pageNumAll = 1;
    private int pageNumYZ = 1;
    private int pageNumZK = 1;

    /**
     * Totals start at 1, so a load-more before the first response reports no more data. They are
     * recomputed only from a page-1 response.
     */
    private int totalPageAll = 1;
    private int totalPageYZ = 1;
    private int totalPageZK = 1;

    private NewAdapter adapterAll;
    private NewAdapter adapterYZ;
    private NewAdapter adapterZK;

    private int currentModel = 1;

    /**
     * These lists are handed by reference to the adapters, so clear() and addAll() here are what
     * the lists show. Replacing a list object would detach it from its adapter.
     */
    private List<LeaseRecordBean.GetLeaseOrderListResponseBean.LeaseOrdersBean.LeaseOrderBean> dataAll = new ArrayList<>();
    private List<LeaseRecordBean.GetLeaseOrderListResponseBean.LeaseOrdersBean.LeaseOrderBean> dataYZ = new ArrayList<>();
    private List<LeaseRecordBean.GetLeaseOrderListResponseBean.LeaseOrdersBean.LeaseOrderBean> dataZK = new ArrayList<>();

    /**
     * Read once in initData and compared with each order's owner_id and user_id to decide which
     * side of the lease to show.
     */
    private String currnetUserId;

    @Override
    protected void initUI() {
        tvTitle.setText("租赁记录");
        ivBack.setOnClickListener(this);
        tvAll.setOnClickListener(this);

        // A pull refresh clears the rows and notifies the adapter before the request. The page-1
        // response then appends onto an empty list instead of after stale rows.
        slAll.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumAll = 1;
                dataAll.clear();
                adapterAll.notifyDataSetChanged();
                getAll();
            }
        });
        slAll.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // At or past the last known page no request is sent, and the footer is closed as
                // "no more data" after one second.
                if (pageNumAll >= totalPageAll) {
                    slAll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slAll.finishLoadMoreWithNoMoreData();
                        }
                    }, 1000);
                } else {
                    // The page number is advanced before the request, and an error steps it back,
                    // so a failed page is asked for again on the next load-more.
                    pageNumAll = pageNumAll + 1;
                    getAll();
                }
            }
        });

        // Same pull and load-more handling as the all-orders list, using the YZ counter, totals,
        // data and adapter.
        slYZ.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumYZ = 1;
                dataYZ.clear();
                adapterYZ.notifyDataSetChanged();
                getYZ();
            }
        });
        slYZ.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (pageNumYZ >= totalPageYZ) {
                    slYZ.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slYZ.finishLoadMoreWithNoMoreData();
                        }
                    }, 1000);
                } else {
                    pageNumYZ = pageNumYZ + 1;
                    getYZ();
                }
            }
        });


        // Same pull and load-more handling again, for the ZK state.
        slZK.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumZK = 1;
                dataZK.clear();
                adapterZK.notifyDataSetChanged();
                getZK();
            }
        });
        slZK.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (pageNumZK >= totalPageZK) {
                    slZK.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slZK.finishLoadMoreWithNoMoreData();
                        }
                    }, 1000);
                } else {
                    pageNumZK = pageNumZK + 1;
                    getZK();
                }
            }
        });

    }

    @Override
    protected int initLayoutid() {
        return R.layout.activity_lease_record;
    }

    @Override
    protected void initData() {

        // The cached user id is read before the adapters exist, so it is set by the time any row
        // is bound.
        currnetUserId = MyApp.getACache().getAsString("user_id");

        LinearLayoutManager managerALL = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rvAll.setLayoutManager(managerALL);
        adapterAll = new NewAdapter(dataAll);
        rvAll.setAdapter(adapterAll);

        LinearLayoutManager managerYZ = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rvYZ.setLayoutManager(managerYZ);
        adapterYZ = new NewAdapter(dataYZ);
        rvYZ.setAdapter(adapterYZ);

        LinearLayoutManager managerZK = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rvZK.setLayoutManager(managerZK);
        adapterZK = new NewAdapter(dataZK);
        rvZK.setAdapter(adapterZK);

        // Only the all-orders list is fetched at start. The YZ and ZK lists are fetched the first
        // time the popup selects them while their data is empty.
        getAll();
    }

    /**
     * Requests one page of 20 orders with user_type 0 and status "1,2", and appends the result to
     * dataAll.
     */
    private void getAll() {

        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", pageNumAll + "");
        params.put("page_size", "20");
        params.put("user_type", "0");//(0, 全部), (1, 业主), (2, 租客)
        params.put("status", "1,2");
        post("slock.parking.lock.lease.order.list.get", params, new HttpCallback<LeaseRecordBean>() {
            @Override
            public void success(LeaseRecordBean bean) {

                // Both the refresh and the load-more indicators are closed whichever gesture
                // started the request.
                slAll.finishRefresh();
                slAll.finishLoadMore(1000);

                // A missing response or an empty order list shows the empty text and returns
                // early. The data and the total page count stay as they were.
                if (bean.getGet_lease_order_list_response() == null ||
                        bean.getGet_lease_order_list_response().getLease_orders() == null ||
                        bean.getGet_lease_order_list_response().getLease_orders().getLease_order() == null ||
                        bean.getGet_lease_order_list_response().getLease_orders().getLease_order().size() <= 0) {

                    tvEmpty.setVisibility(View.VISIBLE);
                    return;
                }

                // Rows are appended, so page 2 follows page 1 in the same list.
                dataAll.addAll(bean.getGet_lease_order_list_response().getLease_orders().getLease_order());

                tvEmpty.setVisibility(View.GONE);
                rvAll.setVisibility(View.VISIBLE);
                adapterAll.notifyDataSetChanged();

                // Total pages is total_item divided by 20, rounded up. For example, 45 gives
                // 45/20=2 with a remainder, so 3 pages; 40 gives exactly 2; 0 gives 1. A negative
                // total matches no branch and leaves the old value.
                if (pageNumAll == 1) {
                    int total_item = bean.getGet_lease_order_list_response().getTotal_item();
                    int i = total_item / 20;
                    if (total_item > 0 && total_item % 20 == 0) {
                        totalPageAll = i;
                    } else if (total_item == 0) {
                        totalPageAll = 1;
                    } else if (total_item > 0 && total_item % 20 != 0) {
                        totalPageAll = i + 1;
                    }
                }
            }

            @Override
            public void error(String message) {

                slAll.finishRefresh();
                slAll.finishLoadMore(1000);
                // The counter never drops below 1, so a failed first page still asks for page 1
                // again.
                if (pageNumAll > 1) {
                    pageNumAll--;
                }

                // An error hides all three lists, not only this one; a later successful load or a
                // switch in the popup makes them visible again.
                rvAll.setVisibility(View.GONE);
                rvZK.setVisibility(View.GONE);
                rvYZ.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);

                // The message from the failed call is shown as is. The YZ and ZK requests show a
                // fixed text instead.
                toast(message);

            }
        });
    }

    /**
     * Same flow as getAll with user_type 1 and the YZ counter, totals, data and adapter.
     */
    private void getYZ() {

        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", pageNumYZ + "");
        params.put("page_size", "20");
        params.put("user_type", "1");//(0, 全部), (1, 业主), (2, 租客)
        params.put("status", "1,2");
        post("slock.parking.lock.lease.order.list.get", params, new HttpCallback<LeaseRecordBean>() {
            @Override
            public void success(LeaseRecordBean bean) {

                slYZ.finishRefresh();
                slYZ.finishLoadMore(1000);

                if (bean.getGet_lease_order_list_response() == null ||
                        bean.getGet_lease_order_list_response().getLease_orders() == null ||
                        bean.getGet_lease_order_list_response().getLease_orders().getLease_order() == null ||
                        bean.getGet_lease_order_list_response().getLease_orders().getLease_order().size() <= 0) {

                    tvEmpty.setVisibility(View.VISIBLE);
                    return;
                }

                dataYZ.addAll(bean.getGet_lease_order_list_response().getLease_orders().getLease_order());

                tvEmpty.setVisibility(View.GONE);
                rvYZ.setVisibility(View.VISIBLE);
                adapterYZ.notifyDataSetChanged();

                // Same rounded-up page count as the all-orders list, taken only from page 1.
                if (pageNumYZ == 1) {
                    int total_item = bean.getGet_lease_order_list_response().getTotal_item();
                    int i = total_item / 20;
                    if (total_item > 0 && total_item % 20 == 0) {
                        totalPageYZ = i;
                    } else if (total_item == 0) {
                        totalPageYZ = 1;
                    } else if (total_item > 0 && total_item % 20 != 0) {
                        totalPageYZ = i + 1;
                    }
                }
            }

            @Override
            public void error(String message) {

                slYZ.finishRefresh();
                slYZ.finishLoadMore(1000);
                // Steps back the page that failed, keeping the counter at 1 or above.
                if (pageNumYZ > 1) {
                    pageNumYZ--;
                }

                rvAll.setVisibility(View.GONE);
                rvZK.setVisibility(View.GONE);
                rvYZ.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);

                // A fixed text is shown here, not the message passed to error().
                toast("服务器异常");

            }
        });
    }

    /**
     * Same flow as getAll with user_type 2 and the ZK counter, totals, data and adapter.
     */
    private void getZK() {

        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", pageNumZK + "");
        params.put("page_size", "20");
        params.put("user_type", "2");//(0, 全部), (1, 业主), (2, 租客)
        params.put("status", "1,2");
        post("slock.parking.lock.lease.order.list.get", params, new HttpCallback<LeaseRecordBean>() {
            @Override
            public void success(LeaseRecordBean bean) {

                slZK.finishRefresh();
                slZK.finishLoadMore(1000);

                if (bean.getGet_lease_order_list_response() == null ||
                        bean.getGet_lease_order_list_response().getLease_orders() == null ||
                        bean.getGet_lease_order_list_response().getLease_orders().getLease_order() == null ||
                        bean.getGet_lease_order_list_response().getLease_orders().getLease_order().size() <= 0) {

                    tvEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                dataZK.addAll(bean.getGet_lease_order_list_response().getLease_orders().getLease_order());

                tvEmpty.setVisibility(View.GONE);
                rvZK.setVisibility(View.VISIBLE);
                adapterZK.notifyDataSetChanged();

                if (pageNumZK == 1) {
                    int total_item = bean.getGet_lease_order_list_response().getTotal_item();
                    int i = total_item / 20;
                    if (total_item > 0 && total_item % 20 == 0) {
                        totalPageZK = i;
                    } else if (total_item == 0) {
                        totalPageZK = 1;
                    } else if (total_item > 0 && total_item % 20 != 0) {
                        totalPageZK = i + 1;
                    }
                }
            }

            @Override
            public void error(String message) {

                slZK.finishRefresh();
                slZK.finishLoadMore(1000);
                if (pageNumZK > 1) {
                    pageNumZK--;
                }

                rvAll.setVisibility(View.GONE);
                rvZK.setVisibility(View.GONE);
                rvYZ.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);

                toast("服务器异常");

            }
        });
    }


    /**
     * Only the back icon and the type label are given this listener in initUI.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                finish();

                break;
            case R.id.tv_all:

                showPop();

                break;
        }
    }

    /**
     * Closes this screen when an event arrives under this tag. The event object is not used.
     */
    @Subscriber(tag = "home_page_ground_lock_operate")
    public void groundLockOperate(GroundLockDeviceBean result) {
        finish();
    }

    /**
     * Reloads only the visible list; the flag is ignored. autoRefresh runs that layout's
     * pull-refresh listener, which resets the page and refetches, so the hidden lists keep their
     * rows until they are refreshed.
     */
    @Subscriber(tag = "refreshOrder")
    public void refresh(boolean flag) {
        if (currentModel == 1) {
            slAll.autoRefresh();
        } else if (currentModel == 2) {
            slYZ.autoRefresh();
        } else {
            slZK.autoRefresh();
        }
    }

    /**
     * Opens the type popup under the label. The selection updates the label, fetches page 1 if
     * that list is empty, sets currentModel and shows only the matching refresh layout.
     */
    private void showPop() {

        RecoredTypePopWindow recoredTypePopWindow = new RecoredTypePopWindow(this, showType, new RecoredTypePopWindow.OnOperationAdapter() {
            @Override
            public void onChose(int showType) {
                // Logs the selected type at error level under the tag "TAG".
                Log.e("TAG", "onChose: -->" + showType);
                LeaseRecordActivity.this.showType = showType;

                if (showType == 0) {
                    tvAll.setText("全部");
                    if (dataAll.size() == 0) {
                        getAll();
                    }
                    currentModel = 1;
                    // The RecyclerView itself is made visible again because an error response
                    // hides all three RecyclerViews.
                    rvAll.setVisibility(View.VISIBLE);
                    slAll.setVisibility(View.VISIBLE);
                    slYZ.setVisibility(View.GONE);
                    slZK.setVisibility(View.GONE);
                } else if (showType == 1) {
                    tvAll.setText("我是业主");
                    if (dataYZ.size() == 0) {
                        getYZ();
                    }
                    currentModel = 2;
                    rvYZ.setVisibility(View.VISIBLE);
                    slAll.setVisibility(View.GONE);
                    slYZ.setVisibility(View.VISIBLE);
                    slZK.setVisibility(View.GONE);
                } else if (showType == 2) {
                    tvAll.setText("我是租客");
                    if (dataZK.size() == 0) {
                        getZK();
                    }
                    currentModel = 3;
                    rvZK.setVisibility(View.VISIBLE);
                    slAll.setVisibility(View.GONE);
                    slYZ.setVisibility(View.GONE);
                    slZK.setVisibility(View.VISIBLE);
                }
            }
        });
        recoredTypePopWindow.show(tvAll);
    }

    /**
     * The one-argument finish() calls the inherited no-argument finish(), not itself. Overload
     * resolution picks by parameter count, so this closes the screen.
     */
    @Subscriber(tag = "LeaserConnectParkingLockDevice")
    public void finish(GroundLockDeviceBean resultBean) {
        finish();
    }

    /**
     * One instance wraps each of the three data lists. It reads the list it was given, so it sees
     * every change made through the activity's fields once notified.
     */
    public class NewAdapter extends RecyclerView.Adapter {

        /**
         * The empty list from the initializer is replaced by the constructor argument, so it is
         * never read.
         */
        private List<LeaseRecordBean.GetLeaseOrderListResponseBean.LeaseOrdersBean.LeaseOrderBean> listData = new ArrayList<>();

        public NewAdapter(List<LeaseRecordBean.GetLeaseOrderListResponseBean.LeaseOrdersBean.LeaseOrderBean> data) {
            listData = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, because the
            // RecyclerView attaches the row itself.
            View view = LayoutInflater.from(LeaseRecordActivity.this)
                    .inflate(R.layout.item_lease, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns VH.
            VH vh = (VH) holder;

            final LeaseRecordBean.GetLeaseOrderListResponseBean.LeaseOrdersBean.LeaseOrderBean leaseOrderBean = listData.get(position);

            // The device name is written only when it is non-empty.
            String alias = leaseOrderBean.getDevice_name();
            if (!TextUtils.isEmpty(alias)) {
                vh.leaseName.setText(alias);
            }

            //租赁状态(0, 待付款), (1, 正在租赁), (2, 已完成), (3, 已取消)
            int statue = leaseOrderBean.getStatue();
            // Statuses 0 to 3 each get their own text. 0 and 1 use the darker color and 2 and 3
            // the grey one, while any other value sets nothing.
            if (statue >= 0) {
                if (statue == 0) {
                    vh.leaseStatus.setText("待付款");
                    vh.leaseStatus.setTextColor(getResources().getColor(R.color.c333333));
                } else if (statue == 1) {
                    vh.leaseStatus.setText("正在租赁");
                    vh.leaseStatus.setTextColor(getResources().getColor(R.color.c333333));
                } else if (statue == 2) {
                    vh.leaseStatus.setText("已完成");
                    vh.leaseStatus.setTextColor(getResources().getColor(R.color.cb0b0b0));
                } else if (statue == 3) {
                    vh.leaseStatus.setText("已取消");
                    vh.leaseStatus.setTextColor(getResources().getColor(R.color.cb0b0b0));
                }
            }

            // When the current user is the order's owner, the row shows the order's real name and
            // mobile with the first label. When the current user is the order's user, it shows the
            // contact name and mobile with the second label. getUser_id() is turned into text with
            // + "" so it can be compared with the cached string id.
            String owner_id = leaseOrderBean.getOwner_id();
            String user_id = leaseOrderBean.getUser_id() + "";
            if (owner_id.equals(currnetUserId)) {
                String real_name = leaseOrderBean.getReal_name();
                String mobile = leaseOrderBean.getMobile();
                vh.adapterUserName.setText(real_name + "/" + mobile);
                vh.adapterReleation.setText("租客");
                vh.adapterReleation.setBackground(getResources()
                        .getDrawable(R.drawable.shape_10_ce88e01));
            } else if ((!TextUtils.isEmpty(user_id) && user_id.equals(currnetUserId))) {
                String contacts_name = leaseOrderBean.getContacts_name();
                String contacts_mobile = leaseOrderBean.getContacts_mobile();
                vh.adapterUserName.setText(contacts_name + "/" + contacts_mobile);
                vh.adapterReleation.setText("业主");
                vh.adapterReleation.setBackground(getResources()
                        .getDrawable(R.drawable.shape_10_c006cff));
            }

            // Negative amounts are not written. Others are printed with double-to-string
            // conversion, so 12 shows as "12.0" and 12.5 as "12.5".
            double total_rent_pay = leaseOrderBean.getTotal_rent_pay();
            if (total_rent_pay >= 0) {
                vh.adapterMoney.setText(total_rent_pay + "");
            }

            String lease_start_time = leaseOrderBean.getLease_start_time();
            String lease_end_time = leaseOrderBean.getLease_end_time();

            // Duration is end minus start, or now minus start when there is no end time. For a
            // start of 10:00 with no end, read at 12:30, the formatter gets 2.5 hours in
            // milliseconds.
            if (TextUtils.isEmpty(lease_start_time)) {
                vh.adapterTime.setVisibility(View.GONE);
            } else {
                vh.adapterTime.setVisibility(View.VISIBLE);
                try {
                    long currentTime = System.currentTimeMillis();
                    long time1;
                    if (!TextUtils.isEmpty(lease_end_time)) {
                        time1 = TimerUtils.stringToLong(lease_end_time);
                    } else {
                        time1 = currentTime;
                    }
                    long time2 = TimerUtils.stringToLong(lease_start_time);
                    String diff = TimerUtils.getDiffToString(time1 - time2);
                    vh.adapterTime.setText(diff);
                } catch (ParseException e) {
                    vh.adapterTime.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }

            // A new listener is set on every bind so the click always uses this position's order,
            // captured as the final variable.
            vh.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The detail screen receives the device number under the key "mac_address",
                    // along with the order id.
                    bundle.putString("mac_address", leaseOrderBean.getDevice_no());
                    bundle.putString("order_id", leaseOrderBean.getOrder_id());

                    jumpTo(LeaseOrderDetailActivity.class, bundle);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return listData == null ? 0 : listData.size();
        }

        /**
         * Row holder whose annotated fields are filled when ButterKnife.bind runs in the
         * constructor, through the generated binding class for this holder.
         */
        class VH extends RecyclerView.ViewHolder {

            @BindView(R.id.ll_item)
            LinearLayout llItem;
            @BindView(R.id.lease_name)
            TextView leaseName;
            @BindView(R.id.lease_status)
            TextView leaseStatus;
            @BindView(R.id.adapter_user_name)
            TextView adapterUserName;
            @BindView(R.id.adapter_releation)
            TextView adapterReleation;
            @BindView(R.id.adapter_money)
            TextView adapterMoney;
            @BindView(R.id.adapter_time)
            TextView adapterTime;
            @BindView(R.id.rl_time_money)
            RelativeLayout rlTimeMoney;

            public VH(View view) {
                super(view);
                // The Unbinder returned here is not kept, so the row views stay referenced for the
                // holder's lifetime.
                ButterKnife.bind(this, view);
            }

        }
    }


}
