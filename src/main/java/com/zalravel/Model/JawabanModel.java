package com.zalravel.Model;

import java.io.Serializable;

/**
 * One answer: the chosen option's id and its 0-based index (urutan). urutan -1 means unanswered.
 */
public class JawabanModel implements Serializable {
    int id;
    int urutan = -1;

    public JawabanModel() {
    }

    public JawabanModel(int id, int urutan) {
        this.id = id;
        this.urutan = urutan;
    }

    public int getId() {
        return id;
    }

    public int getUrutan() {
        return urutan;
    }
}
