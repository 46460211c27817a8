package com.jalletro.bubble_blast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's GL cannot be had under Robolectric: this tells libGDX's Android backend that GL
 * ES 2.0 is there, so the game activity starts. Its GL thread then waits for a surface that never
 * comes, so the game itself does not render here.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    /**
     * Always answers true, whatever GL the host has.
     */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
