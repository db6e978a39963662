/*
 * Drives DashboardActivity_ through Robolectric while a local backend, seeded from a text file,
 * answers on the port that RetrofitClient's base URL names. Before each test a signed-in user is
 * written to the shared session store, and most tests set a Sydney position and grant the
 * permissions before launching, optionally with intent extras. Replies arrive off the main thread,
 * so tests poll with step until the screen changes, and each test fails once its 20-second
 * deadline passes. Static helpers read the map's pin and info-window views, dialog texts and
 * toasts from Robolectric shadows, and each test acts as a user would and checks the screen, the
 * session store and started intents.
 */
package com.selveno.callahandyman_u.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.selveno.callahandyman_u.R;
import com.selveno.callahandyman_u.permission.ActivityManagePermission;
import com.selveno.callahandyman_u.utills.FastSave;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the dashboard, run through DashboardActivity_ against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * The four permissions the dashboard asks for through askCompactPermissions; granting all of
     * them up front means the screen skips the request.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static so the static helpers can check it; setUp resets it to 20 seconds after that test's
     * start.
     */
    static long deadline;

    private Backend backend;
    private FastSave session;
    private ActivityController<DashboardActivity_> controller;

    @Before
    public void setUp() throws Exception {
        // Started before the session is seeded so that launches can reach it; tearDown stops it so
        // the port is free for the next test.
        backend = Backend.start(8080, Paths.get("stubs/server/seed.txt"));
        deadline = System.currentTimeMillis() + 20000;
        session = new FastSave(RuntimeEnvironment.getApplication());
        // The same keys the dashboard reads; the name keys produce the "Ada\nLovelace" label
        // checked below.
        session.saveString("com.stringflixuser_id", "1");
        session.saveString("com.stringflixuser_f_name", "Ada");
        session.saveString("com.stringflixuser_l_name", "Lovelace");
    }

    @After
    public void tearDown() {
        // A test that stops the backend itself sets the field to null, so it is not stopped twice.
        if (backend != null) {
            backend.stop();
        }
    }

    // ---- helpers, shared with Start ----

    /** Runs the main looper once and waits a little for replies; fails the test past the deadline. */
    static void step() {
        // Checked first so that a loop waiting for a reply that never comes fails instead of
        // hanging.
        assertTrue("timed out", System.currentTimeMillis() < deadline);
        // Runs the callbacks that replies have posted to the main thread since the last step.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // Gives the network threads a little real time, since idling the looper does not
            // advance them.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the GPS provider's last known fix, so the dashboard's location look-up finds this
     * position.
     */
    static void deviceAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Captures the map through the ready callback; the looper must run once before the callback
     * fires, so the array is read only after idle.
     */
    static GoogleMap map(DashboardActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        mapFragment(activity).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    static SupportMapFragment mapFragment(DashboardActivity activity) {
        return (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
    }

    /** The map's pins, the user's untitled ones included, and then its open info window if any. */
    static List<View> mapViews(DashboardActivity activity) {
        // The map fragment's view holds one child per pin and, after them, the open info window.
        ViewGroup surface = (ViewGroup) mapFragment(activity).getView();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < surface.getChildCount(); i++) {
            views.add(surface.getChildAt(i));
        }
        return views;
    }

    /** Runs the main looper frame by frame, drawing the screen as a device would, for 1.6 s. */
    static void animate(DashboardActivity activity) {
        // A 1 by 1 bitmap is enough, since only the drawing passes matter, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 100 frames of 16 ms each advance the clock by 1.6 s, time enough for the panel's slide
        // to finish.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    static List<View> pinViews(DashboardActivity activity) {
        List<View> pins = new ArrayList<>();
        for (View view : mapViews(activity)) {
            // Pin views carry their Marker as the tag; the info window does not, which is how the
            // two are told apart.
            if (view.getTag() instanceof Marker) {
                pins.add(view);
            }
        }
        return pins;
    }

    static List<Marker> vendorPins(DashboardActivity activity) {
        List<Marker> pins = new ArrayList<>();
        for (View view : pinViews(activity)) {
            // The user's own pin has no title, so keeping only titled ones leaves the vendors.
            if (((Marker) view.getTag()).getTitle() != null) {
                pins.add((Marker) view.getTag());
            }
        }
        return pins;
    }

    static List<String> titles(DashboardActivity activity) {
        List<String> titles = new ArrayList<>();
        for (Marker pin : vendorPins(activity)) {
            titles.add(pin.getTitle());
        }
        return titles;
    }

    static void texts(View view, List<String> out) {
        // Empty texts are skipped so that lists compare only the visible words.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Walks the whole view tree depth first, so texts come out in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The texts of every dialog that is showing. */
    static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        // getShownDialogs also returns dialogs since dismissed, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts(dialog.getWindow().getDecorView(), out);
            }
        }
        return out;
    }

    /** The view with this id in a showing dialog, or null. */
    static View dialogView(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        return null;
    }

    private DashboardActivity_ launch(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity_.class);
        // Extras come as key, value pairs; an odd count would throw on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup runs create through visible, so the screen is fully shown when returned.
        controller = Robolectric.buildActivity(DashboardActivity_.class, intent).setup();
        return controller.get();
    }

    private DashboardActivity_ launchAtSydneyWithPermissions(String... extras) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A saved position means the vendor request can be sent at once, without waiting for a
        // device fix.
        session.saveString("com.stringflixcurr_lat", "-33.8688");
        session.saveString("com.stringflixcurr_lng", "151.2093");
        return launch(extras);
    }

    private static String toast() {
        // Waits for any toast; callers that expect a new one must reset ShadowToast first, or the
        // last toast is returned.
        while (ShadowToast.getLatestToast() == null) {
            step();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static int drawableOf(View view) {
        // Reports which drawable resource the background was made from, which is how selected and
        // unselected tiles are told apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private DashboardActivity_ payBooking1() {
        // The payment extras open the payment dialog straight away on launch.
        DashboardActivity_ activity = launchAtSydneyWithPermissions("type", "payment", "description", "Brake repair",
                "payment_amount", "25", "vendor_name", "Jack", "booking_id", "1", "vendor_id", "1");
        // The amount is shown with a space after the dollar sign, while the toast after paying has
        // none.
        assertTrue(dialogTexts().containsAll(Arrays.asList("Brake repair", "$ 25", "Jack")));
        // Paying succeeds for booking 1 and opens the feedback dialog that the later tests use.
        dialogView(R.id.txtPay).performClick();
        assertEquals("Paid $25 for Brake repair", toast());
        return activity;
    }

    // ---- one test for each thing a user does ----

    @Test
    public void dashboardShowsNameAutoTileCategoriesAndAutoVendors() {
        DashboardActivity_ activity = launchAtSydneyWithPermissions();
        // Polls until the vendor pins for the default trade have been placed.
        while (titles(activity).isEmpty()) {
            step();
        }
        assertEquals("Ada\nLovelace", activity.txtUserName.getText().toString());
        // The auto tile starts selected with the black background, while the others stay gray.
        assertEquals(R.drawable.rounded_black_bg, drawableOf(activity.llAuto));
        assertEquals(R.drawable.rounded_gray_bg, drawableOf(activity.llWelder));
        // The fetched categories are saved as JSON in the session store.
        assertTrue(session.getString("com.stringflixall_category").contains("\"category\":\"WELDER\""));
        // The titles are the names of the vendors for the default trade, in pin order.
        assertEquals(Arrays.asList("Jack", "Noah", "Oliver"), titles(activity));
    }

    @Test
    public void permanentDenialOpensAttentionDialogWhoseOkOpensAppSettings() {
        // Launched without granted permissions, so the dashboard's own permission request is
        // pending.
        DashboardActivity_ activity = launch();
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // All four refused, and no rationale is shown for any of them, which
        // ActivityManagePermission reports as denied for good.
        activity.onRequestPermissionsResult(ActivityManagePermission.KEY_PERMISSION, PERMISSIONS, denied);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().contains("Attention"));
        // Clears earlier starts so that the next started activity is the settings screen.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's work is posted, so the looper must run before the start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.selveno.callahandyman_u", settings.getDataString());
    }

    @Test
    public void tradeTilePinsItsNearestVendors() {
        DashboardActivity_ activity = launchAtSydneyWithPermissions();
        while (titles(activity).isEmpty()) {
            step();
        }
        // The tile turns off at once, so a second tap cannot send a second request before the
        // reply.
        activity.llWelder.performClick();
        assertFalse(activity.llWelder.isEnabled());
        // The choice is saved before the reply arrives.
        assertEquals("8", session.getString("com.stringflixselected_cate"));
        assertEquals("WELDER", session.getString("com.stringflixselected_cate_name"));
        assertEquals(R.drawable.rounded_black_bg, drawableOf(activity.llWelder));
        assertEquals(R.drawable.rounded_gray_bg, drawableOf(activity.llAuto));

        // Runs main-thread work due within the next second, so work posted after the tap can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (!titles(activity).contains("Isaac")) {
            step();
        }
        // The welder pins replace the default ones, so only this trade's vendors remain.
        assertEquals(Arrays.asList("Hudson", "Isaac"), titles(activity));
        assertEquals("8.1,16", vendorPins(activity).get(0).getSnippet());
        // The tile comes back only after the reply is handled.
        assertTrue(activity.llWelder.isEnabled());
        // The panel collapses so the map is visible once the pins are shown.
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, activity.sliding_layout.getPanelState());
        CameraPosition camera = map(activity).getCameraPosition();
        assertEquals(-33.96, camera.target.latitude, 1e-9);
        assertEquals(8f, camera.zoom, 0f);
    }

    @Test
    public void vendorInfoWindowShowsDistanceAndTapShowsClicked() {
        DashboardActivity_ activity = launchAtSydneyWithPermissions();
        // No wait for the first pins, so the trade request follows the default one directly.
        activity.llCivil.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (!titles(activity).contains("Henry")) {
            step();
        }
        // Two more seconds let the window that opens by itself appear before the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<View> windows = mapViews(activity);
        // What remains after removing the pins are the info windows, and exactly one is open.
        windows.removeAll(pinViews(activity));
        assertEquals(1, windows.size());

        // Opening another pin's window replaces the first, and the new one is the last child of
        // the map's view.
        vendorPins(activity).get(1).showInfoWindow();
        View window = mapViews(activity).get(mapViews(activity).size() - 1);
        List<String> texts = new ArrayList<>();
        texts(window, texts);
        // The window shows the vendor's name, then the distance with " Km" appended.
        assertEquals(Arrays.asList("Henry", "10.6 Km"), texts.subList(0, 2));
        window.performClick();
        // A tap on the window itself shows a toast reading CLICKED.
        assertEquals("CLICKED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceLocationIsStoredAndVendorRequestRetriedUntilPositionKnown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        deviceAt(-33.8731, 151.2060);
        // Only created, with no saved position, so the first vendor request goes out before the
        // device position is known.
        controller = Robolectric.buildActivity(DashboardActivity_.class).create();
        // The refusal of the request sent without a position comes before the device's fix.
        Thread.sleep(500);
        // The rest of the lifecycle lets the dashboard read the device fix and send the request
        // again with it.
        DashboardActivity_ activity = controller.start().postCreate(null).resume().visible().get();
        while (titles(activity).isEmpty()) {
            step();
        }
        assertEquals("-33.8731", session.getString("com.stringflixcurr_lat"));
        // Stored as the double's own text, so 151.2060 becomes "151.206".
        assertEquals("151.206", session.getString("com.stringflixcurr_lng"));
        assertEquals("0.0,1", vendorPins(activity).get(0).getSnippet());
    }

    @Test
    public void locationPermissionDenialAsksNoMoreAndGrantTurnsMyLocationLayerOn() throws Exception {
        DashboardActivity_ activity = launch();
        // The dashboard asks for fine location itself, with request code 1 rather than
        // KEY_PERMISSION.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // The location layer's state is read from a private field of GoogleMap.
        Field layer = GoogleMap.class.getDeclaredField("myLocationEnabled");
        layer.setAccessible(true);

        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(layer.getBoolean(map(activity)));
        // After a refusal no new request is made: the last recorded request is the same object.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        // The permission must be granted before the granted reply is sent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(layer.getBoolean(map(activity)));
    }

    @Test
    public void panelShowsLogoutWhenExpandedAndFadeTapCollapses() {
        DashboardActivity_ activity = launchAtSydneyWithPermissions();
        activity.sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // Frames have to be drawn before the panel's slide completes and its listeners update the
        // arrow and logout button.
        animate(activity);
        assertEquals(View.VISIBLE, activity.imgLogout.getVisibility());
        assertEquals(R.drawable.ic_arrow_up, shadowOf(activity.ic_panel_arrow.getDrawable()).getCreatedFromResId());

        // A tap at (10, 10), on the faded area above the expanded panel, collapses it.
        activity.sliding_layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.sliding_layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        animate(activity);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, activity.sliding_layout.getPanelState());
        assertEquals(View.GONE, activity.imgLogout.getVisibility());
        assertEquals(R.drawable.ic_arrow_down, shadowOf(activity.ic_panel_arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void otherScreensOpenAndButtonsComeBackOnResume() throws Exception {
        DashboardActivity_ activity = launchAtSydneyWithPermissions();
        View[] buttons = {activity.imgAllProvider, activity.tvBookApointment, activity.tvProfile, activity.tvHistory, activity.tvAboutUs};
        String[] titles = {"All providers", "Book appointment", "Profile", "History", "About us"};
        for (int i = 0; i < buttons.length; i++) {
            // Each button turns itself off after its click, so a double tap cannot start the
            // screen twice.
            buttons[i].performClick();
            assertFalse(buttons[i].isEnabled());
            Intent started = shadowOf(activity).getNextStartedActivity();
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            // Each started screen is built for real, and its title, taken from the manifest label,
            // proves which screen it is.
            assertEquals(titles[i], Robolectric.buildActivity(screen, started).setup().get().getTitle().toString());
        }
        session.saveString("com.stringflixuser_f_name", "Grace");
        // On resume every button comes back and the name is read again from the session store.
        controller.pause().resume();
        for (View button : buttons) {
            assertTrue(button.isEnabled());
        }
        assertEquals("Grace\nLovelace", activity.txtUserName.getText().toString());
    }

    @Test
    public void logoutClearsSessionAndOpensLoginAsNewTask() {
        DashboardActivity_ activity = launchAtSydneyWithPermissions();
        activity.imgLogout.performClick();
        assertTrue(dialogTexts().contains("Are you sure you want to logout from this app?"));
        // Confirming logout clears the session, starts login as a new task and finishes the
        // dashboard.
        dialogView(R.id.txtOk1).performClick();

        assertNull(session.getString("com.stringflixuser_id"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        // These flags clear the back stack, so back from login cannot return to the dashboard.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        DashboardActivity_ activity = launchAtSydneyWithPermissions();
        activity.onBackPressed();
        assertTrue(dialogTexts().contains("Are you sure you want to exit from this app?"));
        // Cancel only dismisses the dialog; the screen stays open.
        dialogView(R.id.txtCancel).performClick();
        assertFalse(activity.isFinishing());
        assertNull(dialogView(R.id.txtCancel));

        activity.onBackPressed();
        dialogView(R.id.txtOk1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payShowsTheBookingThenOpensFeedbackAndRefusesPayingTwice() {
        DashboardActivity_ activity = payBooking1();
        assertTrue(dialogView(R.id.edtFeedback) != null);

        // Reset so that toast() waits for the reply to this second payment, not the earlier
        // success.
        ShadowToast.reset();
        // Reopens the payment dialog directly for the booking that is already paid, and the
        // backend refuses the second payment.
        activity.paymentDialog1();
        dialogView(R.id.txtPay).performClick();
        assertEquals("This booking is already paid", toast());
    }

    @Test
    public void ratingNeedsFeedbackTextThenSendsIt() {
        payBooking1();
        ((RatingBar) dialogView(R.id.rateBarService)).setRating(4);
        // Refused right away with no request sent, because the feedback text is empty; that is why
        // no wait is needed.
        dialogView(R.id.txtOk).performClick();
        assertEquals("Please give feedback", ShadowToast.getTextOfLatestToast());

        ((EditText) dialogView(R.id.edtFeedback)).setText("Quick and tidy");
        ShadowToast.reset();
        dialogView(R.id.txtOk).performClick();
        // A successful rating closes the feedback dialog before its thank-you toast appears.
        assertNull(dialogView(R.id.edtFeedback));
        assertEquals("Thank you for your feedback: Quick and tidy", toast());
    }

    @Test
    public void bookingNewsShowsDialogOnlyForKnownTypes() {
        // A booking update with type "cancelled" shows a dialog titled "Cancelled" with the
        // message from the extras.
        launchAtSydneyWithPermissions("type", "cancelled", "message", "Your plumber cancelled");
        assertTrue(dialogTexts().containsAll(Arrays.asList("Cancelled", "Your plumber cancelled")));

        // Forgets the first launch's dialog so the next check sees only the second one.
        ShadowDialog.reset();
        launchAtSydneyWithPermissions("type", "rescheduled", "message", "Moved to Friday");
        // An unrecognised type shows no dialog.
        assertFalse(dialogTexts().contains("Moved to Friday"));
    }

    @Test
    public void cameraAndLocationSurviveRecreation() throws Exception {
        deviceAt(-33.8731, 151.2060);
        DashboardActivity_ activity = launchAtSydneyWithPermissions();
        while (titles(activity).isEmpty()) {
            step();
        }
        CameraPosition camera = map(activity).getCameraPosition();

        // Recreation goes through save and restore state, so these private fields must come back
        // from the saved bundle.
        DashboardActivity recreated = controller.recreate().get();
        Field cameraField = DashboardActivity.class.getDeclaredField("mCameraPosition");
        Field locationField = DashboardActivity.class.getDeclaredField("mLastKnownLocation");
        cameraField.setAccessible(true);
        locationField.setAccessible(true);
        CameraPosition restored = (CameraPosition) cameraField.get(recreated);
        assertEquals(camera.target.latitude, restored.target.latitude, 0);
        assertEquals(camera.zoom, restored.zoom, 0);
        assertEquals(-33.8731, ((Location) locationField.get(recreated)).getLatitude(), 0);
    }

    // ---- the rules and error paths behind them ----

    @Test
    public void ratingAnUnpaidBookingShowsTheServerRefusalAndLaterCloses() {
        // Booking 2 is unpaid in the seed, so the backend refuses to rate it.
        DashboardActivity_ activity = launchAtSydneyWithPermissions("booking_id", "2", "vendor_id", "4");
        activity.feedbackDialog1();
        ((EditText) dialogView(R.id.edtFeedback)).setText("Good");
        dialogView(R.id.txtOk).performClick();
        // The refusal text comes from the backend's message.
        assertEquals("Pay the booking before rating it", toast());

        activity.feedbackDialog1();
        dialogView(R.id.txtLater).performClick();
        // Later closes the dialog without sending anything.
        assertNull(dialogView(R.id.txtLater));
    }

    @Test
    public void unknownTradeClearsTheMap() {
        DashboardActivity_ activity = launchAtSydneyWithPermissions();
        while (titles(activity).isEmpty()) {
            step();
        }
        // The backend has no vendors for trade 9, and the reply must clear the map entirely, the
        // user's own pin included.
        activity.getVendor("9");
        while (!mapViews(activity).isEmpty()) {
            step();
        }
    }

    @Test
    public void nonNumericUserIdShowsInvalidParametersAndIsNotAskedAgain() {
        // A user id that is not a number, which the backend refuses with a message.
        session.saveString("com.stringflixuser_id", "guest");
        launchAtSydneyWithPermissions();
        assertEquals("Invalid parameters", toast());
        // Passes only once the progress dialog has closed, so the refusal must not set off a new
        // request.
        while (ShadowDialog.getLatestDialog().isShowing()) {
            step();
        }
    }

    @Test
    public void stoppedServerShowsSomethingWentWrong() {
        // With nothing listening, the request fails and the failure shows the generic message.
        backend.stop();
        backend = null;
        launchAtSydneyWithPermissions();
        assertEquals("Something went wrong", toast());
    }

    @Test
    public void noConnectionShowsNoInternetSendsNothingAndFreesTheTile() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the connection check fails before any request is made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DashboardActivity_ activity = launchAtSydneyWithPermissions();
        assertEquals("No Internet!!", ShadowToast.getTextOfLatestToast());
        // No progress dialog appears, because no request is sent.
        assertNull(ShadowDialog.getLatestDialog());

        activity.llPlumber.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Without a network the tile is turned back on right away instead of waiting for a reply.
        assertTrue(activity.llPlumber.isEnabled());
    }
}
