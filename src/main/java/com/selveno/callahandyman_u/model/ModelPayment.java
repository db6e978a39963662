/*
 * The status and message reply shared by the payment and rating calls; neither carries data.
 */
package com.selveno.callahandyman_u.model;

/** The reply of CompletePayment and RatingVendor. */
public class ModelPayment {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
