// Stand-in for a Firebase Analytics internal measurement query (com.google.android.gms.internal.measurement):
// selector 0 the GMP app id (none: no Firebase project is configured here), 1 a new event id, 2 the
// app instance id if one was made.
package com.google.android.gms.internal.measurement;

public final class h1_2 implements Runnable {

    private final u1_2 service;
    private final n0_2 result;
    private final int selector;

    public h1_2(u1_2 service, n0_2 result, int selector) {
        this.service = service;
        this.result = result;
        this.selector = selector;
    }

    @Override
    public void run() {
        switch (selector) {
            case 0:
                result.a(null);
                break;
            case 1:
                result.answer(++service.d);
                break;
            case 2:
                result.answer(service.appInstanceId);
                break;
            default:
                break;
        }
    }
}
