/*
 * Lets the user type a place keyword and pick one point of interest in a given city, then returns
 * it to the caller as an AddressBean. Typing into edtSearch starts a Baidu PoiSearch city search,
 * and its hits fill the list through PoiAdapter. Tapping a row copies that hit into addressBean,
 * puts it in the result Intent under KEY_VALUE and finishes. The city and an optional starting
 * keyword come from the launching Intent. The PoiSearch instance lives from initEditSearch until
 * onDestroy.
 */
package com.app.niudaojiadriver.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.adapter.PoiAdapter;
import com.app.niudaojiadriver.bean.AddressBean;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class OPISearchActivity extends BaseActivity {

	/**
	 * Codes for the result handshake. A pick is always returned with KEY_REQUEST_END as its result
	 * code, whichever of these was requested.
	 */
	public static final int KEY_RESULT = 0;// 跳回来
	public static final int KEY_REQUEST_START = 1;// 起点
	public static final int KEY_REQUEST_END = 2;// 终点

	/**
	 * Intent extra keys: KEY_DATA and KEY_CITY are read on start, and KEY_VALUE carries the chosen
	 * AddressBean back.
	 */
	public static final String KEY_DATA = "data";// 关键字
	public static final String KEY_VALUE = "value";// 地址
	public static final String KEY_CITY = "city";// 城市

	@ViewInject(R.id.lv_poi)
	private ListView lvPoi;
	private PoiAdapter adapter;
	@ViewInject(R.id.edt_search)
	private EditText edtSearch;
	@ViewInject(R.id.tv_cancel)
	private TextView tvCancel;
	private PoiSearch mPoiSearch;
	private String keyWord = "";
	private String city;
	/**
	 * Backing list handed to PoiAdapter at construction; row clicks index into it by position.
	 */
	private List<PoiInfo> list = new ArrayList<PoiInfo>();
	/**
	 * One bean is reused for every pick, and its fields are overwritten just before it goes into
	 * the result Intent.
	 */
	private AddressBean addressBean = new AddressBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * initEditSearch must run before getData, because getData may set the search text and only an
	 * attached watcher turns that into an initial search.
	 */
	private void initView() {
		addBack(R.id.tv_cancel);
		initEditSearch();
		getData();
	}

	private void getData() {
		// The city is not checked here; whatever the extra holds goes into every search option.
		city = getIntent().getStringExtra(KEY_CITY);
		String data = getIntent().getStringExtra(KEY_DATA);
		if (!TextUtils.isEmpty(data))
			edtSearch.setText(data);

	}

	private void initEditSearch() {
		adapter = new PoiAdapter(this, list);
		mPoiSearch = PoiSearch.newInstance();
		lvPoi.setAdapter(adapter);
		lvPoi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Copy the tapped hit's address, name and coordinates into the shared bean.
				PoiInfo info = list.get(position);
				addressBean.setAddress(info.address);
				addressBean.setName(info.name);
				addressBean.setLat(info.location.latitude);
				addressBean.setLng(info.location.longitude);
				// Setting the text fires the watcher again, which starts one more search before
				// finish closes the screen.
				edtSearch.setText(info.name);
				Intent data = new Intent();
				data.putExtra(KEY_VALUE, addressBean);
				setResult(KEY_REQUEST_END, data);
				finish();
			}
		});
		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The trimmed text is the keyword. A blank or cleared field starts no search and
				// leaves the current rows as they are.
				keyWord = s.toString().trim();
				if (!"".equals(keyWord)) {
					// A new result listener is set before each search. A null result,
					// RESULT_NOT_FOUND or an empty hit list only shows a toast; otherwise the hits
					// replace the adapter data.
					mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

						@Override
						public void onGetPoiResult(PoiResult poiResult) {
							if (null == poiResult || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
								showToast("未找到结果");
							} else {
								List<PoiInfo> tmpList = poiResult.getAllPoi();
								if (tmpList == null || tmpList.size() == 0) {
									showToast("未找到结果");
								} else {
									adapter.updateData(tmpList);
								}
							}

						}

						@Override
						public void onGetPoiDetailResult(PoiDetailResult result) {

						}
					});
					// Ask for a single page, page 0 holding up to 100 hits, for the keyword within
					// city.
					PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
					citySearchOption.city(city);
					citySearchOption.keyword(keyWord);
					citySearchOption.pageCapacity(100);
					citySearchOption.pageNum(0);
					mPoiSearch.searchInCity(citySearchOption);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPoiSearch != null)
			mPoiSearch.destroy();
	}
}
