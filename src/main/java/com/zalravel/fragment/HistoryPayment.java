/*
 * Fragment that shows payment history in a vertical RecyclerView. It reads a Serializable list
 * from its arguments under the key "data" and hands it to HistoryPaymentAdapter. It expects that
 * argument to be set before its view is created.
 */
package com.zalravel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravel.R;
import com.zalravel.adapter.HistoryPaymentAdapter;

import java.util.List;

public class HistoryPayment extends Fragment {
    RecyclerView recyclerView;
    View view;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_history_payment,container,false);
        context=getActivity();

        this.recyclerView=view.findViewById(R.id.listpayment);
        // A raw List is passed straight to the adapter, so the element type is never checked here.
        List data= (List) getArguments().getSerializable("data");

        HistoryPaymentAdapter historyPaymentAdapter=new HistoryPaymentAdapter(getActivity(),data);
        // A LinearLayoutManager built from a context alone lays items out vertically and not
        // reversed.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(historyPaymentAdapter);

        return view;
    }


}
