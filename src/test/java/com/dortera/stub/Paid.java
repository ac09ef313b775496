package com.dortera.stub;

/**
 * Test-only: marks everything paid in the billing stand-in.
 */
public final class Paid {

    private Paid() {
    }

    public static void set(boolean paid) {
        BillingService.paid = paid;
    }
}
