package com.zalravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalravel.Model.UserDetailModel;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.data.NotifResponse;
import com.zalravel.fragment.About;
import com.zalravel.fragment.Home;
import com.zalravel.fragment.NewsFrag;
import com.zalravel.fragment.NotifikasiFrag;
import com.zalravel.fragment.Payment;
import com.zalravel.fragment.Statistic;
import com.zalravel.helper.DBHelper;
import com.zalravel.helper.Helper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. Without a stored token it hands over to Login. Otherwise it hosts the six pages;
 * Payment must stay page 2, since Home and Explanations send the user there.
 */
public class MainActivity extends AppCompatActivity {

    private static final String[] TITLES = {"Home", "Statistic", "Payment", "News", "Notifikasi", "About"};
    // Request code NotificationAdapter uses to open DetailNotification from this activity.
    private static final int DETAIL_NOTIF = 1231;
    public ViewPager viewPager;
    TabLayout tabLayout;
    ImageButton btnProfile;
    Home home;
    Statistic statistic;
    Payment payment;
    NewsFrag newsFrag;
    NotifikasiFrag notifikasiFrag;
    About about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new DBHelper(this).getToken() == null) {
            startActivity(new Intent(this, Login.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        viewPager = findViewById(R.id.view_pager_main);
        tabLayout = findViewById(R.id.tab_layout_main);
        btnProfile = findViewById(R.id.profile_main);

        home = new Home();
        statistic = new Statistic();
        payment = new Payment();
        newsFrag = new NewsFrag();
        notifikasiFrag = new NotifikasiFrag();
        about = new About();

        viewPager.setAdapter(new MainAdapter(getSupportFragmentManager()));
        // All six pages stay alive, so Home's redirects and the reloads below find their views.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);
        // Payment loads nothing by itself.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 2) {
                    payment.update(MainActivity.this);
                }
            }
        });
        // Fires onPageSelected(2) above, so Payment loads here too.
        if (getIntent().getBooleanExtra("payment", false)) {
            viewPager.setCurrentItem(2);
        }

        btnProfile.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, Profile.class)));
        getNotifUnread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ShoppingDetail and Referral set loadProfile to 0 after the expiry may have changed.
        if (Helper.loadProfile == 0) {
            getUserDetail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands fragment-started requests (Home's 1212) back to their fragment.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DETAIL_NOTIF) {
            notifikasiFrag.getnotif();
            getNotifUnread();
        }
    }

    private void getUserDetail() {
        String bearer = "Bearer " + new DBHelper(this).getToken().getToken();
        APIService apiService = APIClient.getClient().create(APIService.class);
        apiService.GetUserDetail("Application/json", "Content-Type/json", bearer).enqueue(new Callback<UserDetailModel>() {
            @Override
            public void onResponse(Call<UserDetailModel> call, Response<UserDetailModel> response) {
                if (response.code() == 200) {
                    Helper.saveUser(MainActivity.this, response.body().getData());
                    // Home reads the stored user when its view is created, so it only needs the nudge once it exists.
                    if (home.getView() != null) {
                        home.update();
                    }
                    Helper.loadProfile = 1;
                }
            }

            @Override
            public void onFailure(Call<UserDetailModel> call, Throwable t) {
            }
        });
    }

    // The notifications tab shows the unread count, e.g. "Notifikasi (2)".
    public void getNotifUnread() {
        String bearer = "Bearer " + new DBHelper(this).getToken().getToken();
        APIService apiService = APIClient.getClient().create(APIService.class);
        apiService.getNotifUnread(bearer, "Application/json").enqueue(new Callback<List<NotifResponse>>() {
            @Override
            public void onResponse(Call<List<NotifResponse>> call, Response<List<NotifResponse>> response) {
                if (response.code() == 200) {
                    int count = response.body().size();
                    tabLayout.getTabAt(4).setText(count > 0 ? TITLES[4] + " (" + count + ")" : TITLES[4]);
                }
            }

            @Override
            public void onFailure(Call<List<NotifResponse>> call, Throwable t) {
            }
        });
    }

    class MainAdapter extends FragmentPagerAdapter {

        MainAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: return home;
                case 1: return statistic;
                case 2: return payment;
                case 3: return newsFrag;
                case 4: return notifikasiFrag;
                default: return about;
            }
        }

        /**
         * After the activity is recreated the fragment manager hands back its restored pages
         * instead of calling getItem, so the fields this activity calls are pointed at those.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                home = (Home) fragment;
            } else if (position == 2) {
                payment = (Payment) fragment;
            } else if (position == 4) {
                notifikasiFrag = (NotifikasiFrag) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
