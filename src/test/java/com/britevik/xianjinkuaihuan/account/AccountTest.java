/*
 * Robolectric tests that drive the account screens through their views: they type into fields,
 * click buttons, answer the picture-code popup and confirm dialogs. They then check toasts, which
 * activities finish, what PrefsUtil stores and what the test server recorded. Tests that need a
 * real member take a number from newPhone() and register it with server.addMember or through the
 * app. SMS and picture codes are read back from the server, so the flows pass the server's own
 * checks. The helpers at the end bundle the sequences that several tests repeat.
 */
package com.britevik.xianjinkuaihuan.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.britevik.xianjinkuaihuan.AppTest;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.activity.Login.ForgetPasswordActivity_;
import com.britevik.xianjinkuaihuan.activity.Login.LoginActivity_;
import com.britevik.xianjinkuaihuan.activity.Login.RegisterActivity_;
import com.britevik.xianjinkuaihuan.activity.Login.ResetPasswordActivity_;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity_;
import com.britevik.xianjinkuaihuan.activity.person.ModifyPasswordActivity_;
import com.britevik.xianjinkuaihuan.activity.person.SettingActivity_;
import com.britevik.xianjinkuaihuan.activity.person.UserInfoActivity_;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up, log in, forgot and change password, log out, clear cache and my info, from the app's start. */
public class AccountTest extends AppTest {

    @Test
    public void signUpFromTheTabsLogin() {
        // The main activity is kept so that a finished sign-up can be checked through its
        // userModel as well as through prefs.
        MainActivity_ main = main();
        LoginActivity_ login = openLogin(main);
        // On the login screen, the toolbar's right button leads to registration.
        click(login, R.id.mToolbarRightIB);
        RegisterActivity_ reg = next(login, RegisterActivity_.class);
        String phone = newPhone();
        type(reg, R.id.edit_phone, phone);
        // A null error makes sendSms expect the success toast, so the server holds an SMS code for
        // this phone before the next line reads it.
        sendSms(reg, phone, null);
        type(reg, R.id.editCode, server.lastSmsCode(phone));
        type(reg, R.id.edt_pwd, "secret1");
        click(reg, R.id.register);
        // Registration completes asynchronously, and the assertions below read main.userModel, so
        // they run only after it is set.
        until(() -> main.userModel != null);
        // Both screens finishing means the flow returns to main instead of leaving the login
        // screen behind.
        assertTrue(reg.isFinishing() && login.isFinishing());
        // The stored token must be the one the server issued to this phone.
        assertEquals(server.tokenOf(phone), PrefsUtil.getString(reg, "token"));
        assertEquals(phone, PrefsUtil.getString(reg, "Phone"));
        assertEquals(phone, main.userModel.getMobile());
    }

    @Test
    public void logInStoresTheTokenOnlyWithTheRightPassword() {
        MainActivity_ main = main();
        String phone = newPhone();
        // The member exists with password right1 before the login screen opens, so only the
        // password decides the outcome.
        server.addMember(phone, "right1", "");
        LoginActivity_ login = openLogin(main);
        logIn(login, phone, "wrong1");
        untilToast("密码错误");
        // After a refusal, the button is enabled again and no token is written, so the same screen
        // accepts a second attempt.
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        assertNull(PrefsUtil.getString(login, "token"));
        logIn(login, phone, "right1");
        until(login::isFinishing);
        assertEquals(server.tokenOf(phone), PrefsUtil.getString(login, "token"));
        // Main's logged-in row is checked only after settle(), because it changes after the login
        // screen has finished.
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.line_ydl).getVisibility());
        assertEquals(phone, main.userModel.getMobile());
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        String phone = newPhone();
        server.addMember(phone, "oldpwd", "");
        // This login screen stays open through the whole flow, and the final log-ins happen on it.
        LoginActivity_ login = openLogin(main());
        click(login, R.id.forget_btn);
        ForgetPasswordActivity_ forget = next(login, ForgetPasswordActivity_.class);
        type(forget, R.id.edt_phone, phone);
        sendSms(forget, phone, null);
        type(forget, R.id.editCode, server.lastSmsCode(phone));
        // Next finishes the forgot screen and starts the reset screen, which next(forget, ...)
        // takes from what forget started.
        click(forget, R.id.next);
        until(forget::isFinishing);
        ResetPasswordActivity_ reset = next(forget, ResetPasswordActivity_.class);
        type(reset, R.id.edt_pwd, "newpwd");
        click(reset, R.id.submit);
        untilToast("密码重置成功");
        assertTrue(reset.isFinishing());
        // The old password is now refused and the new one accepted, which shows the server
        // replaced it.
        logIn(login, phone, "oldpwd");
        untilToast("密码错误");
        logIn(login, phone, "newpwd");
        until(login::isFinishing);
    }

    @Test
    public void changePasswordFromSettings() {
        String phone = newPhone();
        // settings(phone) logs this member in; the second submit below shows that the accepted old
        // password is 123456.
        SettingActivity_ set = settings(phone);
        click(set, R.id.pass_area);
        ModifyPasswordActivity_ mod = next(set, ModifyPasswordActivity_.class);
        type(mod, R.id.edt_oldPwd, "nope12");
        type(mod, R.id.edt_newPwd, "changed");
        click(mod, R.id.submit);
        // A wrong old password leaves the modify screen open for another try.
        untilToast("原密码错误");
        assertFalse(mod.isFinishing());
        type(mod, R.id.edt_oldPwd, "123456");
        click(mod, R.id.submit);
        untilToast("密码修改成功");
        assertTrue(mod.isFinishing());
        // A login screen opened directly, outside settings, confirms that the server took the new
        // password.
        LoginActivity_ login = open(LoginActivity_.class);
        logIn(login, phone, "changed");
        until(login::isFinishing);
    }

    @Test
    public void logOutShowsTheLoggedOutHome() {
        SettingActivity_ set = settings(newPhone());
        // The first opened activity is the main screen that settings() went through.
        MainActivity_ main = (MainActivity_) opened.get(0).get();
        // The logged-out row is hidden before logout, so its VISIBLE state afterwards is a real
        // change.
        assertEquals(View.GONE, main.findViewById(R.id.line_wdl).getVisibility());
        click(set, R.id.logoutButton);
        // Logout takes effect only after the confirm dialog's positive button is pressed.
        confirm();
        assertNull(PrefsUtil.getString(set, "token"));
        assertTrue(set.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.line_wdl).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.line_ydl).getVisibility());
    }

    @Test
    public void clearCacheEmptiesTheImageCaches() throws Exception {
        SettingActivity_ set = settings(newPhone());
        ImageLoader il = ImageLoader.getInstance();
        // Both caches get an entry first, and the disk file is kept so that its deletion can be
        // checked after clearing.
        il.getMemoryCache().put("k", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        il.getDiskCache().save("http://x/k", new ByteArrayInputStream(new byte[]{1}), null);
        File file = il.getDiskCache().get("http://x/k");
        assertTrue(file.exists());
        click(set, R.id.cache_area);
        confirm();
        assertEquals("清除缓存成功", toast());
        assertTrue(il.getMemoryCache().keys().isEmpty());
        assertFalse(file.exists());
    }

    @Test
    public void myInfoFromTheProfile() {
        String phone = newPhone();
        loggedIn(phone);
        MainActivity_ main = main();
        click(main, R.id.my);
        assertEquals(phone, text(main, R.id.phone_TV));
        assertEquals(String.valueOf(server.member(phone).getId()), PrefsUtil.getString(main, "UID"));
        click(main, R.id.line_jbxx);
        UserInfoActivity_ info = next(main, UserInfoActivity_.class);
        until(() -> phone.equals(text(info, R.id.tv_phone)));
        // The name is the prefix plus the phone from index 7; an 11-digit number such as
        // 13900001234 gives 用户1234.
        assertEquals("用户" + phone.substring(7), text(info, R.id.tv_name));
    }

    @Test
    public void loginChecksTheFieldsBeforeAsking() {
        LoginActivity_ login = open(LoginActivity_.class);
        // Each row is {phone, password, expected toast}. Ten digits fail, and so does 12345678901,
        // so the format check is more than a length test. The toast is read at once, without
        // until.
        String[][] cases = {{"", "x", "请输入手机号!"}, {"1234567890", "x", "请输入正确的手机号码!"},
                {"12345678901", "x", "请输入正确的手机号码!"}, {"13900000000", "", "请输入密码!"}};
        for (String[] c : cases) {
            logIn(login, c[0], c[1]);
            assertEquals(c[2], toast());
        }
        // Failed field checks leave the login button enabled.
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
    }

    @Test
    public void signUpChecksTheFieldsInOrder() {
        RegisterActivity_ reg = open(RegisterActivity_.class);
        // Each row is {phone, code, password, expected toast}. A row's only bad field is caught
        // even when earlier fields are fine. Passwords of 5 and 21 characters both fail, which
        // places the accepted range at 6 to 20.
        String[][] cases = {{"", "1", "abcdef", "电话号码不能为空!"}, {"13900000000", "", "abcdef", "验证码不能为空!"},
                {"13900000000", "1", "", "密码不能为空"}, {"13900000000", "1", "abcde", "密码长度在6-20位字符"},
                {"13900000000", "1", "abcdefghijklmnopqrstu", "密码长度在6-20位字符"}};
        for (String[] c : cases) {
            // The reset makes toast() return this row's message and not the previous row's.
            ShadowToast.reset();
            type(reg, R.id.edit_phone, c[0]);
            type(reg, R.id.editCode, c[1]);
            type(reg, R.id.edt_pwd, c[2]);
            click(reg, R.id.register);
            assertEquals(c[3], toast());
        }
        // 20 characters pass to the server, which refuses the made-up code
        type(reg, R.id.edt_pwd, "abcdefghijklmnopqrst");
        click(reg, R.id.register);
        untilToast("验证码错误");
        // A refused code keeps the registration screen open.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void theCodeButtonsCheckThePhoneAndThePictureCode() {
        RegisterActivity_ reg = open(RegisterActivity_.class);
        ForgetPasswordActivity_ forget = open(ForgetPasswordActivity_.class);
        // Both screens run the same phone checks, but their phone fields have different ids.
        for (Activity a : new Activity[]{reg, forget}) {
            ShadowToast.reset();
            int phoneId = a == reg ? R.id.edit_phone : R.id.edt_phone;
            type(a, phoneId, "");
            click(a, R.id.sendCode);
            assertEquals("请输入手机号码!", toast());
            type(a, phoneId, "1390000000");
            click(a, R.id.sendCode);
            assertEquals("请输入正确的手机号码!", toast());
        }
        String phone = newPhone();
        type(reg, R.id.edit_phone, phone);
        click(reg, R.id.sendCode);
        // The popup is taken as the application's latest popup window.
        View pop = popup().getContentView();
        pop.findViewById(R.id.tv_ok).performClick();
        // An empty picture code is refused on OK.
        assertEquals("请输入图片验证码", toast());
        until(() -> server.lastPicCode(phone) != null);
        ((EditText) pop.findViewById(R.id.ed_code)).setText("x" + server.lastPicCode(phone));
        pop.findViewById(R.id.tv_ok).performClick();
        untilToast("图片验证码错误");
        // After a wrong picture code the popup stays open, the button keeps its 发送 label and no
        // SMS code exists.
        assertTrue(popup().isShowing());
        assertEquals("发送", text(reg, R.id.sendCode));
        assertNull(server.lastSmsCode(phone));
    }

    @Test
    public void theCodeIsSentWhenThePictureCodePopupIsClosedMeanwhile() {
        // The newcomer goes to registration and the existing member to forgot-password; the next
        // test shows that each screen refuses the other kind of number.
        String newcomer = newPhone(), member = newPhone();
        server.addMember(member, "123456", "");
        RegisterActivity_ reg = open(RegisterActivity_.class);
        type(reg, R.id.edit_phone, newcomer);
        ForgetPasswordActivity_ forget = open(ForgetPasswordActivity_.class);
        type(forget, R.id.edt_phone, member);
        for (Activity a : new Activity[]{reg, forget}) {
            String phone = a == reg ? newcomer : member;
            click(a, R.id.sendCode);
            View pop = popup().getContentView();
            until(() -> server.lastPicCode(phone) != null);
            ((EditText) pop.findViewById(R.id.ed_code)).setText(server.lastPicCode(phone));
            pop.findViewById(R.id.tv_ok).performClick();
            // Cancel is pressed right after OK, before the answer arrives, yet the success toast
            // still comes and the popup ends closed.
            pop.findViewById(R.id.tv_cancel).performClick();
            untilToast("验证码发送成功，请注意查收！");
            assertFalse(popup().isShowing());
            // The reset stops the second pass's untilToast from being met by the first pass's
            // toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void aCodeIsRefusedForTheWrongKindOfNumber() {
        String member = newPhone();
        server.addMember(member, "123456", "");
        RegisterActivity_ reg = open(RegisterActivity_.class);
        type(reg, R.id.edit_phone, member);
        // Registration refuses a number that is already a member, and forgot-password refuses one
        // that is not.
        sendSms(reg, member, "该手机号已注册");
        ForgetPasswordActivity_ forget = open(ForgetPasswordActivity_.class);
        String stranger = newPhone();
        type(forget, R.id.edt_phone, stranger);
        sendSms(forget, stranger, "该手机号未注册");
        type(forget, R.id.edt_phone, member);
        // With no code typed, Next is refused locally.
        click(forget, R.id.next);
        assertEquals("请输入验证码", toast());
        type(forget, R.id.editCode, "000000");
        click(forget, R.id.next);
        untilToast("验证码错误");
        assertFalse(forget.isFinishing());
        // A wrong code starts no next screen.
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    // ---- helpers ----

    /** The "loan" tab of a logged-out user opens the login screen. */
    private LoginActivity_ openLogin(MainActivity_ main) {
        click(main, R.id.loan);
        return next(main, LoginActivity_.class);
    }

    /** A logged-in member's settings: "my" tab, "设置". */
    private SettingActivity_ settings(String phone) {
        loggedIn(phone);
        MainActivity_ main = main();
        click(main, R.id.my);
        click(main, R.id.set_Rela);
        return next(main, SettingActivity_.class);
    }

    private void logIn(LoginActivity_ login, String phone, String pwd) {
        // Toasts are cleared first so that toast() and untilToast see only this attempt's result.
        ShadowToast.reset();
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_pwd, pwd);
        click(login, R.id.login_btn);
    }

    private static PopupWindow popup() {
        // The screens keep no popup reference the test can reach, so the application's latest
        // popup window is used.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The send button's picture-code popup, answered with the code the server drew; refused with error, if given. */
    private void sendSms(Activity a, String phone, String error) {
        click(a, R.id.sendCode);
        PopupWindow pop = popup();
        // The popup must be showing before its field is filled.
        assertTrue(pop.isShowing());
        until(() -> server.lastPicCode(phone) != null);
        ((EditText) pop.getContentView().findViewById(R.id.ed_code)).setText(server.lastPicCode(phone));
        pop.getContentView().findViewById(R.id.tv_ok).performClick();
        if (error != null) {
            untilToast(error);
            // On refusal, the server has recorded no SMS code for the phone.
            assertNull(server.lastSmsCode(phone));
        } else {
            untilToast("验证码发送成功，请注意查收！");
            assertFalse(pop.isShowing());
        }
    }

    private static void confirm() {
        // The dialog is cast to the support AlertDialog; settle() then lets the button's effects
        // finish before any assertion.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
