/*
 * Lists news items in cards with a title, date, HTML-rendered content and an image loaded by
 * Glide. Tapping either the card or the whole item opens DetailNotification with the same extras
 * plus type "news", which lets the detail screen tell news apart from notifications.
 */
package com.zalravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalravel.Model.NewsModel;
import com.zalravel.R;
import com.zalravel.activity.DetailNotification;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    private Context bContext;
    private List<NewsModel> bData;

    public NewsAdapter(Context context, List<NewsModel> data) {
        bContext = context;
        bData = data;
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout;

        // Reuses the notification item layout, so the holder looks up the notification view ids.
        LayoutInflater mInflater = LayoutInflater.from(bContext);
        layout = mInflater.inflate(R.layout.item_notif, parent, false);

        return new NewsViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, final int position) {
        holder.judul.setText(bData.get(position).getTitle());
        holder.date.setText(bData.get(position).getCreated_at());

        // API 24 and above use the flags overload with compact mode. Older versions fall back to
        // the single-argument form, which is the only one they offer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            holder.description.setText(Html.fromHtml(bData.get(position).getContent(),Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.description.setText(Html.fromHtml(bData.get(position).getContent()));
        }

        // Glide ties the request to the adapter's context and loads the image URL or path straight
        // into the item's image view, with no placeholder set.
        Glide.with(bContext)
                .load(bData.get(position).getImg())
                .into(holder.gambar);

        // The card and the outer item view fire the same intent, so a tap anywhere on the item
        // opens the same detail screen.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(bContext, DetailNotification.class);
                intent.putExtra("title", bData.get(position).getTitle());
                intent.putExtra("date", bData.get(position).getCreated_at());
                intent.putExtra("desc", bData.get(position).getContent());
                intent.putExtra("img", bData.get(position).getImg());
                // This marker is the only extra that separates a news item from a notification
                // opened from NotificationAdapter.
                intent.putExtra("type", "news");
                bContext.startActivity(intent);
            }
        });
        holder.viewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(bContext, DetailNotification.class);
                intent.putExtra("title", bData.get(position).getTitle());
                intent.putExtra("date", bData.get(position).getCreated_at());
                intent.putExtra("desc", bData.get(position).getContent());
                intent.putExtra("img", bData.get(position).getImg());
                intent.putExtra("type", "news");
                bContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Unlike the history adapters, this assumes the list is never null.
        return bData.size();
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView judul;
        TextView date;
        TextView description;
        ImageView gambar;
        CardView cardView;
        View viewCard;


        public NewsViewHolder(View itemView) {
            super(itemView);

            judul = itemView.findViewById(R.id.title_notification);
            date = itemView.findViewById(R.id.date_notification);
            description = itemView.findViewById(R.id.desc_notification);
            gambar = itemView.findViewById(R.id.img_notification);
            cardView = itemView.findViewById(R.id.card_notif);

            // Holds the root item view so it can take its own click listener alongside the card.
            viewCard = itemView;

        }
    }
}
