/*
 * Lets the user walk a category tree and start a test. Root categories load once; tapping an entry
 * asks the server for that category. Children are pushed onto the levels stack and shown, and a
 * leaf opens Question1 with its questions. Back pops the stack before it leaves the screen.
 */
package com.zalravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalravel.Model.QuestionCategoryModel;
import com.zalravel.Model.Random50List;
import com.zalravel.Model.SoalByCategory;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.adapter.QuestionCategoryAdapter;
import com.zalravel.helper.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Question category tree. A category with child categories opens them as the next level;
 * otherwise its questions open in Question1. Back returns to the previous level first.
 */
public class QuestionCategory extends AppCompatActivity {

    ListView listView;
    /**
     * Levels shown so far; the last one is on screen.
     */
    List<ArrayList<QuestionCategoryModel>> levels = new ArrayList<>();
    /**
     * Built once in onCreate and reused for every request this screen makes.
     */
    APIService service;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_category);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        token = "Bearer " + new DBHelper(this).getToken().getToken();
        service = APIClient.getClient().create(APIService.class);

        findViewById(R.id.back_question_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = findViewById(R.id.list_question_category);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter always shows the last level, so position indexes into that list.
                getSoal(levels.get(levels.size() - 1).get(position));
            }
        });

        service.GetQuestionCategory("Application/json", "Content-Type/json", token, new HashMap<String, String>()).enqueue(new Callback<ArrayList<QuestionCategoryModel>>() {
            @Override
            public void onResponse(Call<ArrayList<QuestionCategoryModel>> call, Response<ArrayList<QuestionCategoryModel>> response) {
                if (response.code() == 200) {
                    // The root list becomes the first level.
                    showLevel(response.body());
                } else {
                    // No level is added on error, so the list stays empty and back closes the
                    // screen.
                    Toast.makeText(QuestionCategory.this, "Error : " + response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<QuestionCategoryModel>> call, Throwable t) {
                Log.i("err", "" + t.getMessage());
                Toast.makeText(QuestionCategory.this, "err : " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Every level on screen passes through here, which keeps the top of levels matched to the
     * adapter.
     */
    void showLevel(ArrayList<QuestionCategoryModel> list) {
        levels.add(list);
        listView.setAdapter(new QuestionCategoryAdapter(this, list));
    }

    /**
     * Loads soal/categorysoal/{id}: child categories become the next level, otherwise Question1
     * opens with the category's questions.
     */
    void getSoal(final QuestionCategoryModel cat) {
        service.getQuestionByCat("Application/json", "Content-Type/json", token, cat.getId()).enqueue(new Callback<SoalByCategory>() {
            @Override
            public void onResponse(Call<SoalByCategory> call, Response<SoalByCategory> response) {
                if (response.code() != 200 || response.body() == null) {
                    Toast.makeText(QuestionCategory.this, "Error : " + response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getChild_category() != null && response.body().getChild_category().size() > 0) {
                    showLevel(new ArrayList<>(response.body().getChild_category()));
                } else {
                    // The soal extra is always set, even as an empty list. Question1 therefore
                    // never falls back to its random fetch: an empty category shows its
                    // no-questions message and closes.
                    Intent intent = new Intent(QuestionCategory.this, Question1.class);
                    // id_cat and judul are forwarded by Question1 to Hasil.
                    intent.putExtra("id_cat", cat.getId());
                    intent.putExtra("judul", cat.getNama());
                    intent.putExtra("soal", response.body().getSoal() == null ? new ArrayList<Random50List>() : new ArrayList<>(response.body().getSoal()));
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<SoalByCategory> call, Throwable t) {
                Log.i("err", "" + t.getMessage());
                Toast.makeText(QuestionCategory.this, "err : " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // For example, root, then A, then A1 gives three levels. Back shows A, back again shows
        // root, and the next back closes the screen.
        if (levels.size() > 1) {
            levels.remove(levels.size() - 1);
            listView.setAdapter(new QuestionCategoryAdapter(this, levels.get(levels.size() - 1)));
        } else {
            super.onBackPressed();
        }
    }
}
