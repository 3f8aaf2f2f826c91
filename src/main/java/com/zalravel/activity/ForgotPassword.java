/*
 * Sends a password-reset request for the typed email address and shows the server's reply in a
 * toast. A tap on the confirm button runs forget, which shows a progress dialog, posts a ForgotReq
 * and dismisses the dialog in each of the three callback outcomes: a 200 reply, another status
 * code, or a failure.
 */
package com.zalravel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalravel.Model.ForgetResponse;
import com.zalravel.Model.ForgotReq;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassword extends AppCompatActivity {

    private Button confirmForgotPswd;
    private ImageView backForgotPswd;
    private EditText emailForgotPswd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        confirmForgotPswd = findViewById(R.id.confirm_forgot_pswd);
        backForgotPswd = findViewById(R.id.back_forgot_pswd);
        emailForgotPswd = findViewById(R.id.email_forgot_pswd);
        confirmForgotPswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             forget();
            }
        });
        backForgotPswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is started on top of this screen, which is not finished, so it stays in
                // the back stack.
                Intent i = new Intent(ForgotPassword.this,Login.class);
                startActivity(i);
            }
        });


    }
    /**
     * The field text is sent as typed, without any check; an empty field sends an empty email.
     */
    public void forget(){
        // The dialog stays up until the request completes; every branch of the callback dismisses
        // it.
        ProgressDialog pd = new ProgressDialog(this);
        pd.show();
        String email = emailForgotPswd.getText().toString();
        APIService apis = APIClient.getClient().create(APIService.class);
        ForgotReq forgotReq = new ForgotReq();
        forgotReq.setEmail(email);

        Call<ForgetResponse> forgetResponseCall = apis.forgetemail("Application/json",forgotReq);
        forgetResponseCall.enqueue(new Callback<ForgetResponse>() {
            @Override
            public void onResponse(Call<ForgetResponse> call, Response<ForgetResponse> response) {
                // A 200 reply shows the status and message fields from the body; any other code
                // shows the code and HTTP message.
                if(response.code()==200){
                    pd.dismiss();
                    Toast.makeText(ForgotPassword.this, response.body().getStatus()+" "+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(ForgotPassword.this, "gagal "+response.code()+" "+response.message(), Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ForgetResponse> call, Throwable t) {

                // Log.i throws when the message is null, so the try keeps that case from skipping
                // the dismiss and toast below.
                try {
                    Log.i("err",t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pd.dismiss();
                Toast.makeText(ForgotPassword.this, "gagal " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
