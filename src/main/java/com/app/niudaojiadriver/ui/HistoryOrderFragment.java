/*
 * Lists the driver's completed orders (status DONE) page by page: pull-to-refresh reloads page 1,
 * and scrolling to the footer appends the next page. Three flags, isRefreshing, isLoading and
 * isOver, gate the two request paths so that one request runs at a time and no page is asked for
 * after a short one. Both paths send HTTP_GETDRIVERORDER with page and pageSize; a non-empty reply
 * advances page, and a reply shorter than pageSize marks the end and shows the "no more" footer. A
 * list header serves as the empty state and a footer shows loading or end-of-list text. Without a
 * login, no request is sent.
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
import com.app.niudaojiadriver.adapter.HistoryOrderAdapter;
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

public class HistoryOrderFragment extends TextFragment {
	@ViewInject(R.id.lv_history_order)
	private ListView mListView;
	@ViewInject(R.id.srl_fragment)
	private SwipeRefreshLayout swipeRefreshLayout;
	private HistoryOrderAdapter adapter;
	/**
	 * The adapter holds this same list, so it is only changed in place and each change is followed
	 * by notifyDataSetChanged.
	 */
	private List<OrderBean> orderList = new ArrayList<OrderBean>();
	/**
	 * The next 1-based page to request. Example with pageSize 10: a refresh returning 10 rows sets
	 * page to 2, and a load returning 4 rows sets it to 3 and isOver to true.
	 */
	private int pageSize = 10;
	private int page = 1;
	private boolean isLoading = false;
	private boolean isOver = false;
	private boolean isRefreshing = false;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_historyorder);
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// One colour is given for all four progress-spinner segments.
		swipeRefreshLayout.setColorSchemeResources(R.color.color_1, R.color.color_1, R.color.color_1, R.color.color_1);
		adapter = new HistoryOrderAdapter(getActivity(), orderList);
		listViewFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.mode_more, null);
		noMoreText = (TextView)listViewFooterView.findViewById(R.id.no_more);
		loadingText = (TextView)listViewFooterView.findViewById(R.id.load_more);
		emptyViewView = LayoutInflater.from(getActivity()).inflate(R.layout.mode_empty, null);
		// The header and footer are added before setAdapter, since adding a header after the
		// adapter is not supported on older Android versions.
		mListView.addHeaderView(emptyViewView);
		mListView.addFooterView(listViewFooterView);
		// Both stay hidden until the first reply decides between the empty state and the footer.
		emptyViewView.setVisibility(View.GONE);
		listViewFooterView.setVisibility(View.GONE);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The count includes the header and footer, so this fires when the footer comes
				// into view. It is skipped before the first page has loaded.
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mListView.getLastVisiblePosition() == mListView.getCount()-1 && orderList.size()!=0)
				{
					load();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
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
		// Page 1 is reloaded every time the fragment resumes, through refresh() so that a pending
		// page is not mixed into it and paging starts over.
		refresh();
	}

	private View listViewFooterView,emptyViewView;
	private TextView noMoreText,loadingText;
	private void load(){
		// Ignored while a refresh or another load is running, or after the last page has arrived.
		if(!isRefreshing&&!isLoading&&!isOver){
			isLoading = true;
			listViewFooterView.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			noMoreText.setVisibility(View.GONE);
			isOver = false;
			loadData();
		}
	}
	private void refresh(){
		// Only a running request blocks a refresh; clearing isOver lets paging start again after
		// the end was reached.
		if(!isLoading&&!isRefreshing){
			listViewFooterView.setVisibility(View.GONE);
			isRefreshing = true;
			isOver = false;
			refreshData();
		}
	}
	private void refreshData(){
		if(PreManager.getIsLogin(getActivity().getApplicationContext())){
			// Page is reset before the request, so the request always asks for page 1.
			page = 1;
			EventBus bus = new EventBus(getActivity());
			bus.setListener(new EventListener() {
				
				@Override
				public void onEventRunEnd(Event event) {
					if (event.isSuccess()) {
						List<OrderBean> data = (List<OrderBean>)event.getReturnParamAtIndex(0);
						if(data != null){
							// A refresh replaces the whole list rather than appending to it.
							orderList.clear();
							orderList.addAll(data);
							// An empty first page shows the empty header and leaves page at 1.
							if(orderList.size() <= 0){
								setNoData(true);
							}else{
								page++;
								setNoData(false);
								if(data.size() < pageSize){
									isOver = true;
									listViewFooterView.setVisibility(View.VISIBLE);
									noMoreText.setVisibility(View.VISIBLE);
									loadingText.setVisibility(View.GONE);
								}
							}
						}else{
							// A null payload keeps the current rows and only updates the empty
							// state.
							if(orderList.size() <= 0){
								setNoData(true);
							}else{
								setNoData(false);
							}
							
						}
						swipeRefreshLayout.setRefreshing(false);
						adapter.notifyDataSetChanged();
						// The flag is cleared last, after the list and spinner are updated, so a
						// scroll load cannot start while the refresh is still applying.
						isRefreshing = false;
					} else {
						swipeRefreshLayout.setRefreshing(false);
						isRefreshing = false;
						CommonUtil.showException(event);
					}
				}
			});
			bus.pushEvent(EventCode.HTTP_GETDRIVERORDER, String.valueOf(page),String.valueOf(pageSize),
					DriverStatus.DONE.getStatus());
		}else{
			swipeRefreshLayout.setRefreshing(false);
			isRefreshing = false;
		}
	}
	/**
	 * Unlike refreshData, this keeps page as it is and appends the reply to the list.
	 */
	private void loadData(){
		if(PreManager.getIsLogin(getActivity().getApplicationContext())){
			EventBus bus = new EventBus(getActivity());
			bus.setListener(new EventListener() {
				
				@Override
				public void onEventRunEnd(Event event) {
					if (event.isSuccess()) {
						List<OrderBean> data = (List<OrderBean>)event.getReturnParamAtIndex(0);
						isLoading = false;
						if(data != null){
							orderList.addAll(data);
							if(orderList.size() <= 0){
								setNoData(true);
							}else{
								page++;
								setNoData(false);
								if(data.size() < pageSize){
									isOver = true;
									listViewFooterView.setVisibility(View.VISIBLE);
									noMoreText.setVisibility(View.VISIBLE);
									loadingText.setVisibility(View.GONE);
								}else{
									// After a full page the footer is hidden again, so the next
									// scroll to the bottom can trigger another load.
									listViewFooterView.setVisibility(View.GONE);
								}
							}
						}else{
							if(orderList.size() <= 0){
								setNoData(true);
							}else{
								setNoData(false);
							}
							
						}
						adapter.notifyDataSetChanged();
					} else {
						// On failure page is not advanced, so the next scroll asks for the same
						// page again.
						isLoading = false;
						listViewFooterView.setVisibility(View.GONE);
						CommonUtil.showException(event);
					}
				}
			});
			bus.pushEvent(EventCode.HTTP_GETDRIVERORDER, String.valueOf(page),String.valueOf(pageSize),
					DriverStatus.DONE.getStatus());
		}else{
			isLoading = false;
			listViewFooterView.setVisibility(View.GONE);
		}
	}
	
	private boolean isFirst = true;
	private int headHeight;
	/**
	 * The empty header's height is measured only on the first call and cached in headHeight for
	 * showEmpty.
	 */
	public void setNoData(boolean flag){
		if(isFirst){
			CommonUtil.measureView(emptyViewView);
			headHeight = emptyViewView.getMeasuredHeight();
			isFirst = false;
		}
		showEmpty(flag);
	}
	private void showEmpty(boolean flag){
		if(flag){
			emptyViewView.setVisibility(View.VISIBLE);
			emptyViewView.setPadding(0, 0, 0, 0);
			listViewFooterView.setVisibility(View.GONE);
			emptyViewView.setClickable(false);
		}else{
			emptyViewView.setVisibility(View.GONE);
			// Negative top padding equal to the measured height pulls the header out of view, in
			// addition to setting it GONE.
			emptyViewView.setPadding(0, -headHeight, 0, 0);
			emptyViewView.setClickable(false);
		}
	}
	@Override
	public String getTitle() {
		return "历史订单";
	}
	
}
