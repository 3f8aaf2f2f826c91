package com.zalravel.Model;

import java.io.Serializable;
import java.util.List;

/**
 * One question. soal and explanation are HTML. Serializable because question lists travel as
 * Intent extras.
 */
public class Random50List implements Serializable {
    int id;
    String soal;
    List<Random50ListAnswer> option;
    String explanation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSoal() {
        return soal;
    }

    public List<Random50ListAnswer> getOption() {
        return option;
    }

    public String getExplanation() {
        return explanation;
    }
}
