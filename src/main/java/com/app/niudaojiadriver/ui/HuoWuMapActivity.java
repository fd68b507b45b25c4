/*
 * Shows goods origins as markers on a Baidu map around the driver's first location fix, and opens
 * a goods detail page from a marker's info window. onCreate adds the back button and map view,
 * then initView wires marker and map clicks and calls initMap. initMap starts location updates and
 * a map-status listener. The first fix places the driver's own marker and centers the map, and
 * each map status change sends the visible bounds as a goods query through EventBus. The reply is
 * merged into goodsList and markerList, and onMarkerClick looks a marker's stored id up in
 * goodsList to build its window.
 */
package com.app.niudaojiadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.niudaojiadriver.MapBaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.AuthStatus;
import com.app.niudaojiadriver.bean.GoodsBean;
import com.app.niudaojiadriver.map.MyLocationListener;
import com.app.niudaojiadriver.map.MyLocationUpdateListener;
import com.app.niudaojiadriver.map.MyMapStatusChangeListener;
import com.app.niudaojiadriver.map.MyMapStatusUpdateListener;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.ImageLoaderUtil;
import com.app.niudaojiadriver.widgt.RoundImageView;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class HuoWuMapActivity extends MapBaseActivity {

    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    /**
     * Registered with the location client in initMap, it forwards each fix to the update callback
     * set there.
     */
    public MyLocationListener myListener = new MyLocationListener();
    /**
     * Set as the map's status-change listener, so every status change it reports triggers a new
     * goods request for the visible bounds.
     */
    public MyMapStatusChangeListener myChangeListener = new MyMapStatusChangeListener();
    /**
     * Markers of the goods currently kept, one added per goods added to goodsList; the driver's
     * own marker is not in this list.
     */
    private List<Marker> markerList = new ArrayList<Marker>();
    /**
     * Goods currently shown on the map, at most one per origin coordinate text.
     */
    private List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
    /**
     * Only the first non-null fix is used; later fixes pass the check and do nothing, so the
     * own-position marker does not follow the driver.
     */
    boolean isFirstLoc = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addBack(R.id.rl_back);
        // initView calls mMapView.getMap(), so it runs only after the map view has been added
        // here.
        addMapView(R.id.mapview);
        initView();
    }

    private void initView() {
        mBaiduMap = mMapView.getMap();
        initMap(mBaiduMap);
        // Marker taps go to this activity's onMarkerClick override.
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng point) {
                // Tapping empty map closes any open goods window; onMapPoiClick returns false so
                // POI taps are left unhandled.
                mBaiduMap.hideInfoWindow();
            }
        });
    }

    private void initMap(BaiduMap map) {
        // Works on the mBaiduMap field set in initView just before this call, starting at zoom 14
        // before any location is known.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(14).build()));
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        myListener.setListener(new MyLocationUpdateListener() {

            @Override
            public void update(BDLocation location) {
                // mMapView is set to null in onDestroy, so fixes that arrive after the activity is
                // destroyed are dropped here.
                if (location == null || mMapView == null) {
                    return;
                }
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());

                    initMarkPoint(ll);

                    // newLatLng only moves the center, so the zoom 14 set earlier is kept.
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                }
            }
        });
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // "bd09ll" asks for Baidu's own coordinate system so the fix lines up with the map's
        // markers.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(100);
        mLocClient.setLocOption(option);
        // Started only after the listener is registered and the options are set, so the first fix
        // already reaches update with GPS on.
        mLocClient.start();

        // 移动地图状态监听
        myChangeListener.setListener(new MyMapStatusUpdateListener() {

            @Override
            public void update(MapStatus mapStatus) {
                // The southwest and northeast corners give the minimum and maximum latitude and
                // longitude of the visible area.
                LatLngBounds bounds = mapStatus.bound;
                LatLng minLatLng = bounds.southwest;
                LatLng maxLatLng = bounds.northeast;
                // Each status change gets its own EventBus and listener, so each change sends its
                // own request.
                EventBus eventBus = new EventBus(HuoWuMapActivity.this);
                eventBus.setListener(new EventListener() {

                    @Override
                    public void onEventRunEnd(Event event) {
                        if (event.isSuccess()) {
                            // The first return parameter is cast unchecked to a list of GoodsBean.
                            List<GoodsBean> list = (List<GoodsBean>) event
                                    .getReturnParamAtIndex(0);
                            // A null list leaves the map as it is, but an empty list passes this
                            // check and removes every kept goods and marker in the second pass.
                            if (list != null) {
                                // Goods are keyed by origin coordinate text, not by id. A second
                                // goods at the same fromLat/fromLng as one already kept gets no
                                // marker and is not added to goodsList. getFromLat and getFromLng
                                // must be non-null.
                                boolean exits = false;
                                for (GoodsBean bean : list) {
                                    exits = false;
                                    for (GoodsBean db : goodsList) {
                                        // Matching is by String.equals on the coordinate text, so
                                        // "30.10" and "30.1" count as different origins and each
                                        // gets a marker.
                                        if ((bean.getFromLat()
                                                .equals(db.getFromLat()))
                                                && (bean.getFromLng()
                                                        .equals(db.getFromLng()))) {
                                            exits = true;
                                            break;
                                        } else {
                                            continue;
                                        }
                                    }
                                    if (!exits) {
                                        goodsList.add(bean);
                                        // Double.valueOf throws NumberFormatException if the
                                        // coordinate text is not a number, which stops the merge
                                        // at that bean.
                                        markerList
                                                .add(initCarMarkPoint(new LatLng(
                                                        Double.valueOf(bean
                                                                .getFromLat()),
                                                        Double.valueOf(bean
                                                                .getFromLng())),
                                                        bean));
                                    }
                                }
                                // Example: goodsList holds D at (29, 119); the reply has A at
                                // (30.1, 120.2), B at the same text as A, and C at (31.0, 121.0).
                                // A is added, B is skipped, C is added; D is not in the reply, so
                                // D and its marker go, leaving A and C.
                                List<GoodsBean> tmpList = new ArrayList<GoodsBean>();
                                List<Marker> tmpMarkerList = new ArrayList<Marker>();
                                // Goods in goodsList whose origin is not in the new response are
                                // dropped. They and their markers are gathered into tmp lists and
                                // removed only after the loops, because removing from goodsList
                                // or markerList while iterating them would throw
                                // ConcurrentModificationException.
                                boolean cunzai = false;
                                // goodsList now includes the beans just added; each matches itself
                                // in the reply, so none of them is dropped here.
                                for (GoodsBean bean : goodsList) {
                                    cunzai = false;
                                    for (GoodsBean db : list) {
                                        if ((bean.getFromLat()
                                                .equals(db.getFromLat()))
                                                && (bean.getFromLng()
                                                        .equals(db.getFromLng()))) {
                                            cunzai = true;
                                            break;
                                        } else {
                                            continue;
                                        }
                                    }
                                    if (!cunzai) {
                                        tmpList.add(bean);
                                        for (Marker mk : markerList) {
                                            // A marker is matched by comparing its position with
                                            // the bean's coordinate text parsed the same way as
                                            // when the marker was made.
                                            if (Double.valueOf(bean.getFromLat()) == mk
                                                    .getPosition().latitude
                                                    && Double.valueOf(bean.getFromLng()) == mk
                                                            .getPosition().longitude) {
                                                // The overlay leaves the map at once, while its
                                                // entry in markerList is removed only after the
                                                // loops.
                                                mk.remove();
                                                tmpMarkerList.add(mk);
                                            }
                                        }
                                    }
                                }
                                for (GoodsBean db : tmpList) {
                                    // tmpList holds the same objects that were taken from
                                    // goodsList, and the contains check skips any entry that is
                                    // already gone.
                                    if (goodsList.contains(db)) {
                                        goodsList.remove(db);
                                    }
                                }
                                for (Marker mk : tmpMarkerList) {
                                    if (markerList.contains(mk)) {
                                        markerList.remove(mk);
                                    }
                                }
                            }
                        } else {
                            // On failure the error is shown through CommonUtil and both lists are
                            // left unchanged.
                            CommonUtil.showException(event);
                        }
                    }
                });

                // Bounds go as strings in the order min longitude, max longitude, min latitude,
                // max latitude, which the HTTP_GETMAPGOODS handler reads by position.
                eventBus.pushEvent(EventCode.HTTP_GETMAPGOODS,
                        minLatLng.longitude + "", maxLatLng.longitude + "",
                        minLatLng.latitude + "", maxLatLng.latitude + "");
            }
        });
        // Registered after its callback is set, so the first status change it reports already has
        // a handler.
        mBaiduMap.setOnMapStatusChangeListener(myChangeListener);
    }

    /**
     * 初始化货源的地图点
     */
    private Marker initCarMarkPoint(LatLng point, GoodsBean bean) {
        // Every goods marker uses the same icon, so goods cannot be told apart on the map until
        // tapped.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_huomap);
        OverlayOptions option = new MarkerOptions().position(point).icon(
                bitmap);
        // The marker is returned so the caller can store it in markerList and remove it later when
        // its goods drops out.
        Marker marker = (Marker) mBaiduMap.addOverlay(option);
        Bundle mBundle = new Bundle();
        // The "marker" extra holds the goods id, which onMarkerClick uses to find the bean in
        // goodsList.
        mBundle.putString("marker", bean.getId());
        marker.setExtraInfo(mBundle);
        return marker;
    }

    /**
     * 初始化自己所在点
     */
    private void initMarkPoint(LatLng point) {
        // The own-position marker is not stored in any list, so the merge in initMap never removes
        // it.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_location);
        OverlayOptions option = new MarkerOptions().position(point).icon(
                bitmap);
        Marker marker = (Marker) mBaiduMap.addOverlay(option);
        Bundle mBundle = new Bundle();
        // The own-position marker stores "1". It shows a window only if some goods in goodsList
        // has id "1"; otherwise the click goes to super.
        mBundle.putString("marker", "1");
        marker.setExtraInfo(mBundle);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle mBundle = marker.getExtraInfo();
        // Every marker added here carries a bundle with a "marker" string; a null or empty value
        // leads to the toast and the base class.
        String id = mBundle.getString("marker");
        if (id != null && !TextUtils.isEmpty(id)) {
            GoodsBean bean = null;
            // Linear search by id in goodsList; if two kept goods share an id, the first one wins.
            for (GoodsBean db : goodsList) {
                if (id.equals(db.getId())) {
                    bean = db;
                    break;
                } else {
                    continue;
                }
            }
            // A marker whose goods was already dropped from goodsList is handed to the base
            // class.
            if (bean == null) {
                return super.onMarkerClick(marker);
            }

            // Inflated without a parent because the view is handed to an InfoWindow rather than
            // attached to a layout.
            View view = LayoutInflater.from(this).inflate(
                    R.layout.popupwindow_markpoint_infowindow, null);
            RoundImageView ivHead = (RoundImageView) view.findViewById(R.id.iv_head);
            TextView tvName = (TextView) view
                    .findViewById(R.id.tv_adapter_name);
            ImageView ivSM = (ImageView) view.findViewById(R.id.iv_cert1);
            ImageView ivChe = (ImageView) view.findViewById(R.id.iv_cert2);
            TextView tvHuoWuType = (TextView) view
                    .findViewById(R.id.tv_adapter_type);
            TextView tvHuoWuWeight = (TextView) view
                    .findViewById(R.id.tv_adapter_weight);
            TextView tvDistance = (TextView) view
                    .findViewById(R.id.tv_adapter_distance);

            tvName.setText(TextUtils.isEmpty(bean.getNickname()) ? "" : bean
                    .getNickname());
            tvHuoWuType.setText(TextUtils.isEmpty(bean
                    .getGoodsTypeValue() + "") ? "" : bean.getGoodsTypeValue());
            if (!TextUtils.isEmpty(bean.getWeight())) {
                // The weight gets the ton suffix only when present; an empty weight keeps whatever
                // text the layout gives.
                tvHuoWuWeight.setText(bean.getWeight()
                        + "吨");
            }
            tvDistance.setText(CommonUtil.dealDistance(bean.getFromToDistance()));
            // equals is called on the constant's status, so a null auth status simply hides the
            // badge; the second badge below follows the same rule.
            if (AuthStatus.TONGGUO.getStatus().equals(
                    bean.getNameauthstatus())) {
                ivSM.setVisibility(View.VISIBLE);
            } else {
                ivSM.setVisibility(View.GONE);
            }
            if (AuthStatus.TONGGUO.getStatus().equals(
                    bean.getBusinessauthstatus())) {
                ivChe.setVisibility(View.VISIBLE);
            } else {
                ivChe.setVisibility(View.GONE);
            }
            // Image priority is the goods picture, then the owner portrait; if both are empty
            // nothing is loaded and the layout's own image stays.
            if (TextUtils.isEmpty(bean.getGoodsUrl())) {
                if (!TextUtils.isEmpty(bean.getPortraiturl())) {
                    ImageLoaderUtil.diaPlayNormal(bean.getPortraiturl(),
                            ivHead, R.drawable.icon_car_head, null);
                }
            } else {
                ImageLoaderUtil.diaPlayNormal(bean.getGoodsUrl(),
                        ivHead, R.drawable.icon_car_head, null);
            }

            // The id is copied into a final local so the click listener opens the goods that was
            // tapped, even after goodsList changes.
            final String goodId = bean.getId();
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HuoWuMapActivity.this,
                            HuoWuDetailActivity.class);
                    intent.putExtra("huowudetail_id", goodId);
                    startActivity(intent);
                }
            });
            // The y offset of -60 lifts the window above the marker point so it does not cover the
            // icon.
            InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(),
                    -60);
            mBaiduMap.showInfoWindow(mInfoWindow);
            // Returning true consumes the tap so the base class does not also handle this marker.
            return true;
        } else {
            showToast("未认证货源");
        }
        return super.onMarkerClick(marker);
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // The location client is stopped first so no further fixes arrive while the map view is
        // being cleared.
        mMapView.removeAllViews();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // The base onDestroy runs while mMapView is still set; nulling it afterwards makes late
        // location callbacks return early at the null check in update.
        super.onDestroy();
        mMapView = null;
    }

}
