/*
 * One trade as the backend sends it. Every value, the id included, arrives as a string.
 */
package com.selveno.callahandyman_u.model;

/** One trade. */
public class ModelCategoryData {

    private String image;
    /**
     * A numeric string; the dashboard test stores "8" as the selected trade for WELDER.
     */
    private String id;
    private String category;
    private String status;

    /**
     * The parameters are all strings, so passing them in the wrong order still compiles and
     * quietly swaps the values.
     */
    public ModelCategoryData(String image, String id, String category, String status) {
        this.image = image;
        this.id = id;
        this.category = category;
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getStatus() {
        return status;
    }
}
