/*
 * Checks the speedometer's home screen, its location-permission flow, the service that feeds it
 * fixes, and the settings for units, HUD mode and the banner. setUp clears the process-wide
 * LocationData instance, so trip figures never carry from one test into the next. Fixes reach the
 * trip through the shadow LocationManager while a SpeedoMeterService is alive, and the main looper
 * is idled before any text is read. Robolectric only records started activities and services, so
 * each test builds the next screen itself and reads the record.
 */
package com.fenteno.meter.speedometer;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.fenteno.meter.speedometer.services.LocationDataTest.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteno.meter.speedometer.customviews.HUDRelativeLayout;
import com.fenteno.meter.speedometer.services.LocationData;
import com.fenteno.meter.speedometer.services.SpeedoMeterService;
import com.jalnotia.toolbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SpeedometerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // LocationData lives as long as the process: each test starts a new trip
        Field instance = LocationData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so set takes null as its target. Writing null makes the next
        // getInstance build a fresh trip.
        instance.set(null, null);
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private HomeActivity home() {
        // Granting first makes the screen skip the permission request and go straight to its
        // normal display.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void asksForLocationThenStartsTheService() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity asking = controller.get();
        // With no permission granted, setup asks for fine location and starts no service.
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(app).getNextStartedService());
        asking.onRequestPermissionsResult(0, new String[] {ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // A granted result is expected to start a new HomeActivity and finish the asking one.
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(asking.isFinishing());
        // the system creates the new screen before it destroys the asking one
        controller.pause();
        // The permission is granted before the new screen is built, so it starts the service
        // instead of asking again.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        ActivityController<HomeActivity> shown = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.stop().destroy();
        assertEquals(SpeedoMeterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Destroying the old screen after the new one is up must not stop the service.
        assertNull(shadowOf(app).getNextStoppedService());
        shown.pause().stop().destroy();
        // The service is stopped only when the screen that started it is destroyed.
        assertEquals(SpeedoMeterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void denialClosesTheAskingScreenWhichIgnoresStoredFixes() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(controller.get()).clearNextStartedActivities();
        LocationData.getInstance().setCurrLocation(fix(0, 10, 0));
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        controller.get().onRequestPermissionsResult(0, new String[] {ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void liveSpeedInBothUnitSystems() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The digital font must be loaded and set on the speed text.
        assertNotNull(AppConfigs.getInstance().DIGITAL_FONT);
        assertSame(AppConfigs.getInstance().DIGITAL_FONT, ((TextView) home.findViewById(R.id.txtSpeed)).getTypeface());
        // Imperial units (mph) are the default before any setting is stored.
        assertEquals("mph", text(home, R.id.txtSpeedUnit));

        // Created before the fixes are simulated, so the service is listening when they arrive.
        ServiceController<SpeedoMeterService> service = Robolectric.buildService(SpeedoMeterService.class).create();
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.simulateLocation(fix(0, 10, 0));
        gps.simulateLocation(fix(0.01, 20, 100));
        ShadowLooper.idleMainLooper();
        // 45 mph, 25 mph and 0.7 mi match the metric figures checked later: 72 km/h / 1.609 ≈
        // 44.7, 40 / 1.609 ≈ 24.9 and 1.1 / 1.609 ≈ 0.68.
        assertEquals("45", text(home, R.id.txtSpeed));
        assertEquals("45", text(home, R.id.txtMaxSpeed));
        assertEquals("25", text(home, R.id.txtAvgSpeed));
        assertEquals(" 0.7", text(home, R.id.txtDistance));

        // The settings button opens the panel, and go_setting is expected to start
        // SettingActivity.
        home.findViewById(R.id.btnSetting).performClick();
        home.findViewById(R.id.go_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.unit_metric).performClick();
        assertEquals("metric", PreferenceManager.getDefaultSharedPreferences(app).getString("UNIT_SYSTEM", null));
        // Pausing and resuming makes the home screen pick up the stored metric unit.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("km/h", text(home, R.id.txtSpeedUnit));
        assertEquals("72", text(home, R.id.txtSpeed));
        assertEquals("40", text(home, R.id.txtAvgSpeed));
        assertEquals(" 1.1", text(home, R.id.txtDistance));

        // once the service is gone, fixes no longer reach the trip
        service.destroy();
        gps.simulateLocation(fix(0.02, 30, 200));
        ShadowLooper.idleMainLooper();
        // The last speed, 72, stays unchanged because the new fix has nowhere to go.
        assertEquals(72, LocationData.getInstance().getCurrentSpeed());
    }

    @Test
    public void settingsPanelAndHudMode() {
        HomeActivity home = home();
        View panel = home.findViewById(R.id.setting_layout);
        HUDRelativeLayout container = home.findViewById(R.id.container);
        ImageView hud = home.findViewById(R.id.hub_setting);
        home.findViewById(R.id.btnSetting).performClick();
        // The settings button shows the panel, and a tap on the container hides it again.
        assertEquals(View.VISIBLE, panel.getVisibility());
        container.performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());

        home.findViewById(R.id.btnSetting).performClick();
        // Turning HUD on also hides the panel and shows the HUD status. The icon change is checked
        // by the drawable's resource id.
        hud.performClick();
        assertTrue(container.isInHUDMode());
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.hud_status).getVisibility());
        assertEquals(R.drawable.ic_hud_on, shadowOf(hud.getDrawable()).getCreatedFromResId());

        hud.performClick();
        assertFalse(container.isInHUDMode());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.hud_status).getVisibility());
        assertEquals(R.drawable.ic_hud_off, shadowOf(hud.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bannerHiddenWhenPremium() {
        assertEquals(View.VISIBLE, home().findViewById(R.id.home_smart_banner).getVisibility());
        // The premium flag is read from the "SETTINGS" preferences when a screen is created, so a
        // fresh home screen is built after writing it.
        app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("ISPREMIUM", true).commit();
        assertEquals(View.GONE, home().findViewById(R.id.home_smart_banner).getVisibility());
    }
}
