// Stand-in for Play services' measurement service: one instance, whose field analytics is the
// app's FirebaseAnalytics over it; logEvent takes each event, which is only logged here.
package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class MeasurementService {
    private static MeasurementService instance;
    public final FirebaseAnalytics analytics = new FirebaseAnalytics(this);

    public static synchronized MeasurementService getInstance(Context context) {
        if (instance == null) {
            instance = new MeasurementService();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }
}
