/*
 * Wraps a list of PaperDownBean entries. papers is null until setPapers is called, so check it
 * before iterating.
 */
package com.talnolin.nurse.cache.bean;

import java.util.List;

public class PapersDownBean {

    private List<PaperDownBean> papers;

    public List<PaperDownBean> getPapers() {
        return papers;
    }

    public void setPapers(List<PaperDownBean> papers) {
        this.papers = papers;
    }

}
