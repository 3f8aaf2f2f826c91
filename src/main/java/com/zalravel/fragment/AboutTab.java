/*
 * Fragment that inflates the fragment_tab_about layout and keeps a reference to its justified text
 * view; About uses it as its first tab.
 */
package com.zalravel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalravel.R;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

public class AboutTab extends Fragment {

    JustifiedTextView justifiedTextView;

    /**
     * The false attach flag is needed because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_about, container, false);

        justifiedTextView = view.findViewById(R.id.txt_about);

        return view;
    }

}
