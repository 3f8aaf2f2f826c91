/*
 * Scores a finished test from the shared JawabanUser answers, shows the correct, wrong and
 * unanswered counts with the score and pass status, and posts the result to the server. onCreate
 * creates an empty HistoryUjianRes before it calls saveToServer, because initListJawaban (called
 * from there) fills that record with the answered questions, and the explanation button later
 * passes it to Explanations. From this screen the user can return to MainActivity, review the
 * answers, or start another test through SoalBaru, which fetches questions by category and opens
 * Question1. A rate-the-app dialog appears on each visit until its store button has been pressed
 * once, which is tracked by the "dialog" flag in the "playstore" preferences.
 */
package com.zalravel.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalravel.Model.HasilModel;
import com.zalravel.Model.HistoryUjianRes;
import com.zalravel.Model.JawabanModel;
import com.zalravel.Model.Random50List;
import com.zalravel.Model.Random50ListAnswer;
import com.zalravel.Model.SoalByCategory;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.helper.DBHelper;
import com.zalravel.helper.Helper;
import com.zalravel.helper.JawabanUser;
import com.google.android.gms.ads.InterstitialAd;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Hasil extends AppCompatActivity {

    private ImageButton close;
    private Button exp;
    private Button testLagi;
    private InterstitialAd mInterstitialAd;
    TextView benar, salah, kosong,status_ujian,score;
    /**
     * Filled by initListJawaban with only the answered questions (as ids) and their answers.
     */
    HistoryUjianRes historyUjianRes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hasil);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        close = findViewById(R.id.close_hasil);
        exp = findViewById(R.id.exp_hasil);
        benar = findViewById(R.id.correct);
        salah = findViewById(R.id.wrong);
        kosong = findViewById(R.id.not_aswd);
        status_ujian = findViewById(R.id.status_ujian);
        score = findViewById(R.id.score_baru);
        // Must exist before saveToServer runs, since that call stores the answered list into it.
        historyUjianRes = new HistoryUjianRes();



        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endGame();
            }
        });
        // The "soal" extra is the finished test's question list; scoring reads each answer by its
        // index in this list.
        saveToServer((List<Random50List>) getIntent().getSerializableExtra("soal"));

        exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list holds only answered questions, so a test with no answers shows a toast
                // instead of opening the review.
                if(historyUjianRes.getSoal_jawab().getSoalList().size()>0){
                    Intent intent = new Intent(Hasil.this, Explanations.class);
                    // All extras of this screen are copied first; the history is then added under
                    // "data", which makes Explanations fetch the questions by id.
                    intent.putExtras(getIntent());
                    intent.putExtra("from","hasil");
                    intent.putExtra("data",historyUjianRes);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(Hasil.this, "Kamu belum jawab soal", Toast.LENGTH_SHORT).show();
                }


            }
        });

        testLagi = findViewById(R.id.testlagi);
        testLagi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    SoalBaru();
                // Runs as soon as the request is queued, before its reply, so the next test starts
                // with an empty answer map.
                JawabanUser.resetJawaban();
            }
        });
        initCustomDialog();

        final SharedPreferences preferences = getSharedPreferences("playstore",MODE_PRIVATE);
        // The dialog is shown when the flag is absent or false; only rateThisApplication sets it
        // to true.
        if(preferences.contains("dialog")){
            if(preferences.getBoolean("dialog",false)==false){
                cdialog.show();
            }
        } else{
            cdialog.show();

        }

    }

    ProgressDialog pDialog;
    /**
     * For non-premium users only, a non-cancelable progress dialog is shown and then cancelled
     * right away in both branches.
     */
    public void showInersitialAd() {

        if (!Helper.isPremium(this)) {
            pDialog = new ProgressDialog(this,R.style.Theme_AppCompat_DayNight_Dialog);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Menyiapkan soal...");
            pDialog.setCancelable(false);
            pDialog.show();
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                pDialog.cancel();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                pDialog.cancel();
            }
        }

    }


    private Dialog cdialog;
    private void initCustomDialog() {
        cdialog = new Dialog(this);
        cdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cdialog.setContentView(R.layout.dialog_rate_playstore);
        // The dialog cannot be dismissed until its store button has been pressed once.
        cdialog.setCancelable(false);

        Button btn_playstore = cdialog.findViewById(R.id.dialog_btn_playstore);
        btn_playstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Hasil.rateThisApplication(Hasil.this);
                cdialog.setCancelable(true);
            }
        });
    }

    public static void rateThisApplication(Context context) {
        // The flag is saved before the store is opened, so the dialog is not shown again even if
        // opening the store fails.
        SharedPreferences.Editor editor = context.getSharedPreferences("playstore", Context.MODE_PRIVATE).edit();
        editor.putBoolean("dialog", true);
        editor.apply();

        Uri uri = Uri.parse("market://details?id=com.zalravel");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // Tries the store app through the market scheme; if no app handles it, the
        // ActivityNotFoundException branch opens the store's web page instead.
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.zalravel")));
        }
    }

    private static final int CODE_BAYAR = 1212;

    private void SoalBaru() {
        DBHelper dbHelper = new DBHelper(this);
        // The category id and title come from the intent that opened this screen and choose which
        // test runs next.
        final int idCat = getIntent().getIntExtra("id_cat", 0);
        final String judul = getIntent().getStringExtra("judul");
        String token = "Bearer " + dbHelper.getToken().getToken();
        APIService apiService = APIClient.getClient().create(APIService.class);
        String content = "Content-Type/json";
        Call<SoalByCategory> call = apiService.getQuestionByCat("Application/json", content, token, idCat);
        call.enqueue(new Callback<SoalByCategory>() {
            @Override
            public void onResponse(Call<SoalByCategory> call, Response<SoalByCategory> response) {
                Intent intent = new Intent(Hasil.this, Question1.class);
                // Both titled tests are launched on their title alone, without using the fetched
                // body; any other title needs a non-null body.
                if (judul.equals("Free 50 Soal")) {
                    intent.putExtra("judul","Free 50 Soal");
                   startActivityForResult(intent, CODE_BAYAR);
                    // Stays open under the test, so onActivityResult can pass its result on.
                    return;

                } else if (judul.equals("Random 200 Soal")) {
                    intent.putExtra("judul","Random 200 Soal");
                    intent.putExtra("from", 200);
                    startActivity(intent);
                } else if (response.body() == null) {
                    // A null body, for example from an error status, shows the code and keeps this
                    // screen open.
                    Toast.makeText(Hasil.this, "Error : " + response.code(), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    intent.putExtra("id_cat", idCat);
                    intent.putExtra("judul", judul);
                    // The fetched questions are passed to Question1 under "soal".
                    intent.putExtra("soal", (Serializable) response.body().getSoal()); // parameter soal
                    startActivity(intent);

                }
                // Closes the result screen once the next test is started (except Free 50 Soal).
                finish();
            }

            @Override
            public void onFailure(Call<SoalByCategory> call, Throwable t) {
                // On failure only a toast is shown, and this screen stays open.
                Toast.makeText(Hasil.this, "Error:" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onBackPressed() {

        endGame();
        super.onBackPressed();
    }

    /**
     * Clears the shared answers, opens MainActivity and closes this screen.
     */
    public void endGame() {

        JawabanUser.resetJawaban();
        startActivity(new Intent(Hasil.this, MainActivity.class));
        finish();
    }

    public void saveToServer(List<Random50List> random50Lists) {
        int nilaiBenar = 0, nilaiSalah = 0, nilaiKosong = 0;

        for (int i = 0; i < random50Lists.size(); i++) {
            // A missing entry and urutan -1 both count as unanswered; otherwise urutan indexes the
            // question's options, and an option with key 1 is correct. Example: for three
            // questions with {0: urutan 2 (key 1), 2: urutan 0 (key 0)} the result is 1 correct, 1
            // wrong and 1 unanswered.
            int urutan = JawabanUser.listJawabanUser.get(i)==null ? -1 : JawabanUser.listJawabanUser.get(i).getUrutan();
            if (urutan == -1) {
                nilaiKosong++;
            } else {
                Random50ListAnswer answer = random50Lists.get(i).getOption().get(urutan);
                if (answer.getKey()==1) {
                    nilaiBenar++;
                } else {
                    nilaiSalah++;
                }
            }
        }
        // Percent correct: 40 of 50 gives 80.0, and 2 of 3 gives 66.666…; an empty list gives 0/0,
        // which is NaN for floats.
        float totalNilai = ((float)nilaiBenar/random50Lists.size()) * 100;
        benar.setText("Jawaban Benar : "+nilaiBenar);
        salah.setText("Jawaban Salah : "+nilaiSalah);
        kosong.setText("Tidak dijawab : "+nilaiKosong);

        // "#.##" keeps at most two decimals and drops trailing zeros, so 80.0 shows as "80" and
        // 66.666… as "66.67".
        DecimalFormat df = new DecimalFormat("#.##");//agar decimal hanya dibelakang koma
        // Turns the NaN from an empty list into 0, so the score shows 0 and the status is not a
        // pass.
        totalNilai = Float.isNaN(totalNilai) ? 0 : totalNilai;
        score.setText(""+df.format(totalNilai));
        HasilModel hasilModel = new HasilModel();
        hasilModel.setSoal_jawab(initListJawaban(random50Lists));
        // The duration is always sent as 0.
        hasilModel.setDurasi(0);
        hasilModel.setJawaban_benar(nilaiBenar);
        hasilModel.setJawaban_salah(nilaiSalah);
        hasilModel.setJawaban_kosong(nilaiKosong);
        hasilModel.setScore(totalNilai);
        // The pass mark is 66 inclusive: 33 of 50 scores exactly 66.0 and passes.
        if (totalNilai>=66){
            hasilModel.setStatus("Lulus");
            status_ujian.setText("Lulus");
        }else{
            hasilModel.setStatus("Tidak Lulus");
            status_ujian.setText("Tidak Lulus");
        }
        hasilModel.setLabel(getIntent().getStringExtra("judul"));
        String token = "Bearer "+new DBHelper(this).getToken().getToken();
        APIService apiService = APIClient.getClientPlain().create(APIService.class);
        // Effectively final copy so the callback can show the score.
        float finalTotalNilai = totalNilai;
        apiService.postHasilUjian2("Application/json",token,hasilModel).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code()==200){
                    Toast.makeText(Hasil.this, "Nilai Anda : "+df.format(finalTotalNilai), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Hasil.this, "Error : "+ response.code(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.i("err", "" + t.getMessage());
                Toast.makeText(Hasil.this, "Error:"+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Builds the answer payload for the server and, as a side effect, the history record used for
     * the review. An index counts as answered whenever its entry is non-null, whatever its urutan.
     * A null question list returns null and leaves historyUjianRes unchanged.
     */
    public HasilModel.SoalJawab initListJawaban(List<Random50List> soal) {
        HasilModel.SoalJawab soal_model = null;
        if (soal != null) {
            List<Random50List> list1 = new ArrayList<>();
            List<JawabanModel> list2 = new ArrayList<>();
            // TreeMap keeps the keys in ascending order, so the answers are serialized in question
            // order.
            Map<Integer, JawabanModel> map = new TreeMap<>();
            int i = 0;
            for (int j = 0; j < soal.size(); j++) {
                if (JawabanUser.listJawabanUser.get(j) == null) {
                    // Every index gets a Temp entry; unanswered ones get a default JawabanModel.
                    JawabanUser.listJawabanUserTemp.put(j, new JawabanModel());//jika user tidak menjawab
                } else {
                    JawabanUser.listJawabanUserTemp.put(j, new JawabanModel(JawabanUser.listJawabanUser.get(j).getId(), JawabanUser.listJawabanUser.get(j).getUrutan()));//lookup jawaban yang telah dijawab oleh user, - 1 artinya tidak dijawab
                    // Answers get consecutive keys i rather than the question index, so answers to
                    // questions 0 and 2 land at keys 0 and 1, matching their positions in list1.
                    map.put(i, new JawabanModel(JawabanUser.listJawabanUser.get(j).getId(), JawabanUser.listJawabanUser.get(j).getUrutan()));
                    i++;
                    // Only the id is set, which is why Explanations has to fetch the full
                    // questions again.
                    Random50List r50 = new Random50List();//jika user jawab
                    r50.setId(soal.get(j).getId());//set id soal
                    list1.add(r50);
                    list2.add(JawabanUser.listJawabanUser.get(j));
                }
            }
            soal_model = new HasilModel.SoalJawab();
            HistoryUjianRes.SoalJawab sj = new HistoryUjianRes.SoalJawab();
            soal_model.setSoallist(list1);
            soal_model.setJawabanModels(map);
            sj.setSoalList(list1);
            sj.setJawabanModels(list2);
            // Attached here so the explanation button can check how many questions were answered
            // and pass the record on.
            historyUjianRes.setSoal_jawab(sj);
        }
        return soal_model;
    }

    /**
     * A RESULT_OK from the "Free 50 Soal" test passes result 1 up to the caller. Any return from
     * that test closes this screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == CODE_BAYAR) {
            if (resultCode == RESULT_OK) {
                setResult(1, new Intent());
            }
            finish();

        }
    }
}
