/*
 * Walks the password-reset screen for a seeded account, stepping from account to code to new
 * password. It ends by checking that the fake server now stores the new password.
 */
package com.lanmenex.smartlife.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;

public class ForgetPasswordTest extends LoginFlowTest {
    @Test
    public void setANewPasswordWithACode() {
        server.users.addAccount("13700137001", "abc123");
        Activity login = Screens.launch();
        type(login, R.id.account_edit, "13700137001");
        Activity forget = open(login, R.id.btn_forget_password);
        waitFor(() -> shows(forget, R.id.account_edit));
        assertEquals("Forgot password", text(forget, R.id.title_tips));
        // Spaces are stripped so only the digits carried over from login must match, whatever
        // grouping the field shows.
        assertEquals("13700137001", text(forget, R.id.account_edit).replace(" ", ""));
        tap(forget, R.id.btn_next);
        waitFor(() -> shows(forget, R.id.code_edit));
        // The code is read back from the fake server, so this step relies on the server having
        // issued one after the first Next.
        type(forget, R.id.code_edit, server.users.lastCode("13700137001", 2));
        tap(forget, R.id.btn_next);
        waitFor(() -> shows(forget, R.id.password_edit));
        assertEquals("Set a new password", text(forget, R.id.password_tips));
        type(forget, R.id.password_edit, "xyz789");
        tap(forget, R.id.btn_finish);

        waitFor(forget::isFinishing);
        assertEquals("xyz789", server.users.accounts.get("13700137001").password);
    }
}
