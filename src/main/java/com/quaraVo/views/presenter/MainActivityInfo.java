package com.quaraVo.views.presenter;

import com.quaraVo.views.MainActivityGroup;

/**
 * The main group's presenter: its tab icons, preferences and showTab. The work is done by
 * helper.MainActivityInfo, the type the hosted screens read from "mainAct".
 */
public class MainActivityInfo extends com.quaraVo.views.helper.MainActivityInfo {
	private static final long serialVersionUID = 1L;

	public MainActivityInfo(MainActivityGroup group) {
		super(group);
	}
}
