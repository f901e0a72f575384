/*
 * Stores a dealer record as fourteen String fields: ids, identity card details and images, company
 * and licence data, a check state with its explanation, and two timestamps. Each field has a plain
 * getter and setter. No getter supplies a default, so any field that was never set reads as null,
 * and callers must check before use.
 */
package com.pelromex.app.Beans;

public class DealerInfoM {

    /**
     * Kept separate from uid; both are plain strings, and nothing here links or validates them.
     */
    private String id;
    private String uid;
    private String crop;
    private String crop_address;
    private String crop_tel;
    private String id_card;
    /**
     * The front and back images are held in two fields, id_img and id_img_back, and neither is
     * checked for content or format.
     */
    private String id_img;
    private String id_img_back;
    private String company_name;
    private String license_img;
    /**
     * check and check_explain are stored as raw strings; this class neither interprets nor
     * validates their values.
     */
    private String check;
    private String check_explain;
    /**
     * Both timestamps are strings, and this class does not parse them or enforce a format.
     */
    private String create_time;
    private String update_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCrop() {
        return crop;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public String getCrop_address() {
        return crop_address;
    }

    public void setCrop_address(String crop_address) {
        this.crop_address = crop_address;
    }

    public String getCrop_tel() {
        return crop_tel;
    }

    public void setCrop_tel(String crop_tel) {
        this.crop_tel = crop_tel;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getId_img() {
        return id_img;
    }

    public void setId_img(String id_img) {
        this.id_img = id_img;
    }

    public String getId_img_back() {
        return id_img_back;
    }

    public void setId_img_back(String id_img_back) {
        this.id_img_back = id_img_back;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getLicense_img() {
        return license_img;
    }

    public void setLicense_img(String license_img) {
        this.license_img = license_img;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getCheck_explain() {
        return check_explain;
    }

    public void setCheck_explain(String check_explain) {
        this.check_explain = check_explain;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
