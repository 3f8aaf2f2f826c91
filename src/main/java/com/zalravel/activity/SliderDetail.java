/*
 * Shows a promotional slide passed in through intent extras: title, promo code, HTML description,
 * icon and background image. The user can copy the promo code to the clipboard. The description is
 * wrapped in fixed HTML styling, Base64-encoded and loaded into a WebView. Glide loads both images
 * from URLs or paths in the extras, each with a default placeholder.
 */
package com.zalravel.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zalravel.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;

public class SliderDetail extends AppCompatActivity {
    private TextView title_slider_detail,kode_promo;
    private ImageView background,back;
    private CircleImageView image_slider;
    private WebView desc_slider_detail;
    private Button salin;
    Intent intent;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        desc_slider_detail = findViewById(R.id.desc_slider_detail);
        kode_promo = findViewById(R.id.kode_promo);
        title_slider_detail = findViewById(R.id.title_slider_detail);
        background = findViewById(R.id.background_detail_slider);
        back = findViewById(R.id.back_slider_detail);
        image_slider = findViewById(R.id.image_slider_detail);
        salin = findViewById(R.id.btn_salin);
        context = this;


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reads the extras "desc", "title", "kode", "icon" and "background"; a missing desc is
        // concatenated into the HTML as the text "null".
        intent = getIntent();
        String desc = "<style>*{text-align:justify}</style><body style='margin:0px'>" +
                "<p style='text-align:justify;Color: #0099cc;    font-size: 11pt; margin:0px;'>" + intent.getStringExtra("desc") +
                "</p>" +
                "<p>" +
                "</body>";
         title_slider_detail.setText(intent.getStringExtra("title"));
         kode_promo.setText(intent.getStringExtra("kode"));
        byte[] data = null;
        try {
            // Encoding matches the "base64" argument given to loadData; if the UTF-8 lookup
            // failed, desc would stay raw HTML but would still be declared as base64.
            data = desc.getBytes("UTF-8");
            desc = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        desc_slider_detail.loadData(desc, "text/html; charset=utf-8", "base64");
        Glide.with(this).load(intent.getStringExtra("icon"))
                .placeholder(R.drawable.background_default)
                .into(image_slider);
        Glide.with(this).load(intent.getStringExtra("background"))
                .placeholder(R.drawable.background_default)
                .into(background);

        salin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
                // Copies the text shown in the code view, which is whatever the "kode" extra held.
                ClipData clipData = ClipData.newPlainText("Copied Text",kode_promo.getText().toString());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(context, "Berhasil disalin!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
