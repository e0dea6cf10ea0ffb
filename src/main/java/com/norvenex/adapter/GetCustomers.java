/*
 * Carries one customer record as twelve Strings, set once by the constructor and returned
 * unchanged by the getters. No value is parsed or checked, so a null or empty column stays null or
 * empty.
 */
package com.norvenex.adapter;

/**
 * Holds one customer row. Every field is a String, in the order of the Customer table's columns
 * 1 to 12.
 */
public class GetCustomers {

    /**
     * Each field starts null and is overwritten by the constructor, so it stays null only if null
     * was passed.
     */
    String Cid = null;
    String Cname = null;
    String jobTitle = null;
    String phone = null;
    String email = null;
    String companyname = null;
    String address = null;
    String city = null;
    String region = null;
    String postalCode = null;
    String country = null;
    String note = null;

    /**
     * Arguments go in column order. Every parameter is a String, so swapping two of them, such as
     * phone and email, still compiles and stores each value in the other field.
     */
    public GetCustomers(String Cid, String Cname, String jobTitle, String phone, String email, String companyname, String address, String city, String region, String postalCode, String country, String note) {
        this.Cid = Cid;
        this.Cname = Cname;
        this.jobTitle = jobTitle;
        this.phone = phone;
        this.email = email;
        this.companyname = companyname;
        this.address = address;
        this.city = city;
        this.region = region;
        this.postalCode = postalCode;
        this.country = country;
        this.note = note;
    }

    public String getCid() {
        return Cid;
    }

    public String getCname() {
        return Cname;
    }

    public String getjobTitle() {
        return jobTitle;
    }

    public String getphone() {
        return phone;
    }

    public String getemail() {
        return email;
    }

    public String getcompanyname() {
        return companyname;
    }

    public String getaddress() {
        return address;
    }

    public String getcity() {
        return city;
    }

    public String getregion() {
        return region;
    }

    public String getpostalCode() {
        return postalCode;
    }

    public String getcountry() {
        return country;
    }

    public String getnote() {
        return note;
    }

}
