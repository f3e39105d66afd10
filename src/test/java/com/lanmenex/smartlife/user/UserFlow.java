package com.lanmenex.smartlife.user;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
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

/** What the user-area tests share: a saved login, opening routes, dialogs, waiting for the cloud. */
public abstract class UserFlow extends AppTest {
    /** A registered account, logged in as the app saves a login. */
    public static UserApi.Account login(String name) {
        UserApi.Account a = server.users.accounts.containsKey(name) ? server.users.accounts.get(name) : server.users.addAccount(name, "abc123");
        ArgAuthorization auth = new Gson().fromJson(new Gson().toJson(server.users.issueToken(a)), ArgAuthorization.class);
        AppDataRepository.saveTokenInfo(auth);
        AppDataRepository.saveUserName(name);
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        return a;
    }

    /** Opens the route as the app's callers do and returns the screen started. */
    public static Activity open(String path) {
        return open(ARouter.getInstance().build(path));
    }

    public static Activity open(Postcard postcard) {
        postcard.navigation();
        ShadowLooper.idleMainLooper();
        return Screens.follow(Screens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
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
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The content of the dialog last shown over the activity. */
    public static View dialog(Activity activity) {
        ShadowLooper.idleMainLooper();
        View view = null;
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
        return (text == null || text.isEmpty()) && ShadowToast.getLatestToast() != null ? texts(ShadowToast.getLatestToast().getView()) : text;
    }

    public static String texts(View view) {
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
