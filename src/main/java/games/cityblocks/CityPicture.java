/*
 * Draws a city's picture as an 8 by 8 grid and shades the block of each checked place. All blocks
 * are added empty and tagged first, so each checked place can then find its block by tag.
 */
package games.cityblocks;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

public class CityPicture extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_picture);
        City city = (City) getIntent().getSerializableExtra("city");
        Log.d("Controle", "citypicture: " + city.getName());
        ((TextView) findViewById(R.id.landmark)).setText(city.getLandmark());
        ((TextView) findViewById(R.id.landmark_description)).setText(city.getLandmarkDescription());

        // 8x8 blokken; een blok heeft als code het cijfer van de rij en dan dat van de kolom (1 tot 8)
        GridLayout grid = (GridLayout) findViewById(R.id.picture_grid);
        // 36 dp converted to pixels, e.g. density 2.0 gives 72 px per block side.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        for (int row = 1; row <= 8; ++row) {
            for (int column = 1; column <= 8; ++column) {
                View block = new View(this);
                // Tag is the two digits as a String, e.g. row 6, column 7 gives "67", the same
                // format as PlaceCity's block.
                block.setTag("" + row + column);
                block.setBackgroundColor(Color.TRANSPARENT);
                grid.addView(block, size, size);
            }
        }
        // naburige blokken in twee tinten, zodat elk blok apart te zien is
        for (PlaceCity place : city.getListplaces()) {
            if (place.getChecked()) {
                int code = Integer.parseInt(place.getBlock());
                // Parity of row plus column picks the shade: "67" gives 13, odd, so dark gray;
                // "82" gives 10, even, so gray.
                grid.findViewWithTag(place.getBlock()).setBackgroundColor((code / 10 + code % 10) % 2 == 0 ? Color.GRAY : Color.DKGRAY);
            }
        }
    }
}
