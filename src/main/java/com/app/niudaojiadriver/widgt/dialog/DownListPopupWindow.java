/*
 * Shows a drop-down list of DownListBean items in a PopupWindow and reports the item the user
 * taps. Each show call takes the caller's list, rebuilds the content view, adapter and window in
 * initView, and then displays the window at a location or below an anchor. Tapping an item marks
 * it as the only selected bean, refreshes the adapter, passes the bean to the UpdateListener and
 * closes the popup. Touches outside the window also close it.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.adapter.GongHuiAdapter;
import com.app.niudaojiadriver.bean.DownListBean;
import com.app.niudaojiadriver.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class DownListPopupWindow {
    /**
     * Each show call replaces this with the caller's list, so the selection flags set on a click
     * change the caller's own beans.
     */
    private List<DownListBean> dataList = new ArrayList<>();
    private PopupWindow         mPopupWindow;
    private Context             mContext;
    private ListView            lvGongHui;
    private View                contentView;
    /**
     * Read only when initView builds the window, so setWidth must be called before show or
     * showAsDropDown to take effect.
     */
    private int                 width;
    private int                 height;
    private GongHuiAdapter      adapter;
    private UpdateListener      mListener;

    public interface UpdateListener {
        void update(DownListBean bean);
    }

    public DownListPopupWindow(Context context) {
        this.mContext = context;
    }

    /**
     * Runs on every show call, so each display gets a new content view, adapter and PopupWindow
     * sized for the list passed to that call.
     */
    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_gonghui, null);
        lvGongHui = (ListView) contentView.findViewById(R.id.lv_gonghui);

        adapter = new GongHuiAdapter();
        if (dataList != null) {
            adapter.updateData(dataList);
        }
        lvGongHui.setAdapter(adapter);
        if (dataList != null) {
            // Each row gets 30dp: 3 items give 90dp and an empty list gives one row of 30dp, while
            // more than 5 items cap the window at 120dp and the ListView scrolls.
            if (dataList.size() > 5) {
                mPopupWindow = new PopupWindow(contentView, width, CommonUtil.dip2px(mContext, 120), true);
            } else {
                if (dataList.size() == 0) {
                    mPopupWindow = new PopupWindow(contentView, width, CommonUtil.dip2px(mContext, 30), true);
                } else {
                    mPopupWindow = new PopupWindow(contentView, width, CommonUtil.dip2px(mContext, dataList.size() * 30), true);
                }
            }
        }

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An outside tap closes the popup and consumes the event; returning false for every other
        // event lets the window handle it as usual.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        lvGongHui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag first keeps exactly one bean selected, the one at the tapped
                // position.
                for (DownListBean bean : dataList) {
                    bean.setIsSelected(false);
                }
                dataList.get(position).setIsSelected(true);
                adapter.updateData(dataList);
                if (mListener != null) {
                    mListener.update(dataList.get(position));
                }
                // The click can only come from a shown popup, but the check keeps dismiss from
                // running on a window that is already closed.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void show(View parent, int gravity, int x, int y, List<DownListBean> list) {
        dataList = list;
        initView();
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    public void showAsDropDown(View anchor, int x, int y, List<DownListBean> list) {
        dataList = list;
        initView();
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor, x, y);
        }
    }

    public void setListener(UpdateListener listener) {
        mListener = listener;
    }
}
