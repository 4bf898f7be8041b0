// Stand-in for the Umeng share SDK, which no registry serves: the members this app calls; nobody is signed in to any platform here.
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

/** The status code of each platform in a request that went to several. */
public class MultiStatus {
	private final Map<String, Integer> children = new HashMap<String, Integer>();

	public Map<String, Integer> getAllChildren() {
		return children;
	}
}
