package com.zalravel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zalravel.Model.AddExpReq;
import com.zalravel.Model.LoginModel;
import com.zalravel.Model.SignUp;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.helper.DBHelper;
import com.zalravel.helper.Helper;

import java.io.IOException;

import okhttp3.OkHttpClient;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tests. They run against the backend stand-in (stubs/backend), which .ci/run starts; the
 * calls go through the app's own APIClient and APIService.
 */
public final class TestSupport {
    public static final String PASSWORD = "rahasia123";
    /** The stand-in seeded with the full seed.json, and one seeded with no content (src/test/resources/empty-seed.json). */
    public static final String BACKEND = System.getProperty("zalravel.api.url");
    public static final String EMPTY_BACKEND = System.getProperty("zalravel.empty.api.url");
    private static final AtomicInteger COUNT = new AtomicInteger();

    private TestSupport() {
    }

    /** Points the app at the given stand-in (BACKEND or EMPTY_BACKEND); a test that moves it moves it back after. */
    public static void useBackend(String url) {
        System.setProperty("zalravel.api.url", url);
    }

    public static APIService api() {
        return APIClient.getClient().create(APIService.class);
    }

    /** Runs the main looper until cond holds: the network callbacks arrive on it. */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no request of the app is in flight and the callbacks they posted have run. */
    public static void settle() {
        OkHttpClient http = (OkHttpClient) APIClient.getClient().callFactory();
        await(() -> http.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Signs a new user up on the backend; returns its username (the password is PASSWORD). */
    public static String signUp() throws IOException {
        String username = "user" + System.nanoTime() + COUNT.incrementAndGet();
        int code = api().SignUpRequest("Application/json",
                new SignUp("Pengguna " + username, username, username + "@mail.test", PASSWORD)).execute().code();
        if (code != 200 && code != 201) {
            throw new AssertionError("signup " + code);
        }
        return username;
    }

    /** A new user, logged in as the Login screen leaves it: the token row and the user row are stored. */
    public static String login(Context context) throws IOException {
        String username = signUp();
        new DBHelper(context).addToken(api().Loginrequest("Application/json", "application/json",
                new LoginModel(username, PASSWORD)).execute().body());
        refreshUser(context);
        return username;
    }

    public static String bearer(Context context) {
        return "Bearer " + new DBHelper(context).getToken().getToken();
    }

    /** Stores what user/detail says of the logged-in user, as the screens do. */
    public static void refreshUser(Context context) throws IOException {
        Helper.saveUser(context, api().GetUserDetail("Application/json", "Content-Type/json", bearer(context))
                .execute().body().getData());
    }

    /** Makes the logged-in user premium for a day through the referral share reward's own call. */
    public static void premium(Context context) throws IOException {
        api().addExpired("Application/json", bearer(context), new AddExpReq(1)).execute();
        refreshUser(context);
    }
}
