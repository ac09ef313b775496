package com.dortera.stub;

/**
 * Stand-in for the app store's billing service (not the real one): nothing is bought here, so it
 * answers unpaid. Only test code, in this package under src/test, may mark content paid.
 */
public final class BillingService {
    static boolean paid;

    private BillingService() {
    }

    /** 1 when the content (or its part) is paid for, else 0. */
    public static int isContentOrdered(String contentId, int part) {
        return paid ? 1 : 0;
    }
}
