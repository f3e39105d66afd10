package com.lanmenex.smartlife.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.common.widget.CommonListItemView;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.stub.ShareApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.user.center.UserCenterActivity;
import com.lanmenex.smartlife.user.mine.UserMineFragment;
import com.lanmenex.smartlife.user.qrcode.UserQrCodeActivity;
import com.lanmenex.smartlife.user.settings.UserSettingsActivity;
import com.lanmenex.smartlife.user.share.UserShareActivity;
import com.lanmenex.smartlife.user.share.UserShareDeviceDetailActivity;
import com.lanmenex.smartlife.user.voiceskill.ThirdPartVoiceSkillActivity;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

public class UserTest extends UserFlow {

    @Test
    public void meTabShowsTheProfileAndOpensTheUserCenter() {
        login("ann").nickname = "Ann";
        // the tab as the main screen's navigator shows it (the main screen's first tab is the family area's)
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserMineFragment()).commitNow();
        TextView nick = host.findViewById(R.id.user_nick_name);
        waitFor(() -> "Ann".contentEquals(nick.getText()));
        assertEquals("ann", ((TextView) host.findViewById(R.id.user_account_name)).getText().toString());

        host.findViewById(R.id.user_header_content).performClick();
        Activity center = Screens.follow(host);
        assertTrue(center instanceof UserCenterActivity);
        waitFor(() -> "Ann".equals(((CommonListItemView) center.findViewById(R.id.user_nick)).getDetailText()));
    }

    @Test
    public void userCenterChangesTheNicknameAndRejectsAnEmptyOne() {
        UserApi.Account a = login("bea");
        Activity center = open("/user/center");
        click(center.getWindow().getDecorView(), R.id.user_nick);
        ((EditText) dialog(center).findViewById(android.R.id.edit)).setText("");
        click(dialog(center), R.id.btn_confirm);
        assertEquals(str(R.string.common_input_20_hint), toast().trim());
        assertEquals("bea", a.nickname);

        click(center.getWindow().getDecorView(), R.id.user_nick);
        ((EditText) dialog(center).findViewById(android.R.id.edit)).setText("Bea B");
        click(dialog(center), R.id.btn_confirm);
        waitFor(() -> "Bea B".equals(((CommonListItemView) center.findViewById(R.id.user_nick)).getDetailText()));
        assertEquals("Bea B", a.nickname);
    }

    @Test
    public void userCenterUploadsAnAlbumPictureAsTheAvatar() throws Exception {
        UserApi.Account a = login("cid");
        Activity center = open("/user/center");
        click(center.getWindow().getDecorView(), R.id.user_header);
        RecyclerView menu = dialog(center).findViewById(android.R.id.list);
        menu.measure(0, 0);
        menu.layout(0, 0, 500, 500);
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(android.R.id.text1).performClick();
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File png = new File(center.getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(png);
        shadowOf(center.getContentResolver()).registerInputStream(uri, new FileInputStream(png));
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> a.icon != null);
        assertTrue(a.icon.endsWith(".jpg"));
    }

    @Test
    public void myQrCodeHoldsTheHouseInvitation() {
        login("dan").nickname = "Dan";
        Activity qr = open(ARouter.getInstance().build("/user/qrcode").withString("accountName", "dan").withString("nickName", "Dan"));
        assertTrue(qr instanceof UserQrCodeActivity);
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qt_code_img)).getDrawable()).getBitmap();
        assertEquals("WCloud_ShareHouse:dan##Dan##", QRCodeDecoder.syncDecodeQRCode(code));
    }

    @Test
    public void settingsShowTheLanguageAndLogOut() throws Exception {
        UserApi.Account a = login("eve");
        Activity settings = open("/user/settings");
        assertEquals("English", ((CommonListItemView) settings.findViewById(R.id.lang_choose)).getDetailText());

        click(settings.getWindow().getDecorView(), R.id.user_logout);
        click(dialog(settings), R.id.btn_confirm);
        waitFor(settings::isFinishing);
        assertFalse(server.tokens.containsValue(a.username));
        assertNull(AppDataRepository.getLoggedInAuthorization());
        assertNull(boundPushAccount());
        assertEquals("com.lanmenex.smartlife.login.LoginActivity", shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAccountChecksAndAsksForTheCode() {
        login("fay");
        Activity delete = open("/user/account_delete");
        click(delete.getWindow().getDecorView(), R.id.tv_delete_account);
        click(dialog(delete), R.id.btn_confirm);
        waitFor(() -> server.requests().contains("GET /api/v1/user/check"));
        // the check passed: the code screen of the login area is asked for (ARouter reports it lost until it's routed)
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String shown = toast();
        assertTrue(next != null ? next.getIntExtra("type", 0) == 3 : shown.contains("/login/register_forget"));
    }

    @Test
    public void sharesListWhatIShareAndRemoveAnAccount() {
        login("hal");
        server.users.addAccount("ivy", "abc123");
        server.users.addAccount("gus", "abc123");
        ShareApi.Shared lamp = server.shares.add(false, "gus", 7, "d7", "Lamp");
        lamp.users.add("ivy");
        lamp.users.add("hal");
        server.shares.add(false, "hal", 8, "d8", "Fan").users.add("ivy");
        HouseDetail house = new HouseDetail();
        house.setHouseId(8);
        house.setName("Home");
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).houseDao().insertHouses(Collections.singletonList(house));

        Activity shares = open("/user/share");
        RecyclerView list = shares.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Home\nFan\ngus\nLamp\n", texts(list));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = Screens.follow(shares);
        assertTrue(detail instanceof UserShareDeviceDetailActivity);
        RecyclerView users = detail.findViewById(R.id.user_share_list);
        assertEquals("ivy\n", texts(users));
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.action_iv).performClick();
        click(dialog(detail), R.id.btn_confirm);
        waitFor(detail::isFinishing);
        assertTrue(server.shares.devices.get("d8").users.isEmpty());
    }

    @Test
    public void voiceSkillsListTheServersSkills() {
        login("jon");
        server.profiles.addVoiceSkill("smartlife_cn_smartSpeaker", "Speaker A", "a.html", null);
        server.profiles.addVoiceSkill("smartlife_cn_smartSpeaker", "Speaker B", "b.html", null);
        Activity skills = open("/voiceskill/index");
        assertTrue(skills instanceof ThirdPartVoiceSkillActivity);
        RecyclerView list = skills.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }
}
