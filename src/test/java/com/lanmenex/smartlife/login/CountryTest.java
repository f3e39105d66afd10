/*
 * Drives region selection from the login screen. It confirms the United States default, opens the
 * country list and clicks the China row. It then hands the list's result back to the login screen
 * and checks that the label, the live session's service location and the stored server location
 * all moved to CN.
 */
package com.lanmenex.smartlife.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.WCloudSystemSettings.ServiceLocation;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;

public class CountryTest extends LoginFlowTest {
    @Test
    public void pickingARegionSwitchesTheServer() {
        Activity login = Screens.launch();
        assertEquals("United States", text(login, R.id.tv_country_region));
        assertEquals(ServiceLocation.US, WCloudSessionManager.sharedInstance().getSystemSettings().serviceLocation);

        Activity countries = open(login, R.id.ll_country_region);
        assertEquals(CountryActivity.class, countries.getClass());
        RecyclerView list = countries.findViewById(android.R.id.list);
        View row = null;
        // Only rows the RecyclerView currently holds as children are searched, and the last row
        // whose name reads China wins. If none does, row stays null and the click below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_country_name);
            if (name.getText().toString().equals("China")) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        returnResult(login, countries);

        assertEquals("China", text(login, R.id.tv_country_region));
        assertEquals(ServiceLocation.CN, WCloudSessionManager.sharedInstance().getSystemSettings().serviceLocation);
        assertEquals(ServiceLocation.CN.getValue(), AppDataRepository.getServerLocation());
    }
}
