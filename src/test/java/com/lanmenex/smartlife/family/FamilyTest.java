package com.lanmenex.smartlife.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.family.main.FamilyMainFragment;
import com.lanmenex.smartlife.main.MainActivity;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.stub.DeviceApi;
import com.lanmenex.smartlife.stub.HouseApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The home tab and the house screens, from the launcher with a saved login. */
public class FamilyTest extends AppTest {
    private static int accounts;
    private UserApi.Account account;

    private UserApi.Account newAccount() {
        return account = server.users.addAccount("1390000" + (1000 + ++accounts), "abc12345");
    }

    /** The account's default house, with a lamp in its first room. */
    private HouseApi.House homeWithLamp(UserApi.Account a) {
        HouseApi.House home = server.houses.housesOf(a.username).get(0);
        int room = home.rooms.keySet().iterator().next();
        server.devices.addDevice(home.id, room, "lamp-" + a.username, "Desk lamp", "pk-lamp").properties.put("power_switch", 0.0);
        return home;
    }

    private MainActivity launchLoggedIn(UserApi.Account a) {
        account = a;
        ArgAuthorization auth = server.gson.fromJson(server.gson.toJson(server.users.issueToken(a)), ArgAuthorization.class);
        AppDataRepository.saveTokenInfo(auth);
        AppDataRepository.saveUserName(a.username);
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        Activity screen = Screens.launch();
        assertEquals(MainActivity.class, screen.getClass());
        return (MainActivity) screen;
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

    private static FamilyMainFragment home(MainActivity main) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(com.lanmenex.smartlife.main.R.id.nav_host_fragment);
        return (FamilyMainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void homeTabListsTheHousesDevices() throws Exception {
        HouseApi.House house = homeWithLamp(newAccount());
        MainActivity main = launchLoggedIn(account);
        waitFor("house name", () -> Screens.describe(main).contains("\"" + house.name + "\""));
        waitFor("device tile", () -> Screens.describe(main).contains("\"Desk lamp\""));
        System.out.println(Screens.describe(main));
    }
}
