/*
 * Drives the device-settings screens end to end against the AppTest stub server. Each test logs a
 * fresh account in, starts the home tab, long-presses the lamp's tile and then works the settings
 * screens. It checks two things: what the stub's records now hold and what the screens show.
 * launchWithLamp fills home, device, main and lamp, which openSettings, roomOf and the tests read,
 * so it must run first in every test. freshDatabase empties the process-wide database before each
 * test, so no earlier account's house is listed.
 */
package com.lanmenex.smartlife.device.setting;

import static com.lanmenex.smartlife.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanmenex.smartlife.common.widget.CircleProgressBar;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.upgrade.DeviceFirmwareUpgradeActivity;
import com.lanmenex.smartlife.main.MainActivity;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.stub.DeviceApi;
import com.lanmenex.smartlife.stub.DeviceSettingApi;
import com.lanmenex.smartlife.stub.HouseApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;
import com.worthcloud.avlib.topic.TopicChannel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;


/** Device settings, opened as the user does: long-press on the device's tile on the home tab. */
public class DeviceSettingTest extends AppTest {
    /**
     * Static, so the count carries across test methods in one run. It is bumped before use, so
     * user names, device ids and lamp names differ on every launch.
     */
    private static int accounts;
    /**
     * The account's first house as the stub holds it. roomOf reads its rooms live, so moves made
     * through the app show here.
     */
    private HouseApi.House home;
    /**
     * The stub's own record of the lamp. Tests read its name, id and properties to see what the
     * app sent.
     */
    private DeviceApi.Device device;
    private MainActivity main;
    /**
     * The lamp's display name, "Lamp " plus the account count. It is used to find the tile and to
     * check the name screen.
     */
    private String lamp;

    /** The app's database outlives a test (a process-wide instance): emptied as on a fresh install. */
    @Before
    public void freshDatabase() throws Exception {
        // Room's clearAllTables throws on the main thread, which under Robolectric is the test's
        // own thread. So it runs on a second thread, joined before the test goes on.
        Thread t = new Thread(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        t.start();
        t.join();
    }

    /** A logged-in owner of a house with a lamp (firmware 1.0.0) in its first room; the app started. */
    private MainActivity launchWithLamp() throws Exception {
        return launchWithLamp("pk-lamp");
    }

    private MainActivity launchWithLamp(String productKey) throws Exception {
        // With accounts at 0 the count becomes 1 first, giving "1390000" + 1001 = 13900001001.
        UserApi.Account account = server.users.addAccount("1390000" + (1000 + ++accounts), "abc12345");
        // Takes the first house the stub lists for the new account.
        home = server.houses.housesOf(account.username).get(0);
        // The lamp goes into the first room the key set yields, and the assignment inside the
        // argument sets the lamp field before the call. The rename test expects that room to be
        // named "Living room".
        device = server.devices.addDevice(home.id, home.rooms.keySet().iterator().next(), "lamp" + accounts, lamp = "Lamp " + accounts, productKey);
        // Serialising the stub's token with the stub's Gson and reading it back as
        // ArgAuthorization maps it onto the app's type by field names.
        ArgAuthorization auth = server.gson.fromJson(server.gson.toJson(server.users.issueToken(account)), ArgAuthorization.class);
        // The saved token, saved user name and session authorization put the app in the state a
        // prior login leaves.
        AppDataRepository.saveTokenInfo(auth);
        AppDataRepository.saveUserName(account.username);
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        // the home tab asks for these at its start; granted, as after the user's first answer
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The cast needs the launch to land on MainActivity.
        main = (MainActivity) Screens.launch();
        // Waits until some view on the home tab shows the lamp's name, so openSettings can find
        // it.
        waitFor("the lamp's tile", () -> find(main, lamp) != null);
        return main;
    }

    private Activity openSettings() throws Exception {
        View v = find(main, lamp);
        // The long press goes to the row that is the list's direct child, not to the text view
        // inside it. The loop needs the tile to be shown already; a null from find fails here.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performLongClick();
        Activity settings = Screens.follow(main);
        // Waiting for "V1.0.0" makes sure the device's details have loaded before a test taps
        // anything. It also pins the starting firmware at 1.0.0, which the upgrade tests depend
        // on.
        assertEquals(DeviceSettingActivity.class, settings.getClass());
        TextView version = settings.findViewById(R.id.tv_firmware_version);
        waitFor("the device's firmware version", () -> "V1.0.0".contentEquals(version.getText()));
        return settings;
    }

    private static View find(Activity a, String text) {
        return Screens.find(a.getWindow().getDecorView(), text);
    }

    private static Activity click(Activity screen, int id) {
        // Taps the view with that id and returns the screen it started.
        screen.findViewById(id).performClick();
        return Screens.follow(screen);
    }

    private static Dialog shareModeDialog(Activity settings) {
        // The share choice is a DialogFragment found by its tag, so the share row must have been
        // tapped and the looper idled first. Otherwise the lookup returns null.
        DialogFragment f = (DialogFragment) ((AppCompatActivity) settings).getSupportFragmentManager()
                .findFragmentByTag(DeviceSettingActivity.SHARE_DIALOG_TAG);
        return f.getDialog();
    }

    /** Closes the screens above the home tab, as the back key does. */
    private void backToHome(Activity... screens) {
        for (Activity a : screens) {
            // Screens the app already closed are skipped. Idling afterwards runs the finishes, so
            // the home tab comes back and can refresh before the caller's wait.
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private String roomOf(String deviceId) {
        // Searches the stub's rooms rather than the app. It returns the name of the room holding
        // the device, or null once no room holds it.
        for (HouseApi.Room r : home.rooms.values()) {
            if (r.devices.containsKey(deviceId)) {
                return r.name;
            }
        }
        return null;
    }

    @Test
    public void renameAndMoveAreSavedAndShownOnTheHomeTab() throws Exception {
        launchWithLamp();
        Activity settings = openSettings();
        Activity info = click(settings, R.id.ll_device_basic_info);
        assertEquals(DeviceInfoActivity.class, info.getClass());
        // "Living room" is the name of the room that received the lamp.
        waitFor("name and room", () -> lamp.contentEquals(((TextView) info.findViewById(R.id.tv_device_name)).getText())
                && "Living room".contentEquals(((TextView) info.findViewById(R.id.tv_device_room)).getText()));

        info.findViewById(R.id.ll_device_name).performClick();
        // Idling lets the edit dialog show before getLatestDialog picks it up.
        ShadowLooper.idleMainLooper();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(android.R.id.edit)).setText("  Desk lamp ");
        edit.findViewById(R.id.btn_confirm).performClick();
        waitFor("the name on the server", () -> "Desk lamp".equals(device.name));
        waitFor("the name shown", () -> "Desk lamp".contentEquals(((TextView) info.findViewById(R.id.tv_device_name)).getText()));

        info.findViewById(R.id.ll_device_room).performClick();
        ShadowLooper.idleMainLooper();
        // Finds "Bedroom" in the room picker and climbs to its list row, as openSettings does for
        // the tile.
        View bedroom = Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Bedroom");
        while (!(bedroom.getParent() instanceof RecyclerView)) {
            bedroom = (View) bedroom.getParent();
        }
        bedroom.performClick();
        waitFor("the room on the server", () -> "Bedroom".equals(roomOf(device.id)));
        waitFor("the room shown", () -> "Bedroom".contentEquals(((TextView) info.findViewById(R.id.tv_device_room)).getText()));

        // Closing the info and settings screens returns to the home tab. The tile must then show
        // both the new name and the new room.
        backToHome(info, settings);
        waitFor("the tile's new name and room", () -> find(main, "Desk lamp") != null && find(main, "Bedroom") != null);
    }

    @Test
    public void sharingByAccountIsSavedOnTheServer() throws Exception {
        // Created before launchWithLamp bumps the counter, so after two earlier launches this is
        // 13900005002. That is a range apart from the owners' 13900001xxx names.
        UserApi.Account friend = server.users.addAccount("1390000" + (5000 + accounts), "abc12345");
        launchWithLamp();
        Activity settings = openSettings();
        settings.findViewById(R.id.ll_device_share).performClick();
        ShadowLooper.idleMainLooper();
        shareModeDialog(settings).findViewById(R.id.cl_account_share).performClick();
        Activity share = Screens.follow(settings);
        assertEquals(DeviceShareByAccountAcitvity.class, share.getClass());

        // an account the cloud doesn't know: refused, the screen stays
        long asked = server.requests().stream().filter("POST /api/v1/share"::equals).count();
        ((EditText) share.findViewById(R.id.et_account)).setText("13999999999");
        ((DeviceShareByAccountAcitvity) share).onRightClick(null);
        // Counts the share posts made before this tap; the wait ends once one more has reached the
        // stub.
        waitFor("the refusal", () -> server.requests().stream().filter("POST /api/v1/share"::equals).count() > asked);
        // A logged request does not mean the app has handled the reply. The pause and idle give
        // the refusal time to reach the main thread before isFinishing is checked.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertFalse(share.isFinishing());

        ((EditText) share.findViewById(R.id.et_account)).setText(" " + friend.username + " ");
        ((DeviceShareByAccountAcitvity) share).onRightClick(null);
        // The share is read from the stub's per-device share record, keyed by device id.
        waitFor("the share on the server", () -> server.shares.devices.get(device.id).users.contains(friend.username));
        waitFor("the screen closed", share::isFinishing);
    }

    @Test
    public void sharingByQrCodeShowsTheServersCode() throws Exception {
        launchWithLamp();
        Activity settings = openSettings();
        settings.findViewById(R.id.ll_device_share).performClick();
        ShadowLooper.idleMainLooper();
        shareModeDialog(settings).findViewById(R.id.cl_scan_code_share).performClick();
        Activity code = Screens.follow(settings);
        assertEquals(DeviceShareCodeActivity.class, code.getClass());
        ImageView qr = code.findViewById(R.id.iv_device_share_code);
        // The image view holds a BitmapDrawable only once the code has been drawn from the
        // server's answer.
        waitFor("the QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Copies the bitmap into the ARGB int array that RGBLuminanceSource takes. The binarizer
        // and QRCodeReader then decode it. A bitmap with no readable code makes decode throw,
        // failing the test.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        // Only the "device##" prefix is pinned; the decoded text is the failure message.
        assertTrue(text, text.startsWith("device##"));
        assertTrue(code.findViewById(R.id.tv_tips).isShown());
    }

    @Test
    public void removingTheDeviceTakesItOffTheServerAndTheHomeTab() throws Exception {
        launchWithLamp();
        Activity settings = openSettings();
        settings.findViewById(R.id.tv_device_delete).performClick();
        ShadowLooper.idleMainLooper();
        // The confirm button of the removal dialog shown by the delete tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor("the settings closed", settings::isFinishing);
        // By the time the settings screen closes, the stub must hold the lamp in no room.
        assertEquals(null, roomOf(device.id));
        backToHome(settings);
        waitFor("the tile gone", () -> find(main, lamp) == null);
    }

    @Test
    public void firmwareUpgradeRunsToTheNewVersion() throws Exception {
        launchWithLamp();
        // Offered before the settings screen opens, so it is in place when the screen loads the
        // device's firmware details.
        server.deviceSettings.offered.put("pk-lamp", "1.2.0");
        Activity settings = openSettings();
        waitFor("the new-version mark", () -> settings.findViewById(R.id.mark_new_version).isShown());
        Activity upgrade = click(settings, R.id.ll_firmware_upgrade);
        assertEquals(DeviceFirmwareUpgradeActivity.class, upgrade.getClass());
        TextView offered = upgrade.findViewById(R.id.tv_server_version);
        waitFor("the offered version", () -> offered.isShown() && offered.getText().toString().contains("1.2.0"));

        upgrade.findViewById(R.id.tv_opreate).performClick();
        CircleProgressBar ring = upgrade.findViewById(R.id.progress_bar);
        // Progress must be seen strictly between 0 and 100, that is mid-run, not only at its start
        // or end.
        waitFor("progress shown", () -> ring.isShown() && ring.getProgress() > 0 && ring.getProgress() < 100);
        waitFor("the device runs 1.2.0", () -> "1.2.0".equals(server.deviceSettings.extra(device.id).firmware));
        waitFor("the new version shown", () -> ((TextView) upgrade.findViewById(R.id.tv_version)).getText().toString().contains("1.2.0")
                && !upgrade.findViewById(R.id.tv_opreate).isShown());
        // Closing the upgrade screen resumes the settings screen. It must then show V1.2.0 and
        // drop the new-version mark.
        backToHome(upgrade);
        waitFor("the settings show it", () -> "V1.2.0".contentEquals(((TextView) settings.findViewById(R.id.tv_firmware_version)).getText())
                && !settings.findViewById(R.id.mark_new_version).isShown());
    }

    @Test
    public void aFailedUpgradeKeepsTheOldVersionAndOffersItAgain() throws Exception {
        launchWithLamp();
        server.deviceSettings.offered.put("pk-lamp", "1.2.0");
        // This local lamp is the stub's extra record for the device, not the display-name field.
        // The test reads failNext, upgrading and firmware from it.
        DeviceSettingApi.Extra lamp = server.deviceSettings.extra(device.id);
        // Makes the stub fail the next upgrade run.
        lamp.failNext = true;
        Activity upgrade = click(openSettings(), R.id.ll_firmware_upgrade);
        View button = upgrade.findViewById(R.id.tv_opreate);
        waitFor("upgrade offered", button::isShown);
        button.performClick();
        // The run counts as over once the stub has cleared failNext and set upgrading below zero.
        waitFor("the upgrade ran", () -> !lamp.failNext && lamp.upgrading < 0);
        // After the failure the upgrade button and the version row must be shown again.
        waitFor("offered again", () -> button.isShown() && upgrade.findViewById(R.id.ll_firmware_version).isShown());
        assertEquals("1.0.0", lamp.firmware);
    }

    @Test
    public void aPurifiersFilterLifeIsShownAndFollowsAStatusListingAnotherDeviceFirst() throws Exception {
        // The product key is the activity's own constant, so the settings screen treats the device
        // as one with a use-period row.
        launchWithLamp(DeviceSettingActivity.USE_PERIOD_PRODUCTKY);
        // A raw value of 7 must show as "70%", and the reported 4 later as "40%": ten times the
        // value, followed by a percent sign.
        device.properties.put("filter_life", 7);
        Activity settings = openSettings();
        TextView period = settings.findViewById(R.id.device_use_period);
        waitFor("the filter life", () -> period.isShown() && "70%".contentEquals(period.getText()));
        // the devices' status report (300009) lists another device before the purifier
        TopicChannel.getInstance().deliver(server.gson.toJson(Map.of("command", 300009, "code", 0, "data", List.of(
                Map.of("device_id", "another-device", "online_status", "1", "dp_status", Map.of("switch", "1")),
                Map.of("device_id", device.id, "online_status", "1", "dp_status", Map.of("filter_life", "4"))))));
        waitFor("the reported filter life", () -> "40%".contentEquals(period.getText()));
    }
}
