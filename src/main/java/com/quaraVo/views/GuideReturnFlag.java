package com.quaraVo.views;

/**
 * Set when the guide opened from the settings page ("More") was closed.
 */
class GuideReturnFlag {
	private static boolean returned;

	static void set(boolean value) {
		returned = value;
	}
}
