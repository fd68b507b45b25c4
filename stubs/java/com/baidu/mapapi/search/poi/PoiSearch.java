// Stand-in for the Baidu search SDK's PoiSearch (the search service cannot be had here): answers a city
// search from the UTF-8 text file named by the system property poi.file, one place a line as
// name|address|lat|lng|city. A line matches when its city and the option's city contain one another
// (北京 and 北京市; no city given matches every city) and its name or address contains the keyword.
// The answer goes to the listener on the main thread: RESULT_NOT_FOUND with no list when the page
// holds nothing, NETWORK_ERROR when the file cannot be read.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final OnGetPoiSearchResultListener target = listener;
		if (destroyed || target == null || option == null) {
			return false;
		}
		// The whole file is read and filtered on the calling thread before this returns, and only
		// the delivery is posted; the SDK sends the search over the network and answers
		// asynchronously.
		final PoiResult result = search(option);
		handler.post(new Runnable() {
			@Override
			public void run() {
				target.onGetPoiResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private static PoiResult search(PoiCitySearchOption option) {
		List<PoiInfo> matches = new ArrayList<PoiInfo>();
		String file = System.getProperty("poi.file");
		if (file == null) {
			return new PoiResult(SearchResult.ERRORNO.NETWORK_ERROR, null);
		}
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				PoiInfo info = parse(line);
				if (info != null && sameCity(info.city, option.city)
						&& (info.name.contains(keyword) || info.address.contains(keyword))) {
					matches.add(info);
				}
			}
		} catch (IOException e) {
			return new PoiResult(SearchResult.ERRORNO.NETWORK_ERROR, null);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing more to read
				}
			}
		}
		int capacity = Math.max(option.pageCapacity, 1);
		int from = Math.max(option.pageNum, 0) * capacity;
		if (from >= matches.size()) {
			return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		}
		List<PoiInfo> page = new ArrayList<PoiInfo>(
				matches.subList(from, Math.min(from + capacity, matches.size())));
		return new PoiResult(SearchResult.ERRORNO.NO_ERROR, page);
	}

	private static PoiInfo parse(String line) {
		if (line.startsWith("\uFEFF")) {
			line = line.substring(1);
		}
		String[] parts = line.split("\\|", -1);
		if (parts.length != 5) {
			return null;
		}
		PoiInfo info = new PoiInfo();
		info.name = parts[0].trim();
		info.address = parts[1].trim();
		info.city = parts[4].trim();
		try {
			info.location = new LatLng(Double.parseDouble(parts[2].trim()),
					Double.parseDouble(parts[3].trim()));
		} catch (NumberFormatException e) {
			return null;
		}
		return info;
	}

	private static boolean sameCity(String lineCity, String wanted) {
		if (wanted == null || wanted.trim().length() == 0) {
			return true;
		}
		wanted = wanted.trim();
		return lineCity.length() > 0 && (lineCity.contains(wanted) || wanted.contains(lineCity));
	}
}
