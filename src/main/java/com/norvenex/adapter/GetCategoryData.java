package com.norvenex.adapter;

/**
 * Holds one category row: ID, name and status, all as Strings. Callers that only list names pass
 * "" as the status.
 */
public class GetCategoryData {

    String categoryID = null;
    String categoryName = null;
    String categoryStatus = null;

    public GetCategoryData(String categoryID, String categoryName, String categoryStatus) {
        this.categoryID = categoryID;
        this.categoryName = categoryName;
        this.categoryStatus = categoryStatus;
    }

    public String getcategoryID() {
        return categoryID;
    }

    public String getcategoryName() {
        return categoryName;
    }

    public String getCategoryStatus() {
        return categoryStatus;
    }

}
