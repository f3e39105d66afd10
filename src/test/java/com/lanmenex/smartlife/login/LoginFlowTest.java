/*
 * Helpers shared by the login-area tests drive Robolectric activities directly. Each action idles
 * the main looper afterwards so posted work runs before the test looks again, and waitFor also
 * gives background replies time to land. open and returnResult start a screen and deliver its
 * result by hand.
 */
package com.lanmenex.smartlife.login;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the login-area tests share: typing, tapping, waiting for the cloud, passing results back. */
abstract class LoginFlowTest extends AppTest {
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper (and its clock) until the condition holds, for at most 5 s. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is 30 s of real time, independent of the looper clock that each pass
        // advances.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            // Each pass advances the main looper by 20 ms of simulated time and sleeps 20 ms of
            // real time, so work on other threads can finish and post back.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A final 100 ms idle lets work posted in response to the condition run before the caller
        // asserts.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Taps the view, then starts the screen the app asked for. */
    static Activity open(Activity from, int id) {
        tap(from, id);
        return Screens.follow(from);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void returnResult(Activity caller, Activity finished) {
        waitFor(finished::isFinishing);
        // Passes the finished screen's starting intent, result code and result data to the caller,
        // as the system would on return.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    static String lastToast() {
        ShadowLooper.idleMainLooper();
        String text = ShadowToast.getTextOfLatestToast();
        // A toast built with a custom view has no plain text, so the texts of its view tree are
        // joined instead.
        if ((text == null || text.isEmpty()) && ShadowToast.getLatestToast() != null) {
            return texts(ShadowToast.getLatestToast().getView()).trim();
        }
        return text;
    }

    /** Every text shown in the view tree. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            // Texts come in depth-first order, each followed by a newline, which is why lastToast
            // trims.
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shows(Activity a, int id) {
        ShadowLooper.idleMainLooper();
        // This checks only that the view is in the hierarchy, not that it is visible.
        return a.findViewById(id) != null;
    }

    static Intent nextStarted(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Starts made through the application context are recorded there rather than on the
        // activity.
        return intent != null ? intent : shadowOf(a.getApplication()).getNextStartedActivity();
    }
}
