/*
 * Shows a two-column grid of video categories and videos fetched from the server for one category
 * id at a time, starting from the root id 0. getVideo loads a level asynchronously and builds a
 * back tile (except at the root), then the child categories, then the videos, and swaps in a new
 * adapter on each successful response. back_parent works as a stack of category ids shared through
 * getBack_parent. onBackPressed pops that stack to reload the previous level and closes the screen
 * only once the stack is empty.
 */
package com.zalravel.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravel.Model.VideoByCategory;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.adapter.VideoAdapter;
import com.zalravel.data.VideoModel;
import com.zalravel.helper.DBHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoCategory extends AppCompatActivity {
    private ImageButton backVideoCategory;
    private RecyclerView videosCategory;
    List<VideoModel> videoModels;
    private VideoAdapter videoAdapter;
    /**
     * Stack of category ids whose last element is the level to return to. This class only reads
     * and pops it, so entries come from callers of getBack_parent.
     */
    List<Integer> back_parent=new ArrayList<>();
    /**
     * Overwritten by every child category in a response, so after a load it holds the parent id of
     * the last child, or keeps its old value when the response has no children.
     */
    int parent_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_category);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backVideoCategory = findViewById(R.id.back_video_category);
        videosCategory = findViewById(R.id.item_recyclerview_video_category);

        videosCategory.isHardwareAccelerated();
        videosCategory.setNestedScrollingEnabled(true);
        videosCategory.setDrawingCacheEnabled(true);
        videosCategory.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Uses a hardware layer on API 19 and above and a software layer on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { videosCategory.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else { videosCategory.setLayerType(View.LAYER_TYPE_SOFTWARE, null);}
        // Id 0 is treated as the top level, so no back tile is added for it.
        getVideo(0);
        backVideoCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Returns the live list rather than a copy, so anything a caller adds changes where both the
     * back tile and the back key lead.
     */
    public List<Integer> getBack_parent(){
        return back_parent;
    }

    public void getVideo(int catid) {
        // The token is read from the local database on every call and sent as a Bearer
        // authorization value.
        String token = new DBHelper(this).getToken().getToken();
        String bearer = "Bearer " + token;

        APIService api = APIClient.getClient().create(APIService.class);
        Call<VideoByCategory> call = api.getVideosByCat("Application/json", "Content-Type/json", bearer, catid);
        // The request runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, so the views below are updated directly.
        call.enqueue(new Callback<VideoByCategory>() {
            @Override
            public void onResponse(Call<VideoByCategory> call, Response<VideoByCategory> response) {
                // Only an exact 200 rebuilds the list. Any other code shows a toast with the code
                // and message and leaves the current grid unchanged.
                if (response.code() == 200) {

                    videoModels = new ArrayList<>();
                    // Example: with back_parent [0, 7] and catid 12, the back tile gets id 7. With
                    // an empty stack it gets 0, which leads back to the root.
                    if (catid!=0){
                        VideoModel v = new VideoModel("Kembali", "");
                        v.setType("back");
                        if (back_parent.size()>0) {
                            v.setId(back_parent.get(back_parent.size() - 1));
                        }else {
                            v.setId(0);
                        }
                        videoModels.add(v);
                    }

                    // Categories are added before videos, so they appear first in the grid. Each
                    // is typed "cat" and carries its own id plus its parent id.
                    for (int i = 0; i < response.body().getChild_category().size(); i++) {
                        String nama = response.body().getChild_category().get(i).getNama();
                        String description = response.body().getChild_category().get(i).getDescription();
                        VideoModel v = new VideoModel(nama, description);
                        v.setType("cat");
                        v.setId(response.body().getChild_category().get(i).getId());
                        parent_id=response.body().getChild_category().get(i).getParent_id();
                        v.setParent_id(parent_id);
                        videoModels.add(v);
                    }
                    // Each video is typed "video", while the server's own type goes to type_video
                    // along with the link and the YouTube id.
                    for (int i = 0; i < response.body().getVideos().size(); i++) {
                        String nama = response.body().getVideos().get(i).getName();
                        String description = response.body().getVideos().get(i).getDescription();
                        VideoModel v = new VideoModel(nama, description);
                        v.setType("video");
                        v.setType_video(response.body().getVideos().get(i).getType());
                        v.setLink(response.body().getVideos().get(i).getLink());
                        v.setYoutubeID(response.body().getVideos().get(i).getY_id());
                        videoModels.add(v);
                    }

                    // A fresh layout manager and adapter are built per response, replacing the
                    // previous level's items entirely. The raw body is also handed to the adapter.
                    GridLayoutManager mGridLayoutManager = new GridLayoutManager(VideoCategory.this, 2);
                    videosCategory.setLayoutManager(mGridLayoutManager);
                    videosCategory.setHasFixedSize(true);
                    videoAdapter = new VideoAdapter(VideoCategory.this, videoModels,response.body());
                    videosCategory.setAdapter(videoAdapter);

                } else {
                    Toast.makeText(VideoCategory.this, "Error :" + response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<VideoByCategory> call, Throwable t) {
                // Network or parsing failures are only logged, and the grid keeps whatever it
                // showed before.
                Log.i("err", "" + t.getMessage());
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Example: with [0, 7], pressing back loads 7 and leaves [0]. The next press loads 0 and
        // empties the stack, and a third press closes the activity.
        if (getBack_parent().size()>0){
            getVideo(back_parent.get(back_parent.size()-1));
            back_parent.remove(back_parent.size()-1);
        }else {
        super.onBackPressed();
         }
    }
}
