/*
 * Shows one in-delivery order, lets the driver navigate to its destination from the current
 * position, and confirms delivery through a scan screen. The order comes from the launching Intent
 * and is re-fetched from the server when an order id is also passed; refreshView redraws the
 * fields from whichever bean is current. A continuous location client supplies the route's start
 * point and enables the navigation button once a fix arrives while logged in. A successful scan
 * result closes the page.
 */
package com.app.niudaojiadriver.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.niudaojiadriver.AppContext;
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
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 送货中订单详情页
 */
public class SongHuoOrderDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_huozhu_name)
    private TextView tvHuoZhuName; // 用户名

    @ViewInject(R.id.tv_time_content)
    private TextView tvTrucDate; // 用车时间

    @ViewInject(R.id.tv_end)
    private TextView tvEnd; // 末点

    @ViewInject(R.id.tv_start)
    private TextView tvStart; // 起点

    @ViewInject(R.id.tv_distance_content)
    private TextView tvDistance; // 距离

    @ViewInject(R.id.tv_huowu_type_content)
    private TextView tvType; // 货物类型

    @ViewInject(R.id.tv_weight_volume_content)
    private TextView tvWeight; // 货物体积/重量

    @ViewInject(R.id.tv_remark_content)
    private TextView tvRemark; // 备注

    @ViewInject(R.id.iv_remark)
    private ImageView ivRemark; // 货物图片

    @ViewInject(R.id.tv_yunfei_content)
    private TextView tvYunFei; // 运费

    @ViewInject(R.id.tv_qiangdan_content)
    private TextView tvQiangDanTime; // 抢单时间

    @ViewInject(R.id.tv_quhuo_content)
    private TextView tvQuHuoTime; // 取货时间

    @ViewInject(R.id.tv_shouhuo_content)
    private TextView tvSongDaTime; // 送达时间

    @ViewInject(R.id.tv_yundanno_content)
    private TextView tvYunDanNo; // 运单编号

    @ViewInject(R.id.tv_pay_content)
    private TextView tvQianShouTime; // 签收时间

    /**
     * Used only for the vehicle-use time (getTruckDate).
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Same pattern as sdf; used for the grab, pickup, delivery and sign-off timestamps.
     */
    private SimpleDateFormat sdfDetail = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Intent extra holding a serialized OrderBean, shown at once without a network call.
     */
    public static final String KEY_DATA = "key_SongHuoOrderDetailActivity_data";

    /**
     * Intent extra holding an order id; when non-empty, getData requests the order from the
     * server.
     */
    public static final String KEY_ID = "key_SongHuoOrderDetailActivity_id";

    // 订单信息
    private OrderBean bean;

    /**
     * Order id read from KEY_ID; null or empty means no server fetch.
     */
    private String id;

    // 导航按钮
    @ViewInject(R.id.btn_songhuo)
    private Button btnSongHuo;

    // 联系货主
    @ViewInject(R.id.btn_contact)
    private Button btnContact;

    // 送达
    @ViewInject(R.id.btn_songda)
    private Button btnSongDa;

    // 起点经纬度
    private LatLng startPoint;

    // 末点经纬度
    private LatLng endPoint;

    // 货主相关信息
    @ViewInject(R.id.rl_huozhu)
    private RelativeLayout rlHuoZhu;

    // 定位相关
    public LocationClient mLocationClient = null;

    /**
     * Registered with mLocationClient in startLocation; it supplies startPoint and enables
     * btnSongHuo.
     */
    public MyLocationListener myListener = new MyLocationListener();

    // 扫码签收的请求码
    public static int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before getData so listeners and the disabled navigation button exist
        // first. refreshView at the end draws the Intent bean at once; the server reply, if any,
        // calls refreshView again later.
        super.onCreate(savedInstanceState);
        addBack(R.id.rl_back);
        initView();
        getData();
        startLocation();
        refreshView();
    }

    /**
     * 获取定位
     */
    private void startLocation() {
        // 定位的初始化
        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        // Registration must precede start() so no fix is missed.
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);// 高精度
        option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系，
        // A 1000 ms span makes location continuous, so onReceiveLocation runs about every second
        // until stop() is called.
        int span = 1000;
        option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);// 可选，默认false,设置是否使用gps
        option.setLocationNotify(false);// 可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation
                                               // .getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation
                                              // .getPoiList里得到
        option.setIgnoreKillProcess(false);// 可选，默认true，定位SDK内部是一个SERVICE
                                           // ，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
        // Results arrive asynchronously. The client is stopped on the first fix when logged out,
        // otherwise only in onDestroy.
        mLocationClient.start();
    }

    /**
     * 获取页面显示数据
     */
    private void getData() {
        // May be null when the extra is absent; refreshView then does nothing until the server
        // reply sets bean.
        bean = (OrderBean) getIntent().getSerializableExtra(KEY_DATA);
        id = getIntent().getStringExtra(KEY_ID);
        if (!TextUtils.isEmpty(id)) {
            EventBus eventBus = new EventBus(this);
            eventBus.setListener(new EventListener() {
                @Override
                public void onEventRunEnd(Event event) {
                    // On failure the Intent bean stays on screen and the error is shown by
                    // showException.
                    if (event.isSuccess()) {
                        OrderBean tmpBean = (OrderBean) event
                                .getReturnParamAtIndex(0);
                        // A null payload keeps the current bean and skips the redraw.
                        if (tmpBean != null) {
                            bean = tmpBean;
                            refreshView();
                        }
                    } else {
                        CommonUtil.showException(event);
                    }
                }
            });
            // Fetches the order by id; the answer arrives in onEventRunEnd above.
            eventBus.pushEvent(EventCode.HTTP_GETDRIVERORDERBYID, id);
        }
    }

    /**
     * 刷新界面数据
     */
    private void refreshView() {
        // Everything below reads bean, so a null bean leaves the layout untouched.
        if (bean != null) {
            // Destination coordinates arrive as strings and are parsed to doubles. endPoint is
            // needed, together with startPoint from the location listener, before navigation can
            // start.
            endPoint = new LatLng(Double.valueOf(bean.getToLat()),
                    Double.valueOf(bean.getToLng()));

            tvHuoZhuName.setText(bean.getNickName());

            // getTruckDate holds epoch milliseconds as a string, converted through Long to a Date.
            tvTrucDate.setText(sdf.format(new Date(Long.valueOf(bean
                    .getTruckDate()))));
            
            String start = bean.getFromProvinceValue() + bean.getFromCityValue()+ bean.getFromAddressValue();
            tvStart.setText(start);
            String end = bean.getToProvinceValue() + bean.getToCityValue()
                    + bean.getToAddressValue();
            tvEnd.setText(end);

            // The raw distance is formatted by CommonUtil.dealDistance before display.
            tvDistance.setText(CommonUtil
                    .dealDistance(bean.getFromToDistance()));

            tvType.setText(bean.getGoodsTypeValue());

            tvWeight.setText(bean.getWeight());

            tvRemark.setText(bean.getDescription());
            
            // 运费
            tvYunFei.setText(bean.getOffer() + "元");

            // 订单编号
            tvYunDanNo.setText(bean.getOrderNo());

            // 抢单时间
            if (!TextUtils.isEmpty(bean.getCreateDate())
                    && !"null".equals(bean.getCreateDate())) {
                // Each timestamp is set only when it is non-empty and not the literal text "null".
                // Otherwise the view keeps its earlier text.
                tvQiangDanTime.setText(sdfDetail.format(new Date(Long
                        .valueOf(bean.getCreateDate()))));
            }

            // 取货时间
            if (!TextUtils.isEmpty(bean.getTakeDate())
                    && !"null".equals(bean.getTakeDate())) {
                tvQuHuoTime.setText(sdfDetail.format(new Date(Long.valueOf(bean
                        .getTakeDate()))));
            }

            // 送达时间
            if (!TextUtils.isEmpty(bean.getArriveDate())
                    && !"null".equals(bean.getArriveDate())) {
                tvSongDaTime.setText(sdfDetail.format(new Date(Long
                        .valueOf(bean.getArriveDate()))));
            }

            // 签收时间
            if (!TextUtils.isEmpty(bean.getSignDate())
                    && !"null".equals(bean.getSignDate())) {
                tvQianShouTime.setText(sdfDetail.format(new Date(Long
                        .valueOf(bean.getSignDate()))));
            }

            // Loads the goods photo into ivRemark. A tap opens the full-size viewer only when a
            // URL exists.
            ImageLoaderUtil.display(bean.getGoodsUrl(), ivRemark);

            // Rebound on every refresh. The handler reads bean when clicked, so it always uses the
            // latest order.
            ivRemark.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.getGoodsUrl())) {
                        Intent intent = new Intent(SongHuoOrderDetailActivity.this,
                                ImagePagerActivity.class);
                        intent.putExtra("image_url",
                                bean.getGoodsUrl());
                        startActivity(intent);
                    } else {
                        CommonUtil.showToast("无效图片");
                    }
                }
            });
        }
    }

    /**
     * 获取页面控件并设置相关监听
     */
    private void initView() {
        // Stays disabled until the first location fix while logged in enables it and sets its text
        // and background.
        btnSongHuo.setEnabled(false);
        btnSongHuo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // All three values are needed to build the route. startPoint is set only by the
                // location listener.
                if (bean != null && startPoint != null && endPoint != null) {
                    // The start is labelled as the driver's position, and the end uses the
                    // destination province, city and address.
                    RouteParaOption para = new RouteParaOption()
                            .startPoint(startPoint).startName("我的位置")
                            .endPoint(endPoint)
                            .endName(bean.getToProvinceValue()+bean.getToCityValue()+bean.getToAddressValue());

                    try {
                        // Web routes are enabled before the route is opened. If the SDK throws
                        // BaiduMapAppNotSupportNaviException, showDialog offers to install the map
                        // app.
                        BaiduMapRoutePlan.setSupportWebRoute(true);
                        BaiduMapRoutePlan.openBaiduMapDrivingRoute(para,
                                SongHuoOrderDetailActivity.this);
                    } catch (BaiduMapAppNotSupportNaviException e) {
                        e.printStackTrace();
                        showDialog();
                    }
                } else {
                    CommonUtil.showToast("定位数据有误");
                }
            }
        });

        // 点击查看货主详情页面
        rlHuoZhu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // bean is null until the order arrives when the page was opened with an id only.
                if (bean != null && !TextUtils.isEmpty(bean.getCargoId())) {
                    Intent intent = new Intent(SongHuoOrderDetailActivity.this,
                            HuoZhuDetailActivity.class);
                    intent.putExtra("huozhu_userid",
                            bean.getCargoId());
                    startActivity(intent);
                }

            }
        });

        // 联系货主
        btnContact.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens without a loaded order or a non-empty cargo username, which is
                // handed to CallDialog.
                if (bean != null && !TextUtils.isEmpty(bean.getCargoUsername())) {
                    new CallDialog(SongHuoOrderDetailActivity.this, bean
                            .getCargoUsername()).show();
                }
            }
        });

        // 送达
        btnSongDa.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SongHuoOrderDetailActivity.this,
                        CaptureActivity.class);
                // The scan result returns to onActivityResult under REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; only the result extra decides the outcome.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                // A missing extra defaults to CODE_QUHUO_FAILURE, so only an explicit success
                // value finishes the page.
                int status = data.getIntExtra(
                        "key_CaptureActivity_result",
                        AppContext.CODE_QUHUO_FAILURE);
                if (status == AppContext.CODE_QUHUO_SUCCESS) {
                    CommonUtil.showToast("验证成功");
                    // Closing the page after a successful check ends this order's detail view.
                    finish();
                } else {
                    CommonUtil.showToast("验证失败");
                }
            } else {
                CommonUtil.showToast("验证失败");
            }
        }
    }

    /**
     * 定位SDK监听函数
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Each fix is saved to shared preferences under the keys latitude, longtitude,
                // city and province, whether or not the user is logged in.
                PreManager.putString(MyApplication.instance
                        .getApplicationContext(), "latitude",
                        location.getLatitude() + "");
                PreManager.putString(MyApplication.instance
                        .getApplicationContext(), "longtitude",
                        location.getLongitude() + "");

                PreManager.putString(MyApplication.instance
                        .getApplicationContext(), "city", location.getCity());

                PreManager.putString(MyApplication.instance
                        .getApplicationContext(), "province",
                        location.getProvince());

                // When logged out, updates stop after this first stored fix. When logged in, every
                // fix moves startPoint and re-enables and restyles the button.
                if (!PreManager
                        .getIsLogin(getApplicationContext())) {
                    mLocationClient.stop();
                } else {
                    startPoint = new LatLng(location.getLatitude(), location
                            .getLongitude());
                    btnSongHuo.setEnabled(true);
                    btnSongHuo.setText("导航卸货");
                    btnSongHuo.setBackgroundResource(R.drawable.shape_btn_login);
                }
            }
        }
    }

    /**
     * Shown when the map client cannot open the driving route. Confirm calls
     * OpenClientUtil.getLatestBaiduMapApp, and cancel only dismisses.
     */
    public void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OpenClientUtil.getLatestBaiduMapApp(SongHuoOrderDetailActivity.this);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // Stops the once-per-second updates so the location client no longer calls back into this
        // finished activity.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

}
