package com.zalravel.Model;

/**
 * Response of payment/addExpired. Callers only check the HTTP code.
 */
public class AddExpRes {
}
