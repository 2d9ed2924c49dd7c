package com.jalroRex.metalFighter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.jalroRex.metalFighter.utils.ShareUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.rules.ExternalResource;

/** Answers SmartUtils's config request on 127.0.0.1, set as the JVM's HTTP proxy; no answer set is a 404. */
public class ConfigServer extends ExternalResource {
    public static final String CONFIG = "{\"enable\":1,\"data\":\"http://data.example/game.zip\",\"zipped\":1}";
    public volatile int requests;
    public volatile String answer;
    private HttpServer server;

    @Override
    protected void before() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests++;
            byte[] body = (answer == null ? "not found" : answer).getBytes();
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Runs start, waits for the AsyncTask it begins and delivers its result. */
    public static void fetch(Runnable start) throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        start.run();
        for (int i = 0; i < 1000 && pool.getCompletedTaskCount() == done; i++)
            Thread.sleep(10);
        shadowOf(getMainLooper()).idle();
    }

    public static void assertConfigKept(Context context) {
        assertEquals("http://data.example/game.zip", new ShareUtils(context).getUrl());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("zipped", false));
        assertTrue(new ShareUtils(context).isAllowed());
    }
}
