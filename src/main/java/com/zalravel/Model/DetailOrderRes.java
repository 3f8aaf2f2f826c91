package com.zalravel.Model;

/**
 * Response of payment/details/{order_id}: one payment, in the same shape as an entry of GET payment.
 */
public class DetailOrderRes extends PaymentListRes {
}
