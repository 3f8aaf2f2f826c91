package com.zalravel.Model;

/**
 * Body for user/update-share, sent as "share".
 */
public class Sharelimit {
    int share;

    public Sharelimit(int share) {
        this.share = share;
    }
}
