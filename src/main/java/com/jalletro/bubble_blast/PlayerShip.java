package com.jalletro.bubble_blast;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

/**
 * The player's boat at the bottom of the screen. It fires arrows upward at its own rate while the
 * screen is touched, and loses one of its lives when hit unless its shield timer runs.
 */
class PlayerShip {

    final GameScreen screen;
    Rectangle boundingBox;
    float movementSpeed;
    /**
     * Starts at 3; takeHit lowers it by one with no lower bound, and GameOverTask sets it to 0.
     */
    int lives = 3;

    int shotCount;
    boolean multiShot = false;
    float bulletWidth;
    float bulletHeight;
    float bulletSpeed;
    float timeBetweenShots;
    /**
     * Starting at 0 means the first shot waits a full timeBetweenShots.
     */
    private float timeSinceLastShot = 0;
    float gunPower;
    int fireRate;
    int bulletType;

    /**
     * Seconds of shield left, counted down in update.
     */
    float shieldTimer = 0;

    private final Texture gunSprite;
    private final Texture arrowSprite;
    private final Texture[] santaSprites;
    private float animTime = 0;

    PlayerShip(GameScreen screen, float x, float y, float width, float height, float movementSpeed, int shotCount, float bulletWidth, float bulletHeight, float bulletSpeed, float timeBetweenShots, float gunPower, int fireRate, int bulletType, Texture gunSprite, Texture arrowSprite, Texture[] santaSprites) {
        this.screen = screen;
        this.boundingBox = new Rectangle(x, y, width, height);
        this.movementSpeed = movementSpeed;
        this.shotCount = shotCount;
        this.bulletWidth = bulletWidth;
        this.bulletHeight = bulletHeight;
        this.bulletSpeed = bulletSpeed;
        this.timeBetweenShots = timeBetweenShots;
        this.gunPower = gunPower;
        this.fireRate = fireRate;
        this.bulletType = bulletType;
        this.gunSprite = gunSprite;
        this.arrowSprite = arrowSprite;
        this.santaSprites = santaSprites;
    }

    float getGunPower() {
        return gunPower;
    }

    void update(float delta) {
        // Grows until fireBullets resets it; canFire compares against it.
        timeSinceLastShot += delta;
        animTime += delta;
        if (shieldTimer > 0) {
            // Clamped at 0 so the timer never goes negative; takeHit treats 0 as no shield.
            shieldTimer = Math.max(0, shieldTimer - delta);
        }
    }

    void move(float xChange, float yChange) {
        boundingBox.setPosition(boundingBox.x + xChange, boundingBox.y + yChange);
    }

    boolean intersects(Rectangle other) {
        return boundingBox.overlaps(other);
    }

    boolean canFire() {
        return timeSinceLastShot >= timeBetweenShots;
    }

    /**
     * Fires shotCount arrows from the top of the boat, spread evenly across its width.
     */
    Projectile[] fireBullets(float delta) {
        Projectile[] shots = new Projectile[shotCount];
        for (int i = 0; i < shotCount; i++) {
            // Evenly spaced: 2 shots on a width of 60 centre at 20 and 40 from the left edge.
            float x = boundingBox.x + boundingBox.width * (i + 1) / (shotCount + 1) - bulletWidth / 2;
            // Arrows start at the top edge with the gun power as it is at the moment of firing.
            shots[i] = new Projectile(x, boundingBox.y + boundingBox.height, bulletWidth, bulletHeight, bulletSpeed, gunPower, arrowSprite);
        }
        timeSinceLastShot = 0;
        return shots;
    }

    /**
     * Returns false while the shield timer runs; otherwise takes one life and returns true.
     */
    boolean takeHit() {
        // A blocked hit does not shorten the shield; only update counts it down.
        if (shieldTimer > 0) {
            return false;
        }
        lives--;
        return true;
    }

    void draw(SpriteBatch batch, Texture boatSprite, TextureRegion shieldOverlay, Texture fireSprite, boolean powerActive, boolean shieldEnabled) {
        final float x = boundingBox.x;
        final float y = boundingBox.y;
        final float w = boundingBox.width;
        final float h = boundingBox.height;
        // The boat fills the lower half of the box; rider and gun stand in the upper half.
        batch.draw(boatSprite, x, y, w, h / 2);
        // the rider switches between its two frames every half second
        batch.draw(santaSprites[(int) (animTime * 2) % santaSprites.length], x + w / 8, y + h / 2, w / 3, h / 3);
        batch.draw(gunSprite, x + w / 2 - w / 8, y + h / 2, w / 4, h / 2);
        if (powerActive) {
            batch.draw(fireSprite, x + w / 2 - w / 8, y + h, w / 4, h / 4);
        }
        if (shieldEnabled) {
            // The shield is drawn 2 units beyond the box on every side.
            batch.draw(shieldOverlay, x - 2, y - 2, w + 4, h + 4);
        }
    }
}
