/*
 * Carries one invoice line: item, quantity, price, cost, totals and discounts, date and time
 * parts, customer and supplier references, payment details, a delete flag, tax and a stock
 * reference. Every field is set by the 23-argument constructor and can later be read or replaced
 * through its own getter and setter. No values are parsed, computed or checked, so amounts stay as
 * the text supplied. Only quantity and tax value are Double.
 */
package com.norvenex.adapter;

public class GetInvoiceDataAdapter {
    /**
     * The initializers are null, but the constructor assigns every field, so these defaults never
     * survive construction. A field is null afterwards only if its argument was null.
     */
    String INVOICE_ID = null, INVOICE_NUMBER = null, INVOICE_ITEMCODE = null;
    /**
     * Quantity is a boxed Double, while price and totals are Strings. Arithmetic on price needs
     * parsing, and unboxing a null quantity throws NullPointerException.
     */
    Double INVOICE_QTY = null;
    String INVOICE_PRICE = null;
    String INVOICE_ITEM_COST = null;
    String INVOICE_TOTAL = null;
    String INVOICE_DISCOUNT = null;
    /**
     * Date, time and the combined date-time are kept as three separate Strings, and nothing here
     * keeps them consistent with each other.
     */
    String INVOICE_DATE = null;

    String INVOICE_TIME = null;
    String INVOICE_CUSTOMER_ID = null;
    /**
     * Payment method is free text. The cheque number, card number and credit days fields below are
     * stored independently, and nothing ties which one is filled to the chosen method.
     */
    String INVOICE_PAYMENT_METHOD = null;
    /**
     * Total discount sits beside the per-line discount above. Both are Strings, and neither is
     * derived from the other or from price and quantity.
     */
    String INVOICE_TOTAL_DISCOUNT = null;
    String INVOICE_PAYMENT_CHEQUE_NO = null;
    String INVOICE_PAYMENT_CARD_NO = null;
    String INVOICE_PAYMENT_CREDIT_DAYS = null;
    String INVOICE_DATETIME = null;
    String INVOICE_SUPPLIER_NAME = null;
    String INVOICE_MAIN_NUMBER = null;
    /**
     * The delete flag is a String, not a boolean, so any text is accepted and comparisons must
     * match whatever form the caller stored.
     */
    String INVOICE_DELETE_FLAG = null;
    /**
     * This is the second of the two Double fields, and the same null-unboxing rule as quantity
     * applies.
     */
    Double INVOICE_TAX_VALUE = null;
    String INVOICE_SUPPLIER_ID = null;
    String INVOICE_STOCK_ID=null;

    /**
     * Parameters are positional and 21 of the 23 are Strings, so swapping two text arguments still
     * compiles and stores values in the other field. QTY (fourth) and TAX_VALUE (twenty-first) are
     * the only Double positions.
     */
    public GetInvoiceDataAdapter(String INVOICE_ID, String INVOICE_NUMBER, String INVOICE_ITEMCODE, Double INVOICE_QTY, String INVOICE_PRICE, String INVOICE_ITEM_COST, String INVOICE_TOTAL, String INVOICE_DISCOUNT, String INVOICE_DATE, String INVOICE_TIME, String INVOICE_CUSTOMER_ID, String INVOICE_PAYMENT_METHOD, String INVOICE_TOTAL_DISCOUNT, String INVOICE_PAYMENT_CHEQUE_NO, String INVOICE_PAYMENT_CARD_NO, String INVOICE_PAYMENT_CREDIT_DAYS, String INVOICE_DATETIME, String INVOICE_SUPPLIER_NAME, String INVOICE_MAIN_NUMBER, String INVOICE_DELETE_FLAG, Double INVOICE_TAX_VALUE, String INVOICE_SUPPLIER_ID,String INVOICE_STOCK_ID) {
        this.INVOICE_ID = INVOICE_ID;
        this.INVOICE_NUMBER = INVOICE_NUMBER;
        this.INVOICE_ITEMCODE = INVOICE_ITEMCODE;
        this.INVOICE_QTY = INVOICE_QTY;
        this.INVOICE_PRICE = INVOICE_PRICE;
        this.INVOICE_ITEM_COST = INVOICE_ITEM_COST;
        this.INVOICE_TOTAL = INVOICE_TOTAL;
        this.INVOICE_DISCOUNT = INVOICE_DISCOUNT;
        this.INVOICE_DATE = INVOICE_DATE;

        this.INVOICE_TIME = INVOICE_TIME;
        this.INVOICE_CUSTOMER_ID = INVOICE_CUSTOMER_ID;
        this.INVOICE_PAYMENT_METHOD = INVOICE_PAYMENT_METHOD;
        this.INVOICE_TOTAL_DISCOUNT = INVOICE_TOTAL_DISCOUNT;
        this.INVOICE_PAYMENT_CHEQUE_NO = INVOICE_PAYMENT_CHEQUE_NO;
        this.INVOICE_PAYMENT_CARD_NO = INVOICE_PAYMENT_CARD_NO;
        this.INVOICE_PAYMENT_CREDIT_DAYS = INVOICE_PAYMENT_CREDIT_DAYS;
        this.INVOICE_DATETIME = INVOICE_DATETIME;
        this.INVOICE_SUPPLIER_NAME = INVOICE_SUPPLIER_NAME;
        this.INVOICE_MAIN_NUMBER = INVOICE_MAIN_NUMBER;
        this.INVOICE_DELETE_FLAG = INVOICE_DELETE_FLAG;
        this.INVOICE_TAX_VALUE = INVOICE_TAX_VALUE;
        this.INVOICE_SUPPLIER_ID = INVOICE_SUPPLIER_ID;
        this.INVOICE_STOCK_ID = INVOICE_STOCK_ID;
    }

    public String getINVOICE_ID() {
        return INVOICE_ID;
    }

    public void setINVOICE_ID(String INVOICE_ID) {
        this.INVOICE_ID = INVOICE_ID;
    }

    public String getINVOICE_NUMBER() {
        return INVOICE_NUMBER;
    }

    public void setINVOICE_NUMBER(String INVOICE_NUMBER) {
        this.INVOICE_NUMBER = INVOICE_NUMBER;
    }

    public String getINVOICE_ITEMCODE() {
        return INVOICE_ITEMCODE;
    }

    public void setINVOICE_ITEMCODE(String INVOICE_ITEMCODE) {
        this.INVOICE_ITEMCODE = INVOICE_ITEMCODE;
    }

    /**
     * Returns the boxed value exactly as stored, which may be null.
     */
    public Double getINVOICE_QTY() {
        return INVOICE_QTY;
    }

    public void setINVOICE_QTY(Double INVOICE_QTY) {
        this.INVOICE_QTY = INVOICE_QTY;
    }

    public String getINVOICE_PRICE() {
        return INVOICE_PRICE;
    }

    public void setINVOICE_PRICE(String INVOICE_PRICE) {
        this.INVOICE_PRICE = INVOICE_PRICE;
    }

    public String getINVOICE_TOTAL() {
        return INVOICE_TOTAL;
    }

    public void setINVOICE_TOTAL(String INVOICE_TOTAL) {
        this.INVOICE_TOTAL = INVOICE_TOTAL;
    }

    public String getINVOICE_DISCOUNT() {
        return INVOICE_DISCOUNT;
    }

    public void setINVOICE_DISCOUNT(String INVOICE_DISCOUNT) {
        this.INVOICE_DISCOUNT = INVOICE_DISCOUNT;
    }

    public String getINVOICE_DATE() {
        return INVOICE_DATE;
    }

    public void setINVOICE_DATE(String INVOICE_DATE) {
        this.INVOICE_DATE = INVOICE_DATE;
    }

    public String getINVOICE_TIME() {
        return INVOICE_TIME;
    }

    public void setINVOICE_TIME(String INVOICE_TIME) {
        this.INVOICE_TIME = INVOICE_TIME;
    }

    public String getINVOICE_CUSTOMER_ID() {
        return INVOICE_CUSTOMER_ID;
    }

    public void setINVOICE_CUSTOMER_ID(String INVOICE_CUSTOMER_ID) {
        this.INVOICE_CUSTOMER_ID = INVOICE_CUSTOMER_ID;
    }

    public String getINVOICE_PAYMENT_METHOD() {
        return INVOICE_PAYMENT_METHOD;
    }

    public void setINVOICE_PAYMENT_METHOD(String INVOICE_PAYMENT_METHOD) {
        this.INVOICE_PAYMENT_METHOD = INVOICE_PAYMENT_METHOD;
    }

    public String getINVOICE_TOTAL_DISCOUNT() {
        return INVOICE_TOTAL_DISCOUNT;
    }

    public void setINVOICE_TOTAL_DISCOUNT(String INVOICE_TOTAL_DISCOUNT) {
        this.INVOICE_TOTAL_DISCOUNT = INVOICE_TOTAL_DISCOUNT;
    }

    public String getINVOICE_PAYMENT_CHEQUE_NO() {
        return INVOICE_PAYMENT_CHEQUE_NO;
    }

    public void setINVOICE_PAYMENT_CHEQUE_NO(String INVOICE_PAYMENT_CHEQUE_NO) {
        this.INVOICE_PAYMENT_CHEQUE_NO = INVOICE_PAYMENT_CHEQUE_NO;
    }

    public String getINVOICE_PAYMENT_CARD_NO() {
        return INVOICE_PAYMENT_CARD_NO;
    }

    public void setINVOICE_PAYMENT_CARD_NO(String INVOICE_PAYMENT_CARD_NO) {
        this.INVOICE_PAYMENT_CARD_NO = INVOICE_PAYMENT_CARD_NO;
    }

    public String getINVOICE_PAYMENT_CREDIT_DAYS() {
        return INVOICE_PAYMENT_CREDIT_DAYS;
    }

    public void setINVOICE_PAYMENT_CREDIT_DAYS(String INVOICE_PAYMENT_CREDIT_DAYS) {
        this.INVOICE_PAYMENT_CREDIT_DAYS = INVOICE_PAYMENT_CREDIT_DAYS;
    }

    public String getINVOICE_DATETIME() {
        return INVOICE_DATETIME;
    }

    public void setINVOICE_DATETIME(String INVOICE_DATETIME) {
        this.INVOICE_DATETIME = INVOICE_DATETIME;
    }

    public String getINVOICE_SUPPLIER_NAME() {
        return INVOICE_SUPPLIER_NAME;
    }

    public void setINVOICE_SUPPLIER_NAME(String INVOICE_SUPPLIER_NAME) {
        this.INVOICE_SUPPLIER_NAME = INVOICE_SUPPLIER_NAME;
    }

    /**
     * Item cost is a String like price, and no margin or total is derived from the two here.
     */
    public String getINVOICE_ITEM_COST() {
        return INVOICE_ITEM_COST;
    }

    public void setINVOICE_ITEM_COST(String INVOICE_ITEM_COST) {
        this.INVOICE_ITEM_COST = INVOICE_ITEM_COST;
    }

    /**
     * The main number is held apart from INVOICE_NUMBER, and this class does not link the two
     * values.
     */
    public String getINVOICE_MAIN_NUMBER() {
        return INVOICE_MAIN_NUMBER;
    }

    public void setINVOICE_MAIN_NUMBER(String INVOICE_MAIN_NUMBER) {
        this.INVOICE_MAIN_NUMBER = INVOICE_MAIN_NUMBER;
    }

    public String getINVOICE_DELETE_FLAG() {
        return INVOICE_DELETE_FLAG;
    }

    public void setINVOICE_DELETE_FLAG(String INVOICE_DELETE_FLAG) {
        this.INVOICE_DELETE_FLAG = INVOICE_DELETE_FLAG;
    }

    public Double getINVOICE_TAX_VALUE() {
        return INVOICE_TAX_VALUE;
    }

    public void setINVOICE_TAX_VALUE(Double INVOICE_TAX_VALUE) {
        this.INVOICE_TAX_VALUE = INVOICE_TAX_VALUE;
    }

    public String getINVOICE_SUPPLIER_ID() {
        return INVOICE_SUPPLIER_ID;
    }

    public void setINVOICE_SUPPLIER_ID(String INVOICE_SUPPLIER_ID) {
        this.INVOICE_SUPPLIER_ID = INVOICE_SUPPLIER_ID;
    }

    public String getINVOICE_STOCK_ID() {
        return INVOICE_STOCK_ID;
    }

    public void setINVOICE_STOCK_ID(String INVOICE_STOCK_ID) {
        this.INVOICE_STOCK_ID = INVOICE_STOCK_ID;
    }
}
