/*
 * The nearest-vendor reply: a status and message plus the vendors found, filled by Gson by field
 * name.
 */
package com.selveno.callahandyman_u.model;

import java.util.List;

/** The reply of GetNearestVendor. */
public class ModelNearestVendor {

    private String status;
    private String message;
    /**
     * Null or empty when no vendor matches, for example a trade id the backend does not know.
     */
    private List<ModelNearestVendorData> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelNearestVendorData> getData() {
        return data;
    }
}
