/*
 * Sets up interstitial ads for three networks, paces how often they show, and fetches a remote
 * JSON config that drives a stored allowed flag. init starts every ad SDK, then calls getConfig
 * when checkGameEnable is false or ShareUtils holds no valid URL. getConfig downloads the JSON off
 * the main thread through getContent and writes url, zipped and allowed into ShareUtils. showAds
 * tries AdMob, then Unity, then Facebook, and all three pacing checks share the one oldShow
 * timestamp, so a show on any network delays the others; showAds relies on initAds having run
 * first.
 */
package com.jalroRex.metalFighter.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.UnityAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class SmartUtils {
    private static final String UNITY_INTERSTITIAL_ADS = "UNITY_GAME_ID";
    private static final String ADMOB_INTERSTITIAL_ADS = "ADMOB_INTERSTITIAL_AD_UNIT_ID";
    private static final String FACEBOOK_INTERSTITIAL_ADS = "";
    private static final String URL_ALLOW = "http://config.example/index.php";
    private static final long GAME_ENABLE = 1483393728512L;
    private static final long BETWEEN_DURATION_ADMOB = 12000L;
    private static final long BETWEEN_DURATION_UNITY = 8000L;
    private static final long BETWEEN_DURATION_FACEBOOK = 6000L;
    private static com.google.android.gms.ads.InterstitialAd interstitialAd;
    private static InterstitialAd facebookInterstitialAd;
    /**
     * A value of -1 means no pacing check has run yet; admobEnable, unityEnable and facebookEnable
     * all read and reset this same field.
     */
    private static long oldShow = -1;

    public static void init(final Context activity) {
        initAds(activity);
        // The config is fetched if the gate is still closed or if the saved URL fails
        // StringUtils.valid, so a missing URL is fetched again even after the gate has opened.
        if (!checkGameEnable(activity) || !StringUtils.valid(new ShareUtils(activity).getUrl()))
            getConfig(activity);
    }

    public static void getConfig(final Context activity) {
        AsyncTaskExecutor.executeConcurrently(new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                boolean allow;
                try {
                    // 15000 ms is used for both the connect and the read timeout; a null result
                    // (non-2xx status or IO error) counts as not allowed.
                    String result = getContent(URL_ALLOW, 15000);
                    JSONObject object;
                    if (result != null) {
                        object = new JSONObject(result);
                        if (activity != null) {
                            // optString and optInt return defaults for missing keys, so an absent
                            // "zipped" stores false instead of throwing.
                            new ShareUtils(activity).setUrl(object.optString("data"));
                            new ShareUtils(activity).setZipped(object.optInt("zipped") == 1);
                        }
                        // Only an "enable" value of exactly 1 allows; 0, any other number or a
                        // missing key gives false.
                        allow = object.optInt("enable") == 1;
                    } else
                        allow = false;
                } catch (Exception e) {
                    // Any failure, including a body that is not valid JSON, ends as false rather
                    // than crashing the background task.
                    allow = false;
                    e.printStackTrace();
                }
                return allow;
            }

            @Override
            protected void onPostExecute(Boolean allow) {
                super.onPostExecute(allow);
                // This runs on the main thread, so allowed is written after url and zipped, which
                // were stored in the background.
                if (activity != null)
                    new ShareUtils(activity).setAllowed(allow);
            }
        });
    }

    public static boolean checkGameEnable(Context context) {
        // The gate opens once the wall clock passes the fixed GAME_ENABLE millisecond constant, or
        // when an earlier config fetch stored allowed as true.
        return System.currentTimeMillis() > GAME_ENABLE || new ShareUtils(context).isAllowed();
    }

    private static String getContent(String url, int timeout) {
        HttpURLConnection c = null;
        try {
            URL u = new URL(url);
            c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setRequestProperty("Content-length", "0");
            c.setUseCaches(false);
            c.setAllowUserInteraction(false);
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.connect();
            int status = c.getResponseCode();

            // Only 200 and 201 read the body; any other status falls through to the final return
            // null.
            switch (status) {
                case 200:
                case 201:
                    BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        // A newline is appended after each line, so the body keeps its line
                        // breaks.
                        sb.append(line + "\n");
                    }
                    br.close();
                    return sb.toString();
            }
        } catch (MalformedURLException ex) {
            return null;
        } catch (IOException ex) {
            return null;
        } finally {
            // The finally block disconnects on every path, including the return from inside the
            // switch.
            if (c != null) {
                try {
                    c.disconnect();
                } catch (Exception ex) {
                }
            }
        }
        return null;
    }

    public static boolean hasSimCard(Context context) {
        boolean hasSimCard = false;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        int simState = telephonyManager.getSimState();
        // Only SIM_STATE_READY counts; absent, locked or unknown states all give false.
        switch (simState) {
            case TelephonyManager.SIM_STATE_READY:
                hasSimCard = true;
                break;
        }
        return hasSimCard;
    }

    public static void initAds(Context context) {
        initUnity(context);
        initAdmob(context);
        initFacebookAds(context);
    }

    private static void initUnity(final Context activity) {
        // The cast requires init to receive an Activity; a plain Context throws ClassCastException
        // here.
        UnityAds.initialize((Activity) activity, UNITY_INTERSTITIAL_ADS, null);
    }

    public static void initFacebookAds(Context context) {
        facebookInterstitialAd = new InterstitialAd(context, FACEBOOK_INTERSTITIAL_ADS);
        facebookInterstitialAd.loadAd();
    }

    private static boolean admobEnable() {
        boolean enable = true;
        // The first check of any network always passes and starts the shared clock.
        if (oldShow == -1)
            oldShow = System.currentTimeMillis();
        else {
            // Example: AdMob showed at t=0 and showAds runs at t=10000; 10000 < 12000 so AdMob is
            // skipped, then unityEnable sees 10000 >= 8000, passes and resets oldShow.
            enable = System.currentTimeMillis() - oldShow >= BETWEEN_DURATION_ADMOB;
            if (enable)
                oldShow = System.currentTimeMillis();
        }
        return enable;
    }

    private static boolean unityEnable() {
        boolean enable = true;
        if (oldShow == -1)
            oldShow = System.currentTimeMillis();
        else {
            enable = System.currentTimeMillis() - oldShow >= BETWEEN_DURATION_UNITY;
            if (enable)
                oldShow = System.currentTimeMillis();
        }
        return enable;
    }

    private static boolean facebookEnable() {
        boolean enable = true;
        if (oldShow == -1)
            oldShow = System.currentTimeMillis();
        else {
            enable = System.currentTimeMillis() - oldShow >= BETWEEN_DURATION_FACEBOOK;
            if (enable)
                oldShow = System.currentTimeMillis();
        }
        return enable;
    }

    private static void initAdmob(final Context activity) {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        interstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ADS);
        interstitialAd.setAdListener(adListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private static AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            AdRequest adRequest = new AdRequest.Builder().build();
            // Reloads as soon as the ad closes, so a later showAds can find a loaded ad.
            interstitialAd.loadAd(adRequest);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }
    };


    public static void showAds(Context context) {
        // Because && short-circuits, a network's pacing check runs and resets oldShow only when
        // that network has an ad ready.
        if (interstitialAd != null && interstitialAd.isLoaded() && admobEnable())
            interstitialAd.show();
        else if (UnityAds.isReady() && unityEnable())
            UnityAds.show((Activity) context);
        else if (facebookInterstitialAd.isAdLoaded() && facebookEnable()) {
            facebookInterstitialAd.show();
            // A fresh Facebook interstitial is created and starts loading, so the next showAds has
            // a new ad rather than the one just shown.
            initFacebookAds(context);
        }
    }

    public static void showUnityAds(Context context) {
        // Skips AdMob and Facebook but still goes through the shared oldShow pacing, so it also
        // delays the other networks.
        if (UnityAds.isReady() && unityEnable())
            UnityAds.show((Activity) context);
    }

}
