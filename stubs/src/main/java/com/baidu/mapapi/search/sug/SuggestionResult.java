// Stand-in for the Baidu search SDK (not served by Maven Central): typed-address suggestions.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {

	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
		public LatLng pt;
	}

	private final List<SuggestionInfo> all = new ArrayList<SuggestionInfo>();

	public List<SuggestionInfo> getAllSuggestions() {
		return all;
	}
}
