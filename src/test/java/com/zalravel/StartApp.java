package com.zalravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app on its host here, Robolectric, as a device's launcher does: opens the manifest's launcher activity,
 * follows each screen that finishes in onCreate to the one it hands over to, and prints what the shown screen holds.
 * Not a test (surefire's default includes skip it); run it by name: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Intent intent = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        while (true) {
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
            Activity screen = ctl.get();
            System.out.println("opened " + screen.getClass().getSimpleName());
            if (screen.isFinishing()) {
                intent = shadowOf(screen).getNextStartedActivity();
                continue;
            }
            ctl.start().postCreate(null).resume().visible();
            shadowOf(Looper.getMainLooper()).idle();
            print(screen.findViewById(android.R.id.content));
            return;
        }
    }

    private static void print(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof EditText) {
            System.out.println("field:  " + ((EditText) v).getHint() + " [" + ((EditText) v).getText() + "]");
        } else if (v instanceof Button) {
            System.out.println("button: " + ((Button) v).getText());
        } else if (v instanceof TextView) {
            System.out.println("text:   " + ((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
