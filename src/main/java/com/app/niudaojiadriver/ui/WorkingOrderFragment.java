/*
 * Lists the driver's orders for the status DriverStatus.QUHUO, ten per page. Pull-to-refresh
 * reloads page one, and scrolling to the last row appends the next page. Both paths send the same
 * request using the shared page counter, which after each non-empty success points at the next
 * page to fetch. isRefreshing and isLoading keep the two paths from overlapping, and isOver stops
 * loading once a short page arrives. A header row shows the empty state, and a footer shows either
 * a loading or a no-more message.
 */
package com.app.niudaojiadriver.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.adapter.WorkingOrderAdapter;
import com.app.niudaojiadriver.bean.DriverStatus;
import com.app.niudaojiadriver.bean.OrderBean;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.PreManager;
import com.app.niudaojiadriver.widgt.TextFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作中订单列表
 */
public class WorkingOrderFragment extends TextFragment{

    @ViewInject(R.id.srl_fragment)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.lv_working_order)
    private ListView mListView;

    private View emptyViewView;
    private View listViewFooterView;
    private TextView noMoreText, loadingText;
    /**
     * Measured height of the empty header, taken once and used as negative padding to collapse it.
     */
    private int headHeight;

    //服务器参数
    private List<OrderBean> orderList = new ArrayList<OrderBean>();
    private WorkingOrderAdapter adapter;
    private int pageSize = 10;
    /**
     * Next page to request; refreshData resets it to 1 and each non-empty success advances it.
     */
    private int page = 1;
    private boolean isLoading = false;
    /**
     * Set when a page returns fewer than pageSize rows; load does nothing while it is set, and
     * refresh clears it.
     */
    private boolean isOver = false;
    private boolean isRefreshing = false;

    /**
     * Guards the one-time header measurement in setNoData.
     */
    private boolean isFirst = true;

    @Override
    public String getTitle() {
        return "取货中";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_workingorder);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_1, R.color.color_1,R.color.color_1,R.color.color_1);

        adapter = new WorkingOrderAdapter(getActivity(),orderList);

        listViewFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.mode_more, null);
        noMoreText = (TextView) listViewFooterView.findViewById(R.id.no_more);
        loadingText = (TextView) listViewFooterView.findViewById(R.id.load_more);

        emptyViewView = LayoutInflater.from(getActivity()).inflate(R.layout.mode_empty,null);
        // Header and footer are added before setAdapter, which older ListView versions require,
        // and both start hidden.
        mListView.addHeaderView(emptyViewView);
        mListView.addFooterView(listViewFooterView);
        emptyViewView.setVisibility(View.GONE);
        listViewFooterView.setVisibility(View.GONE);


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header and footer, so the footer row becoming visible
                // counts as reaching the end; with 10 orders the count is 12 and position 11
                // triggers load. The size check keeps an empty list from loading.
                if (scrollState == SCROLL_STATE_IDLE && mListView
                        .getLastVisiblePosition() == (mListView.getCount() - 1) && orderList.size() != 0) {
                    load();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });

        mListView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads page 1 on every return to the fragment, through refresh() so that a pending
        // page is not mixed into it and paging starts over.
        refresh();
    }

    private void load() {
        // Skipped while a refresh or another load is running, or after the last page.
        if (isRefreshing || isLoading || isOver) {
            return;
        }
            isLoading = true;
            listViewFooterView.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            noMoreText.setVisibility(View.GONE);
            isOver = false;
            loadData();
    }

    private void refresh() {
        // Dropped while a page load or another refresh is pending.
        if (isLoading) {
            return;
        }
        if (isRefreshing) {
            return;
        }
            // Hides the footer; refreshData shows it again only for a short first page.
            listViewFooterView.setVisibility(View.GONE);
            isRefreshing = true;
            isOver = false;
            refreshData();
    }

    /**
     * When not logged in, nothing is requested, the list keeps its contents and the refresh state
     * is cleared.
     */
    private void refreshData() {
        if(!PreManager.getIsLogin(getActivity().getApplicationContext())){
            swipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
            return;
        }
        // Reset before the request so that page 1 is fetched; the reply then advances it to 2.
        page = 1;
        EventBus eventBus = new EventBus(getActivity());
        eventBus.setListener(new EventListener() {
            @Override
            public void onEventRunEnd(Event event) {
                if(event.isSuccess()){
                    List<OrderBean> data = (List<OrderBean>)event.getReturnParamAtIndex(0);
                    if (data != null) {
                        // Replaces the rows instead of appending, so rows from later pages are
                        // dropped.
                        orderList.clear();
                        orderList.addAll(data);
                        if (orderList.size() <= 0) {
                            setNoData(true);
                        } else {
                            page++;
                            setNoData(false);
                            // A short first page, such as 7 of 10, means there is nothing more to
                            // load, so the footer switches to the no-more text.
                            if (data.size() < pageSize) {
                                isOver = true;
                                listViewFooterView.setVisibility(View.VISIBLE);
                                noMoreText.setVisibility(View.VISIBLE);
                                loadingText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A null reply keeps the current rows and only updates the empty header.
                        if (orderList.size() <= 0) {
                            setNoData(true);
                        } else {
                            setNoData(false);
                        }
                    }

                    swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    isRefreshing = false;
                }else{
                    // On failure the list keeps its rows, and a later pull can retry.
                    swipeRefreshLayout.setRefreshing(false);
                    isRefreshing = false;
                    CommonUtil.showException(event);
                }
            }
        });
        // Page, size and status are sent as strings.
        eventBus.pushEvent(EventCode.HTTP_GETDRIVERORDER,page +"",pageSize + "", DriverStatus.QUHUO.getStatus());
    }

    private void loadData() {
        // When logged out, nothing is requested and the loading footer is hidden again.
        if(!PreManager.getIsLogin(getActivity().getApplicationContext())){
            isLoading = false;
            listViewFooterView.setVisibility(View.GONE);
            return;
        }
        EventBus eventBus = new EventBus(getActivity());
        eventBus.setListener(new EventListener() {
            @Override
            public void onEventRunEnd(Event event) {
                if(event.isSuccess()){
                    List<OrderBean> data = (List<OrderBean>)event.getReturnParamAtIndex(0);
                    isLoading = false;
                    if (data != null) {
                        // Appends to the list: after page 2 returns 10 rows the count becomes 20
                        // and page moves to 3, while a reply of 3 rows sets isOver.
                        orderList.addAll(data);
                        if (orderList.size() <= 0) {
                            setNoData(true);
                        } else {
                            // Advances even when this reply is empty but earlier rows exist; an
                            // empty reply is shorter than pageSize, so isOver then ends loading.
                            page++;
                            setNoData(false);
                            if (data.size() < pageSize) {
                                isOver = true;
                                listViewFooterView.setVisibility(View.VISIBLE);
                                noMoreText.setVisibility(View.VISIBLE);
                                loadingText.setVisibility(View.GONE);
                            } else {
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
                }else{
                    // Clearing the flag lets the next idle scroll at the bottom retry the same
                    // page.
                    isLoading = false;
                    listViewFooterView.setVisibility(View.GONE);
                    CommonUtil.showException(event);
                }
            }
        });
        eventBus.pushEvent(EventCode.HTTP_GETDRIVERORDER,page +"",pageSize + "", DriverStatus.QUHUO.getStatus());
    }

    public void setNoData(boolean noData) {
        // The header is measured only on the first call, before padding has ever hidden it.
        if (isFirst) {
            CommonUtil.measureView(emptyViewView);
            headHeight = emptyViewView.getMeasuredHeight();
            isFirst = false;
        }
        showEmpty(noData);
    }


    private void showEmpty(boolean isShow) {
        if (isShow) {
            emptyViewView.setVisibility(View.VISIBLE);
            emptyViewView.setPadding(0, 0, 0, 0);
            // Hides the footer so that only the empty message shows.
            listViewFooterView.setVisibility(View.GONE);
            emptyViewView.setClickable(false);
        } else {
            emptyViewView.setVisibility(View.GONE);
            // Negative top padding equal to the measured height pulls the hidden header out of
            // view, for example -120 for a 120-pixel header.
            emptyViewView.setPadding(0, (-headHeight), 0, 0);
            emptyViewView.setClickable(false);
        }
    }
}
