/*
 * Shows one in-progress order to the driver and offers navigation from the driver's current
 * position to the order's pickup point. The order arrives as a serialized extra. When an id extra
 * is also given, it is replaced by a copy fetched from the server, and refreshView fills the views
 * from whichever bean is current. A Baidu location client runs from onCreate until onDestroy. Each
 * fix is saved to preferences and, for a logged-in driver, becomes the route start and enables the
 * navigation button. Click handlers read the bean and the points at click time, so they see later
 * updates.
 */
package com.app.niudaojiadriver.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.MyApplication;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.OrderBean;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.ImageLoaderUtil;
import com.app.niudaojiadriver.utils.PreManager;
import com.app.niudaojiadriver.widgt.dialog.CallDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工作中订单详情界面
 */
public class WorkingOrderDetailActivity extends BaseActivity{

    @ViewInject(R.id.btn_zhuanghuo)
    private Button btnZhuangHuo;
    @ViewInject(R.id.btn_contact)
    private Button btnContact;

    @ViewInject(R.id.tv_huozhu_name)
    private TextView tvHuoZhuName;
    @ViewInject(R.id.tv_time_content)
    private TextView tvTrucDate;
    @ViewInject(R.id.tv_start)
    private TextView tvStart;
    @ViewInject(R.id.tv_end)
    private TextView tvEnd;
    @ViewInject(R.id.tv_distance_content)
    private TextView tvDistance;
    @ViewInject(R.id.tv_huowu_type_content)
    private TextView tvType;
    @ViewInject(R.id.tv_weight_volume_content)
    private TextView tvWeight;
    @ViewInject(R.id.iv_remark)
    private ImageView ivRemark;
    @ViewInject(R.id.tv_remark_content)
    private TextView tvRemark;
    @ViewInject(R.id.tv_needcartype_content)
    private TextView tvNeedCarType;
    @ViewInject(R.id.tv_yunfei_content)
    private TextView tvYunFei;
    @ViewInject(R.id.tv_yundanno_content)
    private TextView tvYunDanNo;
    @ViewInject(R.id.tv_qiangdan_content)
    private TextView tvQiangDanTime;
    @ViewInject(R.id.tv_quhuo_content)
    private TextView tvQuHuoTime;
    @ViewInject(R.id.tv_shouhuo_content)
    private TextView tvSongDaTime;
    @ViewInject(R.id.tv_pay_content)
    private TextView tvQianShouTime;
    @ViewInject(R.id.rl_scan)
    private RelativeLayout rlScan;
    @ViewInject(R.id.rl_huozhu)
    private RelativeLayout rlHuoZhu;

    //服务器参数
    private OrderBean bean;
    /**
     * Extra holding a Serializable OrderBean that is shown at once; it may be absent, which leaves
     * bean null until a fetch succeeds.
     */
    public static final String KEY_DATA = "key_WorkingOrderDetailActivity_data";
    /**
     * Extra holding an order id; when it is non-empty it triggers a server fetch whose result
     * replaces the bean from KEY_DATA.
     */
    public static final String KEY_ORDERBEAN_ID = "key_workingorderdetail_id";
    private String id;

    /**
     * Formats the truck date; the bean's date strings are read as epoch milliseconds, so they
     * appear in the device's time zone.
     */
    private SimpleDateFormat sdf =  new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
    /**
     * Same pattern as sdf, used for the four order-progress timestamps.
     */
    private SimpleDateFormat sdfDetail =  new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

    /**
     * Created in startLoaction and stopped either in onDestroy or by the listener once the driver
     * is found to be logged out.
     */
    public LocationClient mLocationClient = null;
    public MyLocationListener myListener = new MyLocationListener();
    /**
     * The driver's latest fix, null until the first location callback for a logged-in driver;
     * navigation is refused while it is null.
     */
    private LatLng startPoint;
    /**
     * Pickup coordinates taken from the bean's from-lat/lng and used as the route destination;
     * null until refreshView runs with a bean.
     */
    private LatLng endPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBack(R.id.rl_back);
        // Listeners are attached before any data exists, and each one checks bean and the points
        // when clicked; the navigation button stays disabled until a fix arrives.
        initView();
        getData();
        startLoaction();
        // Shows the intent's bean immediately; a fetched bean calls refreshView again later and
        // overwrites these views.
        refreshView();
    }

    private void getData() {
        // May be null when the caller passes only an id.
        bean =(OrderBean) getIntent().getSerializableExtra(KEY_DATA);
        id  = getIntent().getStringExtra(KEY_ORDERBEAN_ID);
        // Without an id no request is made, so the screen relies entirely on the KEY_DATA bean.
        if(!TextUtils.isEmpty(id)){
            EventBus eventBus = new EventBus(this);
            eventBus.setListener(new EventListener() {
                @Override
                public void onEventRunEnd(Event event) {
                    if(event.isSuccess()){
                        OrderBean tmpBean = (OrderBean)event.getReturnParamAtIndex(0);
                        // A successful reply with no bean keeps the current one instead of
                        // blanking the screen.
                        if(tmpBean != null){
                            bean = tmpBean;
                            refreshView();
                        }
                    }else{
                        // On failure the bean already shown stays on screen.
                        CommonUtil.showException(event);
                    }
                }
            });
            eventBus.pushEvent(EventCode.HTTP_GETDRIVERORDERBYID,id);
        }

    }

    private void refreshView() {
        if(bean != null){
            // fromLat and fromLng must be numeric strings, because Double.valueOf throws
            // otherwise; this pickup point is the navigation destination.
            endPoint = new LatLng(Double.valueOf(bean.getFromLat()),Double.valueOf(bean.getFromLng()));
            tvHuoZhuName.setText(bean.getNickName());
            // The truck date has no empty check, so it must hold epoch milliseconds as digits.
            tvTrucDate.setText(sdf.format(new Date(Long.valueOf(bean.getTruckDate()))));
            tvStart.setText(bean.getFromCityValue() + bean.getFromAddressValue());
            tvEnd.setText(bean.getToCityValue() + bean.getToAddressValue());
            tvDistance.setText(CommonUtil.dealDistance(bean.getFromToDistance()));
            tvType.setText(bean.getGoodsTypeValue());
            tvWeight.setText(bean.getWeight());
            tvRemark.setText(bean.getDescription());
            tvNeedCarType.setText(bean.getNeedCarTypeValue());
            // Appends the yuan sign to the offered freight, so "300" shows as "300元".
            tvYunFei.setText(bean.getOffer()+ "元");
            tvYunDanNo.setText(bean.getOrderNo());
            // Each progress timestamp is shown only when it is present and is not the literal text
            // "null"; otherwise the view keeps its earlier text, so a refresh never clears a time
            // already shown.
            if(!TextUtils.isEmpty(bean.getCreateDate()) && !"null".equals(bean.getCreateDate())){
                tvQiangDanTime.setText(sdfDetail.format(new Date(Long.valueOf(bean.getCreateDate()))));
            }
            if(!TextUtils.isEmpty(bean.getTakeDate()) && !"null".equals(bean.getTakeDate())){
                tvQuHuoTime.setText(sdfDetail.format(new Date(Long.valueOf(bean.getTakeDate()))));
            }
            if(!TextUtils.isEmpty(bean.getArriveDate()) && !"null".equals(bean.getArriveDate())){
                tvSongDaTime.setText(sdfDetail.format(new Date(Long.valueOf(bean.getArriveDate()))));
            }
            if(!TextUtils.isEmpty(bean.getSignDate()) && !"null".equals(bean.getSignDate())){
                tvQianShouTime.setText(sdfDetail.format(new Date(Long.valueOf(bean.getSignDate()))));
            }
            // The listener is replaced on every refresh and reads the bean field at click time; it
            // opens the current bean's image, or shows a toast when the URL is empty.
            ImageLoaderUtil.display(bean.getGoodsUrl(),ivRemark);
            ivRemark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(bean.getGoodsUrl())){
                        Intent intent = new Intent(WorkingOrderDetailActivity.this,ImagePagerActivity.class);
                        intent.putExtra("image_url",bean.getGoodsUrl());
                        startActivity(intent);
                    }else{
                        CommonUtil.showToast("无效图片");
                    }
                }
            });

        }

    }

    private void startLoaction() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(
                LocationClientOption.LocationMode.Hight_Accuracy
        );//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // The interval is in milliseconds. The Baidu client treats spans under 1000 ms as a single
        // fix, so 1000 is the shortest span that keeps startPoint following the driver.
        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        // From here fixes arrive at MyLocationListener until stop is called.
        mLocationClient.start();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Stays disabled until MyLocationListener receives a fix for a logged-in driver, since
        // there is no route start before that.
        btnZhuangHuo.setEnabled(false);
        btnZhuangHuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // endPoint also needs refreshView to have run with a bean; if any of the three is
                // missing, the location-error toast is shown.
                if(bean != null && startPoint != null && endPoint!= null){
                    RouteParaOption para = new RouteParaOption()
                            .startPoint(startPoint)
                            .startName("我的位置").endPoint(endPoint)
                            .endName(bean.getFromProvinceValue() + bean.getFromCityValue() + bean.getFromAddressValue());
                    try {
                        BaiduMapRoutePlan.setSupportWebRoute(true);
                        // Launches Baidu Map's driving route; when the SDK throws because the map
                        // app cannot handle it, the catch offers to install it.
                        BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, WorkingOrderDetailActivity.this);
                    } catch (BaiduMapAppNotSupportNaviException e) {
                        e.printStackTrace();
                        showDialog();
                    }
                }else{
                    CommonUtil.showToast("定位数据有误");
                }

            }
        });
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when there is no bean or no cargo username.
                if(bean != null && !TextUtils.isEmpty(bean.getCargoUsername())){
                    new CallDialog(WorkingOrderDetailActivity.this,bean.getCargoUsername()).show();
                }
            }
        });
        rlScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored before any bean is loaded.
                if(bean == null){
                    return;
                }
                Intent intent = new Intent(WorkingOrderDetailActivity.this,MyScanActivity.class);
                // takeQrUrl is passed as it is, even when empty.
                intent.putExtra("key_MyScanActivity_url",bean.getTakeQrUrl());
                startActivity(intent);
            }
        });
        rlHuoZhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shipper detail only when the bean carries a cargo id.
                if(bean != null && !TextUtils.isEmpty(bean.getCargoId())){
                    Intent intent = new Intent(WorkingOrderDetailActivity.this,HuoZhuDetailActivity.class);
                    intent.putExtra("huozhu_userid",bean.getCargoId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Asks whether to get Baidu Map; confirming hands off to OpenClientUtil to fetch the latest
     * app, and cancelling just closes the dialog.
     */
    public void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OpenClientUtil.getLatestBaiduMapApp(WorkingOrderDetailActivity.this);
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // Stopping here ends the callbacks that would otherwise keep writing preferences and
        // touching this destroyed screen's button.
        if(mLocationClient != null){
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Receives each fix at the span set in startLoaction.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if(location != null){
                // Saved under the keys latitude, longtitude, city and province before the login
                // check, so a fix received while logged out is still stored.
                PreManager.putString(MyApplication.instance.getApplicationContext(),"latitude",location.getLatitude()+"");
                PreManager.putString(MyApplication.instance.getApplicationContext(),"longtitude",location.getLongitude()+"");
                PreManager.putString(MyApplication.instance.getApplicationContext(),"city",location.getCity());
                PreManager.putString(MyApplication.instance.getApplicationContext(),"province",location.getProvince());
                // For a logged-out driver one fix is saved and then location stops, and the
                // navigation button stays disabled.
                if(!PreManager.getIsLogin(getApplicationContext())){
                    mLocationClient.stop();
                }else{
                    // Each fix moves the route start; the button is re-enabled and restyled on
                    // every fix, which changes nothing after the first one.
                    startPoint = new LatLng(location.getLatitude(),location.getLongitude());
                    btnZhuangHuo.setEnabled(true);
                    btnZhuangHuo.setText("导航取货");
                    btnZhuangHuo.setBackgroundResource(R.drawable.shape_btn_login);
                }
            }
        }
    }
}
