/*
 * Drives a two-list popup for picking a province and a city. The chosen names are the state, and
 * applySelection turns them into flags and the right-hand city list whenever the names or the data
 * change. showAsDropDown builds a fresh window each time and asks, once, for the province and city
 * dictionaries; each reply replaces its list and calls applySelection again. Taps lead to choose,
 * which stores the names, closes the window and reports copies; closing the window in any other
 * way re-applies the stored names.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：省市选择。Provinces on the left (全国 first), the cities of the tapped province on the
 * right. Tapping a city, or 全国, reports the choice through updateCity(province, city) and closes.
 * The choice is kept by name, so init(city, province) may come before the lists have arrived.
 */
public class CityPopupWindow {
	private static final String QUANGUO = "全国";
	private MyPopupWindow mPopupWindow;
	private Context mContext;
	private View contentView;
	private ListView lvProvince;
	private ListView lvCity;
	/**
	 * 全国 (null id) first, then the provinces once they arrive.
	 */
	private List<DictionaryBean> provinceList = new ArrayList<DictionaryBean>();
	/**
	 * Every city, kept after the first load; cityList holds those of the shown province.
	 */
	private List<DictionaryBean> allCityList = new ArrayList<DictionaryBean>();
	/**
	 * Filled only by showCities, as a subset of allCityList that shares the same bean objects, so
	 * flags set through one list show in the other.
	 */
	private List<DictionaryBean> cityList = new ArrayList<DictionaryBean>();
	private DictionaryAdapter provinceAdapter;
	private DictionaryAdapter cityAdapter;
	private DictionaryListener mListener;
	/**
	 * Set before a request goes out, so a later show does not repeat it; reset on failure or on a
	 * null list.
	 */
	private boolean provinceRequested = false;
	private boolean cityRequested = false;
	/**
	 * The chosen names; empty means 全国.
	 */
	private String selectProvinceName = "";
	private String selectCityName = "";
	/**
	 * The province whose cities are shown on the right.
	 */
	private DictionaryBean showProvince;

	public CityPopupWindow(Context mContext) {
		this.mContext = mContext;
		DictionaryBean all = new DictionaryBean();
		all.setLookupValue(QUANGUO);
		provinceList.add(all);
		// Flags 全国 and empties the city list before any data exists; the adapters are not built
		// yet, so nothing is redrawn.
		applySelection();
	}

	public void setListener(DictionaryListener listener) {
		this.mListener = listener;
	}

	/**
	 * Preselects by name (city first); init("", "") goes back to 全国.
	 */
	public void init(String city, String province) {
		selectCityName = city == null ? "" : city;
		selectProvinceName = province == null ? "" : province;
		// If the lists are not loaded yet, the names are kept and matched again when the data
		// arrives.
		applySelection();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated anew on each show, with new adapters bound to the same lists, so the lists and
		// the selection outlive each window.
		contentView = inflater.inflate(R.layout.popupwindow_city, null);
		View view = contentView.findViewById(R.id.dialog_content);
		if (view != null) {
			// A tap on the dialog_content view closes the popup without choosing.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
			});
		}
		lvProvince = (ListView) contentView.findViewById(R.id.lv_province);
		lvCity = (ListView) contentView.findViewById(R.id.lv_city);
		provinceAdapter = new DictionaryAdapter(mContext, provinceList);
		cityAdapter = new DictionaryAdapter(mContext, cityList);
		lvProvince.setAdapter(provinceAdapter);
		lvCity.setAdapter(cityAdapter);
		// Scrolls to the shown province; index 0 is 全国, already at the top, and -1 means it is not
		// in the list.
		int index = provinceList.indexOf(showProvince);
		if (index > 0) {
			lvProvince.setSelection(index);
		}
		lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < 0 || position >= provinceList.size()) {
					return;
				}
				DictionaryBean bean = provinceList.get(position);
				// A null id marks 全国 here; it chooses no filter and closes at once.
				if (bean.getId() == null) {
					// 全国
					choose(null, null);
					return;
				}
				// Browsing a province only changes what is shown and flagged; the chosen names
				// stay until a city is tapped.
				showCities(bean);
				notifyAdapters();
				lvCity.setSelection(0);
			}
		});
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < 0 || position >= cityList.size()) {
					return;
				}
				// A city is always reported with the province it is shown under.
				choose(showProvince, cityList.get(position));
			}
		});
		// width and height must have been set by showAsDropDown before this runs.
		mPopupWindow = new MyPopupWindow(contentView, width, height, true);
		// A province tapped without choosing a city is forgotten on close; the lists go back to
		// the chosen province and city.
		mPopupWindow.setListener(new MyPopupWindow.UpdateListener() {
			@Override
			public void update() {
				applySelection();
			}
		});
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.rightPopupwindow);
		// ACTION_OUTSIDE arrives because the window is outside-touchable; such a touch closes the
		// window and is consumed.
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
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

	public void showAsDropDown(View anchor, int width, int height) {
		this.width = width;
		this.height = height;
		// initView uses the width and height just stored.
		initView();
		getData();
		if (mPopupWindow != null) {
			mPopupWindow.showAsDropDown(anchor, 0, 0);
		}
	}

	/**
	 * Reports copies, so a caller that changes the beans it gets leaves these lists alone. 全国 is
	 * a province and a city with null ids, which means no filter.
	 */
	private void choose(DictionaryBean province, DictionaryBean city) {
		DictionaryBean provinceBean = new DictionaryBean();
		DictionaryBean cityBean = new DictionaryBean();
		// Either null means 全国: both reported beans carry only the 全国 name, and the stored names
		// become empty.
		if (province == null || city == null) {
			provinceBean.setLookupValue(QUANGUO);
			cityBean.setLookupValue(QUANGUO);
			selectProvinceName = "";
			selectCityName = "";
		} else {
			provinceBean.copy(province);
			// The copies drop the list's selection flag before they are reported.
			provinceBean.setSelected(false);
			cityBean.copy(city);
			cityBean.setSelected(false);
			selectProvinceName = province.getLookupValue();
			selectCityName = city.getLookupValue();
		}
		// The names are updated before dismiss, because the dismiss listener re-applies the stored
		// names and would otherwise bring back the old choice.
		applySelection();
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		if (mListener != null) {
			mListener.updateCity(provinceBean, cityBean);
		}
	}

	/**
	 * Flags the chosen province and city and shows that province's cities. A name that is not in
	 * the lists (or not loaded yet) leaves 全国 shown.
	 */
	private void applySelection() {
		DictionaryBean province = findByName(provinceList, selectProvinceName);
		if (province == null) {
			// Index 0 is always the 全国 bean: the constructor adds it and the province reply keeps
			// it first.
			province = provinceList.get(0);
		}
		showCities(province);
		// Every city is cleared, not only the shown ones, so a city flagged under another province
		// does not stay flagged.
		for (DictionaryBean bean : allCityList) {
			bean.setSelected(false);
		}
		// The city is looked up only among the shown province's cities; a city name whose province
		// is not found ends up unflagged under 全国.
		DictionaryBean city = findByName(cityList, selectCityName);
		if (city != null) {
			city.setSelected(true);
		}
		notifyAdapters();
	}

	private void showCities(DictionaryBean province) {
		showProvince = province;
		for (DictionaryBean bean : provinceList) {
			// Flags by identity, so only this province object is marked.
			bean.setSelected(bean == province);
		}
		cityList.clear();
		// 全国 has no id and so shows no cities; any other province shows each city whose parentId
		// equals its id.
		if (province.getId() != null) {
			for (DictionaryBean bean : allCityList) {
				if (province.getId().equals(bean.getParentId())) {
					cityList.add(bean);
				}
			}
		}
	}

	/**
	 * The same name first; else a name that begins with the other (北京 and 北京市).
	 */
	private DictionaryBean findByName(List<DictionaryBean> list, String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		// Exact match first, so 北京 does not land on 北京市 when both exist.
		for (DictionaryBean bean : list) {
			if (name.equals(bean.getLookupValue())) {
				return bean;
			}
		}
		for (DictionaryBean bean : list) {
			String value = bean.getLookupValue();
			// Empty values are skipped, since an empty string is a prefix of every name. Example:
			// 北京市 matches a list value 北京 by the second test.
			if (!TextUtils.isEmpty(value) && (value.startsWith(name) || name.startsWith(value))) {
				return bean;
			}
		}
		return null;
	}

	private void notifyAdapters() {
		if (provinceAdapter != null) {
			provinceAdapter.notifyDataSetChanged();
		}
		if (cityAdapter != null) {
			cityAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Provinces and cities are asked for once, on the first show, and kept; a failed request is
	 * asked again on the next show.
	 */
	private void getData() {
		// The two requests run independently; each reply calls applySelection, so whichever
		// arrives last completes the preselection.
		if (!provinceRequested) {
			provinceRequested = true;
			EventBus eventBus = new EventBus(mContext);
			eventBus.setListener(new EventListener() {
				@Override
				public void onEventRunEnd(Event event) {
					if (event.isSuccess()) {
						List<DictionaryBean> tempList = (List<DictionaryBean>) event.getReturnParamAtIndex(0);
						if (tempList != null) {
							// The same 全国 object is put back first, so references to it, such as
							// showProvince, stay valid.
							DictionaryBean all = provinceList.get(0);
							provinceList.clear();
							provinceList.add(all);
							provinceList.addAll(tempList);
							applySelection();
						} else {
							// A success with no list counts as a failure and is asked again on the
							// next show.
							provinceRequested = false;
						}
					} else {
						provinceRequested = false;
						CommonUtil.showException(event);
					}
				}
			});
			eventBus.pushEvent(EventCode.HTTP_GETDICTIONARY, DictionaryType.PROVINCE.getType());
		}
		if (!cityRequested) {
			cityRequested = true;
			EventBus eventBus = new EventBus(mContext);
			eventBus.setListener(new EventListener() {
				@Override
				public void onEventRunEnd(Event event) {
					if (event.isSuccess()) {
						List<DictionaryBean> tempList = (List<DictionaryBean>) event.getReturnParamAtIndex(0);
						if (tempList != null) {
							// Replaced, not appended, so a repeated load cannot duplicate cities.
							allCityList.clear();
							allCityList.addAll(tempList);
							applySelection();
						} else {
							cityRequested = false;
						}
					} else {
						cityRequested = false;
						CommonUtil.showException(event);
					}
				}
			});
			eventBus.pushEvent(EventCode.HTTP_GETDICTIONARY, DictionaryType.CITY.getType());
		}
	}

}
