/*
 * Holds one record pairing a numeric ID and a function name with an integer status. The
 * constructor sets all three fields, and the accessors read or replace them without checks.
 */
package com.norvenex.adapter;

public class GetActivationData {
    int ID;

    /**
     * The constructor overwrites this null, so the field is null only when a caller passes null.
     */
    String FunctionName = null;
    int Status;


    public GetActivationData(int ID, String functionName, int status) {
        this.ID = ID;
        this.FunctionName = functionName;
        this.Status = status;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getFunctionName() {
        return FunctionName;
    }

    public void setFunctionName(String functionName) {
        this.FunctionName = functionName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }
}
