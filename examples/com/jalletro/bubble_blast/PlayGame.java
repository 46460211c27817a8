package com.jalletro.bubble_blast;

import com.badlogic.gdx.math.Rectangle;

/**
 * Plays a level on the JVM with the stand-ins of HeadlessDevice: starts MainGame at the
 * level given on the command line, holds a finger in the lower half that sweeps the ship from side
 * to side so that it fires, touches NEXT when it shows, and prints each listener call (a call
 * repeated on every frame once per run) with the score and level progress now and then, until
 * onNextLevel or a frame limit.
 *
 * mvn -q -B test-compile exec:java -Dexec.mainClass=com.jalletro.bubble_blast.PlayGame -Dexec.classpathScope=test -Dexec.args=1
 */
public class PlayGame {

    private static final int FRAME_LIMIT = 6000;
    private static String lastCall = "";
    private static boolean levelEnded = false;
    private static boolean levelComplete = false;

    /**
     * Prints a call only when it differs from the previous one, so a call made on every frame
     * prints once per run.
     */
    private static void print(String call) {
        if (!call.equals(lastCall)) {
            System.out.println(call);
        }
        lastCall = call;
    }

    public static void main(String[] args) throws Exception {
        // With no argument the level is 1. A non-numeric argument throws NumberFormatException.
        final int level = args.length > 0 ? Integer.parseInt(args[0]) : 1;
        GameListener listener = new GameListener() {
            @Override
            public void onPlayerDied(long score, int gems, int coins) {
                print("onPlayerDied(score " + score + ", gems " + gems + ", coins " + coins + ")");
            }

            @Override
            public void onPauseClicked() {
                print("onPauseClicked()");
            }

            @Override
            public void onNextLevel(long score, int gems, int coins) {
                print("onNextLevel(score " + score + ", gems " + gems + ", coins " + coins + ")");
                levelEnded = true;
            }

            @Override
            public void onLevelCompleted() {
                print("onLevelCompleted()");
                levelComplete = true;
            }
        };
        // Arrow, gun and fire 1, no fire power, bullet type 1, a strong gun (power 100, fire rate
        // 1, 30 ms between shots, arrows at 400 units a second), not endless.
        HeadlessDevice device = new HeadlessDevice(new MainGame(1, 1, 1, false, 1, level, 100, 1, 30, 400, false, listener));
        GameScreen screen = device.screen();
        final long start = System.nanoTime();
        System.out.println("level " + level + " started, goal " + device.field("levelGoal") + (device.<Boolean>field("bossLevelActive") ? ", boss level" : ""));
        int frame = 0;
        // 6000 frames at 60 a second is 100 s of game time.
        while (!levelEnded && frame < FRAME_LIMIT) {
            frame++;
            float seconds = frame / 60f;
            // Once onLevelCompleted has fired, the finger moves to the centre of NEXT on every
            // frame.
            if (levelComplete) {
                Rectangle next = device.field("nextButtonBounds");
                device.touch(next.x + next.width / 2, next.y + next.height / 2);
            } else {
                // x sweeps from 2 to 70 of the 72 world units with a period of π s (sin of 2t). y
                // stays at 10, low in the lower half.
                device.touch(36 + 34 * (float) Math.sin(seconds * 2), 10);
            }
            device.frame();
            // Every 600 frames is every 10 s of game time.
            if (frame % 600 == 0) {
                print(String.format("frame %d (%.0f s of play): score %d, progress %d of %d, lives %d, coins %d, gems %d", frame, seconds,
                        screen.score, device.<Long>field("levelProgress"), device.<Long>field("levelGoal"), screen.player.lives, screen.coinCount, screen.gemCount));
            }
        }
        // This is wall-clock time. Since frame() paces at 60 a second, it stays close to frame /
        // 60.
        System.out.printf("%s after %d frames, %.1f s%n", levelEnded ? "level ended" : "frame limit reached", frame, (System.nanoTime() - start) / 1e9);
    }
}
