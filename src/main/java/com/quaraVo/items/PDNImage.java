/*
 * Adds a page number, a page name and a PDF link to the fields inherited from Image; all three are
 * strings that start empty.
 */
package com.quaraVo.items;

/**
 * 数字报纸版面信息对象
 */

public class PDNImage extends Image {	
	    /**
	     * Held as a string, so a plain String comparison orders "10" before "2"; parse it when
	     * page order matters.
	     */
	    private String imagePageNum;	    
	    private String imagePageName;
	    private String imagePdfLink;
	    public PDNImage(){
	    	imagePageNum = "";	    
	    	imagePageName = "";	    	
	    	imagePdfLink = "";	    	
	    }
		public String getImagePageNum() {
			return imagePageNum;
		}
		public void setImagePageNum(String imagePageNum) {
			this.imagePageNum = imagePageNum;
		}		
		public String getImagePageName() {
			return imagePageName;
		}
		public void setImagePageName(String imagePageName) {
			this.imagePageName = imagePageName;
		}
		public String getImagePdfLink() {
			return imagePdfLink;
		}
		public void setImagePdfLink(String imagePdfLink) {
			this.imagePdfLink = imagePdfLink;
		}
}
