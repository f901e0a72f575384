/*
 * Describes one device with seven strings (device_id, name, brand, type, status, error and
 * maintain), and each getter gives "" for null. StationMonitorM keeps a list of these in its
 * devices field.
 */
package com.pelromex.app.Beans;

public class StationDevicesBean {
    private String device_id;
    private String name;
    private String brand;
    private String type;
    private String status;
    private String error;
    private String maintain;

    /**
     * device_id is text, so compare ids with equals; an unset id reads as "" and two unset devices
     * would compare equal.
     */
    public String getDevice_id() {
        return device_id==null?"":device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand==null?"":brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getType() {
        return type==null?"":type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * status, error and maintain are free text with no set of allowed values here. Compare them
     * with equals, and note that an unset one reads as "" rather than null.
     */
    public String getStatus() {
        return status==null?"":status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError() {
        return error==null?"":error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMaintain() {
        return maintain==null?"":maintain;
    }

    public void setMaintain(String maintain) {
        this.maintain = maintain;
    }

}
