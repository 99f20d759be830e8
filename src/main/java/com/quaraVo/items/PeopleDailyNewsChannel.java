/*
 * Describes one page of a day's issue: the day, the page number and name, a page image string and
 * an article count. All five are strings that start empty, and the class only stores and returns
 * them.
 */
package com.quaraVo.items;

/**
 * 人民日报数字报版面信息定义
 */
public class PeopleDailyNewsChannel {
	    private String pdnChannelDay;
	    private String pdnChannelPageNum;	    
	    private String pdnChannelPageName;
	    private String pdnChannelImage;
	    /**
	     * The count stays a string; Integer.parseInt on the empty default throws
	     * NumberFormatException, so check for "" first.
	     */
	    private String pdnChannelArticleNum;
	    public PeopleDailyNewsChannel(){
	    	pdnChannelDay = "";
	    	pdnChannelPageNum = "";	    	
	    	pdnChannelPageName = "";
	    	pdnChannelImage = "";
	    	pdnChannelArticleNum = "";
	    }
		public String getPdnChannelDay() {
			return pdnChannelDay;
		}
		public void setPdnChannelDay(String pdnChannelDay) {
			this.pdnChannelDay = pdnChannelDay;
		}
		public String getPdnChannelPageNum() {
			return pdnChannelPageNum;
		}
		public void setPdnChannelPageNum(String pdnChannelPageNum) {
			this.pdnChannelPageNum = pdnChannelPageNum;
		}
		public String getPdnChannelPageName() {
			return pdnChannelPageName;
		}
		public void setPdnChannelPageName(String pdnChannelPageName) {
			this.pdnChannelPageName = pdnChannelPageName;
		}
		public String getPdnChannelImage() {
			return pdnChannelImage;
		}
		public void setPdnChannelImage(String pdnChannelImage) {
			this.pdnChannelImage = pdnChannelImage;
		}
		/**
		 * Callers read the article count through this name, getPdChannelArticleNum, which is
		 * spelled differently from setPdnChannelArticleNum.
		 */
		public String getPdChannelArticleNum() {
			return pdnChannelArticleNum;
		}
		public void setPdnChannelArticleNum(String pdnChannelArticleNum) {
			this.pdnChannelArticleNum = pdnChannelArticleNum;
		}	    
}
