package com.zalravel.Model;

import java.util.List;

/**
 * Response of soal/50 and soal/200.
 */
public class Random50 {
    List<Random50List> data;

    public List<Random50List> getData() {
        return data;
    }
}
