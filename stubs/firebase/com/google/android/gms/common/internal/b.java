// Stand-in for Play services' precondition helper (shrunk name b): a(ref) is the null check.
package com.google.android.gms.common.internal;

public final class b {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
