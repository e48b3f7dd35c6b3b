/*
 * Runs one lookup on the analytics object's u1_2 service as a Callable, so a caller can submit it
 * to an executor and collect the result.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.i1_2;
import com.google.android.gms.internal.measurement.n0_2;
import com.google.android.gms.internal.measurement.u1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Callable;

public final class AppInstanceIdCallable implements Callable {

    public final FirebaseAnalytics analytics;

    public AppInstanceIdCallable(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public final Object call() throws Exception {
        u1_2 measurement = analytics.a;
        n0_2 result = new n0_2();
        measurement.b(new i1_2(measurement, result, 2));
        // Read with 120000, where the getters in AppMeasurementBridge pass 500 to L.
        return result.L(120000L);
    }
}
