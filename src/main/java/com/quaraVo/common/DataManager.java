package com.quaraVo.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide state the newer screens share while the program runs: the city of the home page, the
 * province of the local channel, whether the custom channel changed, and when each local city was
 * last loaded. One instance for the whole program.
 */
public class DataManager {
	private static DataManager instance;

	private final Context context;
	private String cityName = "";
	private String provinceId = "";
	private String provinceName = "";
	private String advId = "";
	private boolean channelChanged = false;
	/**
	 * 各地方频道上次加载的时间（毫秒），以省份或城市ID为键
	 */
	private final Map<String, Long> intervalMap = new HashMap<String, Long>();

	private DataManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DataManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataManager(context);
		}
		return instance;
	}

	/**
	 * 首页当前城市
	 */
	public String getCurrentCity() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public boolean isChannelChanged() {
		return channelChanged;
	}

	public void setChannelChanged(boolean channelChanged) {
		this.channelChanged = channelChanged;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setAdvId(String advId) {
		this.advId = advId;
	}

	/**
	 * 当前地方频道的广告位ID
	 */
	public String getAdvId() {
		return advId;
	}

	public Map<String, Long> getIntervalMap() {
		return intervalMap;
	}

	/**
	 * 当前选中的地方频道（省份）ID
	 */
	public String getSelectedLocalId() {
		return provinceId;
	}

	/**
	 * 地方频道名称，即当前省份名称
	 */
	public String getLocalChannelName() {
		return provinceName;
	}

	/**
	 * True when a province is known, held here or stored by an earlier run ("local_province_id").
	 */
	public boolean isProvinceCached() {
		if (provinceId != null && provinceId.length() > 0) {
			return true;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString("local_province_id", "").length() > 0;
	}

	/**
	 * Location starts: the province held so far is forgotten until the located one is selected.
	 */
	public void beginLocating() {
		provinceId = "";
		provinceName = "";
		advId = "";
	}
}
