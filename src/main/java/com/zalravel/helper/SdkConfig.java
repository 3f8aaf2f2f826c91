/*
 * Constants for a checkout backend: a base URL ending in a slash for relative API paths, and a
 * client key.
 */
package com.zalravel.helper;

//Backend URL Template
public class SdkConfig {

    public final static String MERCHANT_BASE_CHECKOUT_URL = "https://dashboard.app.example/api/v1/";

    public final static String MERCHANT_CLIENT_KEY = "YOUR_CLIENT_KEY";

}
