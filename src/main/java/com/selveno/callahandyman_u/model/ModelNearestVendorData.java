/*
 * One vendor record from the nearest-vendor reply, held as plain strings and filled by Gson, whose
 * field names must match the backend's snake_case JSON keys. Numbers such as rating, distance,
 * price per hour and the coordinates stay text, so a caller that needs to compute with them, such
 * as placing a map pin, has to parse them and handle a value that does not parse. The dashboard
 * test shows a distance rendered as "10.6 Km" in a pin's info window.
 */
package com.selveno.callahandyman_u.model;

/** One vendor near the user, with its distance in km. */
public class ModelNearestVendorData {

    private String rating;
    private String summary;
    private String firstname;
    /**
     * Kept as the backend wrote it; a caller that shows it appends its own unit.
     */
    private String distance;
    private String price_per_hour;
    /**
     * Kept as text, with latitude and longitude in separate fields; both must be parsed together
     * to place the vendor on a map.
     */
    private String latitude;
    private String lastname;
    private String category_id;
    private String vendor_id;
    private String address_line_1;
    private String phone_number;
    /**
     * Differs from vendor_id, so code that looks up a vendor must use the right one of the two.
     */
    private String id;
    private String vendor_photo;
    private String category;
    private String work_experience;
    private String email;
    private String longitude;
    private String other_services;

    /**
     * The eighteen strings are taken in the same order as the fields; because every parameter has
     * the same type, a swapped argument is not caught at compile time.
     */
    public ModelNearestVendorData(
            String rating, String summary, String firstname, String distance, String price_per_hour,
            String latitude, String lastname, String category_id, String vendor_id, String address_line_1,
            String phone_number, String id, String vendor_photo, String category, String work_experience,
            String email, String longitude, String other_services) {
        this.rating = rating;
        this.summary = summary;
        this.firstname = firstname;
        this.distance = distance;
        this.price_per_hour = price_per_hour;
        this.latitude = latitude;
        this.lastname = lastname;
        this.category_id = category_id;
        this.vendor_id = vendor_id;
        this.address_line_1 = address_line_1;
        this.phone_number = phone_number;
        this.id = id;
        this.vendor_photo = vendor_photo;
        this.category = category;
        this.work_experience = work_experience;
        this.email = email;
        this.longitude = longitude;
        this.other_services = other_services;
    }

    public String getRating() {
        return rating;
    }

    public String getSummary() {
        return summary;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getDistance() {
        return distance;
    }

    public String getPrice_per_hour() {
        return price_per_hour;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLastname() {
        return lastname;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public String getAddress_line_1() {
        return address_line_1;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getId() {
        return id;
    }

    public String getVendor_photo() {
        return vendor_photo;
    }

    public String getCategory() {
        return category;
    }

    public String getWork_experience() {
        return work_experience;
    }

    public String getEmail() {
        return email;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOther_services() {
        return other_services;
    }
}
