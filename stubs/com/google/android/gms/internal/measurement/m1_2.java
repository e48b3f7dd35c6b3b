// Stand-in for a Firebase Analytics internal measurement request (com.google.android.gms.internal.measurement):
// logs an event (origin, name, params).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class m1_2 implements Runnable {

    private final u1_2 service;
    private final String origin;
    private final String name;
    private final Bundle params;

    public m1_2(u1_2 service, String origin, String name, Bundle params, boolean fromApp) {
        this.service = service;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        service.logEvent(origin, name, params);
    }
}
