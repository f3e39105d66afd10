/*
 * Drives registration end to end against the test server. Each test launches the app, opens the
 * register screen from the login screen and submits a phone number through sendCode, which all
 * three tests share. After that the tests split: a correct code and then a password, a number that
 * is already registered, or a wrong code. The server's user store supplies the code it issued and
 * shows whether an account was created.
 */
package com.lanmenex.smartlife.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends LoginFlowTest {
    /** From the start to the register screen's account page, then Next with the account. */
    private Activity[] sendCode(String account) {
        Activity login = Screens.launch();
        Activity register = open(login, R.id.btn_register);
        assertEquals(RegisterOrForgetActivity.class, register.getClass());
        // The account page appears asynchronously, so the field must be visible before typing. The
        // title check confirms the shared register/forget activity opened in register mode.
        waitFor(() -> shows(register, R.id.account_edit));
        assertEquals("Register", text(register, R.id.title_tips));
        type(register, R.id.account_edit, account);
        tap(register, R.id.btn_next);
        // Both screens are returned because the login screen later receives the register screen's
        // result.
        return new Activity[]{login, register};
    }

    @Test
    public void registerWithCodeAndPassword() {
        Activity[] screens = sendCode("13900139001");
        Activity register = screens[1];
        waitFor(() -> shows(register, R.id.code_edit));
        assertTrue(text(register, R.id.send_tips).contains("13900139001"));
        // The code typed is the one the server last issued for this number.
        type(register, R.id.code_edit, server.users.lastCode("13900139001", 1));
        tap(register, R.id.btn_next);
        waitFor(() -> shows(register, R.id.password_edit));
        type(register, R.id.password_edit, "abc123");
        tap(register, R.id.btn_finish);

        // The result is handed to the login screen only after the register screen is finishing.
        // The login field may show the number with spaces, so they are removed before comparing.
        waitFor(register::isFinishing);
        assertEquals("abc123", server.users.accounts.get("13900139001").password);
        returnResult(screens[0], register);
        assertEquals("13900139001", text(screens[0], R.id.account_edit).replace(" ", ""));
    }

    @Test
    public void anAccountAlreadyRegisteredOffersToLogIn() {
        server.users.addAccount("13900139002", "abc123");
        Activity register = sendCode("13900139002")[1];
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("This account is already registered"));
        // For an account that already exists the server holds no code, and the code page never
        // appears.
        assertNull(server.users.lastCode("13900139002", 1));
        assertFalse(shows(register, R.id.code_edit));
    }

    @Test
    public void aWrongCodeIsRefused() {
        Activity register = sendCode("13900139003")[1];
        waitFor(() -> shows(register, R.id.code_edit));
        String code = server.users.lastCode("13900139003", 1);
        // Picks a code that always differs from the issued one: if the server sent 000000 the test
        // types 111111, otherwise 000000.
        type(register, R.id.code_edit, code.equals("000000") ? "111111" : "000000");
        tap(register, R.id.btn_next);
        waitFor(() -> "Wrong verification code".equals(lastToast()));
        assertFalse(shows(register, R.id.password_edit));
        // A refused code leaves the password page hidden and creates no account.
        assertFalse(server.users.accounts.containsKey("13900139003"));
    }
}
