// Stand-in for Play services' measurement service (shrunk name ce): one instance, whose field a is
// the app's com.google.firebase.a.a over it; m() takes each event, which is only logged here.
package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class ce {
    private static ce instance;
    public final com.google.firebase.a.a a = new com.google.firebase.a.a(this);

    public static synchronized ce a(Context context) {
        if (instance == null) {
            instance = new ce();
        }
        return instance;
    }

    public ce m() {
        return this;
    }

    public void a(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }
}
