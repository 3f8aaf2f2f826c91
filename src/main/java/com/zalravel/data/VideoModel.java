/*
 * Holds the data of one grid tile as a plain mutable bean. Two strings are fixed by the
 * constructor and six more fields are filled through setters afterwards. None of the getters or
 * setters checks or changes the values it passes.
 */
package com.zalravel.data;

/**
 * One tile of the video grid. type is "back", "cat" or "video".
 */
public class VideoModel {
    private String judul;
    private String description;
    private String type;
    private int id;
    private int parent_id;
    private String type_video;
    private String link;
    private String youtubeID;

    /**
     * Only judul and description are set here. The other fields stay null, or 0 for id and
     * parent_id, until their setters are called, so code that reads them must set them first or
     * handle those defaults.
     */
    public VideoModel(String judul, String description) {
        this.judul = judul;
        this.description = description;
    }

    public String getJudul() {
        return judul;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getType_video() {
        return type_video;
    }

    public void setType_video(String type_video) {
        this.type_video = type_video;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getYoutubeID() {
        return youtubeID;
    }

    public void setYoutubeID(String youtubeID) {
        this.youtubeID = youtubeID;
    }
}
