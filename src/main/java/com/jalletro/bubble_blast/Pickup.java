package com.jalletro.bubble_blast;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * An item dropped by a bonus ball. GameScreen lets it fall to the floor and applies it by its id
 * when the ship touches it.
 */
class Pickup {

    Rectangle boundingBox;
    int itemId;
    int itemValue;
    private final Texture sprite;

    /**
     * The rectangle is kept, not copied, so moving the pickup moves the caller's rectangle too.
     */
    Pickup(Rectangle boundingBox, Texture sprite, int itemId, int itemValue) {
        this.boundingBox = boundingBox;
        this.sprite = sprite;
        this.itemId = itemId;
        this.itemValue = itemValue;
    }

    void move(float xChange, float yChange) {
        boundingBox.setPosition(boundingBox.x + xChange, boundingBox.y + yChange);
    }

    /**
     * A pickup has no state of its own that changes over time.
     */
    void update(float delta) {
    }

    void draw(SpriteBatch batch) {
        // Drawn at the box's size, so the sprite is stretched to fit it.
        batch.draw(sprite, boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
    }
}
