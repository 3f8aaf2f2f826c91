/*
 * Shows the user's referral code and lets them copy it, fetch one from the server, or share a
 * caption carrying it to Instagram, WhatsApp, Twitter or Facebook. The caption field is the shared
 * state: it starts as a fixed invitation and gets the code appended either from the launching
 * intent in addCodeRef or from the server in getReferral. Instagram, WhatsApp and Twitter read
 * caption at click time, while the Facebook content is built whenever sharePhotoToFacebook runs. A
 * share that reports back, through the Facebook callback or onActivityResult, triggers
 * getUserDetail. When the server's share count is zero or less, getUserDetail calls
 * setAddExpire(1), which on success calls setShareLimit. onCreate also renders the share card to a
 * JPEG on external storage and, for non-premium users, adds a banner ad.
 */
package com.zalravel.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.zalravel.Model.AddExpReq;
import com.zalravel.Model.AddExpRes;
import com.zalravel.Model.Sharelimit;
import com.zalravel.Model.SignUpResponse;
import com.zalravel.Model.UserDetailModel;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.helper.DBHelper;
import com.zalravel.helper.Helper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Referral extends AppCompatActivity {

    private ImageView shareIg;
    private ImageView shareFb;
    private ImageView shareWa;
    private ImageView shareTw;
    Context context;
    private TextView kodeReferral;
    private Button btnGenerate;
    RelativeLayout adView;
    private ShareDialog shareDialog;
    /**
     * File named skor.jpg under dirFile, the same path SaveImage writes to; uri is its file: Uri,
     * built in onCreate.
     */
    private File imageFileToShare;
    private Uri uri;
    private byte[] bytes;
    private String dirFile;
    private ImageButton backReferral;
    private LoginManager manager;
    private CallbackManager callbackManager;
    private String type = "image/*";
    /**
     * Text sent by all four share targets; addCodeRef or getReferral appends the referral code, so
     * a share made before either has done so carries the invitation without a code.
     */
    private String caption = "AYO BERGABUNG DAN DOWNLOAD APP INI DI " +
            "\nhttps://play.google.com/store/apps/details?id=com.zalravel" +
            "\nsiapkan diri kalian untuk ujian UKMPPD Jangan lupa gunakan Kode ini untuk mendapatkan diskon,"+"\n";

    /**
     * Request codes that onActivityResult compares against to tell which composer returned; each
     * of them must stay distinct from the others.
     */
    private static final int TWEET_COMPOSER_REQUEST_CODE = 100;
    private static final int WHATSAPP_COMPOSER_REQUEST_CODE = 101;
    private static final int INSTAGRAM_COMPOSER_REQUEST_CODE = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        showHashKey(this);

        // The Facebook and Twitter SDKs are initialised before any share view is wired, since
        // sharePhotoToFacebook creates a ShareDialog later in this method.
        FacebookSdk.sdkInitialize(this);

        context = this;

        Twitter.initialize(this);

        shareIg = findViewById(R.id.ig_referral);
        shareWa = findViewById(R.id.wa_referral);
        shareTw = findViewById(R.id.tw_referral);
        kodeReferral = findViewById(R.id.kode_referral);
        btnGenerate = findViewById(R.id.button_generate);
        adView = findViewById(R.id.adView);
        // The ad container starts hidden and is shown again below only for users Helper does not
        // report as premium.
        adView.setVisibility(View.GONE);
        // addCodeRef needs btnGenerate and kodeReferral found first, and it must run before
        // sharePhotoToFacebook so the Facebook content is built with the code already in caption.
        addCodeRef();

        kodeReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the code copies its displayed text to the clipboard under the label
                // Copied Text and confirms with a toast.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", kodeReferral.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Berhasil disalin!", Toast.LENGTH_SHORT).show();
            }
        });

        btnGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReferral();
            }
        });

        backReferral = findViewById(R.id.back_referral);
        backReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with RESULT_OK and an empty data intent, the same result onBackPressed
                // sets.
                Intent data = new Intent();
                setResult(RESULT_OK,data);
                finish();
            }
        });

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        dirFile = Environment.getExternalStorageDirectory().toString() + "/E-ukmppd/skor";

        imageFileToShare = new File(dirFile, "skor.jpg");

        uri = Uri.fromFile(imageFileToShare);

        // Must exist before sharePhotoToFacebook registers the dialog callback on it, and
        // onActivityResult forwards every result to it.
        callbackManager = CallbackManager.Factory.create();

        share();

        sharePhotoToFacebook();

        // A 300x250 AdView is built in code, given the ad unit from resources and placed inside
        // the adView container before loading.
        if(!Helper.isPremium(this)){
            adView.setVisibility(View.VISIBLE);
            AdView mAdView = new AdView(this);
            AdSize adSize = new AdSize(300, 250);
            mAdView.setAdSize(adSize);
            String adUnit = getResources().getString(R.string.banner_ads_2);
            mAdView.setAdUnitId(adUnit);
            adView.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Chooses the UI state from the launching intent. A codeRef extra shows the code, hides the
     * generate button and appends the label and code to caption, so codeRef AB12 makes caption end
     * in "Kode Referal: AB12". Without the extra only the generate button is shown.
     */
    public void addCodeRef() {

        Intent intent = getIntent();

        if (intent.getStringExtra("codeRef")!=null){
            btnGenerate.setVisibility(View.GONE);
            kodeReferral.setVisibility(View.VISIBLE);
            kodeReferral.setText(intent.getStringExtra("codeRef"));
            caption+="Kode Referal: "+intent.getStringExtra("codeRef");
        }else {
            btnGenerate.setVisibility(View.VISIBLE);
            kodeReferral.setVisibility(View.GONE);
        }

    }

    /**
     * Saves the card image first, then attaches click handlers to the Instagram, WhatsApp and
     * Twitter buttons. Each handler asks verificaSosmed whether the target app is installed right
     * before sending caption; a missing app only gets a toast.
     */
    public void share(){

        CardView cardView = findViewById(R.id.card_share);
        // The card is measured with UNSPECIFIED specs inside setViewToBitmapImage, so the saved
        // image has the card's own wanted size rather than its on-screen size.
        SaveImage(setViewToBitmapImage(cardView));

        shareIg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean installed = verificaSosmed("com.instagram.android");
                if(installed) {

                    shareToInstagram();

                }else {
                    Toast.makeText(Referral.this, "false", Toast.LENGTH_SHORT).show();
                }
            }
        });

        shareWa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean installed = verificaSosmed("com.whatsapp") ;
                if(installed) {

                    shareToWhatsApp();

                }
                else{
                    Toast.makeText(Referral.this, "false", Toast.LENGTH_SHORT).show();
                }
            }
        });

        shareTw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean installed = verificaSosmed("com.twitter.android") ;
                if(installed) {

                    shareTwitter();

                }
                else{
                    Toast.makeText(Referral.this, "false", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds the Facebook share dialog and a link share of the Play Store page quoting caption,
     * then binds it to the Facebook button. Because content captures caption when it is built,
     * getReferral calls this again after changing caption; each call replaces shareDialog and the
     * button's listener.
     */
    public void sharePhotoToFacebook(){

        FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(Referral.this, "Bagikan di Facebook Sukses !", Toast.LENGTH_SHORT).show();
                // A completed share refreshes the user, which can lead to setAddExpire; a cancel
                // only shows a toast.
                getUserDetail();
            }

            @Override
            public void onCancel() {
                Toast.makeText(Referral.this, "Bagikan dibatalkan", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {

            }
        };

        shareDialog = new ShareDialog(this);
        // The callback is registered on callbackManager, so it fires only when onActivityResult
        // forwards the dialog's result to it.
        shareDialog.registerCallback(callbackManager, shareCallback);

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.zalravel"))
                .setQuote(caption)
                .build();

        shareFb = findViewById(R.id.fb_referral);
        shareFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // content is the local built when this listener was created, so a later change to
                // caption needs a new call to sharePhotoToFacebook.
                shareDialog.show(content);
            }
        });

    }

    /**
     * Forwards every result to the Facebook callbackManager first so the ShareDialog callback can
     * fire, then handles the three composer codes. Twitter and WhatsApp refresh the user only on
     * RESULT_OK, while Instagram refreshes it on any result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TWEET_COMPOSER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this, "Bagikan di Twitter Sukses !", Toast.LENGTH_SHORT).show();
                getUserDetail();
            } else {
                Toast.makeText(this, "Bagikan dibatalkan", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == WHATSAPP_COMPOSER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this, "Bagikan di WhatsApp Sukses !", Toast.LENGTH_SHORT).show();
                getUserDetail();
            } else {
                Toast.makeText(this, "Bagikan dibatalkan", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == INSTAGRAM_COMPOSER_REQUEST_CODE) {
            getUserDetail();
        }

    }

    /**
     * Writes the bitmap as JPEG at quality 90 to skor.jpg under the external storage root,
     * creating the folders when needed and deleting any older file first so the new image replaces
     * it. Exceptions are printed and otherwise ignored.
     */
    public void SaveImage(Bitmap finalBitmap) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/E-ukmppd/skor");
        myDir.mkdirs();
        String fname = "skor.jpg";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders a view offscreen: it measures the view with one UNSPECIFIED spec used for both width
     * and height, lays it out at the measured size, then draws the background and the view onto a
     * new ARGB_8888 bitmap. A view that measures 0 wide or high makes createBitmap throw
     * IllegalArgumentException.
     */
    public static Bitmap setViewToBitmapImage(View view) {
        int specWidth = View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED);

        view.measure(specWidth, specWidth);

        // Assign a size and position to the view and all of its descendants
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // Create the bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        // Create a canvas that wraps the bitmap
        Canvas c = new Canvas(bitmap);

        // Draw background
        Drawable bgDrawable = view.getBackground();

        // White fills in when the view has no background, because the new bitmap starts
        // transparent and a JPEG stores no alpha.
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }

        view.draw(c);
        return bitmap;
    }

    /**
     * Text-only Instagram send with no MIME type set, started for a result under
     * INSTAGRAM_COMPOSER_REQUEST_CODE; an ActivityNotFoundException is caught and dropped.
     */
    private void createInstagramIntent() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, caption);
        share.setPackage("com.instagram.android");
        try {
            startActivityForResult(share, INSTAGRAM_COMPOSER_REQUEST_CODE);
        } catch (android.content.ActivityNotFoundException ex1) {
        }
    }

    /**
     * Opens the Twitter composer with caption and a link, for a result under
     * TWEET_COMPOSER_REQUEST_CODE that onActivityResult turns into a toast and, on RESULT_OK, a
     * user refresh.
     */
    private void shareTwitter(){
        TweetComposer.Builder builder = null;
        try {
            builder = new TweetComposer.Builder(this)
                    .text(caption)
                    .url(new URL("http://www.twitter.com"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        startActivityForResult(builder.createIntent(), TWEET_COMPOSER_REQUEST_CODE);
    }

    /**
     * Attaches a media stream with the given MIME type plus caption and opens it through a chooser
     * with startActivity, so no result reaches onActivityResult from this path.
     */
    private void createInstagramIntent(String type, Uri mediaPath){

        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);

        // Set the MIME type
        share.setType(type);

        // Add the URI to the Intent.
        share.putExtra(Intent.EXTRA_STREAM, mediaPath);
        share.putExtra(Intent.EXTRA_TEXT, caption);

        share.setPackage("com.instagram.android");

        // Open the share chooser.
        startActivity(Intent.createChooser(share, "Share to"));
    }

    /**
     * Sends caption as plain text to the Instagram app and waits for a result; onActivityResult
     * refreshes the user whatever the result code. A missing handler is caught and reported with a
     * toast.
     */
    public void shareToInstagram() {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setPackage("com.instagram.android");
        share.putExtra(Intent.EXTRA_TEXT, caption);
        share.setType("text/plain");

        try {
            startActivityForResult(share, INSTAGRAM_COMPOSER_REQUEST_CODE);

        } catch (android.content.ActivityNotFoundException ex) {
           ex.printStackTrace();
            Toast.makeText(this, "Non install", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends caption as plain text, with a subject extra, to WhatsApp for a result under
     * WHATSAPP_COMPOSER_REQUEST_CODE, so the refresh in onActivityResult depends on RESULT_OK.
     */
    @JavascriptInterface
    public void shareToWhatsApp() {

        Intent waIntent = new Intent();
        waIntent.setAction(Intent.ACTION_SEND);
        waIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Whatsapp");
        waIntent.putExtra(Intent.EXTRA_TEXT, caption);
        waIntent.setType("text/plain");
        waIntent.setPackage("com.whatsapp");

        try {
            startActivityForResult(waIntent, WHATSAPP_COMPOSER_REQUEST_CODE);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Non install", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports whether a package is installed by asking PackageManager for its ApplicationInfo; a
     * NameNotFoundException gives false. On Android 11 and later the answer also depends on that
     * package being visible to this app.
     */
    private boolean verificaSosmed(String packageName) {

        boolean installed = false;

        try {
            getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {

            installed = false;
        }

        return installed;

    }

    /**
     * For each signing certificate of the com.zalravel package, logs the Base64 of its SHA-1
     * digest, which is the key hash format the Facebook SDK uses, and then logs a marker line. A
     * missing package or digest algorithm is printed and ignored.
     */
    public void showHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.zalravel",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
            Log.d("KeyHash:", "****------------***");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for a referral code, sending the stored token as a Bearer header. On 200
     * with a non-null code it swaps the button for the code, appends the code to caption, rebuilds
     * the Facebook content, resets Helper.loadProfile and refreshes the user. A null code leaves
     * the button shown, and other statuses or failures show a toast.
     */
    public void getReferral(){

        String token = "Bearer "+new DBHelper(this).getToken().getToken();

        APIService api = APIClient.getClient().create(APIService.class);
        Call<UserDetailModel.Data> call = api.getCodeReferral("Application/json", token);

        call.enqueue(new Callback<UserDetailModel.Data>() {
            @Override
            public void onResponse(Call<UserDetailModel.Data> call, Response<UserDetailModel.Data> response) {
                if (response.code() == 200) {
                    String coderef = response.body().getCodeRef();
                    if (coderef != null) {
                        btnGenerate.setVisibility(View.GONE);
                        kodeReferral.setVisibility(View.VISIBLE);
                        kodeReferral.setText(coderef);
                        caption+="Kode Referal: "+coderef;
                        // Rebuilds the Facebook content with the new caption.
                        sharePhotoToFacebook();
                        Helper.loadProfile=0;
                        getUserDetail();
                    }else {
                        btnGenerate.setVisibility(View.VISIBLE);
                        kodeReferral.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(Referral.this, "Error :" + response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserDetailModel.Data> call, Throwable t) {
                Toast.makeText(Referral.this, "Error :" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Refreshes the stored user from the server and saves the returned data through
     * Helper.saveUser. When the returned share count is 0 or less it calls setAddExpire(1): a
     * count of 0 triggers the call, while a count of 3 does nothing further. A non-200 status
     * shows a toast and a network failure is ignored.
     */
    public void getUserDetail() {
        DBHelper dbHelper = new DBHelper(this);

        // The request is skipped entirely when no token row is stored or the stored token is an
        // empty string.
        if (dbHelper.getTokenCount() != 0) {
            SignUpResponse signUpResponse;
            signUpResponse = dbHelper.getToken();
            if (!"".equals(signUpResponse.getToken())) {
                String token = "Bearer " + signUpResponse.getToken();
                APIService api = APIClient.getClient().create(APIService.class);
                Call<UserDetailModel> call = api.GetUserDetail("Application/json", "Content-Type/json", token);

                call.enqueue(new Callback<UserDetailModel>() {
                    @Override
                    public void onResponse(Call<UserDetailModel> call, Response<UserDetailModel> response) {
                        if (response.code() == 200) {
                            // The user is saved before the share count is checked, so local data
                            // is updated even when no expiry change follows.
                            Helper.saveUser(Referral.this, response.body().getData());
                            long share = response.body().getData().getShare();
                            if (share<=0){
                                setAddExpire(1);
                            }
                        } else {
                            Toast.makeText(Referral.this, "gagal update data", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserDetailModel> call, Throwable t) {

                    }
                });
            }
        }
    }

    /**
     * Posts Sharelimit(1) with the stored token and the same token checks as getUserDetail; the
     * outcome changes nothing on screen. In this class it runs only after setAddExpire gets a 200.
     */
    public void setShareLimit(){
        DBHelper dbHelper = new DBHelper(this);

        if (dbHelper.getTokenCount() != 0) {
            SignUpResponse signUpResponse;
            signUpResponse = dbHelper.getToken();
            if (!"".equals(signUpResponse.getToken())) {
                String token = "Bearer " + signUpResponse.getToken();
                APIService api = APIClient.getClient().create(APIService.class);
                Call<String> call = api.updateShare("Application/json", token,new Sharelimit(1));

                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        response.code();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        }
    }

    /**
     * Sends AddExpReq(day) with the stored token. On 200 it shows a toast, resets
     * Helper.loadProfile and then calls setShareLimit, so the share-limit update happens only
     * after the expiry change succeeded. Other statuses and failures show an error toast.
     */
    public void setAddExpire(int day){
        DBHelper dbHelper = new DBHelper(this);

        if (dbHelper.getTokenCount() != 0){
            SignUpResponse token =dbHelper.getToken();
            if (!"".equals(token.getToken())) {
                String tokenBearer = "Bearer "+token.getToken();
                APIService apiService = APIClient.getClient().create(APIService.class);
                Call<AddExpRes> call = apiService.addExpired("Application/json",tokenBearer,new AddExpReq(day));
                call.enqueue(new Callback<AddExpRes>() {
                    @Override
                    public void onResponse(Call<AddExpRes> call, Response<AddExpRes> response) {
                        if (response.code() == 200) {
                            Toast.makeText(Referral.this, "Masa Aktif berhasil Diupdate", Toast.LENGTH_SHORT).show();
                            Helper.loadProfile=0;
                            setShareLimit();
                        } else {
                            Toast.makeText(Referral.this, "Error :" + response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddExpRes> call, Throwable t) {
                        Toast.makeText(Referral.this, "Error :" + t.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }
    }

    /**
     * Sets RESULT_OK with an empty intent, matching the on-screen back button, so the caller
     * receives the same result whichever way the screen is closed.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        setResult(RESULT_OK,data);
        finish();
        super.onBackPressed();
    }
}
