package com.quaraVo.share.sina;

import java.util.ArrayList;

/**
 * Request parameters: key/value pairs in the order they were added. A key may occur twice.
 */
public class WeiboParameters {
	private ArrayList<String> mKeys = new ArrayList<String>();
	private ArrayList<String> mValues = new ArrayList<String>();

	public WeiboParameters() {
	}

	/**
	 * A null value is not added.
	 */
	public void add(String key, String value) {
		if (value != null) {
			mKeys.add(key);
			mValues.add(value);
		}
	}

	public void addAll(WeiboParameters parameters) {
		for (int i = 0; i < parameters.size(); i++) {
			add(parameters.getKey(i), parameters.getValue(i));
		}
	}

	public int size() {
		return mKeys.size();
	}

	public String getKey(int location) {
		return mKeys.get(location);
	}

	public String getValue(int location) {
		return mValues.get(location);
	}

	/**
	 * @return the first value given for key, or null
	 */
	public String getValue(String key) {
		int i = mKeys.indexOf(key);
		return i < 0 ? null : mValues.get(i);
	}
}
