/*
 * Robolectric tests drive SDKHelper the way Unity would. Each test first launches the launcher
 * activity through start(), whose onCreate registers it with SDKHelper, then calls SDKHelper's
 * static methods and checks the dialogs, toasts, flags and logs they produce. Calls that show UI
 * go through fromUnityThread, which runs them on a second thread, waits, then drains the main
 * looper so posted UI work has run before the assertions. click presses a button on the newest
 * dialog and drains the looper again.
 */
package com.tallanex.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.panda.kings.word.puzzle.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKHelperTest {

    static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the package manager, so the manifest must declare a launcher activity or
        // getComponent in the first test returns null.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    static UnityPlayerActivity start() {
        // setup() runs the activity's lifecycle up to resumed, so onCreate has already handed it
        // to SDKHelper.
        return Robolectric.buildActivity(UnityPlayerActivity.class, launcher()).setup().get();
    }

    static AlertDialog click(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // The click's handler may post further work, so the looper is idled before anyone inspects
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Calls like a Unity script, from a thread that is not Android's UI thread. */
    static <T> T fromUnityThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // get() blocks until the call ends and rethrows any failure wrapped in an
        // ExecutionException.
        T result = task.get();
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void startHandsTheLauncherActivityToSDKHelper() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(UnityPlayerActivity.class.getName(), launcher().getComponent().getClassName());
        // The private static field is read by name, so renaming it in SDKHelper breaks this test.
        Field field = SDKHelper.class.getDeclaredField("_unityActivity");
        field.setAccessible(true);
        assertSame(start(), field.get(null));
    }

    @Test
    public void quitDialogFinishesOnYesOnly() throws Exception {
        UnityPlayerActivity activity = start();
        fromUnityThread(Executors.callable(SDKHelper::exitGame));
        ShadowAlertDialog shown = shadowOf(click(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("TIPS", shown.getTitle());
        assertEquals("Are you going to quit the game?", shown.getMessage());
        assertFalse(activity.isFinishing());
        // The second request comes from the test thread itself and is answered with the positive
        // button, the only one that finishes the activity.
        SDKHelper.exitGame();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionComesFromTheManifest() {
        start();
        assertEquals("1", SDKHelper.getVersionCode());
        assertEquals("1.0", SDKHelper.getVersionName());
    }

    @Test
    public void flagsFollowTheLastAssignment() {
        start();
        assertEquals(1, SDKHelper.getChannelId());
        assertFalse(SDKHelper.getIsLink());
        Global.enableAd = false;
        assertFalse(SDKHelper.getAdEnable());
        // Puts the shared static flag back to true so later tests start from that value.
        Global.enableAd = true;
    }

    @Test
    public void toastIsLongAndCentredOnlyForOne() throws Exception {
        start();
        fromUnityThread(Executors.callable(() -> SDKHelper.showToast("hello", 1)));
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals(Gravity.CENTER, toast.getGravity());
        // Any duration other than 1 is expected to give an uncentred toast.
        SDKHelper.showToast("bye", 0);
        assertNotEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void networkCheckWarnsWhileOffline() throws Exception {
        UnityPlayerActivity activity = start();
        assertTrue(SDKHelper.checkNetwork());
        // With the default network inactive, checkNetwork returns false and shows a "Tips" dialog.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        assertFalse(fromUnityThread(SDKHelper::checkNetwork));
        AlertDialog first = click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Tips", shadowOf(first).getTitle());
        // Pressing the positive button is expected to replace the dialog with a new one that is
        // showing.
        assertNotSame(first, ShadowAlertDialog.getLatestDialog());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void messageReachesUnity() {
        start();
        assertTrue(SDKHelper.callUnity("Board", "OnHint", "3"));
        // UnityPlayer.UnitySendMessage logs its three arguments joined by single spaces under the
        // tag "UnityPlayer".
        assertEquals("Board OnHint 3", ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
    }
}
