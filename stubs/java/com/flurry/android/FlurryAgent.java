/*
 * Stand-in for the Flurry analytics agent (com.flurry.android.FlurryAgent), which no package
 * registry serves: it sends nothing and records the sessions and errors in static fields that
 * tests can read.
 */
package com.flurry.android;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public final class FlurryAgent {

    /** Api key of the last session started. */
    public static String apiKey;
    public static int sessionsStarted;
    public static int sessionsEnded;
    /** Each error as { errorId, message, errorClass }. */
    public static final List<String[]> errors = new CopyOnWriteArrayList<String[]>();

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String key) {
        apiKey = key;
        sessionsStarted++;
    }

    public static void onEndSession(Context context) {
        sessionsEnded++;
    }

    public static void onError(String errorId, String message, String errorClass) {
        errors.add(new String[] { errorId, message, errorClass });
    }
}
