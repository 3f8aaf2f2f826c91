package com.zalravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalravel.Model.LoginModel;
import com.zalravel.Model.SignUpFB;
import com.zalravel.Model.SignUpGmail;
import com.zalravel.Model.SignUpResponse;
import com.zalravel.Model.UserDetailModel;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.helper.DBHelper;
import com.zalravel.helper.Helper;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Log-in with username or email and password, or with Google or Facebook. Every way ends in
 * sendLogin: store the token, load user/detail, open MainActivity.
 */
public class Login extends AppCompatActivity {

    private static final int RC_GOOGLE = 9001;
    EditText username, password;
    Button btnLogin, btnGoogle, btnFacebook;
    TextView forgot, register;
    GoogleSignInClient mGoogleSignInClient;
    CallbackManager mCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mCallbackManager = CallbackManager.Factory.create();

        username = findViewById(R.id.username_login);
        password = findViewById(R.id.password_login);
        btnLogin = findViewById(R.id.btn_login);
        btnGoogle = findViewById(R.id.btn_google_login);
        btnFacebook = findViewById(R.id.btn_facebook_login);
        forgot = findViewById(R.id.forgot_login);
        register = findViewById(R.id.register_login);

        btnLogin.setOnClickListener(v -> login());
        forgot.setOnClickListener(v -> startActivity(new Intent(Login.this, ForgotPassword.class)));
        register.setOnClickListener(v -> startActivity(new Intent(Login.this, Register.class)));
        btnGoogle.setOnClickListener(v -> startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_GOOGLE));
        btnFacebook.setOnClickListener(v -> loginFacebook());
    }

    private void login() {
        String user = username.getText().toString();
        String pass = password.getText().toString();
        if (user.isEmpty()) {
            username.setError("Tidak boleh kosong");
        }
        if (pass.isEmpty()) {
            password.setError("Tidak boleh kosong");
        }
        if (user.isEmpty() || pass.isEmpty()) {
            return;
        }
        APIService apiService = APIClient.getClient().create(APIService.class);
        sendLogin(apiService.Loginrequest("Application/json", "application/json", new LoginModel(user, pass)));
    }

    // The Facebook SDK is only touched once the user picks Facebook.
    private void loginFacebook() {
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                facebookMe(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(Login.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    private void facebookMe(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, (object, response) -> {
            if (object == null) {
                Toast.makeText(Login.this, "Gagal masuk Facebook", Toast.LENGTH_SHORT).show();
                return;
            }
            APIService apiService = APIClient.getClient().create(APIService.class);
            sendLogin(apiService.loginFB("Application/json", new SignUpFB(object.optString("email"), object.optString("name"))));
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "email,name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE) {
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                APIService apiService = APIClient.getClient().create(APIService.class);
                sendLogin(apiService.loginGmail("Application/json", new SignUpGmail(account.getEmail(), account.getDisplayName())));
            } catch (ApiException e) {
                Toast.makeText(this, "Gagal masuk Google " + e.getStatusCode(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shared by the three ways in: on 200 the token replaces any stored one, then the user is loaded.
     */
    private void sendLogin(Call<SignUpResponse> call) {
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.code() == 200) {
                    DBHelper dbHelper = new DBHelper(Login.this);
                    dbHelper.deleteToken();
                    dbHelper.addToken(response.body());
                    getUserDetail();
                } else {
                    Toast.makeText(Login.this, serverAnswer(response), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                Toast.makeText(Login.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // The "message" of the error body, or the status code when there is none.
    private String serverAnswer(Response<?> response) {
        try {
            JsonObject body = new Gson().fromJson(response.errorBody().string(), JsonObject.class);
            return body.get("message").getAsString();
        } catch (Exception e) {
            return "Gagal masuk " + response.code() + " " + response.message();
        }
    }

    private void getUserDetail() {
        String bearer = "Bearer " + new DBHelper(this).getToken().getToken();
        APIService apiService = APIClient.getClient().create(APIService.class);
        apiService.GetUserDetail("Application/json", "Content-Type/json", bearer).enqueue(new Callback<UserDetailModel>() {
            @Override
            public void onResponse(Call<UserDetailModel> call, Response<UserDetailModel> response) {
                if (response.code() == 200) {
                    Helper.saveUser(Login.this, response.body().getData());
                    Helper.loadProfile = 1;
                    FirebaseMessaging.getInstance().subscribeToTopic("news");
                    FirebaseMessaging.getInstance().subscribeToTopic("promo");
                    // The token known before the log-in went out without a user, so send it again.
                    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result ->
                            Helper.sendRegistrationToServer(getApplicationContext(), result.getToken()));
                    startActivity(new Intent(Login.this, MainActivity.class));
                    finish();
                } else {
                    Toast.makeText(Login.this, "Error: " + response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserDetailModel> call, Throwable t) {
                Toast.makeText(Login.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
