/*
 * One column of ReportTable: an index, a name and the four integer values valCus, valPro, valVst
 * and valPho, all exposed through getters only.
 */
package com.talnodex.hqcrm.report.model;

public class ReportColumn {

    private int index;
    private String name;
    private int valCus;
    private int valPro;
    private int valVst;
    private int valPho;

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getValCus() {
        return valCus;
    }

    public int getValPro() {
        return valPro;
    }

    public int getValVst() {
        return valVst;
    }

    public int getValPho() {
        return valPho;
    }
}
