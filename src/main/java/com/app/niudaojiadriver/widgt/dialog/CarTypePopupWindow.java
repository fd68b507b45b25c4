/*
 * Builds a popup listing car types from a shared dictionary list, lets the user mark one, and
 * reports it to a DictionaryListener when the confirm button is pressed. Each show or
 * showAsDropDown stores the size and rebuilds the whole content view and MyPopupWindow through
 * initView. It then calls getData, which requests the car-type dictionary only when the list is
 * empty. On success the fetched list is pushed into the adapter and stored back in
 * AppContext.carTypeList. Selection lives in two places: the selected flags on the beans and the
 * selectBean field.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.niudaojiadriver.AppContext;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.adapter.DictionaryAdapter;
import com.app.niudaojiadriver.bean.DictionaryBean;
import com.app.niudaojiadriver.bean.DictionaryListener;
import com.app.niudaojiadriver.bean.DictionaryType;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.widgt.MyPopupWindow;

import java.util.List;

/**
 * 类描述：车类型
 *
 */
public class CarTypePopupWindow{
	private MyPopupWindow mPopupWindow;
	private Context mContext;
	private View contentView;
	private ListView lvCarType;
	/**
	 * Captured once when the instance is created, so it refers to whatever AppContext.carTypeList
	 * held at that moment. Item clicks read from this reference.
	 */
	private List<DictionaryBean> list= AppContext.carTypeList;
	private DictionaryAdapter adapter;
	private RelativeLayout rlBack,rlRight;
	private DictionaryBean selectBean;
	private DictionaryListener mListener;
	
	public CarTypePopupWindow(Context mContext) {
		this.mContext = mContext;
	}
	
	public void setListener(DictionaryListener listener){
		this.mListener=listener;
	}
	
	private void initView() {
		LayoutInflater inflater=LayoutInflater.from(mContext);
		contentView =inflater.inflate(R.layout.popupwindow_cartype, null);
		// The optional dialog_content view closes the popup when tapped, as the back button does.
		View view=contentView.findViewById(R.id.dialog_content);
		if(view!=null){
			 view.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 if(mPopupWindow!=null && mPopupWindow.isShowing()){
						 mPopupWindow.dismiss();
					 }
				 }
			 });
		}
		lvCarType=(ListView)contentView.findViewById(R.id.lv_cartype);
		rlBack=(RelativeLayout)contentView.findViewById(R.id.rl_back);
		rlRight=(RelativeLayout)contentView.findViewById(R.id.rl_right);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPopupWindow!=null && mPopupWindow.isShowing()){
					mPopupWindow.dismiss();
				}
			}
		});
		rlRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener set, confirming needs a selection; without one, a toast is shown
				// and the popup stays open. Without a listener, the button only closes the popup.
				if(mListener!=null){
					if(selectBean==null){
						Toast.makeText(mContext, "请选择车型",Toast.LENGTH_LONG).show();
					}else{
						mListener.update(selectBean);
						if(mPopupWindow!=null && mPopupWindow.isShowing()){
							mPopupWindow.dismiss();
						}
					}
				}else{
					if(mPopupWindow!=null && mPopupWindow.isShowing()){
						mPopupWindow.dismiss();
					}
				}
			}
		});
		adapter=new DictionaryAdapter(mContext, list);
		lvCarType.setAdapter(adapter);
		lvCarType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (list==null || list.size()<=0) {
					return;
				}
				selectBean=list.get(position);
				// Marks the beans whose id equals the clicked one as selected, clears the rest and
				// then redraws, giving single selection.
				for(DictionaryBean bean:list){
					if(bean.getId().equals(selectBean.getId())){
						bean.setSelected(true);
					}else{
						bean.setSelected(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		// The width and height fields must already be set here, which is why both show methods
		// assign them before calling initView.
		mPopupWindow = new MyPopupWindow(contentView,width, height, true);
		mPopupWindow.setListener(new MyPopupWindow.UpdateListener() {
			@Override
			public void update() {
				// The callback handed to MyPopupWindow clears every selected flag in the shared
				// list, so the shared beans carry no mark into another popup.
				if(list!=null){
					for(DictionaryBean bean:list){
						if(bean.isSelected()){
							bean.setSelected(false);
						}
					}
				}
			}
		});
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.rightPopupwindow);
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside the window closes it and is consumed. Other touches pass through
				// to normal handling.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}
	
	private int width;
	private int height;
	/**
	 * 类型显示方式([作为对话框显示]或者[下拉显示])
	 */
	public void show(View parent, int gravity, int width, int height){
	    this.width=width;
	    this.height=height;
		initView();
		getData();
		if (mPopupWindow != null) {
			mPopupWindow.showAtLocation(parent, gravity, 0, 0);
		}
	}
	
	public void showAsDropDown(View anchor, int width, int height){
	    this.width=width;
	    this.height=height;
		initView();
		getData();
		if (mPopupWindow != null) {
			mPopupWindow.showAsDropDown(anchor, 0, 0);
		}
	}
	
	private void getData(){
		if(list.size()<=0){
			EventBus eventBus=new EventBus(mContext);
			eventBus.setListener(new EventListener() {
				@Override
				public void onEventRunEnd(Event event) {
					if(event.isSuccess()){
						List<DictionaryBean> tempList=(List<DictionaryBean>)event.getReturnParamAtIndex(0);
						if(tempList!=null){
							adapter.updateData(tempList);
							AppContext.carTypeList=tempList;
						}
					}else{
						CommonUtil.showException(event);
					}
				}
			});
			eventBus.pushEvent(EventCode.HTTP_GETDICTIONARY,DictionaryType.CARTYPE.getType());
		}
	}

}
