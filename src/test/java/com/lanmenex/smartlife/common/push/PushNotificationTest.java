/*
 * Checks what tapping a push notification opens. Each test signs in a fresh account on the stub
 * server, with a camera in the first room of its first house, and stores the token and user name
 * as a login would. It then starts SecondActivity with the notification's extras and follows the
 * screens that come after it. A device_id extra has to end on that camera's CameraActivity; a
 * system notice has to land on MainActivity.
 */
package com.lanmenex.smartlife.common.push;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.device.video.CameraActivity;
import com.lanmenex.smartlife.main.MainActivity;
import com.lanmenex.smartlife.main.SplashActivity;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.stub.HouseApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification: a camera alarm opens that camera over the main screen, any other the app. */
public class PushNotificationTest extends AppTest {
    private String login() {
        // The name grows with the account count, e.g. with no accounts yet it is "13610000000", so
        // every call in a run gets its own account.
        UserApi.Account a = server.users.addAccount("136" + (10000000 + server.users.accounts.size()), "abc12345");
        HouseApi.House home = server.houses.housesOf(a.username).get(0);
        String camera = "cam-" + a.username;
        server.cameras.addCamera(home.id, home.rooms.keySet().iterator().next(), camera, "Door camera");
        // The stub's token is turned into the app's ArgAuthorization by a JSON round trip through
        // the server's Gson, since the two are different types.
        ArgAuthorization auth = server.gson.fromJson(server.gson.toJson(server.users.issueToken(a)), ArgAuthorization.class);
        AppDataRepository.saveTokenInfo(auth);
        AppDataRepository.saveUserName(a.username);
        // The session manager gets the token as well as the stored repository, so requests made
        // right after launch carry it.
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        // The camera id is returned so the test can compare it with the deviceId the camera screen
        // receives.
        return camera;
    }

    private static Activity tap(Intent notice) {
        // Sends the given extras plus a fixed title and content to SecondActivity; setup drives
        // the activity through create, start and resume before following on.
        notice.setClass(RuntimeEnvironment.getApplication(), SecondActivity.class).putExtra("title", "Alarm").putExtra("content", "Motion");
        return Screens.follow(Robolectric.buildActivity(SecondActivity.class, notice).setup().get());
    }

    @Test
    public void aCameraAlarmOpensThatCamera() throws Exception {
        String camera = login();
        Activity screen = tap(new Intent().putExtra("device_id", camera));
        // Follows again every 20 ms for up to 30 seconds until a CameraActivity appears; if none
        // does, the assert below reports the class that was reached.
        for (long end = System.currentTimeMillis() + 30000; !(screen instanceof CameraActivity) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            screen = Screens.follow(screen);
        }
        assertEquals(CameraActivity.class, screen.getClass());
        // The notification's device_id extra has to come through as the camera screen's deviceId
        // extra.
        assertEquals(camera, screen.getIntent().getStringExtra("deviceId"));
    }

    @Test
    public void anyOtherNoticeStartsTheApp() {
        login();
        Activity screen = tap(new Intent().putExtra("msg_type", "system"));
        // The check is made on the first followed screen, with no polling.
        assertEquals(MainActivity.class, screen.getClass());
    }
}
