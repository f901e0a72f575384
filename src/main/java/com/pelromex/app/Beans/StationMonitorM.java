/*
 * Holds monitoring data for a station: type and name strings, a MonitorBaseBean with seven
 * DeviceMonitorExtraBean fields, a nested list monitor_extra of DeviceMonitorExtraBean lists, and
 * a list of StationDevicesBean devices. String and list getters replace null with "" or an empty
 * list. getMonitor_base and every getter inside MonitorBaseBean return null when a value is
 * absent, so reaching one of those fields takes two null checks.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class StationMonitorM {
    private String type;
    private String name;
    private MonitorBaseBean monitor_base;
    /**
     * A list of lists: getMonitor_extra().get(0).get(1) is the second item of the first group. An
     * absent outer list reads as empty, but an inner list stored as null stays null.
     */
    private List<List<DeviceMonitorExtraBean>> monitor_extra;
    private List<StationDevicesBean> devices;

    public String getType() {
        return type==null?"":type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null when absent, so check it before calling any MonitorBaseBean getter.
     */
    public MonitorBaseBean getMonitor_base() {
        return monitor_base;
    }

    public void setMonitor_base(MonitorBaseBean monitor_base) {
        this.monitor_base = monitor_base;
    }

    public List<List<DeviceMonitorExtraBean>> getMonitor_extra() {
        // Only the outer level gets the empty-list fallback; it is made per call and not stored.
        return monitor_extra==null? new ArrayList<List<DeviceMonitorExtraBean>>():monitor_extra;
    }

    public void setMonitor_extra(List<List<DeviceMonitorExtraBean>> monitor_extra) {
        this.monitor_extra = monitor_extra;
    }

    public List<StationDevicesBean> getDevices() {
        // Same fallback as monitor_extra; the devices are StationDevicesBean objects whose own
        // getters turn null strings into "".
        return devices==null? new ArrayList<StationDevicesBean>():devices;
    }

    public void setDevices(List<StationDevicesBean> devices) {
        this.devices = devices;
    }

    /**
     * Holds seven fields of the same type, each set and read on its own. None of its getters
     * substitutes a default, so a missing entry such as flow comes back as null.
     */
    public static class MonitorBaseBean {
        private DeviceMonitorExtraBean gw_pressure;
        private DeviceMonitorExtraBean flow;
        private DeviceMonitorExtraBean current_energy;
        private DeviceMonitorExtraBean month_flow;
        private DeviceMonitorExtraBean month_energy;
        private DeviceMonitorExtraBean grand_unit_energy;
        private DeviceMonitorExtraBean total_flow;

        /**
         * Null when not set, so guard before calling into the returned object.
         */
        public DeviceMonitorExtraBean getGw_pressure() {
            return gw_pressure;
        }

        public void setGw_pressure(DeviceMonitorExtraBean gw_pressure) {
            this.gw_pressure = gw_pressure;
        }

        public DeviceMonitorExtraBean getFlow() {
            return flow;
        }

        public void setFlow(DeviceMonitorExtraBean flow) {
            this.flow = flow;
        }

        public DeviceMonitorExtraBean getCurrent_energy() {
            return current_energy;
        }

        public void setCurrent_energy(DeviceMonitorExtraBean current_energy) {
            this.current_energy = current_energy;
        }

        public DeviceMonitorExtraBean getMonth_flow() {
            return month_flow;
        }

        public void setMonth_flow(DeviceMonitorExtraBean month_flow) {
            this.month_flow = month_flow;
        }

        public DeviceMonitorExtraBean getMonth_energy() {
            return month_energy;
        }

        public void setMonth_energy(DeviceMonitorExtraBean month_energy) {
            this.month_energy = month_energy;
        }

        public DeviceMonitorExtraBean getGrand_unit_energy() {
            return grand_unit_energy;
        }

        public void setGrand_unit_energy(DeviceMonitorExtraBean grand_unit_energy) {
            this.grand_unit_energy = grand_unit_energy;
        }

        public DeviceMonitorExtraBean getTotal_flow() {
            return total_flow;
        }

        public void setTotal_flow(DeviceMonitorExtraBean total_flow) {
            this.total_flow = total_flow;
        }

    }
}
