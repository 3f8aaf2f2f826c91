package com.zalravel.data;

/**
 * One notification. content is a JSON string that NotificationAdapter parses into data.
 * status "unread" means unread.
 */
public class NotifResponse {
    int id;
    String content;
    String created_at;
    String status;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getStatus() {
        return status;
    }

    public static class data {
        String title;
        String body;
        String image;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getImage() {
            return image;
        }
    }
}
