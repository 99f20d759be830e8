/*
 * Stand-in for the location SDK's result (com.baidu.location.BDLocation), which no package
 * registry serves. It holds what the stand-in client reports: the type, city and province.
 */
package com.baidu.location;

public class BDLocation {
	/**
	 * 网络定位结果
	 */
	public static final int TypeNetWorkLocation = 161;

	private int locType;
	private String city;
	private String province;

	BDLocation(int locType, String city, String province) {
		this.locType = locType;
		this.city = city;
		this.province = province;
	}

	public int getLocType() {
		return locType;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}
}
