package com.zalravel.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.data.NotifResponse;
import com.zalravel.helper.DBHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one notification or news item. Extras: title, date, desc (HTML), img; notifications add
 * id and status, news adds type "news". An unread notification is marked read on the server.
 */
public class DetailNotification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_notification);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageButton back = findViewById(R.id.back_detail_notif);
        TextView title = findViewById(R.id.title_detail_notif);
        TextView date = findViewById(R.id.date_detail_notif);
        TextView desc = findViewById(R.id.desc_detail_notif);
        ImageView img = findViewById(R.id.img_detail_notif);

        title.setText(getIntent().getStringExtra("title"));
        date.setText(getIntent().getStringExtra("date"));
        String html = getIntent().getStringExtra("desc") != null ? getIntent().getStringExtra("desc") : "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            desc.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        } else {
            desc.setText(Html.fromHtml(html));
        }
        Glide.with(this).load(getIntent().getStringExtra("img")).placeholder(R.drawable.new_logo).into(img);

        if (!"news".equals(getIntent().getStringExtra("type"))
                && "unread".equalsIgnoreCase(getIntent().getStringExtra("status"))) {
            setRead(getIntent().getIntExtra("id", 0));
        }
        // The notification list reloads on this result (request code 1231).
        setResult(RESULT_OK);
        back.setOnClickListener(v -> finish());
    }

    private void setRead(int id) {
        String bearer = "Bearer " + new DBHelper(this).getToken().getToken();
        APIService apiService = APIClient.getClient().create(APIService.class);
        apiService.setNotifRead(bearer, "Application/json", id).enqueue(new Callback<NotifResponse>() {
            @Override
            public void onResponse(Call<NotifResponse> call, Response<NotifResponse> response) {
                Log.i("notif-read", "" + response.code());
            }

            @Override
            public void onFailure(Call<NotifResponse> call, Throwable t) {
                Log.i("err", "" + t.getMessage());
            }
        });
    }
}
