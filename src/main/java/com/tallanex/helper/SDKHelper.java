/*
 * Static helpers that let the game reach Android features through one stored activity: quit and
 * offline dialogs, toasts, package version lookups, a network check and the settings held in
 * Global. Methods that show UI or read package info use _unityActivity, so init must run before
 * them. UI work is queued with runOnUiThread, so these methods return before any dialog or toast
 * appears. callUnity sends a message to Unity by reflection, so this class needs no compile-time
 * reference to the Unity player class.
 */
package com.tallanex.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.panda.kings.word.puzzle.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SDKHelper {

    /**
     * Set only by init and null until then, so the UI and version methods throw
     * NullPointerException if called earlier.
     */
    private static Activity _unityActivity;

    public static boolean isLink = false;

    public static void init(UnityPlayerActivity activity) {
        _unityActivity = activity;
    }

    /**
     * Invokes the static UnityPlayer.UnitySendMessage found by reflection; returns true only when
     * the call completes, and false for a missing class or method, an access failure or an
     * exception thrown inside the call.
     */
    static boolean callUnity(String pGObj, String pFunc, String pMsg) {
        Class<?> cls;
        try {
            cls = Class.forName("com.unity3d.player.UnityPlayer");
            Method method = cls.getMethod("UnitySendMessage", String.class, String.class, String.class);
            method.invoke(cls, pGObj, pFunc, pMsg);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return false;

    }

    public static void exitGame() {
        Log.d(Global.TAG, "exitGame -------------------> 1");
        // The dialog is built on the UI thread, so the second log line can print before it shows;
        // NO just dismisses, YES finishes the activity.
        _unityActivity.runOnUiThread(() -> new AlertDialog.Builder(_unityActivity)
                .setTitle("TIPS")
                .setMessage("Are you going to quit the game?")
                .setNegativeButton("NO", null)
                .setPositiveButton("YES", (dialog, which) -> {
                    _unityActivity.finish();
                }).show());
        Log.d(Global.TAG, "exitGame -------------------> 2");
    }

    public static String getVersionCode() {
        String versionCode = "";
        PackageManager packageManager = _unityActivity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(_unityActivity.getPackageName(), 0);
            // Concatenating with an empty string turns an int such as 42 into "42"; the result
            // stays empty if the package lookup fails.
            versionCode = "" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getVersionName() {
        String versionName = "";
        PackageManager packageManager = _unityActivity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(_unityActivity.getPackageName(), 0);
            // Returns the empty string if the package lookup fails.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static boolean getAdEnable() {
        return Global.enableAd;
    }

    public static boolean getIsLink() {
        return isLink;
    }

    public static int getChannelId() {
        return Global.channelId;
    }

    public static void showToast(String text, int time) {
        _unityActivity.runOnUiThread(() -> {
            // Duration is always LENGTH_LONG; time only sets position, with 1 centring the toast
            // and any other value keeping the default placement.
            Toast toast = Toast.makeText(_unityActivity, text, Toast.LENGTH_LONG);
            if (time == 1) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        });
    }

    public static boolean checkNetwork() {
        // Returns true at once when online; otherwise it queues the offline dialog and returns
        // false without waiting for the user.
        if (SDKHelper.isNetworkAvalible(_unityActivity)) {
            return true;
        }

        _unityActivity.runOnUiThread(() -> new AlertDialog.Builder(_unityActivity)
                .setTitle("Tips")
                .setMessage("You are offline,please check your network connection?")
                .setPositiveButton("YES", (dialog, which) -> {
                    // Re-running the check shows another dialog while still offline, so the prompt
                    // repeats until a connection is found.
                    SDKHelper.checkNetwork();
                }).show());
        return false;
    }

    private static boolean isNetworkAvalible(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            // Any network of any type in CONNECTED state counts as online; a null service or null
            // array counts as offline.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
