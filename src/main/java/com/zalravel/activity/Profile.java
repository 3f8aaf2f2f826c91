/*
 * Shows the signed-in user's profile and reward balance, lets the user ask for a cash-out of
 * rewards to a bank account, and signs the user out. On creation it wires the buttons and then
 * calls getUserDetail and getAllRedeem. Each reads the stored token from DBHelper and, only when
 * one exists and is non-empty, sends an authorised Retrofit request whose callback fills the
 * views. getAllRedeem writes the formatted total into the reward view; cekammount later parses
 * that same text to cap the amount typed in the refund dialog, and reqredeem then posts the amount
 * and reloads the list. When the profile request fails, getuser fills the same views from the
 * locally stored user.
 */
package com.zalravel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalravel.Model.ReqRedeem;
import com.zalravel.Model.ReqRedeemRes;
import com.zalravel.Model.SignUpResponse;
import com.zalravel.Model.UserDetailModel;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.adapter.RedeemAdapter;
import com.zalravel.data.RedeemModel;
import com.zalravel.helper.DBHelper;
import com.zalravel.helper.Helper;
import com.zalravel.helper.ThousandDivider;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profile extends AppCompatActivity {

    TextView txtemail;
    TextView txtname, txtstatus;
    /**
     * accesstoken is rewritten by every request method: reqredeem and getUserDetail leave it
     * holding the "Bearer "-prefixed value, while getAllRedeem leaves the raw token. txtammount
     * keeps the last amount text read from the refund dialog.
     */
    String accesstoken, txtammount;
    private Button btnProfile, logout, btnRedeem;
    private FirebaseAuth mAuth;
    List<AuthUI.IdpConfig> providers;
    /**
     * Request codes matched in onActivityResult; a RESULT_OK under EDIT_PROFILE or SHARE_CODE
     * reloads both the profile and the redeem list.
     */
    private static final int EDIT_PROFILE = 897;
    private static final int MY_REQUEST_CODE = 386;
    private static final int SHARE_CODE = 987;
    private TextView laporanTgl;
    private ImageButton backProfile, shareProfile;
    CircleImageView pic;
    /**
     * Refund dialog built once by initCustomDialog and reused on every redeem tap. Its fields keep
     * their text between openings unless a failed amount check clears the amount field.
     */
    private Dialog cdialog;
    private RecyclerView redeems;
    TextView reward;
    List<RedeemModel> redeemModelList;
    private RedeemAdapter redeemAdapter;
    private RecyclerView.LayoutManager mLayoutRedeem;
    /**
     * The launching intent; its "notif" extra decides whether leaving this screen sets RESULT_OK
     * for the caller.
     */
    Intent intent;
    GoogleSignInClient mGoogleSignInClient;
    String txtnamabank, txtnorek;
    LinearLayout premiumDisplay;
    /**
     * Built by cekammount from the validated dialog input and read by reqredeem as the request
     * body.
     */
    ReqRedeem reqRedeem;
    private CallbackManager mCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The Google client exists here so logout can sign out and revoke access; the ID token
        // request uses the web client id string resource.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        intent = getIntent();
        // Must run before the redeem button can be tapped, because that listener shows cdialog,
        // which is created here.
        initCustomDialog();
        pic = findViewById(R.id.img_edit_profile);
        txtname = findViewById(R.id.username_edit_profile);
        txtstatus = findViewById(R.id.status);
        btnProfile = findViewById(R.id.btn_edit_profil);
        logout = findViewById(R.id.logout);
        shareProfile = findViewById(R.id.share_edit_profile);
        backProfile = findViewById(R.id.back_profile);
        laporanTgl = findViewById(R.id.laporan_tgl);
        reward = findViewById(R.id.reward);
        redeems = findViewById(R.id.item_recyclerview_redeem);
        btnRedeem = findViewById(R.id.btn_redeem);
        premiumDisplay = findViewById(R.id.premiumdisplay);


        btnRedeem.setOnClickListener(v -> {
            cdialog.show();
        });


        btnProfile.setOnClickListener(view -> {
            Intent intent = new Intent(Profile.this, EditProfil.class);
            // On RESULT_OK from EditProfil, onActivityResult reloads the profile and rewards.
            startActivityForResult(intent, EDIT_PROFILE);

        });


        backProfile.setOnClickListener(view -> {
            // Only a launch carrying notif=true reports RESULT_OK back; otherwise the caller gets
            // the default result.
            if (intent.getBooleanExtra("notif", false)) {
                setResult( RESULT_OK, new Intent());
            }
            finish();
        });
        // The confirmation dialog is made non-cancelable below, so the user must pick yes or no.
        logout.setOnClickListener(view -> {
            final Dialog dialog = new Dialog(Profile.this);
            dialog.setContentView(R.layout.dialog_logout);
            Button buttonyes = dialog.findViewById(R.id.btn_ya_dialog);
            Button buttonno = dialog.findViewById(R.id.btn_tidak_dialog);

            buttonyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Profile.this, Login.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Login is started with a cleared task first. The local cleanup below still
                    // runs inside this handler, and finish then closes this screen.
                    startActivity(intent);
                    //delete databases

                    DBHelper sqLiteHelper = new DBHelper(Profile.this);
                    // Removes the stored token and user, so the token checks in the request
                    // methods fail afterwards.
                    sqLiteHelper.deleteToken();
                    sqLiteHelper.deleteUser();
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("news");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("promo");
                    // delete firebase
                    AsyncTask.execute(() -> {
                        try {
                            // deleteInstanceId blocks on network I/O, so it runs on AsyncTask's
                            // background executor. An IOException is only logged and does not stop
                            // logout.
                            FirebaseInstanceId.getInstance().deleteInstanceId();
                            Log.i("fcm-delete", "success");
                        } catch (IOException e) {
                            Log.i("fcm-delete", "failed");
                        }
                    });

                    // signOut and revokeAccess return tasks that are not awaited; logout carries
                    // on without their results.
                    mGoogleSignInClient.signOut();
                    mGoogleSignInClient.revokeAccess();
                    try {
                        // Revokes Facebook permissions with a DELETE on /{id}/permissions using
                        // the current access token. Any exception here, such as when there is no
                        // current profile, is only printed, so logout goes on.
                        if(com.facebook.Profile.getCurrentProfile().getId() != null ){
                            String permToDelete = "/" + com.facebook.Profile.getCurrentProfile().getId() + "/permissions";
                            new GraphRequest(
                                    AccessToken.getCurrentAccessToken(),
                                    permToDelete,
                                    null,
                                    HttpMethod.DELETE
                            ).executeAsync();
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(Profile.this, "Sukses Keluar!", Toast.LENGTH_SHORT).show();
                    finish();

                    // Closes the confirmation dialog after the activity has been asked to finish.
                    dialog.cancel();
                }
            });
            buttonno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        });

        getUserDetail();
        getAllRedeem();
    }

    /**
     * Builds the refund dialog without a title bar and binds its OK button to cekammount. Being
     * cancelable, the dialog can be closed with back without submitting.
     */
    private void initCustomDialog(){

        cdialog = new Dialog(this);
        cdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cdialog.setContentView(R.layout.dialog_refund);
        cdialog.setCancelable(true);
        Button btnOk = cdialog.findViewById(R.id.dialog_btn_ok);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cekammount();
            }
        });


    }

    /**
     * Checks the three dialog fields in order and stops at the first empty one, marking only that
     * field with an error.
     */
    private void cekammount(){
        EditText jumlahRefund = cdialog.findViewById(R.id.profile_balance);
        EditText bankName = cdialog.findViewById(R.id.profile_bank);
        EditText noRekening = cdialog.findViewById(R.id.profile_rekening);
        txtammount = jumlahRefund.getText().toString();
        txtnamabank = bankName.getText().toString();
        txtnorek = noRekening.getText().toString();
        if (txtammount.isEmpty()){
            jumlahRefund.setError("Tidak boleh kosong");
        }else if (txtnamabank.isEmpty()){
            bankName.setError("Tidak boleh kosong");
        }else if(txtnorek.isEmpty()){
            noRekening.setError("Tidak boleh kosong");
        }else{
            // The reward ceiling is the text getAllRedeem put in the reward view, turned back with
            // ThousandDivider.revert and parsed with Integer.parseInt.
            int jmlReward = Integer.parseInt(ThousandDivider.revert(reward.getText().toString()));
            int jmlInput;
            try {
                jmlInput = Integer.parseInt(txtammount);
            } catch (NumberFormatException e) {
                // Too large for an int, or not plain digits.
                jumlahRefund.setError("Jumlah tidak valid");
                return;
            }
            // Example: with a reward of 50000, an input of 60000 is refused and cleared, 5000 is
            // refused as below the 10000 minimum, and 25000 is sent. With a reward of 8000, no
            // input can pass, since anything within it is under 10000.
            if(jmlReward < jmlInput){
                Toast.makeText(Profile.this, "Jumlah refund tidak boleh lebih dari reward",Toast.LENGTH_SHORT).show();
                jumlahRefund.setText("");
            } else if(jmlInput < 10000){
                Toast.makeText(Profile.this, "Jumlah refund tidak boleh kurang dari Rp. 10.000",Toast.LENGTH_SHORT).show();
                jumlahRefund.setText("");
            }else{
                reqRedeem = new ReqRedeem();
                reqRedeem.setAmmount(jmlInput);
                reqRedeem.setBank(txtnamabank);
                reqRedeem.setNumber(txtnorek);
                // The dialog is dismissed once reqredeem returns. The request, when queued,
                // reports its outcome only by toast.
                reqredeem();
                cdialog.dismiss();
            }
        }
    }

    /**
     * Posts reqRedeem with the stored token as a Bearer header. With no stored token, or an empty
     * one, nothing is sent and no message is shown. A 200 reloads the redeem list so the reward
     * total reflects the request; any other code or a failure only shows a toast.
     */
    private void reqredeem() {
        DBHelper sqLiteHelper = new DBHelper(this);

        if (sqLiteHelper.getTokenCount() != 0) {

            SignUpResponse data = sqLiteHelper.getToken();
            accesstoken = data.getToken();
            if (!"".equals(accesstoken)) {
                accesstoken = "Bearer " + data.getToken();

                APIService apiService = APIClient.getClient().create(APIService.class);
                Call<ReqRedeemRes> reqRedeemResCall = apiService.reqredeem("Application/json", accesstoken,reqRedeem);
                reqRedeemResCall.enqueue(new Callback<ReqRedeemRes>() {
                    @Override
                    public void onResponse(Call<ReqRedeemRes> call, Response<ReqRedeemRes> response) {
                        if (response.code() == 200){
                            Toast.makeText(Profile.this, "Permintaan Refund Sukses" , Toast.LENGTH_SHORT).show();
                            getAllRedeem();
                        }else{
                            Toast.makeText(Profile.this, "Error: "+ response.code() , Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<ReqRedeemRes> call, Throwable t) {
                        Toast.makeText(Profile.this, "Error: "+ t.getMessage() , Toast.LENGTH_SHORT).show();
                    }
                });



            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MY_REQUEST_CODE comes from showSignOptions. The parsed IdpResponse is not kept, and only
        // a successful result re-enables logout.
        if (requestCode == MY_REQUEST_CODE) {
            IdpResponse.fromResultIntent(data);
            if (resultCode == RESULT_OK) {
                logout.setEnabled(true);
            }
        }
        // Edit and referral screens both trigger the same refresh, and only when they return
        // RESULT_OK.
        if ( resultCode == RESULT_OK )
        {
            if ( requestCode == SHARE_CODE ) {
                getUserDetail();
                getAllRedeem();
            }
            if ( requestCode == EDIT_PROFILE) {
                getUserDetail();
                getAllRedeem();
            }
        }
    }

    /**
     * Starts the FirebaseUI sign-in flow with the providers list; its result arrives in
     * onActivityResult under MY_REQUEST_CODE.
     */
    public void showSignOptions() {
        startActivityForResult(
                // Get an instance of AuthUI based on the default app
                AuthUI.getInstance().createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .build(),
                MY_REQUEST_CODE
        );
    }

    /**
     * Fetches the user from the server with the stored Bearer token. As in the other request
     * methods, there is no request and no message when the token is missing or empty.
     */
    public void getUserDetail() {
        //Load Value
        DBHelper sqLiteHelper = new DBHelper(this);

        if (sqLiteHelper.getTokenCount() != 0) {

            SignUpResponse data = sqLiteHelper.getToken();
            accesstoken = data.getToken();
            if (!"".equals(accesstoken)) {
                accesstoken = "Bearer " + data.getToken();

                APIService apiService = APIClient.getClient().create(APIService.class);
                Call<UserDetailModel> userDetailCall = apiService.GetUserDetail("Application/json","Content-Type/json",accesstoken);
                userDetailCall.enqueue(new Callback<UserDetailModel>() {
                    @Override
                    public void onResponse(Call<UserDetailModel> call, Response<UserDetailModel> response) {
                        if(response.code() == 200){

                            // The fresh user data is passed to Helper.saveUser before any view is
                            // filled.
                            Helper.saveUser(Profile.this, response.body().getData());
                            String img = response.body().getData().getProfile_pic();
                            Glide.with(Profile.this).load(img).placeholder(R.drawable.profile).into(pic);
                            // Three cases: a null expiry date means a free member; a non-null date
                            // that Helper.isPremium rejects means expired premium; otherwise
                            // premium, which shows the premium section and the expiry date.
                            if (response.body().getData().getExpire_date() == null) {
                                premiumDisplay.setVisibility(View.GONE);
                                // The name shows as "(username) fullname" and is replaced by the
                                // full name alone when username is null.
                                txtname.setText("(" + response.body().getData().getUsername() + ") " + response.body().getData().getFullname());
                                if (response.body().getData().getUsername() == null) {
                                    txtname.setText(response.body().getData().getFullname());
                                }
                                txtstatus.setText("(Free Member)");
                            }else if(!Helper.isPremium(Profile.this)){
                                premiumDisplay.setVisibility(View.GONE);
                                txtname.setText("(" + response.body().getData().getUsername() + ") " + response.body().getData().getFullname());
                                if (response.body().getData().getUsername() == null) {
                                    txtname.setText(response.body().getData().getFullname());
                                }
                                txtstatus.setText("(Premium Member Expired)");
                            }
                            else{
                                premiumDisplay.setVisibility(View.VISIBLE);
                                txtname.setText("(" + response.body().getData().getUsername() + ") " + response.body().getData().getFullname());
                                if (response.body().getData().getUsername()==null){
                                    txtname.setText(response.body().getData().getFullname());
                                }
                                txtstatus.setText("(Premium Member)");
                                laporanTgl.setText("Thru " + response.body().getData().getExpire_date());
                            }
                            // The share listener is set only once data arrives. It captures this
                            // response so the referral screen receives its referral code.
                            shareProfile.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent(Profile.this, Referral.class);
                                    i.putExtra("codeRef",response.body().getData().getCodeRef());
                                    startActivityForResult(i,SHARE_CODE);
                                }
                            });


                        }else{
                            Toast.makeText(Profile.this , "gagal set Text",Toast.LENGTH_SHORT).show();
                            // A 401 sends the user to Login with a cleared task and removes the
                            // stored user. Every non-200 code then falls back to getuser.
                            if (response.code()== 401){
                                Intent intent = new Intent(Profile.this, Login.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                DBHelper sqLiteHelper = new DBHelper(Profile.this);
                                sqLiteHelper.deleteUser();
                                Toast.makeText(Profile.this, "Anda Keluar aplikasi!", Toast.LENGTH_SHORT).show();
                            }

                            getuser();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserDetailModel> call, Throwable t) {
                        // A network failure also falls back to the stored user.
                        getuser();

                    }
                });
            }
        }
    }
    /**
     * Fills the same views as getUserDetail from the user kept in DBHelper, with the same free,
     * expired and premium choice, but it also clears laporanTgl in the first two cases.
     */
    public void getuser(){
        DBHelper sqLiteHelper = new DBHelper(this);
        UserDetailModel.Data userModal = sqLiteHelper.getUser();
        String img = userModal.getProfile_pic();
        Glide.with(Profile.this).load(img).placeholder(R.drawable.profile).into(pic);
        if (userModal.getExpire_date() == null) {
            premiumDisplay.setVisibility(View.GONE);
            txtname.setText("(" + userModal.getUsername() + ") " + userModal.getFullname());
            if (userModal.getUsername() == null) {
                txtname.setText(userModal.getFullname());
            }
            laporanTgl.setText("");
            txtstatus.setText("(Free Member)");
        }else if(!Helper.isPremium(Profile.this)){
            premiumDisplay.setVisibility(View.GONE);
            txtname.setText("(" + userModal.getUsername() + ") " + userModal.getFullname());
            if (userModal.getUsername() == null) {
                txtname.setText(userModal.getFullname());
            }
            laporanTgl.setText("");
            txtstatus.setText("(Premium Member Expired)");
        }
        else{
            premiumDisplay.setVisibility(View.VISIBLE);
            txtname.setText("(" + userModal.getUsername() + ") " + userModal.getFullname());
            if (userModal.getUsername()==null){
                txtname.setText(userModal.getFullname());
            }
            txtstatus.setText("(Premium Member)");
            laporanTgl.setText("Thru " + userModal.getExpire_date());

        }



        // Here the referral code comes from the stored user rather than from a server response.
        shareProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Profile.this, Referral.class);
                i.putExtra("codeRef",userModal.getCodeRef());
                startActivityForResult(i,SHARE_CODE);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back button on screen: the same notif check decides the result before the
        // activity finishes.
        if (intent.getBooleanExtra("notif", false)) {
            setResult( RESULT_OK, new Intent());
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Fetches the redeem history with the stored token. Unlike the other request methods, the
     * Bearer header goes into a local variable, so accesstoken keeps the raw token.
     */
    public void getAllRedeem() {
        DBHelper sqLiteHelper = new DBHelper(this);

        if (sqLiteHelper.getTokenCount() != 0) {

            SignUpResponse data = sqLiteHelper.getToken();
            accesstoken = data.getToken();
            if (!"".equals(accesstoken)) {
                String token = "Bearer " + data.getToken();

                APIService apiService = APIClient.getClient().create(APIService.class);
                Call<RedeemModel> redeemModelCall = apiService.getAllRedeem("Application/json", token);
                redeemModelCall.enqueue(new Callback<RedeemModel>() {
                    @Override
                    public void onResponse(Call<RedeemModel> call, Response<RedeemModel> response) {
                        if (response.code() == 200) {
                            // Each successful load builds a new layout manager and adapter,
                            // replacing the previous list.
                            mLayoutRedeem = new LinearLayoutManager(Profile.this, RecyclerView.VERTICAL, false);
                            redeems.setHasFixedSize(true);
                            redeemAdapter = new RedeemAdapter(Profile.this, response.body());
                            redeems.setLayoutManager(mLayoutRedeem);
                            redeems.setAdapter(redeemAdapter);

                            // The total is formatted by ThousandDivider.rupiah, and cekammount
                            // parses this exact text back with ThousandDivider.revert. A change to
                            // one formatter needs the other to match.
                            reward.setText(ThousandDivider.rupiah("" + response.body().getTotal()));


                        } else {
                            // A non-200 code leaves the previous list and reward text in place and
                            // only shows the code and message.
                            Toast.makeText(Profile.this, "Error :" + response.code() +" "+ response.message(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<RedeemModel> call, Throwable t) {
                        Toast.makeText(Profile.this, "Error :" + t.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });

            }
        }

    }






}
