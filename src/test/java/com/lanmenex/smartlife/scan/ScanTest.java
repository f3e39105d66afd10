package com.lanmenex.smartlife.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.stub.ShareApi;
import com.lanmenex.smartlife.testing.Screens;
import com.lanmenex.smartlife.user.UserFlow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


public class ScanTest extends UserFlow {

    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The scanner as a house's settings screen opens it. */
    private static ScanMainActivity scanner(int houseId) {
        ARouter.getInstance().build("/scan/index").withInt("houseId", houseId).navigation();
        ShadowLooper.idleMainLooper();
        return (ScanMainActivity) Screens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anInvitationCodeAddsTheMemberToTheScreensHouse() {
        login("kim");
        server.users.addAccount("lee", "abc123");
        ScanMainActivity scan = scanner(12);
        // what the camera decodes from the invitation (Robolectric's MediaStore gives album pictures no pixels)
        scan.onScanQRCodeSuccess("WCloud_ShareHouse:lee##Lee##");
        waitFor(scan::isFinishing);
        assertTrue(server.shares.houseMembers.get(12).contains("lee"));
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
    }

    @Test
    public void aDeviceShareCodeAddsTheSharedDevice() {
        login("mia");
        ShareApi.Shared tv = server.shares.add(false, "ned", 3, "d3", "TV");
        ScanMainActivity scan = scanner(0);
        scan.onScanQRCodeSuccess(server.shares.newCode(tv));
        waitFor(scan::isFinishing);
        assertTrue(tv.users.contains("mia"));
        assertTrue(toast().contains(scan.getString(R.string.user_scan_share_success)));
    }

    @Test
    public void unknownAndFailedCodesShowWhyAndKeepScanning() {
        login("oli");
        ScanMainActivity scan = scanner(0);
        scan.onScanQRCodeSuccess("hello");
        assertTrue(toast().contains(scan.getString(R.string.scan_invalidate_message)));
        scan.onScanQRCodeSuccess("WCloud_ShareHouse:nobody##x##");
        waitFor(() -> server.requests().contains("POST /api/v1/share"));
        ShadowLooper.idleMainLooper();
        assertFalse(scan.isFinishing());
    }
}
