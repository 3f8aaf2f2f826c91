/*
 * Shows notification records whose content field is a JSON string holding the title, body and
 * image. Each bind parses that string with Gson, fills the row, and sets the background by read
 * status. A tap starts DetailNotification for a result with request code 1231, so the hosting
 * context must be an Activity, which is then expected to handle the returned result.
 */
package com.zalravel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalravel.R;
import com.zalravel.activity.DetailNotification;
import com.zalravel.data.NotifResponse;
import com.google.gson.Gson;

import java.util.List;

public class NotificationAdapter extends  RecyclerView.Adapter<NotificationAdapter.NotificationHolder>{
    private Context bContext;
    private List<NotifResponse> bData;
    /**
     * Request code for the detail screen. The hosting Activity's onActivityResult must check for
     * this value.
     */
    int reqCodeDetailNotif = 1231;
    public NotificationAdapter(Context context, List<NotifResponse> data) {
        bContext = context;
        bData = data;
    }

    @NonNull
    @Override
    public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout;

        LayoutInflater mInflater = LayoutInflater.from(bContext);
        layout = mInflater.inflate(R.layout.item_notif, parent, false);
        return new NotificationHolder(layout);

    }

    @Override
    public void onBindViewHolder(@NonNull NotificationHolder holder, final int position) {
        Gson gson = new Gson();
        // The content string is parsed on every bind, and title, body and image come from the
        // parsed object while date, id and status come from the outer record.
        NotifResponse.data dataContent = gson.fromJson(bData.get(position).getContent(), NotifResponse.data.class);
        holder.titleNotification.setText(dataContent.getTitle());
        holder.dateNotification.setText(bData.get(position).getCreated_at());
        holder.descNotification.setText(dataContent.getBody());

        // The app logo shows while the image loads.
        Glide.with(bContext)
                .load(dataContent.getImage())
                .placeholder(R.drawable.new_logo)
                .into(holder.imgNotification);

        // This tap path omits the "notif" extra that the outer item view's path adds, so the
        // detail screen receives different extras depending on where the user tapped.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity so the result can return there. Building the
                // adapter with a non-Activity context makes this cast throw when tapped.
                Intent intent = new Intent((bContext), DetailNotification.class);
                intent.putExtra("id", bData.get(position).getId());
                intent.putExtra("title", dataContent.getTitle());
                intent.putExtra("date", bData.get(position).getCreated_at());
                intent.putExtra("desc", dataContent.getBody());
                intent.putExtra("status", bData.get(position).getStatus());
                intent.putExtra("img", dataContent.getImage());
                ((Activity) bContext).startActivityForResult(intent, reqCodeDetailNotif);
            }
        });
        holder.viewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(bContext, DetailNotification.class);
                // Only this path sets the "notif" marker extra.
                intent.putExtra("notif","notif");
                intent.putExtra("id", bData.get(position).getId());
                intent.putExtra("title", dataContent.getTitle());
                intent.putExtra("date", bData.get(position).getCreated_at());
                intent.putExtra("desc", dataContent.getBody());
                intent.putExtra("status", bData.get(position).getStatus());
                intent.putExtra("img", dataContent.getImage());
                ((Activity) bContext).startActivityForResult(intent, reqCodeDetailNotif);
            }
        });


        String status = bData.get(position).getStatus();

        // The status is lowercased without a null check, so each record needs a non-null status.
        // "unread" in any case gives grey, and every other value gives the primary colour.
        if (status.toLowerCase().equals("unread")) {
            holder.viewCard.setBackgroundColor(bContext.getResources().getColor(R.color.grey));
        } else {
            holder.viewCard.setBackgroundColor(bContext.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public int getItemCount() {
        // Assumes the list is never null.
        return bData.size();

    }

    public static class NotificationHolder extends RecyclerView.ViewHolder {
        TextView titleNotification;
        TextView dateNotification;
        TextView descNotification;
        ImageView imgNotification;
        CardView cardView;
        View viewCard;


        public NotificationHolder(View itemView) {
            super(itemView);

            titleNotification = itemView.findViewById(R.id.title_notification);
            dateNotification = itemView.findViewById(R.id.date_notification);
            descNotification = itemView.findViewById(R.id.desc_notification);
            imgNotification = itemView.findViewById(R.id.img_notification);

            cardView = itemView.findViewById(R.id.card_notif);

            // Holds the root item view so both the root and the card can take separate click
            // listeners.
            viewCard = itemView;

        }
    }

}
