/*
 * Carries one supplier record as six Strings, fixed by the constructor and returned unchanged by
 * the getters; no value is parsed or validated.
 */
package com.norvenex.adapter;

/**
 * Holds one supplier row. Every field is a String, in the order of the Supplier table's columns
 * 1 to 6.
 */
public class GetSupplierData {

    String supplierID = null;
    String supplierName = null;
    String supplierPhone = null;
    String supplierAddress = null;
    String supplierEmail = null;
    String supplierNote = null;

    /**
     * All parameters are Strings in column order, so the compiler cannot catch two arguments
     * passed in the wrong order, such as phone and address.
     */
    public GetSupplierData(String supplierID, String supplierName, String supplierPhone, String supplierAddress, String supplierEmail, String supplierNote) {
        this.supplierID = supplierID;
        this.supplierName = supplierName;
        this.supplierPhone = supplierPhone;
        this.supplierAddress = supplierAddress;
        this.supplierEmail = supplierEmail;
        this.supplierNote = supplierNote;
    }

    public String getsupplierID() {
        return supplierID;
    }

    public String getsupplierName() {
        return supplierName;
    }

    public String getsupplierPhone() {
        return supplierPhone;
    }

    public String getsupplierAddress() {
        return supplierAddress;
    }

    public String getsupplierEmail() {
        return supplierEmail;
    }

    public String getsupplierNote() {
        return supplierNote;
    }

}
