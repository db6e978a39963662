/*
 * The whole reply of the category request, which Gson fills from the JSON keys status, message and
 * data.
 */
package com.selveno.callahandyman_u.model;

import java.util.List;

/** The reply of GetAllCategory. */
public class ModelCategory {

    private String status;
    private String message;
    /**
     * One entry for each trade; it is null when the reply carries no data key.
     */
    private List<ModelCategoryData> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelCategoryData> getData() {
        return data;
    }
}
