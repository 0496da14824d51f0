package com.panda.kings.word.puzzle;

import android.app.Activity;
import android.os.Bundle;

import com.tallanex.helper.SDKHelper;

/**
 * The launcher activity; it hands itself to SDKHelper so that Unity's calls reach Android.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKHelper.init(this);
    }

}
