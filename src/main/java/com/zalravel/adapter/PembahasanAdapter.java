/*
 * Shows a ViewPager of questions for review, one page per `Random50List` entry. Each page puts the
 * question HTML in a WebView and adds one `CustomRadioButton` row per option, coloured from the
 * user's stored pick and the answer key. Both constructors end with the same `random50Lists`. The
 * page title comes from the hosting Activity's "judul" intent extra. Picks are read from the
 * static `JawabanUser.listJawabanUser` map, keyed by page position, which `Ujian50Adapter` fills
 * when options are chosen. Pages are built in `instantiateItem`, and each page's root View also
 * serves as its key for `isViewFromObject` and `destroyItem`.
 */
package com.zalravel.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zalravel.Model.Random50;
import com.zalravel.Model.Random50List;
import com.zalravel.R;
import com.zalravel.helper.CustomRadioButton;
import com.zalravel.helper.JawabanUser;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class PembahasanAdapter extends PagerAdapter {
    LayoutInflater layoutInflatter;
    Context context;
    Random50 random50;
    List<Random50List> random50Lists;

    public PembahasanAdapter(Context context, List<Random50List> random50Lists) {
        this.context = context;
        this.random50Lists = random50Lists;
    }

    public PembahasanAdapter(Context context, Random50 random50) {
        this.context = context;
        this.random50 = random50;
        // The option list is read once here, so a null `Random50` throws at construction.
        this.random50Lists = random50.getData();
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of a crash.
        return random50Lists != null ? random50Lists.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // `instantiateItem` returns the page view itself as the key, so a plain identity check is
        // enough to match them.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflatter = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = this.layoutInflatter.inflate(R.layout.item_soal_50, container, false);

        // The question text is wrapped in justified, zero-margin HTML so the WebView shows it
        // without the default body margin.
        String pageContent = "<style>*{text-align:justify}</style><body style='margin:0px'><p style='text-align:justify;Color: #0099cc;    font-size: 11pt; margin:0px;'>";
        pageContent += random50Lists.get(position).getSoal();
        pageContent += "</p><p></body>";

        TextView number_question = itemView.findViewById(R.id.number_question);
        TextView title_question = itemView.findViewById(R.id.title_question);
        WebView question_webview = itemView.findViewById(R.id.question_webview);
        LinearLayout groupPilihan = itemView.findViewById(R.id.groupPilihan);
        TextView kode_soal = itemView.findViewById(R.id.kode_soal);

        number_question.setText("Question : " + (position + 1) + "/" + random50Lists.size());

        // The context is cast to Activity to read the "judul" extra, so it must be an Activity or
        // a ClassCastException follows.
        String judul = ((Activity) context).getIntent().getStringExtra("judul");
        title_question.setText(judul);
        kode_soal.setText("QId: " + random50Lists.get(position).getId());

        for (int i = 0; i < random50Lists.get(position).getOption().size(); i++) {
            String pilihan = "<style>*{text-align:justify}</style><body style='margin:0px'>";
            pilihan += random50Lists.get(position).getOption().get(i).getContent();
            pilihan += "</body>";

            final CustomRadioButton customRadioButton = new CustomRadioButton(context);
            customRadioButton.setText(pilihan);

            // user's answer is red, the correct key is green
            int numberUser = JawabanUser.listJawabanUser.get(position) == null ? -1 : JawabanUser.listJawabanUser.get(position).getUrutan();
            // Each option starts white. Red is applied for the user's pick, then green for the
            // key, so a correct pick ends green. For example, a pick at index 2 with the key at 0
            // gives red at 2 and green at 0.
            customRadioButton.getRb().setButtonDrawable(R.drawable.circle_white);
            // When no answer is stored for this position, `numberUser` is -1 and no option turns
            // red.
            if (numberUser >= 0) {
                if (i == numberUser) {
                    customRadioButton.getRb().setButtonDrawable(R.drawable.circle_red);
                }
            }
            if (random50Lists.get(position).getOption().get(i).getKey() == 1) {
                customRadioButton.getRb().setButtonDrawable(R.drawable.circle_green);
            }
            groupPilihan.addView(customRadioButton.getView());
        }
        // The HTML is Base64-encoded from its UTF-8 bytes so that `loadData` with the "base64"
        // encoding does not treat characters such as '#' or '%' as URL syntax.
        try {
            pageContent = Base64.encodeToString(pageContent.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        question_webview.loadData(pageContent, "text/html; charset=utf-8", "base64");
        // `PagerAdapter` requires the page to be added to the container before `instantiateItem`
        // returns.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
