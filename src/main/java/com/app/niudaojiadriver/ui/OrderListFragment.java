/*
 * A generic paged order list. refresh requests page 1 and replaces the contents; scrolling to the
 * footer calls load, which requests the next page and appends it. The flags isRefreshing,
 * isLoading and isOver make sure only one request runs at a time and stop loading after the last
 * page. Both paths end in showPage, which merges the data, moves page forward and updates the
 * footer and the empty view. onResume refreshes every time the fragment comes back.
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
import com.app.niudaojiadriver.adapter.SetBaseAdapter;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.PreManager;
import com.app.niudaojiadriver.widgt.TextFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of the driver's orders, as WorkingOrderFragment shows them: pull to refresh, the
 * next page at the bottom, an empty view. Subclasses give the adapter and the request of a page.
 */
public abstract class OrderListFragment<T> extends TextFragment {

	@ViewInject(R.id.srl_fragment)
	private SwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(R.id.lv_working_order)
	private ListView mListView;

	private View emptyViewView;
	private View listViewFooterView;
	private TextView noMoreText, loadingText;
	/**
	 * The measured height of the empty header, used as a negative top padding to collapse it.
	 */
	private int headHeight;

	/**
	 * The adapter gets this same list from createAdapter, so changes appear after
	 * notifyDataSetChanged.
	 */
	private List<T> orderList = new ArrayList<T>();
	private SetBaseAdapter<T> adapter;
	/**
	 * page is the next page to request, starting at 1; it advances only after a non-empty response.
	 */
	private int pageSize = 10;
	private int page = 1;
	/**
	 * These are true while a request is running, and are cleared in every callback branch and in
	 * the not-logged-in paths.
	 */
	private boolean isLoading = false;
	/**
	 * Once set, isOver blocks load until the next refresh clears it.
	 */
	private boolean isOver = false;
	private boolean isRefreshing = false;

	/**
	 * Stays true until the first setNoData call has measured the header.
	 */
	private boolean isFirst = true;

	protected abstract SetBaseAdapter<T> createAdapter(List<T> list);

	/** Pushes the request of one page; its answer is a List<T>. */
	protected abstract void requestPage(EventBus eventBus, String page, String pageSize);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_workingorder);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		swipeRefreshLayout.setColorSchemeResources(R.color.color_1, R.color.color_1, R.color.color_1, R.color.color_1);

		adapter = createAdapter(orderList);

		listViewFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.mode_more, null);
		noMoreText = (TextView) listViewFooterView.findViewById(R.id.no_more);
		loadingText = (TextView) listViewFooterView.findViewById(R.id.load_more);

		emptyViewView = LayoutInflater.from(getActivity()).inflate(R.layout.mode_empty, null);
		// The empty view is a header hidden with GONE plus negative padding; header and footer go in
		// before setAdapter.
		mListView.addHeaderView(emptyViewView);
		mListView.addFooterView(listViewFooterView);
		emptyViewView.setVisibility(View.GONE);
		listViewFooterView.setVisibility(View.GONE);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header and footer, so this fires once the footer is reached.
				if (scrollState == SCROLL_STATE_IDLE && mListView
						.getLastVisiblePosition() == (mListView.getCount() - 1) && orderList.size() != 0) {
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
		// Every resume asks for page 1 again and replaces the list.
		refresh();
	}

	private void load() {
		// A refresh in flight blocks load, and a load in flight blocks refresh, so two requests
		// never race on page.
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

	protected void refresh() {
		if (isLoading || isRefreshing) {
			return;
		}
		listViewFooterView.setVisibility(View.GONE);
		isRefreshing = true;
		isOver = false;
		refreshData();
	}

	/**
	 * When not logged in, nothing is requested, the list keeps its contents and the flags are
	 * cleared.
	 */
	private void refreshData() {
		if (!PreManager.getIsLogin(getActivity().getApplicationContext())) {
			swipeRefreshLayout.setRefreshing(false);
			isRefreshing = false;
			return;
		}
		// page is reset before the request, but the old rows stay until the answer arrives.
		page = 1;
		EventBus eventBus = new EventBus(getActivity());
		eventBus.setListener(new EventListener() {
			@Override
			public void onEventRunEnd(Event event) {
				if (event.isSuccess()) {
					showPage((List<T>) event.getReturnParamAtIndex(0), true);
					swipeRefreshLayout.setRefreshing(false);
					isRefreshing = false;
				} else {
					// On failure the old list stays, and only the refresh state is cleared.
					swipeRefreshLayout.setRefreshing(false);
					isRefreshing = false;
					CommonUtil.showException(event);
				}
			}
		});
		// Page numbers go to the subclass as strings.
		requestPage(eventBus, page + "", pageSize + "");
	}

	private void loadData() {
		if (!PreManager.getIsLogin(getActivity().getApplicationContext())) {
			isLoading = false;
			listViewFooterView.setVisibility(View.GONE);
			return;
		}
		EventBus eventBus = new EventBus(getActivity());
		eventBus.setListener(new EventListener() {
			@Override
			public void onEventRunEnd(Event event) {
				if (event.isSuccess()) {
					isLoading = false;
					// isLoading is cleared before showPage, which then shows the no-more footer or
					// hides the footer.
					showPage((List<T>) event.getReturnParamAtIndex(0), false);
				} else {
					isLoading = false;
					listViewFooterView.setVisibility(View.GONE);
					CommonUtil.showException(event);
				}
			}
		});
		requestPage(eventBus, page + "", pageSize + "");
	}

	/**
	 * Shows a page that came back, in place of the list on a refresh or after it on loading more; a
	 * short page ends the list.
	 */
	private void showPage(List<T> data, boolean refreshed) {
		// Null data leaves the list and page as they are; only the empty view is updated and the
		// adapter notified.
		if (data != null) {
			if (refreshed) {
				orderList.clear();
			}
			orderList.addAll(data);
			if (orderList.size() > 0) {
				// page advances whenever the merged list is non-empty. For example, a refresh that
				// returns 10 of 10 items sets page to 2. A load that then returns 3 items gives 13
				// rows, page 3, sets isOver and shows the no-more text. An empty load page also
				// ends the list, because 0 is less than 10.
				page++;
				if (data.size() < pageSize) {
					isOver = true;
					listViewFooterView.setVisibility(View.VISIBLE);
					noMoreText.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.GONE);
				} else if (!refreshed) {
					listViewFooterView.setVisibility(View.GONE);
				}
			}
		}
		// An empty list shows the empty header in place of rows.
		setNoData(orderList.size() <= 0);
		adapter.notifyDataSetChanged();
	}

	public void setNoData(boolean noData) {
		// The header height is measured once, so showEmpty can hide it with a matching negative
		// padding.
		if (isFirst) {
			// Measuring before the first layout gives the header a height to collapse with.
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
			// The footer is hidden so no no-more text shows under the empty view.
			listViewFooterView.setVisibility(View.GONE);
			emptyViewView.setClickable(false);
		} else {
			emptyViewView.setVisibility(View.GONE);
			emptyViewView.setPadding(0, (-headHeight), 0, 0);
			emptyViewView.setClickable(false);
		}
	}
}
