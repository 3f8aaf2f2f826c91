package com.zalravel.Model;

import java.io.Serializable;

/**
 * A question category (categorysoal), also used for the child categories of a video category.
 * Serializable because SoalByCategory holds it.
 */
public class QuestionCategoryModel implements Serializable {
    int id;
    String nama;
    String description;
    int parent_id;

    public int getId() {
        return id;
    }

    public String getNama() {
        return nama;
    }

    public String getDescription() {
        return description;
    }

    public int getParent_id() {
        return parent_id;
    }
}
