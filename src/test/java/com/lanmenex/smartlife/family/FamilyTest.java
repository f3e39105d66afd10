/*
 * Tests the home tab and the house, room and member screens against the stub server, starting from
 * a saved login. Each test creates accounts and houses on the stub, launches MainActivity and
 * walks the screens by tapping views found by their text. It then checks both the stub's records
 * and the texts shown. Before each test, static state kept by the app is reset and a lifecycle
 * callback records every activity created; after the test those activities are finished and
 * destroyed. waitFor polls a condition while idling the main looper, and withText, allText, tap,
 * dialog and enter find and drive views and dialogs in any view tree.
 */
package com.lanmenex.smartlife.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MediatorLiveData;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.common.mvvm.model.BaseFamilyModel;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.family.main.FamilyMainFragment;
import com.lanmenex.smartlife.family.create.FamilyCreateActivity;
import com.lanmenex.smartlife.family.sw.FamilySwitchActivity;
import com.lanmenex.smartlife.family.manager.FamilyManagerActivity;
import com.lanmenex.smartlife.family.member.FamilyMemberDetailActivity;
import com.lanmenex.smartlife.family.room.detail.RoomDetailActivity;
import com.lanmenex.smartlife.family.room.manager.RoomManagerActivity;
import com.lanmenex.smartlife.family.room.setting.RoomSettingActivity;
import com.lanmenex.smartlife.family.setting.FamilySettingActivity;
import com.lanmenex.smartlife.main.MainActivity;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.stub.DeviceApi;
import com.lanmenex.smartlife.stub.HouseApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The home tab and the house screens, from the launcher with a saved login (a tall screen, so lists show whole). */
public class FamilyTest extends AppTest {
    /**
     * Static counter shared by the tests in a run. The first account is "1394000" + 1001 =
     * 13941001001.
     */
    private static int accounts;
    /**
     * The account last created or launched; tests read its user name.
     */
    private UserApi.Account account;

    /**
     * As a new process would start: no house chosen, no database and no factory left over from an
     * earlier test's screens (statics; those screens are never destroyed and would still write).
     */
    @Before
    public void freshProcess() throws Exception {
        // A 400 by 1600 dp screen, set before any activity starts, so lists lay out all their rows
        // and text lookups find them.
        org.robolectric.RuntimeEnvironment.setQualifiers("w400dp-h1600dp");
        // A fresh LiveData replaces the static one, so no value or observer from an earlier test's
        // screens is on it.
        reset(BaseFamilyModel.class, "mHouseDetail", new MediatorLiveData<>());
        // Clears the database class's static instance field.
        reset(com.lanmenex.smartlife.data.database.AppDatabase.class, "sInstance", null);
    }

    /** The screens this test opened, closed after it as the system would on leaving the app. */
    private final java.util.List<Activity> opened = new java.util.ArrayList<>();

    @Before
    public void trackScreens() {
        ((Application) ApplicationProvider.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, android.os.Bundle state) {
                        // Inserted at the front, so closeScreens handles the newest screens first
                        // and the home tab last.
                        opened.add(0, activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }

    @After
    public void closeScreens() {
        for (Activity activity : opened) {
            // Already destroyed screens are skipped. finish alone does not run onDestroy here, so
            // performDestroy is called by reflection to run it.
            if (!activity.isDestroyed()) {
                activity.finish();
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performDestroy");
            }
        }
    }

    private static void reset(Class<?> owner, String name, Object value) throws Exception {
        // getDeclaredField finds private fields too, and setAccessible lets set write them. The
        // null target works because the fields are static.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private UserApi.Account newAccount() {
        // Also stores the account in the field, so tests can use it after the call.
        return account = server.users.addAccount("1394000" + (1000 + ++accounts), "abc12345");
    }

    /** The account's default house, with a lamp in its first room. */
    private HouseApi.House homeWithLamp(UserApi.Account a) {
        HouseApi.House home = server.houses.housesOf(a.username).get(0);
        int room = home.rooms.keySet().iterator().next();
        // The lamp's power_switch starts as 0.0, a Double; theDeviceSwitchTurnsTheDeviceOn later
        // compares it with Double 1.
        server.devices.addDevice(home.id, room, "lamp-" + a.username, "Desk lamp", "pk-lamp").properties.put("power_switch", 0.0);
        return home;
    }

    private MainActivity launchLoggedIn(UserApi.Account a) {
        account = a;
        // Round-trips the stub's token through Gson into the app's ArgAuthorization. Saving it
        // with the user name and session gives the app the state a prior login leaves.
        ArgAuthorization auth = server.gson.fromJson(server.gson.toJson(server.users.issueToken(a)), ArgAuthorization.class);
        AppDataRepository.saveTokenInfo(auth);
        AppDataRepository.saveUserName(a.username);
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        Activity screen = Screens.launch();
        assertEquals(MainActivity.class, screen.getClass());
        return (MainActivity) screen;
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // With no screen given, a time-out message carries only the description.
        waitFor(null, what, condition);
    }

    /** Polls the condition (idling the main looper) for up to 5 s; on time-out shows the screen. */
    static void waitFor(Activity screen, String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30000 ms after the call. The condition is tested before the clock, so a
        // condition already true returns at once. Between tries it sleeps 20 ms and idles the main
        // looper so posted work can run.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what + (screen == null ? "" : "\n" + Screens.describe(screen)));
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static FamilyMainFragment home(MainActivity main) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(com.lanmenex.smartlife.main.R.id.nav_host_fragment);
        return (FamilyMainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The view showing the text, or null. */
    static View withText(View view, String text) {
        // Matches only a shown TextView whose whole text equals the given text. The search is
        // depth-first in child order, so the first match wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text the view (shown or not) holds. */
    static String allText(View view) {
        // Includes hidden views. Each descendant adds a line, so a group with no text still adds
        // an empty line.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append('\n').append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Taps the list row (or the view itself) showing the text. */
    static void tap(View root, String text) {
        View view = withText(root, text);
        assertTrue("no view shows " + text, view != null);
        // Climbs from the text to the first view with its own click listener, to a list row (a
        // direct child of a RecyclerView), or to the root. A row's label thus taps its row.
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            if (view.hasOnClickListeners()) {
                break;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The root view of the dialog now shown (of that type). */
    static View dialog(FragmentActivity activity, Class<?> type) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Only checks that the latest dialog is showing; the type only names it in the failure
        // message.
        assertTrue("no " + type.getSimpleName() + " shown", d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** Types the text in the edit dialog shown and confirms it. */
    static void enter(FragmentActivity activity, String text) {
        // Idles first so the dialog opened by the caller's tap is shown before it is looked up.
        ShadowLooper.idleMainLooper();
        // Types into the edit field of the latest dialog, then idles so the confirm's result runs
        // before returning.
        View d = dialog(activity, com.lanmenex.smartlife.common.widget.dialog.CommonEditDialog.class);
        ((EditText) d.findViewById(android.R.id.edit)).setText(text);
        d.findViewById(com.lanmenex.smartlife.common.R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean shows(Activity activity, String text) {
        // Looks for the text in quotes inside Screens.describe's output for the screen.
        return Screens.describe(activity).contains("\"" + text + "\"");
    }

    /** Opens the house's settings from the family manager, as the switcher's footer leads there. */
    private FamilySettingActivity openSettings(MainActivity main, String houseName) throws Exception {
        // The default house's name on the home tab marks it loaded. Tapping the name then opens
        // the switcher list, whose manage button leads to the manager.
        waitFor(main, "house loaded", () -> shows(main, "My home"));
        main.findViewById(R.id.family_name).performClick();
        ShadowLooper.idleMainLooper();
        dialog(main, com.lanmenex.smartlife.common.widget.dialog.BottomListDialog.class).findViewById(R.id.btn_family_manage).performClick();
        Activity manager = Screens.follow(main);
        assertEquals(FamilyManagerActivity.class, manager.getClass());
        waitFor("house listed", () -> shows(manager, houseName));
        // Taps the house's row in the manager, which must open FamilySettingActivity.
        tap(manager.getWindow().getDecorView(), houseName);
        Activity settings = Screens.follow(manager);
        assertEquals(FamilySettingActivity.class, settings.getClass());
        return (FamilySettingActivity) settings;
    }

    @Test
    public void homeTabListsTheHousesDevicesAndRooms() throws Exception {
        HouseApi.House house = homeWithLamp(newAccount());
        MainActivity main = launchLoggedIn(account);
        waitFor("house name", () -> shows(main, house.name));
        // "Living room" is the lamp's room, shown on its tile.
        waitFor("device tile", () -> shows(main, "Desk lamp") && shows(main, "Living room"));
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor("room rows", () -> shows(main, "Bedroom"));
    }

    @Test
    public void theDeviceSwitchTurnsTheDeviceOn() throws Exception {
        HouseApi.House house = homeWithLamp(newAccount());
        DeviceApi.Device lamp = server.devices.find(account.username, "lamp-" + account.username);
        MainActivity main = launchLoggedIn(account);
        // The stub logs each request; the device-state fetch must have been made before the tile
        // is checked.
        waitFor("device state fetched", () -> server.requests().contains("POST /message_center/api/v1/app/shadow/devices"));
        waitFor("device tile", () -> shows(main, "Desk lamp"));
        // Waits for the fetched off state, so the tap is not undone by a late fetch.
        waitFor("the fetched state on the tile", () -> !main.findViewById(R.id.btn_switch).isSelected());
        ShadowLooper.idleMainLooper();
        View switchButton = main.findViewById(R.id.btn_switch);
        assertFalse(switchButton.isSelected());
        switchButton.performClick();
        // The stub stores the new value as a Double, so it is compared with Double 1.
        waitFor("server holds the new value", () -> Double.valueOf(1).equals(lamp.properties.get("power_switch")));
        waitFor("tile shows on", () -> main.findViewById(R.id.btn_switch).isSelected());
    }

    @Test
    public void theHouseSwitcherChangesTheCurrentHouse() throws Exception {
        homeWithLamp(newAccount());
        // A second house with its own room "Loft", so switching can be told apart on the rooms
        // tab.
        HouseApi.House cabin = server.houses.addHouse(account.username, "Cabin", "Lake road 1", null);
        server.houses.addRoom(cabin, "Loft");
        MainActivity main = launchLoggedIn(account);
        waitFor(main, "house loaded", () -> shows(main, "My home"));
        main.findViewById(R.id.family_name).performClick();
        ShadowLooper.idleMainLooper();
        tap(dialog(main, com.lanmenex.smartlife.common.widget.dialog.BottomListDialog.class), "Cabin");
        // Both the shown name and the saved house id must change to the cabin.
        waitFor("current house", () -> shows(main, "Cabin") && AppDataRepository.getHouseId() == cabin.id);
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(main, "the cabin's rooms", () -> shows(main, "Loft"));
    }

    @Test
    public void aMemberMayNotAddDevices() throws Exception {
        UserApi.Account owner = newAccount();
        HouseApi.House shared = server.houses.addHouse(owner.username, "Shared flat", "", null);
        UserApi.Account member = newAccount();
        server.houses.housesOf(member.username);
        shared.members.add(member.username);
        // The saved user id and house id make the app start on the house the member joined, not
        // one the member owns.
        AppDataRepository.saveUserId(member.uid);
        AppDataRepository.saveHouseId(shared.id);
        MainActivity main = launchLoggedIn(member);
        waitFor("shared house current", () -> shows(main, "Shared flat"));
        main.findViewById(R.id.btn_add).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // The toast has a custom view, so its text is gathered with allText.
        assertTrue(toast != null && allText(toast.getView()).contains(main.getString(R.string.family_no_add_device_permission)));
    }

    @Test
    public void theWeatherCardShowsTheWeatherWhereTheDeviceIs() throws Exception {
        // A stub place near the device's location, with "21" as its temperature for the card.
        server.houses.addPlace("Hangzhou", "Xihu", 30.25, 120.13, "21", "305");
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // A last known GPS fix 0.01 degrees from the place in each direction, with the current
        // time, so the app finds it as a recent fix.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.26);
        here.setLongitude(120.14);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        newAccount();
        MainActivity main = launchLoggedIn(account);
        // The card shows city and district joined by a hyphen, and the temperature followed by ℃.
        waitFor("weather", () -> shows(main, "Hangzhou-Xihu") && shows(main, "21℃"));
    }

    @Test
    public void aRoomOpensWithItsDevices() throws Exception {
        homeWithLamp(newAccount());
        MainActivity main = launchLoggedIn(account);
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor("room rows", () -> shows(main, "1 device"));
        tap(main.getWindow().getDecorView(), "1 device"); // the living room's row (its name is on the lamp's tile too)
        Activity room = Screens.follow(main);
        assertEquals(RoomDetailActivity.class, room.getClass());
        waitFor("room devices", () -> shows(room, "Living room") && shows(room, "Desk lamp"));
    }

    @Test
    public void settingsRenameTheHouseAndAddAMember() throws Exception {
        homeWithLamp(newAccount());
        // Named "friend-" plus the count, so each run's friend differs.
        UserApi.Account friend = server.users.addAccount("friend-" + accounts, "abc12345");
        HouseApi.House house = server.houses.addHouse(account.username, "Villa", "", null);
        MainActivity main = launchLoggedIn(account);
        FamilySettingActivity settings = openSettings(main, "Villa");
        waitFor("settings loaded", () -> shows(settings, "Villa"));
        settings.findViewById(R.id.family_name).performClick();
        enter(settings, "Summer villa");
        // The stub's house object is read directly, so the rename must have reached the server.
        waitFor("server holds the name", () -> "Summer villa".equals(house.name));
        waitFor("name shown", () -> shows(settings, "Summer villa"));

        settings.findViewById(R.id.btn_add).performClick();
        ShadowLooper.idleMainLooper();
        tap(dialog(settings, com.lanmenex.smartlife.common.widget.dialog.BottomMenuDialog.class), settings.getString(R.string.family_account_add_member));
        Activity invite = Screens.follow(settings);
        ((EditText) invite.findViewById(R.id.account_input)).setText(friend.username);
        invite.findViewById(R.id.btn_invite).performClick();
        waitFor("server holds the member", () -> house.members.contains(friend.username));
    }

    @Test
    public void theOwnerRemovesAMemberFromItsDetail() throws Exception {
        UserApi.Account friend = server.users.addAccount("mate-" + accounts, "abc12345");
        // The settings member list shows the nickname, so the test finds the row by "Mate".
        friend.nickname = "Mate";
        homeWithLamp(newAccount());
        HouseApi.House house = server.houses.addHouse(account.username, "Barn", "", null);
        house.members.add(friend.username);
        MainActivity main = launchLoggedIn(account);
        FamilySettingActivity settings = openSettings(main, "Barn");
        waitFor(settings, "member listed", () -> shows(settings, "Mate"));
        tap(settings.getWindow().getDecorView(), "Mate");
        Activity member = Screens.follow(settings);
        assertEquals(FamilyMemberDetailActivity.class, member.getClass());
        waitFor("member shown", () -> shows(member, friend.username));
        member.findViewById(R.id.btn_remove).performClick();
        ShadowLooper.idleMainLooper();
        // Confirms removal in the bottom menu; the detail screen must then close.
        tap(dialog((FragmentActivity) member, com.lanmenex.smartlife.common.widget.dialog.BottomMenuDialog.class), member.getString(R.string.common_action_delete));
        waitFor("server no longer holds the member", () -> !house.members.contains(friend.username));
        waitFor("detail closed", member::isFinishing);
    }

    @Test
    public void settingsDeleteTheHouseButNotTheDefaultOne() throws Exception {
        homeWithLamp(newAccount());
        HouseApi.House house = server.houses.addHouse(account.username, "Old shed", "", null);
        MainActivity main = launchLoggedIn(account);
        FamilySettingActivity settings = openSettings(main, "Old shed");
        waitFor("settings loaded", () -> shows(settings, "Old shed"));
        settings.findViewById(R.id.family_delete).performClick();
        ShadowLooper.idleMainLooper();
        tap(dialog(settings, com.lanmenex.smartlife.common.widget.dialog.BottomMenuDialog.class), settings.getString(R.string.family_btn_delete_text));
        waitFor("server no longer holds the house", () -> !server.houses.houses.containsKey(house.id));
        waitFor("settings closed", settings::isFinishing);
        // After the delete only the default house is left for the account.
        assertEquals(1, server.houses.housesOf(account.username).size());
    }

    @Test
    public void theSwitcherCreatesAHouseWithTheTickedRooms() throws Exception {
        homeWithLamp(newAccount());
        MainActivity main = launchLoggedIn(account);
        waitFor(main, "house loaded", () -> shows(main, "My home"));
        main.findViewById(R.id.family_name).performClick();
        ShadowLooper.idleMainLooper();
        dialog(main, com.lanmenex.smartlife.common.widget.dialog.BottomListDialog.class).findViewById(R.id.btn_add).performClick();
        Activity create = Screens.follow(main);
        assertEquals(FamilyCreateActivity.class, create.getClass());
        View root = create.getWindow().getDecorView();
        ((EditText) create.findViewById(R.id.family_name_input)).setText("Beach house");
        // Kitchen is one of the rooms offered ticked for a new house.
        withText(root, "Kitchen").performClick(); // untick
        create.findViewById(R.id.btn_add_room).performClick();
        enter((FragmentActivity) create, "Boathouse");
        tap(root, create.getString(R.string.common_save));
        waitFor("created screen closed", create::isFinishing);
        // Index 1: the new house comes after the account's default one.
        HouseApi.House beach = server.houses.housesOf(account.username).get(1);
        assertEquals("Beach house", beach.name);
        // The stub's rooms in order: the ticked defaults without Kitchen, then the added
        // Boathouse, five in all.
        assertEquals("[Living room, Bedroom, Study, Dining room, Boathouse]", roomNames(beach).toString());
        main.findViewById(R.id.family_name).performClick();
        ShadowLooper.idleMainLooper();
        waitFor("the switcher lists it", () -> withText(dialog(main, com.lanmenex.smartlife.common.widget.dialog.BottomListDialog.class), "Beach house") != null);
        dialog(main, com.lanmenex.smartlife.common.widget.dialog.BottomListDialog.class).findViewById(R.id.btn_family_manage).performClick();
        Activity manager = Screens.follow(main);
        // The manager must list the new house with a count of "5 rooms".
        waitFor(manager, "the manager counts its five rooms", () -> shows(manager, "Beach house") && shows(manager, "5 rooms"));
    }

    @Test
    public void theSwitchScreenListsOwnAndJoinedHousesAndSwitchesTheHomeTab() throws Exception {
        UserApi.Account member = newAccount();
        homeWithLamp(member);
        HouseApi.House shared = server.houses.addHouse(newAccount().username, "Shared flat", "", null);
        shared.members.add(member.username);
        MainActivity main = launchLoggedIn(member);
        waitFor(main, "house loaded", () -> shows(main, "My home"));
        // Opens the switch screen straight through its ARouter path, passing the current house id
        // as "id".
        ARouter.getInstance().build("/family/switch").withInt("id", AppDataRepository.getHouseId()).navigation(main);
        Activity sw = Screens.follow(main);
        assertEquals(FamilySwitchActivity.class, sw.getClass());
        waitFor(sw, "both lists", () -> withText(sw.findViewById(R.id.family_myself_list), "My home") != null
                && withText(sw.findViewById(R.id.family_joined_list), "Shared flat") != null);
        tap(sw.findViewById(R.id.family_joined_list), "Shared flat");
        // The pick takes effect on the home tab once the switch screen closes by back.
        sw.onBackPressed();
        assertTrue(sw.isFinishing());
        waitFor(main, "home tab switched", () -> shows(main, "Shared flat") && AppDataRepository.getHouseId() == shared.id);
    }

    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        // Uses the text ShadowToast recorded for a plain toast. Otherwise it falls back to the
        // texts of the toast's custom view, or "" when there is no toast.
        return text != null && !text.isEmpty() ? text : toast == null ? "" : allText(toast.getView());
    }

    private static java.util.List<String> roomNames(HouseApi.House house) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Names in the iteration order of the stub's room map.
        house.rooms.values().forEach(r -> names.add(r.name));
        return names;
    }

    /** The family settings of the default house, then its room manager. */
    private Activity openRoomManager(MainActivity main) throws Exception {
        FamilySettingActivity settings = openSettings(main, "My home");
        // The default house's settings must show "2 rooms" before the count row is tapped to open
        // the room manager.
        waitFor(settings, "rooms counted", () -> shows(settings, "2 rooms"));
        settings.findViewById(R.id.family_room_count).performClick();
        Activity manager = Screens.follow(settings);
        assertEquals(RoomManagerActivity.class, manager.getClass());
        waitFor(manager, "rooms listed", () -> shows(manager, "Living room") && shows(manager, "Bedroom"));
        return manager;
    }

    @Test
    public void theRoomManagerAddsARoom() throws Exception {
        HouseApi.House home = homeWithLamp(newAccount());
        Activity manager = openRoomManager(launchLoggedIn(account));
        // The lamp's room shows its "1 device" count in the manager.
        assertTrue(shows(manager, "1 device"));
        manager.findViewById(R.id.btn_add_room).performClick();
        enter((FragmentActivity) manager, "Garage");
        waitFor("server holds the room", () -> roomNames(home).contains("Garage"));
        waitFor(manager, "room listed", () -> shows(manager, "Garage"));
    }

    @Test
    public void roomSettingsRenameAndDeleteTheRoom() throws Exception {
        HouseApi.House home = homeWithLamp(newAccount());
        Activity manager = openRoomManager(launchLoggedIn(account));
        tap(manager.getWindow().getDecorView(), "Bedroom");
        Activity setting = Screens.follow(manager);
        assertEquals(RoomSettingActivity.class, setting.getClass());
        waitFor(setting, "room shown", () -> shows(setting, "Bedroom"));
        setting.findViewById(R.id.room_name).performClick();
        enter((FragmentActivity) setting, "Guest room");
        waitFor("server holds the name", () -> roomNames(home).contains("Guest room"));
        // The manager, still under the settings screen, must show the new name too.
        waitFor(manager, "new name listed", () -> shows(manager, "Guest room"));

        setting.findViewById(R.id.room_delete).performClick();
        ShadowLooper.idleMainLooper();
        tap(dialog((FragmentActivity) setting, com.lanmenex.smartlife.common.widget.dialog.BottomMenuDialog.class), setting.getString(R.string.family_room_delete));
        waitFor("server no longer holds the room", () -> !roomNames(home).contains("Guest room"));
        waitFor("settings closed", setting::isFinishing);
        waitFor(manager, "room gone from the list", () -> !shows(manager, "Guest room"));
    }

    @Test
    public void aRoomWithDevicesIsNotDeleted() throws Exception {
        HouseApi.House home = homeWithLamp(newAccount());
        MainActivity main = launchLoggedIn(account);
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(main, "room rows", () -> shows(main, "1 device"));
        // The rooms tab's manage entry leads straight to the room manager.
        tap(main.getWindow().getDecorView(), main.getString(R.string.family_room_manage));
        Activity manager = Screens.follow(main);
        waitFor(manager, "rooms listed", () -> shows(manager, "Living room"));
        tap(manager.getWindow().getDecorView(), "Living room");
        Activity setting = Screens.follow(manager);
        setting.findViewById(R.id.room_delete).performClick();
        ShadowLooper.idleMainLooper();
        tap(dialog((FragmentActivity) setting, com.lanmenex.smartlife.common.widget.dialog.BottomMenuDialog.class), setting.getString(R.string.family_room_delete));
        // The refusal comes as a toast with the error_code_20505 text. The room stays on the
        // server and the setting screen stays open.
        waitFor("refusal shown", () -> toastText().contains(setting.getString(R.string.error_code_20505)));
        assertTrue(roomNames(home).contains("Living room"));
        assertFalse(setting.isFinishing());
    }
}
