// Stand-in for the Baidu search SDK (not served by Maven Central): the suggestion search's callback.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
