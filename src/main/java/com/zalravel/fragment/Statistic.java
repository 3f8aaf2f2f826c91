/*
 * Shows the list returned by getHistoryUjian in a two-tab pager, History and Diagram, and both
 * tabs are fed the same list. onCreateView creates the two tab fragments and a shared Bundle and
 * immediately calls gethistory; update simply repeats that load. gethistory sends an asynchronous
 * Retrofit call with a Bearer header built from the stored token. On a 200 reply it stores the
 * list in the Bundle, rebuilds the adapter, links the tab strip to the pager and installs custom
 * labels and a colour listener. Failures and other status codes show a Toast while the fragment is
 * attached.
 */
package com.zalravel.fragment;

import android.os.Bundle;
import android.util.Log;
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

import com.zalravel.Model.HistoryUjianRes;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.helper.DBHelper;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Statistic extends Fragment{
    /**
     * Created once per view and reused by every load; it receives the list under "data".
     */
    public Diagram diagram  =   null;
    public HistoryStatistic historyStatistic =   null;
    TabStatistic tabAdapter;
    /**
     * One Bundle is handed to both tab fragments, so each sees the same "data" entry, and a reload
     * overwrites it for both.
     */
    Bundle bundle;
    View view;
    ViewPager viewPagerStatistic;
    TabLayout tabLayoutStatistic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_statistic,container,false);
        viewPagerStatistic = view.findViewById(R.id.view_pager_statistic);
        tabLayoutStatistic = view.findViewById(R.id.tab_layout_statistic);
        diagram = new Diagram();
        historyStatistic = new HistoryStatistic();
        bundle = new Bundle();
        // Called before onCreateView returns, but the views it uses are already found above and
        // the reply arrives later.
        gethistory();

        return view;
    }


    private void setupTabIcons() {
        // Inflated without a parent and cast to TextView, so the root view of custom_tab must be a
        // TextView.
        TextView textViewHistory = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        textViewHistory.setText("History");
        // Index 0 is History and 1 is Diagram, matching the add order in gethistory.
        tabLayoutStatistic.getTabAt(0).setCustomView(textViewHistory);
        TextView textViewDiagram = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        textViewDiagram.setText("Diagram");
        tabLayoutStatistic.getTabAt(1).setCustomView(textViewDiagram);
    }

    /**
     * Reloads the data; each reply rebuilds the adapter and listeners around the same two fragment
     * instances.
     */
    public void update() {
        gethistory();
    }

    public void gethistory(){
        DBHelper databaseHelper = new DBHelper(getActivity());
        String bearer = "Bearer " + databaseHelper.getToken().getToken();
        APIService mAPIService = APIClient.getClientPlain().create(APIService.class);
        Call<List<HistoryUjianRes>> call = mAPIService.getHistoryUjian("Application/json",bearer);
        call.enqueue(new Callback<List<HistoryUjianRes>>() {
            @Override
            public void onResponse(Call<List<HistoryUjianRes>> call, Response<List<HistoryUjianRes>> response) {
                // The screen was left before the reply.
                if (!isAdded()) {
                    return;
                }
                if(response.code() == 200){
                    // The cast assumes the returned list is Serializable; both fragments read the
                    // same stored list.
                    bundle.putSerializable("data",  (Serializable) response.body());
                    diagram.setArguments(bundle);
                    historyStatistic.setArguments(bundle);
                    // The child fragment manager is used because the pages live inside this
                    // fragment.
                    tabAdapter  = new TabStatistic(getChildFragmentManager());
                    tabAdapter.add(historyStatistic, "History");
                    tabAdapter.add(diagram, "Diagram");
                    viewPagerStatistic.setAdapter(tabAdapter);
                    tabAdapter.notifyDataSetChanged();
                    // Drops the listeners of an earlier load; setupWithViewPager adds its own again.
                    tabLayoutStatistic.clearOnTabSelectedListeners();
                    // Recreates the tabs from the adapter's titles, which is why setupTabIcons
                    // must come after it.
                    tabLayoutStatistic.setupWithViewPager(viewPagerStatistic);
                    setupTabIcons();
                    // The selected tab's label is coloured now because the listener below reacts
                    // only to later changes.
                    int selectedTabPosition = tabLayoutStatistic.getSelectedTabPosition();
                    TextView selectedTextview = (TextView) tabLayoutStatistic.getTabAt(selectedTabPosition).getCustomView();
                    selectedTextview.setTextColor(getResources().getColor(R.color.warnaDasar));
                    tabLayoutStatistic.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
                                // Unselected labels return to putih while onTabSelected paints the
                                // new one warnaDasar.
                                tabTextView.setTextColor(getResources().getColor(R.color.putih));
                            }
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                } else {
                    // Only the status code is shown, e.g. "Error : 404".
                    Toast.makeText(getActivity(), "Error : "+ String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<List<HistoryUjianRes>> call, Throwable t) {
                // Logged before the isAdded check, so failures are recorded even after the screen
                // is left.
                Log.i("err", "" + t.getMessage());
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Error:" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    class TabStatistic extends FragmentPagerAdapter{

        /**
         * Parallel lists that add keeps the same length, so one position indexes both a page and
         * its title.
         */
        private List<Fragment> fragmentList = new ArrayList<>();
        private List<String> stringList = new ArrayList<>();

        public TabStatistic(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the stored instance; FragmentPagerAdapter asks for it only when the
            // manager does not already hold that page.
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
