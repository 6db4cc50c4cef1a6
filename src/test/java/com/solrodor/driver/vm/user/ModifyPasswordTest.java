/*
 * Robolectric tests of the change-password form. They cover the local checks on the new password
 * and its repeat, and the refusal of a wrong old password. They also check that a successful
 * change leaves the new password stored, so the next LoginActivity logs in by itself.
 */
package com.solrodor.driver.vm.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.CheckBox;

import com.solrodor.driver.AppTestCase;
import com.solrodor.driver.R;
import com.solrodor.driver.vm.MainActivity;
import com.solrodor.driver.vm.boot.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ModifyPasswordTest extends AppTestCase {

    /**
     * Fills all three fields on every call, so each call overwrites the previous entries before
     * tapping OK.
     */
    private static void submit(ModifyPasswordActivity screen, String old, String password, String repeat) {
        type(screen, R.id.old_password, old);
        type(screen, R.id.new_password, password);
        type(screen, R.id.confirm_password, repeat);
        click(screen, R.id.btn_ok);
    }

    @Test
    public void newPasswordIsStoredSoAutoLoginGoesOn() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((CheckBox) login.findViewById(R.id.auto_login)).setChecked(true);
        // Auto-login is ticked before logging in, so the credentials are kept for the later start.
        type(login, R.id.telephone, DRIVER);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.btn_login);
        waitForStart(login);
        ModifyPasswordActivity screen = start(ModifyPasswordActivity.class, new Intent());
        submit(screen, PASSWORD, "abc789", "abc789");
        waitUntil(screen::isFinishing);
        // The next start of the app logs in by itself with the stored password.
        LoginActivity again = start(LoginActivity.class, new Intent());
        assertEquals(MainActivity.class.getName(), waitForStart(again).getComponent().getClassName());
    }

    @Test
    public void passwordsAreCheckedAndAWrongOldOneIsRefused() {
        login(DRIVER);
        ModifyPasswordActivity screen = start(ModifyPasswordActivity.class, new Intent());
        // The first three checks toast at once and are read with getTextOfLatestToast; only the
        // wrong old password needs waitForToast.
        submit(screen, PASSWORD, "", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit(screen, PASSWORD, "abc789", "");
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        submit(screen, PASSWORD, "abc789", "abc788");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        submit(screen, "654321", "abc789", "abc789");
        waitForToast("原密码错误");
        // A refused change keeps the form open.
        assertFalse(screen.isFinishing());
    }
}
