package com.jalletro.bubble_blast;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * A coin or gem thrown out by a blast. GameScreen moves x and y by the velocities and gravity;
 * update keeps the bounding box on that point.
 */
class Particle {

    Rectangle boundingBox;
    float x;
    float y;
    float velocityX;
    float velocityY;

    Particle(Rectangle boundingBox, float x, float y, float velocityX, float velocityY) {
        this.boundingBox = boundingBox;
        this.x = x;
        this.y = y;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
    }

    void update(float delta) {
        // GameScreen moves only x and y, so the box follows the point only when this runs.
        boundingBox.setPosition(x, y);
    }

    void draw(Texture sprite, SpriteBatch batch) {
        // Drawn at x and y rather than the box, so it shows the newest position even before
        // update.
        batch.draw(sprite, x, y, boundingBox.width, boundingBox.height);
    }
}
