/*
 * Holds one product record as nine Strings: code, name, category, price, state, note, tax code,
 * tax value and barcode. The constructor takes them in that order and assigns each one. Getters
 * and setters read or replace single fields without parsing, so callers must convert price and tax
 * value before any arithmetic.
 */
package com.norvenex.adapter;

public class GetProductAdapter {
    String pCode = null;
    String pName = null;
    String pCategory = null;
    String pPrice = null;
    String pState = null;
    String pNote = null;
    String pTaxCode = null;
    String pTaxValue = null;
    String pBarcode = null;

    /**
     * All nine parameters share the String type, so arguments passed in the wrong order compile
     * and land in the wrong fields.
     */
    public GetProductAdapter(String pCode, String pName, String pCategory, String pPrice, String pState, String pNote, String pTaxCode, String pTaxValue, String pBarcode) {
        this.pCode = pCode;
        this.pName = pName;
        this.pCategory = pCategory;
        this.pPrice = pPrice;
        this.pState = pState;
        this.pNote = pNote;
        this.pTaxCode = pTaxCode;
        this.pTaxValue = pTaxValue;
        this.pBarcode = pBarcode;
    }

    public String getpCode() {
        return pCode;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getpCategory() {
        return pCategory;
    }

    public void setpCategory(String pCategory) {
        this.pCategory = pCategory;
    }

    public String getpPrice() {
        return pPrice;
    }

    public void setpPrice(String pPrice) {
        this.pPrice = pPrice;
    }

    public String getpState() {
        return pState;
    }

    public void setpState(String pState) {
        this.pState = pState;
    }

    public String getpNote() {
        return pNote;
    }

    public void setpNote(String pNote) {
        this.pNote = pNote;
    }

    /**
     * Tax value and tax code are separate fields, and nothing here looks up or checks one against
     * the other.
     */
    public String getpTaxValue() {
        return pTaxValue;
    }

    public void setpTaxValue(String pTaxValue) {
        this.pTaxValue = pTaxValue;
    }

    public String getpTaxCode() {
        return pTaxCode;
    }

    public void setpTaxCode(String pTaxCode) {
        this.pTaxCode = pTaxCode;
    }


    public String getpBarcode() {
        return pBarcode;
    }

    public void setpBarcode(String pBarcode) {
        this.pBarcode = pBarcode;
    }
}
