/*
 * Lists all stored cities and is the entry point for choosing one and for resetting its progress.
 * On the first launch, tracked by an activity-private preference flag, it seeds the database with
 * one city and its places. Each city then gets its places attached from the database, both in
 * onCreate and again in every onResume, so found counts changed on the checklist screen show up on
 * return. It also asks for fine-location permission, which the checklist screen needs to read
 * positions. It shows a help dialog from the options menu.
 */
package games.cityblocks;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class Choosecity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    ListView citiesListView;
    City city;
    private CityListAdapter citylistadapter;
    ArrayList<City> cities = new ArrayList<City>();
    /**
     * Database id returned by createCity, used as the owning city id for every seeded place
     * insert.
     */
    long mechelenId;
    MySQLiteHelper database;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        database = new MySQLiteHelper(getApplicationContext());
        // Shared as the initial checked flag of every seeded place, so all of them start as not
        // found.
        Boolean b = false;

        // getPreferences is private to this activity, so the flag only guards seeding started from
        // this screen.
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        int ok = settings.getInt("MechelenOK", 0);
        Log.d("Controle", "Mechelen ok: " + ok);
        // A missing key reads as 0, which happens only before the first seeding. The flag is
        // stored before the inserts, so no later launch runs this block again, whatever the
        // inserts did.
        if(ok==0) {
            settings.edit().putInt("MechelenOK", 1).apply();


            // The city row is created first because its returned id is required by each of the
            // place inserts that follow.
            mechelenId = database.createCity(new City("Mechelen",
                    "Sint-Romboutstoren",
                    "Kathedraal van 97 meter hoog",
                    51.0281072, 4.4795827));
            // Each place gets a name, a description, latitude, longitude, the unchecked flag and a
            // short string code. The insert order becomes the list order only if the database
            // returns places in insertion order.
            database.createPlaceCity(mechelenId, new PlaceCity(
                    "Grote Markt",
                    "Centrale plein.",
                    51.028092, 4.480456, b, "67"));
            database.createPlaceCity(mechelenId, new PlaceCity(
                    "Opsinjoorke",
                    "Pop die sinds de 17de eeuw omhoog gegooid wordt in een laken tijdens stoeten.",
                    51.0278387, 4.4808062, b, "21"));
            database.createPlaceCity(mechelenId, new PlaceCity(
                    "Sinte Mettetuin",
                    "Tuin, geopend sinds 2016. ",
                    51.025735, 4.48009068, b, "82"));
            database.createPlaceCity(mechelenId, new PlaceCity(
                    "Beiaardschool Jef Denyn",
                    "Internationaal bekende beiaardschool. Het was de eerste beiaardschool ter wereld.",
                    51.0260353, 4.4811667, b, "78"));
            database.createPlaceCity(mechelenId, new PlaceCity(
                    "Vleeshalle",
                    "Vroeger werd hier vlees verhandeld. Nu kan je er verschillende soorten eten kopen.",
                    51.02661535, 4.48427737, b, "65"));
            database.createPlaceCity(mechelenId, new PlaceCity(
                    "Kruidtuin",
                    "Grootste park in het centrum van Mechelen.",
                    51.0236341, 4.48502261,b, "64"));
            database.createPlaceCity(mechelenId, new PlaceCity(
                    "Bruul",
                    "Drukste winkelstraat van Mechelen.",
                    51.026081, 4.4812844,b, "74"));
            database.createPlaceCity(mechelenId, new PlaceCity(
                    "Onze-Lieve-Vrouw-van-Hanswijkbasiliek",
                    "Werd een bedevaartsoord voor Maria in de 13de eeuw.",
                    51.02235165, 4.48540573, b, "32"));
            database.createPlaceCity(mechelenId, new PlaceCity(
                    "Onze-Lieve-Vrouw-over-de-Dijlekerk",
                    "Gotisch kerk uit de 13de eeuw.",
                    51.0231202, 4.47881012,  b, "33"));
            // Seeded coordinates use degrees with up to eight decimals, well within the
            // 0.001-degree tolerance that Checklist uses to accept a find.
            database.createPlaceCity(mechelenId, new PlaceCity(
                    "Korenmarkt",
                    "Op dit plein werden de allereerste markten georganiseerd. De markt werd heraangelegd in 2011.",
                    51.02466565, 4.47626757, b, "53"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Brusselpoort",
                    "Laatst overgebleven stadspoort in Mechelen. Gebouwd in de 13de eeuw.",
                    51.02192615, 4.4737633, b, "41"));
            database.createPlaceCity(mechelenId, new PlaceCity(
                    "Martins Patershof",
                    "Hotel in een voormalige kerk",
                    51.02587065, 4.47377634, b, "87"));
            database.createPlaceCity(mechelenId, new PlaceCity(
                    "Lamot",
                    "Vroeger was hier een bierbrouwerij. Nu wordt deze locatie gebruikt als congres- en erfgoedcentrum.",
                    51.0261214, 4.476157,  b, "71"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Haverwerf huisjes",
                    "Drie huisjes uit de 16de en 17de eeuw. Het hoekhuis heet 'Het Paradijske' en in het midden staat 'De Duiveltjes'",
                    51.0268669, 4.4747025, b, "72"));
            database.createPlaceCity(mechelenId, new PlaceCity(
                    "Vismarkt",
                    "16de eeuws plein waar vis verhandeld werd.",
                    51.02646345, 4.47665081, b, "62"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Melaan",
                    "Een van de vlietjes in Mechelen.",
                    51.0283102, 4.4752147, b, "88"));
            database.createPlaceCity(mechelenId, new PlaceCity(
                    "De Maan",
                    "Figuren- en poppentheater",
                    51.0289362, 4.4776344, b, "86"));
            database.createPlaceCity(mechelenId, new PlaceCity(
                    "Wollemarkt",
                    "Plein dat vroeger gebruikt werd als kerkhof",
                    51.0291083, 4.4792795, b, "66"));
            // Descriptions are shown as given, so any edit to this text only reaches installs that
            // have not seeded yet.
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Brouwerij Het Anker",
                    "Opgericht in 1471. Eén van de oudste brouwerijen van België.",
                    51.0316021, 4.4728386, b, "63"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Begijnhofkerk",
                    "17de eeuwse kerk met barokke voorgevel.",
                    51.0318511, 4.4743191, b, "73"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Aartsbisschoppelijk paleis",
                    "Residentie van de aartsbisschoppen in Mechelen. Gebouwd in de 18de eeuw.",
                    51.0300827, 4.4787077, b, "84"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Stiltetuin",
                    "Tuin om tot rust te komen. ",
                    51.03068035, 4.4780772, b, "85"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Tuin van Oh",
                    "Buurtparkje met vlietje",
                    51.0320664, 4.47860984, b, "83"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Het Predikheren",
                    "Gebouwd in de 17de eeuw. Werd vroeger gebruikt als klooster. Doet nu dienst als bibliotheek",
                    51.0333797, 4.4796794, b, "77"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Dossin kazerne",
                    "Verzamelplaats voor Joden in de tweede wereldoorlog. De meeste Joden werden van hieruit naar Auschwitz-Birkenau gedeporteerd.",
                    51.03417875, 4.47931006, b, "43"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Groen Waterke",
                    "Vlietje dat groen ziet door de eendenkroos.",
                    51.03043775, 4.47928759, b, "13"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Klapgat",
                    "Klein straatje waar kerkgangers vroeger samenkwamen om te praten.",
                    51.0303349, 4.4803684, b, "11"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Sint-Janskerk",
                    "15de eeuwse gotische kerk.",
                    51.0304642, 4.48091674, b, "51"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Hof van Busleyden",
                    "Stadspaleis in renaissancestijl. Gebouwd in de 16de eeuw. Doet nu dienst als museum.",
                    51.0311235, 4.48226288, b, "31"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Veemarkt",
                    "Plein waar vroeger vee verhandeld werd.",
                    51.0291778, 4.4840264, b, "76"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Sint-Pieters-en-Pauluskerk",
                    "Barokke kerk uit de 17de eeuw",
                    51.02926145, 4.48528743, b, "52"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Stadsschouwburg",
                    "Vroegere paleis van Margareta van York. Gebouwd in de 15de eeuw.",
                    51.0290963, 4.48571822, b, "23"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Onze-Lieve-Vrouw gasthuis",
                    "Gebruikt als ziekenhuis van midden 19de tot midden 20ste eeuw",
                    51.0290949, 4.4866577, b, "81"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Paleis Margareta Van Oostenrijk",
                    "Renaissancegebouw uit de 16de eeuw. Sinds de 17de eeuw gebruikt als gerechtshof.",
                    51.0288448, 4.4860143, b, "42"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Stadhuis",
                    "Bestaat uit 3 delen die in verschillende tijden gebouwd zijn: het paleis van de grote raad (16de eeuw), het belfort (14de eeuw) en de lakenhal (14de eeuw).",
                    51.0279907, 4.4808054, b, "22"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Huis De Beyaert",
                    "12de eeuwse gebouw dat vroeger als passantenhuis gebruikt door pelgrims. Nu fungeert dit gebouw als postkantoor.",
                    51.0282924, 4.4794634, b, "75"));
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Margareta Van Oostenrijk",
                    "Eén van de belangrijkste figuren uit de Mechelse geschiedenis. Was begin 16de eeuw langvoogdes van de Habsburgse Nederlanden.",
                    51.0279603, 4.479391,  b, "68"));
            // Last of the 38 seeded places. Places added to this block after a device has seeded
            // never reach that device, because the flag above skips the whole block.
            database.createPlaceCity(mechelenId, new PlaceCity (
                    "Ijzerenleen",
                    "Tussen de ijzeren leuningen stroomde vroeger een vlietje. Hier werd vroeger ook de Vismarkt gehouden.",
                    51.026656, 4.478444,  b, "61"));
        }

        // Loads every stored city, then attaches each one's places by its database id, so every
        // City carries its places before the list is bound.
        cities = database.getCities();
        for (int i = 0; i < cities.size(); ++i) {
            ArrayList<PlaceCity> places = database.getAllPlaceCities(cities.get(i).getDatabaseId());
            cities.get(i).setListplaces(places);
        }
        Log.d("Controle", "citylijst overgebracht uit database");

        // The layout is set only after the database work, and findViewById below must run after
        // this call or it returns null.
        setContentView(R.layout.activity_choosecity);


        citiesListView = (ListView) findViewById(R.id.cities_listview);
        // The adapter gets the same cities list that onResume and the restart handler later change
        // in place, so notifyDataSetChanged is enough to redraw.
        citylistadapter=new CityListAdapter(this, 0, cities);
        citiesListView.setAdapter(citylistadapter);
        citiesListView.setOnItemClickListener(this);

        // kijken of user permissie registreert bij opstarten activity.
        checkLocationPermission();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so on first start the places are loaded twice. On return
        // from the checklist it picks up places marked found there.
        for (int i = 0; i < cities.size(); ++i) {
            ArrayList<PlaceCity> places = database.getAllPlaceCities(cities.get(i).getDatabaseId());
            cities.get(i).setListplaces(places);
        }
        citylistadapter.notifyDataSetChanged();


    }

    /**
     * Returns true only when fine location is already granted. Otherwise it starts an asynchronous
     * request, with an explanation dialog first when the system asks for one, and returns false
     * before the user answers.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                //If the user has denied the permission previously your app should display an
                //explanation. // voor user reden wijzen waarom permissie gevraagd wordt.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.location_permission_title)
                        .setMessage(R.string.location_permission_text)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(Choosecity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the location request code is handled, and other codes fall through without action.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                    }
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View view){

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // The city object and its database id are sent under the keys that Checklist reads back,
        // so the key strings must stay the same in both classes.
        city=(City)parent.getItemAtPosition(position);
        Intent i = new Intent(Choosecity.this, Checklist.class);
        i.putExtra("city_chosen", city);
        i.putExtra("city_id_database", city.getDatabaseId());
        startActivity(i);
    }

    public void restartButtonOnClickHandler(View view) {
        // Like the check button on the checklist, the restart button must be a direct child of the
        // list row. The position is final so the dialog's listener can capture it.
        final int position = citiesListView.getPositionForView((View) view.getParent());
        // Stored in the field because the anonymous listener reads city when the user confirms.
        this.city = cities.get(position);

            AlertDialog.Builder endgame = new AlertDialog.Builder(this);
            endgame.setTitle(R.string.app_name);
            endgame.setMessage("Ben je zeker dat je opnieuw wil beginnen voor de geselecteerde stad?");
            endgame.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MySQLiteHelper db = new MySQLiteHelper(getApplicationContext());
                    ArrayList<PlaceCity> places = new ArrayList<PlaceCity>();
                    // Places are reread from the database so every stored place is reset, not just
                    // those held in memory.
                    places = db.getAllPlaceCities(city.getDatabaseId());
                    for(int i=0;i<places.size();++i){
                        PlaceCity place=places.get(i);
                        place.setChecked(false);
                        // Each place is written back one at a time, matched by the owning city and
                        // the place.
                        db.updatePlaceCity(city, place);
                    }
                    // Replacing the in-memory list keeps the row in step with the database, so the
                    // redraw shows zero found without a reload.
                    cities.get(position).setListplaces(places);
                    citylistadapter.notifyDataSetChanged();
                }
            });
            // Cancelling changes nothing, because no database write happens before Ja is pressed.
            endgame.setNegativeButton("Nee", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog ag = endgame.create();
            ag.show();
        }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_choosecity, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_manual) {
            AlertDialog.Builder endgame = new AlertDialog.Builder(this);
            endgame.setTitle("Help");
            endgame.setMessage(
                    "Druk op een stad.\n\n" +
                            "Ga op zoek naar alle locaties. Wanneer je een locatie bereikt heb, druk je op het gekleurde symbooltje achteraan.\n\n" +
                            "Als de locatie juist is, krijg je een blokje bij op het cityblock.\n\n" +
                            "Als je alle locaties gevonden hebt, zie je de totale cityblock.\n\n" +
                            "Je kan het detail bekijken van een locatie door op de locatienaam te drukken.\n\n"+
                            "Druk op de rode pijl bij een stad om opnieuw te beginnen.");
            endgame.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog ag = endgame.create();
            ag.show();
            // Returns true to mark the help item as handled. Any other item returns false so it
            // can be handled elsewhere.
            return true;
        }

        return false;
    }


}
