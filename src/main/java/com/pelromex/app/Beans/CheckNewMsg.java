/*
 * Carries two notice strings, new_order_notice and new_device_notice, with plain accessors; unlike
 * sibling beans, neither getter replaces null with "".
 */
package com.pelromex.app.Beans;

public class CheckNewMsg  {

    private String new_order_notice;
    private String new_device_notice;

    public String getNew_order_notice() {
        return new_order_notice;
    }

    public void setNew_order_notice(String new_order_notice) {
        this.new_order_notice = new_order_notice;
    }

    public String getNew_device_notice() {
        return new_device_notice;
    }

    public void setNew_device_notice(String new_device_notice) {
        this.new_device_notice = new_device_notice;
    }
}
