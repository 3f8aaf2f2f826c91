/*
 * Supplies rows for a list of question categories, each row showing one model's name in the
 * `jantung_question` text view. A row view passed in by the list is reused and only rebound.
 * `getItem` and `getItemId` return null and 0 for every position, so any click handling has to
 * read the category from `questionCategoryModelList` by position.
 */
package com.zalravel.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalravel.Model.QuestionCategoryModel;
import com.zalravel.R;

import java.util.ArrayList;

public class QuestionCategoryAdapter extends BaseAdapter {
    Context context;
    ArrayList<QuestionCategoryModel> questionCategoryModelList;

    public QuestionCategoryAdapter(Context context, ArrayList<QuestionCategoryModel> questionCategoryModelList) {
        this.context = context;
        this.questionCategoryModelList = questionCategoryModelList;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int pos, View inView, ViewGroup parent) {
        // The inflater is fetched from the constructor's context on every call.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A row is inflated only when no view is passed in; a passed-in view is reused and rebound.
        if (inView == null) {
            // Inflating with a null root means the parent's layout params are not applied to the
            // row's root view.
            inView = layoutInflater.inflate(R.layout.item_question_category, null);
        }

        TextView textView = inView.findViewById(R.id.jantung_question);
        textView.setText(questionCategoryModelList.get(pos).getNama());
        return inView;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return questionCategoryModelList != null ? questionCategoryModelList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Items are never exposed through this method; every position returns null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
