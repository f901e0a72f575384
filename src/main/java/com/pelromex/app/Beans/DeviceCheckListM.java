/*
 * Wraps a list of DeviceMonitorExtraBean items; when datas is null, getDatas returns a new empty
 * list that is never stored.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class DeviceCheckListM {
    private List<DeviceMonitorExtraBean> datas;

    public List<DeviceMonitorExtraBean> getDatas() {
        return datas==null? new ArrayList<DeviceMonitorExtraBean>():datas;
    }

    public void setDatas(List<DeviceMonitorExtraBean> datas) {
        this.datas = datas;
    }
}
