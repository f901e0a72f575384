/*
 * Groups one station's details with a list of its devices. The outer class is not Serializable,
 * but the nested StationBean and its MaintainArrBean are, so a StationBean can be serialized by
 * itself. Only getError_total and getMaintain_total replace null with ""; every other getter,
 * getDevices included, may return null.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;
import java.util.List;

public class StationInfoM  {

    private StationBean station;
    /**
     * Unlike the list getters in sibling beans, getDevices returns null when unset, not an empty
     * list.
     */
    private List<StationDevicesBean> devices;

    public StationBean getStation() {
        return station;
    }

    public void setStation(StationBean station) {
        this.station = station;
    }

    public List<StationDevicesBean> getDevices() {
        return devices;
    }

    public void setDevices(List<StationDevicesBean> devices) {
        this.devices = devices;
    }

    /**
     * Holds the station's fields as strings plus a nested MaintainArrBean; status and the two
     * totals are not parsed or range-checked here.
     */
    public static class StationBean implements Serializable {

        private String sid;
        private String name;
        private String location;
        private String grm_id;
        private String grm_num;
        private String sys_num;
        private String status;
        private String error_total;
        private String maintain_total;
        /**
         * May be null; getMaintain_arr does not create a default object.
         */
        private MaintainArrBean maintain_arr;


        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getGrm_id() {
            return grm_id;
        }

        public void setGrm_id(String grm_id) {
            this.grm_id = grm_id;
        }

        public String getGrm_num() {
            return grm_num;
        }

        public void setGrm_num(String grm_num) {
            this.grm_num = grm_num;
        }

        public String getSys_num() {
            return sys_num;
        }

        public void setSys_num(String sys_num) {
            this.sys_num = sys_num;
        }

        public String  getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String  getError_total() {
            // Returns "" for an unset total so the value can be placed directly into text;
            // getMaintain_total does the same.
            return error_total==null?"":error_total;
        }

        public void setError_total(String error_total) {
            this.error_total = error_total;
        }

        public String  getMaintain_total() {
            return maintain_total==null?"":maintain_total;
        }

        public void setMaintain_total(String maintain_total) {
            this.maintain_total = maintain_total;
        }

        public MaintainArrBean getMaintain_arr() {
            return maintain_arr;
        }

        public void setMaintain_arr(MaintainArrBean maintain_arr) {
            this.maintain_arr = maintain_arr;
        }

        /**
         * Holds three String fields, h_100, h_200 and h_300, each null until set, with no default
         * in their getters.
         */
        public static class MaintainArrBean implements Serializable {

            private String h_100;
            private String h_200;
            private String h_300;

            public String getH_100() {
                return h_100;
            }

            public void setH_100(String h_100) {
                this.h_100 = h_100;
            }

            public String getH_200() {
                return h_200;
            }

            public void setH_200(String h_200) {
                this.h_200 = h_200;
            }

            public String getH_300() {
                return h_300;
            }

            public void setH_300(String h_300) {
                this.h_300 = h_300;
            }
        }
    }

}
