/*
 * Covers signing in from the login screen against the fake cloud. A good login stores the token,
 * authorises the session and opens the main screen. Empty fields, a password failing the local
 * pattern and a wrong password each keep the user on the screen with a toast.
 */
package com.lanmenex.smartlife.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.data.repository.user.source.UserDataSourceImpl;
import com.lanmenex.smartlife.sdk.ArgUser;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.AuthProviderListener;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class LoginTest extends LoginFlowTest {
    /**
     * The helper only submits, and callers decide what to wait for, since some outcomes come from
     * the server and others are immediate.
     */
    private Activity logIn(String account, String password) {
        Activity login = Screens.launch();
        type(login, R.id.account_edit, account);
        type(login, R.id.password_edit, password);
        tap(login, R.id.btn_login);
        return login;
    }

    @Test
    public void logInSavesTheTokenAuthorisesTheSessionAndOpensTheMainScreen() throws Exception {
        server.users.addAccount("13800138001", "abc123");
        // The account is typed with spaces, yet the server's token maps to the unspaced number, so
        // spaces are removed before the request.
        Activity login = logIn("138 0013 8001", "abc123");
        waitFor(login::isFinishing);

        ArgAuthorization saved = AppDataRepository.getLoggedInAuthorization();
        assertEquals("13800138001", server.tokens.get(saved.getAccessToken()));
        assertEquals("13800138001", AppDataRepository.getUserName());
        assertEquals(saved.getAccessToken(), WCloudSessionManager.sharedInstance().getAuthorization().getAccessToken());
        // The account bound for push must equal the uid in the saved authorization.
        assertEquals(saved.getUid(), boundPushAccount());
        Intent next = nextStarted(login);
        assertEquals("com.lanmenex.smartlife.main.MainActivity", next.getComponent().getClassName());

        // a later request carries the session's token
        AtomicReference<ArgUser> user = new AtomicReference<>();
        // The failure callback does nothing, so a failed request leaves user null and waitFor
        // fails at its deadline.
        new UserDataSourceImpl().fetchUserProfile(new AuthProviderListener<ArgUser>() {
            @Override
            public void argHttpSuccessCallback(ArgUser u) {
                user.set(u);
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError e) {
            }
        });
        waitFor(() -> user.get() != null);
        assertEquals("13800138001", user.get().getUsername());
    }

    @Test
    public void emptyFieldsAreRefused() {
        Activity login = logIn("", "abc123");
        assertEquals("Please enter your account and password", lastToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aPasswordOutsideThePatternIsRefusedWithoutAsking() {
        // Requests are counted first so that only those made by this login are searched for the
        // login POST.
        int before = server.requests().size();
        // The account is not seeded, yet the message matches a server mismatch, and with no login
        // POST it must come from a check on the password itself.
        logIn("13800138002", "abcdef");
        assertEquals("Account and password do not match", lastToast());
        assertFalse(server.requests().subList(before, server.requests().size()).contains("POST /api/v1/user/login"));
    }

    @Test
    public void aWrongPasswordShowsTheMismatch() {
        server.users.addAccount("13800138003", "abc123");
        Activity login = logIn("13800138003", "abc124");
        // The message appears only after the server replies, so the test waits for it instead of
        // reading the toast once.
        waitFor(() -> "Account and password do not match".equals(lastToast()));
        assertNull(AppDataRepository.getLoggedInAuthorization());
        assertTrue(!login.isFinishing());
    }
}
