package com.jalletro.bubble_blast;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * An arrow of the ship or a shot of the boss. GameScreen moves it by its speed each frame.
 */
class Projectile {

    Rectangle boundingBox;
    float speed;
    float damage;
    private final Texture sprite;

    Projectile(float x, float y, float width, float height, float speed, float damage, Texture sprite) {
        this.boundingBox = new Rectangle(x, y, width, height);
        this.speed = speed;
        this.damage = damage;
        this.sprite = sprite;
    }

    void draw(SpriteBatch batch) {
        // The texture is stretched to fill the bounding box, so changing the box's size also
        // changes how the projectile looks on screen.
        batch.draw(sprite, boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
    }
}
