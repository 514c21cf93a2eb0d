package com.solleto.mediapet_firetv;

// Class preparing the data structure for the look & feel of Tiles
// in the media gallery
public class MediaTile{
    String posterUrl;
    String mediaTitle;
    String mediaUrl;

    public MediaTile(String posterUrl, String title, String mediaUrl){
        this.posterUrl = posterUrl;
        mediaTitle = title;
        this.mediaUrl = mediaUrl;
    }
}
