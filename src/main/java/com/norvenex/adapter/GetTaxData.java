/*
 * Holds one tax entry as four Strings: ID, code, value and status, with accessors named by a
 * lowercase letter after get and set. The value is kept as text, so callers parse it before any
 * arithmetic.
 */
package com.norvenex.adapter;

public class GetTaxData {

    String taxID = null;
    String taxCode = null;
    String taxValue = null;
    String taxStatus = null;

    /**
     * Stores the arguments as given, null included.
     */
    public GetTaxData(String taxID, String taxCode, String taxValue, String taxStatus) {
        this.taxID = taxID;
        this.taxCode = taxCode;
        this.taxValue = taxValue;
        this.taxStatus = taxStatus;

    }

    public String gettaxID() {
        return taxID;
    }

    public void settaxID(String taxID) {
        this.taxID = taxID;
    }

    public String gettaxCode() {
        return taxCode;
    }

    public void settaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public String gettaxValue() {
        return taxValue;
    }

    public void settaxValue(String taxValue) {
        this.taxValue = taxValue;
    }

    public String gettaxStatus() {
        return taxStatus;
    }

    public void settaxStatus(String taxStatus) {
        this.taxStatus = taxStatus;
    }

}
