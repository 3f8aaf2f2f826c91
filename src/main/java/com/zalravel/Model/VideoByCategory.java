package com.zalravel.Model;

import java.util.List;

/**
 * Response of categoryvideos/categoryparent/{id}: the child categories, then the videos.
 */
public class VideoByCategory {
    List<QuestionCategoryModel> child_category;
    List<Video> videos;

    public List<QuestionCategoryModel> getChild_category() {
        return child_category;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public static class Video {
        String name;
        String description;
        String type;
        String link;
        String y_id;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getType() {
            return type;
        }

        public String getLink() {
            return link;
        }

        public String getY_id() {
            return y_id;
        }
    }
}
