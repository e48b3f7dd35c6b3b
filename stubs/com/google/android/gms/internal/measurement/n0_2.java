// Stand-in for Firebase Analytics' internal measurement result receiver (com.google.android.gms.internal.measurement):
// a request answers into it with a Bundle whose "r" holds the value, and the caller waits for it.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class n0_2 {

    private final CountDownLatch answered = new CountDownLatch(1);
    private Bundle answer;

    /** Takes a request's answer. */
    void a(Bundle bundle) {
        answer = bundle;
        answered.countDown();
    }

    /** The answer, waiting up to timeoutMillis for it; null when none came. */
    public Bundle K(long timeoutMillis) {
        try {
            answered.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
        return answer;
    }

    /** The answer's text, waiting up to timeoutMillis. */
    public String L(long timeoutMillis) {
        Bundle bundle = K(timeoutMillis);
        return bundle == null ? null : bundle.getString("r");
    }

    /** The answer's value as type, or null when there is none. */
    public static <T> T M(Bundle bundle, Class<T> type) {
        if (bundle == null) {
            return null;
        }
        Object value = bundle.get("r");
        return value == null ? null : type.cast(value);
    }

    /** Answers one value. */
    void answer(Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof Long) {
            bundle.putLong("r", (Long) value);
        } else {
            bundle.putString("r", (String) value);
        }
        a(bundle);
    }
}
