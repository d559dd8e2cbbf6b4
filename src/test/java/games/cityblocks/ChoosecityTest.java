/*
 * Robolectric tests of the city list: seeding the database with Mechelen, asking for location
 * permission, the help menu and resetting a city's progress. Its static helpers read texts and
 * drive dialogs and are reused by ChecklistTest and ScreensTest. Each helper that reads rows or
 * clicks dialog buttons idles the main looper, so posted work has run before anything is asserted.
 */
package games.cityblocks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChoosecityTest {
    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    Application app = RuntimeEnvironment.getApplication();

    static Choosecity start() {
        return Robolectric.buildActivity(Choosecity.class).setup().get();
    }

    /**
     * Idles first so the ListView has laid out its rows; getChildAt only sees rows currently on
     * screen.
     */
    static String rowText(ListView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a button of the newest AlertDialog, e.g. DialogInterface.BUTTON_POSITIVE, then idles
     * so the work its click handler posts completes.
     */
    static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails if the newest dialog has been dismissed, so a message is only read from a dialog still
     * showing.
     */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void launcherStoresMechelenOnceAndListsIt() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("games.cityblocks");
        assertEquals(Choosecity.class.getName(), launch.getComponent().getClassName());
        // The activity is created twice, from the launcher intent and again by start, yet one city
        // with 38 places is stored, so seeding does not repeat.
        Choosecity choosecity = Robolectric.buildActivity(Choosecity.class, launch).setup().get();
        start();
        MySQLiteHelper database = new MySQLiteHelper(app);
        assertEquals(1, database.getCities().size());
        assertEquals(38, database.getAllPlaceCities(database.getCities().get(0).getDatabaseId()).size());
        assertEquals("Mechelen", rowText(choosecity.citiesListView, 0, R.id.city_name));
        assertEquals("0/38", rowText(choosecity.citiesListView, 0, R.id.city_progress));
    }

    @Test
    public void asksLocationPermissionAndExplainsAfterRefusal() {
        Choosecity choosecity = start();
        assertArrayEquals(LOCATION, shadowOf(choosecity).getLastRequestedPermission().requestedPermissions);

        // Once the rationale flag is set, Choosecity shows the explanation dialog instead of
        // requesting, and requests only after the positive button.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        choosecity = start();
        assertEquals(null, shadowOf(choosecity).getLastRequestedPermission());
        assertEquals(app.getString(R.string.location_permission_text), dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(LOCATION, shadowOf(choosecity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void helpMenuShowsManual() {
        Choosecity choosecity = start();
        shadowOf(choosecity).clickMenuItem(R.id.action_manual);
        // Only the start of the manual is checked.
        assertTrue(dialogMessage().startsWith("Druk op een stad."));
    }

    @Test
    public void restartAsksThenResetsOnlyOnJa() {
        start();
        MySQLiteHelper database = new MySQLiteHelper(app);
        City mechelen = database.getCities().get(0);
        // The fourth place is marked found directly in the database before the list is built, so
        // the list starts at 1/38.
        PlaceCity found = database.getAllPlaceCities(mechelen.getDatabaseId()).get(3);
        found.setChecked(true);
        database.updatePlaceCity(mechelen, found);

        Choosecity choosecity = start();
        ListView list = choosecity.citiesListView;
        assertEquals("1/38", rowText(list, 0, R.id.city_progress));
        list.getChildAt(0).findViewById(R.id.restart_button).performClick();
        assertEquals("Ben je zeker dat je opnieuw wil beginnen voor de geselecteerde stad?", dialogMessage());
        // The negative button leaves both the row and the database unchanged.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1/38", rowText(list, 0, R.id.city_progress));
        assertTrue(database.getAllPlaceCities(mechelen.getDatabaseId()).get(3).getChecked());

        list.getChildAt(0).findViewById(R.id.restart_button).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0/38", rowText(list, 0, R.id.city_progress));
        // The reset is checked in the database by loading the places into the City and counting
        // them.
        mechelen.setListplaces(database.getAllPlaceCities(mechelen.getDatabaseId()));
        assertEquals(0, mechelen.getNumberCheckedPlaces());
    }
}
