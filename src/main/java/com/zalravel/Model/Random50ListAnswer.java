package com.zalravel.Model;

import java.io.Serializable;

/**
 * One option of a question. key == 1 marks the right option. content is HTML.
 */
public class Random50ListAnswer implements Serializable {
    int id;
    int key;
    String content;

    public int getId() {
        return id;
    }

    public int getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }
}
