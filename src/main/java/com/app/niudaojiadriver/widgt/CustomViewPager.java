/*
 * A ViewPager whose paging can be switched off and which leaves touches that land on one chosen
 * child view to that child. When scrolling is disabled, both touch hooks return false, so swipes
 * never change the page. The child is given directly with setChild or by id with setChildId. The
 * id is resolved lazily on the first intercept and then cached, so a view set with setChild takes
 * precedence over the id.
 */
package com.app.niudaojiadriver.widgt;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomViewPager extends ViewPager {

	private boolean mScrollEnable = true;
	private View childView;
	/**
	 * 当前子View的id
	 */
	private int childId;
	private boolean forChannelDetail;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置是否可以滚动 */
	public void setScrollEnable(boolean flag) {
		mScrollEnable = flag;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mScrollEnable) {
			if (childView == null) {
				if (childId != 0) {
					childView = findViewById(childId);
				}
			}
			if (childView != null) {
				Rect rect = getChildRect(childView);
				if (rect.contains((int) ev.getX(), (int) ev.getY())) {
					return false;
				}
			}
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mScrollEnable) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
	/**
	 * 渠道详情特殊处理
	 * @param view 子View
	 */
	private Rect getChildRect(View view) {
		Rect rect;
		if (forChannelDetail) {
			rect = new Rect();
			view.getHitRect(rect);
		}else {
			// Converts the child's screen position into pager-local coordinates to match the
			// event's coordinates. For example, a pager at screen (0,100) and a child at (20,300)
			// sized 50x40 give the rect (20,200,70,240).
			int[] location = new int[2];
			getLocationOnScreen(location);
			int[] childLocation = new int[2];
			view.getLocationOnScreen(childLocation);
			childLocation[0] -= location[0];
			childLocation[1] -= location[1];
			int left = childLocation[0];
			int top = childLocation[1];
			int right = left + view.getWidth();
			int bottom = top + view.getHeight();
			rect = new Rect(left, top, right, bottom);
		}
		return rect;
	}

	@Override
	public boolean arrowScroll(int direction) {
		return super.arrowScroll(direction);
	}

	public void setChildId(int childId) {
		this.childId = childId;
	}

	public void setChild(View child) {
		this.childView = child;
	}

	public void setForChannelDetail(boolean channelDetail) {
		this.forChannelDetail = channelDetail;
	}

}
