/*
 * Keeps the game's weapons in an SQLite table that is created and filled from a fixed seed the
 * first time the database opens, and maps its rows to Weapon objects. Reads go through findWeapon,
 * which returns the first match by id. Writes go through update, which takes column names and
 * Integer values in pairs. Each call opens and closes its own database. setWeaponSelected also
 * copies the chosen weapon's powers into PlayerStats, so the stored stats follow the selected row.
 */
package com.jalletro.bubble_blast.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalletro.bubble_blast.PlayerStats;
import com.jalletro.bubble_blast.model.Weapon;

/**
 * The weapons in SQLite. A new player owns and has selected the first one; the others are won at
 * a level, for free (a jackpot) or to be bought.
 */
public class WeaponRepository extends SQLiteOpenHelper {
    /**
     * Column order shared by the seed rows, the insert loop and findWeapon's cursor indexes.
     * findWeapon maps only the first 14, so level, state and selected never reach a Weapon.
     */
    private static final String[] COLUMNS = {"id", "weapon_index", "name", "image_name", "acquisition_type",
            "diamond_price", "coin_price", "ownership", "capacity", "arrow_count", "gun_power", "arrow_power",
            "fire_intensity", "arrow_speed", "level", "state", "selected"};
    /**
     * One row per weapon, in COLUMNS order. Only the first row starts owned (ownership 1), won
     * (state 1) and selected. The two rows with acquisition type 2 carry a price, 50 diamonds or
     * 3000 coins, and level is the level at which each weapon is won.
     */
    private static final Object[][] SEED = {
            {1, 1, "Bubble Gun", "gun_1", 0, 0, 0, 1, 500, 1, 10, 10, 400, 100, 0, 1, 1},
            {2, 2, "Twin Shooter", "gun_2", 1, 0, 0, 0, 600, 2, 14, 12, 350, 120, 2, 0, 0},
            {3, 3, "Ruby Blaster", "gun_3", 2, 50, 0, 0, 800, 3, 20, 16, 300, 150, 3, 0, 0},
            {4, 4, "Gold Cannon", "gun_4", 2, 0, 3000, 0, 900, 3, 26, 20, 250, 180, 4, 0, 0},
    };

    private final Context context;

    public WeaponRepository(Context context) {
        // Version 1 of weapons.db; onCreate runs only when the database does not exist yet.
        super(context, "weapons.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE weapons (id INTEGER PRIMARY KEY, weapon_index INTEGER, name TEXT, image_name TEXT,"
                + " acquisition_type INTEGER, diamond_price INTEGER, coin_price INTEGER, ownership INTEGER,"
                + " capacity INTEGER, arrow_count INTEGER, gun_power INTEGER, arrow_power INTEGER,"
                + " fire_intensity INTEGER, arrow_speed INTEGER, level INTEGER, state INTEGER, selected INTEGER)");
        for (Object[] row : SEED) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < COLUMNS.length; i++) {
                // Seed values are only String or Integer, so each goes to the matching
                // ContentValues.put.
                if (row[i] instanceof String) {
                    values.put(COLUMNS[i], (String) row[i]);
                } else {
                    values.put(COLUMNS[i], (Integer) row[i]);
                }
            }
            db.insert("weapons", null, values);
        }
    }

    /**
     * Runs only if the version passed to the constructor rises above the stored one, which cannot
     * happen while it stays 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private Weapon findWeapon(String where, String... args) {
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query("weapons", COLUMNS, where, args, null, null, "id")) {
            // No matching row gives null. findWeaponForLevel relies on this once its weapon's
            // state is no longer 0.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new Weapon(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                    cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8),
                    cursor.getInt(9), cursor.getInt(10), cursor.getInt(11), cursor.getInt(12), cursor.getInt(13));
        }
    }

    /**
     * The weapon won at the level, while it is not won yet.
     */
    public Weapon findWeaponForLevel(int level) {
        return findWeapon("level = ? AND state = 0", String.valueOf(level));
    }

    public Weapon findWeaponById(String id) {
        return findWeapon("id = ?", id);
    }

    public void setWeaponState(int index, int state) {
        update("weapon_index = ?", String.valueOf(index), "state", state);
    }

    /**
     * Makes the weapon the player's own selected one, and the gun PlayerStats holds as selected,
     * with its powers.
     */
    public void setWeaponSelected(String imageName, int selected) {
        // Clearing every row first leaves only the named row selected.
        update(null, null, "selected", 0);
        update("image_name = ?", imageName, "selected", selected, "ownership", 1);

        // Reads the row back so PlayerStats gets the stored powers, including any upgrades written
        // by saveWeapon.
        Weapon weapon = findWeapon("image_name = ?", imageName);
        PlayerStats stats = new PlayerStats(context);
        stats.setSelectedGunId(weapon.getId());
        stats.setGunPower(weapon.getGunPower());
        stats.setArrowPower(weapon.getArrowPower());
        stats.setGunIntensity(weapon.getFireIntensity());
        stats.setArrowSpeed(weapon.getArrowSpeed());
    }

    public void saveWeapon(Weapon weapon) {
        update("id = ?", String.valueOf(weapon.getId()), "gun_power", weapon.getGunPower(), "arrow_power", weapon.getArrowPower(),
                "fire_intensity", weapon.getFireIntensity(), "arrow_speed", weapon.getArrowSpeed());
    }

    /**
     * Sets the named columns to the values that follow each name, in the rows that match.
     */
    private void update(String where, String arg, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Each value is cast to Integer, so every value passed must be one.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], (Integer) columnsAndValues[i + 1]);
        }
        try (SQLiteDatabase db = getWritableDatabase()) {
            // A null where with a null arg updates every row, which the clearing step in
            // setWeaponSelected uses.
            db.update("weapons", values, where, arg == null ? null : new String[]{arg});
        }
    }
}
