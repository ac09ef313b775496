/*
 * Holds a named child entry with a checked flag, which starts false and changes only through
 * setIchecked.
 */
package com.dortera.lib.entity;

public class PermissionChildBean {


    private String mName;

    /**
     * Starts unchecked, so every new entry appears unselected until setIchecked(true) is called.
     */
    private boolean ichecked = false;

    public PermissionChildBean(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public boolean isIchecked() {
        return ichecked;
    }

    public void setIchecked(boolean ichecked) {
        this.ichecked = ichecked;
    }
}
