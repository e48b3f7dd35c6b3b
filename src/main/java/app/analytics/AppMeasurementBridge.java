/*
 * Implements MeasurementApi by forwarding every call to one shared u1_2 service. Setters and event
 * calls wrap their arguments in a task object, hand it to b and return nothing. Getters that need
 * an answer create an n0_2 holder, pass it to a task built with a third argument that differs per
 * getter (0, 1 or 2), and read it back with L or K using 500. User-property queries instead call
 * f, c and e on the service directly.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.b1_2;
import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.h1_2;
import com.google.android.gms.internal.measurement.i1_2;
import com.google.android.gms.internal.measurement.m1_2;
import com.google.android.gms.internal.measurement.n0_2;
import com.google.android.gms.internal.measurement.u1_2;

import measurement.MeasurementApi;

import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AppMeasurementBridge implements MeasurementApi {

    /**
     * Shared by every method; generateEventId also increments its d field as a fallback counter.
     */
    public final u1_2 service;

    public AppMeasurementBridge(u1_2 measurementService) {
        service = measurementService;
    }

    @Override
    public final void beginAdUnitExposure(String adUnitId) {
        final u1_2 measurementService = service;
        // b1_2 is built with 1 and a String here, and with 0 and a Bundle in
        // setConditionalUserProperty.
        measurementService.b(new b1_2(measurementService, adUnitId, 1));
    }

    @Override
    public final long generateEventId() {
        final u1_2 measurementService = service;
        final n0_2 result = new n0_2();
        // h1_2 is built with 1 here; getGmpAppId uses 0 and getCachedAppInstanceId uses 2, with
        // the same holder pattern.
        measurementService.b(new h1_2(measurementService, result, 1));
        // eventId may be null. Two fallbacks in the same nanosecond seed Random alike and draw the
        // same nextLong, so incrementing service.d is what keeps their ids apart.
        final Long eventId = n0_2.M(result.K(500L), Long.class);
        // Without an answer from the service, fall back to a random id plus a running counter
        return eventId == null ?
                new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong() + ++measurementService.d
                : eventId.longValue();
    }

    @Override
    public final Map getUserProperties(String origin, String namePrefix, boolean includeInternal) {
        // Unlike the task-based methods, this returns whatever f gives, without a holder.
        return service.f(origin, namePrefix, includeInternal);
    }

    @Override
    public final void endAdUnitExposure(String adUnitId) {
        final u1_2 measurementService = service;
        measurementService.b(new e1_2(measurementService, adUnitId, 1));
    }

    @Override
    public final int getMaxUserProperties(String origin) {
        return service.c(origin);
    }

    @Override
    public final String getCurrentScreenName() {
        final u1_2 measurementService = service;
        final n0_2 result = new n0_2();
        // i1_2 is built with 0 here, 1 in getCurrentScreenClass and 2 in AppInstanceIdCallable.
        measurementService.b(new i1_2(measurementService, result, 0));
        // The value from L is returned as is, with no null check or fallback like the one in
        // generateEventId.
        return result.L(500L);
    }

    @Override
    public final void setConditionalUserProperty(Bundle bundle) {
        final u1_2 measurementService = service;
        measurementService.b(new b1_2(measurementService, bundle, 0));
    }

    @Override
    public final void clearConditionalUserProperty(String name, String clearEventName, Bundle clearEventParams) {
        final u1_2 measurementService = service;
        measurementService.b(new c1_2(measurementService, name, clearEventName, clearEventParams));
    }

    @Override
    public final String getGmpAppId() {
        final u1_2 measurementService = service;
        final n0_2 result = new n0_2();
        measurementService.b(new h1_2(measurementService, result, 0));
        return result.L(500L);
    }

    @Override
    public final String getCachedAppInstanceId() {
        final u1_2 measurementService = service;
        final n0_2 result = new n0_2();
        measurementService.b(new h1_2(measurementService, result, 2));
        return result.L(500L);
    }

    @Override
    public final String getCurrentScreenClass() {
        final u1_2 measurementService = service;
        final n0_2 result = new n0_2();
        measurementService.b(new i1_2(measurementService, result, 1));
        return result.L(500L);
    }

    @Override
    public final void logEvent(String origin, String name, Bundle params) {
        final u1_2 measurementService = service;
        // Passes true as the last m1_2 argument for every event logged through this bridge.
        measurementService.b(new m1_2(measurementService, origin, name, params, true));
    }

    @Override
    public final List getConditionalUserProperties(String origin, String namePrefix) {
        return service.e(origin, namePrefix);
    }
}
