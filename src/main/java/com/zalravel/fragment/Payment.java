/*
 * Hosts a two-tab pager for payment and payment history, built only once payment data arrives.
 * onCreateView only inflates the layout and creates the two tab fragments and a shared Bundle; it
 * requests nothing. update asks the server for the system status and calls getPayment only when
 * that status is 1. getPayment fetches the user's payments and stores them in the Bundle for
 * HistoryPayment. It then creates the adapter, links the tab strip to the pager, and installs
 * custom tab labels and a colour listener. Each successful load rebuilds the adapter and listeners
 * around the same two fragment instances.
 */
package com.zalravel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalravel.Model.PaymentListRes;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.helper.DBHelper;
import com.google.android.material.tabs.TabLayout;

import id.techarea.e_ukmppd.Model.StatusSystem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Payment extends Fragment {

    /**
     * The same instance is reused by every load, and it is never given arguments.
     */
    public PaymentTab paymentTab    =   null;
    /**
     * Receives the payment list under the key "data" through its arguments.
     */
    public HistoryPayment historyPayment    =   null;
    TabAdapter tabAdapter;
    ViewPager viewPagerPayment;
    TabLayout tabLayoutPayment;
    /**
     * Shared by every load, so a later putSerializable overwrites the previous "data" entry.
     */
    Bundle bundle;
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_payment,container,false);
        viewPagerPayment = view.findViewById(R.id.view_pager_payment);
        tabLayoutPayment = view.findViewById(R.id.tab_layout_payment);
        paymentTab  = new PaymentTab();
        historyPayment  =   new HistoryPayment();
        bundle  =   new Bundle();
        return view;
    }


    private void setupTabIcons() {
        // The cast requires the root view of custom_tab to be a TextView. It is inflated without a
        // parent because it becomes the tab's custom view.
        TextView textViewPayment = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        textViewPayment.setText("Pembayaran");
        // Indexes 0 and 1 match the order in which getPayment adds the fragments, and both tabs
        // exist because setupWithViewPager runs first.
        tabLayoutPayment.getTabAt(0).setCustomView(textViewPayment);
        TextView textViewHistory = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        textViewHistory.setText("History");
        tabLayoutPayment.getTabAt(1).setCustomView(textViewHistory);
    }

    /**
     * The status check uses the plain client. A failure, a null body or any status other than 1
     * ends silently with no message.
     */
    public void update(final Context context) {

        DBHelper dbHelper = new DBHelper(context);

        String bearer = "Bearer " + dbHelper.getToken().getToken();
        APIService mAPIService = APIClient.getClientPlain().create(APIService.class);
        Call<StatusSystem> call = mAPIService.getStatusSystem("Application/json", bearer);
        call.enqueue(new Callback<StatusSystem>() {
            @Override
            public void onResponse(Call<StatusSystem> call, Response<StatusSystem> response) {
                if(response.body() != null && response.body().getStatus() == 1) {
                    getPayment(context);
                }
            }
            @Override
            public void onFailure(Call<StatusSystem> call, Throwable t) {
            }
        });
    }

    /**
     * The context is used only for DBHelper. The views and fields the callback touches belong to
     * this fragment, hence the isAdded check there.
     */
    public void getPayment(final Context context){

        DBHelper dbHelper = new DBHelper(context);

        String bearer = "Bearer " + dbHelper.getToken().getToken();


        APIService mAPIService = APIClient.getClientPlain().create(APIService.class);
        Call<List<PaymentListRes>> call = mAPIService.getPaymentUser("Application/json", bearer);
        call.enqueue(new Callback<List<PaymentListRes>>() {
            @Override
            public void onResponse(Call<List<PaymentListRes>> call, Response<List<PaymentListRes>> response) {
                // The screen was left before the reply.
                if (!isAdded()) {
                    return;
                }
                if(response.code() == 200){
                    List<PaymentListRes> paymentListRes = response.body();
                    // The cast assumes the list Retrofit returns is Serializable; a null body
                    // would be stored as null.
                    bundle.putSerializable("data",  (Serializable) response.body());
                    historyPayment.setArguments(bundle);
                    // A fresh adapter on the child fragment manager, since the pages are nested
                    // inside this fragment.
                    tabAdapter  = new TabAdapter(getChildFragmentManager());
                    tabAdapter.add(paymentTab, "Pembayaran");
                    tabAdapter.add(historyPayment, "History");
                    viewPagerPayment.setAdapter(tabAdapter);
                    tabAdapter.notifyDataSetChanged();
                    // Drops the listeners of an earlier load; setupWithViewPager adds its own again.
                    tabLayoutPayment.clearOnTabSelectedListeners();
                    // setupWithViewPager recreates the tabs from the adapter's page titles, so the
                    // custom views must be set after it.
                    tabLayoutPayment.setupWithViewPager(viewPagerPayment);
                    setupTabIcons();
                    // The selected tab's label is coloured up front because the listener below
                    // fires only on later changes.
                    int selectedTabPosition = tabLayoutPayment.getSelectedTabPosition();
                    TextView selectedTextview = (TextView) tabLayoutPayment.getTabAt(selectedTabPosition).getCustomView();
                    selectedTextview.setTextColor(getResources().getColor(R.color.warnaDasar));
                    tabLayoutPayment.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            if (tab.getCustomView() != null) {
                                TextView tabTextView = (TextView) tab.getCustomView();
                                tabTextView.setTextColor(getResources().getColor(R.color.warnaDasar));
                            }
                        }
                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                            if (tab.getCustomView() != null) {
                                TextView tabTextView = (TextView) tab.getCustomView();
                                // Together with onTabSelected, this keeps warnaDasar on the
                                // selected label and putih on the label just left.
                                tabTextView.setTextColor(getResources().getColor(R.color.putih));
                            }
                        }
                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    });
                }
                else{
                    // Example text: "Error : 403 Forbidden".
                    Toast.makeText(getActivity(), "Error : " + response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<List<PaymentListRes>> call, Throwable t) {
                // Same guard as in onResponse: a detached fragment has no activity to show the
                // Toast in.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Error : " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pager adapter that holds fragments and titles in two parallel lists; add keeps them the same
     * length, so a position indexes both.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList = new ArrayList<>();
        private List<String> stringList = new ArrayList<>();

        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than a new one; FragmentPagerAdapter calls
            // getItem only when the manager does not already hold that page.
            return fragmentList.get(position);
        }

        public void add(Fragment fragment, String title){
            fragmentList.add(fragment);
            stringList.add(title);
        }
        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return stringList.get(position);
        }
    }
}
