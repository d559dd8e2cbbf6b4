/*
 * Shows the name and description of the place passed as "placecity_chosen", with the name of the
 * City passed as "city"; both extras must be present, as their getters are called directly.
 */
package games.cityblocks;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class PlaceCityDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_city_detail);
        PlaceCity placeCity = (PlaceCity) getIntent().getSerializableExtra("placecity_chosen");
        City city = (City) getIntent().getSerializableExtra("city");
        ((TextView) findViewById(R.id.detail_city)).setText(city.getName());
        ((TextView) findViewById(R.id.detail_name)).setText(placeCity.getName());
        ((TextView) findViewById(R.id.detail_description)).setText(placeCity.getDescription());
    }
}
