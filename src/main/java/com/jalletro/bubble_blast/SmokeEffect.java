/*
 * Fades a sprite out evenly over its duration. The owner adds each frame's delta through update
 * and drops the effect once isFinished is true.
 */
package com.jalletro.bubble_blast;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * A puff of smoke that fades out over its duration.
 */
class SmokeEffect {

    private final Texture sprite;
    private final Rectangle boundingBox;
    private final float duration;
    private float time = 0;

    SmokeEffect(Texture sprite, Rectangle boundingBox, float duration) {
        this.sprite = sprite;
        this.boundingBox = boundingBox;
        this.duration = duration;
    }

    void update(float delta) {
        time += delta;
    }

    boolean isFinished() {
        return time >= duration;
    }

    void draw(SpriteBatch batch) {
        // Alpha falls from 1 to 0 as time runs. For example, with a duration of 0.5, time 0.2
        // gives an alpha of 0.6.
        batch.setColor(1, 1, 1, 1 - time / duration);
        batch.draw(sprite, boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
        // The tint is reset so later draws in the same batch are not faded.
        batch.setColor(Color.WHITE);
    }
}
