/*
 * Video entry with title, thumbnail, channel title and description, built from a video id.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

public class YoutubeModel {
    public String chanelTitle ;
    public String url ;
    public String title ;
    public String thumb ;
    public String dessciption ;


    public YoutubeModel(String idVideo, String title, String thumb, String chanelTitle, String dessciption) {
        // Only the full watch-page link built from the id is kept; the bare id is not stored, so
        // it must be parsed back out of url if needed.
        this.url = "https://www.youtube.com/watch?v=" + idVideo;
        this.title = title;
        this.thumb = thumb;
        this.chanelTitle = chanelTitle;
        this.dessciption = dessciption;
    }
}
