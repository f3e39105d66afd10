/*
 * Exercises the main screen when a login is already saved. launchLoggedIn creates a fresh server
 * account, stores its token and user name, configures the session singleton and launches, so the
 * start goes straight to MainActivity. The tests then drive tabs, server pushes, upgrade offers,
 * token expiry and revocation, and the back key. They poll with waitFor while background threads
 * and the main looper advance. Releases published on the test server are withdrawn after every
 * test, so an upgrade offer cannot carry over into the next one.
 */
package com.lanmenex.smartlife.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanmenex.smartlife.common.event.CheckUpgradeEvent;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.data.repository.data.SPUtils;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The main screen, reached from the launcher with a saved login. */
public class MainScreenTest extends AppTest {
    /**
     * Shared by all tests in the class so each launch registers a distinct number: the first gives
     * 13800001001, the second 13800001002.
     */
    private static int accounts;
    /**
     * Set by launchLoggedIn; tests use it to change the profile or token state on the server
     * behind the app's back.
     */
    private UserApi.Account account;

    /** Saves a login as the log-in screen does, hands it to the session as the start does, launches. */
    private MainActivity launchLoggedIn() {
        account = server.users.addAccount("1380000" + (1000 + ++accounts), "abc12345");
        // The issued token is serialized and parsed back with the server's Gson, so the app
        // receives it as its own ArgAuthorization type.
        ArgAuthorization auth = server.gson.fromJson(server.gson.toJson(server.users.issueToken(account)), ArgAuthorization.class);
        AppDataRepository.saveTokenInfo(auth);
        AppDataRepository.saveUserName(account.username);
        // Besides saving to storage, the session singleton is configured, as the start does; the
        // launcher then finds a saved login and opens the main screen instead of the login form.
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        Activity screen = Screens.launch();
        assertEquals(MainActivity.class, screen.getClass());
        return (MainActivity) screen;
    }

    @After
    public void withdrawReleases() {
        server.main.withdrawAll();
    }

    /**
     * Polls every 20 ms for up to 30 seconds and fails with the given label on timeout. Each round
     * sleeps, which lets network and database threads run. It also idles the main looper by 20 ms,
     * so posted and delayed main-thread tasks run too.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what);
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private static Fragment shownTab(MainActivity main) {
        // The bottom tabs live in a navigation host fragment; the tab on screen is its child
        // manager's primary navigation fragment, asserted visible before it is returned.
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment tab = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(tab.isVisible());
        return tab;
    }

    @Test
    public void theThreeTabsSwitch() {
        MainActivity main = launchLoggedIn();
        assertEquals("com.lanmenex.smartlife.family.main.FamilyMainFragment", shownTab(main).getClass().getName());
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_smart);
        // Selecting an item only posts the fragment change; idling the main looper commits it
        // before shownTab reads it.
        ShadowLooper.idleMainLooper();
        assertEquals("com.lanmenex.smartlife.smart.fragment.IntelligentFragment", shownTab(main).getClass().getName());
        nav.setSelectedItemId(R.id.navigation_me);
        ShadowLooper.idleMainLooper();
        assertEquals("com.lanmenex.smartlife.user.mine.UserMineFragment", shownTab(main).getClass().getName());
        nav.setSelectedItemId(R.id.navigation_home);
        ShadowLooper.idleMainLooper();
        assertEquals("com.lanmenex.smartlife.family.main.FamilyMainFragment", shownTab(main).getClass().getName());
    }

    @Test
    public void aPushedProfileChangeUpdatesTheStoredUser() throws Exception {
        launchLoggedIn();
        // The push is sent only once the server counts exactly one push connection for this user.
        waitFor("push socket", () -> server.main.connections(account.username) == 1);
        account.nickname = "Pushed Name";
        // The nickname changes only on the server and the push with command 340010 carries empty
        // data. The stored name can only change if the app fetches the profile again.
        server.main.push(account.username, "{\"command\":340010,\"data\":{}}");
        AppDatabase db = AppDatabase.getInstance(ApplicationProvider.getApplicationContext());
        waitFor("stored nickname", () -> {
            // Reads the users table directly; try-with-resources closes the cursor on every poll.
            try (Cursor c = db.query("SELECT nick_name FROM users WHERE account_name = ?", new Object[]{account.username})) {
                return c.moveToFirst() && "Pushed Name".equals(c.getString(0));
            }
        });
    }

    @Test
    public void anOfferedUpgradeIsDownloaded() throws Exception {
        byte[] apk = "new app package".getBytes();
        // Published before launch so the main screen's upgrade check finds it. The notes and
        // package bytes are checked again in the dialog and in the saved file.
        server.main.release(1, 2, "Version 2: faster", false, apk);
        launchLoggedIn();
        waitFor("upgrade dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version 2: faster", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.findViewById(R.id.btn_upgrade).performClick();
        // The dialog stays open until the download ends. The installer intent must then carry the
        // APK MIME type, and the cached file must hold exactly the published bytes.
        waitFor("dialog closed after the download", () -> !dialog.isShowing());
        ShadowApplication app = shadowOf((Application) ApplicationProvider.getApplicationContext());
        waitFor("installer started", () -> app.peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", app.getNextStartedActivity().getType());
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "com.lanmenex.smartlife.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aRefusedForcedUpgradeClosesTheApp() throws Exception {
        server.main.release(1, 3, "Required", true, new byte[1]);
        MainActivity main = launchLoggedIn();
        waitFor("upgrade dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Cancelling a forced upgrade finishes the main screen at once, without any wait.
        assertTrue(main.isFinishing());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheScreenLoads() throws Exception {
        MainActivity main = launchLoggedIn();
        account.nickname = "Refreshed";
        // The token is expired on the server after launch, and the Me tab then needs the profile.
        // The test passes only if the new nickname appears with no dialog shown, and the newly
        // saved token maps back to this user on the server.
        server.users.expire(account.username);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_me);
        ShadowLooper.idleMainLooper();
        waitFor("me tab's profile", () -> "Refreshed".contentEquals(((TextView) main.findViewById(R.id.user_nick_name)).getText()));
        assertNull(ShadowDialog.getLatestDialog());
        String saved = AppDataRepository.getLoggedInAuthorization().getAccessToken();
        assertEquals(account.username, server.tokens.get(saved));
    }

    @Test
    public void aRevokedSessionLogsOut() throws Exception {
        MainActivity main = launchLoggedIn();
        server.users.revoke(account.username);
        // Posting CheckUpgradeEvent makes the app contact the server with the revoked token. The
        // saved auth entry is already cleared when the dialog shows, and confirming leads to
        // LoginActivity.
        EventBus.getDefault().post(new CheckUpgradeEvent());
        waitFor("token dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(SPUtils.get().getString("auth", null));
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("com.lanmenex.smartlife.login.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void theLoggedInElsewhereDialogLeadsToLogIn() {
        // Any non-null auth value is enough here. The dialog activity is started directly rather
        // than through the launcher, and confirming must clear the value and open LoginActivity.
        SPUtils.get().putString("auth", "{}");
        Activity dialog = Screens.start(new Intent(ApplicationProvider.getApplicationContext(), SingleLoginDialogActivity.class));
        assertEquals(dialog.getString(R.string.login_conflict), ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertNull(SPUtils.get().getString("auth", null));
        Intent next = shadowOf(dialog.getApplication()).getNextStartedActivity();
        assertEquals("com.lanmenex.smartlife.login.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = launchLoggedIn();
        // The first back press keeps the screen open; only a second one finishes it.
        main.onBackPressed();
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
