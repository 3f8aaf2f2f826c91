/*
 * Lists videos and video categories in a RecyclerView and handles row taps inside the
 * `VideoCategory` activity. A row of type "cat" loads that category through `getVideo` and pushes
 * the row's parent id onto the activity's `getBack_parent()` list. A "video" row starts the
 * `Video` activity with the row's fields as extras. Any other type loads its id and pops the last
 * `getBack_parent()` entry, so that list works as a back stack shared with the activity. Except
 * for "video" rows, taps cast `bContext` to `VideoCategory`.
 */
package com.zalravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravel.Model.VideoByCategory;
import com.zalravel.R;
import com.zalravel.activity.Video;
import com.zalravel.activity.VideoCategory;
import com.zalravel.data.VideoModel;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoonHolder> {
    private Context bContext;
    private List<VideoModel> bData ;
    private VideoByCategory category ;

    public VideoAdapter(Context Context, List<VideoModel> data, VideoByCategory category) {
        this.bContext = Context;
        this.category = category;
        this.bData = data;
    }

    @NonNull
    @Override
    public VideoonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(bContext).inflate(R.layout.item_video, parent, false);
        return new VideoonHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoonHolder holder, final int position) {

        // Only the title is bound; the tap behaviour depends on the row's type.
        holder.titleVideo.setText(bData.get(position).getJudul());

        // A new listener is set on each bind, capturing this bind's position.
        holder.viewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null type throws at `equals`.
                if (bData.get(position).getType().equals("cat")){
                    // open the sub-category and remember where to go back to
                    ((VideoCategory)bContext).getVideo(bData.get(position).getId());
                    ((VideoCategory)bContext).getBack_parent().add(bData.get(position).getParent_id());

                }else if (bData.get(position).getType().equals("video")){
                    // The extras carry everything the `Video` screen reads for playback, including
                    // the fixed "notif" marker.
                    Intent intent = new Intent(bContext, Video.class);
                    intent.putExtra("notif", "notif");
                    intent.putExtra("judul", bData.get(position).getJudul());
                    intent.putExtra("desc", bData.get(position).getDescription());
                    intent.putExtra("type_video", bData.get(position).getType_video());
                    intent.putExtra("link", bData.get(position).getLink());
                    intent.putExtra("youtubeID", bData.get(position).getYoutubeID());
                    intent.putExtra("id", bData.get(position).getId());
                    bContext.startActivity(intent);

                }else {
                    ((VideoCategory)bContext).getVideo(bData.get(position).getId());
                    // The size check keeps a pop on an empty back stack from throwing.
                    if (((VideoCategory)bContext).getBack_parent().size()>0){

                        ((VideoCategory)bContext).getBack_parent().remove(((VideoCategory)bContext).getBack_parent().size()-1);
                    }

                }
            }
        });
    }


    public static class VideoonHolder extends RecyclerView.ViewHolder {
        TextView descVideo;
        TextView titleVideo;
        Context context;
        CardView cardView;
        View viewCard;
        public VideoonHolder(@NonNull View itemView) {
            super(itemView);

            titleVideo = itemView.findViewById(R.id.title_video_item);
            cardView = itemView.findViewById(R.id.card_video);
            viewCard = itemView;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return bData != null ? bData.size() : 0;
    }

}
