/*
 * Lets the user pick one of three fixed-price packages, optionally apply a referral or promo code
 * looked up on the server, and then pay through the Midtrans SDK's payment UI. The spinner
 * listener and the promo lookup both call displayPrice, which recomputes the shared totalPrice
 * field from the selected package price and the last fetched PromoModel. On continue, the current
 * totalPrice builds a TransactionRequest that is stored in the SDK and also posted to the backend
 * by prosesPayment as a "floating" payment record, and then the payment UI starts. When the SDK
 * reports the finished transaction, the screen shows the outcome, opens MainActivity and closes
 * itself.
 */
package com.zalravel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalravel.Model.PaymentReq;
import com.zalravel.Model.PromoModel;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.helper.DBHelper;
import com.zalravel.helper.Helper;
import com.zalravel.helper.ThousandDivider;
import com.google.gson.Gson;
import com.midtrans.sdk.corekit.callback.TransactionCallback;
import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;
import com.midtrans.sdk.corekit.core.MidtransSDK;
import com.midtrans.sdk.corekit.core.TransactionRequest;
import com.midtrans.sdk.corekit.core.themes.CustomColorTheme;
import com.midtrans.sdk.corekit.models.CustomerDetails;
import com.midtrans.sdk.corekit.models.ItemDetails;
import com.midtrans.sdk.corekit.models.TransactionResponse;
import com.midtrans.sdk.corekit.models.snap.TransactionResult;
import com.midtrans.sdk.uikit.SdkUIFlowBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShoppingDetail extends AppCompatActivity implements TransactionFinishedCallback, TransactionCallback {
    private ImageButton close;
    private Spinner spinner;
    private Button btn_continue;
    EditText promo;
    /**
     * Package prices indexed by spinner position; harga.get(position) relies on the list_pilihan
     * array resource having its entries in the same order and number as the values added in
     * onCreate.
     */
    List<Integer> harga = new ArrayList<>();
    TextView hargav, totalharga, diskon;
    Button terapkan;
    /**
     * Percentage discount taken from a promo; a value of zero makes displayPrice subtract the
     * promo's fixed amount instead.
     */
    Float disc = new Float(0f);
    PromoModel promoModel;
    /**
     * Copied from disc once at construction, so it holds 0 and does not follow later changes to
     * disc.
     */
    float number = disc;
    float amount;
    /**
     * Price actually charged, after any discount; it is truncated to int when the transaction
     * request is built, but prosesPayment sends the float value.
     */
    float totalPrice;
    float price;
    /**
     * Discount subtracted from the base price in the most recent displayPrice call that applied a
     * code.
     */
    float discAmount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        btn_continue = findViewById(R.id.btn_continue);
        close = findViewById(R.id.close_shoppingdetail);
        spinner = findViewById(R.id.spinner);
        hargav = findViewById(R.id.harganromal);
        totalharga = findViewById(R.id.total_harga);
        diskon = findViewById(R.id.diskon);
        promo = findViewById(R.id.kupon);
        terapkan = findViewById(R.id.terapkan);

        // Prices for spinner positions 0, 1 and 2, in that order.
        harga.add(99000);
        harga.add(150000);
        harga.add(230000);

        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(ShoppingDetail.this,R.array.list_pilihan, R.layout.support_simple_spinner_dropdown_item);
        arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setPrompt("Pilih Paket :");
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // displayPrice overwrites this value straight away; passing the stored promoModel
               // re-applies the last code to the newly picked package, e.g. a valid referral on
               // 150000 gives 135000.
               totalPrice = harga.get(position);
               displayPrice(promoModel);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Must run before the continue button is used, because that handler reads
        // MidtransSDK.getInstance().
        initMidtransSdk();
        terapkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promo.setFocusable(false);

                // An empty code sends no request, but the field and button are still toggled
                // below.
                if (!promo.getText().toString().isEmpty()){
                    DBHelper dbHelper = new DBHelper(ShoppingDetail.this);
                    // The session token is read from the local database and sent as a Bearer
                    // authorization header.
                    String token = "Bearer "+dbHelper.getToken().getToken();
                    APIClient.getClientPlain().create(APIService.class).getDetailPromoRef("Application/json",token,promo.getText().toString())
                    .enqueue(new Callback<PromoModel>() {
                        @Override
                        public void onResponse(Call<PromoModel> call, Response<PromoModel> response) {
                            // Only an exact 200 replaces promoModel; on any other code or failure
                            // the previously fetched promo stays in effect.
                            if (response.code()==200){
                                promoModel = response.body();
                                displayPrice(promoModel);
                            }else {
                                Toast.makeText(ShoppingDetail.this, "Error : "+response.code()+" "+response.message(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<PromoModel> call, Throwable t) {
                            Log.i("err", "" + t.getMessage());
                            Toast.makeText(ShoppingDetail.this, "Error : "+t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                // Runs right after the request is queued, not after its response, so the field is
                // locked while the lookup is in flight.
                enableDisableEditText();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingDetail.this.finish();
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast drops any fractional part of a percentage-discounted total. The item id
                // is the spinner position plus one, so the first package is "1".
                MidtransSDK.getInstance().setTransactionRequest(initTransactionRequest((int) totalPrice,spinner.getSelectedItemPosition()+1,spinner.getSelectedItem().toString()));
                // The request must be stored first because prosesPayment reads its order id; the
                // payment UI starts only afterwards.
                prosesPayment(MidtransSDK.getInstance().getTransactionRequest());
                MidtransSDK.getInstance().startPaymentUiFlow(ShoppingDetail.this);
            }
        });
    }

    /**
     * Switches between two states: field disabled with a black "Masukan" button, or field enabled
     * and touch-focusable with a white "Terapkan" button on its normal background.
     */
    private void enableDisableEditText() {
        if (promo.isEnabled()) {
            promo.setEnabled(false);
            terapkan.setText("Masukan");
            terapkan.setTextColor(Color.BLACK);
            Drawable drawable = ShoppingDetail.this.getResources().getDrawable(R.drawable.shape_soup);
            terapkan.setBackground(drawable);
        } else {
            promo.setEnabled(true);
            promo.setFocusableInTouchMode(true);
            terapkan.setText("Terapkan");
            terapkan.setTextColor(Color.WHITE);
            Drawable drawable = ShoppingDetail.this.getResources().getDrawable(R.drawable.background_btn);
            terapkan.setBackground(drawable);
        }
    }

    /**
     * Replaces the apply button's listener with one that only makes the field touch-focusable and
     * relabels the button, with no promo lookup.
     */
    public void setRemove(){
        terapkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promo.setFocusableInTouchMode(true);
                terapkan.setText("Apply");
            }
        });
    }

    /**
     * Registers this activity as the finished-transaction callback, which is how
     * onTransactionFinished gets called.
     */
    private void initMidtransSdk() {
        SdkUIFlowBuilder.init()
                .setClientKey("YOUR_MIDTRANS_CLIENT_KEY")
                .setContext(this)
                .setTransactionFinishedCallback(this) // set transaction finish callback (sdk callback)
                .setMerchantBaseUrl("https://merchant.example/api/v1/")
                .enableLog(true) // enable sdk log
                .setColorTheme(new CustomColorTheme("#FFE51255", "#B61548", "#FFE51255")) // set theme
                .buildSDK();
    }

    /**
     * The order id is the current time in milliseconds as text. The gross amount equals the single
     * item's price times quantity 1, so both totals agree.
     */
    private TransactionRequest initTransactionRequest(int price,int idbarang,String namabarang) {
        // Create new Transaction Request
        TransactionRequest transactionRequestNew = new
                TransactionRequest(System.currentTimeMillis() + "", price);

        // Create Customer Details
        CustomerDetails customerDetails = initCustomerDetails();
        transactionRequestNew.setCustomerDetails(customerDetails);

        ItemDetails itemDetails1 = new ItemDetails(idbarang+"", price,1,namabarang);
        ArrayList<ItemDetails> itemDetailsArrayList = new ArrayList<>();
        itemDetailsArrayList.add(itemDetails1);

        transactionRequestNew.setItemDetails(itemDetailsArrayList);

        return transactionRequestNew;
    }

    /**
     * Fills the customer details with fixed placeholder values rather than data from the signed-in
     * user.
     */
    private CustomerDetails initCustomerDetails(){
        CustomerDetails customerDetails = new CustomerDetails();
        customerDetails.setPhone("080000000000");
        customerDetails.setFirstName("user fullname");
        customerDetails.setEmail("user@mail.example");
        customerDetails.setLastName("lastname");
        return customerDetails;
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onTransactionFinished(TransactionResult transactionResult) {
        // A non-null response means the payment reached a status; statuses other than the three
        // below show no toast.
        if (transactionResult.getResponse()!=null){
            switch (transactionResult.getStatus()) {
                case "success":
                    Toast.makeText(this, "Transaksi Sukses", Toast.LENGTH_LONG).show();
                    break;
                case "pending":
                    Toast.makeText(this, "Transaksi Tertunda", Toast.LENGTH_LONG).show();
                    break;
                case "failed":
                    Toast.makeText(this, "Transaksi Gagal", Toast.LENGTH_LONG).show();
                    break;
            }
            transactionResult.getResponse().getValidationMessages();
        } else if (transactionResult.isTransactionCanceled()) {
            Toast.makeText(this, "Transaksi Dibatalkan", Toast.LENGTH_LONG).show();
        } else {
            if (transactionResult.getStatus().equalsIgnoreCase("invalid")) {
                Toast.makeText(this, "Transaksi Tidak Valid", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Transaksi Selesai dengan kegagalan", Toast.LENGTH_LONG).show();
            }
        }
        // Every outcome returns to MainActivity, resets Helper.loadProfile and closes this screen.
        Intent mIntent = new Intent(this,MainActivity.class);
        startActivity(mIntent);
        Helper.loadProfile = 0;
        finish();
    }

    @Override
    public void onSuccess(TransactionResponse transactionResponse) {
        Toast.makeText(this, "Sukses", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(TransactionResponse transactionResponse, String s) {
    }

    /**
     * A referral code that is active gives a fixed 10% off, e.g. 150000 becomes 135000. A promo
     * needs an active status and a base price at or above its minimum. It then subtracts either
     * its fixed amount or, if discount is non-zero, a percentage, e.g. 20% of 230000 gives 46000
     * off and 184000 total. A rejected code clears the input. A null model shows no discount.
     */
    public void displayPrice(PromoModel promoModel){
        // Resetting to the base price first means a rejected code leaves no discount from an
        // earlier call.
        totalPrice = harga.get(spinner.getSelectedItemPosition());
        if (promoModel!=null){
            if (promoModel.getReferral()!=null){
                if (promoModel.isStatus()){
                    Toast.makeText(this, "Diterapkan", Toast.LENGTH_SHORT).show();
                    discAmount = harga.get(spinner.getSelectedItemPosition())*0.1f;
                    totalPrice = harga.get(spinner.getSelectedItemPosition())-discAmount;
                    diskon.setText(ThousandDivider.rupiah(discAmount+""));
                    totalharga.setText(ThousandDivider.rupiah(totalPrice+""));
                }else {
                    Toast.makeText(this, "Kode tidak valid!", Toast.LENGTH_SHORT).show();
                    diskon.setText(ThousandDivider.rupiah("0"));
                    totalharga.setText(ThousandDivider.rupiah(totalPrice+""));
                    promo.setText("");
                }
            } else if (promoModel.getPromo()!=null){
                // The minimum comes as a string; text that is not an integer makes parseInt throw
                // NumberFormatException.
                int amountCompare = Integer.parseInt(promoModel.getPromo().getMinimum());
                if (promoModel.isStatus() && harga.get(spinner.getSelectedItemPosition())>=amountCompare){
                    Toast.makeText(this, "Diterapkan", Toast.LENGTH_SHORT).show();
                    amount = promoModel.getPromo().getAmount();
                    disc = promoModel.getPromo().getDiscount();
                    if (disc == 0f){
                        Toast.makeText(this, "Menggunakan Amount", Toast.LENGTH_SHORT).show();
                        discAmount = amount;
                        totalPrice = harga.get(spinner.getSelectedItemPosition())-discAmount;
                        diskon.setText(ThousandDivider.rupiah(amount+""));
                        totalharga.setText(ThousandDivider.rupiah(totalPrice+""));
                    }else {
                        Toast.makeText(this, "Menggunakan Diskon", Toast.LENGTH_SHORT).show();
                        discAmount = (harga.get(spinner.getSelectedItemPosition())*disc)/100f;
                        totalPrice = harga.get(spinner.getSelectedItemPosition())-discAmount;
                        diskon.setText(ThousandDivider.rupiah(discAmount+""));
                        totalharga.setText(ThousandDivider.rupiah(totalPrice+""));
                    }
                }else {
                    Toast.makeText(this, "Kode tidak valid!", Toast.LENGTH_SHORT).show();
                    diskon.setText(ThousandDivider.rupiah("0"));
                    totalharga.setText(ThousandDivider.rupiah(totalPrice+""));
                    promo.setText("");
                }
            }else {
                Toast.makeText(this, "Kode tidak valid!", Toast.LENGTH_SHORT).show();
                diskon.setText(ThousandDivider.rupiah("0"));
                totalharga.setText(ThousandDivider.rupiah(totalPrice+""));
                promo.setText("");
            }

        }else {
            diskon.setText(ThousandDivider.rupiah("0"));
            totalharga.setText(ThousandDivider.rupiah(totalPrice+""));
        }
        // The undiscounted base price is shown on every path.
        hargav.setText(ThousandDivider.rupiah(String.valueOf(harga.get(spinner.getSelectedItemPosition()))+""));
    }

    /**
     * Posts a payment record with the SDK order id, the local creation time, one item using the
     * same id and name as the transaction request but the untruncated totalPrice, the promo text
     * and status "floating". The result only produces a toast and does not affect the payment
     * flow.
     */
    public void prosesPayment(TransactionRequest transactionRequest){
        DBHelper dbHelper = new DBHelper(ShoppingDetail.this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        String formattedDate = sdf.format(Calendar.getInstance().getTime());

        PaymentReq paymentReq = new PaymentReq();
        paymentReq.setNo_invoice(transactionRequest.getOrderId());
        paymentReq.setTanggal_create(formattedDate);

        PaymentReq.Data data = new PaymentReq.Data();
        data.setItemDetails(new ItemDetails(spinner.getSelectedItemPosition()+1+"",totalPrice,1,spinner.getSelectedItem().toString()));
        data.setPromo(promo.getText().toString());
        paymentReq.setData(data);

        paymentReq.setStatus("floating");

        String token = "Bearer "+dbHelper.getToken().getToken();
        APIClient.getClientPlain().create(APIService.class).setPayment("Application/json",token,paymentReq)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.i("err",new Gson().toJson(response.body()));
                        // The response body is logged as JSON whatever the status code is.
                        if (response.code()==200){
                            Toast.makeText(ShoppingDetail.this, "Sukses", Toast.LENGTH_SHORT).show();
                        }else {
                           Toast.makeText(ShoppingDetail.this, "Error : "+response.code()+" "+response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Toast.makeText(ShoppingDetail.this, "Error : "+t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the same Helper.loadProfile flag that onTransactionFinished clears, so it is also
        // cleared whenever this screen is paused.
        Helper.loadProfile = 0;
    }
}
