/*
 * Holds an image's text and identifier on top of what Image carries; the text starts empty, but
 * the identifier stays null until setImageId is called.
 */
package com.quaraVo.items;

public class AlbumImage extends Image {
    private String imageId;
    private String imageTxt;
    public AlbumImage(){
        imageTxt = "";
    }
    public String getImageTxt() {
        return imageTxt;
    }
    public void setImageTxt(String imageTxt) {
        this.imageTxt = imageTxt;
    }
    public String getImageId() {
        return imageId;
    }
    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
