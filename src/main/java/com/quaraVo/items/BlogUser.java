/*
 * Carries one user's profile as plain mutable fields with getters and setters and no other logic.
 * Counts and flags are all held as strings, the picture as raw bytes, and lastUpdate as a long.
 * The constructor sets every string to "" and the picture to null, while lastUpdate keeps its
 * default of 0.
 */
package com.quaraVo.items;

public class BlogUser {
	 private String id;
     private String nickName;
     private String imageName;
     private byte[] image;
     private String homeCity;
     private String userInfo;
     /**
      * isClose, sex, isValidate, isOnLine and isMyFocusOn hold their states as free-form strings;
      * nothing here restricts which values they take.
      */
     private String isClose;
     private String sex;
     private String isValidate;
     /**
      * followerNum, focusonNum and msgNum are strings, so callers must parse them before doing
      * arithmetic; Integer.parseInt on the default "" throws NumberFormatException.
      */
     private String followerNum;
     private String focusonNum;
     private String isMyFocusOn;
     private String isOnLine;
     private String msgNum;
     /**
      * Not set in the constructor, so it reads 0 until setLastUpdate is called.
      */
     private long lastUpdate;
	 public BlogUser(){
		 id = "";
		 nickName = "";
		 imageName = "";
		 image = null;
		 homeCity = "";
		 userInfo = "";
		 isClose = "";
		 sex = "";
		 isValidate = "";
		 followerNum = "";
		 focusonNum = "";
		 isMyFocusOn = "";
		 isOnLine = "";
		 msgNum = "";
	 }
	 public String getId() {
			return id;
	 }
	 public void setId(String id) {
			this.id = id;
	 }
	 public String getNickName() {
			return nickName;
	 }
	 public void setNickName(String nickName) {
			this.nickName = nickName;
	 }
	 public String getImageName() {
			return imageName;
	 }
	 public void setImageName(String imageName) {
			this.imageName = imageName;
	 }
	 public String getHomeCity() {
			return homeCity;
	 }
	 public void setHomeCity(String homeCity) {
			this.homeCity = homeCity;
	}
	public String getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}
	public String getIsClose() {
		return isClose;
	}
	public void setIsClose(String isClose) {
		this.isClose = isClose;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getIsValidate() {
		return isValidate;
	}
	public void setIsValidate(String isValidate) {
		this.isValidate = isValidate;
	}
	public String getFollowerNum() {
		return followerNum;
	}
	public void setFollowerNum(String followerNum) {
		this.followerNum = followerNum;
	}
	public String getFocusonNum() {
		return focusonNum;
	}
	public void setFocusonNum(String focusonNum) {
		this.focusonNum = focusonNum;
	}
	public String getMsgNum() {
		return msgNum;
	}
	public void setMsgNum(String msgNum) {
		this.msgNum = msgNum;
	}
	public long getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	/**
	 * Keeps the caller's array itself rather than a copy, and getImage returns that same
	 * reference.
	 */
	public void setImage(byte[] image) {
		this.image = image;
	}
	public byte[] getImage() {
		return image;
	}
	public void setIsOnLine(String isOnLine) {
		this.isOnLine = isOnLine;
	}
	public String getIsOnLine() {
		return isOnLine;
	}
	public String getIsMyFocusOn() {
		return isMyFocusOn;
	}
	public void setIsMyFocusOn(String isMyFocusOn) {
		this.isMyFocusOn = isMyFocusOn;
	}	    
}
