/*
 * Declares the backend's form-posted endpoints for Retrofit 1, which builds the implementation at
 * run time. Each method sends its map as URL-encoded form fields and returns at once; the result
 * or failure comes later through the Callback. Categories and nearest vendors get their own reply
 * types, while payment and rating share ModelPayment.
 */
package com.selveno.callahandyman_u.net;

import com.selveno.callahandyman_u.model.ModelCategory;
import com.selveno.callahandyman_u.model.ModelNearestVendor;
import com.selveno.callahandyman_u.model.ModelPayment;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/** The backend's calls; each replies {"status": "success"|"fail", "message", "data"}. */
public interface RestClient {

    /**
     * Every key and value in the map becomes one form field, so callers choose the parameter names
     * the backend expects.
     */
    @FormUrlEncoded
    @POST("/get_all_category")
    void GetAllCategory(@FieldMap Map<String, String> map, Callback<ModelCategory> callback);

    @FormUrlEncoded
    @POST("/get_nearest_vendor")
    void GetNearestVendor(@FieldMap Map<String, String> map, Callback<ModelNearestVendor> callback);

    /**
     * Shares its reply type with RatingVendor, so both are read only through status and message.
     */
    @FormUrlEncoded
    @POST("/complete_payment")
    void CompletePayment(@FieldMap Map<String, String> map, Callback<ModelPayment> callback);

    @FormUrlEncoded
    @POST("/rating_vendor")
    void RatingVendor(@FieldMap Map<String, String> map, Callback<ModelPayment> callback);
}
