package com.zalravel.Model;

/**
 * Response of payment/details/{order_id}. keterangan is the data object that payment/add sent.
 */
public class DetailOrderRes {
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
