/*
 * Holds three lists of ClassChildM under separate keys. Each getter returns a new empty list when
 * its field is null, so a missing section reads as empty, but additions to that returned list are
 * not kept.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class ClassListM {
    private List<ClassChildM> sale_train;
    private List<ClassChildM> serve_train;
    private List<ClassChildM> docs;

    public List<ClassChildM> getSale_train() {
        return sale_train==null? new ArrayList<ClassChildM>():sale_train;
    }

    public void setSale_train(List<ClassChildM> sale_train) {
        this.sale_train = sale_train;
    }

    public List<ClassChildM> getServe_train() {
        return serve_train==null? new ArrayList<ClassChildM>():serve_train;
    }

    public void setServe_train(List<ClassChildM> serve_train) {
        this.serve_train = serve_train;
    }

    public List<ClassChildM> getDocs() {
        return docs==null? new ArrayList<ClassChildM>():docs;
    }

    public void setDocs(List<ClassChildM> docs) {
        this.docs = docs;
    }

}
