/*
 * Static helpers for the local session: saving the profile, deciding premium status from the
 * stored expiry date, and sending a push-messaging token to the server with the stored bearer
 * token. Each call opens its own DBHelper on the given context. The two public static fields are
 * mutable and shared by every caller.
 */
package com.zalravel.helper;

import android.content.Context;
import android.util.Log;

import com.zalravel.Model.FCM_Token;
import com.zalravel.Model.SignUpResponse;
import com.zalravel.Model.UpdateToken;
import com.zalravel.Model.UserDetailModel;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Helper {

    public static int loadProfile = 0;
    public static String bannerAds = "YOUR_AD_UNIT_ID";

    public static void saveUser(Context context, UserDetailModel.Data data) {
        DBHelper dbHelper = new DBHelper(context);

        // getUser never returns null, so a null full name is the sign that no profile row exists.
        // An existing row is updated; otherwise a new one is inserted.
        if (dbHelper.getUser().getFullname() != null) {
            dbHelper.updateUser(data);
        } else {
            dbHelper.addUser(data);
        }
    }

    public static boolean isPremium(Context mcontext) {
        DBHelper dbHelper = new DBHelper(mcontext);
        UserDetailModel.Data user = dbHelper.getUser();

        if (user.getExpire_date() == null) {
            return false;
        }

        // The stored expiry must match this exact pattern and is read in the device's default time
        // zone. Text that fails to parse counts as not premium.
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        long difference = 0;

        try {
            Date date2 = myFormat.parse(user.getExpire_date());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date2);
            long toTime = calendar.getTimeInMillis();
            Calendar calendar2 = Calendar.getInstance();
            long fromTime = calendar2.getTimeInMillis();
            difference = toTime - fromTime;
            // The difference is cut down to whole hours, so an expiry less than an hour away gives
            // 0 and returns false. Example: 59 minutes left is 3,540,000 ms, which becomes 0
            // hours, so the user is not premium.
            difference = TimeUnit.MILLISECONDS
                    .toHours(difference);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }


        if (difference > 0) {
            return true;
        } else {
            return false;
        }
    }
    public static void sendRegistrationToServer(Context mcontext, String fcm_token) {
        DBHelper dbHelper = new DBHelper(mcontext);
        // With no stored token, the request is sent with an empty Authorization value.
        String auth = "";

        if (dbHelper.getToken() != null) {
            SignUpResponse signUpResponse = dbHelper.getToken();
            auth = "Bearer " + signUpResponse.getToken();
        }

        // enqueue sends the request asynchronously, so this method returns before the server
        // answers. The outcome is only logged, and failures are ignored.
        Call<UpdateToken> call = APIClient
                .getClientPlain()
                .create(APIService.class)
                .updateFCMToken(auth, "Application/json", new FCM_Token(fcm_token));
        call.enqueue(new Callback<UpdateToken>() {
            @Override
            public void onResponse(Call<UpdateToken> call, Response<UpdateToken> response) {
                String rawResponse = new Gson().toJson(response.body());
                Log.i("response", rawResponse);
                if (response.code() == 200) {
                    if (response.body().getStatus().equals("success")) {
                        Log.i("token1","Token updated");
                    } else {
                        Log.i("err","Not Update");
                    }
                } else {
                    Log.i("err",response.code()+" "+response.message());
                }
            }

            @Override
            public void onFailure(Call<UpdateToken> call, Throwable t) {

            }
        });
    }
}
