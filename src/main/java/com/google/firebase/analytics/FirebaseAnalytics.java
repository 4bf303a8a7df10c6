/*
 * Forwards analytics events to a MeasurementService: getInstance hands back the analytics object
 * held by the service for the given context, and logEvent passes the event name and bundle
 * straight through. Param and Event hold the string keys used for event parameters and event
 * names.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.google.android.gms.measurement.internal.MeasurementService;

import java.util.Objects;

public final class FirebaseAnalytics {
    private final MeasurementService measurementService;

    public FirebaseAnalytics(MeasurementService measurementService) {
        // A null service fails here with a NullPointerException, so logEvent never has to check
        // for it.
        Objects.requireNonNull(measurementService);
        this.measurementService = measurementService;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return MeasurementService.getInstance(context).analytics;
    }

    public void logEvent(@NonNull @Size(max = 32, min = 1) String name, Bundle bundle) {
        this.measurementService.logEvent(name, bundle);
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }
}
