/*
 * Collects full name, email, username and password, checks that the two password fields match, and
 * posts a SignUp to the server. A click goes to passwordvalidation and then to processSignUp; a
 * 200 or 201 reply moves to the Login screen, while any other status or a network failure shows a
 * toast and keeps the form open. Tapping accountRegister also opens Login.
 */
package com.zalravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalravel.Model.SignUp;
import com.zalravel.Model.SignUpResponse;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Register extends AppCompatActivity {

    TextView accountRegister;
    Button btnRegister;
    EditText fullname;
    EditText email;
    EditText username;
    EditText password;
    EditText cofirmpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        btnRegister = findViewById(R.id.btn_register);
        accountRegister = findViewById(R.id.account_register);
        fullname = findViewById(R.id.fullname_register);
        email = findViewById(R.id.email_register);
        username = findViewById(R.id.username_register);
        password = findViewById(R.id.password_register);
        cofirmpassword = findViewById(R.id.confirm_password_register);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordvalidation();
            }
        });

        accountRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });
    }

    /**
     * Starts Login and finishes this screen, so pressing back from Login does not return to the
     * form.
     */
    public void Login(){
        Intent intent = new Intent(this, Login.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Sends the SignUp asynchronously, and only 200 and 201 count as success. Other codes show the
     * status code and message, and failures log and toast the exception message.
     */
    public void processSignUp(SignUp signUp){
        APIService signUpService = APIClient.getClient().create(APIService.class);
        Call<SignUpResponse> sign = signUpService.SignUpRequest("Application/json",signUp);
        sign.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                int state = response.code();
                if(state==200 || state==201){
                    Toast.makeText(Register.this,"Sukses",Toast.LENGTH_SHORT).show();
                    Login();
                }else {
                    Toast.makeText(Register.this,"gagal "+ response.code()+" "+ response.message(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                Log.i("err", "" + t.getMessage());
                Toast.makeText(Register.this,t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Compares the two password fields by exact string equality, so "abc" and "abc " differ and
     * two empty fields match. Only on a match are the other fields read and a request sent, and
     * SignUp receives full name, username, email and password in that order.
     */
    public void passwordvalidation(){
        String passwordText = password.getText().toString();
        String confirmPassword = cofirmpassword.getText().toString();
        if(passwordText.equals(confirmPassword)){
            String Fname = fullname.getText().toString();
            String emails = email.getText().toString();
            String nameUsername = username.getText().toString();
            processSignUp(new SignUp(Fname,nameUsername,emails,passwordText));
        }else {
            Toast.makeText(this, "Kata Sandi Tidak Cocok", Toast.LENGTH_SHORT).show();
        }
    }
}
