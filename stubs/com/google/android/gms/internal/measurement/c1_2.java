// Stand-in for a Firebase Analytics internal measurement request (com.google.android.gms.internal.measurement):
// clears a conditional user property by name and logs the clear event when one is named.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class c1_2 implements Runnable {

    private final u1_2 service;
    private final String name;
    private final String clearEventName;
    private final Bundle clearEventParams;

    public c1_2(u1_2 service, String name, String clearEventName, Bundle clearEventParams) {
        this.service = service;
        this.name = name;
        this.clearEventName = clearEventName;
        this.clearEventParams = clearEventParams;
    }

    @Override
    public void run() {
        service.conditionalProperties.removeIf(p -> name.equals(p.getString("name")));
        if (clearEventName != null) {
            service.logEvent("app", clearEventName, clearEventParams);
        }
    }
}
