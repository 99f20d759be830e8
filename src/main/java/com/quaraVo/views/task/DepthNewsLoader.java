package com.quaraVo.views.task;

import com.quaraVo.views.helper.DepthListNewsHelper;

/**
 * 下拉刷新深度报道列表; the same load as NewsListLoader, under the name the refresh uses.
 */
public class DepthNewsLoader extends NewsListLoader {

	public DepthNewsLoader(DepthListNewsHelper helper) {
		super(helper);
	}
}
