/*
 * Drives MainActivity_ itself: tab-to-page switching, tabs gated by login and member rights,
 * member info reloaded on events, the two-press exit, and the version check. The version tests
 * edit the server seed's "version" object and then start a new activity, which reads it during
 * start-up. The version field clones that object when each test instance is built, and
 * restoreVersion puts it back after every test, so later tests see the original seed.
 */
package com.britevik.xianjinkuaihuan.mainscreen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.activity.Login.LoginActivity_;
import com.britevik.xianjinkuaihuan.activity.certification.NecessaryActivity_;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity_;
import com.britevik.xianjinkuaihuan.activity.person.ServiceActivity_;
import com.britevik.xianjinkuaihuan.event.CertificationEvent;
import com.britevik.xianjinkuaihuan.event.UserEvent;
import com.britevik.xianjinkuaihuan.utils.NoScrollViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity: the tabs, the back press, the member info it loads and the version check. */
public class MainTabsTest extends MainScreenTest {

    /**
     * JUnit builds a new instance for each test method, so this clone is always taken before that
     * test edits the seed.
     */
    private final JSONObject version = (JSONObject) server.seed().getJSONObject("version").clone();

    @After
    public void restoreVersion() {
        server.seed().put("version", version);
    }

    /**
     * The current item of the NoScrollViewPager is the page index that each tab is expected to
     * select.
     */
    private static int pageOf(MainActivity_ main) {
        return ((NoScrollViewPager) main.findViewById(R.id.main_VP)).getCurrentItem();
    }

    /**
     * Clicks the view, takes the newest AlertDialog and checks its message. The dialog is returned
     * so the caller can press one of its buttons.
     */
    private static AlertDialog clickAndGetDialog(MainActivity_ main, int id, String message) {
        click(main, id);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(d).getMessage().toString());
        return d;
    }

    @Test
    public void tabsSwitchPagesAndSendTheLoggedOutToLogin() {
        MainActivity_ main = main();
        // Each pair is a tab id and its page: community 3, my 4, home 0.
        int[][] tabs = {{R.id.community, 3}, {R.id.my, 4}, {R.id.home, 0}};
        for (int[] t : tabs) {
            click(main, t[0]);
            assertEquals(t[1], pageOf(main));
        }
        // Logged out, loan and line_hqh both open login and leave the pager on page 0 with home
        // checked. line_hqh is checked through the borrowings radio button, as the ternary below
        // picks.
        for (int id : new int[]{R.id.loan, R.id.line_hqh}) {
            click(main, id);
            started(main, LoginActivity_.class);
            assertEquals(0, pageOf(main));
            assertTrue(((RadioButton) main.findViewById(R.id.home)).isChecked());
            assertFalse(((RadioButton) main.findViewById(id == R.id.loan ? R.id.loan : R.id.borrowings)).isChecked());
        }
    }

    @Test
    public void loanAndBorrowingsFollowTheMembersRightsReloadedOnCertification() {
        // This member is logged in but is neither a lender nor certified, so both gated tabs show
        // a prompt dialog.
        String phone = newPhone();
        loggedIn(phone);
        MainActivity_ main = main();
        // Pressing the positive button leads to the service screen for lending rights and, below,
        // to the certification screen for borrowing. The page stays at 0 either way.
        clickAndGetDialog(main, R.id.loan, "您的账号暂未开通出借权限，请联系客服开通,是否立即前往？")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(main, ServiceActivity_.class);
        clickAndGetDialog(main, R.id.line_hqh, "请先前往查信用模块完成必备的信息认证,是否立即前往？")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(main, NecessaryActivity_.class);
        assertEquals(0, pageOf(main));

        // The server grants both rights, and reloadEvent makes the activity fetch the member
        // again. After settle, loan opens page 1 and line_hqh opens page 2.
        server.setLender(phone, true);
        server.certify(phone);
        EventBus.getDefault().post(new CertificationEvent.reloadEvent());
        settle();
        click(main, R.id.loan);
        assertEquals(1, pageOf(main));
        click(main, R.id.line_hqh);
        assertEquals(2, pageOf(main));
    }

    @Test
    public void memberInfoLoadsAfterLoginAndRegister() {
        MainActivity_ main = main();
        // Before any login no member model has been loaded.
        assertNull(main.userModel);
        String first = newPhone(), second = newPhone();
        loggedIn(first);
        EventBus.getDefault().post(new UserEvent.loginEvent());
        // The member arrives some time after the event, so the test waits on the condition instead
        // of asserting at once.
        until(() -> main.userModel != null);
        assertEquals(first, main.userModel.getMobile());
        loggedIn(second);
        EventBus.getDefault().post(new UserEvent.registerEvent());
        // A register event reloads the model as well, replacing the first member's mobile with the
        // second's.
        until(() -> second.equals(main.userModel.getMobile()));
    }

    @Test
    public void backPressToastsThenExitsWithinTwoSeconds() throws InterruptedException {
        MainActivity_ main = main();
        SecurityManager old = System.getSecurityManager();
        // With this manager System.exit throws a SecurityException carrying its status instead of
        // ending the JVM. The empty checkPermission overrides allow every other operation.
        System.setSecurityManager(new SecurityManager() { // System.exit throws instead of ending the JVM
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            @Override public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The first press only shows the toast. The 2.1 second sleep is past the two-second
            // window, so the second press starts a new window without finishing, and the third
            // press calls exit(0).
            main.onBackPressed();
            assertEquals("再按一次就退出了哦", toast());
            Thread.sleep(2100);
            main.onBackPressed();
            assertFalse(main.isFinishing());
            main.onBackPressed();
            // This is reached only if the third press did not call System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // Finishing is set once exit has been attempted, so the activity is finished before
        // System.exit runs.
        assertTrue(main.isFinishing());
    }

    /**
     * Edits the seeded version, then starts a new activity whose start-up check reads it.
     */
    private MainActivity_ withVersion(String no, int isUpdate, String addr) {
        server.seed().getJSONObject("version").fluentPut("VerSionNO", no).fluentPut("IsUpdate", isUpdate).fluentPut("Addr", addr);
        return main();
    }

    @Test
    public void onlyANewerVersionOffersTheUpdateWhichMayBeDeclinedUnlessForced() {
        // "1.0" and "0.9.9" are not newer than the app's 1.0, so no dialog appears. "1.0.1" below
        // is newer and does show one.
        for (String no : new String[]{"1.0", "0.9.9"}) {
            withVersion(no, 0, "x.apk");
            assertNull(no, ShadowAlertDialog.getLatestAlertDialog());
        }
        withVersion("1.0.1", 0, "x.apk");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，是否更新？\n修复已知问题", shadowOf(d).getMessage().toString());
        // When IsUpdate is 0, the negative button closes the dialog.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(d.isShowing());

        // A forced update (IsUpdate 1) keeps the dialog open on both buttons. An address that is
        // not an apk opens the browser at the server url joined with Addr.
        MainActivity_ main = withVersion("2", 1, "update.html");
        d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(d.isShowing());
        assertEquals("此版本为必须更新", toast());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(d.isShowing());
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(server.url() + "update.html"), browser.getData());
    }

    @Test
    public void aDownloadedApkIsInstalledOnlyWithTheAppsSignature() throws Exception {
        // An Addr ending in .APK is downloaded to update.apk instead of opened in the browser.
        MainActivity_ main = withVersion("1.1", 1, "Download/new.APK");
        File apk = new File(main.getExternalFilesDir(null), "update.apk");
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        // The app's own package is given the signature 0a0b for the checks below to compare
        // against.
        pm.getInternalMutablePackageInfo(main.getPackageName()).signatures = new Signature[]{new Signature("0a0b")};
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Three rounds: no archive info at all, a different signer, and the app's own signer.
        for (String signer : new String[]{null, "0c0d", "0a0b"}) {
            if (signer != null) {
                PackageInfo archive = new PackageInfo();
                archive.packageName = main.getPackageName();
                archive.signatures = new Signature[]{new Signature(signer)};
                pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
            }
            // The file and the toasts are cleared so each round's results come only from that
            // round.
            apk.delete();
            ShadowToast.reset();
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            // Waits until no thread whose class name starts with MainActivity's remains, that is,
            // until the download thread has ended.
            until(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getClass().getName().startsWith(MainActivity.class.getName())));
            assertFalse(progress.isShowing());
            // Only a matching signature finishes without the failure toast.
            assertEquals("0a0b".equals(signer) ? null : "更新下载失败", toast());
            // The downloaded file is written in every round, so the signature is checked after the
            // download and not before.
            assertEquals("stand-in package new.APK", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
            // An install intent for the apk file is started only in the matching round; in the
            // other rounds nothing is started.
            Intent install = shadowOf(main).getNextStartedActivity();
            if ("0a0b".equals(signer)) {
                assertEquals("application/vnd.android.package-archive", install.getType());
                assertEquals(Uri.fromFile(apk), install.getData());
            } else {
                assertNull(signer, install);
            }
        }
    }
}
