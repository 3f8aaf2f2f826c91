package com.zalravel.Model;

import java.io.Serializable;

/**
 * One entry of GET payment. keterangan is the data object that payment/add sent. Serializable
 * because Payment puts the list into fragment arguments.
 */
public class PaymentListRes implements Serializable {
    String no_invoice;
    String tanggal_create;
    String status;
    PaymentReq.Data keterangan;

    public String getNo_invoice() {
        return no_invoice;
    }

    public String getTanggal_create() {
        return tanggal_create;
    }

    public String getStatus() {
        return status;
    }

    public PaymentReq.Data getKeterangan() {
        return keterangan;
    }
}
