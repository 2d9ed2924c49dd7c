package com.jalroRex.metalFighter;

import static org.junit.Assert.assertEquals;

import com.jalroRex.metalFighter.utils.SmartUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final ConfigServer server = new ConfigServer();

    @Test
    public void startFetchesTheConfigOnceAndSetsUpTheAds() throws Exception {
        server.answer = ConfigServer.CONFIG;
        var start = Robolectric.buildActivity(MainActivity.class);
        ConfigServer.fetch(start::setup);
        ConfigServer.assertConfigKept(start.get());
        SmartUtils.showAds(start.get());
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());

        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(300);
        assertEquals(1, server.requests);
    }
}
