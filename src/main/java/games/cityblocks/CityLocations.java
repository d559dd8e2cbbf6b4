/*
 * Shows every place of the City passed as the "city" extra as one text entry in a plain list.
 */
package games.cityblocks;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class CityLocations extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_locations);
        City city = (City) getIntent().getSerializableExtra("city");
        ArrayList<String> locations = new ArrayList<String>();
        for (PlaceCity place : city.getListplaces()) {
            // Two lines per entry, name then coordinates, e.g. "Grote Markt\n51.028092, 4.480456";
            // the numbers use Java's default double formatting.
            locations.add(place.getName() + "\n" + place.getLatitude() + ", " + place.getLongitude());
        }
        ListView locationsListView = (ListView) findViewById(R.id.locations_listview);
        locationsListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, locations));
    }
}
