/*
 * Checks the scanner screen by passing decoded text straight to onScanQRCodeSuccess, with no
 * camera involved, and then looking at the server's records, the toast and the scanner's result.
 * Each test logs in and opens the scanner, either from the me tab or from a house's settings.
 * After handing over a code, a test waits for the scanner to finish or for the server to record a
 * request. Camera permission is granted before every test.
 */
package com.lanmenex.smartlife.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.lanmenex.smartlife.stub.HouseApi;
import com.lanmenex.smartlife.stub.ShareApi;
import com.lanmenex.smartlife.user.UserFlow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The scanner; onScanQRCodeSuccess is what the camera hands on once it decodes a code. */
public class ScanTest extends UserFlow {

    @Before
    public void grantCamera() {
        // Grants CAMERA to the application in Robolectric, so the scanner's permission check
        // passes in every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The scanner the me tab's scan button opens. */
    private static ScanMainActivity scanner() {
        // Expects the scan button to open ScanMainActivity; if another screen opens, the cast
        // throws.
        return (ScanMainActivity) tap(me(), R.id.user_iv_scan);
    }

    @Test
    public void aDeviceShareCodeAddsTheSharedDevice() {
        login("mia");
        ShareApi.Shared tv = server.shares.add(false, "ned", 3, "d3", "TV");
        ScanMainActivity scan = scanner();
        // newCode makes a code that the server maps back to this share, so the scan should add mia
        // to tv.users.
        scan.onScanQRCodeSuccess(server.shares.newCode(tv));
        waitFor(scan::isFinishing);
        assertTrue(tv.users.contains("mia"));
        assertTrue(toast().contains(scan.getString(R.string.user_scan_share_success)));
    }

    @Test
    public void anInvitationScannedInAHousesSettingsAddsTheMemberToThatHouse() {
        RuntimeEnvironment.setQualifiers("w400dp-h1600dp"); // the house's settings list shows whole
        login("kim");
        server.users.addAccount("lee", "abc123");
        HouseApi.House home = server.houses.housesOf("kim").get(0);
        HouseApi.House villa = server.houses.addHouse("kim", "Villa", "", null);
        Activity manager = tap(me(), R.id.user_family_manager);
        waitFor(() -> find(manager.getWindow().getDecorView(), "Villa") != null);
        tap(manager.getWindow().getDecorView(), "Villa");
        Activity settings = com.lanmenex.smartlife.testing.Screens.follow(manager);
        waitFor(() -> settings.findViewById(R.id.btn_add) != null);
        click(settings.getWindow().getDecorView(), R.id.btn_add);
        tap(dialog(settings), settings.getString(R.string.family_scan_add_member));
        ScanMainActivity scan = (ScanMainActivity) com.lanmenex.smartlife.testing.Screens.follow(settings);
        // The scanner was reached from Villa's settings, so the invitation should add lee to Villa
        // and not to the account's other house.
        scan.onScanQRCodeSuccess("WCloud_ShareHouse:lee##Lee##");
        waitFor(scan::isFinishing);
        assertTrue(villa.members.contains("lee"));
        assertFalse(home.members.contains("lee"));
        // The scanner hands RESULT_OK back to the settings screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
    }

    @Test
    public void unknownAndFailedCodesShowWhyAndKeepScanning() {
        login("oli");
        ScanMainActivity scan = scanner();
        scan.onScanQRCodeSuccess("hello");
        assertTrue(toast().contains(scan.getString(R.string.scan_invalidate_message)));
        // No account "nobody" exists, so the share request should fail.
        scan.onScanQRCodeSuccess("WCloud_ShareHouse:nobody##x##");
        waitFor(() -> server.requests().contains("POST /api/v1/share"));
        // Idles the main looper so the failed response's callback runs before checking that the
        // scanner stays open.
        ShadowLooper.idleMainLooper();
        assertFalse(scan.isFinishing());
    }
}
