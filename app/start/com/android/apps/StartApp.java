/*
 * Runs the app inside Robolectric from a plain main method. main hands this class to JUnitCore,
 * whose runner builds the Application and the manifest's launcher activity in the single test. The
 * test then drives the main looper until the home loading view stops being visible, draws the
 * whole window into a PNG and prints the texts that can be seen. The exit status is 0 only when
 * the test passed, and each failure's trace is printed before exiting.
 */
package com.android.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric is the app's host here. It creates the Application and the manifest's
 * launcher activity, runs the main looper until the home screen has loaded from the site, saves a
 * picture of the screen (to the path in the system property start.picture) and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static void main(String[] args) {
        // JUnitCore honours the RunWith runner, so Robolectric's Android environment exists only
        // while start() runs, not in main itself.
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so the activity class is looked up by name
        // instead of being fixed in this code.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        View home = activity.findViewById(R.id.loading_home_screen);
        // Polls up to 300 times with 100 ms sleeps, about 30 seconds in all. The sleep gives
        // background fetches time to finish, and idle() then runs whatever they posted to the main
        // looper. If the limit runs out, the screen is captured anyway in whatever state it is in.
        for (int i = 0; i < 300 && home.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The start.picture property must be set; if it is missing, opening the stream throws and
        // the test fails after the screen has been drawn.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("start.picture"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(screen);
    }

    /**
     * Walks depth first in child order. A view that is not VISIBLE is skipped together with its
     * whole subtree, so a visible TextView inside a hidden container is never printed, and empty
     * texts are left out.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
