package com.jalletro.bubble_blast;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * A bouncing ball. GameScreen moves it through its bounding box and the bounce fields; it loses
 * life by the gun power of each arrow that hits it. A bonus ball carries a pickup (itemId, itemValue).
 */
class Ball {

    Rectangle boundingBox;
    long life;
    long maxLife;
    float movementSpeed;
    int shots;
    float bulletWidth;
    float bulletHeight;
    float bulletSpeed;
    float timeBetweenShots;
    boolean isBonus;
    int itemId;
    int itemValue;
    int typeIndex;

    boolean movingRight = false;
    boolean movingDown = false;
    float ySpeed = 0;
    int xBoost = 0;
    int yJitter = 0;

    private final Texture sprite;
    private final Texture healthSprite;
    private final Texture healthBackSprite;
    private final Texture[] collideFrames;

    /**
     * Seconds since the last hit while its collide frames play, or -1.
     */
    private float hitTime = -1;
    /**
     * The collide frames are spread over this many seconds after each hit.
     */
    private static final float HIT_DURATION = 0.3f;

    Ball(float x, float y, float width, float height, long life, float movementSpeed, int shots, float bulletWidth, float bulletHeight, float bulletSpeed, float timeBetweenShots, Texture sprite, boolean isBonus, int itemId, int itemValue, Texture healthSprite, Texture healthBackSprite, Texture[] collideFrames, int typeIndex) {
        this.boundingBox = new Rectangle(x, y, width, height);
        this.life = life;
        // maxLife keeps the starting life so the health bar can show the fraction left.
        this.maxLife = life;
        this.movementSpeed = movementSpeed;
        this.shots = shots;
        this.bulletWidth = bulletWidth;
        this.bulletHeight = bulletHeight;
        this.bulletSpeed = bulletSpeed;
        this.timeBetweenShots = timeBetweenShots;
        this.sprite = sprite;
        this.isBonus = isBonus;
        this.itemId = itemId;
        this.itemValue = itemValue;
        this.healthSprite = healthSprite;
        this.healthBackSprite = healthBackSprite;
        this.collideFrames = collideFrames;
        this.typeIndex = typeIndex;
    }

    void update(float delta) {
        // -1 means no hit animation is playing; the count only starts when hit sets it to 0.
        if (hitTime >= 0) {
            hitTime += delta;
            if (hitTime > HIT_DURATION) {
                hitTime = -1;
            }
        }
    }

    void move(float xChange, float yChange) {
        boundingBox.setPosition(boundingBox.x + xChange, boundingBox.y + yChange);
    }

    boolean intersects(Rectangle other) {
        return boundingBox.overlaps(other);
    }

    /**
     * Takes the gun power off the life and returns true once the life is gone.
     */
    boolean hit(Projectile bullet, float gunPower) {
        // life is a long, so a fractional power is cut after the subtraction: 10 - 2.5 leaves 7.
        life -= gunPower;
        // Each hit restarts the collide animation from its first frame.
        hitTime = 0;
        return life <= 0;
    }

    /**
     * The overlay goes on last, over sprite, collide frames and health bar, at the ball's size.
     */
    void draw(SpriteBatch batch, Texture overlay) {
        draw(batch);
        batch.draw(overlay, boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
    }

    /**
     * Draws the sprite, the collide frames for a moment after a hit, and a health bar above.
     */
    void draw(SpriteBatch batch) {
        final Rectangle box = boundingBox;
        batch.draw(sprite, box.x, box.y, box.width, box.height);
        if (hitTime >= 0) {
            // With 4 frames, 0.15 s gives frame 2. The clamp covers hitTime exactly equal to
            // HIT_DURATION, which would index one past the end.
            int frame = Math.min((int) (hitTime / HIT_DURATION * collideFrames.length), collideFrames.length - 1);
            batch.draw(collideFrames[frame], box.x, box.y, box.width, box.height);
        }
        // The bar is one unit tall and sits one unit above the top edge.
        batch.draw(healthBackSprite, box.x, box.y + box.height + 1, box.width, 1);
        // Life is clamped at 0 so an overkill hit leaves an empty bar; with maxLife 40 and life 10
        // the bar is a quarter wide.
        batch.draw(healthSprite, box.x, box.y + box.height + 1, box.width * Math.max(0, life) / maxLife, 1);
    }
}
