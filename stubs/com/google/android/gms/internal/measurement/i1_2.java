// Stand-in for a Firebase Analytics internal measurement query (com.google.android.gms.internal.measurement):
// selector 0 and 1 the current screen's name and class (from the last screen_view event logged), 2 the
// app instance id, made (a random UUID) on the first query.
package com.google.android.gms.internal.measurement;

import java.util.UUID;

public final class i1_2 implements Runnable {

    private final u1_2 service;
    private final n0_2 result;
    private final int selector;

    public i1_2(u1_2 service, n0_2 result, int selector) {
        this.service = service;
        this.result = result;
        this.selector = selector;
    }

    @Override
    public void run() {
        switch (selector) {
            case 0:
                result.answer(service.currentScreen("screen_name"));
                break;
            case 1:
                result.answer(service.currentScreen("screen_class"));
                break;
            case 2:
                if (service.appInstanceId == null) {
                    service.appInstanceId = UUID.randomUUID().toString().replace("-", "");
                }
                result.answer(service.appInstanceId);
                break;
            default:
                break;
        }
    }
}
