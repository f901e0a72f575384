/*
 * A general-purpose item with a type, name, note, id and selection flag that serves both as a
 * paged grid item and as a picker entry. Grid and picker callers get the raw name, while getName,
 * getNote and getId return "" for null. The icon is loaded through GlideUtils with a Context that
 * must first be set with setBaseContext.
 */
package com.pelromex.app.Beans;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.contrarywind.interfaces.IPickerViewData;
import com.pelromex.app.utils.GlideUtils;
import com.pelromex.app.widget.pageRlv.PageGridView;

import java.io.Serializable;

/**
 * 描述: 通用实体
 */
public class CommonDataM implements Serializable, PageGridView.ItemModel, IPickerViewData {
    /**
     * No constructor sets this, so it stays null until setBaseContext is called; setIcon passes it
     * on as it is.
     */
    private Context baseContext;
    private int type;
    private String name,note,id;
    private boolean isselect=false;

    public CommonDataM() {
    }

    public CommonDataM(int type, String name, String note, String id,boolean isselect) {
        this.type = type;
        this.name = name;
        this.note = note;
        this.id = id;
        this.isselect=isselect;
    }

    /**
     * Leaves type at 0 and isselect at false.
     */
    public CommonDataM(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public Context getBaseContext() {
        return baseContext;
    }

    public void setBaseContext(Context baseContext) {
        this.baseContext = baseContext;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note==null?"":note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getId() {
        return id==null?"":id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an unset name shows as null here even though getName would
        // return "".
        return "CommonDataM{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", note='" + note + '\'' +
                ", id='" + id + '\'' +
                ", isselect=" + isselect +
                '}';
    }

    @Override
    public String getItemName() {
        // Unlike getName, returns null when name is unset; getPickerViewText behaves the same way.
        return name;
    }

    @Override
    public String getItemUrl() {
        // Returns the same constant URL for every instance, whatever its fields hold.
        return "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1592299130491&di=6133eee112d265224f5f881e352cf7f6&imgtype=0&src=http%3A%2F%2F5b0988e595225.cdn.sohucs.com%2Fimages%2F20180914%2Faa56c3c9ed5a48eb8d2ea1538b57cf8f.jpeg";
    }

    @Override
    public void setItemView(View view) {

    }

    @Override
    public void setIcon(ImageView imageView) {
        // Call setBaseContext first; the image address comes from getItemUrl.
        GlideUtils.ShowImgHead(baseContext,imageView,getItemUrl());
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
