package com.dortera.cyjmpt.kuozhan.model.bean;

/**
 * EventBus event: switch the main screen to a bottom tab with the chosen category link.
 */
public class BottomSelect {
    public final int tab;
    public final String link;

    public BottomSelect(int tab, String link) {
        this.tab = tab;
        this.link = link;
    }
}
