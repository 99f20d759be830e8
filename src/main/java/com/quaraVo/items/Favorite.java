/*
 * Records one favorited news item: its id, type, channel and an int favoriteTime. No constructor
 * is declared, so the three strings start as null rather than empty and favoriteTime starts at 0.
 */
package com.quaraVo.items;

public class Favorite {

    private String favoriteNewsId;

    /**
     * Held as an int; nothing here fixes its unit or range.
     */
    private int favoriteTime;

    private String favoriteType;
    
    private String favoriteNewsChannel;

	public String getFavoriteNewsId() {
		return favoriteNewsId;
	}

	public void setFavoriteNewsId(String favoriteNewsId) {
		this.favoriteNewsId = favoriteNewsId;
	}

	public int getFavoriteTime() {
		return favoriteTime;
	}

	public void setFavoriteTime(int favoriteTime) {
		this.favoriteTime = favoriteTime;
	}

	public String getFavoriteType() {
		return favoriteType;
	}

	public void setFavoriteType(String favoriteType) {
		this.favoriteType = favoriteType;
	}

	public String getFavoriteNewsChannel() {
		return favoriteNewsChannel;
	}

	public void setFavoriteNewsChannel(String favoriteNewsChannel) {
		this.favoriteNewsChannel = favoriteNewsChannel;
	}				
}
