/*
 * Robolectric tests of the me tab and the screens it opens: profile, nickname, avatar, QR code,
 * language, privacy page, logout, password change, account deletion, shares and voice skills. Each
 * test seeds the fake server, logs in, drives the screens through the UserFlow helpers, and checks
 * both the views and the server's records. Anything that depends on a server reply is read through
 * waitFor rather than right after the click.
 */
package com.lanmenex.smartlife.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenex.smartlife.common.widget.CommonListItemView;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.login.RegisterOrForgetActivity;
import com.lanmenex.smartlife.main.SplashActivity;
import com.lanmenex.smartlife.stub.HouseApi;
import com.lanmenex.smartlife.stub.ShareApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.user.center.UserCenterActivity;
import com.lanmenex.smartlife.user.qrcode.UserQrCodeActivity;
import com.lanmenex.smartlife.user.settings.UserAccountDeleteActivity;
import com.lanmenex.smartlife.user.settings.UserAccountSecurityActivity;
import com.lanmenex.smartlife.user.settings.UserSettingsActivity;
import com.lanmenex.smartlife.user.share.UserShareActivity;
import com.lanmenex.smartlife.user.share.UserShareDeviceDetailActivity;
import com.lanmenex.smartlife.user.voiceskill.ThirdPartVoiceSkillActivity;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.Permission;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

public class UserTest extends UserFlow {

    /**
     * Reads a row's detail text; the view with that id must be a CommonListItemView, or the cast
     * fails.
     */
    private static String detail(Activity screen, int row) {
        return ((CommonListItemView) screen.findViewById(row)).getDetailText();
    }

    /** The me tab once it shows the user's profile. */
    private static Activity meWithProfile(String nick) {
        Activity main = me();
        // Waits until the server's nickname is bound to the header. When a test sets none, the
        // account's nickname equals its name, as the nickname test asserts for "bea".
        waitFor(() -> nick.contentEquals(((TextView) main.findViewById(R.id.user_nick_name)).getText()));
        return main;
    }

    private static Activity accountSecurity() {
        // Goes to settings, then account security; the assert stops the test here if the button
        // opened another screen.
        Activity security = tap(tap(me(), R.id.user_settings), R.id.btn_account_security);
        assertTrue(security instanceof UserAccountSecurityActivity);
        return security;
    }

    @Test
    public void meTabShowsTheProfileAndOpensTheUserCenter() {
        // The nickname is set on the server's account object after login but before the tab loads,
        // so the profile fetch returns it.
        login("ann").nickname = "Ann";
        Activity main = meWithProfile("Ann");
        // The header shows the login name and the nickname separately: "ann" here, "Ann" above.
        assertEquals("ann", ((TextView) main.findViewById(R.id.user_account_name)).getText().toString());
        Activity center = tap(main, R.id.user_header_content);
        assertTrue(center instanceof UserCenterActivity);
        waitFor(() -> "Ann".equals(detail(center, R.id.user_nick)));
        assertEquals("ann", detail(center, R.id.user_account));
    }

    @Test
    public void userCenterChangesTheNicknameAndRejectsAnEmptyOne() {
        UserApi.Account a = login("bea");
        Activity main = meWithProfile("bea");
        Activity center = tap(main, R.id.user_header_content);
        // Tries an empty nickname first. The app shows the common_input_20_hint text as a toast,
        // and the server keeps "bea"; trim drops the newline that toast() adds for a custom view.
        click(center.getWindow().getDecorView(), R.id.user_nick);
        ((EditText) dialog(center).findViewById(android.R.id.edit)).setText("");
        click(dialog(center), R.id.btn_confirm);
        assertEquals(str(R.string.common_input_20_hint), toast().trim());
        assertEquals("bea", a.nickname);

        click(center.getWindow().getDecorView(), R.id.user_nick);
        ((EditText) dialog(center).findViewById(android.R.id.edit)).setText("Bea B");
        click(dialog(center), R.id.btn_confirm);
        // The change shows first in the user center's row, then on the server's account, and last
        // in the me tab's header behind it.
        waitFor(() -> "Bea B".equals(detail(center, R.id.user_nick)));
        assertEquals("Bea B", a.nickname);
        waitFor(() -> "Bea B".contentEquals(((TextView) main.findViewById(R.id.user_nick_name)).getText()));
    }

    @Test
    public void userCenterUploadsAnAlbumPictureAsTheAvatar() throws Exception {
        UserApi.Account a = login("cid");
        Activity center = tap(me(), R.id.user_header_content);
        click(center.getWindow().getDecorView(), R.id.user_header);
        // The avatar menu is a RecyclerView inside a dialog that no layout pass has sized.
        // Measuring it and laying it out at 500 by 500 creates the view holders; without them,
        // findViewHolderForAdapterPosition returns null. Row 1 is the one that sends the pick
        // intent checked below.
        RecyclerView menu = dialog(center).findViewById(android.R.id.list);
        menu.measure(0, 0);
        menu.layout(0, 0, 500, 500);
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(android.R.id.text1).performClick();
        // The pick intent is only recorded, not run; the test answers it below.
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 40 by 40 red PNG in the cache dir serves as the album picture. Registering its stream
        // with the shadow content resolver makes the Uri readable by the app, and receiveResult
        // delivers it as the pick's RESULT_OK data.
        File png = new File(center.getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(png);
        shadowOf(center.getContentResolver()).registerInputStream(uri, new FileInputStream(png));
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The upload is done once the server account has an icon. It is named .jpg even though a
        // PNG was picked.
        waitFor(() -> a.icon != null);
        assertTrue(a.icon.endsWith(".jpg"));
    }

    @Test
    public void myQrCodeHoldsTheHouseInvitation() {
        login("dan").nickname = "Dan";
        Activity qr = tap(meWithProfile("Dan"), R.id.user_mine_qr);
        assertTrue(qr instanceof UserQrCodeActivity);
        // Reads the bitmap the screen displays and decodes it with the zxing-backed decoder. The
        // payload is a fixed prefix, then the account name and the nickname, each followed by ##.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qt_code_img)).getDrawable()).getBitmap();
        assertEquals("WCloud_ShareHouse:dan##Dan##", QRCodeDecoder.syncDecodeQRCode(code));
    }

    @Test
    public void settingsChangeTheLanguageAndTheAppRestartsInIt() {
        login("eli");
        Activity settings = tap(me(), R.id.user_settings);
        assertTrue(settings instanceof UserSettingsActivity);
        // The test environment starts in English.
        assertEquals("English", detail(settings, R.id.lang_choose));
        click(settings.getWindow().getDecorView(), R.id.lang_choose);
        // the app relaunches itself and ends its process (System.exit): kept from ending the tests' JVM
        SecurityManager before = System.getSecurityManager();
        // The replacement allows every other permission check, including the one for putting the
        // old manager back in finally. It turns any exit into a SecurityException with the message
        // exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            // Choosing the language leads to the exit; a tap that returns normally means the
            // process would have gone on.
            tap(dialog(settings), "简体中文");
            fail("the process goes on");
        } catch (SecurityException exit) {
            assertEquals("exit", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Before exiting, the app started SplashActivity, which the shadow application recorded.
        assertEquals(SplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // A fresh launch in the same JVM shows the chosen language, so the choice is stored, not
        // just held by the old activity.
        assertEquals("简体中文", detail(tap(me(), R.id.user_settings), R.id.lang_choose));
    }

    @Test
    public void settingsOpenThePrivacyPage() {
        login("pia");
        tap(tap(me(), R.id.user_settings), R.id.user_agreement_private_privacy);
        // the tree holds no H5 screen: the router reports the page's path lost
        assertTrue(toast().contains("/main/h5"));
    }

    @Test
    public void settingsLogOut() throws Exception {
        UserApi.Account a = login("eve");
        Activity settings = tap(me(), R.id.user_settings);
        click(settings.getWindow().getDecorView(), R.id.user_logout);
        // After the confirm, the checks cover each place the login lived: the server's token map,
        // whose values are account names, the stored authorization, and the account
        // boundPushAccount reports.
        click(dialog(settings), R.id.btn_confirm);
        waitFor(settings::isFinishing);
        assertFalse(server.tokens.containsValue(a.username));
        assertNull(AppDataRepository.getLoggedInAuthorization());
        assertNull(boundPushAccount());
        assertEquals("com.lanmenex.smartlife.login.LoginActivity", Screens.follow(settings).getClass().getName());
    }

    @Test
    public void accountSecurityChangesThePasswordWithACode() {
        // A phone-number account; the password flow fills this number into account_edit.
        login("13700137009");
        Activity security = accountSecurity();
        assertEquals("13700137009", detail(security, R.id.user_account));
        Activity forget = tap(security, R.id.user_modify_password);
        assertTrue(forget instanceof RegisterOrForgetActivity);
        waitFor(() -> forget.findViewById(R.id.account_edit) != null);
        // Spaces are stripped before comparing, so the number still matches if the field shows it
        // in groups.
        assertEquals("13700137009", ((TextView) forget.findViewById(R.id.account_edit)).getText().toString().replace(" ", ""));
        click(forget.getWindow().getDecorView(), R.id.btn_next);
        waitFor(() -> forget.findViewById(R.id.code_edit) != null && forget.findViewById(R.id.code_edit).isShown());
        ((EditText) forget.findViewById(R.id.code_edit)).setText(server.users.lastCode("13700137009", 2));
        click(forget.getWindow().getDecorView(), R.id.btn_next);
        waitFor(() -> forget.findViewById(R.id.password_edit) != null && forget.findViewById(R.id.password_edit).isShown());
        ((EditText) forget.findViewById(R.id.password_edit)).setText("xyz789");
        click(forget.getWindow().getDecorView(), R.id.btn_finish);
        waitFor(forget::isFinishing);
        // The new password reached the server's account record.
        assertEquals("xyz789", server.users.accounts.get("13700137009").password);
    }

    @Test
    public void deleteAccountWithItsCode() {
        login("fay");
        // One device in the first room of fay's first house makes the first delete attempt fail.
        HouseApi.Room room = server.houses.housesOf("fay").get(0).rooms.values().iterator().next();
        server.devices.addDevice(server.houses.housesOf("fay").get(0).id, room.id, "fay-lamp", "Lamp", "pk-lamp");
        Activity delete = tap(accountSecurity(), R.id.user_delete_account);
        assertTrue(delete instanceof UserAccountDeleteActivity);
        click(delete.getWindow().getDecorView(), R.id.tv_delete_account);
        click(dialog(delete), R.id.btn_confirm);
        // refused while a house of the account holds a device
        waitFor(() -> find(dialog(delete), delete.getString(R.string.user_delete_account_fail)) != null);
        // Closes the failure dialog. With the devices removed, the second attempt gets past that
        // check.
        click(dialog(delete), R.id.btn_confirm);
        room.devices.clear();
        click(delete.getWindow().getDecorView(), R.id.tv_delete_account);
        click(dialog(delete), R.id.btn_confirm);
        // Waits for the code screen to be started before following it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity code = Screens.follow(delete);
        assertTrue(code instanceof RegisterOrForgetActivity);
        // A code must exist on the server before the wrong one is tried, so the refusal below is
        // about the value entered.
        waitFor(() -> server.users.lastCode("fay", 4) != null);
        waitFor(() -> code.findViewById(R.id.code_edit) != null && code.findViewById(R.id.code_edit).isShown());
        ((EditText) code.findViewById(R.id.code_edit)).setText("000000");
        click(code.getWindow().getDecorView(), R.id.btn_next);
        waitFor(() -> server.requests().contains("DELETE /api/v1/user/delete"));
        assertTrue(server.users.accounts.containsKey("fay"));

        ((EditText) code.findViewById(R.id.code_edit)).setText(server.users.lastCode("fay", 4));
        click(code.getWindow().getDecorView(), R.id.btn_next);
        waitFor(code::isFinishing);
        assertFalse(server.users.accounts.containsKey("fay"));
        assertEquals("com.lanmenex.smartlife.login.LoginActivity", Screens.follow(code).getClass().getName());
    }

    @Test
    public void sharesListWhatIShareAndRemoveAnAccount() {
        login("hal");
        server.users.addAccount("ivy", "abc123");
        server.users.addAccount("gus", "abc123");
        // Lamp is added under gus with ivy and hal as users, and Fan under hal's first house with
        // ivy.
        ShareApi.Shared lamp = server.shares.add(false, "gus", 7, "d7", "Lamp");
        lamp.users.add("ivy");
        lamp.users.add("hal");
        server.shares.add(false, "hal", server.houses.housesOf("hal").get(0).id, "d8", "Fan").users.add("ivy");

        Activity shares = tap(me(), R.id.user_shared);
        assertTrue(shares instanceof UserShareActivity);
        RecyclerView list = shares.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Four rows: "My home" with Fan under it, then "gus" with Lamp under it. texts ends each
        // text with a newline.
        assertEquals("My home\nFan\ngus\nLamp\n", texts(list));

        // Row 1 is Fan, and its detail lists only ivy.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = Screens.follow(shares);
        assertTrue(detail instanceof UserShareDeviceDetailActivity);
        RecyclerView users = detail.findViewById(R.id.user_share_list);
        assertEquals("ivy\n", texts(users));
        // Removing ivy and confirming closes the detail and leaves d8 with no users on the server.
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.action_iv).performClick();
        click(dialog(detail), R.id.btn_confirm);
        waitFor(detail::isFinishing);
        assertTrue(server.shares.devices.get("d8").users.isEmpty());
    }

    @Test
    public void voiceSkillsListTheServersSkillsAndOpenTheirPages() {
        login("jon");
        // Adds two skills under the smartlife_cn_smartSpeaker key; the list must show exactly
        // these two.
        server.profiles.addVoiceSkill("smartlife_cn_smartSpeaker", "Speaker A", "a.html", null);
        server.profiles.addVoiceSkill("smartlife_cn_smartSpeaker", "Speaker B", "b.html", null);
        Activity skills = tap(me(), R.id.user_skill);
        assertTrue(skills instanceof ThirdPartVoiceSkillActivity);
        RecyclerView list = skills.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Laid out at 500 by 1000 so that row 1 has a view holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The skill's page goes through the same /main/h5 route the privacy test checks.
        assertTrue(toast().contains("/main/h5"));
    }
}
