// Stand-in for the Baidu search SDK's PoiDetailResult (the search service cannot be had here): the
// stand-in makes no detail searches, so it carries nothing but the error state.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
