/*
 * Shows exam history entries with label, date, counts of empty, correct and wrong answers, a pass
 * status and a score. The status text is coloured by its value, and tapping an entry opens
 * Explanations with the whole record passed as an extra.
 */
package com.zalravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravel.Model.HistoryUjianRes;
import com.zalravel.R;
import com.zalravel.activity.Explanations;

import java.text.DecimalFormat;
import java.util.List;

public class HistoryUjianAdapter extends RecyclerView.Adapter<HistoryUjianAdapter.ViewHolder> {
    Context context;
    List<HistoryUjianRes> data;

    public HistoryUjianAdapter(Context context, List<HistoryUjianRes> data) {
        this.context=context;
        this.data=data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_ujian, parent, false);
        return new HistoryUjianAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
     holder.label.setText(data.get(position).getLabel());
     holder.tanggal.setText(data.get(position).getCreated_at());
     // Labels stay in Indonesian to match the record fields: Kosong for blank, Benar for correct,
     // Salah for wrong.
     holder.kosong.setText("Kosong: "+data.get(position).getJawaban_kosong());
     holder.benar.setText("Benar: "+data.get(position).getJawaban_benar());
     holder.salah.setText("Salah: "+data.get(position).getJawaban_salah());
     holder.status.setText(data.get(position).getStatus());
     try {
         // The match ignores case, so "Tidak Lulus" also turns red. Every other status, including
         // an empty string, gets the light blue colour.
         if (data.get(position).getStatus().toLowerCase().equals("tidak lulus")){
             holder.status.setTextColor(context.getResources().getColor(R.color.merah));
         }else {
             holder.status.setTextColor(context.getResources().getColor(R.color.birumuda));
         }
     }catch (Exception e){
         e.printStackTrace();
         holder.status.setTextColor(context.getResources().getColor(R.color.white));
     }

     // The pattern keeps at most two decimals and drops trailing zeros. For example, 85.456 shows
     // as "85.46" and 80.0 shows as "80".
     DecimalFormat df=new DecimalFormat("#.##");
     holder.score.setText("Nilai: "+df.format(data.get(position).getScore()));

     holder.v.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             Intent i=new Intent(context, Explanations.class);
             // The record object itself goes into the intent, so its type must be one that Intent
             // extras accept.
             i.putExtra("data",data.get(position));
             context.startActivity(i);
         }
     });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data != null ? data.size(): 0;

    }

    public  class ViewHolder extends RecyclerView.ViewHolder {
        TextView benar;
        TextView salah;
        TextView kosong;
        TextView label;
        TextView score;
        TextView status;
        TextView tanggal;
        View v;
        public ViewHolder(View v) {
            super(v);
            benar=v.findViewById(R.id.benar);
            salah=v.findViewById(R.id.salah);
            kosong=v.findViewById(R.id.kosong);
            tanggal=v.findViewById(R.id.tanggal);

            label=v.findViewById(R.id.label_ujian);
            score=v.findViewById(R.id.nilai);
            status=v.findViewById(R.id.status_ujian_history);
            this.v=v;
        }

    }
}
