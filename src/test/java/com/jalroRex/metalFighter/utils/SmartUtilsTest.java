package com.jalroRex.metalFighter.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.jalroRex.metalFighter.ConfigServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SmartUtilsTest {
    private static final String OWN_CLOCK = "com.jalroRex.metalFighter.utils";
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final ConfigServer server = new ConfigServer();

    @Test
    public void getConfigKeepsTheServersConfigAndDisallowsOnAnError() throws Exception {
        server.answer = ConfigServer.CONFIG;
        ConfigServer.fetch(() -> SmartUtils.getConfig(context));
        ConfigServer.assertConfigKept(context);
        server.answer = null;
        ConfigServer.fetch(() -> SmartUtils.getConfig(context));
        assertFalse(new ShareUtils(context).isAllowed());
    }

    @Test
    public void gameIsEnabledOnceItsDateHasPassed() {
        assertTrue(SmartUtils.checkGameEnable(context));
    }

    @Test
    public void hasSimCardOnlyWhenTheSimIsReady() {
        ShadowTelephonyManager telephony = shadowOf(context.getSystemService(TelephonyManager.class));
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(SmartUtils.hasSimCard(context));
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(SmartUtils.hasSimCard(context));
    }

    @Test
    @Config(instrumentedPackages = OWN_CLOCK)
    public void showAdsTakesTurnsSpacedInTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SmartUtils.init(activity);
        setStatic("oldShow", -1L);
        SmartUtils.showAds(activity);
        SmartUtils.showAds(activity);
        for (int seconds : new int[] {7, 9, 13}) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            SmartUtils.showAds(activity);
        }
        setStatic("interstitialAd", null); // no AdMob ad loaded
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(13));
        SmartUtils.showAds(activity);
        assertEquals("AdMob AudienceNetwork UnityAds AdMob UnityAds", shown());
    }

    @Test
    @Config(instrumentedPackages = OWN_CLOCK)
    public void showUnityAdsWaitsEightSecondsSinceTheLastAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SmartUtils.initAds(activity);
        setStatic("oldShow", -1L);
        for (int seconds : new int[] {7, 1}) {
            SmartUtils.showUnityAds(activity);
            assertEquals("UnityAds", shown());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        }
        SmartUtils.showUnityAds(activity);
        assertEquals("UnityAds UnityAds", shown());
    }

    // SmartUtils keeps its last show time across the tests of one sandbox.
    private static void setStatic(String name, Object value) throws Exception {
        Field field = SmartUtils.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static String shown() {
        return ShadowLog.getLogs().stream().map(log -> log.tag)
                .filter(Arrays.asList("AdMob", "UnityAds", "AudienceNetwork")::contains).collect(Collectors.joining(" "));
    }
}
