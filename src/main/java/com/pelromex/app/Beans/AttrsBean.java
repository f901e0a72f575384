/*
 * Holds one attribute entry: three text fields that read as "" when null, and a selection flag
 * that starts false.
 */
package com.pelromex.app.Beans;

/** select is client-side; Kotlin reads it both as select and as isSelect. */
public class AttrsBean {
    private String attr;
    private String name;
    private String unit;
    private boolean select;

    public String getAttr() {
        return attr==null?"":attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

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

    public boolean isSelect() {
        return select;
    }

    /**
     * Reads the same field as isSelect, so either accessor name returns the current flag.
     */
    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
