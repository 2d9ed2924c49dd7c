package com.jalroRex.metalFighter;

import android.app.Activity;
import android.os.Bundle;

import com.jalroRex.metalFighter.utils.SmartUtils;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartUtils.init(this);
    }
}
