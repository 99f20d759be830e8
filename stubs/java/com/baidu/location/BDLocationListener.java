/*
 * Stand-in for the location SDK's listener (com.baidu.location.BDLocationListener), which no
 * package registry serves.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
