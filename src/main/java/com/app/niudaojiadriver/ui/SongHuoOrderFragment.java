/*
 * Shows the driver's orders in the SONGHUO status as a paged list with pull-to-refresh and
 * load-more on scroll. refresh resets to page 1 and replaces the list; load appends the next page
 * once the list is scrolled to the bottom and stops scrolling. The isLoading and isRefreshing
 * flags keep the two requests from overlapping, and isOver stops paging once a page comes back
 * shorter than pageSize. A list header serves as the empty-state view, and a footer shows either
 * the loading or the no-more text.
 */
package com.app.niudaojiadriver.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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

public class SongHuoOrderFragment extends TextFragment
{
	@ViewInject(R.id.srl_fragment)
	private SwipeRefreshLayout swipeRefreshLayout;

	@ViewInject(R.id.lv_working_order)
	private ListView mListView;// 订单列表view

	private TextView noMoreText;// 没有更多数据标识

	private TextView loadingText;// 正在加载标识

	private WorkingOrderAdapter adapter;// 适配器

	private List<OrderBean> orderList = new ArrayList<>();// 订单列表

	private View emptyViewView;// 空界面view

	private View listViewFooterView;// 尾部view

	/**
	 * Compared with each reply's size: a shorter page means no further pages.
	 */
	private int pageSize = 10;// 每页加载数量

	/**
	 * Holds the next page to request. Example: refresh gets 10 orders, so page becomes 2; a load
	 * then gets 4, so page becomes 3 and isOver is set.
	 */
	private int page = 1;// 当前加载页面

	/**
	 * Measured once in setNoData and used as negative top padding to hide the empty header.
	 */
	private int headHeight;// 空界面view高度

	private boolean isLoading = false;// 正在加载

	private boolean isOver = false;// 是否加载完成

	private boolean isRefreshing = false;// 是否正在刷新

	/**
	 * Ensures the empty header is measured only on the first setNoData call.
	 */
	private boolean isFirst = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_workingorder);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// 设置刷新时动画的颜色，可以设置4个
		swipeRefreshLayout.setColorSchemeResources(R.color.color_1, R.color.color_1, R.color.color_1, R.color.color_1);
		// The adapter shares orderList, so the clear and addAll calls below change its data before
		// notifyDataSetChanged.
		adapter = new WorkingOrderAdapter(getActivity(), orderList);
		listViewFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.mode_more, null);
		noMoreText = (TextView) listViewFooterView.findViewById(R.id.no_more);
		loadingText = (TextView) listViewFooterView.findViewById(R.id.load_more);
		emptyViewView = LayoutInflater.from(getActivity()).inflate(R.layout.mode_empty, null);
		// Header and footer are added before setAdapter and then hidden, so they are always list
		// items but show only when needed.
		mListView.addHeaderView(emptyViewView);
		mListView.addFooterView(listViewFooterView);
		emptyViewView.setVisibility(View.GONE);
		listViewFooterView.setVisibility(View.GONE);
		mListView.setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				// 判断是否滚动到底部
				{
					// getCount includes the header and footer, so this matches only when the
					// footer row is reached.
					if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1))
					{
						// An empty list never triggers load; an empty result is handled by refresh
						// and the empty header.
						if (orderList.size() != 0)
						{
							// 加载更多功能的代码
							load();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

			}
		});

		// 绑定adapter
		mListView.setAdapter(adapter);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				// Pull-to-refresh runs the same refresh used on resume, and its guard drops the
				// request if a load or refresh is already running.
				refresh();
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Returning to the page reloads page 1 through refresh(), so a pending page is not mixed
		// into it and paging starts over.
		refresh();
	}

	/**
	 * 加载功能函数
	 */
	private void load()
	{
		// Skips the request while another one is running or after the last page.
		if (!isRefreshing && !isLoading && !isOver)
		{
			isLoading = true;
			listViewFooterView.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			noMoreText.setVisibility(View.GONE);
			isOver = false;
			loadData();
		}
	}

	/**
	 * 刷新功能函数
	 */
	private void refresh()
	{
		// Skips the request while a load is running, so page is not reset in the middle of a load.
		if (!isLoading && !isRefreshing)
		{
			listViewFooterView.setVisibility(View.GONE);
			isRefreshing = true;
			isOver = false;
			refreshData();
		}
	}

	/**
	 * 刷新数据
	 */
	private void refreshData()
	{
		// When logged out, no request is made; the spinner and flag are cleared so a later refresh
		// can run.
		if (PreManager.getIsLogin(getActivity().getApplicationContext()))
		{
			// page is reset before the request is sent, so page 1 is always requested.
			page = 1;
			EventBus eventBus = new EventBus(getActivity());
			eventBus.setListener(new EventListener()
			{
				@Override
				public void onEventRunEnd(Event event)
				{
					if (event.isSuccess())
					{
						List<OrderBean> data = (List<OrderBean>) event.getReturnParamAtIndex(0);
						if (data != null)
						{
							// The list is replaced only when data is non-null. A null payload
							// keeps the old list and only updates the empty view.
							orderList.clear();
							orderList.addAll(data);
							if (orderList.size() <= 0)
							{
								setNoData(true);
							}
							else
							{
								page++;
								setNoData(false);
								// A short first page ends paging at once and shows the no-more
								// footer.
								if (data.size() < pageSize)
								{
									isOver = true;
									listViewFooterView.setVisibility(View.VISIBLE);
									noMoreText.setVisibility(View.VISIBLE);
									loadingText.setVisibility(View.GONE);
								}
							}
						}
						else if (orderList.size() <= 0)
						{
							setNoData(true);
						}
						else
						{
							setNoData(false);
						}
						// Cleared on every successful reply, including a null payload, so the
						// spinner never stays on.
						swipeRefreshLayout.setRefreshing(false);
						adapter.notifyDataSetChanged();
						isRefreshing = false;
					}
					else
					{
						swipeRefreshLayout.setRefreshing(false);
						isRefreshing = false;
						CommonUtil.showException(event);
					}
				}
			});
			// Sends the page and size as strings with the SONGHUO status code.
			eventBus.pushEvent(EventCode.HTTP_GETDRIVERORDER, page + "", pageSize + "", DriverStatus.SONGHUO.getStatus());
		}
		else
		{
			swipeRefreshLayout.setRefreshing(false);
			isRefreshing = false;
		}
	}

	/**
	 * 加载更多页面数据
	 */
	private void loadData()
	{
		if (PreManager.getIsLogin(getActivity().getApplicationContext()))
		{
			EventBus eventBus = new EventBus(getActivity());
			eventBus.setListener(new EventListener()
			{
				@Override
				public void onEventRunEnd(Event event)
				{
					if (event.isSuccess())
					{
						List<OrderBean> data = (List<OrderBean>) event.getReturnParamAtIndex(0);
						// Cleared before the result is handled so the next bottom scroll can load
						// again.
						isLoading = false;
						if (data != null)
						{
							// Appends without clearing; page is advanced only if the combined list
							// is non-empty.
							orderList.addAll(data);
							if (orderList.size() <= 0)
							{
								setNoData(true);
							}
							else
							{
								page++;
								setNoData(false);
								if (data.size() < pageSize)
								{
									isOver = true;
									listViewFooterView.setVisibility(View.VISIBLE);
									noMoreText.setVisibility(View.VISIBLE);
									loadingText.setVisibility(View.GONE);
								}
								else
								{
									// After a full page, the loading footer is hidden until the
									// next scroll to the bottom.
									listViewFooterView.setVisibility(View.GONE);
								}
							}
						}
						else if (orderList.size() <= 0)
						{
							setNoData(true);
						}
						else
						{
							setNoData(false);
						}
						adapter.notifyDataSetChanged();
					}
					else
					{
						// A failed load leaves page unchanged, so the next scroll retries the same
						// page.
						isLoading = false;
						listViewFooterView.setVisibility(View.GONE);
						CommonUtil.showException(event);
					}
				}
			});
			// Requests the page left by the last successful reply with the same size and status as
			// refreshData.
			eventBus.pushEvent(EventCode.HTTP_GETDRIVERORDER, page + "", pageSize + "", DriverStatus.SONGHUO.getStatus());
		}
		else
		{
			isLoading = false;
			listViewFooterView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置暂无数据
	 * 
	 * @param show
	 *            是否显示
	 */
	public void setNoData(boolean show)
	{
		// The header is measured here rather than at setup, on the first result, and the height is
		// reused after that.
		if (isFirst)
		{
			CommonUtil.measureView(emptyViewView);
			headHeight = emptyViewView.getMeasuredHeight();
			isFirst = false;
		}
		showEmpty(show);
	}

	/**
	 * 显示暂无数据提示
	 * 
	 * @param show
	 */
	private void showEmpty(boolean show)
	{
		if (show)
		{
			emptyViewView.setVisibility(View.VISIBLE);
			// Zero padding undoes the negative offset so the placeholder is shown in full.
			emptyViewView.setPadding(0, 0, 0, 0);
			listViewFooterView.setVisibility(View.GONE);
			emptyViewView.setClickable(false);
		}
		else
		{
			emptyViewView.setVisibility(View.GONE);
			// 隐藏在顶部
			emptyViewView.setPadding(0, -headHeight, 0, 0);
			emptyViewView.setClickable(false);
		}
	}

	@Override
	public String getTitle()
	{
		// Title text the TextFragment host shows for this page.
		return "送货中";
	}
}
