/*
 * Holds a list of ListsBean items. Each item has scalar strings (ids, name, image, price,
 * price_text, per_period, deposit and two tips) and five string lists of parameters. Every getter
 * returns "" or a fresh empty list in place of null, so any field can be read straight away. Only
 * ListsBean is Serializable, and its List fields serialize only when the lists stored in them are
 * serializable, as ArrayList is.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SkuListM {
    private List<ListsBean> lists;

    /**
     * Returns a new list per call when lists is null; that list is not kept.
     */
    public List<ListsBean> getLists() {
        return lists==null? new ArrayList<ListsBean>():lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean implements Serializable {
        private String id;
        /**
         * gid sits beside id as a second identifier string, and nothing here checks one against
         * the other.
         */
        private String gid;
        private String name;
        private String img;
        /**
         * price and deposit are text, so money arithmetic needs a parse. new BigDecimal("199.00")
         * gives an exact value, while an unset field reads "" and new BigDecimal("") throws
         * NumberFormatException.
         */
        private String price;
        /**
         * price_text is held apart from price, so the two can differ; nothing here keeps them in
         * step.
         */
        private String price_text;
        private String per_period;
        private String deposit;
        private String list_tip;
        private String info_tip;
        /**
         * There are five separate string lists. Each can be null in the object and still read as
         * empty, so a loop over getList_params() with nothing set runs zero times.
         */
        private List<String> list_params;
        private List<String> info_params;
        private List<String> ins_params;
        private List<String> business_params;
        private List<String> extra_params;

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGid() {
            return gid==null?"":gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getName() {
            return name==null?"":name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img==null?"":img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPrice() {
            return price==null?"":price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice_text() {
            return price_text==null?"":price_text;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }

        public String getPer_period() {
            return per_period==null?"":per_period;
        }

        public void setPer_period(String per_period) {
            this.per_period = per_period;
        }

        public String getDeposit() {
            return deposit==null?"":deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getList_tip() {
            return list_tip==null?"":list_tip;
        }

        public void setList_tip(String list_tip) {
            this.list_tip = list_tip;
        }

        public String getInfo_tip() {
            return info_tip==null?"":info_tip;
        }

        public void setInfo_tip(String info_tip) {
            this.info_tip = info_tip;
        }

        /**
         * Returns the stored list itself when set, so changes made through it change this object.
         * When the field is null, the empty list handed out is discarded.
         */
        public List<String> getList_params() {
            return list_params==null? new ArrayList<String>():list_params;
        }

        public void setList_params(List<String> list_params) {
            this.list_params = list_params;
        }

        public List<String> getInfo_params() {
            return info_params==null? new ArrayList<String>():info_params;
        }

        public void setInfo_params(List<String> info_params) {
            this.info_params = info_params;
        }

        public List<String> getIns_params() {
            return ins_params==null? new ArrayList<String>():ins_params;
        }

        public void setIns_params(List<String> ins_params) {
            this.ins_params = ins_params;
        }

        public List<String> getBusiness_params() {
            return business_params==null? new ArrayList<String>():business_params;
        }

        public void setBusiness_params(List<String> business_params) {
            this.business_params = business_params;
        }

        public List<String> getExtra_params() {
            return extra_params==null? new ArrayList<String>():extra_params;
        }

        public void setExtra_params(List<String> extra_params) {
            this.extra_params = extra_params;
        }

    }
}
