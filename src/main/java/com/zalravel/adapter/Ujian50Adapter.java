/*
 * Pages a ViewPager through exam questions, where each question can be answered once. Each page
 * renders the question HTML in a WebView and adds one `CustomRadioButton` per option, all sharing
 * one `callCheck` callback. On a pick, the callback stores a `JawabanModel` (option id and index)
 * in the static `JawabanUser.listJawabanUser` under the page position, disables every option row
 * and colours the pick red and the key green. When a page is rebuilt after swiping back, the
 * stored answer is matched against the page's options and, on a match, the same locked colouring
 * is reapplied. The context must be an Activity carrying a "judul" intent extra.
 */
package com.zalravel.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zalravel.Model.JawabanModel;
import com.zalravel.Model.Random50;
import com.zalravel.Model.Random50List;
import com.zalravel.R;
import com.zalravel.helper.CustomRadioButton;
import com.zalravel.helper.Helper;
import com.zalravel.helper.JawabanUser;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class Ujian50Adapter extends PagerAdapter {
    LayoutInflater layoutInflatter;
    Context context;
    Random50 random50;
    List<Random50List> random50Lists;


    public Ujian50Adapter(Context context, List<Random50List> random50Lists) {
        this.context = context;
        this.random50Lists = random50Lists;
    }

    public Ujian50Adapter(Context context, Random50 random50) {
        this.context = context;
        this.random50 = random50;
        this.random50Lists = random50.getData();
    }

    @Override
    public int getCount() {
        // Both a null list and an empty list give zero pages.
        return random50Lists != null && random50Lists.size()  > 0 ? random50Lists.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflatter = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = this.layoutInflatter.inflate(R.layout.item_soal_50, container, false);

        String pageContent = "<style>*{text-align:justify}</style><body style='margin:0px'><p style='text-align:justify;Color: #0099cc;    font-size: 11pt; margin:0px;'>";
        pageContent += random50Lists.get(position).getSoal();
        pageContent += "</p><p></body>";

        TextView number_question = itemView.findViewById(R.id.number_question);
        TextView title_question = itemView.findViewById(R.id.title_question);
        WebView question_webview = itemView.findViewById(R.id.question_webview);
        LinearLayout groupPilihan = itemView.findViewById(R.id.groupPilihan);
        TextView kode_soal = itemView.findViewById(R.id.kode_soal);

        question_webview.isHardwareAccelerated();
        question_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The WebView uses a hardware layer on KitKat and later and a software layer on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            question_webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            question_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        number_question.setText("Question : " + (position + 1) + "/" + random50Lists.size());
        String judul = ((Activity) context).getIntent().getStringExtra("judul");

        // A case-insensitive match on "free 50 soal" gives premium users "50 Soal" and others
        // "Free 50 Soal". Any other title becomes "Random N Soal"; for example, 30 questions gives
        // "Random 30 Soal". A missing extra throws at `toLowerCase`.
        if (judul.toLowerCase().equals("free 50 soal")) {
            title_question.setText(Helper.isPremium(context) ? "50 Soal" : "Free 50 Soal");
        } else {
            title_question.setText("Random " + random50Lists.size() + " Soal");
        }

        kode_soal.setText("QId: " + random50Lists.get(position).getId());

        // once an option is picked, store the answer, lock all options and reveal the key
        final CustomRadioButton.callCheck callCheck = new CustomRadioButton.callCheck() {
            @Override
            public void onchecked(int postion, LinearLayout linearLayout) {
                // An index of -1 stores nothing and changes no row.
                if (postion != -1) {
                    // `postion` is the picked option's index, and it is stored together with that
                    // option's id so a revisit can check both.
                    JawabanModel jawabanModel = new JawabanModel(random50Lists.get(position).getOption().get(postion).getId(), postion);
                    JawabanUser.listJawabanUser.put(position, jawabanModel);

                    // The value just stored is read back, so `numberUser` equals `postion` here.
                    int numberUser = JawabanUser.listJawabanUser.get(position) == null ? -1 : JawabanUser.listJawabanUser.get(position).getUrutan();

                    // This assumes the children of `linearLayout` are the option rows in the same
                    // order as the options, each holding `radioButton1`.
                    for (int i = 0; i < random50Lists.get(position).getOption().size(); i++) {
                        linearLayout.getChildAt(i).setEnabled(false);
                        RadioButton radioButton_set = linearLayout.getChildAt(i).findViewById(R.id.radioButton1);
                        radioButton_set.setClickable(false);
                        radioButton_set.setButtonDrawable(R.drawable.circle_white);


                        if (numberUser >= 0) {
                            if (i == numberUser) {
                                ((RadioButton) linearLayout.getChildAt(i).findViewById(R.id.radioButton1)).setButtonDrawable(R.drawable.circle_red);
                            }
                        }
                        // Green is applied after red, so a correct pick shows green. For example,
                        // picking index 1 when the key is at 3 leaves 1 red and 3 green.
                        if (random50Lists.get(position).getOption().get(i).getKey() == 1) {
                            ((RadioButton) linearLayout.getChildAt(i).findViewById(R.id.radioButton1)).setButtonDrawable(R.drawable.circle_green);
                        }
                    }
                }
            }
        };
        // Without options, no rows are added and the question WebView is never loaded; only the
        // question id is logged.
        if (random50Lists.get(position).getOption() != null) {

            for (int i = 0; i < random50Lists.get(position).getOption().size(); i++) {
                String pilihan = "<style>*{text-align:justify}</style><body style='margin:0px'>";
                pilihan += random50Lists.get(position).getOption().get(i).getContent();
                pilihan += "</body>";

                final CustomRadioButton customRadioButton = new CustomRadioButton(this.context, callCheck);
                customRadioButton.setText(pilihan);

                // This is the stored pick's index, or -1 when this page has no answer yet.
                int numberUser = JawabanUser.listJawabanUser.get(position) == null ? -1 : JawabanUser.listJawabanUser.get(position).getUrutan();
                customRadioButton.getRb().setButtonDrawable(R.drawable.circle_white);

                // On revisiting a page whose stored answer (order and option id) is one of its
                // options, every option is locked and coloured as on the pick.
                if (JawabanUser.listJawabanUser != null && JawabanUser.listJawabanUser.size()  > 0 && JawabanUser.listJawabanUser.get(position) != null) {
                    // The stored option id must equal the id of the option at the stored index, so
                    // an answer saved at the same position for a different question does not lock
                    // this page.
                    if (
                            numberUser >= 0 && JawabanUser.listJawabanUser.get(position).getId() == this.random50Lists.get(position).getOption().get(numberUser).getId()
                    ) {
                        // The row and its radio button are disabled and made unclickable, matching
                        // the state the callback leaves after a fresh pick.
                        customRadioButton.getView().setEnabled(false);
                        customRadioButton.getRb().setEnabled(false);
                        customRadioButton.getRb().setClickable(false);
                        customRadioButton.getRb().setButtonDrawable(R.drawable.circle_white);

                        if (numberUser >= 0) {
                            if (i == numberUser) {
                                customRadioButton.getRb().setButtonDrawable(R.drawable.circle_red);
                            }
                        }
                        if (random50Lists.get(position).getOption().get(i).getKey() == 1) {
                            customRadioButton.getRb().setButtonDrawable(R.drawable.circle_green);
                        }
                    }
                }
                groupPilihan.addView(customRadioButton.getView());
            }
            try {
                // As in the review pager, the HTML is Base64-encoded so `loadData` passes '#' and
                // '%' through unchanged.
                pageContent = Base64.encodeToString(pageContent.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            question_webview.loadData(pageContent, "text/html; charset=utf-8", "base64");
        }else {
            Log.i("id", "" + random50Lists.get(position).getId());
        }

        // The page is attached before returning, as `PagerAdapter` requires.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
