/*
 * Holds one supplier report row of seven values: purchased and sold quantities as boxed Double,
 * total cost, total price and total discount as Strings, plus the code and the supplier name. All
 * values arrive through the single constructor and can be replaced by setters; nothing is computed
 * or validated here.
 */
package com.norvenex.adapter;

public class GetSupplierDataReport {

    Double ST_PURCH_QTY = null;
    String ST_Code = null;
    Double ST_SOLD_QTY = null;
    String ST_TOTAL_Cost = null;
    String ST_TOTAL_Price = null;
    String ST_TotalDiscount = null;
    String ST_SUPPLIER_NAME = null;

    /**
     * Purchased and sold quantities are the first and third arguments and both Double, so swapping
     * them at a call site still compiles.
     */
    public GetSupplierDataReport(Double st_PURCH_QTY, String st_Code, Double st_SOLD_QTY, String st_TOTAL_Cost, String st_TOTAL_Price, String st_TotalDiscount, String st_SUPPLIER_NAME) {
        ST_PURCH_QTY = st_PURCH_QTY;
        ST_Code = st_Code;
        ST_SOLD_QTY = st_SOLD_QTY;
        ST_TOTAL_Cost = st_TOTAL_Cost;
        ST_TOTAL_Price = st_TOTAL_Price;
        ST_TotalDiscount = st_TotalDiscount;
        ST_SUPPLIER_NAME = st_SUPPLIER_NAME;
    }

    public String getST_SUPPLIER_NAME() {
        return ST_SUPPLIER_NAME;
    }

    public void setST_SUPPLIER_NAME(String ST_SUPPLIER_NAME) {
        this.ST_SUPPLIER_NAME = ST_SUPPLIER_NAME;
    }

    /**
     * Boxed, so null is possible, and unboxing null throws NullPointerException.
     */
    public Double getST_PURCH_QTY() {
        return ST_PURCH_QTY;
    }

    public void setST_PURCH_QTY(Double ST_PURCH_QTY) {
        this.ST_PURCH_QTY = ST_PURCH_QTY;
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

    public String getST_TOTAL_Cost() {
        return ST_TOTAL_Cost;
    }

    public void setST_TOTAL_Cost(String ST_TOTAL_Cost) {
        this.ST_TOTAL_Cost = ST_TOTAL_Cost;
    }

    public String getST_TOTAL_Price() {
        return ST_TOTAL_Price;
    }

    public void setST_TOTAL_Price(String ST_TOTAL_Price) {
        this.ST_TOTAL_Price = ST_TOTAL_Price;
    }

    public String getST_TotalDiscount() {
        return ST_TotalDiscount;
    }

    public void setST_TotalDiscount(String ST_TotalDiscount) {
        this.ST_TotalDiscount = ST_TotalDiscount;
    }
}
