/*
 * Robolectric tests for what the home screen does once it starts: an update check, a double-back
 * exit and a login gate. The update check asks for storage with request code 2, and
 * homeAskingForStorage waits for that request. The update tests then feed a permission result into
 * the activity by hand. A grant leads to the offer dialog, an apk download and the install intent.
 * A denial shows the app's own AppUpDataDialog. The login test shows that protected tabs and
 * routes open the login screen until TestUser.login runs, and open normally afterwards.
 */
package com.landavio.app.mainmodule;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.R;
import com.landavio.app.TestUser;
import com.landavio.app.mainmodule.activity.IndexActivity;
import com.landavio.app.mainmodule.activity.ShopSearchActivity;
import com.landavio.app.mainmodule.dialog.AppUpDataDialog;
import com.landavio.app.usermodule.activity.login.UserLoginActivity;
import com.landavio.app.usermodule.activity.setting.UserSettingActivity;
import com.landavio.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J2 update check and exit, J3 login gate. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** Home, once its update check (the server offers versionCode 2) has asked for storage. */
    private static IndexActivity homeAskingForStorage() throws Exception {
        // With location allowed the home tab asks for nothing, so the update check's request is the only one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        IndexActivity home = (IndexActivity) AppHost.launchHome();
        ShadowActivity shadow = shadowOf(home);
        // The wait also covers the case where no request has been recorded yet. Any request with a
        // code other than 2 keeps it polling.
        AppHost.waitFor(() -> shadow.getLastRequestedPermission() != null && shadow.getLastRequestedPermission().requestCode == 2);
        // Only the first permission in the request is pinned.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        return home;
    }

    @Test
    public void newerVersionWithStorageGrantedDownloadsTheApkWithProgress() throws Exception {
        IndexActivity home = homeAskingForStorage();
        // Both steps are needed. The shadow grant makes later permission checks pass, and the
        // direct onRequestPermissionsResult call runs the activity's callback, because the shadow
        // only records the request.
        shadowOf(home.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});

        // update_app asks the server's update url before it offers the update
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The latest alert dialog is the update offer. Its title, a message that begins with
        // version 1.1.0, and the negative button text are pinned.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否升级到最新版本?", shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).getMessage().toString().startsWith("1.1.0 版本更新"));
        assertEquals("暂不升级", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Tapping the positive button starts the download.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The download ends by handing the apk to the system installer.
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the assignment inside the
        // lambda keeps the one that ended the wait. The one-element array is what lets the lambda
        // write it.
        AppHost.waitFor(() -> (install[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent carries a file path, so the apk's name and non-zero size can be
        // checked on disk.
        File apk = new File(install[0].getData().getPath());
        assertEquals("landavio-1.1.0.apk", apk.getName());
        assertTrue(apk.length() > 0);
        // By the time the install intent goes out, the download's progress dialog must have
        // reached 100 and been dismissed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void storageDeniedShowsTheUpdateNoticeAndBackTwiceExits() throws Exception {
        IndexActivity home = homeAskingForStorage();
        // No grant is made here, so the denial leads to the notice dialog instead of a download.
        home.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof AppUpDataDialog);
        TextView button = notice.findViewById(R.id.dialog_updata_tv);
        assertEquals("确 定", button.getText().toString());   // not a forced update
        // The notice's button only closes the notice; home stays open.
        button.performClick();
        assertFalse(notice.isShowing());
        assertFalse(home.isFinishing());

        // One key-down event is reused for both presses. The first press only shows the exit
        // toast, and the second finishes home.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void theUpdateCheckTellsTheServerTheInstalledVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Editing Robolectric's installed package info makes the app report versionName 1.1.0 and
        // versionCode 2, which equals the server's offer.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionName = "1.1.0";   // the server's newest
        installed.versionCode = 2;
        AppHost.launchHome();
        // The app logs each answer (LogInterceptor); the update check's says whether a newer one exists.
        String[] answer = new String[1];
        // anyMatch stops at the first log line that contains the newer-version word. The
        // assignment therefore leaves that line in answer, and it doubles as the assert message.
        AppHost.waitFor(() -> ShadowLog.getLogsForTag("LandaVio").stream().anyMatch(l -> (answer[0] = l.msg).contains("新版本")));
        assertTrue(answer[0], answer[0].contains("已是最新版本"));
    }

    @Test
    public void loggedOutProtectedRoutesAndTabsLandOnLogin() throws Exception {
        Activity home = AppHost.launchHome();
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        // Tabs 2 and 3 are protected. While logged out, tapping either starts the login screen,
        // and the current tab stays at 0.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        assertTrue(AppHost.startNext() instanceof UserLoginActivity);
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        assertTrue(AppHost.startNext() instanceof UserLoginActivity);
        assertEquals(0, tabs.getCurrentTab());

        // Routes pass through the same gate. /main/shop_search is not on the list and opens
        // directly.
        ARouter.getInstance().build("/user/setting").navigation();
        assertTrue(AppHost.startNext() instanceof UserLoginActivity);
        ARouter.getInstance().build("/main/shop_search").navigation();   // not on the list
        assertTrue(AppHost.startNext() instanceof ShopSearchActivity);

        // After login the same route and tab open normally, so the gate depends on the logged-in
        // state.
        TestUser.login();
        ARouter.getInstance().build("/user/setting").navigation();
        assertTrue(AppHost.startNext() instanceof UserSettingActivity);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals(2, tabs.getCurrentTab());
    }
}
