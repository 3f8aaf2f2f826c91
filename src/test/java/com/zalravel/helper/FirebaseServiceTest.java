/*
 * Builds the push-token service under Robolectric for a logged-in user, hands it a new token, and
 * waits for Helper to log under tag "token1" after the server answers.
 */
package com.zalravel.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalravel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServiceTest {

    @Test
    public void newTokenReachesServer() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        TestSupport.login(c);
        // create() runs the service's onCreate, so onNewToken is called on a fully created
        // instance.
        FirebaseService service = Robolectric.buildService(FirebaseService.class).create().get();
        service.onNewToken("fcm-token-1");
        // Helper logs "Token updated" only when user/token-fcm answers 200 with status success.
        TestSupport.await(() -> !ShadowLog.getLogsForTag("token1").isEmpty());
        assertEquals("Token updated", ShadowLog.getLogsForTag("token1").get(0).msg);
    }
}
