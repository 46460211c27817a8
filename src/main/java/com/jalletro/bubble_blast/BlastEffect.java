/*
 * Plays an explosion once, in a fixed rectangle. The owner adds each frame's delta through update,
 * draws while isFinished is false, and then drops the effect.
 */
package com.jalletro.bubble_blast;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * An explosion that plays one of the two blast frame sets, chosen at random, once over its
 * duration.
 */
class BlastEffect {

    private final Animation<Texture> animation;
    private final Rectangle boundingBox;
    private float time = 0;

    BlastEffect(Texture[] blastFrames, Texture[] newBlastFrames, Rectangle boundingBox, float duration) {
        Texture[] frames = GameListener.random.nextBoolean() ? blastFrames : newBlastFrames;
        // Each frame gets an equal share of the duration. For example, 0.5 seconds over 5 frames
        // shows each frame for 0.1 seconds, and isFinished turns true once time passes 0.5.
        this.animation = new Animation<>(duration / frames.length, frames);
        // The rectangle is kept by reference, so moving it afterwards moves the blast.
        this.boundingBox = boundingBox;
    }

    void update(float delta) {
        time += delta;
    }

    boolean isFinished() {
        return animation.isAnimationFinished(time);
    }

    void draw(SpriteBatch batch) {
        batch.draw(animation.getKeyFrame(time), boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
    }
}
