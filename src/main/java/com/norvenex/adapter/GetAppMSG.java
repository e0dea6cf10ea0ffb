/*
 * Carries one message record: a numeric ID and code, a title and body text, and two int flags for
 * read and delete state. The constructor fills all six fields in the order ID, code, title, body,
 * read flag, delete flag. Each accessor then gets or sets a single field.
 */
package com.norvenex.adapter;

public class GetAppMSG {

    int ID;
    int CODE;
    String msgTitle = null;
    String msg = null;
    int readFlag;
    int deleteFlag;

    public GetAppMSG(int ID, int CODE, String msgTitle, String msg, int readFlag, int deleteFlag) {
        this.ID = ID;
        this.CODE = CODE;
        this.msgTitle = msgTitle;
        this.msg = msg;
        this.readFlag = readFlag;
        this.deleteFlag = deleteFlag;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getmsgTitle() {
        return msgTitle;
    }

    public void setmsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getmsg() {
        return msg;
    }

    public void setmsg(String msg) {
        this.msg = msg;
    }

    public int getCODE() {
        return CODE;
    }

    public void setCODE(int CODE) {
        this.CODE = CODE;
    }

    /**
     * No range is enforced on either flag, so any int is stored as given. Accessor names keep the
     * field's lowercase first letter, so callers write getreadFlag, not getReadFlag.
     */
    public int getreadFlag() {
        return readFlag;
    }

    public void setreadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public int getdeleteFlag() {
        return deleteFlag;
    }

    public void setdeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

}
