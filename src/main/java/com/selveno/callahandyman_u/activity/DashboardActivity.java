/*
 * Runs the app's main screen: a map of vendors near the device for one of eight service
 * categories, with a sliding panel of category tiles and links to other screens. Setup in init
 * asks for permissions, downloads all categories into the saved store, starts the map and requests
 * vendors for category "1". The device's last known position is written to the store as latitude
 * and longitude strings, and every vendor request reads them back from there. A tile click records
 * its id and name and, a second later, calls getVendor, whose reply redraws the map and frees the
 * tile through enableCategory. When started with a "type" extra, onCreate shows a message or a
 * payment dialog; payment leads to pay1, then a feedback dialog and feedback1, all keyed by ids
 * taken from the same intent.
 */
package com.selveno.callahandyman_u.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.PlaceDetectionClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.selveno.callahandyman_u.R;
import com.selveno.callahandyman_u.custom.CircleImageView;
import com.selveno.callahandyman_u.custom.CustomBoldTextView;
import com.selveno.callahandyman_u.custom.CustomInfoWindowGoogleMap;
import com.selveno.callahandyman_u.custom.CustomRatingBar;
import com.selveno.callahandyman_u.custom.CustomTextView;
import com.selveno.callahandyman_u.custom.GPSTracker;
import com.selveno.callahandyman_u.custom.OnInfoWindowElemTouchListener;
import com.selveno.callahandyman_u.model.ModelCategory;
import com.selveno.callahandyman_u.model.ModelCategoryData;
import com.selveno.callahandyman_u.model.ModelNearestVendor;
import com.selveno.callahandyman_u.model.ModelNearestVendorData;
import com.selveno.callahandyman_u.model.ModelPayment;
import com.selveno.callahandyman_u.net.RetrofitClient;
import com.selveno.callahandyman_u.permission.ActivityManagePermission;
import com.selveno.callahandyman_u.permission.PermissionResult;
import com.selveno.callahandyman_u.utills.Utility;
import com.selveno.callahandyman_u.utills.VLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

@EActivity(R.layout.activity_dashboard)
public class DashboardActivity extends ActivityManagePermission implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    @ViewById(R.id.sliding_layout)
    SlidingUpPanelLayout sliding_layout;

    @ViewById(R.id.llAuto)
    LinearLayout llAuto;

    @ViewById(R.id.llCivil)
    LinearLayout llCivil;

    @ViewById(R.id.llElectrical)
    LinearLayout llElectrical;

    @ViewById(R.id.llElectrician)
    LinearLayout llElectrician;

    @ViewById(R.id.llPlumber)
    LinearLayout llPlumber;

    @ViewById(R.id.imgLogout)
    ImageView imgLogout;

    @ViewById(R.id.txtUserName)
    CustomBoldTextView txtUserName;

    @ViewById(R.id.llCarpenter)
    LinearLayout llCarpenter;

    @ViewById(R.id.llFebricator)
    LinearLayout llFebricator;

    @ViewById(R.id.llWelder)
    LinearLayout llWelder;

    @ViewById(R.id.tvProfile)
    CustomTextView tvProfile;

    @ViewById(R.id.tvHistory)
    CustomTextView tvHistory;

    @ViewById(R.id.tvAboutUs)
    CustomTextView tvAboutUs;

    @ViewById(R.id.imgAllProvider)
    ImageView imgAllProvider;

    @ViewById(R.id.tvBookApointment)
    CustomTextView tvBookApointment;

    Handler handler;

    @ViewById(R.id.ic_panel_arrow)
    ImageView ic_panel_arrow;

    // The entry point to the Fused Location Provider.
    private FusedLocationProviderClient mFusedLocationProviderClient;

    // A default location (Sydney, Australia) and default zoom to use when location permission is
    // not granted.
    private final LatLng mDefaultLocation = new LatLng(-33.8523341, 151.2106085);
    /**
     * Zoom used when the camera centres on the device's own position; vendor replies use zoom 8
     * instead, so a vendor list shows a wider area than the user's own pin.
     */
    private static final int DEFAULT_ZOOM = 15;
    private static final String TAG = DashboardActivity.class.getSimpleName();
    /**
     * Request code for the single-permission request made in getLocationPermission;
     * onRequestPermissionsResult can set the flag only for this code.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Set to true by getLocationPermission when the permission is already held and by
     * onRequestPermissionsResult on a grant; getDeviceLocation does nothing while it is false, and
     * updateLocationUI switches the location layer by it.
     */
    private boolean mLocationPermissionGranted;

    /**
     * Null until onMapReady; updateLocationUI returns early and getVendor's success path waits on
     * the map fragment while it is null.
     */
    private GoogleMap mMap;
    /**
     * Restored from the saved bundle in onCreate under KEY_CAMERA_POSITION.
     */
    private CameraPosition mCameraPosition;
 private ImageView imgProvider;

    private GeoDataClient mGeoDataClient;
    private PlaceDetectionClient mPlaceDetectionClient;

    /**
     * Written by getDeviceLocation on each non-null result, set to null by updateLocationUI when
     * permission is missing, and saved and restored through the instance bundle; it may be null
     * when saved.
     */
    private Location mLastKnownLocation;
    // A category whose vendors were refused as "Invalid parameters" before a location was stored.
    private String mCategoryAwaitingLocation;

    // Keys for storing activity state.
    private static final String KEY_CAMERA_POSITION = "camera_position";
    /**
     * Both keys are used in pairs by onSaveInstanceState and onCreate; renaming one in a single
     * place would make the restore read null.
     */
    private static final String KEY_LOCATION = "location";

    /**
     * Holds the last vendor marker added by getVendor; each new marker overwrites it.
     */
    private Marker marker;

    //List of all category
    private ModelCategoryData modelCategoryData;
    /**
     * Filled by getAllCategory with one entry per category in the reply, then saved as a whole
     * under "com.stringflixall_category".
     */
    private List<ModelCategoryData> modelCategoryDataList = new ArrayList<>();

    //List of all Nearest Vendors List
    private List<ModelNearestVendorData> modelNearestVendorDataList = new ArrayList<>();
    /**
     * Scratch reference for the vendor being copied in getVendor's loop; after a reply it points
     * at the last vendor of that reply.
     */
    private ModelNearestVendorData modelNearestVendorData;

    private CustomInfoWindowGoogleMap customInfoWindow;


    private Hashtable<String, String> markers;
    private static final int M_MAX_ENTRIES = 5;


    private ViewGroup infoWindow;
    private OnInfoWindowElemTouchListener infoButtonListener;
    private RatingBar rateBarService;
    private TextView txtDistance;
    private CustomRatingBar rbRatting;
    private Button txtBookNow;


    /**
     * Both dialog helpers assign txtOk to the confirm button of the dialog they open, so it refers
     * to whichever payment or feedback dialog was opened last.
     */
    private TextView txtOk, txtLater;
    private EditText edtFeedback;
    /**
     * feedback and rating are filled by the feedback dialog's OK handler just before feedback1
     * reads them; the rating is the star value as text, so 3.5 stars become "3.5" and no stars
     * become "0.0".
     */
    private String feedback="";
    private String rating="";
    /**
     * bookingID, vendor_id, payment_amount, description and vendor_name are copied from the
     * launching intent in onCreate and stay null when the intent lacks them; the payment dialog
     * shows three of them, and pay1 and feedback1 send the ids.
     */
    private String bookingID;
    String vendor_id;

    String payment_amount;
    String description;
    private TextView txtServiceName, txtAmount,txtProviderName, txtVendorName;
    String vendor_name;
    private HashMap<Marker, ModelNearestVendorData> mMarkersHashMap;

    /**
     * Runs once after the views are bound. It asks for permissions, shows the stored name, wires
     * the sliding panel, starts the category download and the asynchronous map load, sizes and
     * colours the tiles with AUTO selected, tries a location read, and finally requests vendors
     * for category "1" so the map opens on that category.
     */
    @SuppressLint("ClickableViewAccessibility")
    @AfterViews
    public void init() {
        sampleAskMultiplePermission();


        gpsTracker = new GPSTracker(DashboardActivity.this);
        // Shows first and last name on two lines from the stored session; onResume reads them
        // again each time the screen returns.
        txtUserName.setText(fastSave.getString("com.stringflixuser_f_name")
                + "\n" + fastSave.getString("com.stringflixuser_l_name"));

        // onPanelSlide is left empty; only the final state of the panel changes anything.
        sliding_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                // State names are compared as text: ANCHORED and COLLAPSED hide the logout icon
                // and show the down arrow, EXPANDED shows the icon with the up arrow, and any
                // other state, such as DRAGGING, leaves both as they were.
                if (newState.toString().equalsIgnoreCase("ANCHORED")) {
                    imgLogout.setVisibility(View.GONE);
                    ic_panel_arrow.setImageResource(R.drawable.ic_arrow_down);
                } else if (newState.toString().equalsIgnoreCase("COLLAPSED")) {
                    imgLogout.setVisibility(View.GONE);
                    ic_panel_arrow.setImageResource(R.drawable.ic_arrow_down);
                } else if (newState.toString().equalsIgnoreCase("EXPANDED")) {
                    imgLogout.setVisibility(View.VISIBLE);
                    ic_panel_arrow.setImageResource(R.drawable.ic_arrow_up);
                }
            }
        });

        // A tap on the faded area above an open panel collapses it.
        sliding_layout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        // Must exist before any tile click, since every tile handler posts its delayed vendor
        // request through it; created here on the main thread, so those runnables run on the UI
        // thread where they touch the panel and map.
        handler = new Handler();


        // Starts the category download; it runs on its own and nothing below waits for it.
        getAllCategory();

        // Construct a GeoDataClient.
        mGeoDataClient = Places.getGeoDataClient(this, null);
        // Construct a PlaceDetectionClient.
        mPlaceDetectionClient = Places.getPlaceDetectionClient(this, null);

        // Construct a FusedLocationProviderClient.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady; until then mMap stays null, which is why the
        // first vendor reply can come before it.
        mapFragment.getMapAsync(this);

        llFebricator.setMinimumWidth(llAuto.getWidth());

        // Gives the welder and fabricator tiles a quarter of the screen width minus 15 px, with 45
        // px margins on each side; on a 1080 px wide screen that is 255 px. One params object is
        // shared by both views.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utility.getScreenWidth(this) / 4 - 15, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(45, 0, 45, 0);
        llWelder.setLayoutParams(params);
        llFebricator.setLayoutParams(params);

        // AUTO starts highlighted to match the default category saved and requested below; each
        // tile handler repeats this pattern of one black tile and seven gray ones for its own
        // tile.
        llAuto.setBackground(getResources().getDrawable(R.drawable.rounded_black_bg));
        llCivil.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrical.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrician.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llPlumber.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llCarpenter.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llFebricator.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llWelder.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));

        // Only fetches when mLocationPermissionGranted is already true; onMapReady calls it again
        // after checking the permission.
        getDeviceLocation();

        // Records AUTO, id "1", as the selected category before its vendors are requested.
        fastSave.saveString("com.stringflixselected_cate", "1");
        fastSave.saveString("com.stringflixselected_cate_name", "AUTO");

        // Sent at once with whatever coordinates are stored; an "Invalid parameters" reply parks
        // the category until getDeviceLocation stores a position, and a reply that comes before
        // the map is replayed once the map is ready.
        getVendor("1");
    }

    /**
     * Opens a payment summary for the booking in the launching intent, showing description, amount
     * and vendor name from the fields set in onCreate; a tap outside does not close it. Its pay
     * button closes the dialog and then calls pay1.
     */
    public void paymentDialog1() {
        final MaterialDialog dialog1 = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_payment, true)
                .canceledOnTouchOutside(false)
                .show();


        txtOk = dialog1.getCustomView().findViewById(R.id.txtPay);
        txtServiceName = dialog1.getCustomView().findViewById(R.id.txtServiceName);
        txtAmount = dialog1.getCustomView().findViewById(R.id.txtAmount);
        txtVendorName = dialog1.getCustomView().findViewById(R.id.txtVendorName);


        txtServiceName.setText(description);
        // Prefixes the amount with "$ ", so "40" shows as "$ 40"; a missing extra shows as "$
        // null", since string concatenation turns null into that text.
        txtAmount.setText("$ " + payment_amount);
        txtVendorName.setText(vendor_name);

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();

                pay1();

            }
        });


    }


    /**
     * Opens the rating dialog that pay1 shows after a successful payment. OK stores the text and
     * star rating and, when the text is not empty, sends them through feedback1 and closes; Later
     * just closes and sends nothing.
     */
    public void feedbackDialog1() {
        final MaterialDialog dialog1 = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_feedback, true)
                .canceledOnTouchOutside(false)
                .show();

        txtOk = dialog1.getCustomView().findViewById(R.id.txtOk);
        txtLater = dialog1.getCustomView().findViewById(R.id.txtLater);
        edtFeedback = dialog1.getCustomView().findViewById(R.id.edtFeedback);
        rateBarService = dialog1.getCustomView().findViewById(R.id.rateBarService);


        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                feedback = edtFeedback.getText().toString();
                Log.d(TAG, "onClick: "+rateBarService.getRating());
                // The rating is read before the text check, so it is captured even when the submit
                // is refused; zero stars are allowed and sent as "0.0".
                rating = String.valueOf(rateBarService.getRating());

                // An empty box keeps the dialog open with an error toast; stars alone are not
                // enough to submit.
                if (edtFeedback.getText().length()>0){

                    feedback1();
                    dialog1.dismiss();
                }else {
                    messageUtil.showErrorToast("Please give feedback");
                }

            }
        });

        txtLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

    }

    /**
     * Tells the server the booking in bookingID is paid by the stored user. A "success" status
     * opens the feedback dialog and shows the server's message, "fail" shows the message as an
     * error, any other status does nothing, and a network or conversion failure shows a generic
     * error.
     */
    public void pay1(){
        Map<String, String> map = new HashMap<>();
        // Prepending "" turns a null value into the text "null" instead of putting a null entry in
        // the map.
        map.put("user_id", "" + fastSave.getString("com.stringflixuser_id"));
        map.put("booking_id", "" + bookingID);

        RetrofitClient.getInstance().getmRestClient().CompletePayment(map, new retrofit.Callback<ModelPayment>() {
            @Override
            public void success(ModelPayment modelPayment, retrofit.client.Response response) {


                if (modelPayment.getStatus().equalsIgnoreCase("fail")) {
                    messageUtil.showErrorToast(modelPayment.getMessage());
                    return;
                } else if (modelPayment.getStatus().equalsIgnoreCase("success")) {
                    feedbackDialog1();
                    messageUtil.showInformationToast(modelPayment.getMessage());


                    return;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                messageUtil.showErrorToast("Something went wrong");
            }
        });

    }
    /**
     * Sends the star rating and feedback text for the current booking, using fields filled by
     * onCreate and the feedback dialog; unlike pay1 the values go in as they are, so a null field
     * stays null. Replies are shown as toasts, with a generic error on failure.
     */
    public void feedback1(){

        Map<String, String> map = new HashMap<>();
        map.put("user_id", fastSave.getString("com.stringflixuser_id"));
        map.put("vendor_id", vendor_id);
        map.put("rating", rating);
        map.put("feedback", feedback);
        map.put("booking_id",bookingID);

        RetrofitClient.getInstance().getmRestClient().RatingVendor(map, new retrofit.Callback<ModelPayment>() {
            @Override
            public void success(ModelPayment modelVendorRating, retrofit.client.Response response) {


                if (modelVendorRating.getStatus().equalsIgnoreCase("fail")) {
                    messageUtil.showErrorToast(modelVendorRating.getMessage());
                    return;
                } else if (modelVendorRating.getStatus().equalsIgnoreCase("success")) {

                    messageUtil.showInformationToast(modelVendorRating.getMessage());
                    return;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                messageUtil.showErrorToast("Something went wrong");
            }
        });
    }

    /**
     * Plays the bounce animation resource on the given tile; each tile handler passes its own
     * tile.
     */
    public void globalAnimation(LinearLayout ll) {
        ll.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce));
    }

    @Click
    public void imgAllProvider() {
        imgAllProvider.setEnabled(false);
        startActivity(new Intent(DashboardActivity.this,AllProviderListing_.class));
    }

    @Click
    public void tvBookApointment() {

        tvBookApointment.setEnabled(false);
        startActivity(new Intent(DashboardActivity.this, BookAppointmentActivity_.class));
    }

    @Click
    public void tvProfile() {
        tvProfile.setEnabled(false);
        startActivity(new Intent(DashboardActivity.this, UserProfileActivity_.class));
    }

    @Click
    public void tvHistory() {
        tvHistory.setEnabled(false);
        startActivity(new Intent(DashboardActivity.this, HistoryActivity_.class));
    }

    @Click
    public void tvAboutUs() {
        tvAboutUs.setEnabled(false);
        startActivity(new Intent(DashboardActivity.this, AboutUsActivity.class));
    }

    /**
     * Asks for confirmation in a dialog that an outside tap cannot close. Cancel only dismisses;
     * OK clears the stored session, opens the login screen in a fresh task and finishes this
     * activity.
     */
    @Click
    public void imgLogout() {

        final MaterialDialog dialog2 = new MaterialDialog.Builder(DashboardActivity.this)
                .customView(R.layout.dialog_confirm, true)
                .canceledOnTouchOutside(false)
                .show();

        CustomTextView txtMessage = dialog2.getCustomView().findViewById(R.id.txtMessage);
        CustomBoldTextView txtCancel = dialog2.getCustomView().findViewById(R.id.txtCancel);
        CustomBoldTextView txtOk = dialog2.getCustomView().findViewById(R.id.txtOk1);

        txtMessage.setText("Are you sure you want to logout from this app?");

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                Intent i = new Intent(DashboardActivity.this, LoginActivity_.class);
                // NEW_TASK with CLEAR_TASK removes every activity of the current task, so back
                // from the login screen cannot return here.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The session is cleared before the login screen is started.
                fastSave.clearSession();
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Back does not leave at once: it opens the same confirm dialog as logout with an exit
     * message, and only OK passes the press to the superclass. Cancel dismisses the dialog and the
     * press is used up.
     */
    @Override
    public void onBackPressed() {

        final MaterialDialog dialog2 = new MaterialDialog.Builder(DashboardActivity.this)
                .customView(R.layout.dialog_confirm, true)
                .canceledOnTouchOutside(false)
                .show();

        CustomTextView txtMessage = dialog2.getCustomView().findViewById(R.id.txtMessage);
        CustomBoldTextView txtCancel = dialog2.getCustomView().findViewById(R.id.txtCancel);
        CustomBoldTextView txtOk = dialog2.getCustomView().findViewById(R.id.txtOk1);

        txtMessage.setText("Are you sure you want to exit from this app?");

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                // The qualified super is needed because this runs inside an anonymous listener; a
                // plain onBackPressed() call here would open the dialog again.
                DashboardActivity.super.onBackPressed();

            }
        });

    }

    /**
     * Tile handler for id "1", AUTO. All eight handlers follow the same steps: disable and bounce
     * the tile, save its id and name as the selected category, paint it black and the other seven
     * gray, then after 1000 ms collapse the panel and request its vendors. Other tiles stay
     * enabled meanwhile, so two requests can be in flight; a success or fail reply clears the map,
     * so the reply that arrives last decides what is shown.
     */
    @Click
    public void llAuto() {
        // The tile stays disabled until getVendor has an outcome for this category.
        llAuto.setEnabled(false);
        globalAnimation(llAuto);

        fastSave.saveString("com.stringflixselected_cate", "1");
        fastSave.saveString("com.stringflixselected_cate_name", "AUTO");

        llAuto.setBackground(getResources().getDrawable(R.drawable.rounded_black_bg));
        llCivil.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrical.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrician.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llPlumber.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llCarpenter.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llFebricator.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llWelder.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));

        fastSave.saveString("com.stringflixselected_cate", "1");
        // The runnable runs a second later on the main thread; the tile stays disabled until the
        // reply, or the offline path, calls enableCategory("1").
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                getVendor("1");
            }
        }, 1000);
    }


    /**
     * Same steps as llAuto with id "2" and name CIVIL.
     */
    @Click
    public void llCivil() {
        llCivil.setEnabled(false);
        globalAnimation(llCivil);


        fastSave.saveString("com.stringflixselected_cate", "2");
        fastSave.saveString("com.stringflixselected_cate_name", "CIVIL");

        llCivil.setBackground(getResources().getDrawable(R.drawable.rounded_black_bg));
        llAuto.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrical.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrician.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llPlumber.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llCarpenter.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llFebricator.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llWelder.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                // The id must match this tile's position in enableCategory, here the second entry,
                // or the tile would stay disabled after the reply.
                getVendor("2");
            }
        }, 1000);
    }

    /**
     * Same steps with id "3" and name ELECTRICAL; the reply draws electrical pins.
     */
    @Click
    public void llElectrical() {
        llElectrical.setEnabled(false);
        globalAnimation(llElectrical);

        fastSave.saveString("com.stringflixselected_cate", "3");
        fastSave.saveString("com.stringflixselected_cate_name", "ELECTRICAL");

        llElectrical.setBackground(getResources().getDrawable(R.drawable.rounded_black_bg));
        llAuto.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llCivil.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrician.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llPlumber.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llCarpenter.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llFebricator.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llWelder.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                getVendor("3");
            }
        }, 1000);
    }

    /**
     * Same steps with id "4" and name ELECTRICIAN, the fourth entry in enableCategory.
     */
    @Click
    public void llElectrician() {
        llElectrician.setEnabled(false);
        globalAnimation(llElectrician);

        fastSave.saveString("com.stringflixselected_cate", "4");
        fastSave.saveString("com.stringflixselected_cate_name", "ELECTRICIAN");

        llElectrician.setBackground(getResources().getDrawable(R.drawable.rounded_black_bg));
        llAuto.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llCivil.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrical.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llPlumber.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llCarpenter.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llFebricator.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llWelder.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                getVendor("4");
            }
        }, 1000);
    }

    /**
     * Same steps with id "5" and name PLUMBER, the fifth entry in enableCategory.
     */
    @Click
    public void llPlumber() {
        llPlumber.setEnabled(false);
        globalAnimation(llPlumber);

        fastSave.saveString("com.stringflixselected_cate", "5");
        fastSave.saveString("com.stringflixselected_cate_name", "PLUMBER");

        llPlumber.setBackground(getResources().getDrawable(R.drawable.rounded_black_bg));
        llAuto.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llCivil.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrical.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrician.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llCarpenter.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llFebricator.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llWelder.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                getVendor("5");
            }
        }, 1000);
    }

    /**
     * Same steps with id "6" and name CARPENTER, the sixth entry in enableCategory.
     */
    @Click
    public void llCarpenter() {
        llCarpenter.setEnabled(false);
        globalAnimation(llCarpenter);


        fastSave.saveString("com.stringflixselected_cate", "6");
        fastSave.saveString("com.stringflixselected_cate_name", "CARPENTER");

        llCarpenter.setBackground(getResources().getDrawable(R.drawable.rounded_black_bg));
        llAuto.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llCivil.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrical.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrician.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llPlumber.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llFebricator.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llWelder.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                getVendor("6");
            }
        }, 1000);
    }

    /**
     * Same steps with id "7" and the name stored as FEBRICATOR; getVendor draws the fabricator pin
     * for this id.
     */
    @Click
    public void llFebricator() {
        llFebricator.setEnabled(false);
        globalAnimation(llFebricator);


        fastSave.saveString("com.stringflixselected_cate", "7");
        fastSave.saveString("com.stringflixselected_cate_name", "FEBRICATOR");

        llFebricator.setBackground(getResources().getDrawable(R.drawable.rounded_black_bg));
        llAuto.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llCivil.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrical.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrician.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llPlumber.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llCarpenter.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llWelder.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                getVendor("7");
            }
        }, 1000);
    }

    /**
     * Same steps with id "8" and name WELDER, the last entry in enableCategory.
     */
    @Click
    public void llWelder() {
        llWelder.setEnabled(false);
        globalAnimation(llWelder);


        fastSave.saveString("com.stringflixselected_cate", "8");
        fastSave.saveString("com.stringflixselected_cate_name", "WELDER");

        llWelder.setBackground(getResources().getDrawable(R.drawable.rounded_black_bg));
        llAuto.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llCivil.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrical.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llElectrician.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llPlumber.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llCarpenter.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));
        llFebricator.setBackground(getResources().getDrawable(R.drawable.rounded_gray_bg));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                getVendor("8");
            }
        }, 1000);
    }

    /**
     * Saves the camera and last position only once the map exists; before onMapReady nothing is
     * added and onCreate later reads null for both. The location may be null even when the map
     * exists.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mMap != null) {
            outState.putParcelable(KEY_CAMERA_POSITION, mMap.getCameraPosition());
            outState.putParcelable(KEY_LOCATION, mLastKnownLocation);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Restores the saved location and camera, then reads booking details and a "type" extra from
     * the intent. "payment" opens the payment dialog; "cancelled", "confirmed" and "completed"
     * show the intent's message under that title, matched without case; no type or any other value
     * shows nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Retrieve location and camera position from saved instance state.
        if (savedInstanceState != null) {
            mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            mCameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }

        if (getIntent() != null) {
            String message = getIntent().getStringExtra("message");
            String type = getIntent().getStringExtra("type");

            // These fields must be set before the dialog below, which reads them, and they stay
            // set for pay1 and feedback1 afterwards.
            payment_amount = getIntent().getStringExtra("payment_amount");
            description = getIntent().getStringExtra("description");
            bookingID = getIntent().getStringExtra("booking_id");
            vendor_name=getIntent().getStringExtra("vendor_name");
            vendor_id=getIntent().getStringExtra("vendor_id");


            if (type != null) {

                // An exception thrown while opening one of these dialogs is printed and swallowed,
                // so creation goes on.
                try {

                    if (type.equalsIgnoreCase("payment")) {
                        paymentDialog1();
                    } else if (type.equalsIgnoreCase("cancelled")){
                        messageUtil.showMessageDialog("Cancelled",message);
                    } else if (type.equalsIgnoreCase("confirmed")){
                        messageUtil.showMessageDialog("confirmed",message);

                    } else if (type.equalsIgnoreCase("completed")){
                        messageUtil.showMessageDialog("completed",message);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Fetches only if the permission flag is already true at this point.
        getDeviceLocation();
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        // Order matters: the adapter and click listener are set first, then getLocationPermission
        // sets the flag if location is already granted, so updateLocationUI turns the location
        // layer on and getDeviceLocation can read the position. Without a grant a permission
        // request goes out and the layer stays off.
        mMap = map;
        // Info windows are built by MarkerInfoWindowAdapter from each marker's title and snippet.
        mMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
        mMap.setOnInfoWindowClickListener(this);

        getLocationPermission();
        updateLocationUI();
        getDeviceLocation();
    }

    /**
     * Re-enables the five navigation views that their click handlers disabled, so they work again
     * once the opened screen returns, and reads the stored name again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        tvBookApointment.setEnabled(true);
        tvAboutUs.setEnabled(true);
        tvHistory.setEnabled(true);
        tvProfile.setEnabled(true);
        imgAllProvider.setEnabled(true);
        txtUserName.setText(fastSave.getString("com.stringflixuser_f_name") + "\n" + fastSave.getString("com.stringflixuser_l_name"));

    }

    /**
     * Gets the current location of the device, and positions the map's camera.
     */
    private void getDeviceLocation() {
        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */
        try {
            // The flag becomes true through getLocationPermission, which is called after mMap is
            // assigned, or through a grant result with code 1; while it is false no location is
            // read.
            if (mLocationPermissionGranted) {
                // getLastLocation gives the cached position, which may be null; the listener is
                // bound to this activity, so it is dropped when the activity stops.
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(this,
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                if (task.isSuccessful()) {
                                    // Set the map's camera position to the current location of the device.
                                    Log.d(TAG, "onComplete: " + task.getResult());
                                    // A null result, when no position is cached, leaves the stored
                                    // coordinates and the map unchanged.
                                    if (task.getResult() != null) {
                                        mLastKnownLocation = task.getResult();
                                        // Turns the built-in location dot off; the red pin added
                                        // below marks the position instead.
                                        mMap.setMyLocationEnabled(false);
                                        Log.d("======>", String.valueOf(mLastKnownLocation.getLatitude()));
                                        Log.d("======>", String.valueOf(mLastKnownLocation.getLongitude()));

                                        // Latitude and longitude are stored together as decimal
                                        // strings, e.g. "12.5" and "77.25"; getVendor sends them
                                        // and parses them back, and checks only the latitude for
                                        // null because both are written here at once.
                                        fastSave.saveString("com.stringflixcurr_lat", String.valueOf(mLastKnownLocation.getLatitude()));
                                        fastSave.saveString("com.stringflixcurr_lng", String.valueOf(mLastKnownLocation.getLongitude()));
                                        // A category parked after an "Invalid parameters" reply is
                                        // requested again now that coordinates exist; the field is
                                        // cleared after the call because the reply arrives later
                                        // through the callback and may park it again.
                                        if (mCategoryAwaitingLocation != null) {
                                            getVendor(mCategoryAwaitingLocation);
                                            mCategoryAwaitingLocation = null;
                                        }

                                        mMap.addMarker(new MarkerOptions().position(new LatLng(mLastKnownLocation.getLatitude(),
                                                mLastKnownLocation.getLongitude()))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_pin_big)));

                                        // Centres on the position at DEFAULT_ZOOM; a later vendor
                                        // reply moves the camera again.
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                                new LatLng(mLastKnownLocation.getLatitude(),
                                                        mLastKnownLocation.getLongitude()), DEFAULT_ZOOM));
                                    }

                                }
                            }
                        });
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Sample Ask Multiple Of Type Permission
     */

    private void sampleAskMultiplePermission() {
        // Asks for location, phone state and storage access through the inherited helper; only a
        // permanent refusal reacts, by showing showDialog's route to the settings screen, while
        // granted or denied do nothing.
        final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        askCompactPermissions(permissions, new PermissionResult() {
            @Override
            public void permissionGranted() {

            }

            @Override
            public void permissionDenied() {

            }

            @Override
            public void permissionForeverDenied() {
                showDialog();
            }
        });
    }

    /**
     * Explains why permissions are needed; OK opens the app's system settings through
     * openSettingsApp, and Cancel has a null listener, so it just closes the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashboardActivity.this, R.style.AppCompatAlertDialogStyle);
        alertDialog.setTitle(R.string.attention);
        alertDialog.setMessage(R.string.messageperm);

        alertDialog.setPositiveButton(R.string
                .ok, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                openSettingsApp(DashboardActivity.this);
            }
        });
        alertDialog.setNegativeButton("Cancel", null);
        alertDialog.show();
    }

    /**
     * Prompts the user for permission to use the device location.
     */
    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback,
         * onRequestPermissionsResult.
         */
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Already granted: only the flag changes and no request is made.
            mLocationPermissionGranted = true;
        } else {
            // The answer comes back in onRequestPermissionsResult with code 1; the flag keeps its
            // current value until then.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Handles the result of the request for location permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The superclass is called first so it can handle results of the requests it made.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag is reset for every result, whatever its code; only code 1 with the first entry
        // granted sets it again.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                }
            }
        }
        // Only a grant updates the map. When the flag is false, updateLocationUI would ask for the
        // permission again, and a refusal (at once with do-not-ask-again) would ask without end;
        // onMapReady has already turned the layer off.
        if (mLocationPermissionGranted) {
            updateLocationUI();
        }
    }

    /**
     * Updates the map's UI settings based on whether the user has granted location permission.
     */
    private void updateLocationUI() {
        // Can be called before onMapReady; without a map there is nothing to update.
        if (mMap == null) {
            return;
        }
        // setMyLocationEnabled throws SecurityException when the permission is missing at runtime;
        // it is logged here instead of ending the activity.
        try {
            if (mLocationPermissionGranted) {
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                // Without permission the last position is dropped and the permission is asked for
                // again; onRequestPermissionsResult calls back here only on a grant.
                mLastKnownLocation = null;
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }


    /*
     *
     * To Get Nearest Vendor
     *
     */
    public void getVendor(final String category_id) {
        // Fetches vendors of one category near the stored position and pins them on the map. With
        // no connection only a toast is shown and no request is sent. Every outcome re-enables the
        // tile that started the call.
        if (Utility.checkInternetConnection(this)) {

            // Shown only on the online path; both callbacks hide it before doing anything else.
            messageUtil.showProgressDialog(this);

            // Coordinates go as the strings getDeviceLocation stored, read at send time; the fail
            // branch compares this same map with the store later to see whether they changed.
            Map<String, String> map = new HashMap<>();
            map.put("user_id", fastSave.getString("com.stringflixuser_id"));
            map.put("latitude", fastSave.getString("com.stringflixcurr_lat"));
            map.put("longitude", fastSave.getString("com.stringflixcurr_lng"));
            map.put("category_id", category_id);

            RetrofitClient.getInstance().getmRestClient()
                    .GetNearestVendor(map, new retrofit.Callback<ModelNearestVendor>() {
                        @Override
                        public void success(final ModelNearestVendor modelNearestVendor, final retrofit.client.Response response) {

                            // Both callback paths hide the progress dialog shown above, and they
                            // do it before anything else, then free the tile.
                            messageUtil.hideProgressDialog();
                            enableCategory(category_id);
                            // The reply to the request sent during setup can come before
                            // onMapReady; it is then taken again once the map is ready.
                            if (mMap == null) {
                                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
                                    @Override
                                    public void onMapReady(GoogleMap googleMap) {
                                        success(modelNearestVendor, response);
                                    }
                                });
                                return;
                            }
                            // Status is matched without case; a reply that is neither "fail" nor
                            // "success" skips both branches and only gets the user pin below.
                            if (modelNearestVendor.getStatus().equalsIgnoreCase("fail")) {

                                // The map is emptied on any "fail" reply. If the message is
                                // "Invalid parameters" (in any case), the request is sent again
                                // at once when a location stored since then changed the
                                // coordinates, else when getDeviceLocation stores one.
                                mMap.clear();
                                // Example: setup sends category "1" before any position is stored,
                                // so the coordinates sent and the stored ones are the same unset
                                // values and "1" is parked; if a position such as "12.5" was
                                // stored before the reply came, the values differ and the request
                                // is sent again at once.
                                if (modelNearestVendor.getMessage().equalsIgnoreCase("Invalid parameters")) {
                                    if (TextUtils.equals(map.get("latitude"), fastSave.getString("com.stringflixcurr_lat"))
                                            && TextUtils.equals(map.get("longitude"), fastSave.getString("com.stringflixcurr_lng"))) {
                                        // Only one category is parked; a later one replaces it,
                                        // and getDeviceLocation requests whichever was parked
                                        // last.
                                        mCategoryAwaitingLocation = category_id;
                                    } else {
                                        // The retry shows its own progress dialog; the tile,
                                        // already enabled above, stays enabled during it.
                                        getVendor(category_id);
                                    }
                                }
                                return;
                            } else if (modelNearestVendor.getStatus().equalsIgnoreCase("success")) {

                                // A success reply also clears everything first, including the user
                                // pin, which is drawn again from the stored coordinates.
                                mMap.clear();
                                // Zoom buttons are turned on only when a success reply is drawn.
                                mMap.getUiSettings().setZoomControlsEnabled(true);
                                // One MarkerOptions is reused for every vendor; position, icon,
                                // title and snippet are all set again before each addMarker, so
                                // each marker gets that vendor's values.
                                MarkerOptions markerOptions = new MarkerOptions();

                                Log.d("====>", String.valueOf(modelNearestVendor.getData().size()));

                                // Only the latitude is checked; getDeviceLocation writes both at
                                // once.
                                if (fastSave.getString("com.stringflixcurr_lat") != null) {
                                    double lat = Double.parseDouble(fastSave.getString("com.stringflixcurr_lat"));
                                    double longitude = Double.parseDouble(fastSave.getString("com.stringflixcurr_lng"));

                                    mMap.addMarker(new MarkerOptions().position(new LatLng(lat, longitude))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_pin_big)));
                                }

                                // An empty data list adds no vendor pins and leaves the camera
                                // where it was.
                                for (int i = 0; i < modelNearestVendor.getData().size(); i++) {
                                    modelNearestVendorData = new ModelNearestVendorData(
                                            modelNearestVendor.getData().get(i).getRating(),
                                            modelNearestVendor.getData().get(i).getSummary(),
                                            modelNearestVendor.getData().get(i).getFirstname(),
                                            modelNearestVendor.getData().get(i).getDistance(),
                                            modelNearestVendor.getData().get(i).getPrice_per_hour(),
                                            modelNearestVendor.getData().get(i).getLatitude(),
                                            modelNearestVendor.getData().get(i).getLastname(),
                                            modelNearestVendor.getData().get(i).getCategory_id(),
                                            modelNearestVendor.getData().get(i).getVendor_id(),
                                            modelNearestVendor.getData().get(i).getAddress_line_1(),
                                            modelNearestVendor.getData().get(i).getPhone_number(),
                                            modelNearestVendor.getData().get(i).getId(),
                                            modelNearestVendor.getData().get(i).getVendor_photo(),
                                            modelNearestVendor.getData().get(i).getCategory(),
                                            modelNearestVendor.getData().get(i).getWork_experience(),
                                            modelNearestVendor.getData().get(i).getEmail(),
                                            modelNearestVendor.getData().get(i).getLongitude(),
                                            modelNearestVendor.getData().get(i).getOther_services()
                                    );

                                    // Each vendor is copied field by field into a new object and
                                    // appended to modelNearestVendorDataList.
                                    modelNearestVendorDataList.add(modelNearestVendorData);

                                    String latitude = modelNearestVendor.getData().get(i).getLatitude();
                                    String longitude = modelNearestVendor.getData().get(i).getLongitude();

                                    // parseDouble throws on a null or non-numeric coordinate, and
                                    // nothing in this callback catches it.
                                    double myLatitude = Double.parseDouble(latitude);
                                    double myLongitude = Double.parseDouble(longitude);

                                    // category_id picks the pin icon; an id outside "1" to "8"
                                    // adds no vendor markers. enableCategory has already freed
                                    // the tile.
                                    if (category_id.equalsIgnoreCase("1")) {
                                        // Category "1" pins use the auto icon and, unlike the
                                        // other seven branches, get no drop animation.
                                        markerOptions.position(new LatLng(myLatitude, myLongitude))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_auto_pin));

                                        Log.d("====>", modelNearestVendor.getData().get(i).getDistance());

                                        markerOptions.title(modelNearestVendor.getData().get(i).getFirstname());
                                        // The snippet packs distance and vendor id as
                                        // "distance,vendor_id", e.g. "2.5,17";
                                        // MarkerInfoWindowAdapter splits it back on the comma.
                                        markerOptions.snippet(modelNearestVendor.getData().get(i).getDistance() + "," + modelNearestVendor.getData().get(i).getVendor_id());
                                        marker = mMap.addMarker(markerOptions);
                                        // The camera moves to every vendor in turn at zoom 8, so
                                        // it ends on the last vendor in the list.
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLatitude, myLongitude), 8f));
                                        mMarkersHashMap = new HashMap<>();

                                    } else if (category_id.equalsIgnoreCase("2")) {
                                        markerOptions.position(new LatLng(myLatitude, myLongitude))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_civil_pin));

                                        markerOptions.title(modelNearestVendor.getData().get(i).getFirstname());
                                        markerOptions.snippet(modelNearestVendor.getData().get(i).getDistance() + "," + modelNearestVendor.getData().get(i).getVendor_id());
                                        marker = mMap.addMarker(markerOptions);
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLatitude, myLongitude), 8f));
                                        // Each pin falls into place over 1500 ms and then opens
                                        // its info window.
                                        dropPinEffect(marker);
                                        mMarkersHashMap = new HashMap<>();
                                    } else if (category_id.equalsIgnoreCase("3")) {
                                        markerOptions.position(new LatLng(myLatitude, myLongitude))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_electrical_pin));

                                        markerOptions.title(modelNearestVendor.getData().get(i).getFirstname());
                                        markerOptions.snippet(modelNearestVendor.getData().get(i).getDistance() + "," + modelNearestVendor.getData().get(i).getVendor_id());
                                        marker = mMap.addMarker(markerOptions);
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLatitude, myLongitude), 8f));
                                        dropPinEffect(marker);
                                        mMarkersHashMap = new HashMap<>();
                                    } else if (category_id.equalsIgnoreCase("4")) {
                                        markerOptions.position(new LatLng(myLatitude, myLongitude))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_electrician_pin));

                                        markerOptions.title(modelNearestVendor.getData().get(i).getFirstname());
                                        markerOptions.snippet(modelNearestVendor.getData().get(i).getDistance() + "," + modelNearestVendor.getData().get(i).getVendor_id());
                                        marker = mMap.addMarker(markerOptions);
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLatitude, myLongitude), 8f));
                                        dropPinEffect(marker);
                                        mMarkersHashMap = new HashMap<>();
                                    } else if (category_id.equalsIgnoreCase("5")) {
                                        markerOptions.position(new LatLng(myLatitude, myLongitude))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_plumber_pin));

                                        markerOptions.title(modelNearestVendor.getData().get(i).getFirstname());
                                        markerOptions.snippet(modelNearestVendor.getData().get(i).getDistance() + "," + modelNearestVendor.getData().get(i).getVendor_id());
                                        marker = mMap.addMarker(markerOptions);
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLatitude, myLongitude), 8f));
                                        dropPinEffect(marker);
                                        mMarkersHashMap = new HashMap<>();
                                    } else if (category_id.equalsIgnoreCase("6")) {
                                        markerOptions.position(new LatLng(myLatitude, myLongitude))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_carpenter_pin));

                                        markerOptions.title(modelNearestVendor.getData().get(i).getFirstname());
                                        markerOptions.snippet(modelNearestVendor.getData().get(i).getDistance() + "," + modelNearestVendor.getData().get(i).getVendor_id());
                                        marker = mMap.addMarker(markerOptions);
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLatitude, myLongitude), 8f));
                                        dropPinEffect(marker);
                                        mMarkersHashMap = new HashMap<>();
                                    } else if (category_id.equalsIgnoreCase("7")) {
                                        markerOptions.position(new LatLng(myLatitude, myLongitude))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_fabricator_pin));

                                        markerOptions.title(modelNearestVendor.getData().get(i).getFirstname());
                                        markerOptions.snippet(modelNearestVendor.getData().get(i).getDistance() + "," + modelNearestVendor.getData().get(i).getVendor_id());
                                        marker = mMap.addMarker(markerOptions);
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLatitude, myLongitude), 8f));
                                        dropPinEffect(marker);
                                        mMarkersHashMap = new HashMap<>();
                                    } else if (category_id.equalsIgnoreCase("8")) {
                                        // Category "8" uses the welder pin; the branches run in
                                        // the same id order as the tiles in enableCategory.
                                        markerOptions.position(new LatLng(myLatitude, myLongitude))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_welder_pin));

                                        markerOptions.title(modelNearestVendor.getData().get(i).getFirstname());
                                        markerOptions.snippet(modelNearestVendor.getData().get(i).getDistance() + "," + modelNearestVendor.getData().get(i).getVendor_id());
                                        marker = mMap.addMarker(markerOptions);
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLatitude, myLongitude), 8f));
                                        dropPinEffect(marker);
                                        mMarkersHashMap = new HashMap<>();
                                    }
                                }

                            }


                            // Runs after a success and for any status other than "fail", which
                            // returned above; it puts the user pin on the map from the stored
                            // coordinates.
                            if (fastSave.getString("com.stringflixcurr_lat") != null) {
                                mMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(Double.parseDouble(fastSave.getString("com.stringflixcurr_lat"))
                                                , Double.parseDouble(fastSave.getString("com.stringflixcurr_lng"))))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_pin_big)));
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {

                            // Network and conversion failures take this path: dialog hidden, tile
                            // freed, generic toast; there is no retry and the map keeps its old
                            // markers.
                            messageUtil.hideProgressDialog();
                            enableCategory(category_id);
                            messageUtil.showErrorToast("Something went wrong");
                        }
                    });
        } else {
            // Offline: no dialog was shown, so only the tile is freed before the toast.
            enableCategory(category_id);
            Toast.makeText(this, "No Internet!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-enables the tile that the click handler of this category id disabled. Ids run as in
     * getVendor, "1" AUTO to "8" WELDER; any other id changes nothing.
     */
    private void enableCategory(String category_id) {
        // Index i maps to id i + 1, e.g. "5" matches i = 4, llPlumber; this order must match the
        // ids the tile handlers pass.
        LinearLayout[] tiles = {llAuto, llCivil, llElectrical, llElectrician, llPlumber, llCarpenter, llFebricator, llWelder};
        for (int i = 0; i < tiles.length; i++) {
            if (category_id.equals(String.valueOf(i + 1))) {
                tiles[i].setEnabled(true);
            }
        }
    }


    /**
     * Downloads every category for the stored user and, on a "success" reply, copies each into
     * ModelCategoryData, appends it to modelCategoryDataList and saves the whole list. A "fail"
     * reply or a network failure shows a toast; offline only a toast is shown, and nothing is
     * retried.
     */
    public void getAllCategory() {

        VLogger.infoLog("-->GET ALL CATEGORY<--");
        if (Utility.checkInternetConnection(this)) {

            Map<String, String> map = new HashMap<>();
            map.put("user_id", fastSave.getString("com.stringflixuser_id"));

            RetrofitClient.getInstance().getmRestClient().GetAllCategory(map, new retrofit.Callback<ModelCategory>() {
                @Override
                public void success(ModelCategory modelCategory, retrofit.client.Response response) {

                    if (modelCategory.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.showErrorToast(modelCategory.getMessage());
                        return;
                    } else if (modelCategory.getStatus().equalsIgnoreCase("success")) {

                        for (int i = 0; i < modelCategory.getData().size(); i++) {
                            modelCategoryData = new ModelCategoryData(
                                    modelCategory.getData().get(i).getImage(),
                                    modelCategory.getData().get(i).getId(),
                                    modelCategory.getData().get(i).getCategory(),
                                    modelCategory.getData().get(i).getStatus()
                            );
                            modelCategoryDataList.add(modelCategoryData);
                        }
                        // Saved after the loop with the list as it now stands; a reply with no
                        // categories still writes it.
                        fastSave.saveObjectsList("com.stringflixall_category", modelCategoryDataList);
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    messageUtil.showErrorToast("Something went wrong");

                }
            });
        } else {
            Toast.makeText(this, "No Internet!!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Empty override; pointer capture changes need no handling here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * Builds the inside of a vendor's info window from the marker; it is an inner class so it can
     * reach mMap and the activity's layout inflater.
     */
    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the map's default window frame and makes the map call
            // getInfoContents for the inside.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {

            // A new view is inflated for every window shown; the map draws it as an image, so the
            // button inside it gets no clicks of its own.
            View convertView = getLayoutInflater().inflate(R.layout.popup_vendor_info, null);

            CircleImageView imgProvider = convertView.findViewById(R.id.imgProvider);
            TextView txtProviderName = convertView.findViewById(R.id.txtProviderName);
            TextView txtDistance = convertView.findViewById(R.id.txtDistance);
            CustomRatingBar rbRatting = convertView.findViewById(R.id.rbRatting);
            TextView txtBookNow = convertView.findViewById(R.id.txtBookNow);

            // Snippet is expected as "distance,id"
            String[] each = marker.getSnippet().split(",");


            // Every vendor gets the same placeholder photo.
            imgProvider.setImageResource(R.drawable.dummy_user);
            txtProviderName.setText(marker.getTitle());
            // For snippet "2.5,17" the distance line reads "2.5 Km" and id becomes "17".
            txtDistance.setText(each[0] + " Km");
            String id = each[1];

            // Each time contents are built this listener is installed on the map, replacing the
            // one set in onMapReady, so after the first window a tap on any window shows the
            // "CLICKED" toast instead of running onInfoWindowClick.
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Toast.makeText(DashboardActivity.this, "CLICKED", Toast.LENGTH_SHORT).show();

                }
            });
            return convertView;


        }


        /**
         * With a void return type this is an ordinary method named like the class, not a
         * constructor; the class is built through its default constructor.
         */
        public void MarkerInfoWindowAdapter() {
        }
    }

    /**
     * Registered in onMapReady; it stores the string "TAG" as the tapped marker's tag and does
     * nothing else.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.setTag("TAG");
    }

    /**
     * Animates a marker falling onto its point by moving its anchor; each call gets its own
     * Handler and start time, so several pins can fall at once.
     */
    private void dropPinEffect(final Marker marker) {
        // Handler allows us to repeat a code block after a specified delay
        final android.os.Handler handler = new android.os.Handler();
        // uptimeMillis measures the elapsed time; it does not jump when the wall clock is changed.
        final long start = SystemClock.uptimeMillis();
        final long duration = 1500;

        // Use the bounce interpolator
        final Interpolator interpolator = new BounceInterpolator();

        // Animate marker with a bounce updating its position every 15ms
        handler.post(new Runnable() {
            @Override
            public void run() {
                // t runs from 1 down to 0: at elapsed 0 the interpolation is 0, so t = 1 and the
                // anchor's y is 15, drawing the pin 14 icon heights above its point; each bounce
                // lifts it a little again, and once the interpolation reaches 1 the max clamps t
                // to 0, giving anchor (0.5, 1).
                long elapsed = SystemClock.uptimeMillis() - start;
                // Calculate t for bounce based on elapsed time
                float t = Math.max(1 - interpolator.getInterpolation((float) elapsed / duration), 0);
                // Set the anchor
                marker.setAnchor(0.5f, 1.0f + 14 * t);

                // While t is above 0 the frame repeats 15 ms later; at 0 the pin rests with its
                // bottom centre on the point and its info window opens, and since the map shows
                // one window at a time, the pin that lands last keeps its window open.
                if (t > 0.0) {
                    // Post this event again 15ms from now.
                    handler.postDelayed(this, 15);
                } else { // done elapsing, show window
                    marker.showInfoWindow();
                }
            }
        });
    }

}
