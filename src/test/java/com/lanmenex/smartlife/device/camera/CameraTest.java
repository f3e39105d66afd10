/*
 * Drives the camera screens end to end under Robolectric against the stub server from AppTest.
 * Each test adds a fresh account whose first house gets a camera, stores the token as a login
 * would and launches the app. It then taps the camera's tile and moves from screen to screen with
 * Screens.follow, checking both the UI and the stub camera's properties. Results arrive after the
 * clicks return, so checks go through waitFor, which polls and runs the main looper. freshProcess
 * clears static state before each test so nothing built by an earlier test's screens carries over.
 */
package com.lanmenex.smartlife.device.camera;

import static com.lanmenex.smartlife.testing.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenex.smartlife.common.widget.videoview.VideoView;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.setting.DeviceCameraFuncSettingActivity;
import com.lanmenex.smartlife.device.setting.DeviceCameraSettingActivity;
import com.lanmenex.smartlife.device.setting.camera.CameraCardStorageActivity;
import com.lanmenex.smartlife.device.setting.camera.CameraWarnSettingActivity;
import com.lanmenex.smartlife.device.video.CameraOfflineTipsActivity;
import com.lanmenex.smartlife.device.video.CameraPlaybackActivity;
import com.lanmenex.smartlife.device.video.CameraActivity;
import com.lanmenex.smartlife.device.video.CameraWarnActivity;
import com.lanmenex.smartlife.main.MainActivity;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.stub.CameraApi;
import com.lanmenex.smartlife.stub.HouseApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The camera: live video, settings, function switches, alarms, playback, memory card and alarm switches, from the home tab's tile. */
public class CameraTest extends AppTest {
    /**
     * Set by launchWithCamera. Tests change its reachable, online and properties values to decide
     * how the stub device answers.
     */
    private CameraApi.Camera camera;

    /** As a new process: no house chosen, no database or factory left by an earlier test's screens. */
    @org.junit.Before
    public void freshProcess() throws Exception {
        // The house LiveData on BaseFamilyModel is static, so it gets a new empty
        // MediatorLiveData; otherwise the house chosen in an earlier test would still be there.
        reset(com.lanmenex.smartlife.common.mvvm.model.BaseFamilyModel.class, "mHouseDetail", new androidx.lifecycle.MediatorLiveData<>());
        // The database and factory singletons are nulled so no instance from an earlier test, or
        // its view models, is reused.
        reset(com.lanmenex.smartlife.data.database.AppDatabase.class, "sInstance", null);
        reset(com.lanmenex.smartlife.common.mvvm.viewmodel.ViewModelFactory.class, "sInstance", null);
    }

    /**
     * Static fields are set by reflection with a null target; renaming any of the three fields
     * makes getDeclaredField throw NoSuchFieldException and fails every test at setup.
     */
    private static void reset(Class<?> owner, String name, Object value) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A logged-in account whose home has a camera; the app started from its launcher. */
    private MainActivity launchWithCamera() {
        // The user name is "137" plus a running number, e.g. "13710000003" when three accounts
        // exist, so each test gets its own account, house and camera.
        UserApi.Account a = server.users.addAccount("137" + (10000000 + server.users.accounts.size()), "abc12345");
        HouseApi.House home = server.houses.housesOf(a.username).get(0);
        // The camera goes into the first room of the account's first house, and its name "Camera "
        // plus the user name is the text openCameraTile looks for.
        camera = server.cameras.addCamera(home.id, home.rooms.keySet().iterator().next(), "cam-" + a.username, "Camera " + a.username);
        // JSON round trip from the stub's token type to the app's ArgAuthorization.
        ArgAuthorization auth = server.gson.fromJson(server.gson.toJson(server.users.issueToken(a)), ArgAuthorization.class);
        AppDataRepository.saveTokenInfo(auth);
        AppDataRepository.saveUserName(a.username);
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        // main is kept so openCameraTile can search its window after the tests have changed the
        // camera.
        return main = (MainActivity) Screens.launch();
    }

    /** Taps the camera's tile on the home tab. */
    private CameraActivity openCamera() throws InterruptedException {
        launchWithCamera();
        // Kept apart from launchWithCamera so tests that must change the camera before the tap
        // (sleeping, unreachable) can call the two steps with their change in between.
        return openCameraTile();
    }

    private MainActivity main;

    private CameraActivity openCameraTile() throws InterruptedException {
        String name = camera.device.name;
        // The tile exists only once the home tab has loaded the house's devices, so the test waits
        // for its name to appear.
        waitFor("camera tile", () -> find(main.getWindow().getDecorView(), name) != null);
        View tile = find(main.getWindow().getDecorView(), name);
        // Climbs from the name's TextView to the list's direct child, the item view that takes the
        // click.
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Activity screen = Screens.follow(main);
        assertEquals(CameraActivity.class, screen.getClass());
        return (CameraActivity) screen;
    }

    /**
     * The condition is checked before each 20 ms sleep, and each round runs the main looper so
     * posted LiveData values and UI updates land. On timeout it fails with the last 12 server
     * requests, e.g. requests 9 to 20 when there are 20, or all of them when there are fewer.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                java.util.List<String> r = server.requests();
                fail("timed out: " + what + " " + r.subList(Math.max(0, r.size() - 12), r.size()));
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void tileOpensLiveVideo() throws Exception {
        CameraActivity screen = openCamera();
        VideoView video = screen.findViewById(R.id.video_view);
        // Playback starts by itself on opening; the quality label starts as "HD".
        waitFor("playing", () -> video.getVideoPlayer().getIsPlaying());
        TextView quality = screen.findViewById(R.id.tv_quality);
        assertEquals("HD", quality.getText().toString());
        quality.performClick();
        // One tap switches the label to "Fluent", and the stub camera has to hold resolution "0".
        waitFor("fluent", () -> "Fluent".contentEquals(quality.getText()));
        assertEquals("0", camera.device.properties.get("resolution"));
    }

    @Test
    public void sleepingCameraWakesOnRetryThenPlays() throws Exception {
        launchWithCamera();
        // Marked asleep before the tile is tapped, so the live screen finds the camera sleeping
        // and does not play.
        camera.device.properties.put("device_sleep", "1");
        CameraActivity screen = openCameraTile();
        VideoView video = screen.findViewById(R.id.video_view);
        assertTrue(Screens.describe(screen).contains("\"The camera is sleeping\""));
        assertTrue(!video.getVideoPlayer().getIsPlaying());
        screen.findViewById(R.id.btn_retry).performClick();
        waitFor("playing", () -> video.getVideoPlayer().getIsPlaying());
        // Retry has to write device_sleep "0" to the camera before playback starts.
        assertEquals("0", camera.device.properties.get("device_sleep"));
    }

    @Test
    public void failedLinksShowOffline() throws Exception {
        launchWithCamera();
        // With the camera unreachable the stream cannot connect, and the live screen has to say it
        // is offline.
        camera.reachable = false;
        CameraActivity screen = openCameraTile();
        waitFor("offline", () -> Screens.describe(screen).contains("\"The camera is offline\""));
    }

    /** The camera's settings, opened from the live screen's title bar. */
    private DeviceCameraSettingActivity openSettings() throws InterruptedException {
        CameraActivity live = openCamera();
        ((com.hjq.bar.TitleBar) live.findViewById(R.id.tool_bar)).getRightView().performClick();
        // The right-hand view of the title bar opens the settings screen.
        Activity screen = Screens.follow(live);
        assertEquals(DeviceCameraSettingActivity.class, screen.getClass());
        return (DeviceCameraSettingActivity) screen;
    }

    @Test
    public void settingsSetSleepVolumeAndCloud() throws Exception {
        DeviceCameraSettingActivity screen = openSettings();
        // The stub's cloud video starts unopened; the test waits for that label so the screen has
        // loaded before any switch is used.
        waitFor("cloud status", () -> Screens.describe(screen).contains("\"Not opened\""));
        ImageView sleep = switchIn(screen.findViewById(R.id.device_sleep));
        sleep.performClick();
        waitFor("asleep", () -> "1".equals(camera.device.properties.get("device_sleep")));
        // The icon is checked after the property because it changes later, once the app has the
        // new state.
        waitFor("switch on", () -> shadowOf(sleep.getDrawable()).getCreatedFromResId() == R.mipmap.ic_common_list_item_on);

        screen.findViewById(R.id.control_camera_sound).performClick();
        // Running the looper lets the volume dialog show before the latest dialog is taken.
        ShadowLooper.idleMainLooper();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((SeekBar) dialog.findViewById(R.id.sb_sound_setting)).setProgress(80);
        dialog.findViewById(R.id.tv_action_confirm).performClick();
        // Moving the seek bar to 80 and confirming has to write "80" as the camera's volume.
        waitFor("volume", () -> "80".equals(camera.device.properties.get("basic_device_volume")));

        screen.findViewById(R.id.camera_cloud_status).performClick();
        ShadowLooper.idleMainLooper();
        // The cloud row's dialog is confirmed; the stub counts it in cloudVideo, which has to be
        // 1, and the row then reads "Opened".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor("cloud opened", () -> Screens.describe(screen).contains("\"Opened\""));
        assertEquals(1, camera.cloudVideo);
    }

    @Test
    public void soundRowOfACameraThatDoesNotAnswerKeepsTheSettingsOpen() throws Exception {
        CameraActivity live = openCamera();
        camera.device.online = "0"; // it stops answering: no volume reaches the settings
        ((com.hjq.bar.TitleBar) live.findViewById(R.id.tool_bar)).getRightView().performClick();
        Activity settings = Screens.follow(live);
        assertEquals(DeviceCameraSettingActivity.class, settings.getClass());
        settings.findViewById(R.id.control_camera_sound).performClick();
        ShadowLooper.idleMainLooper();
        // With the camera not answering, tapping the sound row must neither close the settings nor
        // hide the row.
        assertFalse(settings.isFinishing());
        assertTrue(settings.findViewById(R.id.control_camera_sound).isShown());
    }

    @Test
    public void functionSwitchesReadAndSetTheCamera() throws Exception {
        DeviceCameraSettingActivity settings = openSettings();
        settings.findViewById(R.id.device_func).performClick();
        Activity screen = Screens.follow(settings);
        assertEquals(DeviceCameraFuncSettingActivity.class, screen.getClass());
        ImageView flip = switchIn(screen.findViewById(R.id.device_flip));
        // The flip switch is read from the camera as off; one tap writes basic_flip "1" and the
        // icon then turns on.
        waitFor("flip read (off)", () -> shadowOf(flip.getDrawable()).getCreatedFromResId() == R.mipmap.ic_common_list_item_off);
        flip.performClick();
        waitFor("flipped", () -> "1".equals(camera.device.properties.get("basic_flip")));
        waitFor("flip on", () -> shadowOf(flip.getDrawable()).getCreatedFromResId() == R.mipmap.ic_common_list_item_on);
        ImageView light = switchIn(screen.findViewById(R.id.device_light));
        light.performClick();
        // The indicator light is taken to be on, so one tap writes basic_indicator "0".
        waitFor("light off", () -> "0".equals(camera.device.properties.get("basic_indicator")));
    }

    @Test
    public void alarmsListedByDay() throws Exception {
        CameraActivity live = openCamera();
        long now = System.currentTimeMillis() / 1000;
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        // Midnight today in seconds; the alarms are placed relative to it.
        long today = midnight.getTimeInMillis() / 1000;
        // Two alarms today, crying at 00:01 for 30 s and movement at 00:02 for 5 s, plus one sound
        // alarm yesterday at 23:00.
        server.cameras.addEvent(camera.device.id, "cry_detect", today + 60, today + 90);
        server.cameras.addEvent(camera.device.id, "movement_detect", today + 120, today + 125);
        server.cameras.addEvent(camera.device.id, "voice_detect", today - 3600, today - 3500);
        live.findViewById(R.id.rl_warn).performClick();
        Activity screen = Screens.follow(live);
        assertEquals(CameraWarnActivity.class, screen.getClass());
        // Today's list comes out newest first, movement before crying, and the 5 s movement shows
        // as "00:05".
        waitFor("today's alarms", () -> rows(screen).equals("[Movement, Crying]"));
        assertTrue(Screens.describe(screen).contains("\"00:05\""));
        ViewGroup days = screen.findViewById(R.id.ll_warn_days);
        // The day strip's second child switches the list to yesterday, which holds only the sound
        // alarm.
        days.getChildAt(1).performClick();
        waitFor("yesterday's alarm", () -> rows(screen).equals("[Sound]"));
        RecyclerView list = screen.findViewById(R.id.rv_warn_list);
        // Tapping an alarm has to start its clip in the screen's video view.
        list.getChildAt(0).performClick();
        VideoView video = screen.findViewById(R.id.video_view);
        assertTrue(video.getVideoPlayer().getIsPlaying());
        assertTrue(now > today);
    }

    @Test
    public void offlineCameraRetryOpensTips() throws Exception {
        launchWithCamera();
        camera.reachable = false;
        CameraActivity live = openCameraTile();
        waitFor("offline", () -> Screens.describe(live).contains("\"The camera is offline\""));
        live.findViewById(R.id.btn_retry).performClick();
        Activity screen = Screens.follow(live);
        assertEquals(CameraOfflineTipsActivity.class, screen.getClass());
        assertTrue(Screens.describe(screen).contains("reset the camera and add it again"));
    }

    @Test
    public void playbackListsTheDaysRecordingsAndPlaysOne() throws Exception {
        CameraActivity live = openCamera();
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        long today = midnight.getTimeInMillis() / 1000;
        // One recording today, 30 s long (shown "00:30"), and one yesterday at 23:50, 100 s long
        // (shown "01:40").
        server.cameras.addEvent(camera.device.id, "voice_detect", today + 60, today + 90);
        server.cameras.addEvent(camera.device.id, "movement_detect", today - 600, today - 500);
        live.findViewById(R.id.rl_playback).performClick();
        Activity screen = Screens.follow(live);
        assertEquals(CameraPlaybackActivity.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.rv_play_back_list);
        // Only today's recording is in the list, so the list has exactly one child.
        waitFor("today's recording", () -> list.getChildCount() == 1 && Screens.describe(screen).contains("\"00:30\""));
        list.getChildAt(0).performClick();
        assertTrue(((VideoView) screen.findViewById(R.id.video_view)).getVideoPlayer().getIsPlaying());
        ((ViewGroup) screen.findViewById(R.id.ll_play_back_days)).getChildAt(1).performClick();
        waitFor("yesterday's recording", () -> Screens.describe(screen).contains("\"01:40\""));
    }

    @Test
    public void memoryCardShownAndFormatted() throws Exception {
        DeviceCameraSettingActivity settings = openSettings();
        // The settings screen shows the card's size as "30G" and the card screen shows "28G", both
        // from the stub's card values.
        waitFor("card size", () -> Screens.describe(settings).contains("\"30G\""));
        settings.findViewById(R.id.camera_card_storage).performClick();
        Activity screen = Screens.follow(settings);
        assertEquals(CameraCardStorageActivity.class, screen.getClass());
        assertTrue(Screens.describe(screen), Screens.describe(screen).contains("\"28G\""));
        screen.findViewById(R.id.tv_card_format).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Confirming the format dialog has to write "30720;0" to sd_storage, after which the
        // free-space row reads "30G".
        waitFor("formatted", () -> "30720;0".equals(camera.device.properties.get("sd_storage")));
        waitFor("all free", () -> "30G".contentEquals(((com.lanmenex.smartlife.common.widget.CommonListItemView) screen.findViewById(R.id.card_free)).getDetailText()));
    }

    @Test
    public void alarmSwitchesReadAndSet() throws Exception {
        DeviceCameraSettingActivity settings = openSettings();
        // Crying detection is set off before the alarm settings open, so the two switches read
        // differently.
        camera.device.properties.put("cry_detect", "0");
        settings.findViewById(R.id.camera_warn_setting).performClick();
        Activity screen = Screens.follow(settings);
        assertEquals(CameraWarnSettingActivity.class, screen.getClass());
        ImageView voice = switchIn(screen.findViewById(R.id.warn_voice));
        ImageView cry = switchIn(screen.findViewById(R.id.warn_cry));
        waitFor("sound alarm read (on)", () -> shadowOf(voice.getDrawable()).getCreatedFromResId() == R.mipmap.ic_common_list_item_on);
        // Once the sound switch has been read, the crying switch is checked right away.
        assertEquals(R.mipmap.ic_common_list_item_off, shadowOf(cry.getDrawable()).getCreatedFromResId());
        voice.performClick();
        waitFor("sound alarm off", () -> "0".equals(camera.device.properties.get("voice_detect")));
        // One tap on the sound switch writes voice_detect "0", and the icon then turns off.
        waitFor("switch off", () -> shadowOf(voice.getDrawable()).getCreatedFromResId() == R.mipmap.ic_common_list_item_off);
    }

    /** The kinds of the alarms listed. */
    @SuppressWarnings("unchecked")
    private static String rows(Activity screen) {
        // The adapter is cast unchecked to a BaseQuickAdapter of CameraWarnDetail; the result
        // lists each entry's type in adapter order, e.g. "[Movement, Crying]".
        RecyclerView list = screen.findViewById(R.id.rv_warn_list);
        java.util.List<String> kinds = new java.util.ArrayList<>();
        for (com.lanmenex.smartlife.common.entity.CameraWarnDetail d
                : ((com.chad.library.adapter.base.BaseQuickAdapter<com.lanmenex.smartlife.common.entity.CameraWarnDetail, ?>) list.getAdapter()).getData()) {
            kinds.add(d.getType());
        }
        return kinds.toString();
    }

    /** The switch image a settings row holds. */
    private static ImageView switchIn(View row) {
        // Depth-first search for the first clickable ImageView that has a drawable; it returns
        // null when the row holds none.
        if (row instanceof ImageView && ((ImageView) row).getDrawable() != null && row.isClickable()) {
            return (ImageView) row;
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                ImageView found = switchIn(((ViewGroup) row).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
