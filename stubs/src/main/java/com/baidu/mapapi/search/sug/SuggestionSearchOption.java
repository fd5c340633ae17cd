// Stand-in for the Baidu search SDK (not served by Maven Central): a suggestion query.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
	public String city;
	public String keyword;

	public SuggestionSearchOption city(String city) {
		this.city = city;
		return this;
	}

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}
}
