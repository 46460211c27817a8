/*
 * Plays the game headless through MainGame and HeadlessDevice. Each test builds a game with start,
 * reads or overwrites private game fields through device.field, injects touches, steps frames, and
 * then asserts on game state and on the callbacks the listener logged. The listener turns each
 * GameListener callback into a short string, so expected call sequences compare as plain lists.
 * runUntil bounds every wait by a frame count, and the tests assert on its result. Several tests
 * set the static GameScreen.shieldEnabled themselves, because a static value outlives the test
 * that changed it.
 */
package com.jalletro.bubble_blast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Rectangle;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The game on the JVM through MainGame, with the device stand-ins of the examples.
 */
public class MainGameTest {

    /**
     * Callbacks in arrival order. JUnit 4 makes a new instance for each test method, so the list
     * starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();
    private MainGame game;
    private HeadlessDevice device;
    private GameScreen screen;

    /**
     * Only the score is kept from onPlayerDied and onNextLevel, so tests can assert on score and
     * call order but not on gems or coins.
     */
    private final GameListener listener = new GameListener() {
        @Override
        public void onPlayerDied(long score, int gems, int coins) {
            calls.add("died " + score);
        }

        @Override
        public void onPauseClicked() {
            calls.add("pause");
        }

        @Override
        public void onNextLevel(long score, int gems, int coins) {
            calls.add("next " + score);
        }

        @Override
        public void onLevelCompleted() {
            calls.add("completed");
        }
    };

    /**
     * Starts the game at a level with arrow, gun and fire 1, gun power 4 and 400 ms between shots.
     */
    private void start(int level) throws Exception {
        // The 150 is the bullet speed other tests rely on: one frame moves a bullet 150 / 60 =
        // 2.5, and the pickup test expects 150 back. The 400 ms is read back as 0.4 in
        // timeBetweenShots. Each call replaces game, device and screen, so a test may call it more
        // than once.
        game = new MainGame(1, 1, 1, false, 1, level, 4, 1, 400, 150, false, listener);
        device = new HeadlessDevice(game);
        screen = device.screen();
    }

    /**
     * Runs frames until the condition holds, for at most the given seconds.
     */
    private boolean runUntil(BooleanSupplier condition, float seconds) throws Exception {
        // Seconds become frames at 60 a second, so 3 allows at most 180 frames. The condition is
        // tested before each frame and once more after the loop, so a condition met on the last
        // frame still counts.
        for (int frame = 0; frame < seconds * 60 && !condition.getAsBoolean(); frame++) {
            device.frame();
        }
        return condition.getAsBoolean();
    }

    /**
     * Appends straight to the game's private balls list, with one texture for every image slot.
     * Only position, life and typeIndex vary between tests.
     */
    private Ball addBall(float x, float y, long life, int typeIndex) throws Exception {
        Texture texture = new Texture("image/ball_1.png");
        Ball ball = new Ball(x, y, 10, 10, life, 70, 1, 0.3f, 5, 50, 0.8f, texture, false, 0, 10, texture, texture, new Texture[]{texture}, typeIndex);
        device.<LinkedList<Ball>>field("balls").add(ball);
        return ball;
    }

    @Test
    public void levelPlayedToCompletionCallsOnNextLevelWhenNextIsTouched() throws Exception {
        start(1);
        // A goal of 1 lets a single kill complete the level.
        device.field("levelGoal", 1L);
        screen.enemiesFrozen = true;
        addBall(31, 60, 4, 1);
        // The ball spans x 31 to 41, so x 36 is its centre. Its life of 4 equals the gun power of
        // 4 given by start.
        device.touch(36, 10);
        assertTrue(runUntil(() -> calls.contains("completed"), 3));
        // Completion alone must not call onNextLevel; that has to wait for the next button.
        assertFalse(calls.stream().anyMatch(call -> call.startsWith("next")));

        Rectangle next = device.field("nextButtonBounds");
        // Touches the centre of the next button, whose bounds come from the game's private field.
        device.touch(next.x + next.width / 2, next.y + next.height / 2);
        device.frame();
        // The score passed on after this single kill is 2.
        assertEquals("next 2", calls.get(calls.size() - 1));
    }

    @Test
    public void ballReachingTheShipCallsOnPlayerDiedOnlyWithoutShield() throws Exception {
        start(1);
        screen.enemiesFrozen = true;
        // The ball is placed on the ship's own corner, so the two overlap from the first frame.
        addBall(screen.player.boundingBox.x, screen.player.boundingBox.y, 10, 0);
        device.frame();
        // This first frame costs nothing: lives stay 3 and no callback fires, while the shield
        // from the start is still on.
        assertEquals(3, game.getLives());
        assertTrue(calls.isEmpty());

        // Both the static flag and the ship's timer are cleared before a death is expected.
        GameScreen.shieldEnabled = false;
        screen.player.shieldTimer = 0;
        device.frame();
        device.frame();
        assertEquals(Arrays.asList("died 0"), calls);
        assertEquals(2, game.getLives());
        // The death turns the static shield flag back on.
        assertTrue(GameScreen.shieldEnabled);
    }

    @Test
    public void aBulletOverABallAndABonusBallEndsThereAndTheBossBulletsStillHit() throws Exception {
        start(1);
        screen.enemiesFrozen = true;
        // addBall always appends to balls, so the same object is moved into bonusBalls by hand.
        Ball bonus = addBall(30, 60, 100, 1);
        device.<LinkedList<Ball>>field("balls").remove(bonus);
        device.<LinkedList<Ball>>field("bonusBalls").add(bonus);
        // An ordinary ball at the same point as the bonus ball, so the bullet below overlaps both.
        Ball ball = addBall(30, 60, 100, 1);
        Texture texture = new Texture("image/arrow_1.png");
        device.<LinkedList<Projectile>>field("bullets").add(new Projectile(34, 64, 1.5f, 4, 0, 4, texture));
        GameScreen.shieldEnabled = false;
        screen.player.shieldTimer = 0;
        Rectangle ship = screen.player.boundingBox;
        // A boss bullet on the unshielded ship, to show it still hits in the same frame that
        // player bullets are used up.
        device.<LinkedList<Projectile>>field("bossBullets").add(new Projectile(ship.x, ship.y, 1.5f, 4, 0, 1, texture));
        device.frame();
        // 100 - 4 = 96: the ordinary ball takes exactly one hit, and the bullet is gone after this
        // one frame.
        assertEquals(96, ball.life);
        assertTrue(device.<LinkedList<Projectile>>field("bullets").isEmpty());
        assertEquals(Arrays.asList("died 0"), calls);
    }

    @Test
    public void bulletsFlyOnAfterTheFingerIsLifted() throws Exception {
        start(1);
        screen.enemiesFrozen = true;
        // A touch held low at x 36 until at least one bullet exists, for at most 60 frames.
        device.touch(36, 10);
        LinkedList<Projectile> bullets = device.field("bullets");
        assertTrue(runUntil(() -> !bullets.isEmpty(), 1));
        device.lift();
        Projectile bullet = bullets.getLast();
        float y = bullet.boundingBox.y;
        device.frame();
        // After the lift, one frame must still move the newest bullet up by 150 / 60 = 2.5.
        assertEquals(y + 150 / 60f, bullet.boundingBox.y, 1e-3);
        // All bullets must then be gone within 120 frames.
        assertTrue(runUntil(bullets::isEmpty, 2));
    }

    @Test
    public void touchingThePauseCornerCallsOnPauseClicked() throws Exception {
        start(1);
        // A touch at (36, 100) must not pause; one at (70, 126), in the corner, must.
        device.touch(36, 100);
        device.frame();
        assertTrue(calls.isEmpty());
        device.touch(70, 126);
        device.frame();
        assertEquals(Arrays.asList("pause"), calls);
    }

    @Test
    public void eachPickupAppliesAndItsTaskRevertsIt() throws Exception {
        start(1);
        // The private timerDelay is set to 0.5 before any pickup is taken. Every effect below must
        // revert within the 300 frames allowed further down.
        device.field("timerDelay", 0.5f);
        GameScreen.shieldEnabled = false;
        final PlayerShip ship = screen.player;
        LinkedList<Pickup> pickups = device.field("pickups");
        Texture texture = new Texture("extraItem/coin.png");
        // the highest id of each range: life, coins, power bullet, shield, gem, freeze, arrow
        // speed, fire frequency, fire
        for (int id : new int[]{10, 40, 50, 60, 80, 90, 120, 140, 150}) {
            // Each pickup gets its own copy of the ship's box, so all nine overlap the ship and
            // are taken in one frame without sharing the ship's Rectangle.
            pickups.add(new Pickup(new Rectangle(ship.boundingBox), texture, id, 10));
        }
        device.frame();
        assertTrue(pickups.isEmpty());
        // Worked values: lives 3 + 1 = 4, gun power 4 to 40, bullet speed 150 doubled to 300, and
        // 0.4 s between shots halved to 0.2.
        assertEquals(4, ship.lives);
        assertTrue(screen.coinBlastLimited);
        assertEquals(40, ship.getGunPower(), 0);
        assertTrue(GameScreen.shieldEnabled);
        assertEquals(40, ship.shieldTimer, 0.1);
        assertEquals(1, screen.gemCount);
        assertTrue(screen.enemiesFrozen);
        assertEquals(300, ship.bulletSpeed, 0);
        assertEquals(0.2f, ship.timeBetweenShots, 1e-6);
        assertTrue(screen.powerActive);

        assertTrue(runUntil(() -> !screen.coinBlastLimited && !screen.enemiesFrozen && !screen.powerActive
                && !GameScreen.shieldEnabled && ship.bulletSpeed == 150 && ship.getGunPower() == 4
                && Math.abs(ship.timeBetweenShots - 0.4f) < 1e-6, 5));
        // Lives and the gem count are not reverted, unlike the timed effects.
        assertEquals(0, ship.shieldTimer, 0);
        assertEquals(4, ship.lives);
        assertEquals(1, screen.gemCount);
    }

    @Test
    public void killingTheBossWinsTheLevelAfterTheDelay() throws Exception {
        // Level 15 is a boss level. A life of 1 lets any hit kill the boss.
        start(15);
        BigBoss boss = device.field("bigBoss");
        boss.life = 1;
        assertTrue(runUntil(() -> {
            // Re-aimed each frame at the boss's current centre, with the touch low on the screen.
            device.touch(boss.boundingBox.x + boss.boundingBox.width / 2, 10);
            return boss.life <= 0;
        }, 10));
        // Measured in real time, so this test runs for at least 2.9 s.
        long killed = System.nanoTime();
        assertTrue(runUntil(() -> calls.contains("completed"), 6));
        assertTrue(System.nanoTime() - killed >= 2.9e9);
    }

    @Test
    public void touchingTheLevelFiveBossEndsTheRunAfterTheDelay() throws Exception {
        start(5);
        BigBoss boss = device.field("bigBoss");
        // Puts the level 5 boss on the ship. A single "died 0" with lives going from 3 to 0 means
        // the touch ends the whole run, not just one life.
        boss.boundingBox.setPosition(screen.player.boundingBox.x, screen.player.boundingBox.y);
        long touched = System.nanoTime();
        assertTrue(runUntil(() -> !calls.isEmpty(), 6));
        assertTrue(System.nanoTime() - touched >= 2.9e9);
        assertEquals(Arrays.asList("died 0"), calls);
        assertEquals(0, game.getLives());
    }

    @Test
    public void restartLevelStartsTheGivenLevelAfresh() throws Exception {
        start(1);
        // Dirties state that restartLevel is expected to reset: a ball, a boss bullet, score,
        // coins, the completed flag and lives.
        Ball old = addBall(10, 60, 10, 1);
        Projectile bossBullet = new Projectile(10, 60, 1.5f, 4, 70, 1, new Texture("boss_arrow.png"));
        device.<LinkedList<Projectile>>field("bossBullets").add(bossBullet);
        screen.score = 500;
        screen.coinCount = 7;
        screen.levelCompleted = true;
        screen.player.lives = 1;
        // a boss level whose sprite the start at level 1 did not load
        game.restartLevel(2, 2, true, 1, 50, 8, 1, 300, 150);
        device.frame();
        assertEquals(50, GameScreen.currentLevel);
        assertEquals(0, screen.score);
        assertEquals(0, screen.coinCount);
        assertFalse(screen.levelCompleted);
        assertFalse(device.<LinkedList<Ball>>field("balls").contains(old));
        assertFalse(device.<LinkedList<Projectile>>field("bossBullets").contains(bossBullet));
        // Lives are back to 3, although the ship was at 1.
        assertEquals(3, game.getLives());
        assertEquals(8, screen.player.getGunPower(), 0);
        assertEquals(0.3f, screen.player.timeBetweenShots, 1e-6);
        assertTrue(screen.powerActive);
        assertNotNull(device.field("bigBoss"));
    }

    @Test
    public void levelGoalGrowsWithTheLevelAndLevelFiveEndsOnlyByItsBoss() throws Exception {
        start(1);
        assertEquals(90L, (long) device.field("levelGoal"));
        game.restartLevel(1, 1, false, 1, 20, 4, 1, 400, 150);
        device.frame();
        // Level 20: (30 + 10 + 0..2) × 7 = 280..294, doubled to 560..588, which is always a
        // multiple of 14.
        long goal = device.field("levelGoal");
        // (30 + 20 / 2 + 0..2) balls of 7 kinds, doubled past level 15
        assertTrue(goal >= 560 && goal <= 588 && goal % 14 == 0);
        game.restartLevel(1, 1, false, 1, 5, 4, 1, 400, 150);
        device.frame();
        // Level 5 gets 99999999, a goal no ball count reaches.
        assertEquals(99999999L, (long) device.field("levelGoal"));
        // from level 165 on, twenty kinds of ball
        game.restartLevel(1, 1, false, 1, 165, 4, 1, 400, 150);
        device.frame();
        goal = device.field("levelGoal");
        // Level 165: 30 + 165 / 2 = 112 in integer division, and 112 × 20 × 2 = 4480 at the least,
        // a multiple of 40.
        assertTrue(goal >= 4480 && goal % 40 == 0);
        LinkedList<Ball> balls = device.field("balls");
        // The level 165 game must still spawn a ball within 60 frames.
        assertTrue(runUntil(() -> !balls.isEmpty(), 1));
    }

    @Test
    public void ballLifeFollowsTheGunPowerAndIsSplitByType() throws Exception {
        start(1);
        LinkedList<Ball> balls = device.field("balls");
        assertTrue(runUntil(() -> balls.size() == 2, 2));
        // level 1, gun power 4: life (3 + 3) * 2 = 12, a third of it for type 0, doubled for the
        // first two balls
        for (Ball ball : balls) {
            // 12 doubled is 24, and a third of 24 is 8 for type 0.
            assertEquals(ball.typeIndex == 0 ? 8 : 24, ball.maxLife);
        }
    }

    @Test
    public void bossLevelsGetTheirBossAndSprite() throws Exception {
        // Each pair is a level and the number in its boss sprite's file name.
        int[][] bosses = {{5, 35}, {15, 1}, {30, 2}, {50, 3}, {75, 4}};
        for (int[] boss : bosses) {
            // A fresh game for every pair. The sprite is looked up by level in bossSprites.
            start(boss[0]);
            assertTrue(device.<Boolean>field("bossLevelActive"));
            assertNotNull(device.field("bigBoss"));
            FileTextureData data = (FileTextureData) screen.bossSprites.get(boss[0]).getTextureData();
            assertEquals("boss_" + boss[1] + ".png", data.getFileHandle().name());
        }
        for (int level : new int[]{20, 25, 45}) {
            // Non-boss levels reuse the last game from the loop above through restartLevel.
            game.restartLevel(1, 1, false, 1, level, 4, 1, 400, 150);
            device.frame();
            assertFalse(device.<Boolean>field("bossLevelActive"));
        }
    }

    @Test
    public void formatScoreShortensThousands() {
        // Sets the US locale so the decimal separator is a dot. The finally block puts the JVM
        // default back for other tests. Worked values: 1500 gives 1.5 k, 2500000 gives 2.5 M, and
        // -5000 and 999 stay unshortened.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("999", GameScreen.formatScore(999));
            assertEquals("-5000", GameScreen.formatScore(-5000));
            assertEquals("1.0 k", GameScreen.formatScore(1000));
            assertEquals("1.5 k", GameScreen.formatScore(1500));
            assertEquals("2.5 M", GameScreen.formatScore(2500000));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
