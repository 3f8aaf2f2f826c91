/*
 * Runs one timed test. It resets the shared answers, gets the question list from an intent extra
 * or a request, then pages it in a ViewPager with next, explanation and finish buttons. curPost
 * tracks the page on screen for those buttons. The tick runnable, on a main-thread handler, shows
 * the time elapsed since the list appeared. Finishing hands the list, title and category id to
 * Hasil; backing out resets the answers again; onDestroy stops the tick.
 */
package com.zalravel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zalravel.Model.Random50;
import com.zalravel.Model.Random50List;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.adapter.Ujian50Adapter;
import com.zalravel.helper.DBHelper;
import com.zalravel.helper.Helper;
import com.zalravel.helper.JawabanUser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Test screen. The questions come from the "soal" extra, else from soal/200 (from=200), else from
 * soal/50. Answers go to JawabanUser.listJawabanUser through Ujian50Adapter; finish opens Hasil.
 */
public class Question1 extends AppCompatActivity {

    ViewPager viewPager;
    List<Random50List> lists;
    /**
     * Index of the page on screen, kept by the page change listener; the next and explanation
     * buttons read it.
     */
    int curPost = 0;
    TextView timer;
    /**
     * elapsedRealtime value taken when the questions are shown; the base the timer counts from.
     */
    long start;
    /**
     * Bound to the main looper, so tick runs on the UI thread and may set the timer's text.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows the time elapsed since the questions loaded as mm:ss, once a second.
     */
    Runnable tick = new Runnable() {
        @Override
        public void run() {
            // elapsedRealtime keeps counting through deep sleep and does not move when the wall
            // clock is changed.
            long ms = SystemClock.elapsedRealtime() - start;
            // Minutes are not wrapped at the hour. For example, ms = 125300 gives 2 minutes and
            // 125 % 60 = 5 seconds, so "02:05", and the next tick is posted 1000 - 300 = 700 ms
            // later.
            timer.setText(String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60));
            // Aligned to whole seconds since start, so late ticks do not add up.
            handler.postDelayed(this, 1000 - ms % 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Done before any question is shown, so the adapter fills a fresh set of answers.
        JawabanUser.resetJawaban();

        AdView adView = findViewById(R.id.adView);
        // Premium users get no ad; everyone else loads one into the banner.
        if (Helper.isPremium(this)) {
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd(new AdRequest.Builder().build());
        }
        // The timer label is built in code and appended to the layouttimer container, after its
        // existing children.
        timer = new TextView(this);
        timer.setPadding(16, 0, 0, 0);
        ((LinearLayout) findViewById(R.id.layouttimer)).addView(timer);
        findViewById(R.id.back_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewPager = findViewById(R.id.viepwpager_50);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curPost = position;
            }
        });

        // When a caller passes the questions, no request is made and the return skips the network
        // path. The extra is read back as the serialized ArrayList the caller put in.
        if (getIntent().hasExtra("soal")) {
            showSoal((List<Random50List>) getIntent().getSerializableExtra("soal"));
            return;
        }
        String token = "Bearer " + new DBHelper(this).getToken().getToken();
        APIService service = APIClient.getClient().create(APIService.class);
        // Only from == 200 picks the 200 set. Any other value, including a missing extra read as
        // 0, picks the 50 set.
        Call<Random50> call = getIntent().getIntExtra("from", 0) == 200
                ? service.getRandom200("Application/json", "Content-Type/json", token, new HashMap<String, String>())
                : service.GetRandom50("Application/json", "Content-Type/json", token, new HashMap<String, String>());
        call.enqueue(new Callback<Random50>() {
            @Override
            public void onResponse(Call<Random50> call, Response<Random50> response) {
                // A non-200 code or an empty body shows the code and message, then closes the
                // test.
                if (response.code() == 200 && response.body() != null) {
                    showSoal(response.body().getData());
                } else {
                    Toast.makeText(Question1.this, "Error : " + response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Random50> call, Throwable t) {
                // A network failure also closes the screen after logging and showing the message.
                Log.i("error", "" + t.getMessage());
                Toast.makeText(Question1.this, "err : " + t.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Pages the questions, wires the buttons that need them and starts the timer. An empty list
     * closes the screen.
     */
    void showSoal(List<Random50List> soal) {
        if (soal == null || soal.size() <= 0) {
            Toast.makeText(this, "Soal tidak ada pada kategori ini", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Kept in a field so the button listeners below read the list that is on screen.
        lists = soal;
        viewPager.setAdapter(new Ujian50Adapter(this, lists));
        // The buttons are wired only once there are questions, so none of them can act on a null
        // list.
        findViewById(R.id.next_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the index, so on the last page this leaves the page unchanged.
                viewPager.setCurrentItem(curPost + 1);
            }
        });
        findViewById(R.id.explanation_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExplanation(lists.get(curPost).getExplanation());
            }
        });
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is copied into an ArrayList so it can go into the intent as a
                // Serializable. id_cat falls back to 0 when the test did not come from a category.
                Intent intent = new Intent(Question1.this, Hasil.class);
                intent.putExtra("soal", new ArrayList<>(lists));
                intent.putExtra("judul", getIntent().getStringExtra("judul"));
                intent.putExtra("id_cat", getIntent().getIntExtra("id_cat", 0));
                startActivity(intent);
                // Finishing removes the test from the back stack, so back from Hasil does not
                // return to it.
                finish();
            }
        });
        // The timer starts only here, so load time is not counted; post runs the first tick at
        // once.
        start = SystemClock.elapsedRealtime();
        handler.post(tick);
    }

    @Override
    public void onBackPressed() {
        JawabanUser.resetJawaban();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Without this the tick would keep re-posting itself after the screen is gone.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    /**
     * Gated as in Explanations: a user who is not premium gets dialog_payment, whose premium button
     * ends the test with RESULT_OK. A premium user sees des rendered as HTML.
     */
    public void showExplanation(String des) {
        if (!Helper.isPremium(this)) {
            final Dialog pdialog = new Dialog(this);
            pdialog.setContentView(R.layout.dialog_payment);
            pdialog.show();
            ((Button) pdialog.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pdialog.dismiss();
                }
            });
            ((Button) pdialog.findViewById(R.id.btn_premium)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pdialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.activity_dialog);
            // A transparent window background lets the layout's own background and shape show
            // instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.findViewById(R.id.close_explanation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            WebView text = (TouchyWebView) dialog.findViewById(R.id.des_explanation);
            // des is inserted as markup, not escaped, so its HTML tags render.
            String htmldata = "<style>*{text-align:justify}</style><body style='margin:0px'><p style='text-align:justify;Color: #0099cc;    font-size: 11pt; margin:0px;'>" + des + "</p><p></body>";
            try {
                // Base64 keeps characters such as # and % in the markup from being read as URL
                // syntax by loadData. UTF-8 is always supported, so the catch is not reached in
                // practice.
                htmldata = Base64.encodeToString(htmldata.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            text.loadData(htmldata, "text/html; charset=utf-8", "base64");
            dialog.show();
        }
    }
}
