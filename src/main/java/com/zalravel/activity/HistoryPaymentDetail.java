package com.zalravel.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalravel.Model.DetailOrderRes;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.helper.DBHelper;
import com.zalravel.helper.ThousandDivider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one payment from the history. Extras: "orderid" (the invoice number) and "item" (the item
 * name shown in the row).
 */
public class HistoryPaymentDetail extends AppCompatActivity {

    private TextView invoice, item, price, status, tanggal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_payment_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageButton back = findViewById(R.id.back_payment_detail);
        invoice = findViewById(R.id.invoice_payment_detail);
        item = findViewById(R.id.item_payment_detail);
        price = findViewById(R.id.price_payment_detail);
        status = findViewById(R.id.status_payment_detail);
        tanggal = findViewById(R.id.tanggal_payment_detail);

        back.setOnClickListener(v -> finish());
        getDetail(getIntent().getStringExtra("orderid"));
    }

    public void getDetail(String orderid) {
        String bearer = "Bearer " + new DBHelper(this).getToken().getToken();
        APIService apiService = APIClient.getClient().create(APIService.class);
        apiService.getDetailOrder("Application/json", bearer, orderid).enqueue(new Callback<DetailOrderRes>() {
            @Override
            public void onResponse(Call<DetailOrderRes> call, Response<DetailOrderRes> response) {
                if (response.code() == 200) {
                    DetailOrderRes detail = response.body();
                    String name = getIntent().getStringExtra("item");
                    invoice.setText(detail.getNo_invoice());
                    item.setText(name != null ? name : detail.getKeterangan().getItemDetails().getName());
                    // Same format as the history row (HistoryPaymentAdapter).
                    price.setText(ThousandDivider.rupiah(detail.getKeterangan().getItemDetails().getPrice() + ""));
                    status.setText(detail.getStatus());
                    tanggal.setText(detail.getTanggal_create());
                } else {
                    Toast.makeText(HistoryPaymentDetail.this, "Error :" + response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DetailOrderRes> call, Throwable t) {
                Log.i("err", "" + t.getMessage());
            }
        });
    }
}
