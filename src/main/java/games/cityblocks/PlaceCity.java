/*
 * Holds one place to find: name, description, coordinates, whether it has been found, and its
 * block in the city picture. Only checked can change after construction; setChecked alters the
 * object alone, and MySQLiteHelper.updatePlaceCity writes it to the database.
 */
package games.cityblocks;

import java.io.Serializable;

public class PlaceCity implements Serializable {
    private String name;
    private String description;
    private double latitude, longitude;
    private boolean checked;
    // blok in de cityblock: cijfer van de rij, dan cijfer van de kolom (1 tot 8)
    private String block;

    /**
     * block must be two digits, each 1 to 8, for CityPicture's Integer.parseInt and tag lookup to
     * work.
     */
    public PlaceCity(String name, String description, double latitude, double longitude, boolean checked, String block) {
        this.name = name;
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.checked = checked;
        this.block = block;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getBlock() {
        return block;
    }
}
