package com.lanmenex.smartlife.device.group;

import static com.lanmenex.smartlife.device.timer.TimerTest.launchLoggedIn;
import static com.lanmenex.smartlife.device.timer.TimerTest.next;
import static com.lanmenex.smartlife.device.timer.TimerTest.waitFor;
import static com.lanmenex.smartlife.user.UserFlow.click;
import static com.lanmenex.smartlife.user.UserFlow.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.data.repository.group.GroupRepository;
import com.lanmenex.smartlife.data.repository.group.source.GroupDataSourceImpl;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.stub.DeviceApi;
import com.lanmenex.smartlife.stub.GroupApi;
import com.lanmenex.smartlife.stub.HouseApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Device groups: opened with the extras their callers pass (device settings, the home tab). */
public class GroupTest extends AppTest {
    private static int accounts;
    private HouseApi.House home;
    private DeviceApi.Device plug1;
    private DeviceApi.Device plug2;

    /** A new account whose home holds two plugs and a lamp; the app started on its home tab. */
    private Activity homeTab() throws Exception {
        UserApi.Account a = server.users.addAccount("1392000" + (1000 + ++accounts), "abc12345");
        home = server.houses.housesOf(a.username).get(0);
        int room = home.rooms.keySet().iterator().next();
        plug1 = server.devices.addDevice(home.id, room, "p1-" + a.username, "Plug one", "pk-plug");
        plug2 = server.devices.addDevice(home.id, room, "p2-" + a.username, "Plug two", "pk-plug");
        server.devices.addDevice(home.id, room, "l-" + a.username, "Lamp", "pk-lamp");
        Activity main = launchLoggedIn(a);
        waitFor("home tab tiles", () -> Screens.describe(main).contains("\"Plug two\"")
                && AppDataRepository.getHouseId() == home.id);
        return main;
    }

    @Test
    public void groupManagerCreatesAGroupOfOneProduct() throws Exception {
        Activity main = homeTab();
        ARouter.getInstance().build("/device/group_manager").withString("deviceId", plug1.id)
                .withString("productKey", plug1.productKey).navigation(main);
        GroupManagerActivity manager = (GroupManagerActivity) next(main, GroupManagerActivity.class);
        waitFor("no group yet", () -> Screens.describe(manager).contains(manager.getString(R.string.device_not_group)));

        manager.onRightClick(manager.getWindow().getDecorView());
        GroupActivity create = (GroupActivity) next(manager, GroupActivity.class);
        waitFor("same-product devices", () -> Screens.describe(create).contains("\"Plug two\""));
        assertFalse(Screens.describe(create).contains("\"Lamp\""));
        create.onRightClick(create.getWindow().getDecorView()); // select all
        click(create.getWindow().getDecorView(), R.id.btn_create);
        ((EditText) dialog(create).findViewById(android.R.id.edit)).setText("Plugs");
        click(dialog(create), R.id.btn_confirm);
        waitFor("group on the server", () -> server.groups.groups.size() > 0 && groupOf(plug1) != null);
        GroupApi.Group g = groupOf(plug1);
        assertEquals("Plugs", g.row.name);
        assertEquals(List.of(plug1.id, plug2.id), g.members);
        waitFor("screens closed", () -> create.isFinishing() && manager.isFinishing());
    }

    @Test
    public void groupSettingRenamesAndDissolvesTheGroup() throws Exception {
        UserApi.Account a = server.users.addAccount("1392000" + (1000 + ++accounts), "abc12345");
        home = server.houses.housesOf(a.username).get(0);
        int room = home.rooms.keySet().iterator().next();
        plug1 = server.devices.addDevice(home.id, room, "p1-" + a.username, "Plug one", "pk-plug");
        plug2 = server.devices.addDevice(home.id, room, "p2-" + a.username, "Plug two", "pk-plug");
        GroupApi.Group g = server.groups.create(home, "Plugs", List.of(plug1, plug2));
        Activity main = launchLoggedIn(a);
        waitFor("group tile", () -> Screens.describe(main).contains("\"Plugs\"")
                && AppDataRepository.getHouseId() == home.id);

        ARouter.getInstance().build("/device/group_setting").withString("deviceId", g.row.id).navigation(main);
        GroupSettingActivity setting = (GroupSettingActivity) next(main, GroupSettingActivity.class);
        String two = setting.getResources().getQuantityString(R.plurals.count_device, 2, 2);
        waitFor("name and count", () -> Screens.describe(setting).contains("\"Plugs\"") && Screens.describe(setting).contains(two));

        click(setting.getWindow().getDecorView(), R.id.device_group_name);
        ((EditText) dialog(setting).findViewById(android.R.id.edit)).setText("Sockets");
        click(dialog(setting), R.id.btn_confirm);
        waitFor("renamed on the server", () -> "Sockets".equals(g.row.name));
        waitFor("new name shown", () -> Screens.describe(setting).contains("\"Sockets\""));

        click(setting.getWindow().getDecorView(), R.id.tv_group_delete);
        RecyclerView menu = dialog(setting).findViewById(android.R.id.list);
        menu.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text1).performClick();
        waitFor("group dissolved", () -> !server.groups.groups.containsKey(g.id));
        waitFor("screen closed", setting::isFinishing);
    }

    @Test
    public void groupCommandSwitchesEveryMember() throws Exception {
        homeTab();
        GroupApi.Group g = server.groups.create(home, "Plugs", List.of(plug1, plug2));
        plug2.online = "0";
        String[] answer = new String[1];
        // as the group tile's panel sends it (GroupRepository.groupSendCommand4Json)
        new GroupRepository(new GroupDataSourceImpl(AppDatabase.getInstance(RuntimeEnvironment.getApplication())))
                .groupSendCommand4Json(g.row.id, "{\"power_switch\":1}", new WCloudHttpCallback<Object>() {
                    @Override
                    public void argHttpSuccessCallback(Object o) {
                        answer[0] = "ok";
                    }

                    @Override
                    public void argHttpFailureCallback(WCloudHTTPError e) {
                        answer[0] = e.getErrorMsg();
                    }
                });
        waitFor("answer", () -> answer[0] != null);
        assertEquals("ok", answer[0]);
        assertEquals(1.0, plug1.properties.get("power_switch"));
        assertTrue("an offline member is not reached", !plug2.properties.containsKey("power_switch"));
    }

    private GroupApi.Group groupOf(DeviceApi.Device d) {
        return server.groups.groups.values().stream().filter(g -> g.members.contains(d.id)).findFirst().orElse(null);
    }
}
