/*
 * Holds one returned-stock line: code, product name, quantity, unit value, supplier ID, cost and
 * loss. The constructor assigns all seven in that order. The get and set methods use the field
 * name with its lowercase first letter, such as getreturnQTY.
 */
package com.norvenex.adapter;

public class GetReturnStock {

    String returnCode = null, returnProductName = null, returnUnitValue = null, returnSupplierID = null, cost = null;
    Double returnQTY = null;
    /**
     * Loss is a Double supplied by the caller and is not computed here from quantity, unit value
     * or cost. Cost itself stays a String.
     */
    Double loss = null;

    public GetReturnStock(String returnCode, String returnProductName, Double returnQTY, String returnUnitValue, String returnSupplierID, String cost, Double loss) {
        this.returnCode = returnCode;
        this.returnProductName = returnProductName;
        this.returnQTY = returnQTY;
        this.returnUnitValue = returnUnitValue;
        this.returnSupplierID = returnSupplierID;
        this.cost = cost;
        this.loss = loss;
    }

    public Double getloss() {
        return loss;
    }

    public void setloss(Double loss) {
        this.loss = loss;
    }


    public String getreturnCode() {
        return returnCode;
    }

    public void setreturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getreturnProductName() {
        return returnProductName;
    }

    public void setreturnProductName(String returnProductName) {
        this.returnProductName = returnProductName;
    }

    /**
     * Returns a boxed Double that may be null, and unboxing a null result into a double throws
     * NullPointerException.
     */
    public Double getreturnQTY() {
        return returnQTY;
    }

    public void setreturnQTY(Double returnQTY) {
        this.returnQTY = returnQTY;
    }

    public String getreturnUnitValue() {
        return returnUnitValue;
    }

    public void setreturnUnitValue(String returnUnitValue) {
        this.returnUnitValue = returnUnitValue;
    }

    public String getreturnSupplierID() {
        return returnSupplierID;
    }

    public void setreturnSupplierID(String returnSupplierID) {
        this.returnSupplierID = returnSupplierID;
    }

    public String getcost() {
        return cost;
    }

    public void setcost(String cost) {
        this.cost = cost;
    }

}
