// Stand-in for Firebase Analytics under its real name: it hands on to the app's own
// com.google.firebase.a.a, which passes each event to the measurement stand-in.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.a.a;

public class FirebaseAnalytics {
    private final a measurement;

    private FirebaseAnalytics(a measurement) {
        this.measurement = measurement;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics(a.a(context));
    }

    public void logEvent(String name, Bundle params) {
        measurement.a(name, params);
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }
}
