package com.jalletro.bubble_blast;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-ins for the device, so that the game runs on the JVM through libGDX's headless backend:
 * a GL20 that draws nothing (a java.lang.reflect.Proxy), a touch screen (a MockInput subclass)
 * and a 720x1280 screen that shows 60 frames a second (a MockGraphics subclass). Files, FreeType
 * fonts, sounds (MockAudio) and Timer are libGDX's own. The frames run on the calling thread, one
 * per frame(), as the Android backend's GL thread would run them. The log, logcat on a device, is
 * dropped.
 */
class HeadlessDevice {

    static final int WIDTH = 720;
    static final int HEIGHT = 1280;
    /**
     * 1000000000 / 60 truncates to 16666666 ns, about 0.67 ns a frame short of a true 1/60 s.
     */
    private static final long FRAME_NANOS = 1000000000L / 60;

    private final Game game;
    private final HeadlessApplication app;
    private boolean touched;
    private int touchX;
    private int touchY;
    private long nextFrame = System.nanoTime();

    private final MockGraphics graphics = new MockGraphics() {
        @Override
        public int getWidth() {
            return WIDTH;
        }

        @Override
        public int getHeight() {
            return HEIGHT;
        }

        @Override
        public float getDeltaTime() {
            return 1 / 60f;
        }
    };

    /**
     * Starts the headless application, whose own loop ends at once (so that its end does not stop
     * the Timer that the game starts), then creates the game on this thread.
     */
    HeadlessDevice(Game game) throws InterruptedException {
        final CountDownLatch stopped = new CountDownLatch(1);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate ends the headless loop right after create, which calls dispose and so
        // releases the latch.
        config.updatesPerSecond = -1;
        app = new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void dispose() {
                stopped.countDown();
            }
        }, config);
        // Waits until the application thread has finished, so from here on only the calling thread
        // touches the game and the Gdx fields set below.
        stopped.await();
        // Every GL call is a no-op. A non-zero id and a status of 1 let shaders and programs load
        // as compiled and linked, and any other call returns 0, false, 0f or null.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("glCreateShader") || name.equals("glCreateProgram")) {
                return 1;
            }
            // args[1] is the queried parameter. The status is written at index 0 of the IntBuffer
            // passed as args[2].
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            Class<?> type = method.getReturnType();
            // null answers void methods and any object-returning call.
            return type == int.class ? 0 : type == boolean.class ? false : type == float.class ? 0f : null;
        });
        Gdx.graphics = graphics;
        Gdx.input = new MockInput() {
            @Override
            public boolean isTouched() {
                return touched;
            }

            @Override
            public int getX() {
                return touchX;
            }

            @Override
            public int getY() {
                return touchY;
            }
        };
        this.game = game;
        // Every ApplicationLogger method returns void, so a handler returning null drops all log
        // calls.
        app.setApplicationLogger((ApplicationLogger) Proxy.newProxyInstance(ApplicationLogger.class.getClassLoader(), new Class<?>[]{ApplicationLogger.class}, (proxy, method, args) -> null));
        game.create();
    }

    /**
     * Holds a finger on the screen at a point of the 72x128 world.
     */
    void touch(float worldX, float worldY) {
        // The world is 72x128 and the screen 720x1280, a scale of 10, with y flipped because
        // screen y runs downward. For example, world (36, 10) becomes screen (360, 1180).
        touchX = Math.round(worldX * WIDTH / 72);
        touchY = Math.round(HEIGHT - worldY * HEIGHT / 128);
        touched = true;
    }

    /**
     * Lifts the finger off the screen.
     */
    void lift() {
        touched = false;
    }

    /**
     * Waits for the screen's next 1/60 s, then runs one frame.
     */
    void frame() throws InterruptedException {
        long wait = nextFrame - System.nanoTime();
        if (wait > 0) {
            // The wait is split into whole milliseconds and the nanosecond remainder that
            // Thread.sleep takes separately.
            Thread.sleep(wait / 1000000, (int) (wait % 1000000));
        }
        // After a slow frame, the next one is due a full 1/60 s from now instead of running a
        // burst of frames to catch up.
        nextFrame = Math.max(nextFrame, System.nanoTime()) + FRAME_NANOS;
        // Runnables posted through Gdx.app run before the frame renders.
        app.executeRunnables();
        graphics.incrementFrameId();
        game.render();
    }

    GameScreen screen() {
        return (GameScreen) game.getScreen();
    }

    /**
     * Reads or, with a value, sets a private field of the game screen.
     */
    @SuppressWarnings("unchecked")
    <T> T field(String name, Object... value) throws ReflectiveOperationException {
        // getDeclaredField sees only GameScreen's own fields, not inherited ones. An unknown name
        // throws NoSuchFieldException.
        Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        if (value.length > 0) {
            field.set(screen(), value[0]);
        }
        // Returns the value just set when one was given. The cast is unchecked, so a wrong T fails
        // where the caller uses the result.
        return (T) field.get(screen());
    }
}
