/*
 * Checks Helper.isPremium by saving a user whose expiry is set relative to the current time. An
 * expiry two hours ahead must count as premium, while expiries half an hour ahead, an hour past or
 * null must not. The test only pins the cutoff somewhere between 30 and 120 minutes ahead.
 */
package com.zalravel.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalravel.Model.UserDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private final Context c = RuntimeEnvironment.getApplication();

    private boolean premiumWith(String expire) {
        UserDetailModel.Data d = new UserDetailModel.Data();
        d.setFullname("Budi Santoso");
        d.setExpire_date(expire);
        // isPremium reads back whatever saveUser just stored, so each call overwrites the previous
        // expiry.
        Helper.saveUser(c, d);
        return Helper.isPremium(c);
    }

    private static String inMinutes(long minutes) {
        // The expiry text is produced with the same "yyyy-MM-dd HH:mm:ss" pattern in the default
        // time zone; for example, 120 minutes adds 7,200,000 ms to now.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + minutes * 60000));
    }

    @Test
    public void isPremiumNeedsAtLeastOneWholeHourLeft() {
        assertTrue(premiumWith(inMinutes(120)));
        assertFalse(premiumWith(inMinutes(30)));
        assertFalse(premiumWith(inMinutes(-60)));
        assertFalse(premiumWith(null));
    }
}
