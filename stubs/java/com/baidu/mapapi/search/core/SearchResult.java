/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search), which no registry serves: the
 * base of search results, with the error code.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error;

    public SearchResult() {
    }
}
