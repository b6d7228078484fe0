/*
 * Lets the user pick a province, city and district from a region tree served by the city list
 * endpoint, one level at a time in a single RecyclerView, or take the address from a GPS fix.
 * asPage counts the levels loaded: each getCityList reply builds a NewAdapter for that level,
 * shows it and increments asPage. A row click reads asPage to either request the clicked region's
 * children or stop and call updateCityInfo. updateCityInfo returns the chosen names as the
 * activity result or posts them to the server, depending on the cached "user_city" entry; back
 * steps restore the adapter saved for the previous level.
 */
package com.synovex.alock.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.base.BaseApplication;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.LogUtils;
import com.bj.baselibrary.utils.map.LocationUtils;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.bean.CityResponseBean;
import com.synovex.alock.bean.DoorLockInfoBean;
import com.synovex.alock.bean.PackResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SetCityActivity extends BaseActivity {
    @BindView(R.id.city_rv)
    RecyclerView cityRv;
    @BindView(R.id.ll_gps)
    LinearLayout lLGps;
    @BindView(R.id.tv_location)
    TextView tVLocation;

    /**
     * Number of level lists loaded so far; while a level is shown it equals that level's depth
     * plus one (provinces 1, cities 2, districts 3), which is the value that click and back
     * handling switch on.
     */
    private int asPage = 0;
    /**
     * Bumped for every getCityList call; each reply compares it against the value captured for its
     * own request.
     */
    private int cityRequestSeq;


    private int cityId;
    private int areaId;
    /**
     * provinceId is compared against strs when a second-level row is clicked, to detect the four
     * municipalities.
     */
    private int provinceId;
    /**
     * Ids, as strings, of the four municipalities found in the top-level list; a slot stays null
     * if fewer are found, and a null slot never equals a province id string in the second-level
     * check.
     */
    String[] strs = new String[4];
    /**
     * The *Str fields are set by row clicks or the GPS button, the gps* fields and coordinates by
     * locate(); none are cleared between steps, so each keeps its last assignment.
     */
    private String longitude,latitude,provinceStr,cityStr,areaStr,gpsProvince,gpsCity,gpsArea;
    /**
     * One adapter per level, kept so back navigation can show an earlier level without a new
     * request.
     */
    private NewAdapter provinceAdapter, cityAdapter, areaAdapter;

    String limit = null;
    DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean deviceBean;

    @Override
    protected void initUI() {
        cityRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    }

    @Override
    protected void initData() {
        // Location runs alongside the first list request; getCityList("0") asks for the top level,
        // whose reply lands in the asPage == 0 branch.
        locate();
        getCityList("0");
    }

    /**
     * Requests the children of parentId ("0" for the top level) and shows them as the next level;
     * it asks for page 1 with page size 100 and never requests a later page.
     */
    private void getCityList(final String parentId) {
        Map<String, String> map = new HashMap<>();
        map.put("pagenum", "1");
        map.put("pagesize", "100");
        map.put("parentid", parentId);
        final int seq = ++cityRequestSeq;

        // Each response replaces the list on screen, so only the reply to the latest request is
        // used, since asPage decides where it goes.
        post("chenggou.city.list.get", map, new HttpCallback<CityResponseBean>() {
            @Override
            public void success(CityResponseBean cityResponseBean) {
                if (seq != cityRequestSeq) {
                    return;
                }
                if (cityResponseBean != null) {
                    //特殊处理北京上海重庆天津
                    if (parentId.equals("0") && cityResponseBean.getGet_cities_response().getCities().getCity().size() > 0) {
                        // j counts matches, and the j <= 3 test keeps writes inside the four slots
                        // of strs; a row matches only with one of the four names and a parent id
                        // of 0.
                        int j = 0;
                        for (CityResponseBean.GetCitiesResponseBean.CitiesBean.CityBean city : cityResponseBean.getGet_cities_response().getCities().getCity()) {
                            if ((city.getName().equals("北京") || city.getName().equals("上海") || city.getName().equals("重庆") || city.getName().equals("天津")) && city.getParent_id() == 0 && j <= 3) {
                                strs[j] = String.valueOf(city.getId());
                                j++;
                            }
                        }
                    }
                    // asPage, not parentId, picks the branch, so the reply for a province's
                    // children arrives while asPage is 1 and becomes the city list.
                    if (asPage == 0) {
                        List<CityResponseBean.GetCitiesResponseBean.CitiesBean.CityBean> shengData = cityResponseBean.getGet_cities_response().getCities().getCity();
                        provinceAdapter = new NewAdapter(shengData);
                        cityRv.setAdapter(provinceAdapter);
                        asPage++;
                    } else if (asPage == 1) {//第二级数据

                        List<CityResponseBean.GetCitiesResponseBean.CitiesBean.CityBean> cityData = cityResponseBean.getGet_cities_response().getCities().getCity();
                        // The GPS row only applies on the province list, so it is hidden from the
                        // second level on; stepping back to provinces shows it again.
                        lLGps.setVisibility(View.GONE);
                        cityAdapter = new NewAdapter(cityData);
                        cityRv.setAdapter(cityAdapter);
                        asPage++;
                    } else if (asPage == 2) {
                        List<CityResponseBean.GetCitiesResponseBean.CitiesBean.CityBean> areaData = cityResponseBean.getGet_cities_response().getCities().getCity();
                        areaAdapter = new NewAdapter(areaData);
                        cityRv.setAdapter(areaAdapter);
                        asPage++;
                    } else if (asPage == 3) {
                        List<CityResponseBean.GetCitiesResponseBean.CitiesBean.CityBean> cityData = cityResponseBean.getGet_cities_response().getCities().getCity();
                    }
                } else {
                    toast("服务器异常");
                }
            }

            @Override
            public void error(@NotNull String s) {
                toast(s);
            }
        });
    }



    /**
     * Adapter for one level's list; its click handling reads and writes the outer activity's
     * fields, so all three instances share one selection state.
     */
    public class NewAdapter extends RecyclerView.Adapter {
        private List<CityResponseBean.GetCitiesResponseBean.CitiesBean.CityBean> mData;
        private String TAG = "Test-->";


        private NewAdapter(List<CityResponseBean.GetCitiesResponseBean.CitiesBean.CityBean> mData) {
            this.mData = mData;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(SetCityActivity.this).inflate(R.layout.city_item, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VH vhHolder = (VH) holder;
            final CityResponseBean.GetCitiesResponseBean.CitiesBean.CityBean cityBean = mData.get(position);
            vhHolder.cityTv.setText(cityBean.getName());

            // The divider under the last row is hidden; because row views are recycled, every
            // other row has to set it back to visible.
            if (position == mData.size() - 1) {
                vhHolder.line.setVisibility(View.GONE);
            } else vhHolder.line.setVisibility(View.VISIBLE);


            // A new listener per bind captures this row's bean and position; asPage at click time,
            // not at bind time, decides which level the click belongs to.
            vhHolder.cityItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: on the province list asPage is 1, so clicking a province with
                    // next_level_count 3 stores its name and id and requests its children, while a
                    // count of 0 saves the address at once.
                    switch (asPage) {
                        case 1://一级
                            provinceStr = cityBean.getName();
                            provinceId = cityBean.getId();
                            if (cityBean.getNext_level_count() > 0) {//有下级，跳转到下级
                                jumpNext(position);
                            } else {//无下级，更新地址信息
                                updateCityInfo();
                            }
                            break;
                        case 2://市级
                            // Municipality check: provinceId is turned into a string and compared
                            // with each slot of strs; on a match this second-level list is taken
                            // as districts and the province doubles as the city.
                            if (TextUtils.equals(provinceId+"",strs[0]) || TextUtils.equals(provinceId+"",strs[1]) || TextUtils.equals(provinceId+"",strs[2]) || TextUtils.equals(provinceId+"",strs[3])) {
                                //如果是北京上海重庆天津--本级即为区县
                                cityStr = provinceStr;
                                cityId = provinceId;
                                areaStr = cityBean.getName();
                                areaId = cityBean.getId();
                                updateCityInfo();
                            } else {
                                cityStr = cityBean.getName();
                                cityId = cityBean.getId();
                                if (cityBean.getNext_level_count() > 0) {//有下级，跳转到下级
                                    jumpNext(position);
                                } else {//无下级，更新地址信息
                                    updateCityInfo();
                                }
                            }
                            break;

                        // A district is the last level, so the choice is saved right away.
                        case 3://区县
                            areaStr = cityBean.getName();
                            areaId = cityBean.getId();
                            updateCityInfo();
                            break;
                        case 4:
                            Log.e(TAG, "onClick:444 city.name==" + cityBean.getName() + "...city.id==" + cityBean.getId());
                            break;
                    }
                }
            });
        }


        /**
         * 请求下一级数据并跳转界面
         */
        private void jumpNext(int position) {
            // The clicked id becomes parentId; the level on screen changes only when the reply
            // arrives.
            getCityList( "" + mData.get(position).getId());

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Row holder; its three fields are filled by ButterKnife.bind through the generated
         * binding class.
         */
        class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.city_tv)
            TextView cityTv;
            @BindView(R.id.city_item_rl)
            RelativeLayout cityItemRl;
            @BindView(R.id.line_view)
            View line;

            public VH(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


    /**
     * 定位
     */
    private void locate() {
        // The listener fires later; until it does, the coordinates and gps* fields are null and
        // tapping the GPS row returns early.
        LocationUtils.getInstance().requestLocation(this, new LocationUtils.MyLocationListener() {
            @Override
            public void myLocation(BDLocation bdLocation) {


                LogUtils.Companion.e("chiq", "经纬度：" + bdLocation.getLatitude() + "；" + bdLocation.getLongitude() + "；详细地址信息：" + bdLocation.getAddrStr() + "；国家：" + bdLocation.getCountry() + "；省份：" + bdLocation.getProvince() + "；城市：" + bdLocation.getCity() + "；区县：" + bdLocation.getDistrict() + "；街道信息：" + bdLocation.getStreet() + "；位置描述：" + bdLocation.getLocationDescribe());

                // Coordinates are kept as decimal strings built from the doubles.
                latitude =""+bdLocation.getLatitude();
                longitude =""+bdLocation.getLongitude();
                // A null province is kept as null, so the GPS shortcut check will not pass for it.
                gpsProvince = bdLocation.getProvince();
                gpsCity = bdLocation.getCity();
                gpsArea = bdLocation.getDistrict();
                // The label shows the city followed directly by the district, with no separator.
                tVLocation.setText("定位 -" + bdLocation.getCity() + bdLocation.getDistrict());

            }
        });
    }

    /**
     * Finishes the selection: with an empty or absent "user_city" cache entry the names and
     * coordinates go back to the caller as RESULT_OK extras, otherwise they are posted as the
     * device's address and the cache is updated on success.
     */
    private void updateCityInfo() {
        if(TextUtils.isEmpty(BaseApplication.getACache().getAsString("user_city"))){
            Intent intent = new Intent();
            intent.putExtra("province", provinceStr);
            intent.putExtra("city", cityStr);
            intent.putExtra("area", areaStr);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            setResult(RESULT_OK,intent);
            finish();
        }else {

            // The device number comes from the cache entry "user_equipmentid".
            String device_no = BaseApplication.getACache().getAsString("user_equipmentid");
            Map<String, String> map = new HashMap<>();
            map.put("device_no", device_no);
            map.put("province", provinceStr);
            map.put("city", cityStr);
            map.put("area", areaStr);
            // Coordinates are sent only once locate() has filled them.
            if (!TextUtils.isEmpty(longitude)) {
                map.put("longitude", longitude);
            }
            if (!TextUtils.isEmpty(latitude)) {
                map.put("latitude", latitude);
            }

            post("slock.door.lock.address.update", map, new HttpCallback<PackResponse>() {
                @Override
                public void success(PackResponse packResponse) {
                    // Emptying "user_city" sends the next visit down the result branch above.
                    MyApp.getACache().put("user_city", "");
                    MyApp.getACache().put("user_states", "true");
                    finish();
                }

                @Override
                public void error(@NotNull String s) {
                    // On failure the screen stays open so the user can pick again.
                    toast(s);
                }
            });
        }
    }

    @OnClick({R.id.ll_gps, R.id.iv_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_gps:
                if (TextUtils.isEmpty(gpsProvince)){
                    return;
                }
                // Uses the located names as they are; the region ids are not changed on this path.
                provinceStr = gpsProvince;
                cityStr = gpsCity;
                areaStr = gpsArea;
                updateCityInfo();
                break;
            case R.id.iv_back:
                // Back from the province list (asPage 1) or before the first reply (0) leaves the
                // screen; from a deeper level it drops asPage by one and reshows the saved
                // adapter.
                if (asPage == 1 || asPage == 0) {
                    finish();
                } else if (asPage == 2) {
                    lLGps.setVisibility(View.VISIBLE);
                    asPage--;
                    cityRv.setAdapter(provinceAdapter);
                } else if (asPage == 3) {
                    asPage--;
                    cityRv.setAdapter(cityAdapter);
                } else if (asPage == 4) {
                    asPage--;
                    cityRv.setAdapter(areaAdapter);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first event of a back press; returning true stops the default back
        // action, so the hardware key steps through levels the same way the on-screen back button
        // does.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (asPage == 1 || asPage == 0) {
                finish();
            } else if (asPage == 2) {
                lLGps.setVisibility(View.VISIBLE);
                asPage--;
                cityRv.setAdapter(provinceAdapter);
            } else if (asPage == 3) {
                asPage--;
                cityRv.setAdapter(cityAdapter);
            } else if (asPage == 4) {
                asPage--;
                cityRv.setAdapter(areaAdapter);
            }
            return true;
        }
        return false;
    }

    @Override
    protected int initLayoutid() {
        return R.layout.activity_choose_location;
    }
}
