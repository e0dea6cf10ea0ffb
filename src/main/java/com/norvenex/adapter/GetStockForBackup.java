/*
 * Holds one stock record for backup, with nine values taken by its single constructor and exposed
 * through getters and setters without checks. Unlike the other stock rows, cost is a Double here,
 * as are the in-hand, sold and returned quantities, so each of them may be null.
 */
package com.norvenex.adapter;

public class  GetStockForBackup {

    /**
     * The null initializers are overwritten by the constructor in every instance.
     */
    String ST_ID = null;
    String ST_STATE = null;
    String ST_Code = null;
    Double ST_Cost = null;
    String ST_TimeDate = null;
    Double ST_InHand_QTY = null;
    Double ST_Sold_QTY = null;
    Double ST_Return_QTY = null;
    String ST_SUPPLIER_ID = null;

    /**
     * Parameter order differs from field order: after ID and code come in-hand quantity, sold
     * quantity, cost, state, time-date, supplier ID and return quantity. A call such as (id, code,
     * 5.0, 2.0, 9.5, ...) stores 5.0 in hand, 2.0 sold and 9.5 as cost; since all three are
     * Double, misordered arguments compile silently.
     */
    public GetStockForBackup(String st_ID, String st_Code, Double st_InHand_QTY, Double st_Sold_QTY, Double st_Cost, String st_STATE, String st_TimeDate, String st_SUPPLIER_ID, Double st_Return_QTY) {
        ST_ID = st_ID;
        ST_STATE = st_STATE;
        ST_Code = st_Code;
        ST_Cost = st_Cost;
        ST_TimeDate = st_TimeDate;
        ST_InHand_QTY = st_InHand_QTY;
        ST_Sold_QTY = st_Sold_QTY;
        ST_Return_QTY = st_Return_QTY;
        ST_SUPPLIER_ID = st_SUPPLIER_ID;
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

    public Double getST_Cost() {
        return ST_Cost;
    }

    public void setST_Cost(Double ST_Cost) {
        this.ST_Cost = ST_Cost;
    }

    public String getST_TimeDate() {
        return ST_TimeDate;
    }

    public void setST_TimeDate(String ST_TimeDate) {
        this.ST_TimeDate = ST_TimeDate;
    }

    public Double getST_Sold_QTY() {
        return ST_Sold_QTY;
    }

    public void setST_Sold_QTY(Double ST_Sold_QTY) {
        this.ST_Sold_QTY = ST_Sold_QTY;
    }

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

    public String getST_SUPPLIER_ID() {
        return ST_SUPPLIER_ID;
    }

    public void setST_SUPPLIER_ID(String ST_SUPPLIER_ID) {
        this.ST_SUPPLIER_ID = ST_SUPPLIER_ID;
    }

}
