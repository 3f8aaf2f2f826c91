/*
 * Home screen fragment with four menu cards and a promo slider. Free 50-question practice is
 * always open. The video, 200-question and category cards each have an enable and a disable click
 * listener, and disableMenu picks between them from the stored user's expire date. Disable
 * listeners, and an OK result from the free quiz, move MainActivity's viewPager to page 2. Promos
 * are fetched asynchronously with the stored token; each one becomes a slide that opens
 * SliderDetail, and the slider stays hidden unless slides arrive.
 */
package com.zalravel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.zalravel.Model.PromoList;
import com.zalravel.Model.UserDetailModel;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.activity.MainActivity;
import com.zalravel.activity.Question1;
import com.zalravel.activity.QuestionCategory;
import com.zalravel.activity.SliderDetail;
import com.zalravel.activity.VideoCategory;
import com.zalravel.helper.DBHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home extends Fragment {
    private CardView menuQuestion50, menuQuestion200, menuQuestionCate, menuVideo;
    private LinearLayout lineQuestion50, lineQuestion200, lineQuestionCetegory, lineVideo;
    /**
     * Request code for the free quiz, the only activity started for a result here;
     * onActivityResult matches it.
     */
    private static final int CODE_BAYAR = 1212;
    /**
     * Replaced with a new DBHelper on every disableMenu call.
     */
    DBHelper db;
    String accesstoken;
    private SliderLayout sliderLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        menuQuestion50 = view.findViewById(R.id.menu_question_50);
        menuQuestion200 = view.findViewById(R.id.menu_question_200);
        menuQuestionCate = view.findViewById(R.id.menu_question_cateory);
        menuVideo = view.findViewById(R.id.menu_video);

        lineQuestion50 = view.findViewById(R.id.line_question_50);
        lineQuestion200 = view.findViewById(R.id.line_question_200);
        lineQuestionCetegory = view.findViewById(R.id.line_question_category);
        lineVideo = view.findViewById(R.id.line_video);

        sliderLayout = view.findViewById(R.id.image_slider);
        sliderLayout.setCustomIndicator((PagerIndicator) view.findViewById(R.id.custom_indicator));
        // Starts the promo request before the menus are set up; the slider stays hidden until the
        // response adds slides.
        getdatapromo();

        // Each EnaDisa method must run before disableMenu, which reads their listener fields; if
        // it ran first, those fields would still be null.
        videoEnaDisa();
        menuVideo.setOnClickListener(videoEnableListener);

        soal200EnaDisa();
        menuQuestion200.setOnClickListener(soal200Ena);

        soalCategoryEnaDisa();
        menuQuestionCate.setOnClickListener(soalCategoryEna);


        // Runs last, so its listeners replace the enable listeners attached just above, unless the
        // expire date fails to parse, in which case those stay in place.
        disableMenu();

        menuQuestion50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity().getApplication(), Question1.class);
                intent.putExtra("judul", "Free 50 Soal");
                // Started from the fragment, not the activity, so the result comes back to this
                // fragment's onActivityResult.
                startActivityForResult(intent, CODE_BAYAR);


            }
        });

        return view;
    }

    /**
     * Each card has a pair of listeners kept in fields so disableMenu can swap them whenever
     * access changes.
     */
    View.OnClickListener videoEnableListener, videoDisableListener;

    public void videoEnaDisa() {
        videoEnableListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity().getApplication(), VideoCategory.class);
                startActivity(intent);
            }
        };

        videoDisableListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).viewPager.setCurrentItem(2);
            }
        };
    }


    View.OnClickListener soal200Ena, soal200Disa;

    public void soal200EnaDisa() {
        soal200Ena = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity().getApplication(), Question1.class);
                intent.putExtra("judul", "Random 200 Soal");
                // The "from" extra of 200 is what sets this launch apart from the free one, which
                // sends only "judul".
                intent.putExtra("from", 200);

                startActivity(intent);
            }
        };


        soal200Disa = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).viewPager.setCurrentItem(2);
            }
        };
    }


    View.OnClickListener soalCategoryEna, soalCategoryDisa;

    public void soalCategoryEnaDisa() {
        soalCategoryEna = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity().getApplication(), QuestionCategory.class);
                startActivity(intent);
            }
        };

        soalCategoryDisa = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).viewPager.setCurrentItem(2);
            }
        };
    }


    public void addSliderImage(final PromoList promo, String image, int position) {
        DefaultSliderView sliderView = new DefaultSliderView(getContext());
        sliderView.setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
        sliderView.image(image);

        // The listener captures this slide's promo, so each slide opens its own details; icon and
        // background both get the promo image.
        sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
            @Override
            public void onSliderClick(BaseSliderView slider) {
                Intent i = new Intent(getActivity(), SliderDetail.class);
                i.putExtra("title", promo.getName());
                i.putExtra("desc", promo.getDescription());
                // Reads the kode through getKodePromo(), so a promo must carry a kode promo object
                // for the click to work.
                i.putExtra("kode", promo.getKodePromo().getKode());
                i.putExtra("icon", promo.getImage());
                i.putExtra("background", promo.getImage());
                getActivity().startActivity(i);
            }
        });

        sliderLayout.addSlider(sliderView);
    }

    public void getdatapromo() {

        // The token is read from the database on each call and sent with a "Bearer " prefix.
        accesstoken = "Bearer " + new DBHelper(getActivity()).getToken().getToken();

        HashMap<String, String> options = new HashMap<>();
        APIService apiService;
        apiService = APIClient.getClient().create(APIService.class);
        // Hidden before the request, so an error, failure or empty list leaves it hidden.
        sliderLayout.setVisibility(View.GONE);
        apiService.getPromo("Application/json", "Content-Type/json", accesstoken, options).enqueue(new Callback<List<PromoList>>() {
            @Override
            public void onResponse(Call<List<PromoList>> call, Response<List<PromoList>> response) {
                // Only status 200 is used; any other status hides the slider.
                if (response.code() == 200) {
                    List<PromoList> datalist = response.body();

                    if (datalist.size() <= 0) {
                        sliderLayout.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < datalist.size(); i++) {
                            addSliderImage(datalist.get(i), datalist.get(i).getImage(), i);
                        }
                        sliderLayout.setVisibility(View.VISIBLE);
                        // Auto-cycling starts only after all slides are added, and only on the
                        // non-empty path.
                        sliderLayout.startAutoCycle(1500, 4000, true);
                    }

                } else {
                    sliderLayout.setVisibility(View.GONE);
                }

            }

            // Nothing is done on a network failure, so the slider stays hidden and no slides are
            // added.
            @Override
            public void onFailure(Call<List<PromoList>> call, Throwable t) {

            }
        });
    }

    /**
     * Public hook that re-runs the access check so the cards can be refreshed after the stored
     * user changes.
     */
    public void update() {
        disableMenu();
    }

    // Greys out the premium menus unless the user's subscription is still active
    public void disableMenu() {
        db = new DBHelper(getActivity());
        UserDetailModel.Data userdata = db.getUser();
        // With no expire date, the three premium cards get the grey background and the listeners
        // that switch to page 2.
        if (userdata.getExpire_date() == null) {

            lineVideo.setBackground(getActivity().getResources().getDrawable(R.drawable.background_btn_grey));
            lineQuestionCetegory.setBackground(getActivity().getResources().getDrawable(R.drawable.background_btn_grey));
            lineQuestion200.setBackground(getActivity().getResources().getDrawable(R.drawable.background_btn_grey));

            menuVideo.setOnClickListener(videoDisableListener);
            menuQuestion200.setOnClickListener(soal200Disa);
            menuQuestionCate.setOnClickListener(soalCategoryDisa);


        } else {
            String time = userdata.getExpire_date();
            // The parse assumes the stored date is in a date-time layout with a space and 24-hour
            // time; text that doesn't match goes to the catch.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");

            try {
                final Date date = sdf.parse(time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                long startTime, endTime, totalTime;
                startTime = calendar.getTimeInMillis();
                endTime = Calendar.getInstance().getTimeInMillis();
                // Expire time minus now in milliseconds, so it is positive while the expiry lies
                // in the future.
                totalTime = startTime - endTime;
                // toHours truncates toward zero: 90 minutes left gives 1 (enabled), 59 minutes
                // gives 0 (disabled), and two hours past gives -2 (disabled).
                long hours = TimeUnit.MILLISECONDS.toHours(totalTime);

                if (hours <= 0) {

                    lineVideo.setBackground(getActivity().getResources().getDrawable(R.drawable.background_btn_grey));
                    lineQuestionCetegory.setBackground(getActivity().getResources().getDrawable(R.drawable.background_btn_grey));
                    lineQuestion200.setBackground(getActivity().getResources().getDrawable(R.drawable.background_btn_grey));

                    menuVideo.setOnClickListener(videoDisableListener);
                    menuQuestion200.setOnClickListener(soal200Disa);
                    menuQuestionCate.setOnClickListener(soalCategoryDisa);

                } else {
                    // The grey branch never calls setEnabled(false); access there is limited only
                    // by the background and the listener swap.
                    menuVideo.setEnabled(true);
                    menuQuestion200.setEnabled(true);
                    menuQuestionCate.setEnabled(true);

                    lineVideo.setBackground(getActivity().getResources().getDrawable(R.drawable.background_btn));
                    lineQuestionCetegory.setBackground(getActivity().getResources().getDrawable(R.drawable.background_btn));
                    lineQuestion200.setBackground(getActivity().getResources().getDrawable(R.drawable.background_btn));

                    menuVideo.setOnClickListener(videoEnableListener);
                    menuQuestion200.setOnClickListener(soal200Ena);
                    menuQuestionCate.setOnClickListener(soalCategoryEna);
                }
            } catch (ParseException e) {
                // On a parse failure the backgrounds and listeners keep whatever state they had
                // before this call.
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the free quiz moves the pager; cancelling leaves Home showing.
        if (requestCode == CODE_BAYAR && resultCode == Activity.RESULT_OK) {
            ((MainActivity) getActivity()).viewPager.setCurrentItem(2);
        }
    }
}
