package com.google.firebase.a;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.google.android.gms.common.internal.b;
import com.google.android.gms.measurement.internal.ce;

public final class a {
    private final ce a;

    public a(ce measurementService) {
        b.a(measurementService);
        this.a = measurementService;
    }

    public static a a(Context context) {
        return ce.a(context).a;
    }

    public void a(@NonNull @Size(max = 32, min = 1) String name, Bundle bundle) {
        this.a.m().a(name, bundle);
    }
}
