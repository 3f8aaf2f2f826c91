/*
 * Fragment that inflates the fragment_help layout and keeps a reference to its justified text
 * view; About uses it as its second tab.
 */
package com.zalravel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalravel.R;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

public class Help extends Fragment {

    JustifiedTextView justifiedTextView;

    /**
     * The false attach flag is needed because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help, container, false);

        justifiedTextView = view.findViewById(R.id.txt_help);

        return view;
    }
}
