/*
 * Holds pending-item counts for two sides, purchase and sell, each in its own nested object with
 * the same four int counters. The outer class only stores and returns references to the two nested
 * objects, and these stay null until their setters run, so a caller reading a count has to check
 * for null first. The counters default to 0 and accept any int, and nothing totals or cross-checks
 * them.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;

/**
 * 待处理数量
 */

public class UntreatedInfoEntity implements Serializable {
    private PurchaseEntity purchase;
    private SellEntity sell;

    public void setSell(SellEntity sell) {
        this.sell = sell;
    }

    public void setPurchase(PurchaseEntity purchase) {
        this.purchase = purchase;
    }

    public SellEntity getSell() {
        return sell;
    }

    public PurchaseEntity getPurchase() {
        return purchase;
    }

    /**
     * Because the class is static, an instance can be built without an outer object; it has the
     * same fields and accessors as SellEntity but is a separate type, so one cannot be assigned to
     * the other.
     */
    public static class PurchaseEntity {
        private int uneval_count;
        private int unreceive_count;
        private int unpay_count;
        private int undeliver_count;

        public void setUneval_count(int uneval_count) {
            this.uneval_count = uneval_count;
        }

        public void setUnreceive_count(int unreceive_count) {
            this.unreceive_count = unreceive_count;
        }

        public void setUnpay_count(int unpay_count) {
            this.unpay_count = unpay_count;
        }

        public void setUndeliver_count(int undeliver_count) {
            this.undeliver_count = undeliver_count;
        }

        public int getUneval_count() {
            return uneval_count;
        }

        public int getUnreceive_count() {
            return unreceive_count;
        }

        public int getUnpay_count() {
            return unpay_count;
        }

        public int getUndeliver_count() {
            return undeliver_count;
        }
    }

    /**
     * Mirrors PurchaseEntity field for field, so a change to one layout has to be repeated in the
     * other to keep the two sides aligned.
     */
    public static class SellEntity {
        private int uneval_count;
        private int unreceive_count;
        private int unpay_count;
        private int undeliver_count;

        public void setUneval_count(int uneval_count) {
            this.uneval_count = uneval_count;
        }

        public void setUnreceive_count(int unreceive_count) {
            this.unreceive_count = unreceive_count;
        }

        public void setUnpay_count(int unpay_count) {
            this.unpay_count = unpay_count;
        }

        public void setUndeliver_count(int undeliver_count) {
            this.undeliver_count = undeliver_count;
        }

        public int getUneval_count() {
            return uneval_count;
        }

        public int getUnreceive_count() {
            return unreceive_count;
        }

        public int getUnpay_count() {
            return unpay_count;
        }

        public int getUndeliver_count() {
            return undeliver_count;
        }
    }
}
