/*
 * Keeps each setting under its own key in the private "player_stats" preferences. Each setter
 * writes through apply, so a later get sees the new value at once while the disk write happens in
 * the background. Getters return a fixed default when a key was never written.
 */
package com.jalletro.bubble_blast;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's settings and progress, kept in SharedPreferences. A new player starts on reward
 * day 1 and level 1 with music and sound on and the first gun selected.
 */
public class PlayerStats {
    private final SharedPreferences prefs;

    public PlayerStats(Context context) {
        prefs = context.getSharedPreferences("player_stats", Context.MODE_PRIVATE);
    }

    public String getUserId() {
        // Returns null until an id has been stored.
        return prefs.getString("user_id", null);
    }

    public void setUserId(String userId) {
        prefs.edit().putString("user_id", userId).apply();
    }

    public String getUserUnique() {
        return prefs.getString("user_unique", "");
    }

    public void setUserUnique(String userUnique) {
        prefs.edit().putString("user_unique", userUnique).apply();
    }

    public SoundMode getMusicMode() {
        // The mode is stored by its constant name. valueOf throws if the stored text is not a
        // SoundMode name.
        return SoundMode.valueOf(prefs.getString("music_mode", SoundMode.ON.name()));
    }

    public void setMusicMode(SoundMode mode) {
        prefs.edit().putString("music_mode", mode.name()).apply();
    }

    public SoundMode getSoundMode() {
        return SoundMode.valueOf(prefs.getString("sound_mode", SoundMode.ON.name()));
    }

    public void setSoundMode(SoundMode mode) {
        prefs.edit().putString("sound_mode", mode.name()).apply();
    }

    public void setDensity(float density) {
        prefs.edit().putFloat("density", density).apply();
    }

    public void setScreenSize(int width, int height, float density) {
        // One editor writes all three values, so they are applied together. Density shares its key
        // with setDensity.
        prefs.edit().putInt("screen_width", width).putInt("screen_height", height)
                .putFloat("density", density).apply();
    }

    public int getRewardDay() {
        return prefs.getInt("reward_day", 1);
    }

    public void setRewardDay(int day) {
        prefs.edit().putInt("reward_day", day).apply();
    }

    public long getLastRewardTime() {
        // A value of 0 means no reward time has been stored yet.
        return prefs.getLong("last_reward_time", 0);
    }

    public void setLastRewardTime(long time) {
        prefs.edit().putLong("last_reward_time", time).apply();
    }

    public int getRatingCounter() {
        return prefs.getInt("rating_counter", 0);
    }

    public void setRatingCounter(int counter) {
        prefs.edit().putInt("rating_counter", counter).apply();
    }

    /**
     * Reads, adds and writes back. For example, a counter of 3 adjusted by -1 stores 2.
     */
    public void adjustRating(int delta) {
        setRatingCounter(getRatingCounter() + delta);
    }

    public int getCoins() {
        return prefs.getInt("coins", 0);
    }

    public void setCoins(int coins) {
        prefs.edit().putInt("coins", coins).apply();
    }

    public int getRubies() {
        return prefs.getInt("rubies", 0);
    }

    public void setRubies(int rubies) {
        prefs.edit().putInt("rubies", rubies).apply();
    }

    public long getHighScore() {
        return prefs.getLong("high_score", 0);
    }

    public void setHighScore(long score) {
        prefs.edit().putLong("high_score", score).apply();
    }

    public int getLevel() {
        // Starts at 1. AndroidLauncher stores the next level here when a level is completed.
        return prefs.getInt("level", 1);
    }

    public void setLevel(int level) {
        prefs.edit().putInt("level", level).apply();
    }

    public int getGunPower() {
        return prefs.getInt("gun_power", 10);
    }

    public void setGunPower(int power) {
        prefs.edit().putInt("gun_power", power).apply();
    }

    public int getArrowPower() {
        return prefs.getInt("arrow_power", 10);
    }

    public void setArrowPower(int power) {
        prefs.edit().putInt("arrow_power", power).apply();
    }

    /**
     * Milliseconds between two shots.
     */
    public float getGunIntensity() {
        // The default of 400 milliseconds is 0.4 seconds between shots.
        return prefs.getFloat("gun_intensity", 400);
    }

    public void setGunIntensity(float intensity) {
        prefs.edit().putFloat("gun_intensity", intensity).apply();
    }

    public float getArrowSpeed() {
        return prefs.getFloat("arrow_speed", 100);
    }

    public void setArrowSpeed(float speed) {
        prefs.edit().putFloat("arrow_speed", speed).apply();
    }

    public String getMultiplierText() {
        // The multiplier is kept as text, with "2" as the default, and no setter is shown here.
        return prefs.getString("multiplier", "2");
    }

    public int getSelectedGunId() {
        // AndroidLauncher looks the weapon up by this id, which defaults to 1.
        return prefs.getInt("selected_gun_id", 1);
    }

    public void setSelectedGunId(int id) {
        prefs.edit().putInt("selected_gun_id", id).apply();
    }
}
