/*
 * Names the products a login can be made for and maps each one to an integer code. toCode gives 0
 * for DDREADER and 1 to 4 for the rest, in declaration order.
 */
package com.dangdang.login;

public enum DdProductType {
    DDREADER,
    DDORIGINAL,
    DDLIGHTREADING,//轻阅读
    DDSOCIETY,
    DDHEARME;//HearMe

    public static int toCode(DdProductType type){
        int value = 0;
        // A null type throws NullPointerException here, and DDREADER has no case, so it keeps the
        // initial 0.
        switch (type){
            case DDORIGINAL:
                value = 1;
                break;
            case DDLIGHTREADING:
                value = 2;
                break;
            case DDSOCIETY:
                value = 3;
                break;
            case DDHEARME:
                value = 4;
                break;
        }
        return value;
    }
}
