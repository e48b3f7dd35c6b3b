// Stand-in for a Firebase Analytics internal measurement request (com.google.android.gms.internal.measurement):
// selector 1 ends an ad unit's exposure (its id).
package com.google.android.gms.internal.measurement;

public final class e1_2 implements Runnable {

    private final u1_2 service;
    private final String arg;
    private final int selector;

    public e1_2(u1_2 service, String arg, int selector) {
        this.service = service;
        this.arg = arg;
        this.selector = selector;
    }

    @Override
    public void run() {
        if (selector == 1) {
            service.adExposures.remove(arg);
        }
    }
}
