package com.quaraVo.items;

/**
 * One web news channel. Every field starts as "". Two channels are equal when their id and name
 * are equal: the stored channel table keeps only those two for the comparison with a fresh list.
 */
public class WebChannelList {
	private String channelId;
	private String channelName;
	private String channelEn;
	private String channelPic;
	private String channelUrl;

	public WebChannelList() {
		channelId = "";
		channelName = "";
		channelEn = "";
		channelPic = "";
		channelUrl = "";
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getChannelEn() {
		return channelEn;
	}
	public void setChannelEn(String channelEn) {
		this.channelEn = channelEn;
	}
	public String getChannelPic() {
		return channelPic;
	}
	public void setChannelPic(String channelPic) {
		this.channelPic = channelPic;
	}
	public String getChannelUrl() {
		return channelUrl;
	}
	public void setChannelUrl(String channelUrl) {
		this.channelUrl = channelUrl;
	}
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof WebChannelList)) {
			return false;
		}
		WebChannelList other = (WebChannelList) o;
		return String.valueOf(channelId).equals(String.valueOf(other.channelId))
				&& String.valueOf(channelName).equals(String.valueOf(other.channelName));
	}
	@Override
	public int hashCode() {
		return String.valueOf(channelId).hashCode() * 31 + String.valueOf(channelName).hashCode();
	}
}
