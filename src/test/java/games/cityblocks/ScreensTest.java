/*
 * Robolectric tests of the screens Checklist opens: a place's detail, the city picture and the
 * list of locations. Each test drives Checklist with ChecklistTest's helpers, then builds the next
 * screen from the Intent Checklist started, so that screen gets the same extras as in the app.
 */
package games.cityblocks;

import static games.cityblocks.ChecklistTest.LATITUDE;
import static games.cityblocks.ChecklistTest.LONGITUDE;
import static games.cityblocks.ChoosecityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    // start het scherm met de intent die Checklist verstuurt
    static <T extends Activity> T next(Checklist checklist, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so each call returns the next one Checklist
        // started.
        return Robolectric.buildActivity(screen, shadowOf(checklist).getNextStartedActivity()).setup().get();
    }

    static int blockColor(CityPicture picture, String block) {
        // Each block's background is a ColorDrawable, because CityPicture sets it with
        // setBackgroundColor.
        return ((ColorDrawable) picture.findViewById(R.id.picture_grid).findViewWithTag(block).getBackground()).getColor();
    }

    @Test
    public void placeNameOpensItsDetail() {
        Checklist checklist = ChecklistTest.open();
        ChoosecityTest.rowText(checklist.checklistListView, 1, R.id.place_name);
        // Clicking row 1 itself, not its check button, opens the detail screen of the second
        // place.
        checklist.checklistListView.performItemClick(checklist.checklistListView.getChildAt(1), 1, 1);
        PlaceCityDetail detail = next(checklist, PlaceCityDetail.class);
        assertEquals("Mechelen", text(detail, R.id.detail_city));
        assertEquals("Opsinjoorke", text(detail, R.id.detail_name));
        assertEquals("Pop die sinds de 17de eeuw omhoog gegooid wordt in een laken tijdens stoeten.", text(detail, R.id.detail_description));
    }

    @Test
    public void pictureFillsTheBlocksOfFoundPlaces() {
        ChecklistTest.grantLocation();
        ChecklistTest.moveTo(LATITUDE, LONGITUDE);
        Checklist checklist = ChecklistTest.open();
        ChecklistTest.check(checklist, 0);
        ChecklistTest.moveTo(51.025735, 4.48009068);
        ChecklistTest.check(checklist, 2);
        shadowOf(checklist).getNextStartedActivity(); // het cityblock van de eerste vondst
        CityPicture picture = next(checklist, CityPicture.class);
        assertEquals("Sint-Romboutstoren", text(picture, R.id.landmark));
        // The picture from the second find shows both blocks: "67" sums to 13, odd, so dark gray;
        // "82" sums to 10, even, so gray; "21" belongs to no found place and stays transparent.
        assertEquals(Color.DKGRAY, blockColor(picture, "67"));
        assertEquals(Color.GRAY, blockColor(picture, "82"));
        assertEquals(Color.TRANSPARENT, blockColor(picture, "21"));
    }

    @Test
    public void locationsListPlacesWithTheirPosition() {
        Checklist checklist = ChecklistTest.open();
        checklist.findViewById(R.id.citylocations_button).performClick();
        ListView locations = (ListView) next(checklist, CityLocations.class).findViewById(R.id.locations_listview);
        assertEquals(38, locations.getCount());
        // Coordinates follow the name and a newline, in Java's default double formatting.
        assertEquals("Grote Markt\n51.028092, 4.480456", locations.getItemAtPosition(0));
    }
}
