/*
 * Holds one row of the weapons table: identity, how the weapon is got, its prices, its ownership
 * and its four powers. Only the powers have setters. save writes just those four back to the row
 * with this id through WeaponRepository, so other fields are never written by it.
 */
package com.jalletro.bubble_blast.model;

import android.app.Activity;

import com.jalletro.bubble_blast.data.WeaponRepository;

/**
 * A gun with its arrows: how it is won or bought and how strong it is.
 */
public class Weapon {
    int id;
    int index;
    String name;
    String imageName;
    /**
     * The seed also uses 0, for the starting weapon that is owned from the start.
     */
    int acquisitionType;
    /**
     * Paid in rubies: buying the seed weapon priced 50 takes a player from 60 rubies to 10.
     */
    int diamondPrice;
    int coinPrice;
    int ownership;
    int capacity;
    int arrowCount;
    int gunPower;
    int arrowPower;
    /**
     * Upgrades lower it, from 400 to 396 in the tests, so a lower value means less time between
     * shots.
     */
    int fireIntensity;
    int arrowSpeed;

    /**
     * Parameters follow WeaponRepository's column order from id to arrow_speed, as findWeapon
     * passes cursor columns 0 to 13.
     */
    public Weapon(int id, int index, String name, String imageName, int acquisitionType, int diamondPrice, int coinPrice,
                  int ownership, int capacity, int arrowCount, int gunPower, int arrowPower, int fireIntensity, int arrowSpeed) {
        this.id = id;
        this.index = index;
        this.name = name;
        this.imageName = imageName;
        this.acquisitionType = acquisitionType;
        this.diamondPrice = diamondPrice;
        this.coinPrice = coinPrice;
        this.ownership = ownership;
        this.capacity = capacity;
        this.arrowCount = arrowCount;
        this.gunPower = gunPower;
        this.arrowPower = arrowPower;
        this.fireIntensity = fireIntensity;
        this.arrowSpeed = arrowSpeed;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * 1 for a weapon won for free, 2 for one that is bought.
     */
    public int getAcquisitionType() {
        return acquisitionType;
    }

    public int getDiamondPrice() {
        return diamondPrice;
    }

    public int getCoinPrice() {
        return coinPrice;
    }

    /**
     * 1 once the player owns the weapon.
     */
    public int getOwnership() {
        return ownership;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getArrowCount() {
        return arrowCount;
    }

    public int getGunPower() {
        return gunPower;
    }

    public void setGunPower(int gunPower) {
        this.gunPower = gunPower;
    }

    public int getArrowPower() {
        return arrowPower;
    }

    public void setArrowPower(int arrowPower) {
        this.arrowPower = arrowPower;
    }

    /**
     * Milliseconds between two shots.
     */
    public int getFireIntensity() {
        return fireIntensity;
    }

    public void setFireIntensity(int fireIntensity) {
        this.fireIntensity = fireIntensity;
    }

    public int getArrowSpeed() {
        return arrowSpeed;
    }

    public void setArrowSpeed(int arrowSpeed) {
        this.arrowSpeed = arrowSpeed;
    }

    /**
     * Stores the weapon's powers in its row.
     */
    public void save(Activity activity) {
        // Opens a new repository on each call; the row is found by id, not by index.
        new WeaponRepository(activity).saveWeapon(this);
    }
}
