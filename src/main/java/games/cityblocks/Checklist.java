/*
 * Shows one chosen city's places as a checklist and lets the player mark a place as found only
 * while standing near it. The city comes from the launching intent, while its places are reloaded
 * from the database by id and shared between the city object and the list adapter. Location fixes
 * arrive through the LocationListener callbacks, which store the latest coordinates in fields that
 * the check button handler later reads. Updates are registered in onResume and removed in onPause,
 * so coordinates only change while the screen is visible.
 */
package games.cityblocks;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Checklist extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LocationListener {
    ListView checklistListView;
    City city;
    /**
     * Filled from the database in onCreate and given to both the city and the adapter, so row
     * positions line up with the city's place order.
     */
    ArrayList<PlaceCity> places = new ArrayList<PlaceCity>();
    long city_id;
    MySQLiteHelper database;
    TextView cityTextView;
    PlacesListAdapter mPlacesListAdapter;
    int index;
    ProgressBar progressbar;

    LocationManager locationManager;
    String provider;
    public Location location;
    /**
     * Latest fix written by onLocationChanged; both stay 0.0 until a fix arrives, so a check
     * before any fix fails for any place far from latitude 0, longitude 0.
     */
    double current_latitude, current_longitude;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Controle", "checklist pagina");
        database = new MySQLiteHelper(getApplicationContext());
        setContentView(R.layout.activity_checklist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent i = getIntent();
        city = (City) i.getSerializableExtra("city_chosen");
        // The extra is unboxed from a Serializable to a primitive long, so a missing extra throws
        // a NullPointerException here.
        city_id = (long) i.getSerializableExtra("city_id_database");

        // Places are reread from the database rather than taken from the passed city, so checked
        // states saved by earlier visits are current.
        places = database.getAllPlaceCities(city_id);
        city.setListplaces(places);
        Log.d("Controle", "city:" + city.getName() + "city_id:" + city_id + "places: " + places);

        Log.d("Controle", "places overgebracht uit database");


        cityTextView = (TextView) findViewById(R.id.city_textview);
        cityTextView.setText(city.getName());

        checklistListView = (ListView) findViewById(R.id.checklist_listview);
        mPlacesListAdapter = new PlacesListAdapter(this, 0, places);
        checklistListView.setAdapter(mPlacesListAdapter);
        checklistListView.setOnItemClickListener(this);

        progressbar = (ProgressBar) this.findViewById(R.id.progressbar);
        // Progress is an integer percentage: with 5 of 38 places found, 5 * 100 / 38 gives 13. A
        // city with no places shows 100 to avoid dividing by zero.
        int max_places=city.getNumberPlaces();
        int found_places=city.getNumberCheckedPlaces();
        if(max_places!=0 ) {
            progressbar.setProgress(found_places * 100 / max_places);
        }
        else{
            progressbar.setProgress(100);
        }
        String progresstext=String.valueOf(found_places).concat("/").concat(String.valueOf(max_places));
        TextView progress_text= (TextView) findViewById(R.id.text_progress);
        progress_text.setText(progresstext);

        locationManager = (LocationManager) this.getSystemService(this.LOCATION_SERVICE);

        // Without fine-location permission the method stops here, leaving provider null and the
        // coordinates at 0.0.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }


        Criteria criteria = new Criteria();
        // Passing false lets a disabled provider be chosen; this provider is the one onResume
        // later registers for updates.
        provider = locationManager.getBestProvider(criteria, false);
        Location location = locationManager.getLastKnownLocation(provider);

        // The last known GPS fix seeds the coordinates at once, so a check can succeed before the
        // first live update arrives.
        this.location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (this.location != null) {
            onLocationChanged(this.location);
        } else {
            Toast.makeText(this, "Geen GPS-verbinding.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // The row's PlaceCity and the whole city are passed to the detail screen as serializable
        // extras.
        PlaceCity placeCityChosen=(PlaceCity)parent.getItemAtPosition(position);
        Intent i = new Intent(Checklist.this, PlaceCityDetail.class);
        i.putExtra("placecity_chosen", placeCityChosen);
        i.putExtra("city", city);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Asks for updates at most every 400 ms and after at least 1 m of movement, delivered to
        // onLocationChanged.
        locationManager.requestLocationUpdates(provider, 400, 1, this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removing locationlistener
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        current_latitude = location.getLatitude();
        current_longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The button's parent is taken as the list row, so this relies on the button being a direct
     * child of the row layout.
     */
    public void checkButtonOnClickHandler(View view) {
        int position = checklistListView.getPositionForView((View) view.getParent());
        PlaceCity placeCity = city.getPlaceCity(position);
        if(placeCity.getChecked()) {
            Toast.makeText(this, "U had deze locatie reeds vroeger gevonden.", Toast.LENGTH_SHORT).show();
        } else{
            double latitude=placeCity.getLatitude();
            double longitude=placeCity.getLongitude();
            // Both coordinates must be within 0.001 degrees (about 111 m of latitude). For
            // example, a place at latitude 51.028092 matches a current latitude of 51.0285, since
            // the difference is 0.000408.
            if(Math.abs(latitude-current_latitude)<0.001) {
                if(Math.abs(longitude-current_longitude)<0.001){
                    Toast.makeText(this, "Proficiat! U heeft de locatie gevonden.", Toast.LENGTH_SHORT).show();
                    placeCity.setChecked(true);
                    Log.d("Controle", "city: " + city.getName());
                    Log.d("Controle", "place: " + placeCity.getName());
                    // The found flag is saved right away so that Choosecity.onResume and later
                    // visits read the new state from the database.
                    database.updatePlaceCity(city, placeCity);
                    mPlacesListAdapter.notifyDataSetChanged();
                    progressbar = (ProgressBar) this.findViewById(R.id.progressbar);
                    int max_places=city.getNumberPlaces();
                    int found_places=city.getNumberCheckedPlaces();
                    if(max_places!=0 ) {
                        // Same integer percentage as in onCreate, recomputed after this place was
                        // checked.
                        progressbar.setProgress(found_places * 100 / max_places);
                    }
                    else{
                        progressbar.setProgress(100);
                    }
                    String progresstext=String.valueOf(found_places).concat("/").concat(String.valueOf(max_places));
                    TextView progress_text= (TextView) findViewById(R.id.text_progress);
                    progress_text.setText(progresstext);

                    // Each new find opens the city picture screen to show the added block.
                    Intent i = new Intent(Checklist.this, CityPicture.class);
                    i.putExtra("city", city);
                    startActivity(i);
                    Log.d("Controle", "start citypicturescherm");
                    Log.d("Controle", "city:" + city.getName());
                }
                else{
                    Toast.makeText(this, "Spijtig! U bent niet op de juiste locatie of u heeft geen GPS-verbinding.", Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(this, "Spijtig! U bent niet op de juiste locatie of u heeft geen GPS-verbinding.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void citypictureButtonOnClickHandler(View view) {
        Intent i = new Intent(Checklist.this, CityPicture.class);
        i.putExtra("city", city);
        startActivity(i);
    }

    public void citylocationsButtonOnClickHandler(View view) {
        Intent i = new Intent(Checklist.this, CityLocations.class);
        i.putExtra("city", city);
        startActivity(i);
    }



}
