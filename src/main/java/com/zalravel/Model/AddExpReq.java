package com.zalravel.Model;

/**
 * Body for payment/addExpired: the number of days to add, sent as "day".
 */
public class AddExpReq {
    int day;

    public AddExpReq(int day) {
        this.day = day;
    }
}
