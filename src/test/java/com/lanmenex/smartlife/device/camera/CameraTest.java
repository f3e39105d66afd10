package com.lanmenex.smartlife.device.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenex.smartlife.common.widget.videoview.VideoView;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.video.CameraActivity;
import com.lanmenex.smartlife.main.MainActivity;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.stub.CameraApi;
import com.lanmenex.smartlife.stub.HouseApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The camera: live video, settings, function switches and alarms, from the home tab's tile. */
public class CameraTest extends AppTest {
    private static int accounts;
    private CameraApi.Camera camera;

    /** A logged-in account whose home has a camera "Front door"; the app started from its launcher. */
    private MainActivity launchWithCamera() {
        UserApi.Account a = server.users.addAccount("1370000" + (1000 + ++accounts), "abc12345");
        HouseApi.House home = server.houses.housesOf(a.username).get(0);
        camera = server.cameras.addCamera(home.id, home.rooms.keySet().iterator().next(), "cam-" + a.username, "Front door");
        ArgAuthorization auth = server.gson.fromJson(server.gson.toJson(server.users.issueToken(a)), ArgAuthorization.class);
        AppDataRepository.saveTokenInfo(auth);
        AppDataRepository.saveUserName(a.username);
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        return (MainActivity) Screens.launch();
    }

    /** Taps the camera's tile on the home tab. */
    private CameraActivity openCamera() throws InterruptedException {
        MainActivity main = launchWithCamera();
        waitFor("camera tile", () -> find(main.getWindow().getDecorView(), "Front door") != null);
        View tile = find(main.getWindow().getDecorView(), "Front door");
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Activity screen = Screens.follow(main);
        assertEquals(CameraActivity.class, screen.getClass());
        return (CameraActivity) screen;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what);
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void tileOpensLiveVideo() throws Exception {
        CameraActivity screen = openCamera();
        VideoView video = screen.findViewById(R.id.video_view);
        waitFor("playing", () -> video.getVideoPlayer().getIsPlaying());
        TextView quality = screen.findViewById(R.id.tv_quality);
        assertEquals("HD", quality.getText().toString());
        quality.performClick();
        waitFor("fluent", () -> "Fluent".contentEquals(quality.getText()));
        assertEquals("0", camera.device.properties.get("resolution"));
        System.out.println(Screens.describe(screen));
    }
}
