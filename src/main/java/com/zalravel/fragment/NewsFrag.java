/*
 * Fetches the news list from the server whenever the fragment's view is created and shows it in a
 * RecyclerView, or shows an empty-state layout when the list is empty. getDataNews shows a
 * blocking progress dialog, builds a Bearer header from the stored token and enqueues an
 * asynchronous Retrofit call. Each callback path cancels the dialog. The views and the layout
 * manager are looked up before the call is sent, so they are already set when the callback runs.
 */
package com.zalravel.fragment;

import android.app.ProgressDialog;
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

import com.zalravel.Model.NewsModel;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.adapter.NewsAdapter;
import com.zalravel.helper.DBHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFrag extends Fragment {

    private RecyclerView news;
    LinearLayout ln;
    private NewsAdapter newsAdapter;
    /**
     * Built before the request is sent, but attached to the RecyclerView only when the reply holds
     * at least one item.
     */
    private RecyclerView.LayoutManager mLayoutBerita;
    List<NewsModel> newsList;
    ProgressDialog pDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is passed straight to getDataNews because getView() is still null
        // until onCreateView returns.
        View v = inflater.inflate(R.layout.fragment_news,container,false);
        getDataNews(v);
        return v;
    }

    public void getDataNews(View v) {
        // Kept as a final local so the anonymous callback can capture it and close it whichever
        // way the call ends.
        final ProgressDialog pDialog;
        pDialog = new ProgressDialog(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog);
        try {
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();

            news = v.findViewById(R.id.item_recyclerview_news);
            mLayoutBerita = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
            news.setHasFixedSize(true);
            ln = v.findViewById(R.id.noNews);

            DBHelper dbHelper = new DBHelper(getActivity());

            String bearer = "Bearer " + dbHelper.getToken().getToken();

            Map<String,String> data = new HashMap<>();
            data.put("limit",String.valueOf(-1));
            data.put("offset",String.valueOf(0));
            APIService mApiService = APIClient.getClient().create(APIService.class);
            // enqueue returns at once; Retrofit runs the request in the background and later
            // delivers onResponse or onFailure, which on Android run on the main thread.
            Call<List<NewsModel>> call = mApiService.getNews(bearer, "Application/json", data);
            call.enqueue(new Callback<List<NewsModel>>() {
                @Override
                public void onResponse(Call<List<NewsModel>> call, Response<List<NewsModel>> response) {

                    Log.i("response", new Gson().toJson(response.body()));
                    // The screen was left before the reply: there is no context to show it in.
                    if (!isAdded()) {
                        pDialog.cancel();
                        return;
                    }
                    if (response.code() == 200) {
                        pDialog.cancel();
                        newsList = response.body();
                        if (newsList.size() == 0){
                            ln.setVisibility(View.VISIBLE);
                            news.setVisibility(View.GONE);
                        } else {
                            newsAdapter = new NewsAdapter(getContext(), newsList);
                            news.setLayoutManager(mLayoutBerita);
                            news.setAdapter(newsAdapter);
                        }

                    } else {
                        // Any status other than 200, including other 2xx codes, lands here. The
                        // code and reason phrase are joined without a separator, e.g.
                        // "GagalBerita404Not Found".
                        Toast.makeText(getActivity(), "GagalBerita" +response.code() + response.message(), Toast.LENGTH_SHORT).show();
                        pDialog.cancel();
                    }

                }

                @Override
                public void onFailure(Call<List<NewsModel>> call, Throwable t) {
                    // Logging sits in its own try so that a failure while writing the message
                    // cannot stop the dialog from being cancelled.
                    try {
                        Log.i("err", t.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pDialog.cancel();
                }
            });
        } catch (Exception e) {
            // Reached only by exceptions thrown inside the try block before enqueue returns;
            // errors of the call itself arrive in onFailure instead.
            pDialog.cancel();
            Toast.makeText(getActivity(), "GagalBerita " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


}
