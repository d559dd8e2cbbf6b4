/*
 * Stores cities and their places in SQLite and turns rows back into City and PlaceCity objects.
 * Places point at their city through city_id, so a city's row id, from createCity or getCities, is
 * needed before its places can be stored, read or updated. updatePlaceCity changes only the
 * checked column; the other columns are written once on insert.
 */
package games.cityblocks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MySQLiteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "cityblocks.db";
    private static final int DATABASE_VERSION = 1;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist; city_id is a plain integer column
        // with no declared foreign key.
        db.execSQL("CREATE TABLE cities (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, landmark TEXT,"
                + " landmark_description TEXT, latitude REAL, longitude REAL)");
        db.execSQL("CREATE TABLE places (id INTEGER PRIMARY KEY AUTOINCREMENT, city_id INTEGER, name TEXT,"
                + " description TEXT, latitude REAL, longitude REAL, checked INTEGER, block TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row id, or -1 if the insert fails; the City's own databaseId is not set
     * here.
     */
    public long createCity(City city) {
        ContentValues values = new ContentValues();
        values.put("name", city.getName());
        values.put("landmark", city.getLandmark());
        values.put("landmark_description", city.getLandmarkDescription());
        values.put("latitude", city.getLatitude());
        values.put("longitude", city.getLongitude());
        return getWritableDatabase().insert("cities", null, values);
    }

    public void createPlaceCity(long cityId, PlaceCity place) {
        ContentValues values = new ContentValues();
        values.put("city_id", cityId);
        values.put("name", place.getName());
        values.put("description", place.getDescription());
        values.put("latitude", place.getLatitude());
        values.put("longitude", place.getLongitude());
        // The boolean is stored as 1 or 0 and read back in getAllPlaceCities as getInt != 0.
        values.put("checked", place.getChecked());
        values.put("block", place.getBlock());
        getWritableDatabase().insert("places", null, values);
    }

    public ArrayList<City> getCities() {
        ArrayList<City> cities = new ArrayList<City>();
        Cursor c = getReadableDatabase().rawQuery("SELECT id, name, landmark, landmark_description, latitude, longitude"
                + " FROM cities ORDER BY id", null);
        while (c.moveToNext()) {
            // Cursor indexes follow the SELECT order, so index 0 is the id and 1 to 5 feed the
            // constructor; ordering by id keeps insertion order.
            City city = new City(c.getString(1), c.getString(2), c.getString(3), c.getDouble(4), c.getDouble(5));
            city.setDatabaseId(c.getLong(0));
            cities.add(city);
        }
        c.close();
        return cities;
    }

    public ArrayList<PlaceCity> getAllPlaceCities(long cityId) {
        ArrayList<PlaceCity> places = new ArrayList<PlaceCity>();
        // A city with no places, or an unknown id, yields an empty list.
        Cursor c = getReadableDatabase().rawQuery("SELECT name, description, latitude, longitude, checked, block"
                + " FROM places WHERE city_id = ? ORDER BY id", new String[]{String.valueOf(cityId)});
        while (c.moveToNext()) {
            places.add(new PlaceCity(c.getString(0), c.getString(1), c.getDouble(2), c.getDouble(3),
                    c.getInt(4) != 0, c.getString(5)));
        }
        c.close();
        return places;
    }

    // slaat op of de plaats gevonden is
    public void updatePlaceCity(City city, PlaceCity place) {
        ContentValues values = new ContentValues();
        values.put("checked", place.getChecked());
        // Rows are matched by city and place name, so every place of that city sharing the name
        // gets the same flag; the City must carry its databaseId.
        getWritableDatabase().update("places", values, "city_id = ? AND name = ?",
                new String[]{String.valueOf(city.getDatabaseId()), place.getName()});
    }
}
