/*
 * Shows a paged, pull-to-refresh list of cargo offers filtered by start and end province and city,
 * and lets a driver open an offer or grab it. The filter choices come from two CityPopupWindow
 * instances, seeded from saved location preferences, and are held in four DictionaryBean fields
 * whose ids go into every HTTP_GETALLGOODS request. refreshData fetches page 1 and replaces the
 * list. loadData is reached through load when the list is scrolled to its footer, and it appends
 * whatever page the counter points at. The isRefreshing, isLoading and isOver flags, the page
 * counter and the shared orderList tie these two paths together, and a header view collapsed by
 * negative padding serves as the empty-state view.
 */
package com.app.niudaojiadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.adapter.HuoWuListAdapter;
import com.app.niudaojiadriver.adapter.SetBaseAdapter;
import com.app.niudaojiadriver.bean.AuthStatus;
import com.app.niudaojiadriver.bean.DictionaryBean;
import com.app.niudaojiadriver.bean.DictionaryListener;
import com.app.niudaojiadriver.bean.DriverBean;
import com.app.niudaojiadriver.bean.HuoWuBean;
import com.app.niudaojiadriver.bean.UserBean;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.PreManager;
import com.app.niudaojiadriver.widgt.dialog.BaseDialog;
import com.app.niudaojiadriver.widgt.dialog.CityPopupWindow;
import com.app.niudaojiadriver.widgt.dialog.QiangDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ListView holds the empty view as a header at position 0, then the offer rows, then a footer
 * that shows either loading or no-more text.
 */
public class HuoWuListActivity extends BaseActivity {
    @ViewInject(R.id.ll_start)
    private LinearLayout llStart;
    @ViewInject(R.id.ll_end)
    private LinearLayout llEnd;
    @ViewInject(R.id.rl_title)
    private RelativeLayout rlTitle;
    @ViewInject(R.id.rl_map)
    private RelativeLayout rlMap;
    @ViewInject(R.id.iv_exchange)
    private ImageView ivChange;
    @ViewInject(R.id.lv_huoyuanlist)
    private ListView mListView;
    @ViewInject(R.id.srl_huoyuanlist)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.tv_start_province)
    private TextView tvStartProvince;
    @ViewInject(R.id.tv_start_city)
    private TextView tvStartCity;
    @ViewInject(R.id.tv_end_province)
    private TextView tvEndProvince;
    @ViewInject(R.id.tv_end_city)
    private TextView tvEndCity;
    private CityPopupWindow startCityPopupWindow;
    private CityPopupWindow endCityPopupWindow;
    private QiangDialog qiangDialog;
    private View emptyViewView;
    private View listViewFooterView;
    private HuoWuListAdapter adapter;
    /**
     * Backing list shared with the adapter. refreshData replaces its content and loadData appends
     * to it, and each then calls notifyDataSetChanged so the ListView redraws.
     */
    private List<HuoWuBean> orderList = new ArrayList<HuoWuBean>();
    private TextView noMoreText;
    private TextView loadingText;
    /**
     * Rows requested per call. A response with fewer rows than this marks the last page.
     */
    private int pageSize = 10;
    /**
     * Number of the next page loadData will request. refreshData resets it to 1 and bumps it to 2
     * once page 1 arrives, and each appended page adds one more, so after two scroll loads it is
     * 4.
     */
    private int page = 1;
    /**
     * Set while an appending request is in flight. loadData's callback clears it on both success
     * and failure.
     */
    private boolean isLoading = false;
    /**
     * True once a page returned fewer than pageSize rows, which stops load from asking again;
     * refresh clears it.
     */
    private boolean isOver = false;
    /**
     * Set by refresh and cleared when refreshData's callback runs, whatever the outcome. The
     * initial fetch from initView calls refreshData directly and leaves it false.
     */
    private boolean isRefreshing = false;
    /**
     * isFirst and headHeight let setNoData measure the empty header only once. headHeight then
     * becomes the negative top padding that hides the header.
     */
    private boolean isFirst = true;
    private int headHeight;

    /**
     * Current filter selections. They start as empty beans, are replaced by popup results and
     * swapped in place by the exchange button, and their ids are sent with every list request.
     */
    private DictionaryBean startProviceBean = new DictionaryBean();
    private DictionaryBean startCityeBean = new DictionaryBean();
    private DictionaryBean endProviceBean = new DictionaryBean();
    private DictionaryBean endCityBean = new DictionaryBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBack(R.id.rl_back);
        // 控件初始化
        initData();
        // initData must run first, because the popups and the grab dialog it creates are
        // referenced by the listeners and the adapter set up here.
        initView();
    }

    private void initData() {
        startCityPopupWindow = new CityPopupWindow(this);
        endCityPopupWindow = new CityPopupWindow(this);
        qiangDialog = new QiangDialog(this);
        // The saved province and city read from preferences preset both popups. When either value
        // is empty, the popups are not initialised here.
        String province = PreManager.getString(getApplicationContext(), "province");
        String city = PreManager.getString(getApplicationContext(), "city");
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            // init takes the city before the province.
            startCityPopupWindow.init(city, province);
            endCityPopupWindow.init(city, province);
        }
    }

    private void initView() {
        llStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is set each time the popup opens. It receives the chosen province
                // and city.
                startCityPopupWindow.setListener(new DictionaryListener() {
                    @Override
                    public void update(DictionaryBean bean) {
                    }

                    @Override
                    public void updateCity(DictionaryBean proviceBean, DictionaryBean cityBean) {
                        // A null province or city keeps the previous start selection and labels,
                        // but the list is still refreshed below.
                        if (proviceBean != null && cityBean != null) {
                            startProviceBean = proviceBean;
                            startCityeBean = cityBean;
                            tvStartProvince.setText(startProviceBean.getLookupValue());
                            tvStartCity.setText(startCityeBean.getLookupValue());
                        }
                        refresh();
                    }

                });
                startCityPopupWindow.showAsDropDown(rlTitle, -1, -1);
            }
        });

        llEnd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                endCityPopupWindow.setListener(new DictionaryListener() {
                    @Override
                    public void update(DictionaryBean bean) {

                    }

                    @Override
                    public void updateCity(DictionaryBean proviceBean, DictionaryBean cityBean) {
                        // Same handling as the start filter, applied to the end selection.
                        if (proviceBean != null && cityBean != null) {
                            endProviceBean = proviceBean;
                            endCityBean = cityBean;
                            tvEndProvince.setText(endProviceBean.getLookupValue());
                            tvEndCity.setText(endCityBean.getLookupValue());
                        }
                        refresh();
                    }

                });
                endCityPopupWindow.showAsDropDown(rlTitle, -1, -1);
            }
        });

        rlMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HuoWuListActivity.this, HuoWuMapActivity.class);
                startActivity(intent);
            }
        });

        ivChange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swaps start and end by copying values into the existing beans rather than
                // swapping references. The temporaries hold the old start values while start is
                // overwritten with end.
                DictionaryBean tempProvince = new DictionaryBean();
                DictionaryBean tempCity = new DictionaryBean();
                tempProvince.copy(startProviceBean);
                tempCity.copy(startCityeBean);
                startProviceBean.copy(endProviceBean);
                startCityeBean.copy(endCityBean);
                endProviceBean.copy(tempProvince);
                endCityBean.copy(tempCity);
                // A side whose province or city lookup value is empty after the swap shows 全国 and
                // resets its popup with empty strings; otherwise its labels and popup follow the
                // new selection. For example, swapping a chosen start with an untouched end leaves
                // start showing 全国 and end showing the chosen places.
                if (startProviceBean != null && startCityeBean != null && !TextUtils.isEmpty(startProviceBean.getLookupValue())
                        && !TextUtils.isEmpty(startCityeBean.getLookupValue())) {
                    tvStartProvince.setText(startProviceBean.getLookupValue());
                    tvStartCity.setText(startCityeBean.getLookupValue());
                    startCityPopupWindow.init(startCityeBean.getLookupValue(), startProviceBean.getLookupValue());
                } else {
                    tvStartProvince.setText("全国");
                    tvStartCity.setText("全国");
                    startCityPopupWindow.init("", "");
                }

                if (endProviceBean != null && endCityBean != null && !TextUtils.isEmpty(endProviceBean.getLookupValue())
                        && !TextUtils.isEmpty(endCityBean.getLookupValue())) {
                    tvEndProvince.setText(endProviceBean.getLookupValue());
                    tvEndCity.setText(endCityBean.getLookupValue());
                    endCityPopupWindow.init(endCityBean.getLookupValue(), endProviceBean.getLookupValue());
                } else {
                    tvEndProvince.setText("全国");
                    tvEndCity.setText("全国");
                    endCityPopupWindow.init("", "");
                }
                if (startProviceBean != null || startCityeBean != null || endProviceBean != null || endCityBean != null) {
                    refresh();
                }
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.color_1, R.color.color_1, R.color.color_1, R.color.color_1);
        adapter = new HuoWuListAdapter(this, orderList);
        // Grab flow: a row hands its bean here and the QiangDialog collects a price. The user
        // profile is then fetched, and the grab is sent only when both authentication statuses
        // pass.
        adapter.setListener(new SetBaseAdapter.AdapterListener() {

            @Override
            public void update(Object object) {
                final HuoWuBean bean = (HuoWuBean) object;
                qiangDialog.setListener(new BaseDialog.DialogListener() {

                    @Override
                    public void update(Object object) {
                        // The dialog reports the entered price as a String; the cast fails for any
                        // other type.
                        final String price = (String) object;
                        EventBus eventBus = new EventBus(HuoWuListActivity.this);
                        eventBus.setListener(new EventListener() {

                            @Override
                            public void onEventRunEnd(Event event) {
                                if (event.isSuccess()) {
                                    UserBean user = (UserBean) event.getReturnParamAtIndex(0);
                                    // Both car and name authentication must equal the TONGGUO
                                    // status. Any other value in either field sends the driver to
                                    // MyRengZhengActivity instead of grabbing.
                                    if (AuthStatus.TONGGUO.getStatus().equals(user.getCarAuthStatus())
                                            && AuthStatus.TONGGUO.getStatus().equals(user.getNameAuthStatus())) {
                                        EventBus eventBus = new EventBus(HuoWuListActivity.this);
                                        eventBus.setListener(new EventListener() {
                                            @Override
                                            public void onEventRunEnd(Event event) {
                                                if (event.isSuccess()) {
                                                    showToast("抢单成功");
                                                    // A successful grab closes this list screen.
                                                    finish();
                                                } else {
                                                    CommonUtil.showException(event);
                                                }
                                            }
                                        });
                                        // The grab request carries the offer id and the price from
                                        // the dialog.
                                        eventBus.pushEvent(EventCode.HTTP_GRAB, bean.getId(), price);
                                    } else {
                                        CommonUtil.showToast("请认证");
                                        Intent intent = new Intent(HuoWuListActivity.this, MyRengZhengActivity.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    CommonUtil.showException(event);
                                }

                            }

                        });
                        eventBus.pushEvent(EventCode.HTTP_GETUSERINFO);
                    }
                });
                qiangDialog.show(bean);
            }
        });
        // The footer holds two texts, loading and no-more, which load, refreshData and loadData
        // toggle. The empty view is added as a header so it scrolls with the list.
        listViewFooterView = LayoutInflater.from(this).inflate(R.layout.mode_more, null);
        noMoreText = (TextView) listViewFooterView.findViewById(R.id.no_more);
        loadingText = (TextView) listViewFooterView.findViewById(R.id.load_more);
        emptyViewView = LayoutInflater.from(this).inflate(R.layout.mode_empty, null);
        // The header sits at position 0 and the footer at orderList.size() + 1; the item click
        // handler relies on this layout.
        mListView.addHeaderView(emptyViewView);
        mListView.addFooterView(listViewFooterView);
        // Both start hidden until the first response decides what to show.
        emptyViewView.setVisibility(View.GONE);
        listViewFooterView.setVisibility(View.GONE);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // getCount includes the header and footer. With 10 rows it is 12, so paging
                    // triggers when position 11, the footer, is visible after scrolling stops. The
                    // non-empty check stops paging before the first page has arrived, and whenever
                    // the list is empty.
                    if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1) && orderList.size() != 0) {
                        load();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the empty header and orderList.size() + 1 is the footer. Data rows
                // are offset by one, so position 3 maps to orderList.get(2).
                if (position == 0 || (orderList != null && position == (orderList.size() + 1))) {
                    return;
                }
                HuoWuBean bean = orderList.get(position - 1);
                if (bean != null) {
                    Intent intent = new Intent(HuoWuListActivity.this, HuoWuDetailActivity.class);
                    // The detail screen receives only the offer id, under the huowudetail_id key.
                    intent.putExtra("huowudetail_id", bean.getId());
                    startActivity(intent);
                } else {
                    showToast("无效货源");
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The initial fetch goes straight to refreshData, bypassing refresh and its isRefreshing
        // guard.
        refreshData();
    }

    private void load() {
        // A load never starts while another fetch runs, and no further pages are requested after
        // the end. A refresh in progress also blocks paging, so pages cannot be appended to a list
        // that is about to be cleared.
        if (isRefreshing || isLoading || isOver) {
            return;
        }else{
            isLoading = true;
            // The footer shows the loading text while the next page is fetched.
            listViewFooterView.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            noMoreText.setVisibility(View.GONE);
            isOver = false;
            loadData();
        }

     
    }

    private void refresh() {
        // A pull or filter change made while a page is still loading goes ahead. Requests run one
        // at a time in order, so that page comes back first and loadData drops it.
        if (isRefreshing) {
            return;
        }
        // The footer is hidden for the refresh. refreshData's callback shows it again only when
        // the first page is short.
        listViewFooterView.setVisibility(View.GONE);
        isRefreshing = true;
        isOver = false;
        refreshData();
    }

    private void refreshData() {
        // page is reset before the request, while the request itself always asks for page "1".
        page = 1;
        EventBus eventBus = new EventBus(this);
        eventBus.setListener(new EventListener() {
            @Override
            public void onEventRunEnd(Event event) {
                if (event.isSuccess()) {
                    List<HuoWuBean> data = (List<HuoWuBean>) event.getReturnParamAtIndex(0);
                    if (data != null) {
                        // After page 1 arrives, page becomes 2 for the next loadData.
                        ++page;
                        orderList.clear();
                        orderList.addAll(data);
                        // An empty result shows the empty header. A first page shorter than
                        // pageSize, say 7 of 10 rows, marks the end and shows the no-more footer
                        // at once.
                        if (orderList.size() <= 0) {
                            setNoData(true);
                        } else {
                            setNoData(false);
                            if (data.size() < pageSize) {
                                isOver = true;
                                listViewFooterView.setVisibility(View.VISIBLE);
                                noMoreText.setVisibility(View.VISIBLE);
                                loadingText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A null list keeps the old rows and the page counter and only updates the
                        // empty view; the refresh still ends below.
                        if (orderList.size() <= 0) {
                            setNoData(true);
                        } else {
                            setNoData(false);
                        }
                    }
                    // The spinner and isRefreshing are cleared on both outcomes, so a failed
                    // refresh never blocks later refreshes or loads.
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    isRefreshing = false;
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    isRefreshing = false;
                    CommonUtil.showException(event);
                }
            }
        });
        // Arguments in order are page, page size, saved longitude and latitude, then the start
        // province, start city, end province and end city ids. A null bean sends an empty id.
        eventBus.pushEvent(EventCode.HTTP_GETALLGOODS, "1", pageSize + "", PreManager.getString(getApplicationContext(), "longtitude"),
                PreManager.getString(getApplicationContext(), "latitude"), startProviceBean == null ? "" : startProviceBean.getId(), startCityeBean == null ? ""
                        : startCityeBean.getId(), endProviceBean == null ? "" : endProviceBean.getId(), endCityBean == null ? "" : endCityBean.getId());
    }

    private void loadData() {
        EventBus eventBus = new EventBus(this);
        eventBus.setListener(new EventListener() {
            @Override
            public void onEventRunEnd(Event event) {
                if (event.isSuccess()) {
                    List<HuoWuBean> data = (List<HuoWuBean>) event.getReturnParamAtIndex(0);
                    // isLoading is cleared before the result is processed, and also on failure, so
                    // a failed page does not block later scrolling. A page that returns during a
                    // refresh belongs to the old list and is dropped.
                    isLoading = false;
                    if (isRefreshing) {
                        return;
                    }
                    if (data != null) {
                        // page advances only when the rows came back as a list, so a null result
                        // makes the next load request the same page.
                        ++page;
                        orderList.addAll(data);
                        if (orderList.size() <= 0) {
                            setNoData(true);
                        } else {
                            setNoData(false);
                            // A short page, such as 3 rows against 10, sets isOver and leaves the
                            // no-more footer visible. A full page hides the footer until the next
                            // load.
                            if (data.size() < pageSize) {
                                isOver = true;
                                listViewFooterView.setVisibility(View.VISIBLE);
                                noMoreText.setVisibility(View.VISIBLE);
                                loadingText.setVisibility(View.GONE);
                            }else{
                                listViewFooterView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (orderList.size() <= 0) {
                            setNoData(true);
                        } else {
                            setNoData(false);
                        }
                    }
                    
                    adapter.notifyDataSetChanged();
                } else {
                    isLoading = false;
                    // page is left unchanged here, so the next load asks for the same page again.
                    listViewFooterView.setVisibility(View.GONE);
                    CommonUtil.showException(event);
                }
            }
        });
        eventBus.pushEvent(EventCode.HTTP_GETALLGOODS, page + "", pageSize + "", PreManager.getString(getApplicationContext(), "longtitude"), PreManager.getString(
                getApplicationContext(), "latitude"), startProviceBean == null ? "" : startProviceBean.getId(), startCityeBean == null ? "" : startCityeBean.getId(),
                endProviceBean == null ? "" : endProviceBean.getId(), endCityBean == null ? "" : endCityBean.getId());
    }

    /**
     * 设置是否显示空数据
     */
    public void setNoData(boolean show) {
        // headHeight is taken from the first measurement only, before showEmpty has applied any
        // negative padding.
        if (isFirst) {
            CommonUtil.measureView(emptyViewView);
            headHeight = emptyViewView.getMeasuredHeight();
            isFirst = false;
        } 
        showEmpty(show);
    }

    /**
     * 显示emptyview
     * 
     * @param show
     */
    private void showEmpty(boolean show) {
        // Showing the empty header resets its padding and hides the footer, so the no-more text
        // never appears under it.
        if (show) {
            // 空数据
            emptyViewView.setVisibility(View.VISIBLE);
            emptyViewView.setPadding(0, 0, 0, 0);
            listViewFooterView.setVisibility(View.GONE);
            emptyViewView.setClickable(false);
            
        } else {
            emptyViewView.setVisibility(View.GONE);
            // With rows present, a top padding of minus its own height collapses the header in
            // addition to hiding it. For example, a 200-pixel header gets a top padding of -200.
            emptyViewView.setPadding(0, -headHeight, 0, 0);
            emptyViewView.setClickable(false);
        }
    }

    private ArrayList<DriverBean> getTestData() {
        ArrayList<DriverBean> list = new ArrayList<DriverBean>();
        for (int i = 0; i < 10; i++) {
            DriverBean bean = new DriverBean();
            list.add(bean);
        }
        return list;
    }
}
