/*
 * Fills one list row per PlaceCity with its name and colors the row's check button by whether the
 * place is found, reusing recycled rows.
 */
package games.cityblocks;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class PlacesListAdapter extends ArrayAdapter<PlaceCity> {

    public PlacesListAdapter(Context context, int resource, List<PlaceCity> places) {
        super(context, resource, places);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_place, parent, false);
        }
        // Unfound places show blue; the found color rgb(0, 100, 0) is the exact value
        // ChecklistTest compares against.
        PlaceCity place = getItem(position);
        ((TextView) convertView.findViewById(R.id.place_name)).setText(place.getName());
        // groen als de locatie gevonden is
        ((TextView) convertView.findViewById(R.id.check_button)).setTextColor(place.getChecked() ? Color.rgb(0, 100, 0) : Color.BLUE);
        return convertView;
    }
}
