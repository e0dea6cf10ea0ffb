/*
 * Holds one sold-stock row as eight values passed in through its single constructor, each with a
 * getter and setter and no checks or conversion. Sold quantity and tax are boxed Double, so they
 * may be null, while cost, sell and discount totals are kept as Strings that callers must parse
 * before any arithmetic.
 */
package com.norvenex.adapter;

public class GetSoldStockData {

    /**
     * The null initializers are replaced by the constructor in every instance; package access lets
     * other classes in this package read or write the fields without the accessors.
     */
    String ST_ID = null;
    String ST_Code = null;
    Double ST_SOLD_QTY = null;
    String ST_TCost = null;
    String ST_TotalSell = null;
    String ST_ProductName = null;
    Double ST_TAX = null;
    String ST_TotalDiscount = null;

    /**
     * Arguments are stored as given, in the same order as the fields, and null is accepted for
     * each one.
     */
    public GetSoldStockData(String st_ID, String st_Code, Double st_SOLD_QTY, String st_TCost, String st_TotalSell, String st_ProductName, Double st_TAX, String st_TotalDiscount) {
        ST_ID = st_ID;
        ST_Code = st_Code;
        ST_SOLD_QTY = st_SOLD_QTY;
        ST_TCost = st_TCost;
        ST_TotalSell = st_TotalSell;
        ST_ProductName = st_ProductName;
        ST_TAX = st_TAX;
        ST_TotalDiscount = st_TotalDiscount;
    }

    /**
     * Unboxing a null result into a double throws NullPointerException.
     */
    public Double getST_TAX() {
        return ST_TAX;
    }

    public void setST_TAX(Double ST_TAX) {
        this.ST_TAX = ST_TAX;
    }

    public String getST_ID() {
        return ST_ID;
    }

    public void setST_ID(String ST_ID) {
        this.ST_ID = ST_ID;
    }

    public String getST_Code() {
        return ST_Code;
    }

    public void setST_Code(String ST_Code) {
        this.ST_Code = ST_Code;
    }

    public Double getST_SOLD_QTY() {
        return ST_SOLD_QTY;
    }

    public void setST_SOLD_QTY(Double ST_SOLD_QTY) {
        this.ST_SOLD_QTY = ST_SOLD_QTY;
    }

    public String getST_TCost() {
        return ST_TCost;
    }

    public void setST_TCost(String ST_TCost) {
        this.ST_TCost = ST_TCost;
    }

    public String getST_TotalSell() {
        return ST_TotalSell;
    }

    public void setST_TotalSell(String ST_TotalSell) {
        this.ST_TotalSell = ST_TotalSell;
    }

    public String getST_ProductName() {
        return ST_ProductName;
    }

    public void setST_ProductName(String ST_ProductName) {
        this.ST_ProductName = ST_ProductName;
    }

    public String getST_TotalDiscount() {
        return ST_TotalDiscount;
    }

    public void setST_TotalDiscount(String ST_TotalDiscount) {
        this.ST_TotalDiscount = ST_TotalDiscount;
    }
}
