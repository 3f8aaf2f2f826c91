package com.zalravel.Model;

import java.util.List;

/**
 * Body for soal/select: the question ids, sent as "id".
 */
public class SoalByIdsReq {
    List<Integer> id;

    public void setId(List<Integer> id) {
        this.id = id;
    }
}
