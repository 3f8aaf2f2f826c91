/*
 * Displays the static payment tab, whose single button opens the ShoppingDetail activity.
 */
package com.zalravel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalravel.R;
import com.zalravel.activity.ShoppingDetail;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

public class PaymentTab extends Fragment {
    private Button ptpPayment;
    private JustifiedTextView justifiedTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_tab_payment,container,false);
        ptpPayment = view.findViewById(R.id.ptp_payment);
        justifiedTextView = view.findViewById(R.id.txt_despay);
        ptpPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is built from the Application object only to name the target class;
                // the fragment's startActivity still launches it from the host activity.
                Intent i = new Intent(getActivity().getApplication(), ShoppingDetail.class);
                startActivity(i);
            }
        });

        return view;
    }
}
