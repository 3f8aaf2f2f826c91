/*
 * Binds a RecyclerView of balance transactions taken from `RedeemModel.getData()`. Each row shows
 * bank details, date, counterpart name, a status label with colours and a sign, and the amount
 * formatted by `ThousandDivider.rupiah`. `RedeemHolder` looks up the six views once per inflated
 * row, and `onBindViewHolder` fills them for each position.
 */
package com.zalravel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravel.R;
import com.zalravel.data.RedeemModel;
import com.zalravel.helper.ThousandDivider;

import java.util.List;

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.RedeemHolder> {
    private Context bContext;
    List<RedeemModel.Data> bData;
    private RedeemModel list;

    public RedeemAdapter(Context Context, RedeemModel list) {
        this.bContext = Context;
        this.list = list;
        // The data list is taken once at construction; a null `RedeemModel` throws here, and
        // `getItemCount` relies on the list being non-null.
        this.bData = this.list.getData();
    }

    @NonNull
    @Override
    public RedeemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(bContext).inflate(R.layout.item_redeem, parent, false);
        return new RedeemHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RedeemHolder holder, final int position) {
        // A missing bank or account number shows as "-". A null description clears the text so a
        // recycled row does not keep an earlier row's details.
        if (bData.get(position).getDescription() != null) {
            String bank = bData.get(position).getDescription().getBank() != null ? bData.get(position).getDescription().getBank() : "-";
            String acc_number = bData.get(position).getDescription().getAcc_number() != null ? bData.get(position).getDescription().getAcc_number() : "-";
            holder.desc.setText("Bank: " + bank + "\nNo. Rekening: " + acc_number);
        }else {
            holder.desc.setText("");
        }

        holder.tanggal.setText(bData.get(position).getCreated_at());

        // Rows without a `child_ref` are attributed to "Admin".
        if (bData.get(position).getChild_ref()!=null){
            holder.fullname.setText(bData.get(position).getChild_ref().getFullname());
        }else {
            holder.fullname.setText("Admin");
        }


        // The raw status is shown first and is replaced for "in", "out", "request" and "rejected".
        // A null status throws at `equals`.
        String judul = bData.get(position).getStatus();
        holder.judul.setText(judul);
        if (judul.equals("in")){
            holder.judul.setText("Masuk");
            holder.judul.setTextColor(bContext.getResources().getColor(R.color.abu));
            holder.total.setTextColor(bContext.getResources().getColor(R.color.colorAccent));
            holder.plusMin.setTextColor(bContext.getResources().getColor(R.color.birumuda));
            holder.plusMin.setText("+");
        }
        // "in" is handled by the separate if above and then matches none of this chain, so each
        // known status takes exactly one branch.
        if (judul.equals("out")){
            // refund sukses
            holder.judul.setText("Refund Sukses");
            holder.total.setTextColor(Color.RED);
            holder.plusMin.setTextColor(Color.RED);
            holder.judul.setTextColor(bContext.getResources().getColor(R.color.birumuda));
            holder.plusMin.setText("-");
        }else if (judul.equals("request")){
            // refund request
            holder.judul.setText("Refund Permintaan");
            holder.total.setTextColor(Color.RED);
            holder.plusMin.setTextColor(Color.RED);
            holder.judul.setTextColor(bContext.getResources().getColor(R.color.colorAccent));
            holder.plusMin.setText("-");
        }else if (judul.equals("rejected")){
            // refund ditolak
            holder.judul.setText("Refund Ditolak");
            holder.total.setTextColor(Color.RED);
            holder.judul.setTextColor(Color.RED);
            holder.plusMin.setTextColor(Color.RED);
            // A rejected refund shows no sign, but its amount is still coloured red.
            holder.plusMin.setText("");
        }
        // The amount is turned into a string before formatting; for example, 150000 is passed as
        // "150000".
        holder.total.setText(ThousandDivider.rupiah(""+bData.get(position).getAmount()));
    }


    public static class RedeemHolder extends RecyclerView.ViewHolder {
        TextView judul,desc,total,fullname,tanggal,plusMin;
        View viewCard;

        public RedeemHolder(@NonNull View itemView) {
            super(itemView);

            judul = itemView.findViewById(R.id.judul);
            desc = itemView.findViewById(R.id.desc);
            total = itemView.findViewById(R.id.total);
            fullname = itemView.findViewById(R.id.kkfullname);
            tanggal = itemView.findViewById(R.id.tanggal);
            plusMin = itemView.findViewById(R.id.plus_min);
            viewCard = itemView;
        }
    }

    @Override
    public int getItemCount() {
        // No null check here: the count comes straight from the list read in the constructor.
        return bData.size();
    }

}
