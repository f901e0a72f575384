/*
 * Holds nine named parameters, each a ParamBean of name, value and unit. The outer getters return
 * each field as is, so a parameter missing from the data reads as null and must be checked before
 * its value is read. The ParamBean getters, by contrast, turn null into "". Both classes implement
 * Serializable, so the whole object can be passed as one.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;

public class BaseInfoM implements Serializable {
    private ParamBean offical_website;
    private ParamBean offical_tel;
    private ParamBean offical_fax;
    private ParamBean offical_email;
    private ParamBean offical_address;
    private ParamBean serve_tel;
    private ParamBean withdraw_low_limit;
    private ParamBean withdraw_high_limit;
    private ParamBean withdraw_rate;

    public ParamBean getOffical_website() {
        // May return null when the field was never set; no default object is built here, unlike
        // the string getters in these beans.
        return offical_website;
    }

    public void setOffical_website(ParamBean offical_website) {
        this.offical_website = offical_website;
    }

    public ParamBean getOffical_tel() {
        return offical_tel;
    }

    public void setOffical_tel(ParamBean offical_tel) {
        this.offical_tel = offical_tel;
    }

    public ParamBean getOffical_fax() {
        return offical_fax;
    }

    public void setOffical_fax(ParamBean offical_fax) {
        this.offical_fax = offical_fax;
    }

    public ParamBean getOffical_email() {
        return offical_email;
    }

    public void setOffical_email(ParamBean offical_email) {
        this.offical_email = offical_email;
    }

    public ParamBean getOffical_address() {
        return offical_address;
    }

    public void setOffical_address(ParamBean offical_address) {
        this.offical_address = offical_address;
    }

    public ParamBean getServe_tel() {
        return serve_tel;
    }

    public void setServe_tel(ParamBean serve_tel) {
        this.serve_tel = serve_tel;
    }

    public ParamBean getWithdraw_low_limit() {
        // Gives the ParamBean, and its value is text. Calling getWithdraw_low_limit().getValue()
        // gives a string, so it must be parsed before any comparison with an amount, and it reads
        // "" when absent.
        return withdraw_low_limit;
    }

    public void setWithdraw_low_limit(ParamBean withdraw_low_limit) {
        this.withdraw_low_limit = withdraw_low_limit;
    }

    public ParamBean getWithdraw_high_limit() {
        return withdraw_high_limit;
    }

    public void setWithdraw_high_limit(ParamBean withdraw_high_limit) {
        this.withdraw_high_limit = withdraw_high_limit;
    }

    public ParamBean getWithdraw_rate() {
        return withdraw_rate;
    }

    public void setWithdraw_rate(ParamBean withdraw_rate) {
        this.withdraw_rate = withdraw_rate;
    }

    /** Each public parameter comes as {name, value, unit}. */
    public static class ParamBean implements Serializable {
        private String name;
        private String value;
        private String unit;

        public String getName() {
            return name==null?"":name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            // Returns "" for a missing value, so numeric use must parse it and handle that case.
            return value==null?"":value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUnit() {
            return unit==null?"":unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

    }
}
