package com.jalletro.bubble_blast;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;

/**
 * The boss of a boss level: a ball that charges and fires its own arrows downward, one volley each
 * time between shots.
 */
class BigBoss extends Ball {

    boolean chargingDown = false;
    float chargeSpeed = 0;
    private final Texture arrowSprite;
    private float timeSinceLastShot = 0;

    BigBoss(float x, float y, float width, float height, long life, float movementSpeed, int shots, float bulletWidth, float bulletHeight, float bulletSpeed, float timeBetweenShots, Texture sprite, boolean isBonus, int itemId, int itemValue, Texture healthSprite, Texture healthBackSprite, Texture[] collideFrames, Texture arrowSprite) {
        // A boss always passes type index 0.
        super(x, y, width, height, life, movementSpeed, shots, bulletWidth, bulletHeight, bulletSpeed, timeBetweenShots, sprite, isBonus, itemId, itemValue, healthSprite, healthBackSprite, collideFrames, 0);
        this.arrowSprite = arrowSprite;
    }

    @Override
    void update(float delta) {
        super.update(delta);
        // The timer keeps growing until fireBullets resets it, so canFire stays true until the
        // boss fires.
        timeSinceLastShot += delta;
    }

    boolean canFire() {
        return timeSinceLastShot >= timeBetweenShots;
    }

    /**
     * Fires its shots from its lower edge, spread evenly across its width.
     */
    Projectile[] fireBullets() {
        final Rectangle box = boundingBox;
        Projectile[] volley = new Projectile[shots];
        for (int i = 0; i < shots; i++) {
            // Shots sit at equal gaps: 3 shots on a width of 100 centre at 25, 50 and 75 from the
            // left edge.
            float x = box.x + box.width * (i + 1) / (shots + 1) - bulletWidth / 2;
            // Boss arrows start just below the boss's lower edge, each with power 1.
            volley[i] = new Projectile(x, box.y - bulletHeight, bulletWidth, bulletHeight, bulletSpeed, 1, arrowSprite);
        }
        timeSinceLastShot = 0;
        return volley;
    }
}
