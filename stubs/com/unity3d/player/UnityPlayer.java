// Stand-in for Unity's player, on the test class path only; it logs what SDKHelper sends it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", gameObject + " " + method + " " + message);
    }

}
