package com.quaraVo.model;

/**
 * A local channel (province) that location can select: its id, its name as the location reports
 * it (e.g. "广东省") and the ad place of its ads. One row of people_city_df.
 */
public class ProvinceItem {
	private String id;
	private String name;
	private String advId;

	public ProvinceItem(String id, String name, String advId) {
		this.id = id;
		this.name = name;
		this.advId = advId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAdvId() {
		return advId;
	}
}
