/*
 * Gives the user-area Robolectric tests their shared steps. login registers an account on the fake
 * server inherited from AppTest and stores its token the way the app does. me starts the app from
 * that saved login and switches to the me tab, so login has to come first. The tap, click, find,
 * dialog and toast helpers drive and read the views, and those that act idle the main looper
 * afterwards so posted work runs first. waitFor polls a condition while idling, for results that
 * arrive later, such as server replies.
 */
package com.lanmenex.smartlife.user;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the user-area tests share: a saved login, the me tab, taps, dialogs, waiting for the cloud. */
public abstract class UserFlow extends AppTest {
    /** A registered account, logged in as the app saves a login. */
    public static UserApi.Account login(String name) {
        // Reuses the account when the name is already registered, so two logins with one name
        // share an account; otherwise registers it with password abc123.
        UserApi.Account a = server.users.accounts.containsKey(name) ? server.users.accounts.get(name) : server.users.addAccount(name, "abc123");
        // Converts the server's token into the app's ArgAuthorization by writing it to JSON and
        // reading it back, so fields match by name and any the server object lacks keep their
        // defaults.
        ArgAuthorization auth = new Gson().fromJson(new Gson().toJson(server.users.issueToken(a)), ArgAuthorization.class);
        AppDataRepository.saveTokenInfo(auth);
        AppDataRepository.saveUserName(name);
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        return a;
    }

    /** The program's start with the saved login, then the bottom bar's "me" item: the me tab. */
    public static Activity me() {
        Activity main = Screens.launch();
        // Waits until some view in the window shows "My home" before switching tabs, failing after
        // 30 seconds.
        waitFor(() -> find(main.getWindow().getDecorView(), "My home") != null);
        ((BottomNavigationView) main.findViewById(com.lanmenex.smartlife.main.R.id.nav_view)).setSelectedItemId(com.lanmenex.smartlife.main.R.id.navigation_me);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps the view on the screen and returns the screen the app opens (or the same one). */
    public static Activity tap(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
        return Screens.follow(screen);
    }

    /** Taps the list row (or view) showing the text. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        // Climbs from the matched text to the first clickable ancestor, or stops at a direct child
        // of a RecyclerView, which is the list row. When no view shows the text, find gives null
        // and this throws NullPointerException.
        while (!v.isClickable() && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search in child order for the first TextView, buttons and edit fields included,
     * whose whole text equals the given one, case included; null when none does.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void waitFor(BooleanSupplier condition) {
        // The limit is 30 seconds of wall time. Each round idles 20 ms of looper time and sleeps
        // 20 ms so other threads can progress. A condition that is already true skips the loop.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Lets work posted within the next 100 ms of looper time run before the caller goes on.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The content of the dialog last shown over the activity. */
    public static View dialog(Activity activity) {
        ShadowLooper.idleMainLooper();
        View view = null;
        // The last DialogFragment in the manager's list that has a dialog wins; null when there is
        // none. The cast fails for an activity that is not a FragmentActivity.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                view = ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return view;
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of the last toast, plain or custom. */
    public static String toast() {
        ShadowLooper.idleMainLooper();
        String text = ShadowToast.getTextOfLatestToast();
        // A custom-view toast has no plain text, so the texts in its view are joined instead, each
        // ending in a newline, which is why callers trim. Null when no toast has been shown.
        return (text == null || text.isEmpty()) && ShadowToast.getLatestToast() != null ? texts(ShadowToast.getLatestToast().getView()) : text;
    }

    public static String texts(View view) {
        // Pre-order: a group whose children show Fan and then gus gives "Fan\ngus\n".
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
