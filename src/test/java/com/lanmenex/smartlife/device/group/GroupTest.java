/*
 * Drives device-group features end to end through the app's screens, against the server held by
 * the base test class. Each test first seeds a new account whose home holds two plugs of one
 * product and a lamp of another, then launches the app logged in. It then walks the screens with
 * long-presses, clicks and dialog confirms. Assertions read the server's group records through
 * groupOf, and several waits depend on the server's push to update the home tab. homeTab sets the
 * fields the tests read later, so it must run first in each test.
 */
package com.lanmenex.smartlife.device.group;

import static com.lanmenex.smartlife.device.timer.TimerTest.launchLoggedIn;
import static com.lanmenex.smartlife.device.timer.TimerTest.next;
import static com.lanmenex.smartlife.device.timer.TimerTest.openPanel;
import static com.lanmenex.smartlife.device.timer.TimerTest.panel;
import static com.lanmenex.smartlife.device.timer.TimerTest.tile;
import static com.lanmenex.smartlife.testing.Screens.waitFor;
import static com.lanmenex.smartlife.user.UserFlow.click;
import static com.lanmenex.smartlife.user.UserFlow.dialog;
import static com.lanmenex.smartlife.user.UserFlow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactInstanceManager.JsPromise;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.setting.DeviceSettingActivity;
import com.lanmenex.smartlife.device.setting.DeviceShareByAccountAcitvity;
import com.lanmenex.smartlife.stub.DeviceApi;
import com.lanmenex.smartlife.stub.GroupApi;
import com.lanmenex.smartlife.stub.HouseApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;

import java.util.List;

/**
 * Device groups, from the app's start: a plug's tile long-pressed -> device settings -> group row ->
 * group manager -> new group; the group's tile long-pressed -> group settings; its tile tapped -> panel.
 */
public class GroupTest extends AppTest {
    /**
     * Counter shared by all tests of the class, so every seeded account gets a distinct username;
     * it is static because JUnit creates a new instance for each test.
     */
    private static int accounts;
    /**
     * Set by homeTab for the running test; the tests and groupOf read them after it returns.
     */
    private UserApi.Account account;
    private HouseApi.House home;
    private DeviceApi.Device plug1;
    private DeviceApi.Device plug2;

    /** A new account whose home holds two plugs (which can be grouped) and a lamp; optionally a group. */
    private Activity homeTab(boolean grouped) throws Exception {
        // Builds a new username from the counter: the first call yields the suffix 1001 and the
        // next 1002, so accounts in one run do not collide.
        account = server.users.addAccount("1392000" + (1000 + ++accounts), "abc12345");
        // The account's first house is where the devices go and the house the home tab must end up
        // showing.
        home = server.houses.housesOf(account.username).get(0);
        // The first key of the house's room map is used for all three devices.
        int room = home.rooms.keySet().iterator().next();
        // Both plugs share the product key pk-plug, and the lamp has a different key; the first
        // test asserts that the lamp is not offered for grouping.
        plug1 = server.devices.addDevice(home.id, room, "p1-" + account.username, "Plug one", "pk-plug");
        plug2 = server.devices.addDevice(home.id, room, "p2-" + account.username, "Plug two", "pk-plug");
        server.devices.addDevice(home.id, room, "l-" + account.username, "Lamp", "pk-lamp");
        // groupMark is set on plug1 only, and the tests reach the group row from Plug one's
        // settings.
        server.deviceSettings.extra(plug1.id).groupMark = 1;
        if (grouped) {
            // Creates the group on the server before launch, so the first load of the home tab
            // already includes a Plugs tile.
            server.groups.create(home, "Plugs", List.of(plug1, plug2));
        }
        Activity main = launchLoggedIn(account);
        // Waits for the tile the setup implies (Plugs when grouped, otherwise Plug two) and for
        // the app's current house to be this account's home.
        waitFor("home tab tiles", () -> tile(main, grouped ? "Plugs" : "Plug two") != null
                && AppDataRepository.getHouseId() == home.id);
        return main;
    }

    /** The group's tile long-pressed: its settings, once they show the group. */
    private GroupSettingActivity groupSetting(Activity main) throws Exception {
        // Long-pressing the group tile opens its settings, and next waits for that screen to start
        // from main.
        tile(main, "Plugs").performLongClick();
        GroupSettingActivity setting = (GroupSettingActivity) next(main, GroupSettingActivity.class);
        // Both the quoted name and the quoted count must appear, so the settings have loaded the
        // group with its two members before a test acts.
        waitFor("name and count", () -> Screens.describe(setting).contains("\"Plugs\"") && Screens.describe(setting).contains("\"2 devices\""));
        return setting;
    }

    /**
     * Starts with no group and goes from Plug one's settings to the group manager, where it
     * creates a group of both plugs named Plugs. It then checks the server record, that the three
     * screens close, and that the home tab gets the new tile.
     */
    @Test
    public void groupMadeFromDeviceSettingsShowsOnTheHomeTab() throws Exception {
        Activity main = homeTab(false);
        tile(main, "Plug one").performLongClick();
        Activity settings = next(main, DeviceSettingActivity.class);
        waitFor("the group row", () -> settings.findViewById(R.id.ll_device_group).isShown());
        click(settings.getWindow().getDecorView(), R.id.ll_device_group);
        GroupManagerActivity manager = (GroupManagerActivity) next(settings, GroupManagerActivity.class);
        // An empty manager shows the not-grouped string, which confirms that the plug starts with
        // no group.
        waitFor("no group yet", () -> Screens.describe(manager).contains(manager.getString(R.string.device_not_group)));

        // The manager's right-hand title action opens the group creation screen.
        manager.onRightClick(manager.getWindow().getDecorView());
        GroupActivity create = (GroupActivity) next(manager, GroupActivity.class);
        waitFor("same-product devices", () -> Screens.describe(create).contains("\"Plug two\""));
        // The lamp has a different product key, and it must not be listed.
        assertFalse(Screens.describe(create).contains("\"Lamp\""));
        create.onRightClick(create.getWindow().getDecorView()); // select all
        click(create.getWindow().getDecorView(), R.id.btn_create);
        ((EditText) dialog(create).findViewById(android.R.id.edit)).setText("Plugs");
        // Confirming the name dialog sends the create request; the next wait polls the server
        // until some group contains plug1.
        click(dialog(create), R.id.btn_confirm);
        waitFor("group on the server", () -> groupOf(plug1) != null);
        GroupApi.Group g = groupOf(plug1);
        assertEquals("Plugs", g.row.name);
        // Members are compared as an ordered list, so the server must hold plug1 followed by
        // plug2.
        assertEquals(List.of(plug1.id, plug2.id), g.members);
        // Creating the group finishes the creation screen and both screens beneath it.
        waitFor("screens closed", () -> create.isFinishing() && manager.isFinishing() && settings.isFinishing());

        waitFor("the group's tile (the server's push)", () -> tile(main, "Plugs") != null);
    }

    /**
     * With a group already present, checks that an empty name is refused with the name-hint toast
     * and that no second group is made. It then leaves the group from the manager.
     */
    @Test
    public void groupNeedsANameAndTheManagerListsAndLeavesGroups() throws Exception {
        Activity main = homeTab(true);
        tile(main, "Plug one").performLongClick();
        Activity settings = next(main, DeviceSettingActivity.class);
        waitFor("the group row", () -> settings.findViewById(R.id.ll_device_group).isShown());
        click(settings.getWindow().getDecorView(), R.id.ll_device_group);
        GroupManagerActivity manager = (GroupManagerActivity) next(settings, GroupManagerActivity.class);
        waitFor("the device's group", () -> Screens.describe(manager).contains("\"Plugs\""));

        manager.onRightClick(manager.getWindow().getDecorView());
        GroupActivity create = (GroupActivity) next(manager, GroupActivity.class);
        waitFor("same-product devices", () -> Screens.describe(create).contains("\"Plug two\""));
        click(create.getWindow().getDecorView(), R.id.btn_create); // the device itself is preselected
        // Confirms the name dialog without any text typed, which must be rejected.
        click(dialog(create), R.id.btn_confirm);
        // The toast text is trimmed before it is compared with the name-input hint string.
        assertEquals(create.getString(R.string.family_name_input_hint), toast().trim());
        // Counts only the groups of this home, so groups from other tests do not count; a count of
        // one means nothing was created.
        assertEquals(1, server.groups.groups.values().stream().filter(g -> g.house == home).count());
        // Closes the creation screen by hand so the manager is in front again for the exit steps.
        create.finish();

        // Held before leaving, because groupOf(plug1) returns null once plug1 is no longer a
        // member.
        GroupApi.Group g = groupOf(plug1);
        click(manager.getWindow().getDecorView(), R.id.btn_exit);
        click(dialog(manager), R.id.btn_confirm);
        // Polls the held record's member list, so the wait ends only if the server removes plug1
        // from this same record.
        waitFor("left the group", () -> !g.members.contains(plug1.id));
        waitFor("empty list", () -> Screens.describe(manager).contains(manager.getString(R.string.device_not_group)));
    }

    /**
     * Renames the group through the name dialog, then dissolves it through the delete menu,
     * checking the server, the settings screen and the home tab after each step.
     */
    @Test
    public void groupSettingRenamesAndDissolvesTheGroup() throws Exception {
        Activity main = homeTab(true);
        GroupSettingActivity setting = groupSetting(main);
        // Taken before the rename and the delete so the record's id and row stay reachable after
        // the group leaves the server's map.
        GroupApi.Group g = groupOf(plug1);

        click(setting.getWindow().getDecorView(), R.id.device_group_name);
        ((EditText) dialog(setting).findViewById(android.R.id.edit)).setText("Sockets");
        click(dialog(setting), R.id.btn_confirm);
        waitFor("renamed on the server", () -> "Sockets".equals(g.row.name));
        waitFor("new name shown", () -> Screens.describe(setting).contains("\"Sockets\""));

        click(setting.getWindow().getDecorView(), R.id.tv_group_delete);
        RecyclerView menu = dialog(setting).findViewById(android.R.id.list);
        // Taps the first entry in the delete menu's list; the following wait requires the group to
        // be gone from the server.
        menu.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text1).performClick();
        waitFor("group dissolved", () -> !server.groups.groups.containsKey(g.id));
        waitFor("screen closed", setting::isFinishing);
        // Once the group is dissolved, its tile (now named Sockets) goes away and the members show
        // as separate tiles again, checked here through Plug two.
        waitFor("tile gone (the server's push)", () -> tile(main, "Sockets") == null && tile(main, "Plug two") != null);
    }

    /**
     * Removes Plug two through the member editor, then checks the server's member list and the
     * singular count on the settings screen.
     */
    @Test
    public void groupSettingChangesTheMembers() throws Exception {
        GroupSettingActivity setting = groupSetting(homeTab(true));
        GroupApi.Group g = groupOf(plug1);
        click(setting.getWindow().getDecorView(), R.id.device_group_device);
        GroupActivity edit = (GroupActivity) next(setting, GroupActivity.class);
        waitFor("members", () -> Screens.describe(edit).contains("\"Plug two\""));
        RecyclerView list = edit.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // Plug two off
        click(edit.getWindow().getDecorView(), R.id.btn_create);
        // Equality with a one-element list means that plug1 stays and plug2 is gone.
        waitFor("members on the server", () -> g.members.equals(List.of(plug1.id)));
        waitFor("editor closed", edit::isFinishing);
        // With one member the count label uses the singular form.
        waitFor("the count", () -> Screens.describe(setting).contains("\"1 device\""));
    }

    /**
     * Shares the group with a second account through the account-share screen and checks the
     * server's share record for the group.
     */
    @Test
    public void groupIsSharedByAccount() throws Exception {
        // A different prefix with the same counter keeps the friend's username apart from the
        // owner's.
        UserApi.Account friend = server.users.addAccount("1392999" + (1000 + ++accounts), "abc12345");
        GroupSettingActivity setting = groupSetting(homeTab(true));
        GroupApi.Group g = groupOf(plug1);
        click(setting.getWindow().getDecorView(), R.id.device_share_group);
        // The share-mode chooser is a dialog fragment found by its tag, and its dialog holds the
        // account-share option.
        Dialog mode = ((DialogFragment) ((FragmentActivity) setting).getSupportFragmentManager()
                .findFragmentByTag("deviceShareMode")).getDialog();
        mode.findViewById(R.id.cl_account_share).performClick();
        DeviceShareByAccountAcitvity share = (DeviceShareByAccountAcitvity) next(setting, DeviceShareByAccountAcitvity.class);
        ((EditText) share.findViewById(R.id.et_account)).setText(friend.username);
        // The title's right action submits the typed username; null is passed as the clicked view.
        share.onRightClick(null);
        // Shares are keyed by the group's row id, and the friend's username must be in that
        // record's user list.
        waitFor("the share on the server", () -> server.shares.groups.get(g.row.id).users.contains(friend.username));
    }

    /**
     * Sends one switch command to the group from its panel and checks that only online members
     * received the property.
     */
    @Test
    public void groupPanelSwitchesEveryOnlineMember() throws Exception {
        Activity main = homeTab(true);
        GroupApi.Group g = groupOf(plug1);
        // Marks plug2 offline on the server after the group exists.
        plug2.online = "0";
        // A third plug is added and appended straight to the server's member list, so the group
        // has two online members and one offline.
        DeviceApi.Device plug3 = server.devices.addDevice(home.id, home.rooms.keySet().iterator().next(), "p3-" + account.username, "Plug three", "pk-plug");
        g.members.add(plug3.id);
        Activity panel = openPanel(main, "Plugs", "pk-plug");
        // Calls the panel's native bridge with the group's row id as the target and a JSON body
        // setting power_switch to 1.
        JsPromise sent = panel(panel).callNativeMethod("DeviceBridgeModule", "controlDevice", g.row.id, "{\"power_switch\":1}");
        // The promise settles asynchronously, so the test polls it before reading its value.
        waitFor("the answer", sent::isSettled);
        // The settled value as text must contain 200; it doubles as the failure message, so an
        // unexpected answer is shown.
        assertTrue(String.valueOf(sent.getValue()), String.valueOf(sent.getValue()).contains("200"));
        // The stored property is compared with 1.0, a double, not the int 1 written in the JSON.
        assertEquals(1.0, plug1.properties.get("power_switch"));
        assertEquals(1.0, plug3.properties.get("power_switch"));
        assertFalse("an offline member is not reached", plug2.properties.containsKey("power_switch"));
    }

    /**
     * Returns the first server group whose members include the device, or null; tests poll it to
     * see a group appear.
     */
    private GroupApi.Group groupOf(DeviceApi.Device d) {
        return server.groups.groups.values().stream().filter(g -> g.members.contains(d.id)).findFirst().orElse(null);
    }
}
