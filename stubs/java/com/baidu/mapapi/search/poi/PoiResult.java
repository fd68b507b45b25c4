// Stand-in for the Baidu search SDK's PoiResult (the search service cannot be had here): one page of
// places; null when the search found nothing.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

	private final List<PoiInfo> allPoi;

	PoiResult(ERRORNO error, List<PoiInfo> allPoi) {
		this.error = error;
		this.allPoi = allPoi;
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
