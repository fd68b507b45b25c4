// Stand-in for the Baidu search SDK's SearchResult (the search service cannot be had here): the error
// state every search result carries.
package com.baidu.mapapi.search.core;

public class SearchResult {

	/**
	 * Only three codes, where the SDK's enum has many more.
	 */
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
