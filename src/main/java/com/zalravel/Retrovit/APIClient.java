package com.zalravel.Retrovit;

import com.zalravel.helper.SdkConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit clients. The base URL is the system property zalravel.api.url (it must end
 * with "/"), or SdkConfig.MERCHANT_BASE_CHECKOUT_URL when unset.
 */
public class APIClient {
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    public static Retrofit getClient() {
        return builder()
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The scalars converter comes first so Call<String> methods get the raw body; other types fall
     * through to Gson.
     */
    public static Retrofit getClientPlain() {
        return builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private static Retrofit.Builder builder() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("zalravel.api.url", SdkConfig.MERCHANT_BASE_CHECKOUT_URL))
                .client(okHttpClient);
    }
}
