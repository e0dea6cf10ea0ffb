/*
 * Holds one stock row with text fields (ID, state, code, timestamp, product name, item price,
 * total discount) and five nullable Double quantities and cost. The constructor takes twelve
 * arguments and copies each into its field. Get and set methods expose every field singly, with no
 * parsing, validation or derived values.
 */
package com.norvenex.adapter;

public class GetInStockMainData {
    /**
     * These fields are package-private, so classes in com.norvenex.adapter can read or change them
     * without going through the setters.
     */
    String ST_ID = null, ST_STATE = null, ST_Code = null, ST_TimeDate = null, ST_ProductName = null, ST_TotalDiscount = null;
    String ST_ItemPrice = null;
    /**
     * Boxed Doubles can hold null, and assigning a null getter result to a primitive double throws
     * NullPointerException on unboxing.
     */
    Double ST_QTY = null, ST_Cost = null, ST_InHand_QTY = null, ST_Sold_QTY = null, ST_Return_QTY = null;

    /**
     * Argument order differs from field declaration order. QTY and Cost come fourth and fifth,
     * while the in-hand, sold and return quantities come last. Positional String arguments compile
     * even if two of them are swapped.
     */
    public GetInStockMainData(String ST_ID, String ST_STATE, String ST_Code, Double ST_QTY, Double ST_Cost, String ST_ItemPrice, String ST_TimeDate, String ST_ProductName, String ST_TotalDiscount, Double ST_InHand_QTY, Double ST_Sold_QTY, Double ST_Return_QTY) {
        this.ST_ID = ST_ID;
        this.ST_STATE = ST_STATE;
        this.ST_Code = ST_Code;
        this.ST_QTY = ST_QTY;
        this.ST_Cost = ST_Cost;
        this.ST_ItemPrice = ST_ItemPrice;
        this.ST_TimeDate = ST_TimeDate;
        this.ST_ProductName = ST_ProductName;
        this.ST_TotalDiscount = ST_TotalDiscount;
        this.ST_InHand_QTY = ST_InHand_QTY;
        this.ST_Sold_QTY = ST_Sold_QTY;
        this.ST_Return_QTY = ST_Return_QTY;
    }

    public String getST_ID() {
        return ST_ID;
    }

    public void setST_ID(String ST_ID) {
        this.ST_ID = ST_ID;
    }

    public String getST_STATE() {
        return ST_STATE;
    }

    public void setST_STATE(String ST_STATE) {
        this.ST_STATE = ST_STATE;
    }

    public String getST_Code() {
        return ST_Code;
    }

    public void setST_Code(String ST_Code) {
        this.ST_Code = ST_Code;
    }

    public Double getST_QTY() {
        return ST_QTY;
    }

    public void setST_QTY(Double ST_QTY) {
        this.ST_QTY = ST_QTY;
    }

    public Double getST_Cost() {
        return ST_Cost;
    }

    public void setST_Cost(Double ST_Cost) {
        this.ST_Cost = ST_Cost;
    }

    public String getST_ItemPrice() {
        return ST_ItemPrice;
    }

    public void setST_ItemPrice(String ST_ItemPrice) {
        this.ST_ItemPrice = ST_ItemPrice;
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

    public String getST_TotalDiscount() {
        return ST_TotalDiscount;
    }

    public void setST_TotalDiscount(String ST_TotalDiscount) {
        this.ST_TotalDiscount = ST_TotalDiscount;
    }

    public Double getST_Sold_QTY() {
        return ST_Sold_QTY;
    }

    public void setST_Sold_QTY(Double ST_Sold_QTY) {
        this.ST_Sold_QTY = ST_Sold_QTY;
    }

    /**
     * No relation between in-hand, sold, returned and total quantity is computed or checked; each
     * is stored as passed.
     */
    public Double getST_InHand_QTY() {
        return ST_InHand_QTY;
    }

    public void setST_InHand_QTY(Double ST_InHand_QTY) {
        this.ST_InHand_QTY = ST_InHand_QTY;
    }

    public Double getST_Return_QTY() {
        return ST_Return_QTY;
    }

    public void setST_Return_QTY(Double ST_Return_QTY) {
        this.ST_Return_QTY = ST_Return_QTY;
    }
}
