/*
 * Fills one list row per City with its name and progress, reusing the row the ListView hands back
 * when there is one.
 */
package games.cityblocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CityListAdapter extends ArrayAdapter<City> {

    public CityListAdapter(Context context, int resource, List<City> cities) {
        super(context, resource, cities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_city, parent, false);
        }
        // Progress reads checked/total from the city's in-memory places, e.g. 1 checked of 38
        // gives "1/38"; a city whose places were never set shows "0/0".
        City city = getItem(position);
        ((TextView) convertView.findViewById(R.id.city_name)).setText(city.getName());
        ((TextView) convertView.findViewById(R.id.city_progress)).setText(
                city.getNumberCheckedPlaces() + "/" + city.getNumberPlaces());
        return convertView;
    }
}
