/*
 * Loads the user's notifications from the server and lists them, or shows an empty-state layout
 * when there are none. onCreateView first looks up the views and builds the layout manager, then
 * calls getnotif. getnotif shows a blocking progress dialog, builds a Bearer header from the
 * stored token and enqueues an asynchronous Retrofit call, and each callback path cancels that
 * dialog. onActivityResult calls getnotif again for reqCodeDetailNotif, so the list is fetched
 * afresh with a new dialog and a new adapter.
 */
package com.zalravel.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.adapter.NotificationAdapter;
import com.zalravel.data.NotifResponse;
import com.zalravel.data.NotificationModel;
import com.zalravel.helper.DBHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifikasiFrag extends Fragment {
    private RecyclerView notifs;
    LinearLayout ln;
    private NotificationAdapter notificationAdapter;
    private RecyclerView.LayoutManager mLayoutNotif;
    List<NotifResponse> notifList1;
    List<NotificationModel> notifList;  // belom use ini
    /**
     * Request code matched in onActivityResult; a result carrying it triggers a reload, whatever
     * its resultCode.
     */
    int reqCodeDetailNotif = 1231;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifikasi,container,false);
        notifs = view.findViewById(R.id.item_recyclerview_notif);
        ln = view.findViewById(R.id.noNotif);
        mLayoutNotif = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        // The views are resolved here, before getnotif runs, because its callback uses notifs, ln
        // and mLayoutNotif.
        notifs.setHasFixedSize(true);

        getnotif();

        return view;
    }

    public void getnotif() {
        // Final so the anonymous callback can cancel this particular dialog; each call to getnotif
        // makes its own.
        final ProgressDialog pDialog;
        pDialog = new ProgressDialog(getContext(), R.style.Theme_AppCompat_DayNight_Dialog);
        try {
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();

            DBHelper dbHelper = new DBHelper(getContext());

            String bearer = "Bearer " + dbHelper.getToken().getToken();

            APIService mApiService = APIClient.getClient().create(APIService.class);
            Call<List<NotifResponse>> call = mApiService.getNotif(bearer,"Application/json");
            call.enqueue(new Callback<List<NotifResponse>>() {
                @Override
                public void onResponse(Call<List<NotifResponse>> call, Response<List<NotifResponse>> response) {

                    // String.valueOf turns a null body into the text "null", so this log line
                    // works before the body is checked.
                    Log.i("notif", "" + String.valueOf(response.body()));
                    // The screen was left before the reply: there is no context to show it in.
                    if (!isAdded()) {
                        pDialog.cancel();
                        return;
                    }
                    if (response.code() == 200) {
                        pDialog.cancel();
                        notifList1 = response.body();
                        if (notifList1.size() == 0){
                            ln.setVisibility(View.VISIBLE);
                            notifs.setVisibility(View.GONE);
                        } else {
                            notificationAdapter = new NotificationAdapter(getContext(), notifList1);
                            notifs.setLayoutManager(mLayoutNotif);
                            notifs.setAdapter(notificationAdapter);
                        }

                    } else {
                        // Non-200 replies show the code and reason phrase run together, e.g.
                        // "GagalNotif500Internal Server Error".
                        Toast.makeText(getContext(), "GagalNotif" +response.code() + response.message(), Toast.LENGTH_SHORT).show();
                        pDialog.cancel();
                    }

                }

                @Override
                public void onFailure(Call<List<NotifResponse>> call, Throwable t) {

                    // The empty-string prefix turns a null message into "null", since a Throwable
                    // need not carry a message.
                    Log.i("err", "" + t.getMessage());
                    pDialog.cancel();
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown before enqueue returns; network errors go to
            // onFailure instead.
            pDialog.cancel();
            Toast.makeText(getContext(), "GagalNotif " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only reqCodeDetailNotif is handled; results for other request codes are ignored.
        if (requestCode == reqCodeDetailNotif) {
            getnotif();
        }
    }
}
