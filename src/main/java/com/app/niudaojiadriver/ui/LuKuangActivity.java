/*
 * Shows a map with the live traffic layer and the device position. A location client pushes fixes
 * to a listener, and only the first fix adds a marker and animates the map to that point; later
 * fixes only replace the stored location. The isFirstLoc flag is the state that separates these
 * two cases. onDestroy stops the client and nulls the map view, which the listener checks to
 * ignore late fixes.
 */
package com.app.niudaojiadriver.ui;

import android.os.Bundle;

import com.app.niudaojiadriver.MapBaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.map.MyLocationListener;
import com.app.niudaojiadriver.map.MyLocationUpdateListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class LuKuangActivity extends MapBaseActivity {
    private BaiduMap mBaiduMap;

    private LocationClient mLocClient;

    public MyLocationListener myListener = new MyLocationListener();

    private BDLocation myLocation;

    /**
     * Cleared on the first usable fix, so exactly one marker is added and the camera moves only
     * once.
     */
    boolean isFirstLoc = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBack(R.id.rl_back);
        addMapView(R.id.mapview);
        initView();
    }

    private void initView() {
        mBaiduMap = mMapView.getMap();
        // Traffic display is what this screen adds over a plain map.
        mBaiduMap.setTrafficEnabled(true);
        // Zoom 14 is set before any fix arrives; the later animation changes only the centre.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        myListener.setListener(new MyLocationUpdateListener() {
            @Override
            public void update(BDLocation location) {
                // Ignores null fixes and any fix that arrives after onDestroy has set mMapView to
                // null.
                if (null == location || null == mMapView) {
                    return;
                }
                myLocation = location;
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    // 这是首次定位时在地图上添加一个标注
                    initMarkPoint(ll);
                    // 将地图移动到这个标注
                    MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(statusUpdate);
                }
            }
        });
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is the Baidu map coordinate type, so the fix can be turned into a LatLng and
        // placed without conversion.
        option.setCoorType("bd09ll");
        // A non-zero scan span asks the client for repeated fixes instead of a single one.
        option.setScanSpan(100);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void initMarkPoint(LatLng point) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_location);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        Marker marker = (Marker) (mBaiduMap.addOverlay(option));
        Bundle mBundle = new Bundle();
        // Tags the marker through its extra bundle under the key "marker".
        mBundle.putString("marker", "1");
        marker.setExtraInfo(mBundle);//绑定信息
    }

    @Override
    protected void onDestroy() {
        // The client is stopped first so no new fixes are delivered; mMapView is nulled after
        // super.onDestroy so any late callback returns at the null check.
        mLocClient.stop();
        mMapView.removeAllViews();
        mBaiduMap.setMyLocationEnabled(false);
        super.onDestroy();
        mMapView = null;
    }

}
