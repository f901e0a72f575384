/*
 * Holds one name, unit and value triple that can be built empty or filled in one call. Each getter
 * turns a null into "".
 */
package com.pelromex.app.Beans;

public class DeviceMonitorExtraBean {
    private String name;
    private String unit;
    private String value;

    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit==null?"":unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue() {
        return value==null?"":value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public DeviceMonitorExtraBean() {
    }

    /**
     * Arguments are stored unchanged; a null one later reads as "" through its getter.
     */
    public DeviceMonitorExtraBean(String name, String unit, String value) {
        this.name = name;
        this.unit = unit;
        this.value = value;
    }

}
