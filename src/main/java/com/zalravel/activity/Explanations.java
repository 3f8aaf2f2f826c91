/*
 * Shows a swipeable, read-only review of test questions and their recorded answers in a ViewPager
 * backed by PembahasanAdapter. The questions come straight from the "soal" intent extra, or, when
 * a HistoryUjianRes arrives under "data", from a server call by question ids; the stored answers
 * are then copied into the shared JawabanUser.listJawabanUser map, keyed by position. curPost
 * follows the selected page, so the next and explanation buttons act on the question on screen.
 * Every exit path (the back key, the back button and finish) goes through endGame, which clears
 * the shared answers before the screen closes.
 */
package com.zalravel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zalravel.Model.HistoryUjianRes;
import com.zalravel.Model.JawabanModel;
import com.zalravel.Model.Random50;
import com.zalravel.Model.Random50List;
import com.zalravel.Model.SoalByIdsReq;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.adapter.PembahasanAdapter;
import com.zalravel.helper.DBHelper;
import com.zalravel.helper.Helper;
import com.zalravel.helper.JawabanUser;
import com.google.android.gms.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Explanations extends AppCompatActivity {

    PembahasanAdapter adapter50;
    ViewPager viewPager;
    /**
     * Question list that the explanation button indexes with curPost; in history mode it is
     * replaced by the server reply, so it holds the same items as the adapter's pages.
     */
    List<Random50List> lists;
    private ImageView backQuestion;
    TextView titleQuestion;
    WebView webView;
    String htmlFormat;
    /**
     * Index of the page on screen, changed only by the page-change listeners below; it starts at
     * 0, the pager's first page.
     */
    int curPost = 0;

    AdView adView;

    private Button finish;
    private ImageButton back;
    LinearLayout timerLayout;
    Random50 random50;

    TextView explanationQuestion;
    String accesstoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        back = findViewById(R.id.back_question);
        finish = findViewById(R.id.finish);
        timerLayout = findViewById(R.id.layouttimer);
        adView = findViewById(R.id.adView);
        // The ad banner in this layout stays hidden for the whole review.
        adView.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through endGame so the shared answers are cleared before the screen closes.
                endGame();


            }
        });

        // The layout's timer is hidden; nothing in this screen updates it.
        timerLayout.setVisibility(View.GONE);

        viewPager = findViewById(R.id.viepwpager_50);
        // Null when the extra is absent; only the branch without history data reads it before it
        // may be replaced.
        lists = (List<Random50List>) getIntent().getSerializableExtra("soal");
        HistoryUjianRes historyUjianRes = (HistoryUjianRes) getIntent().getSerializableExtra("data");

        // History mode: the record supplies question ids, and the full questions are fetched by
        // those ids before any page is built.
        if (historyUjianRes != null) {
            if (historyUjianRes.getSoal_jawab().getSoalList().size() > 0) {
                // The stored login token is sent with a "Bearer " prefix.
                String accessToken = "Bearer " + new DBHelper(this).getToken().getToken();
                APIService service = APIClient.getClientPlain().create(APIService.class);
                SoalByIdsReq soalByIdsReq = new SoalByIdsReq();
                // Ids are collected in the order of the history's question list, e.g. questions
                // with ids 7, 12 and 30 send [7, 12, 30].
                List<Integer> integerList = new ArrayList<Integer>();
                for(int i=0;i<historyUjianRes.getSoal_jawab().getSoalList().size();i++){
                   integerList.add(historyUjianRes.getSoal_jawab().getSoalList().get(i).getId());
                }
                soalByIdsReq.setId(integerList);
                service.getSoalByIds("Application/json",accessToken,soalByIdsReq).enqueue(new Callback<List<Random50List>>() {
                    @Override
                    public void onResponse(Call<List<Random50List>> call, Response<List<Random50List>> response) {
                        // A reply that lands after endGame must not refill the cleared answers.
                        if (isFinishing()) {
                            return;
                        }
                        // Only a 200 reply builds the pages; any other code shows its code and
                        // message, and the pager stays empty.
                        if(response.code()==200) {
                            // Reassigned so that explanation lookups by curPost read the same list
                            // the adapter shows.
                            lists = response.body();
                            // Each history answer is stored under its position i in the answer
                            // list, which is how Hasil reads the map by question index; an entry
                            // with urutan -1 is stored as JawabanModel(0, -1) instead, which keeps
                            // it unanswered.
                            for(int i=0;i<historyUjianRes.getSoal_jawab().getJawabanModels().size();i++){
                                Log.i("jawaban",""+historyUjianRes.getSoal_jawab().getJawabanModels().get(i).getId());
                                if(historyUjianRes.getSoal_jawab().getJawabanModels().get(i).getUrutan()!=-1){
                                    JawabanUser.listJawabanUser.put(i,historyUjianRes.getSoal_jawab().getJawabanModels().get(i));
                                }else{
                                    JawabanUser.listJawabanUser.put(i,new JawabanModel(0,-1));
                                }
                            }
                            adapter50 = new PembahasanAdapter(Explanations.this, response.body());
                            viewPager.setAdapter(adapter50);
                            TextView nextQuestion = findViewById(R.id.next_question);
                            TextView explanationQuestion = findViewById(R.id.explanation_question);

                            // Keeps curPost equal to the selected page, so the buttons below act
                            // on the question being viewed.
                            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    curPost = position;
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });

                            nextQuestion.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // ViewPager clamps an out-of-range index, so on the last page
                                    // this tap leaves the page where it is.
                                    viewPager.setCurrentItem(curPost+1);
                                }


                            });
                            explanationQuestion.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads the explanation of the question on screen from the
                                    // fetched list.
                                    showExplanation(lists.get(curPost).getExplanation());
                                }
                            });

                            finish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    endGame();


                                }


                            });
                        }else{
                            Toast.makeText(Explanations.this, "Error : "+response.code()+" "+response.message(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<List<Random50List>> call, Throwable t) {

                        // On a network failure the error is logged and shown, and the screen stays
                        // open with an empty pager.
                        Log.i("error", "" + t.getMessage());
                        Toast.makeText(Explanations.this, "err : "+t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                // A history with no questions has nothing to review, so the screen closes after
                // the toast.
                Toast.makeText(this, "Tidak ada soal yang dikerjakan", Toast.LENGTH_SHORT).show();
                finish();
            }

        } else {
            // Without history data the pages are built directly from the intent list, with the
            // same listeners as the history path.
            if (lists != null && lists.size() > 0) {
                adapter50 = new PembahasanAdapter(Explanations.this, lists);
                viewPager.setAdapter(adapter50);
                TextView nextQuestion = findViewById(R.id.next_question);
                TextView explanationQuestion = findViewById(R.id.explanation_question);

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        curPost = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                nextQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Past the last page the index is clamped, so nothing changes.
                        viewPager.setCurrentItem(curPost+1);

                    }
                });

                explanationQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExplanation(lists.get(curPost).getExplanation());
                    }
                });


                finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        endGame();


                    }
                });

            } else {
                // An empty, non-null list shows a toast and closes the screen.
                if (lists != null && lists.size() <= 0) {
                    Toast.makeText(this, "Soal tidak ada pada kategori ini", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

        }

    }


    public void onBackPressed() {
        // endGame clears the shared answers before the default back handling runs.
        endGame();
        super.onBackPressed();
    }

    /**
     * Clears the shared answer map so a following test does not start with this review's answers,
     * then closes.
     */
    public void endGame() {

        JawabanUser.resetJawaban();
        finish();

    }


    /**
     * Shows the explanation text only to premium users; for everyone else it shows a payment
     * prompt instead.
     */
    public void showExplanation(String des) {

        if (!Helper.isPremium(this)) {
            final Dialog pdialog = new Dialog(this);
            pdialog.setContentView(R.layout.dialog_payment);
            pdialog.show();

            Button btn = pdialog.findViewById(R.id.btn_back);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pdialog.dismiss();
                }
            });



            Button btnp = pdialog.findViewById(R.id.btn_premium);
            btnp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Explanations.this, MainActivity.class);
                    // MainActivity starts in a fresh task with the "payment" extra, and this
                    // screen is finished along with the prompt.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("payment",true);
                    startActivity(intent);
                    finish();
                    pdialog.cancel();
                }
            });


        } else {

            // Premium path: the explanation is shown as HTML in a WebView inside a dialog whose
            // window background is transparent.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.activity_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView close = dialog.findViewById(R.id.close_explanation);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            WebView text = (TouchyWebView) dialog.findViewById(R.id.des_explanation);
            String mimeType = "text/html; charset=utf-8";
            String encoding = "base64";
            // des is inserted without escaping, so any markup it contains is rendered as HTML.
            String htmldata = "<style>*{text-align:justify}</style><body style='margin:0px'><p style='text-align:justify;Color: #0099cc;    font-size: 11pt; margin:0px;'>" + des + "</p><p></body>";
            try {
                // With Base64, loadData does not treat characters such as '#' or '%' in the HTML
                // as special; the "base64" encoding argument tells the WebView to decode the data
                // first.
                htmldata = android.util.Base64.encodeToString(htmldata.getBytes("UTF-8"), android.util.Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            text.loadData(htmldata, mimeType, encoding);

            dialog.show();
        }
    }


}
