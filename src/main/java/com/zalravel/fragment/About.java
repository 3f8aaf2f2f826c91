/*
 * Fragment that shows a two-tab pager, with AboutTab under the title "Tentang Kami" and Help under
 * "Bantuan". onCreateView first fills the ViewPager through setViewPager, then links the TabLayout
 * to it, then gives each tab a custom TextView. That order matters because the tabs only exist
 * once the pager has an adapter and is linked. A tab listener then keeps the selected tab's text
 * in warnaDasar and the unselected tabs in putih.
 */
package com.zalravel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalravel.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class About extends Fragment {

    TabLayout tabLayoutAbout;
    ViewPager viewPagerAbout;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        viewPagerAbout = view.findViewById(R.id.view_pager_about);
        tabLayoutAbout = view.findViewById(R.id.tab_layout_about);

        // The adapter must be set before setupWithViewPager, because the TabLayout builds its tabs
        // from the adapter's page count and titles.
        setViewPager(viewPagerAbout);
        tabLayoutAbout.setupWithViewPager(viewPagerAbout);
        // Runs after setupWithViewPager because it looks up tabs 0 and 1, which only exist once
        // the link has built them from the adapter's two pages.
        setupTabIcons();

        // The listener only fires on later changes, so the tab that starts out selected gets its
        // warnaDasar colour here by hand.
        int selectedTabPosition = tabLayoutAbout.getSelectedTabPosition();
        TextView selectedTextview = (TextView)tabLayoutAbout.getTabAt(selectedTabPosition).getCustomView();
        selectedTextview.setTextColor(getResources().getColor(R.color.warnaDasar));

        tabLayoutAbout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The cast works because setupTabIcons gave every tab a TextView from custom_tab
                // as its custom view.
                TextView selectedTab = (TextView)tab.getCustomView();
                selectedTab.setTextColor(getResources().getColor(R.color.warnaDasar));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView selectedTab = (TextView)tab.getCustomView();
                selectedTab.setTextColor(getResources().getColor(R.color.putih));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    private void setupTabIcons() {
        // Inflated with a null parent because the tab, not this layout, becomes the view's parent
        // when setCustomView is called.
        TextView textViewAbout = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        textViewAbout.setText("Tentang Kami");
        tabLayoutAbout.getTabAt(0).setCustomView(textViewAbout);

        TextView textViewHelp = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        textViewHelp.setText("Bantuan");
        tabLayoutAbout.getTabAt(1).setCustomView(textViewHelp);

    }

    public void setViewPager(ViewPager viewPager) {
        // Uses the child fragment manager, so the tab fragments belong to this fragment and not to
        // the host activity.
        TabAdapterAbout tabAdapterAbout = new TabAdapterAbout(getChildFragmentManager());

        AboutTab aboutTab = new AboutTab();
        Help help = new Help();

        tabAdapterAbout.add(aboutTab, "Tentang Kami");
        tabAdapterAbout.add(help, "Bantuan");

        //Setting adapter
        viewPager.setAdapter(tabAdapterAbout);
    }

    /**
     * Keeps fragments and titles in two parallel lists; add appends to both, so index i in one
     * always matches index i in the other.
     */
    class TabAdapterAbout extends FragmentPagerAdapter {

        private List<Fragment> fragmentList = new ArrayList<>();
        private List<String> stringList = new ArrayList<>();

        public TabAdapterAbout(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        public void add(Fragment fragment, String title) {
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
