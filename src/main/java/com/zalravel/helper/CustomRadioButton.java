/*
 * Wraps one inflated row, holding a RadioButton and a WebView label, and makes rows that share the
 * same LinearLayout parent act as a single-choice group. Clicking the row or changing its button
 * first unchecks the button in every sibling row and then applies this row's new state. When a row
 * becomes checked, an optional callback receives that row's index and the parent layout. The
 * grouping only works once getView() has been added to a LinearLayout; while the row is detached,
 * only its own button changes.
 */
package com.zalravel.helper;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.zalravel.R;

import java.nio.charset.StandardCharsets;

public class CustomRadioButton implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RadioButton rb;
    private WebView tv;
    private View view;

    public WebView getTv() {

        return tv;
    }

    public void setTv(WebView tv) {
        this.tv = tv;
    }

    public View getView() {
        return view;
    }

    public CustomRadioButton(Context context) {
        // The layout is inflated with no parent, so the caller must add getView() to a
        // LinearLayout itself, because both handlers cast getParent() to LinearLayout.
        view = View.inflate(context, R.layout.custom_radio_button, null);
        rb = view.findViewById(R.id.radioButton1);
        tv = view.findViewById(R.id.textView1);

        // Two listeners are set so that a click anywhere on the row toggles it, and a direct
        // change of the button also goes through onCheckedChanged.
        view.setOnClickListener(this);
        rb.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // The toggle is read before the loop because the loop also unchecks this row's own button,
        // so reading it afterwards would always give true. Example: if this row was checked,
        // checked is false, every button is cleared, and the row stays unchecked.
        boolean checked = !rb.isChecked();
        LinearLayout group = (LinearLayout) this.view.getParent();
        if (group != null) {
            final int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View row = group.getChildAt(i);
                // Every child of the parent must contain a radioButton1 view, because the result
                // is used without a null check.
                RadioButton radioButton = row.findViewById(R.id.radioButton1);
                radioButton.setChecked(false);
            }
        }
        rb.setChecked(checked);
    }

    public void setText(String text) {
        // The text is rendered as HTML, so markup in it takes effect. Base64 keeps '#' and '%'
        // from being read as URL syntax by loadData.
        tv.loadData(Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT), "text/html; charset=utf-8", "base64");
        tv.isHardwareAccelerated();
        tv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // Older than KitKat, use software rendering
            tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setChecked(boolean checked) {
        rb.setChecked(checked);
    }

    public RadioButton getRb() {
        return rb;
    }

    public void setRb(RadioButton rb) {
        this.rb = rb;
    }

    /**
     * This stays null when the row is built with the one-argument constructor, and
     * onCheckedChanged then skips the notification.
     */
    callCheck onCallback;

    public CustomRadioButton(Context context, callCheck callCheck) {
        view = View.inflate(context, R.layout.custom_radio_button, null);
        rb = view.findViewById(R.id.radioButton1);
        tv = view.findViewById(R.id.textView1);
        view.setOnClickListener(this);
        rb.setOnCheckedChangeListener(this);
        onCallback = callCheck;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This clears every row in the parent, including this one, and then restores isChecked, so
        // at most this row is left checked.
        LinearLayout group = (LinearLayout) view.getParent();
        if (group != null) {
            final int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View row = group.getChildAt(i);
                RadioButton radioButton = row.findViewById(R.id.radioButton1);
                radioButton.setChecked(false);
            }
        }

        rb.setChecked(isChecked);
        if (isChecked && onCallback != null) {
            // The position is computed after the reset, so it is this row's index in the parent.
            // Example: checking the third row passes 2.
            onCallback.onchecked(getIschecked(group), group);
        }
    }

    public interface callCheck {
        void onchecked(int position, LinearLayout checked);
    }

    /**
     * Walks the children in order and returns the index of the first checked radioButton1, or -1
     * when none is checked or view is null. Any non-null argument must be a LinearLayout because
     * of the cast.
     */
    public int getIschecked(View view) {
        LinearLayout group = (LinearLayout) view;
        if (group != null) {
            final int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View row = group.getChildAt(i);
                RadioButton radioButton = row.findViewById(R.id.radioButton1);
                if (radioButton.isChecked()) {
                    return i;
                }
            }
        }
        return -1;
    }
}
