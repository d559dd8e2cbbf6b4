/*
 * Robolectric tests of the checklist screen for Mechelen, reached as a user reaches it, by tapping
 * the first city in Choosecity. Positions are fed through the shadow LocationManager with moveTo,
 * and check taps a row's check button and returns the toast it raised. Tests that use GPS grant
 * the location permission before opening, and a position sent before open is already known when
 * the screen starts. The static helpers are shared with ScreensTest.
 */
package games.cityblocks;

import static games.cityblocks.ChoosecityTest.rowText;
import static games.cityblocks.ChoosecityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {
    // Grote Markt, de eerste locatie van Mechelen
    static final double LATITUDE = 51.028092, LONGITUDE = 4.480456;

    /**
     * Kept static so a test can bring the city list back later, after the checklist has changed
     * the database.
     */
    static ActivityController<Choosecity> cityList;

    // tikt op Mechelen in de stadslijst en opent de checklist die Choosecity start
    static Checklist open() {
        // setup runs create, start and resume; rowText is called for its idling, so row 0 exists
        // before it is clicked.
        cityList = Robolectric.buildActivity(Choosecity.class).setup();
        ListView list = cityList.get().citiesListView;
        rowText(list, 0, R.id.city_name);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(cityList.get()).getNextStartedActivity();
        // Pausing and stopping mirrors the list going to the background when the checklist opens.
        cityList.pause().stop();
        return Robolectric.buildActivity(Checklist.class, intent).setup().get();
    }

    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // een seconde later, want Checklist vraagt hoogstens om de 400 ms een nieuwe locatie
    static void moveTo(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        // Idling delivers the simulated position to the registered listener before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String check(Checklist checklist, int position) {
        checklist.checklistListView.getChildAt(position).findViewById(R.id.check_button).performClick();
        // Returns the text of the newest toast, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensCityWithPlacesAndProgress() {
        // First open runs without location permission; the progress still reads 0/38.
        assertEquals("0/38", text(open(), R.id.text_progress));
        grantLocation();
        Checklist checklist = open();
        assertEquals("Mechelen", text(checklist, R.id.city_textview));
        assertEquals(38, checklist.checklistListView.getCount());
        assertEquals("Grote Markt", rowText(checklist.checklistListView, 0, R.id.place_name));
        assertEquals("0/38", text(checklist, R.id.text_progress));
        assertEquals(0, checklist.progressbar.getProgress());
        // With permission but no position yet, opening shows the no-GPS toast.
        assertEquals("Geen GPS-verbinding.", ShadowToast.getTextOfLatestToast());

        // Up navigation leads back to Choosecity.
        assertEquals(Choosecity.class.getName(), checklist.getSupportParentActivityIntent().getComponent().getClassName());
        assertTrue(shadowOf(checklist).clickMenuItem(android.R.id.home));
    }

    @Test
    public void checkFindsPlaceOnlyWhereItIs() {
        grantLocation();
        moveTo(LATITUDE, LONGITUDE);
        Checklist checklist = open();
        // The position sent before open leaves no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A success opens CityPicture and raises progress to 1/38; the bar reads 2, as 1 of 38 is
        // about 2.6 percent.
        assertEquals("Proficiat! U heeft de locatie gevonden.", check(checklist, 0));
        assertEquals(CityPicture.class.getName(), shadowOf(checklist).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1/38", text(checklist, R.id.text_progress));
        assertEquals(2, checklist.progressbar.getProgress());
        rowText(checklist.checklistListView, 0, R.id.place_name);
        Button symbol = (Button) checklist.checklistListView.getChildAt(0).findViewById(R.id.check_button);
        assertEquals(Color.rgb(0, 100, 0), symbol.getCurrentTextColor());
        // Checking an already found place again gives the already-found message.
        assertEquals("U had deze locatie reeds vroeger gevonden.", check(checklist, 0));

        // 0.01 off in both coordinates is well outside the tolerance, and the failure leaves
        // progress at 1/38.
        moveTo(LATITUDE + 0.01, LONGITUDE + 0.01);
        assertTrue(check(checklist, 1).startsWith("Spijtig!"));
        assertEquals("1/38", text(checklist, R.id.text_progress));

        // Restarting the city list makes it show the saved progress, and the database holds
        // exactly one checked place.
        cityList.restart().resume();
        assertEquals("1/38", rowText(cityList.get().citiesListView, 0, R.id.city_progress));
        assertEquals(1, new MySQLiteHelper(checklist).getAllPlaceCities(checklist.city_id).stream().filter(PlaceCity::getChecked).count());
    }

    @Test
    public void placeCountsOnlyWithBothCoordinatesWithinOneThousandth() {
        grantLocation();
        Checklist checklist = open();
        // 0.0011 off in either coordinate fails, while 0.0009 off in both passes; each moveTo
        // first advances the clock a second.
        moveTo(LATITUDE + 0.0011, LONGITUDE);
        assertTrue(check(checklist, 0).startsWith("Spijtig!"));
        moveTo(LATITUDE, LONGITUDE - 0.0011);
        assertTrue(check(checklist, 0).startsWith("Spijtig!"));
        moveTo(LATITUDE + 0.0009, LONGITUDE - 0.0009);
        assertTrue(check(checklist, 0).startsWith("Proficiat!"));
    }
}
