/*
 * Fragment that lists exam history in a vertical RecyclerView, using HistoryUjianAdapter. It reads
 * its HistoryUjianRes list from the arguments under the key "data", the same key and type Diagram
 * reads, so both fragments can be given one bundle.
 */
package com.zalravel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravel.Model.HistoryUjianRes;
import com.zalravel.R;
import com.zalravel.adapter.HistoryUjianAdapter;

import java.util.List;

public class HistoryStatistic extends Fragment {
    List<HistoryUjianRes> data;

    RecyclerView recyclerView;
    HistoryUjianAdapter historyUjianAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_statistic, container, false);


        // The cast is unchecked, so a list holding other element types passes here and only fails
        // later, when the adapter reads an item.
        data= (List<HistoryUjianRes>) getArguments().getSerializable("data");
        recyclerView = view.findViewById(R.id.list_history);
        historyUjianAdapter=new HistoryUjianAdapter(getActivity(),data);
        // The false flag keeps the first list item at the top, in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(historyUjianAdapter);

        return view;
    }


}
