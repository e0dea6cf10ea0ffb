/*
 * Holds one stock row with fourteen values, filled by the constructor and the setters, with no
 * validation. The constructor takes thirteen arguments and leaves the sell total out, so that
 * field stays null until setST_TotalSell is called. In, sold and return quantities and the tax
 * value are boxed Double, while cost, item price, sell total and time-date are Strings that
 * callers must parse themselves.
 */
package com.norvenex.adapter;

public class GetStockData {

    /**
     * Package access lets other classes in this package reach these fields directly; after
     * construction only ST_TotalSell still holds its null initializer.
     */
    String ST_ID = null;
    String ST_Category = null;
    String ST_Code = null;
    Double ST_INQTY = null;
    Double ST_SOLDQTY = null;
    String ST_Cost = null;
    String ST_ItemPrice = null;
    /**
     * Not among the constructor's parameters, so it is null on every new instance.
     */
    String ST_TotalSell = null;
    String ST_TimeDate = null;
    String ST_ProductName = null;
    String ST_SupplierName = null;
    Double ST_RETURN_QTY = null;
    Double ST_TaxValue = null;
    String ST_SupplierID = null;


    /**
     * Arguments map onto fields by position, skipping ST_TotalSell. Several neighbouring
     * parameters share a type, so swapping two at a call site still compiles but stores values in
     * the wrong fields, for example passing the return quantity and the tax value in reverse
     * order.
     */
    public GetStockData(String st_ID, String st_Category, String st_Code, Double st_INQTY, Double st_SOLDQTY, String st_Cost, String st_ItemPrice, String st_TimeDate, String st_ProductName, String st_SupplierName, Double st_RETURN_QTY, Double st_TaxValue, String st_SupplierID) {
        ST_ID = st_ID;
        ST_Category = st_Category;
        ST_Code = st_Code;
        ST_INQTY = st_INQTY;
        ST_SOLDQTY = st_SOLDQTY;
        ST_Cost = st_Cost;
        ST_ItemPrice = st_ItemPrice;
        ST_TimeDate = st_TimeDate;
        ST_ProductName = st_ProductName;
        ST_SupplierName = st_SupplierName;
        ST_RETURN_QTY = st_RETURN_QTY;
        ST_TaxValue = st_TaxValue;
        ST_SupplierID = st_SupplierID;
    }

    public Double getST_RETURN_QTY() {
        return ST_RETURN_QTY;
    }

    public void setST_RETURN_QTY(Double ST_RETURN_QTY) {
        this.ST_RETURN_QTY = ST_RETURN_QTY;
    }

    public String getST_ID() {
        return ST_ID;
    }

    public void setST_ID(String ST_ID) {
        this.ST_ID = ST_ID;
    }

    public String getST_Category() {
        return ST_Category;
    }

    public void setST_Category(String ST_Category) {
        this.ST_Category = ST_Category;
    }

    public String getST_Code() {
        return ST_Code;
    }

    public void setST_Code(String ST_Code) {
        this.ST_Code = ST_Code;
    }

    public Double getST_INQTY() {
        return ST_INQTY;
    }

    public void setST_INQTY(Double ST_INQTY) {
        this.ST_INQTY = ST_INQTY;
    }

    public Double getST_SOLDQTY() {
        return ST_SOLDQTY;
    }

    public void setST_SOLDQTY(Double ST_SOLDQTY) {
        this.ST_SOLDQTY = ST_SOLDQTY;
    }

    public String getST_Cost() {
        return ST_Cost;
    }

    public void setST_Cost(String ST_Cost) {
        this.ST_Cost = ST_Cost;
    }

    public String getST_ItemPrice() {
        return ST_ItemPrice;
    }

    public void setST_ItemPrice(String ST_ItemPrice) {
        this.ST_ItemPrice = ST_ItemPrice;
    }

    /**
     * Returns null unless setST_TotalSell was called after construction.
     */
    public String getST_TotalSell() {
        return ST_TotalSell;
    }

    public void setST_TotalSell(String ST_TotalSell) {
        this.ST_TotalSell = ST_TotalSell;
    }

    public String getST_TimeDate() {
        return ST_TimeDate;
    }

    public void setST_TimeDate(String ST_TimeDate) {
        this.ST_TimeDate = ST_TimeDate;
    }

    public String getST_ProductName() {
        return ST_ProductName;
    }

    public void setST_ProductName(String ST_ProductName) {
        this.ST_ProductName = ST_ProductName;
    }

    public String getST_SupplierName() {
        return ST_SupplierName;
    }

    public void setST_SupplierName(String ST_SupplierName) {
        this.ST_SupplierName = ST_SupplierName;
    }

    public Double getST_TaxValue() {
        return ST_TaxValue;
    }

    public void setST_TaxValue(Double ST_TaxValue) {
        this.ST_TaxValue = ST_TaxValue;
    }

    public String getST_SupplierID() {
        return ST_SupplierID;
    }

    public void setST_SupplierID(String ST_SupplierID) {
        this.ST_SupplierID = ST_SupplierID;
    }
}
