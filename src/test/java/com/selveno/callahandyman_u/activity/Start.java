package com.selveno.callahandyman_u.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.Marker;
import com.selveno.callahandyman_u.R;
import com.selveno.callahandyman_u.utills.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here: the backend stand-in on localhost:8080, the app's
 * permissions granted, the device at -Dlat/-Dlng, the user -Duser/-Dfirst/-Dlast signed in, and
 * DashboardActivity_ launched with each -Dextra.NAME=VALUE. Prints what the screen shows and
 * writes target/dashboard.png. Run by the README's start command only (-Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(8080, Paths.get("stubs/server/seed.txt"));
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(DashboardActivityTest.PERMISSIONS);
        DashboardActivityTest.deviceAt(Double.parseDouble(System.getProperty("lat", "-33.8688")),
                Double.parseDouble(System.getProperty("lng", "151.2093")));
        FastSave session = new FastSave(application);
        session.saveString("com.stringflixuser_id", System.getProperty("user", "1"));
        session.saveString("com.stringflixuser_f_name", System.getProperty("first", "Ada"));
        session.saveString("com.stringflixuser_l_name", System.getProperty("last", "Lovelace"));
        Intent intent = new Intent(application, DashboardActivity_.class);
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) {
                intent.putExtra(name.substring(6), System.getProperty(name));
            }
        }

        DashboardActivity_ activity = Robolectric.buildActivity(DashboardActivity_.class, intent).setup().get();
        DashboardActivityTest.deadline = System.currentTimeMillis() + 20000;
        while (DashboardActivityTest.titles(activity).isEmpty() && ShadowToast.getLatestToast() == null) {
            DashboardActivityTest.step();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        System.out.println("User: " + activity.txtUserName.getText().toString().replace('\n', ' '));
        for (LinearLayout tile : new LinearLayout[]{activity.llAuto, activity.llCivil, activity.llElectrical,
                activity.llElectrician, activity.llPlumber, activity.llCarpenter, activity.llFebricator, activity.llWelder}) {
            if (shadowOf(tile.getBackground()).getCreatedFromResId() == R.drawable.rounded_black_bg) {
                List<String> words = new ArrayList<>();
                DashboardActivityTest.texts(tile, words);
                System.out.println("Highlighted tile: " + words);
            }
        }
        for (View pin : DashboardActivityTest.pinViews(activity)) {
            Marker marker = (Marker) pin.getTag();
            System.out.println("Pin: " + (marker.getTitle() == null ? "(you)" : marker.getTitle() + " " + marker.getSnippet()));
        }
        System.out.println("Dialog: " + DashboardActivityTest.dialogTexts());
        System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/dashboard.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/dashboard.png");
        backend.stop();
    }
}
