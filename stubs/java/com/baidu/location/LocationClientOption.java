/*
 * Stand-in for the location SDK's client option (com.baidu.location.LocationClientOption), which
 * no package registry serves. The stand-in client keeps these values but always reports the
 * address (see LocationClient).
 */
package com.baidu.location;

public class LocationClientOption {
	private boolean openGps;
	private String coorType;
	private String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/**
	 * "all" asks for the address (city and province).
	 */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
