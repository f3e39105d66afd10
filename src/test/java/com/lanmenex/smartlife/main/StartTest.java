package com.lanmenex.smartlife.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanmenex.smartlife.login.LoginActivity;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: with no saved login the launcher leads to the login form. Run alone with
 * -Dstart.png=FILE it prints the screen reached and saves a picture of it (see README).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {
    @Test
    public void launcherWithoutSavedLoginShowsTheLoginForm() throws Exception {
        Activity screen = Screens.launch();
        String shown = Screens.describe(screen);
        System.out.println(shown);
        String png = System.getProperty("start.png");
        if (png != null) {
            Screens.savePng(screen, png);
        }
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(shown, shown.contains("#account_edit") && shown.contains("#password_edit") && shown.contains("#btn_login"));
    }
}
