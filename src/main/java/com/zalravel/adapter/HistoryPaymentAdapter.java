/*
 * Binds a list of payment history records to rows that show status, creation date, invoice number,
 * purchased item name and price formatted as rupiah. Tapping a row opens HistoryPaymentDetail,
 * passing the invoice number and item name as extras.
 */
package com.zalravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravel.Model.PaymentListRes;
import com.zalravel.R;
import com.zalravel.activity.HistoryPaymentDetail;
import com.zalravel.helper.ThousandDivider;

import java.util.List;

public class HistoryPaymentAdapter extends RecyclerView.Adapter<HistoryPaymentAdapter.ViewHolder> {
    LayoutInflater layoutInflater;
    Context context;
    List<PaymentListRes> historyPaymetLists;

    public HistoryPaymentAdapter(Context context, List<PaymentListRes> historyPaymetLists) {
        this.context = context;
        this.historyPaymetLists = historyPaymetLists;
    }

    @Override
    public HistoryPaymentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken again from the stored context for every new row rather than from
        // the parent.
        layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_payment, parent, false);
        return new HistoryPaymentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryPaymentAdapter.ViewHolder holder, int position) {
        holder.status.setText(historyPaymetLists.get(position).getStatus());
        holder.tanggal.setText(historyPaymetLists.get(position).getTanggal_create());
        holder.orderid.setText(historyPaymetLists.get(position).getNo_invoice());
        // Item name and price both come from the first level of item details inside keterangan, so
        // each record needs that nested object present.
        holder.item.setText(historyPaymetLists.get(position).getKeterangan().getItemDetails().getName());
        // The price is turned into a string by concatenation before ThousandDivider.rupiah formats
        // it for display.
        holder.amount.setText(ThousandDivider.rupiah(historyPaymetLists.get(position).getKeterangan().getItemDetails().getPrice()+""));


       holder.v.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(context, HistoryPaymentDetail.class);
               // The invoice is passed under the key "orderid", which the detail screen must read
               // under that same key.
               intent.putExtra("orderid", historyPaymetLists.get(position).getNo_invoice());
               intent.putExtra("item", historyPaymetLists.get(position).getKeterangan().getItemDetails().getName());
               context.startActivity(intent);
           }
       });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return historyPaymetLists != null ? historyPaymetLists.size(): 0;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView status;
        TextView metode;
        TextView orderid;
        TextView item;
        TextView amount;
        TextView tanggal;
        View v;
        /**
         * Keeps the row view itself so the whole row can take the click listener.
         */
        public ViewHolder(View v) {
            super(v);
            this.v=v;
            status=v.findViewById(R.id.status);
            tanggal=v.findViewById(R.id.tanggal);
            item=v.findViewById(R.id.namePurchase);
            orderid = v.findViewById(R.id.orderId);
            amount=v.findViewById(R.id.total_amount);

        }
    }


}
