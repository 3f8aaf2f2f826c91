package com.zalravel.Model;

/**
 * One entry of news. content is HTML.
 */
public class NewsModel {
    String title;
    String created_at;
    String content;
    String img;

    public String getTitle() {
        return title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }
}
