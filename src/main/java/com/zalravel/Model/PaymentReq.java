/*
 * Carries the request body for payment/add, sent through setPayment: an invoice number, creation
 * and paid dates, a status and a nested Data. Data holds the payment type, a Midtrans ItemDetails
 * and a promo string, and it is the only part marked Serializable.
 */
package com.zalravel.Model;

import com.midtrans.sdk.corekit.models.ItemDetails;

public class PaymentReq {
    String no_invoice;
    /**
     * Both dates are plain strings, and no format is checked here, so callers must supply whatever
     * format the server expects.
     */
    String tanggal_create;
    String tanggal_paid;
    String status;
    Data data;

    public String getNo_invoice() {
        return no_invoice;
    }

    public void setNo_invoice(String no_invoice) {
        this.no_invoice = no_invoice;
    }

    public String getTanggal_create() {
        return tanggal_create;
    }

    public void setTanggal_create(String tanggal_create) {
        this.tanggal_create = tanggal_create;
    }

    public String getTanggal_paid() {
        return tanggal_paid;
    }

    public void setTanggal_paid(String tanggal_paid) {
        this.tanggal_paid = tanggal_paid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Because Data implements java.io.Serializable and PaymentReq does not, only this nested part
     * can go through Java object serialization. A non-null itemDetails must also be serializable
     * at runtime, or writing it fails with NotSerializableException.
     */
    public static class Data implements java.io.Serializable {
        String paymentType;

        public ItemDetails getItemDetails() {
            return itemDetails;
        }

        public void setItemDetails(ItemDetails itemDetails) {
            this.itemDetails = itemDetails;
        }

        ItemDetails itemDetails;
        String promo;

        public String getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public String getPromo() {
            return promo;
        }

        public void setPromo(String promo) {
            this.promo = promo;
        }
    }

}
