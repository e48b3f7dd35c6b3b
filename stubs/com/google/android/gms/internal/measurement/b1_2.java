// Stand-in for a Firebase Analytics internal measurement request (com.google.android.gms.internal.measurement):
// selector 0 sets a conditional user property (a Bundle), 1 begins an ad unit's exposure (its id).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.SystemClock;

public final class b1_2 implements Runnable {

    private final u1_2 service;
    private final Object arg;
    private final int selector;

    public b1_2(u1_2 service, Object arg, int selector) {
        this.service = service;
        this.arg = arg;
        this.selector = selector;
    }

    @Override
    public void run() {
        switch (selector) {
            case 0: {
                // A property set again under its name replaces the earlier one.
                Bundle property = new Bundle((Bundle) arg);
                String name = property.getString("name");
                service.conditionalProperties.removeIf(p -> name != null && name.equals(p.getString("name")));
                service.conditionalProperties.add(property);
                break;
            }
            case 1:
                service.adExposures.put((String) arg, SystemClock.elapsedRealtime());
                break;
            default:
                break;
        }
    }
}
