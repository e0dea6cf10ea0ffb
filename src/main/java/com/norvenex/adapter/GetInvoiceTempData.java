/*
 * Holds one pending invoice line: item code, quantity, discount, supplier and stock references,
 * price, cost, tax value and product name. The class extends Android's Activity, yet nothing in it
 * overrides or calls Activity methods. Its behaviour here is its constructor plus one get and set
 * pair per field. The constructor copies all eleven arguments without parsing, so price, cost and
 * discount remain text while quantity and tax are Double.
 */
package com.norvenex.adapter;

import android.app.Activity;

public class GetInvoiceTempData extends Activity {

    String Temp_ID = null, Temp_InvoiceNo = null, Temp_ItemCode = null, Temp_ItemDiscount = null, Temp_SupplierID = null, Temp_StockID = null, Temp_ItemPrice = null, Temp_ItemCost = null;
  /**
   * Quantity starts at 0.0 here, but the constructor always overwrites it with its argument, so a
   * null argument leaves it null, not zero.
   */
  Double Temp_ItemQTY = 0.0, Temp_TaxValue = null;
  String Temp_ProductName = null;

    /**
     * Argument order is ID, invoice number, item code, quantity, discount, supplier ID, stock ID,
     * price, cost, tax value, product name. Quantity and tax value are the only Double positions;
     * the other nine are Strings that compile in any order.
     */
    public GetInvoiceTempData(String Temp_ID, String Temp_InvoiceNo, String Temp_ItemCode, Double Temp_ItemQTY, String Temp_ItemDiscount, String Temp_SupplierID, String Temp_StockID, String Temp_ItemPrice, String Temp_ItemCost, Double Temp_TaxValue,
                              String Temp_ProductName) {
        this.Temp_ID = Temp_ID;
        this.Temp_InvoiceNo = Temp_InvoiceNo;
        this.Temp_ItemCode = Temp_ItemCode;
        this.Temp_ItemQTY = Temp_ItemQTY;
        this.Temp_ItemDiscount = Temp_ItemDiscount;
        this.Temp_SupplierID = Temp_SupplierID;
        this.Temp_StockID = Temp_StockID;
        this.Temp_ItemPrice = Temp_ItemPrice;
        this.Temp_ItemCost = Temp_ItemCost;
        this.Temp_TaxValue = Temp_TaxValue;
        this.Temp_ProductName = Temp_ProductName;
    }

    public String getTemp_ID() {
        return Temp_ID;
    }

    /**
     * Setters assign without "this." because the lowercase temp_ parameter names do not shadow the
     * Temp_ fields.
     */
    public void setTemp_ID(String temp_ID) {
        Temp_ID = temp_ID;
    }

    public String getTemp_InvoiceNo() {
        return Temp_InvoiceNo;
    }

    public void setTemp_InvoiceNo(String temp_InvoiceNo) {
        Temp_InvoiceNo = temp_InvoiceNo;
    }

    public String getTemp_ItemCode() {
        return Temp_ItemCode;
    }

    public void setTemp_ItemCode(String temp_ItemCode) {
        Temp_ItemCode = temp_ItemCode;
    }

    public Double getTemp_ItemQTY() {
        return Temp_ItemQTY;
    }

    public void setTemp_ItemQTY(Double temp_ItemQTY) {
        Temp_ItemQTY = temp_ItemQTY;
    }

    public String getTemp_ItemDiscount() {
        return Temp_ItemDiscount;
    }

    public void setTemp_ItemDiscount(String temp_ItemDiscount) {
        Temp_ItemDiscount = temp_ItemDiscount;
    }

    public String getTemp_SupplierID() {
        return Temp_SupplierID;
    }

    public void setTemp_SupplierID(String temp_SupplierID) {
        Temp_SupplierID = temp_SupplierID;
    }

    public String getTemp_StockID() {
        return Temp_StockID;
    }

    public void setTemp_StockID(String temp_StockID) {
        Temp_StockID = temp_StockID;
    }

    public String getTemp_ItemPrice() {
        return Temp_ItemPrice;
    }

    public void setTemp_ItemPrice(String temp_ItemPrice) {
        Temp_ItemPrice = temp_ItemPrice;
    }

    public String getTemp_ItemCost() {
        return Temp_ItemCost;
    }

    public void setTemp_ItemCost(String temp_ItemCost) {
        Temp_ItemCost = temp_ItemCost;
    }

    public Double getTemp_TaxValue() {
        return Temp_TaxValue;
    }

    public void setTemp_TaxValue(Double temp_TaxValue) {
        Temp_TaxValue = temp_TaxValue;
    }

    public String getTemp_ProductName() {
        return Temp_ProductName;
    }

    public void setTemp_ProductName(String temp_ProductName) {
        Temp_ProductName = temp_ProductName;
    }
}
