/*
 * Holds the status string returned by redeem/request.
 */
package com.zalravel.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReqRedeemRes {
    public ReqRedeemRes(String status) {
        this.status = status;
    }

    public ReqRedeemRes() {

    }

    @SerializedName("status")
    @Expose
    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
