package com.jalroRex.metalFighter.utils;

import android.os.AsyncTask;

public class AsyncTaskExecutor {
    public static void executeConcurrently(AsyncTask<Object, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
