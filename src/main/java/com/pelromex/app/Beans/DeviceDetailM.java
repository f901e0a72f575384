/*
 * Holds one device record: seven text fields and a list of InfoBean entries. Each entry repeats
 * brand, img, device_num, model and name and adds date1 and date2. Every getter returns "" or a
 * fresh empty list in place of null. Nothing in either class links the entries' dates to the outer
 * fields, so date1 and date2 stay "" until their setters are called.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailM {
    private String type;
    private List<InfoBean> info;
    private String manuf_date;
    private String install_date;
    private String brand;
    private String img;
    private String device_num;
    private String model;
    private String name;

    public String getType() {
        return type==null?"":type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<InfoBean> getInfo() {
        // A null info yields a new empty list on each call. When info is set, the stored list
        // itself is returned, so setters called on its entries change the held data.
        return info==null? new ArrayList<InfoBean>():info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public String getManuf_date() {
        // Dates are plain strings in whatever form the data carries; nothing here parses or checks
        // them.
        return manuf_date==null?"":manuf_date;
    }

    public void setManuf_date(String manuf_date) {
        this.manuf_date = manuf_date;
    }

    public String getInstall_date() {
        return install_date==null?"":install_date;
    }

    public void setInstall_date(String install_date) {
        this.install_date = install_date;
    }

    public String getBrand() {
        return brand==null?"":brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getImg() {
        return img==null?"":img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDevice_num() {
        // device_num is kept as text, so its characters are held exactly as given.
        return device_num==null?"":device_num;
    }

    public void setDevice_num(String device_num) {
        this.device_num = device_num;
    }

    public String getModel() {
        return model==null?"":model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** date1/date2 are filled by the app from the parent's dates. */
    public static class InfoBean {
        private String brand;
        private String date1;
        private String date2;
        private String img;
        private String device_num;
        private String model;
        private String name;

        public String getBrand() {
            return brand==null?"":brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getDate1() {
            // Reads "" until setDate1 stores a value, because nothing assigns it automatically.
            return date1==null?"":date1;
        }

        public void setDate1(String date1) {
            this.date1 = date1;
        }

        public String getDate2() {
            return date2==null?"":date2;
        }

        public void setDate2(String date2) {
            this.date2 = date2;
        }

        public String getImg() {
            return img==null?"":img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getDevice_num() {
            return device_num==null?"":device_num;
        }

        public void setDevice_num(String device_num) {
            this.device_num = device_num;
        }

        public String getModel() {
            return model==null?"":model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getName() {
            return name==null?"":name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
