/*
 * Holds one city with its landmark, coordinates and the list of places to find, and counts how
 * many of those places are checked. MySQLiteHelper builds cities from the cities table and sets
 * their row id. The places list starts empty and is filled separately through setListplaces, so
 * counts read zero until then. Being Serializable, a City travels in Intent extras under the key
 * "city".
 */
package games.cityblocks;

import java.io.Serializable;
import java.util.ArrayList;

public class City implements Serializable {
    /**
     * Row id from the cities table; stays 0 until setDatabaseId is called, and updatePlaceCity
     * uses it to pick the city's rows.
     */
    private long databaseId;
    private String name;
    private String landmark;
    private String landmarkDescription;
    private double latitude, longitude;
    private ArrayList<PlaceCity> listplaces = new ArrayList<PlaceCity>();

    public City(String name, String landmark, String landmarkDescription, double latitude, double longitude) {
        this.name = name;
        this.landmark = landmark;
        this.landmarkDescription = landmarkDescription;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(long databaseId) {
        this.databaseId = databaseId;
    }

    public String getName() {
        return name;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getLandmarkDescription() {
        return landmarkDescription;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setListplaces(ArrayList<PlaceCity> listplaces) {
        this.listplaces = listplaces;
    }

    public ArrayList<PlaceCity> getListplaces() {
        return listplaces;
    }

    public PlaceCity getPlaceCity(int position) {
        return listplaces.get(position);
    }

    public int getNumberPlaces() {
        return listplaces.size();
    }

    public int getNumberCheckedPlaces() {
        int found = 0;
        for (PlaceCity place : listplaces) {
            if (place.getChecked()) {
                ++found;
            }
        }
        return found;
    }
}
