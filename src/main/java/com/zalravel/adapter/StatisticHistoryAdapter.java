/*
 * Shows a RecyclerView of statistic history entries, one row per `StatisticHistoryModel` with its
 * description, score, id and date as text. The holder finds the four text views once per inflated
 * row, and each bind copies the model's values into them.
 */
package com.zalravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravel.R;
import com.zalravel.data.StatisticHistoryModel;

import java.util.List;

public class StatisticHistoryAdapter extends RecyclerView.Adapter<StatisticHistoryAdapter.StatisticHistoryHolder> {
    private Context bContext;
    private List<StatisticHistoryModel> bData ;

    public StatisticHistoryAdapter(Context Context, List<StatisticHistoryModel> data) {
        this.bContext = Context;
        // The caller's list is kept by reference, so later changes to it appear only after the
        // adapter is notified.
        this.bData = data;
    }

    @NonNull
    @Override
    public StatisticHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(bContext).inflate(R.layout.item_statisitic_history, parent, false);
        return new StatisticHistoryHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final StatisticHistoryHolder holder, final int position) {

        // Each of the four values is set every bind, so recycled rows never show stale text.
        holder.ketStatisticHIstory.setText(bData.get(position).getKetHistory_statistic());
        holder.scoreStatisticHistory.setText(bData.get(position).getScoreHistory_statistic());
        holder.iDStatisticHistory.setText(bData.get(position).getIdHistory_statistic());
        holder.dateStatisticHIstory.setText(bData.get(position).getDateHIstory_statistic());

    }


    public static class StatisticHistoryHolder extends RecyclerView.ViewHolder {
        TextView ketStatisticHIstory,iDStatisticHistory,dateStatisticHIstory,scoreStatisticHistory;
        CardView cardView;
        View viewCard;
        public StatisticHistoryHolder(@NonNull View itemView) {
            super(itemView);

            ketStatisticHIstory = itemView.findViewById(R.id.ket_statistic_history);
            iDStatisticHistory = itemView.findViewById(R.id.id_history_statistic);
            dateStatisticHIstory = itemView.findViewById(R.id.date_history_statistic);
            scoreStatisticHistory = itemView.findViewById(R.id.score_history_statistic);

            // `card_notif` is looked up in `item_statisitic_history` and kept on the holder
            // together with the row root.
            cardView = itemView.findViewById(R.id.card_notif);
            viewCard = itemView;
        }
    }

    @Override
    public int getItemCount() {
        // The list is used without a null check.
        return bData.size();
    }

}
