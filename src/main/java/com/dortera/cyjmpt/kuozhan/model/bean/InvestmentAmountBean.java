package com.dortera.cyjmpt.kuozhan.model.bean;

/**
 * EventBus events of the investment-amount picker: the chosen row on page 1 (One) or another
 * page (Two).
 */
public class InvestmentAmountBean {

    public static class OneAmountBean {
        public final int position;
        public final String text;
        public final String name;

        public OneAmountBean(int position, String text, String name) {
            this.position = position;
            this.text = text;
            this.name = name;
        }
    }

    public static class TwoAmountBean {
        public final int position;
        public final String text;
        public final String name;

        public TwoAmountBean(int position, String text, String name) {
            this.position = position;
            this.text = text;
            this.name = name;
        }
    }
}
