// Stand-in for the legacy AdMob SDK: an ad request, which holds the keywords it is given.
package com.google.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	public enum ErrorCode { NO_FILL }

	private final List<String> keywords = new ArrayList<String>();

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}

	@Override
	public String toString() {
		return "keywords " + keywords;
	}
}
