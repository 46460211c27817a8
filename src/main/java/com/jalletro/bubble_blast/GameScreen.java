/*
 * Runs one level of a libGDX bubble-shooting game. The constructor loads textures, sounds and
 * fonts, then builds the player and, on boss levels, a BigBoss; render advances, tests and draws
 * everything each frame inside one SpriteBatch pass. Balls spawn near the top, bounce between the
 * walls and the floor, and are shot by bullets the player fires while the screen is touched. A
 * killed ball adds score and level progress and may drop coins; a killed bonus ball drops a pickup
 * whose id band picks a timed power-up. Level end, death and pause go to a GameListener, and
 * restartLevel resets the shared fields for another level.
 */
package com.jalletro.bubble_blast;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Random;

/**
 * Holds the whole state of a level in fields that the spawn, movement, collision and draw methods
 * read and write during each render call, so a field changed in one method is seen by the others
 * within the same frame.
 */
class GameScreen extends ScreenAdapter implements Screen {

    /**
     * Seconds between ball spawns; spawnBalls adds each frame's delta to spawnTimer and subtracts
     * this once per spawn, so a long frame carries its remainder into the next interval.
     */
    private float spawnInterval = 0.3f;
    private float spawnTimer = 0f;
    /**
     * Frame interval for bonus balls: spawnBalls adds one when frameCount is a multiple of 1200
     * and no bonus ball is present.
     */
    private int bossInterval = 1200;

    /**
     * Static, so one value is shared by every GameScreen; each hit check reads it, and while it is
     * true a hit plays no sound and cannot set playerDied.
     */
    public static boolean shieldEnabled = true;
    /**
     * Copied into the player's shieldTimer each time startShieldTimer runs while a player exists.
     */
    public static int shieldDuration = 40;

    /**
     * World units, not pixels: the StretchViewport maps this 72 by 128 area onto the whole window,
     * so every position and size below is in these units.
     */
    private float worldWidth = 72;
    private float worldHeight = 128;
    /**
     * Height of the ground strip drawn by drawGround; balls bounce at this height, pickups stop
     * falling here and the player is placed on it.
     */
    private float floorHeight = 20;
    private float maxPlayerHeight = 100;
    private final float baseOffset = 0;
    boolean levelCompleted = false;
    long score = 0L;
    int coinCount = 0;
    int gemCount = 0;

    private Texture[] ballSprites = new Texture[20];
    /**
     * Counts deaths in this level; drawNextLevel picks the star from it and restartLevel zeroes
     * it.
     */
    int livesLost = 0;
    private Texture[] santaSprites = new Texture[2];

    private Texture[] collideFrames = new Texture[29];
    private Texture[] blastFrames = new Texture[28];
    private Texture[] newBlastFrames = new Texture[12];
    private Texture[] starSprites = new Texture[3];
    private Texture[] spareSprites = new Texture[4];
    private Texture[] rippleRings = new Texture[3];
    private Texture[] extraSprites = new Texture[10];
    /**
     * Set by the freeze and coin pickups and cleared by restartLevel; render skips moveBall while
     * enemiesFrozen is set, and handleCollisions drops coins on every kill while coinBlastLimited
     * is set.
     */
    boolean enemiesFrozen = false;
    boolean coinBlastLimited = false;
    /**
     * Exclusive bound of the coin roll in handleCollisions; rolls 0 to 6 out of 0 to 9 pass, a
     * seven in ten chance before the ball-type check.
     */
    private int MAX_BLAST_COIN_OCCUR_LIMIT = 10;
    /**
     * Set when a hit kills the player so the death is reported once; render clears it at the start
     * of the next frame.
     */
    boolean playerDied = false;

    private final int lifeRange = 10; // 0-10
    private final int coinRange = 40; // 11-40
    private final int bulletRange = 50; // 41-50
    private final int shieldRange = 60; // 51-60
    private final int diamondRange = 80; // 61-80
    private final int freezeRange = 90; // 81-90
    private final int speedRange = 120; // 91-120
    private final int frequencyRange = 140; // 121-140
    private final int fireRange = 150; // 141-150
    private final int defaultRange = 150;

    /**
     * bossExploding is set once the boss is killed or, at level 5, touched; bossCharging is set
     * every 1000 frames by render and cleared by updateBoss when a charge ends.
     */
    private boolean bossLevelActive = false;
    private boolean bossExploding = false;
    private boolean bossCharging = false;  // boss charging state

    private HashMap<Integer, String> levelTitles = new HashMap<>();

    /**
     * Target set by setLevelDifficulty; levelProgress gains the typeIndex of each killed ball, and
     * reaching the goal completes a non-boss level outside endless mode.
     */
    private long levelGoal = 10;
    private long levelProgress = 0;
    private int pendingTicks = 0;
    private final int spareLimit = 25;
    /**
     * Boss textures keyed by level number, filled by loadBossSprites and read with currentLevel
     * whenever a boss is built.
     */
    HashMap<Integer, Texture> bossSprites = new HashMap<>();
    boolean endlessMode = false;
    /**
     * Filled by initColors, which only the constructor calls.
     */
    public LinkedList<Integer> colorPalette = new LinkedList<>();
    private int selectedIndex = -1;
    private final int startLives = 15;
    /**
     * Counted up once per render call; the bonus-ball spawn and the boss-charge trigger both test
     * it with a modulus.
     */
    int frameCount = 0;
    GameListener gameListener;
    public boolean gameRunning = true;
    private int pauseTicks = 0;
    /**
     * Seconds before each power-up's Timer task runs, shared by every start method at the end of
     * the class.
     */
    private float timerDelay = 10;

    private TextureAtlas atlas;

    /**
     * Both fonts come from the same generator settings in loadFonts.
     */
    BitmapFont smallFont;
    BitmapFont largeFont;

    /**
     * HUD layout values derived from the font's cap height in loadFonts.
     */
    float fontHalfHeight;
    float titleBaseline;
    float scoreX;
    float hudThirdWidth;
    float topTextY;
    float scoreY;
    float textWrapWidth;

    int bossTier;
    int bossHitPoints;
    /**
     * Static, so every GameScreen sees the level last set by a constructor or restartLevel; most
     * difficulty formulas read this field rather than a parameter.
     */
    public static int currentLevel;

    float bossPeriod;
    int bossCoinReward;
    private float bossTimer = 0f;
    /**
     * Counts completed boss charges; at level 5 the first completed charge switches updateBoss
     * from bouncing to chasing the player.
     */
    int bossPhaseCount = 0;
    int spareCounter = 0;

    private BigBoss bigBoss;

    private Texture boatSprite;
    private Texture arrowSprite;
    private Texture fireSprite;
    private Texture bonusItemSprite;
    private Texture smokeBlastSprite;
    private Texture ballOverlay;
    private Texture pauseButtonSprite;
    private Texture progressBarSprite;
    private Texture healthRedSprite;
    private Texture coinSprite;
    private Texture diamondSprite;
    private Texture hiddenCoinSprite;
    private Texture hiddenDiamondSprite;
    private Texture freezePowerSprite;
    private Texture firePowerSprite;
    private Texture powerBulletSprite;
    private Texture shieldPowerSprite;
    private Texture bulletSpeedSprite;
    private Texture bulletFrequencySprite;
    private TextureRegion shieldOverlay;
    private Texture lifeHealthSprite;
    private Texture lifeHeartSprite;

    Texture bossArrowSprite;
    private Texture shieldBackSprite;

    /**
     * Live game objects; each list is walked with a ListIterator so entries can be removed in the
     * same pass that updates and draws them.
     */
    private LinkedList<Ball> bonusBalls;
    private LinkedList<BlastEffect> endBlasts;
    private LinkedList<Particle> coinParticles;
    private LinkedList<Particle> gemParticles;
    private LinkedList<BlastEffect> blastEffects;

    private GameStats gameStats;

    private Texture gunSprite;

    private LinkedList<SmokeEffect> smokeEffects;

    private Texture backgroundSprite;
    private Texture bottomSprite;
    private Texture blankBlue;

    private Texture santaHappySprite;

    /**
     * scaleDivisor shrinks from 20 toward 10 on the level-complete screen, which enlarges the
     * star; animTick paces that at one step every third frame.
     */
    int scaleDivisor = 20;
    int animTick = 0;

    private ShapeRenderer renderer;

    private Rectangle pauseArea;

    PlayerShip player;
    private LinkedList<Ball> balls;
    private LinkedList<Object> pendingObjects;
    private LinkedList<Pickup> pickups;
    private LinkedList<Projectile> bullets;
    private LinkedList<Projectile> bossBullets;
    private LinkedList<String> praiseMessages;

    /**
     * Values under 1000 print as plain digits; larger ones are divided by the highest power of
     * 1000 not above them and given a suffix, so 1500 prints 1.5 k and 2500000 prints 2.5 M, with
     * the default locale's decimal mark.
     */
    public static String formatScore(long value) {
        if (value < 1000) {
            return "" + value;
        }
        // Casting to int floors the base-1000 logarithm, and charAt(exp - 1) maps exponent 1 to k;
        // a long stays below 1000 to the 7th, so exponent 6 with E is the largest reached.
        int exp = (int) (Math.log(value) / Math.log(1000));
        return String.format("%.1f %c", value / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
    }

    Matrix4 transformMatrix;

    private SpriteBatch spriteBatch;
    private StretchViewport viewport;
    private OrthographicCamera camera;

    private Sound playerHitSound;
    private Sound bigExplosionSound;
    private Sound coinSound;
    private Sound itemSound;
    private Sound bubbleSound;
    private Sound bulletSound;
    private Sound virusSound;
    Sound levelCompleteSound;

    /**
     * Shared by every ball and the boss: moveBall and updateBoss rewrite bounceOffset at floor
     * bounces, and edgeOffsetA and edgeOffsetB hold random margins of 0 to 14 for the left and
     * right walls that the next wall test of any ball uses.
     */
    private int bounceOffset = 0;
    private int edgeOffsetA = 0;
    private int edgeOffsetB = 0;

    /**
     * End blasts advanced in the current frame; render resets it to 0 after each frame.
     */
    int blastCount = 0;

    private int arrowIndex;
    private int gunIndex;
    private int fireIndex;
    boolean powerActive;
    private int bulletType;

    float gunIntensity;
    float arrowSpeed;
    int bulletDamage;
    int fireRate;

    private Rectangle nextButtonBounds;

    private Rectangle bottomBounds;

    /**
     * Order matters here: setLevelDifficulty needs only currentLevel, the player must exist before
     * computeLevelScore reads its gun, and loadBossSprites must run before the boss code reads
     * bossSprites for currentLevel.
     */
    GameScreen(int arrowIndex, int gunIndex, int fireIndex, boolean fire, int bulletType, int level, int bulletDamage, int fireRate, float intensity, float speed, boolean endlessMode, GameListener listener) {
        this.endlessMode = endlessMode;
        gameStats = new GameStats();
        camera = new OrthographicCamera();
        this.arrowIndex = arrowIndex;
        this.gunIndex = gunIndex;
        this.fireIndex = fireIndex;
        this.powerActive = fire;
        this.bulletType = bulletType;
        // Written to the static field, so the new level is what every GameScreen reads.
        currentLevel = level;
        initColors();
        this.gunIntensity = intensity;
        this.arrowSpeed = speed;
        this.bulletDamage = bulletDamage;
        this.fireRate = fireRate;
        nextButtonBounds = new Rectangle();
        this.transformMatrix = new Matrix4();
        Gdx.app.log("sdhjfkjksf", "arrow speed " + this.arrowSpeed);
        setLevelDifficulty();
        worldWidth = 72;
        worldHeight = 128;
        gameListener = listener;
        viewport = new StretchViewport(worldWidth, worldHeight, camera);
        playerHitSound = Gdx.audio.newSound(Gdx.files.internal("music/soundeffects/player_hit.mp3"));
        bigExplosionSound = Gdx.audio.newSound(Gdx.files.internal("music/soundeffects/big_explosion.mp3"));

        coinSound = Gdx.audio.newSound(Gdx.files.internal("music/soundeffects/coin_pickup.mp3"));
        itemSound = Gdx.audio.newSound(Gdx.files.internal("music/soundeffects/item_pickup.mp3"));
        bubbleSound = Gdx.audio.newSound(Gdx.files.internal("music/soundeffects/bubble_pop.mp3"));
        bulletSound = Gdx.audio.newSound(Gdx.files.internal("music/soundeffects/bullet_fire.mp3"));
        virusSound = Gdx.audio.newSound(Gdx.files.internal("music/soundeffects/virus_fall.mp3"));
        levelCompleteSound = Gdx.audio.newSound(Gdx.files.internal("music/level_completed.mp3"));
        this.renderer = new ShapeRenderer();
        bulletSound.setVolume(0L, 0.1f);
        // The atlas also supplies the shield overlay below and the replacement arrow and gun
        // sprites in restartLevel.
        this.atlas = new TextureAtlas("image.atlas");

        // Needs currentLevel from above; on a boss level the forward search stops at currentLevel
        // itself, so bossSprites holds the texture that the boss code reads below.
        loadBossSprites();
        this.bossArrowSprite = new Texture("boss_arrow.png");

        this.boatSprite = new Texture("image/game_boat.png");

        this.gunSprite = new Texture("image/gun_" + this.gunIndex + ".png");

        this.arrowSprite = new Texture("image/arrow_" + this.arrowIndex + ".png");

        this.fireSprite = new Texture("image/fire_" + this.fireIndex + ".png");

        this.bonusItemSprite = new Texture("image/bonus_item.png");

        // Loads ball_1 to ball_20; spawnBalls indexes this array with the ball type, which stays
        // below randomLimit().
        for (int i = 0; i < ballSprites.length; i++) {
            ballSprites[i] = new Texture("image/ball_" + (i + 1) + ".png");
        }

        this.smokeBlastSprite = new Texture("explosion/smoke_blast.png");

        // One loop loads all frame sets: it runs 29 times for collideFrames, and each shorter
        // array loads only while i is inside its length, so starSprites and rippleRings, both of
        // length 3, share one test.
        for (int i = 0; i < collideFrames.length; i++) {
            collideFrames[i] = new Texture("explosion/collide_" + (i + 1) + ".png");
            if (i < blastFrames.length) {
                blastFrames[i] = new Texture("explosion/blast_" + (i + 1) + ".png");
            }
            if (i < newBlastFrames.length) {
                newBlastFrames[i] = new Texture("explosion/newbast_" + (i + 1) + ".png");
            }
            if (i < starSprites.length) {
                starSprites[i] = new Texture("star_" + (i + 1) + ".png");
                rippleRings[i] = new Texture("image/ripple_ring_" + (i + 1) + ".png");
            }
            if (i < santaSprites.length) {
                santaSprites[i] = new Texture("image/santa_" + (i + 1) + ".png");
            }
        }

        ballOverlay = new Texture("ball_overlay.png");
        blankBlue = new Texture("blank_blue.png");
        santaHappySprite = new Texture("santa_happy.png");
        backgroundSprite = new Texture("background.png");
        bottomSprite = new Texture("bottom.png");
        pauseButtonSprite = new Texture("round_pause.png");
        progressBarSprite = new Texture("progress_bar.png");
        healthRedSprite = new Texture("health_red.png");
        shieldBackSprite = new Texture("back_shield.png");
        coinSprite = new Texture("extraItem/coin.png");
        diamondSprite = new Texture("extraItem/diamond.png");
        hiddenCoinSprite = new Texture("extraItem/hidden_coin.png");
        hiddenDiamondSprite = new Texture("extraItem/hidden_diamond.png");
        freezePowerSprite = new Texture("extraItem/freeze_power.png");
        firePowerSprite = new Texture("extraItem/fire_power.png");
        powerBulletSprite = new Texture("extraItem/power_bullet.png");
        shieldPowerSprite = new Texture("extraItem/shield_power.png");
        bulletSpeedSprite = new Texture("extraItem/bullet_speed_power.png");
        bulletFrequencySprite = new Texture("extraItem/bullet_frequency.png");
        shieldOverlay = atlas.findRegion("shield_overlay");
        lifeHealthSprite = new Texture("extraItem/life_health.png");
        lifeHeartSprite = new Texture("extraItem/life_heart.png");

        // Starts at the pause icon's corner (60, 116) but spans 100 units, past the world's top
        // and right edges, so any touch in the icon's square counts.
        pauseArea = new Rectangle(worldWidth - 12, worldHeight - 12, 100, 100);

        Gdx.app.log("kdehdsjfsjf", " arrow speed " + arrowSpeed + " gun intensity " + gunIntensity);

        // gunIntensity is read as milliseconds: 300 gives 0.3 seconds between shots.
        float timeBetweenShots = gunIntensity / 1000f;
        Gdx.app.log("kdjfsfkjfsws", " arrow movement speed " + arrowSpeed + " time interval between " + timeBetweenShots);

        int shots = 1;


        // These assignments change the constructor parameters, which shadow the fields, so only
        // this PlayerShip gets damage 5, fire rate 2 and three shots; the bulletDamage and
        // fireRate fields keep the caller's values.
        if (endlessMode) {
            bulletDamage = 5;
            fireRate = 2;
            shots = 3;
        }
        player = new PlayerShip(this, worldWidth / 2, floorHeight, 10, 14, 300, shots, 1.5f, 4, arrowSpeed, timeBetweenShots, bulletDamage, fireRate, this.bulletType, gunSprite, arrowSprite, santaSprites);

        balls = new LinkedList<>();
        bonusBalls = new LinkedList<>();
        pendingObjects = new LinkedList<>();
        endBlasts = new LinkedList<>();
        praiseMessages = new LinkedList<>();
        coinParticles = new LinkedList<>();
        pickups = new LinkedList<>();
        bullets = new LinkedList<>();
        gemParticles = new LinkedList<>();
        bossBullets = new LinkedList<>();
        blastEffects = new LinkedList<>();
        smokeEffects = new LinkedList<>();

        praiseMessages.add("Nice");
        praiseMessages.add("Awesome");
        praiseMessages.add("Cool");
        praiseMessages.add("Fantastic!!");
        praiseMessages.add("Wooaaa!!");
        praiseMessages.add("Jordar!!");

        spriteBatch = new SpriteBatch();

        Gdx.app.setLogLevel(Application.LOG_DEBUG);

        // configure big boss
        bossLevelActive = isBossLevel(currentLevel);
        // The boss sprite is measured in texture pixels: a twelfth of its width is used to center
        // it across the world, and a fifth of its height places it below the top edge.
        if (bossLevelActive) {
            bossTier = bossTier(currentLevel);
            bossHitPoints = bossHitPoints(currentLevel);
            bossPeriod = bossPeriod(currentLevel);
            bossCoinReward = bossRewardPoints(currentLevel);
            final int maxHealth = bossHitPoints;
            final float attackPeriod = bossPeriod / 1000f;
            float x = (worldWidth - (bossSprites.get(currentLevel).getWidth() / 12)) / 2f;
            float y = worldHeight - (bossSprites.get(currentLevel).getHeight() / 5);
            // Passed to the boss as its initial value; computeLevelScore reads the player's gun
            // power, which is why the player is built first.
            final long initialScore = computeLevelScore(currentLevel);
            bigBoss = new BigBoss(x, y,
                    10, 10,
                    initialScore,
                    70f,
                    1, 1.5f, 4,
                    maxHealth, attackPeriod,
                    bossSprites.get(currentLevel),
                    false, 0, 10, healthRedSprite, shieldBackSprite, collideFrames, bossArrowSprite);
        }

        loadFonts();

        // Each level starts under the shield, with ShieldTask due timerDelay seconds later.
        startShieldTimer();
    }

    private void loadFonts() {
        // The 72-pixel font size times the 0.08 scale below gives glyphs about 5.76 world units
        // tall.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/baveuse.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 72;
        parameter.borderWidth = 3.6f;
        parameter.color = new Color(1, 1, 1, 0.8f);
        parameter.borderColor = new Color(0, 0, 0, 0.3f);
        smallFont = generator.generateFont(parameter);
        smallFont.getData().setScale(0.08f);
        largeFont = generator.generateFont(parameter);
        largeFont.getData().setScale(0.08f);
        generator.dispose();
        fontHalfHeight = smallFont.getCapHeight() / 2;
        titleBaseline = fontHalfHeight;

        // Score text is right-aligned in a box one third of the world wide that starts near two
        // thirds across: with the 72-unit width that is x = 48 minus half the cap height, ending
        // at 72 minus half the cap height.
        scoreX = (2 * worldWidth / 3) - titleBaseline;
        hudThirdWidth = worldWidth / 3;

        topTextY = worldHeight - titleBaseline;
        // topTextY is half a cap height below the top and scoreY another two and a half cap
        // heights lower, three cap heights below the top in all.
        scoreY = topTextY - (2 * smallFont.getCapHeight()) - fontHalfHeight;

        textWrapWidth = (worldWidth / 3);
        Gdx.app.log("kjdsfgegs", " this is arrow index " + arrowIndex + " this is gun index " + gunIndex);
    }

    /**
     * Runs NextLevelTask once, three seconds later; the boss-kill branch in handleCollisions calls
     * this.
     */
    private void scheduleNextLevel() {
        Timer.schedule(new NextLevelTask(this), 3);
    }

    private void scheduleGameOver() {
        Timer.schedule(new GameOverTask(this), 3);
    }

    /**
     * Outside level 5 the goal is (30 + level/2 + a random 0 to level/10) times randomLimit(),
     * doubled above level 15: level 10 gives (35 or 36) x 4 = 140 or 144, and level 20 gives 40 to
     * 42 times 14, 560 to 588.
     */
    private void setLevelDifficulty() {

        Gdx.app.log("dskfsfdegssg", "setting level dificulty for CURRENT_LEVEL_PLAYING " + currentLevel);
        int ballCount = randomLimit();

        if (currentLevel == 5) {
            // Level 5 uses 99999999, far above what ball kills add one typeIndex at a time.
            levelGoal = 99999999;
        } else {
            long factor = (currentLevel * currentLevel) / 50;
            if (factor < 10) {
                factor = ((factor < 5) ? 5 : 10);
            }

            if (currentLevel > 15) {
                ballCount *= 2;

            }

            levelGoal = (30 + (currentLevel / 2) + new Random().nextInt(currentLevel / 10 + 1)) * ballCount;

            Gdx.app.log("dskfsfdegssg", " level milestone " + levelGoal + " monsterType " + ballCount);
        }

    }

    /**
     * Levels below 8 give 30, then 500 below 50, and the reward falls in steps from 450 below 100
     * down to 50 below 850, returning to 500 from 850 on.
     */
    private int bossRewardPoints(int level) {
        return ((level < 8) ? 30 : ((level < 50) ? 500 : ((level < 100) ? 450 : (level < 200) ? 400 : (level < 300) ? 300 : (level < 500) ? 200 : (level < 600) ? 150 : (level < 700) ? 100 : (level < 850) ? 50 : 500)));
    }

    /**
     * Maps a boss level to its sprite number: 5 to 35, 15 to 1, 30 to 2, and multiples of 25 above
     * 25 to level/25 + 1, so 50 gives 3 and 75 gives 4. Other levels give 0; the nonzero cases are
     * exactly the levels isBossLevel accepts.
     */
    private int bossLevelIndex(int level) {
        if (level == 5) {
            return 35;
        }
        if (level == 15) {
            return 1;
        }
        if (level == 30) {
            return 2;
        }
        if (level % 25 == 0 && level > 25) {
            return (level / 25) + 1;
        }
        return 0;
    }

    /**
     * Starting at currentLevel, the loop tries each following level until bossLevelIndex is
     * nonzero, so a boss level finds itself at once and level 6 walks to 15 and loads boss_1.
     * Every multiple of 25 from 50 on is a boss level, so for any non-negative level the loop ends
     * within 25 steps.
     */
    private void loadBossSprites() {
        int index = 0;
        int level = 0;
        int idCounter = 0;

        // search forward from the current level for the next boss level
        while (index == 0) {
            level = currentLevel + idCounter;
            index = bossLevelIndex(level);
            idCounter++;
        }
        Texture boss = new Texture("boss/boss_" + index + ".png");

        Gdx.app.log("sdhjkhsdfsdfsdf", " itrating level " + level + " bossLevel " + index);

        // The loop further down only fills levels 50 to 250, so the branches for 5 and 15 also
        // store boss_1 and boss_2 for the later early boss levels 15 and 30.
        if (level > 0) {
            if (level == 5) {
                bossSprites.put(level, boss);
                Texture second = new Texture("boss/boss_1.png");
                bossSprites.put(level + 10, second);

                Texture third = new Texture("boss/boss_2.png");
                bossSprites.put(level + 25, third);
            } else if (level == 15) {
                bossSprites.put(level, boss);
                Texture third = new Texture("boss/boss_2.png");
                bossSprites.put(level + 15, third);
            } else {
                bossSprites.put(level, boss);
            }

            // Adds up to nine more sprites, boss_3 to boss_11, at their boss levels 50 to 250,
            // unless the found level is 870 or more.
            for (int i = 1; i < 10; i++) {
                if (level < 870) {
                    Texture bossSprite = new Texture("boss/boss_" + (i + 2) + ".png");
                    level = (i + 1) * 25;
                    bossSprites.put(level, bossSprite);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Level 5 returns 99999999. Other levels multiply a tier value, fact, by shotCount *
     * round(gunPower) * 3 / 4 in integer math, with multi-shot adding two shots: one shot and gun
     * power 10 below level 20 gives 200 * (30 / 4) = 200 * 7 = 1400. The level tests read
     * currentLevel, not the parameter.
     */
    private long computeLevelScore(int level) {
        if (currentLevel == 5) {
            return 99999999;
        } else {
            long factor = bossEventCount() + (currentLevel / 15);

            long newFactor = computeBallLife(randomLimit() + (currentLevel / 200));

            long addedFactor = (30 * newFactor) + ((currentLevel * newFactor) / 15);

            Gdx.app.log("sdkhjfjsdff", "this is fact value " + addedFactor + " gun strength " + Math.round(this.player.getGunPower()) + " new factor " + newFactor);

            // fact is 200 below level 20, then 360 + level/5 below 100 (level 50 gives 370), and
            // from 100 on a base per hundred levels, 500, 800, 1500 and 3000, plus a fifth of the
            // levels into that band: level 150 gives 500 + 10 = 510.
            final long fact = ((currentLevel < 20) ? 200 : ((currentLevel < 100) ? 360 + (currentLevel / 5) : (currentLevel < 200) ? 500 + ((currentLevel - 100) / 5) : (currentLevel < 300) ? 800 + ((currentLevel - 200) / 5) : (currentLevel < 400) ? 1500 + ((currentLevel - 300) / 5) : 3000 + ((currentLevel - 400) / 5)));

            final long shotCount = player.multiShot ? player.shotCount + 2 : player.shotCount;
            return fact * (shotCount * (Math.round(this.player.getGunPower()) * 3) / 4);
        }
    }

    /**
     * Moves the boss one frame. At level 5, after at least one completed charge, it heads for a
     * point just above the floor under the player's left edge at 25 units per second. Otherwise it
     * bounces sideways at a random 10 to 19 units per second and, while bossCharging is set, dives
     * to the floor and climbs back.
     */
    private void updateBoss(float delta) {
        bossTimer += delta;

        Random random = new Random();
        float moveX = random.nextInt(10) + 10;

        float charge_speed = random.nextInt(10) + 30;

        if (bossPhaseCount >= 1 && currentLevel == 5) {
            Rectangle boundingBox = bigBoss.boundingBox;

            float leftLimit = (-boundingBox.x);
            float downLimit = (-boundingBox.y);
            float rightLimit = worldWidth - boundingBox.x - boundingBox.width;
            float upLimit = worldHeight - boundingBox.y - boundingBox.height;

            // chase the player's position
            Vector2 targetPoint = new Vector2(player.boundingBox.x, floorHeight + 4);
            Vector2 bigBossCenter = new Vector2(bigBoss.boundingBox.x, bigBoss.boundingBox.y);
            float distance = targetPoint.dst(bigBossCenter);
            float xTouchDifference = targetPoint.x - bigBossCenter.x;
            float yTouchDifference = targetPoint.y - bigBossCenter.y;


            // Dividing by the distance makes a unit vector: a target 30 units left and 40 below
            // moves the boss 15 left and 20 down per unit of delta, 25 in all.
            float xMove = (xTouchDifference / distance) * (25) * delta;
            float yMove = (yTouchDifference / distance) * (25) * delta;

            Gdx.app.log("kjdhsfsfsfd", " targetPoint.y =" + targetPoint.y + " bigBossCenter.y " + bigBossCenter.y + " yMove " + yMove);
            // The limits are the distances from the box to each world edge, so one step never
            // carries it past an edge.
            xMove = (xMove > 0) ? Math.min(xMove, rightLimit) : Math.max(xMove, leftLimit);
            yMove = (yMove > 0) ? Math.min(yMove, upLimit) : Math.max(yMove, downLimit);
            Gdx.app.log("kjdhsfsfsfd", " xmove =" + xMove + " ymove " + yMove + " xTouchDifference " + xTouchDifference + " yTouchDifference " + yTouchDifference + " downLimit " + downLimit);
            bigBoss.move(xMove, yMove);
        } else {


            // Horizontal movement bouncing
            if (bigBoss.movingRight) {
                final Rectangle boundingBox = bigBoss.boundingBox;
                // The right wall is moved in by edgeOffsetB, the same random margin the balls use;
                // these steps use Gdx.graphics.getDeltaTime() rather than the delta argument.
                if (boundingBox.x < worldWidth - boundingBox.width - edgeOffsetB) {
                    boundingBox.x += moveX * Gdx.graphics.getDeltaTime();
                } else {
                    bigBoss.movingRight = false;
                    boundingBox.x -= moveX * Gdx.graphics.getDeltaTime();
                }
            } else {
                final Rectangle boundingBox = bigBoss.boundingBox;
                if (boundingBox.x > 0) {
                    boundingBox.x -= moveX * Gdx.graphics.getDeltaTime();
                } else {
                    bigBoss.movingRight = true;
                    boundingBox.x += moveX * Gdx.graphics.getDeltaTime();
                }
            }

            // Handle charging (vertical) movement
            if (bossCharging) {

                // Diving: chargeSpeed grows by 10 a frame while under 50, so it ends at most 59;
                // at the floor the boss turns up with chargeSpeed 80 and a new yJitter of 10 to
                // 24.
                if (bigBoss.chargingDown) {
                    final Rectangle boundingBox = bigBoss.boundingBox;
                    if (boundingBox.y > floorHeight) {
                        if (bigBoss.chargeSpeed < 50) {
                            bigBoss.chargeSpeed += 10;
                        }
                        bounceOffset = 0;
                        boundingBox.y -= ((charge_speed + bigBoss.chargeSpeed + bigBoss.yJitter) * Gdx.graphics.getDeltaTime());
                    } else {
                        bigBoss.chargingDown = false;
                        bigBoss.yJitter = (new Random()).nextInt(15) + 10;
                        bigBoss.chargeSpeed = 80;
                        bounceOffset = random.nextInt(30);
                        boundingBox.y += ((charge_speed + bigBoss.chargeSpeed + bigBoss.yJitter) * Gdx.graphics.getDeltaTime());
                    }
                } else {
                    // Climbing: chargeSpeed drops 15 a frame and a negative value is zeroed on the
                    // next frame, so 80 goes 65, 50, 35, 20, 5, -10 and then 0, slowing the climb
                    // toward charge_speed plus yJitter.
                    if (bigBoss.chargeSpeed != 0) {
                        if (bigBoss.chargeSpeed > 0) {
                            bigBoss.chargeSpeed -= 15;
                        } else if (bigBoss.chargeSpeed < 0) {
                            bigBoss.chargeSpeed = 0;
                        }
                    }
                    bigBoss.chargingDown = false;

                    final Rectangle boundingBox = bigBoss.boundingBox;

                    // When y reaches worldHeight - 30 - bounceOffset, 98 minus 0 to 29, the charge
                    // ends: bossCharging clears, bossPhaseCount grows and chargingDown is set
                    // ready for the next charge.
                    if (!(boundingBox.y < worldHeight - 30 - bounceOffset) || bigBoss.chargingDown) {
                        bossCharging = false;

                        bossPhaseCount++;
                        bigBoss.yJitter = (new Random()).nextInt(15) + 20;
                        bigBoss.chargingDown = true;
                        boundingBox.y -= ((charge_speed + bigBoss.chargeSpeed + bigBoss.yJitter) * Gdx.graphics.getDeltaTime());
                    } else {
                        boundingBox.y += ((charge_speed + bigBoss.chargeSpeed + bigBoss.yJitter) * Gdx.graphics.getDeltaTime());
                    }

                }
            }
            this.bigBoss.move(0, 0);
        }
    }

    /**
     * Every level gets 1200, which the boss code divides by 1000 into a 1.2-second attack period.
     */
    private float bossPeriod(int level) {
        return 1200f;
    }

    /**
     * Must run between spriteBatch.begin and end, as render calls it, because each bullet is drawn
     * before it moves down; a bullet is dropped once its top edge is below y = 0.
     */
    private void updateBossBullets(float delta) {
        if (bigBoss != null && bigBoss.canFire()) {
            final Projectile[] newBullets = bigBoss.fireBullets();
            bossBullets.addAll(Arrays.asList(newBullets));
        }
        ListIterator<Projectile> bulletIterator = this.bossBullets.listIterator();
        while (bulletIterator.hasNext()) {
            Projectile bullet = bulletIterator.next();
            bullet.draw(spriteBatch);
            Rectangle boundingBox = bullet.boundingBox;
            boundingBox.y -= bullet.speed * delta;
            if (boundingBox.y + boundingBox.height < 0) {
                bulletIterator.remove();
            }
        }
    }

    /**
     * Fires only while the screen is touched and the player reports it can fire, playing the shot
     * sound once per volley; bullets move up by speed x delta and are removed once their bottom
     * edge passes the world top.
     */
    private void updateBullets(float delta) {
        if (player.canFire() && Gdx.input.isTouched()) {
            final Projectile[] newBullets = player.fireBullets(delta);
            bullets.addAll(Arrays.asList(newBullets));
            bulletSound.play();
        }
        ListIterator<Projectile> bulletIterator = this.bullets.listIterator();
        while (bulletIterator.hasNext()) {
            Projectile bullet = bulletIterator.next();
            bullet.draw(spriteBatch);
            Rectangle boundingBox = bullet.boundingBox;
            boundingBox.y += bullet.speed * delta;
            if (boundingBox.y > worldHeight) {
                bulletIterator.remove();
            }
        }
    }

    /**
     * Builds a ball's hit points from the level and gun power: a level factor (level squared over
     * 20, 50, 40 or 30 by band, or 1 when that is at most 1) times ballLife * (1 + ballLife/20),
     * plus a random 0 to level - 1, plus a bound * round(gunPower) * 3 / 4. Level 10, ballLife 4,
     * gun power 10: 5 * 4 + 0..9 + 7 = 27 to 36, then divided by 3, giving 9 to 12.
     */
    private long computeBallLife(long ballLife) {

        final float gunFactor = Math.round(player.getGunPower()) / 10;
        final int multipleValue = (gunFactor < 1) ? -1 : (gunFactor == 1) ? 0 : 1;

        // Level 10 gives 100/20 = 5, level 20 gives 400/50 = 8, level 40 gives 1600/40 = 40 and
        // level 200 gives 40000/30 = 1333.
        final long divisibleFactor = (currentLevel <= 15) ? ((currentLevel) * (currentLevel) / 20) : (currentLevel <= 30) ? ((currentLevel) * (currentLevel) / 50) : (currentLevel <= 150) ? ((currentLevel) * (currentLevel) / 40) : ((currentLevel) * (currentLevel) / 30);

        int randomLimit = 1;

        // At level 50 and under this local bound stays 1; above it is 6 below 100, 10 + (level -
        // 100)/20 below 200, then bases 20, 25 and 25 with divisors 16, 14 and 12 for the later
        // bands.
        if (currentLevel > 50) {
            randomLimit = (currentLevel < 100) ? (5 + 1) : (currentLevel < 200) ? (10 + ((currentLevel - 100) / 20)) : (currentLevel < 300) ? (20 + ((currentLevel - 200) / (20 - 4))) : (currentLevel < 400) ? (20 + (5 + ((currentLevel - 300) / (20 - 6)))) : 25 + ((currentLevel - 400) / (20 - 8));
        }

        final boolean doubled = currentLevel < 6 && currentLevel > 7;
        final long des = doubled ? (ballLife * 2) : (ballLife * 1);
        final long multiplier = (divisibleFactor <= 1) ? (doubled ? 2 : 1) : divisibleFactor;

        // nextInt(currentLevel) needs currentLevel of at least 1; a zero or negative level makes
        // Random throw.
        long newFactor = multiplier * des
                * (1 + (des / 20)) + new Random().nextInt(currentLevel) + ((randomLimit * Math.round(player.getGunPower()) * 3) / 4);

        Gdx.app.log("kjdfhdsffsd", " random limit " + des + " gun power " + player.getGunPower() + " ball life " + newFactor + " divisibleFactor  multiple value " + multiplier + " Level dificulty " + levelGoal);

        // Final scaling by level: doubled up to level 5, divided by 3 from 6 to 15, unchanged
        // above.
        return (currentLevel <= 5 ? (newFactor * 2) : ((currentLevel <= 15) ? (newFactor / 3) : newFactor));
    }

    /**
     * True for 5, 15 and 30 and for multiples of 25 above 25, the same set for which
     * bossLevelIndex is nonzero; level 25 itself is not a boss level.
     */
    private boolean isBossLevel(int level) {
        if (level == 5) {
            return true;
        }
        if (level == 15) {
            return true;
        }
        if (level == 30) {
            return true;
        }

        if (level % 25 == 0 && level > 25) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 1 below level 200, 2 below 500, 3 from 500 on.
     */
    private int bossTier(int level) {
        int boss = 1;
        if (level < 200) {
            boss = 1;
        } else {
            if (level < 500) {
                boss = 2;
            } else {
                boss = 3;
            }
        }
        return boss;
    }

    /**
     * Every level gets 50, which becomes the boss's maxHealth argument.
     */
    private int bossHitPoints(int level) {
        return 50;
    }

    /**
     * Called every frame in normal play. Up to limit balls (2 below level 16, 3 below 50, 4 after,
     * one fewer on boss levels) spawn with twice the computed life; past that, non-boss levels
     * allow two more at normal life. When the count is full the method returns before subtracting
     * the interval, so spawnTimer keeps growing and the first frame with a free slot fills it.
     */
    private void spawnBalls(float deltaTime) {
        Gdx.app.log("ajskfjslkfdf", "calling spawn current level " + currentLevel);
        spawnTimer += deltaTime;

        int randLimit = randomLimit();
        int limit = ((currentLevel < 16) ? 2 : ((currentLevel < 50) ? 3 : 4));
        if (bossLevelActive) {
            limit--;
        }
        Random random = new Random();
        // computeBallLife runs every frame here, even when nothing spawns, and draws a fresh
        // random term each time.
        long ballLife = computeBallLife(randLimit);

        Gdx.app.log("jdhjkfsdwdsf", " this is ball life " + ballLife);
        int monsterKind = random.nextInt(150);
        // frameCount above 1100 together with the modulus gives frames 1200, 2400 and so on; a
        // bonus ball appears then only if the previous one is gone. monsterKind, a roll from 0 to
        // 149, is passed into that Ball.
        if ((frameCount > bossInterval - 100) && frameCount % bossInterval == 0) {
            if (bonusBalls.size() == 0) {
                bonusBalls.add(new Ball(5 + (GameListener.random.nextFloat() * (worldWidth - 10)), worldHeight + 5, 10, 10,
                        currentLevel * 2, 70, 1, 0.3f, 5, 50, 0.8f, bonusItemSprite, true, monsterKind, 10, healthRedSprite, shieldBackSprite, collideFrames, 0));
            }
        }

        // Chooses both the ball type and its sprite, so randLimit must stay at 20 or less to index
        // ballSprites. From level 150 on randomLimit() returns 20.
        final int currentRandomLimit = random.nextInt(randLimit);

        // newRandomLimit runs from randLimit down to 1 as the type rises, and life is divided by
        // it only when it is 3 or more: with randLimit 4 and ballLife 12, types 0 and 1 get 3 and
        // 4, types 2 and 3 keep 12. Higher types are tougher and add more to levelProgress.
        final int newRandomLimit = (randLimit - currentRandomLimit);

        final long updatedBallLife = newRandomLimit >= 3 ? ballLife / newRandomLimit : ballLife;

        if (spawnTimer > spawnInterval) {
            if (balls.size() < limit) {
                // Spawned 0 to 7 units below the top, at an x from 5 to 67.
                balls.add(new Ball((5 + (GameListener.random.nextFloat() * (worldWidth - 10))),
                        worldHeight - (new Random()).nextInt(8), 10, 10,
                        updatedBallLife * 2, 70, 1, 0.3f, 5, 50, 0.8f, ballSprites[currentRandomLimit], false,
                        0, 10, healthRedSprite, shieldBackSprite, collideFrames, currentRandomLimit));

            } else {
                if (balls.size() < (limit + 2)) {
                    if (!bossLevelActive) {
                        balls.add(new Ball((5 + (GameListener.random.nextFloat() * (worldWidth - 10))),
                                worldHeight - (new Random()).nextInt(8), 10, 10,
                                updatedBallLife, 70, 1, 0.3f, 5, 50, 0.8f, ballSprites[currentRandomLimit], false,
                                0, 10, healthRedSprite, shieldBackSprite, collideFrames, currentRandomLimit));
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            spawnTimer -= spawnInterval;
            ballSpawned = true;
        }
    }

    private boolean ballSpawned = false;

    /**
     * Moves one ball a frame. Horizontally it runs at a random 10 to 19 units per second plus
     * xBoost, which is set to 30 at a wall and 20 at a turn in height, then drops by 2 a frame.
     * Vertically it falls with growing ySpeed, leaves the floor with a fresh random speed, slows
     * as it rises, and turns down at a ceiling set by its remaining life.
     */
    private void moveBall(Ball ball, float delta) {
        Random random = new Random();
        float moveX = random.nextInt(10) + 10;
        float moveY = random.nextInt(10) + 5;

        // Horizontal movement bouncing between the side edges
        if (ball.movingRight) {
            if (ball.xBoost > 0) {
                ball.xBoost -= 2;
            }
            final Rectangle boundingBox = ball.boundingBox;
            if (boundingBox.x < worldWidth - boundingBox.width - edgeOffsetB) {
                moveX += ball.xBoost;
                boundingBox.x += moveX * Gdx.graphics.getDeltaTime();
            } else {
                ball.movingRight = false;
                edgeOffsetA = random.nextInt(15);
                ball.xBoost = 30;
                ball.yJitter = new Random().nextInt(15) + 15;
                boundingBox.x -= moveX * Gdx.graphics.getDeltaTime();
            }
        } else {
            if (ball.xBoost > 0) {
                ball.xBoost -= 2;
            }
            final Rectangle boundingBox = ball.boundingBox;
            // The left wall sits edgeOffsetA units in from x = 0; turning here picks a new
            // edgeOffsetB for whichever ball, or the boss, next tests the right wall.
            if (!(boundingBox.x > edgeOffsetA)) {
                ball.movingRight = true;
                edgeOffsetB = random.nextInt(15);
                ball.yJitter = new Random().nextInt(15) + 15;
                ball.xBoost = 30;
                boundingBox.x += moveX * Gdx.graphics.getDeltaTime();
            } else {
                moveX += ball.xBoost;
                boundingBox.x -= moveX * Gdx.graphics.getDeltaTime();
            }
        }

        // the weaker the ball, the lower it may bounce
        final double maxLife = ball.maxLife;
        final double life = ball.life;
        // lifePercent is 100 when life is at or above maxLife. upMaxHeight is 98 times that
        // percent: a full ball turns down at 98, while any ball at or below about 71 percent is
        // raised to the floor of 70, so damage lowers the bounce only in that top band.
        final double lifePercent = (maxLife - life <= 0) ? 100 : (life * 100 / maxLife);
        double upMaxHeight = (worldHeight - 30) * lifePercent / 100;
        if (upMaxHeight < 70) {
            upMaxHeight = 70;
        }
        Gdx.app.log("kjdhfsfsf", " upMaxHeight " + upMaxHeight + " enemyShip.boundingBox.y " + ball.boundingBox.y);

        final Rectangle boundingBox = ball.boundingBox;
        float nextSpeed;
        Random speedRandom;
        // Falling: ySpeed grows by 10 a frame while under 50, and the drop rate adds a third of
        // lifePercent, about 33 units per second more for a full-life ball.
        if (ball.movingDown) {
            if (boundingBox.y > floorHeight) {
                if (ball.ySpeed < 50) {
                    ball.ySpeed += 10;
                }
                bounceOffset = 0;
                boundingBox.y = (float) (boundingBox.y - ((moveY + ball.ySpeed) + lifePercent / 3.0) * Gdx.graphics.getDeltaTime());
                ball.move(0, 0);
                return;
            }
            // At the floor the ball turns up; after the branch ySpeed becomes lifePercent + 50
            // plus a random 0 to 79, so a full ball leaves at 150 to 229 before moveY and yJitter
            // are added.
            ball.xBoost = 20;
            ball.movingDown = false;
            ball.yJitter = new Random().nextInt(15) + 10;
            nextSpeed = (float) lifePercent + 50;
            speedRandom = new Random();
        } else {
            // Rising: ySpeed drops 15 a frame and a negative value becomes 0 on the next frame, so
            // the ball slows as it climbs toward upMaxHeight.
            if (ball.ySpeed != 0) {
                if (ball.ySpeed > 0) {
                    ball.ySpeed -= 15;
                } else if (ball.ySpeed < 0) {
                    ball.ySpeed = 0;
                }
            }
            ball.movingDown = false;
            if (!(boundingBox.y < floorHeight)) {
                if (boundingBox.y < upMaxHeight) {
                    boundingBox.y = (float) (boundingBox.y + ((moveY + ball.ySpeed + ball.yJitter) + lifePercent / 18.0) * Gdx.graphics.getDeltaTime());
                    ball.move(0, 0);
                    return;
                }
                // At the ceiling the ball turns down with a new yJitter of 20 to 34.
                ball.xBoost = 20;
                ball.yJitter = new Random().nextInt(15) + 20;
                ball.movingDown = true;
                boundingBox.y -= (moveY + ball.ySpeed + ball.yJitter) * Gdx.graphics.getDeltaTime();
                ball.move(0, 0);
                return;
            }
            // A rising ball found below the floor bounces again, starting from half of lifePercent
            // plus 50.
            ball.movingDown = false;
            ball.yJitter = new Random().nextInt(15) + 10;
            nextSpeed = (float) lifePercent / 2 + 50;
            speedRandom = new Random();
        }
        // bounce back up from the floor
        ball.ySpeed = nextSpeed + speedRandom.nextInt(80);
        bounceOffset = random.nextInt(30);
        boundingBox.y += (moveY + ball.ySpeed + ball.yJitter) * Gdx.graphics.getDeltaTime();
        ball.move(0, 0);
    }

    /**
     * Runs after bullets have moved. Each player bullet is tested against balls, then bonus balls,
     * then the boss; the labelled continue makes a bullet that touches a ball or bonus ball vanish
     * after that one target, whether or not the hit kills. Boss bullets touching the player are
     * handled last. An exception ends the pass for this frame and is only logged.
     */
    private void handleCollisions() {
        try {
            Gdx.app.log("dfsfewdfgd", " OUTSIDE score is " + score + " level milestone " + levelGoal);
            checkPlayerHit();
            Gdx.app.log("dfsfewdfgd", " line 1582 ");
            final ListIterator<Projectile> bIterator = this.bullets.listIterator();
            nextBullet:
            while (bIterator.hasNext()) {
                Gdx.app.log("dfsfewdfgd", " line 1586 ");
                final Projectile bullet = bIterator.next();

                final ListIterator<Ball> tIterator = this.balls.listIterator();
                while (tIterator.hasNext()) {
                    final Ball enemyShip = tIterator.next();
                    Gdx.app.log("dfsfewdfgd", " line 1599 ");
                    if (enemyShip.intersects(bullet.boundingBox)) {
                        if (enemyShip.hit(bullet, player.getGunPower())) {
                            tIterator.remove();
                            // The blast is a square four times the ball's larger side, centered on
                            // the ball: a 10-unit ball gets a 40-unit square starting 20 units
                            // left of and below its center.
                            float blastSize = (enemyShip.boundingBox.width > enemyShip.boundingBox.height) ? enemyShip.boundingBox.width : enemyShip.boundingBox.height;
                            float centerX = enemyShip.boundingBox.x + enemyShip.boundingBox.width / 2;
                            float centerY = enemyShip.boundingBox.y + enemyShip.boundingBox.height / 2;
                            float originX = centerX - blastSize * 2;
                            float originY = centerY - blastSize * 2;
                            Rectangle boundingBox = new Rectangle(originX, originY, blastSize * 4, blastSize * 4);
                            blastEffects.add(new BlastEffect(blastFrames, newBlastFrames, boundingBox, 0.7f));

                            // While the coin boost is on every kill drops coins; otherwise 7 rolls
                            // in 10 pass, and then only a ball of the top type, typeIndex =
                            // randomLimit() - 1, drops them, since spawned types stay below
                            // randomLimit().
                            if (coinBlastLimited) {
                                Gdx.app.log("skdfjsfksdfsd", "if part this is the limit  MAX_BLAST_COIN_OCCUR_LIMIT " + MAX_BLAST_COIN_OCCUR_LIMIT);
                                spawnCoinBurst(centerX, centerY);
                            } else {
                                int coinRoll = new Random().nextInt(MAX_BLAST_COIN_OCCUR_LIMIT);
                                Gdx.app.log("skdfjsfksdfsd", "else part this is the limit " + coinRoll + " MAX_BLAST_COIN_OCCUR_LIMIT " + MAX_BLAST_COIN_OCCUR_LIMIT);
                                if (coinRoll <= 6) {
                                    if ((randomLimit() - enemyShip.typeIndex) < 2) {
                                        spawnCoinBurst(centerX, centerY);
                                    }
                                }
                            }

                            // The size test runs before five entries are added, so the list can
                            // reach 24. When this branch runs, boundingBox ends as the last small
                            // smoke square, which the first end blast below then uses.
                            if (smokeEffects.size() < 20) {
                                smokeEffects.add(new SmokeEffect(smokeBlastSprite, boundingBox, 0.7f));

                                Rectangle firstPosition = new Rectangle(centerX + blastSize * 2, centerY + blastSize, blastSize, blastSize);
                                smokeEffects.add(new SmokeEffect(smokeBlastSprite, firstPosition, 0.7f));

                                Rectangle firstBottomPos = new Rectangle(centerX - blastSize * 2, centerY - blastSize * 2, blastSize, blastSize);
                                smokeEffects.add(new SmokeEffect(smokeBlastSprite, firstBottomPos, 0.7f));

                                Rectangle firstUpperPos = new Rectangle(centerX - blastSize, centerY + blastSize, blastSize, blastSize);
                                smokeEffects.add(new SmokeEffect(smokeBlastSprite, firstUpperPos, 0.7f));

                                boundingBox = new Rectangle(centerX + blastSize, centerY - blastSize, blastSize, blastSize);
                                smokeEffects.add(new SmokeEffect(smokeBlastSprite, boundingBox, 0.7f));
                            }

                            if (endBlasts.size() < 15) {
                                endBlasts.add(new BlastEffect(blastFrames, newBlastFrames, boundingBox, 0.7f));
                                // The second end blast is placed at the ball's x and y each
                                // multiplied by 0, 1 or 2, so it can land at the world origin or
                                // further from the ball.
                                float newCenterX = (enemyShip.boundingBox.x) * (new Random().nextInt(3));
                                float newCenterY = (enemyShip.boundingBox.y) * (new Random().nextInt(3));

                                final Rectangle repeatedBlasts = new Rectangle(newCenterX - blastSize * 2, newCenterY + blastSize, blastSize * 4, blastSize * 4);
                                endBlasts.add(new BlastEffect(blastFrames, newBlastFrames, repeatedBlasts, 0.7f));
                            }

                            bubbleSound.play();
                            // The sum is a double and += casts it back to long, so the fraction is
                            // dropped unless maxLife reaches 100000: level 10 with maxLife 24 adds
                            // exactly 20.
                            score += (currentLevel * 2) + (enemyShip.maxLife / 100000.0);
                            // Progress grows by the ball's type, so a type 0 kill adds nothing
                            // toward levelGoal.
                            levelProgress += enemyShip.typeIndex;

                            Gdx.app.log("dfsfewdfgd", "score is " + score + " level milestone " + levelGoal);
                            // Boss levels never complete here; they move on through the boss-kill
                            // branch. The sound plays only on the first crossing, since
                            // levelCompleted is true afterwards.
                            if (levelProgress >= levelGoal && !endlessMode) {
                                if (!bossLevelActive) {
                                    if (!levelCompleted) {
                                        levelCompleteSound.play();
                                    }
                                    levelCompleted = true;
                                }
                            }
                        }
                        bIterator.remove();
                        continue nextBullet;
                    }
                }

                final ListIterator<Ball> tIterator2 = this.bonusBalls.listIterator();
                while (tIterator2.hasNext()) {
                    final Ball bonusItemShip = tIterator2.next();
                    if (bonusItemShip.intersects(bullet.boundingBox)) {
                        if (bonusItemShip.hit(bullet, player.getGunPower())) {
                            tIterator2.remove();
                            // Bonus-ball blasts start one blast size left of and above the center,
                            // not centered like the ball blast.
                            float blastSize = (bonusItemShip.boundingBox.width > bonusItemShip.boundingBox.height) ? bonusItemShip.boundingBox.width : bonusItemShip.boundingBox.height;
                            float centerX = bonusItemShip.boundingBox.x + bonusItemShip.boundingBox.width / 2;
                            float centerY = bonusItemShip.boundingBox.y + bonusItemShip.boundingBox.height / 2;
                            float originX = centerX - blastSize;
                            float originY = centerY + blastSize;
                            final Rectangle boundingBox = new Rectangle(originX, originY, blastSize * 4, blastSize * 4);
                            blastEffects.add(new BlastEffect(blastFrames, newBlastFrames, boundingBox, 0.7f));
                            bubbleSound.play();
                            // The pickup is a 7-unit square near the ball's top-right corner; its
                            // sprite and its effect both come from the itemId band.
                            final Texture itemSprite = pickupSprite(bonusItemShip.itemId);
                            float itemX = bonusItemShip.boundingBox.x + (bonusItemShip.boundingBox.width - 7);
                            float itemY = bonusItemShip.boundingBox.y + (bonusItemShip.boundingBox.height - 7);
                            final Rectangle bBox = new Rectangle(itemX, itemY, 7, 7);
                            pickups.add(new Pickup(bBox, itemSprite, bonusItemShip.itemId, bonusItemShip.itemValue));
                        }
                        bIterator.remove();
                        continue nextBullet;
                    }
                }

                Gdx.app.log("kdfjseddsf", "before checking boss enemy destoryed ");
                if (bossLevelActive && bigBoss != null) {
                    if (bigBoss.intersects(bullet.boundingBox)) {
                        Gdx.app.log("kdfjsedfsddsf", "player bullet intersect ");
                        // bossExploding, set inside spawnGemBurst, keeps later hits from repeating
                        // the gems, blast and next-level timer; the bullet is removed on any
                        // touch.
                        if (bigBoss.hit(bullet, player.getGunPower()) && !bossExploding) {
                            Gdx.app.log("kdfjsedfsddsf", "boss killed bullet intersect ");
                            float centerX = bigBoss.boundingBox.x + bigBoss.boundingBox.width / 2;
                            float centerY = bigBoss.boundingBox.y + bigBoss.boundingBox.height / 2;
                            spawnGemBurst(centerX, centerY);
                            float blastSize = (bigBoss.boundingBox.width > bigBoss.boundingBox.height) ? bigBoss.boundingBox.width : bigBoss.boundingBox.height;
                            float originX = centerX - blastSize;
                            float originY = centerY + blastSize;
                            final Rectangle boundingBox = new Rectangle(originX, originY, blastSize * 4, blastSize * 4);
                            blastEffects.add(new BlastEffect(blastFrames, newBlastFrames, boundingBox, 0.7f));
                            scheduleNextLevel();
                        }
                        bIterator.remove();
                    }
                }
            }

            ListIterator<Projectile> bIterator2 = bossBullets.listIterator();
            while (bIterator2.hasNext()) {
                Projectile bullet = bIterator2.next();
                if (player.intersects(bullet.boundingBox)) {

                    if (!shieldEnabled) {
                        playerHitSound.play();
                    }
                    Gdx.app.log("fksfsdfgd", "shiedl status  " + shieldEnabled);
                    // A death counts only while the shield is off, and only once until render
                    // clears playerDied on the next frame and turns the shield back on.
                    if (player.takeHit()) {
                        if (!playerDied) {
                            if (!shieldEnabled) {
                                playerDied = true;
                                gameListener.onPlayerDied(score, gemCount, coinCount);
                                livesLost++;
                            }
                        }
                    }
                    bIterator2.remove();
                }
            }
        } catch (Exception e) {
            Gdx.app.log("kdsfjhsdfsd", "this is error  " + e.getMessage());
        }
    }

    /**
     * At level 5, touching the boss sets bossExploding, which switches render to a branch that no
     * longer calls this method, so the game-over timer is scheduled once. Each ball or bonus ball
     * overlapping the player calls takeHit on every frame of the overlap.
     */
    private void checkPlayerHit() {
        if (bigBoss != null && bossLevelActive && currentLevel == 5) {
            if (player.intersects(bigBoss.boundingBox)) {
                if (!playerDied) {

                    bossExploding = true;

                    bigExplosionSound.play();
                    this.smokeEffects.add(new SmokeEffect(smokeBlastSprite, new Rectangle(player.boundingBox), 0.7f));

                    this.smokeEffects.add(new SmokeEffect(smokeBlastSprite, new Rectangle(bigBoss.boundingBox), 0.7f));
                    scheduleGameOver();
                }
            }
        }
        for (int i = 0; i < this.balls.size(); i++) {
            if (player.intersects(this.balls.get(i).boundingBox)) {
                if (!shieldEnabled) {
                    playerHitSound.play();
                }
                Gdx.app.log("fksfsdfgd", "shiedl status  " + shieldEnabled);
                if (player.takeHit()) {
                    if (!playerDied) {
                        if (!shieldEnabled) {
                            playerDied = true;
                            gameListener.onPlayerDied(score, gemCount, coinCount);
                            livesLost++;
                        }
                    }
                }
            }
        }
        for (int i = 0; i < this.bonusBalls.size(); i++) {
            if (player.intersects(this.bonusBalls.get(i).boundingBox)) {

                if (!shieldEnabled) {
                    playerHitSound.play();
                }
                Gdx.app.log("fksfsdfgd", "shiedl status  " + shieldEnabled);
                if (player.takeHit()) {
                    if (!playerDied) {
                        if (!shieldEnabled) {
                            playerDied = true;
                            gameListener.onPlayerDied(score, gemCount, coinCount);
                            livesLost++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the first call does anything, because it sets bossExploding. The count is 15 +
     * bossEventCount() + a random 0 to level/10: level 50 gives 15 + 2 + 0..5, 17 to 22 gems, all
     * starting 5 right of and 10 above the center with x velocity -30 to 30 and y velocity 0 to
     * 100.
     */
    private void spawnGemBurst(float centerX, float centerY) {
        if (!bossExploding) {
            bossExploding = true;
            Random r = new Random();
            int shift = 15 + bossEventCount() + r.nextInt((currentLevel / 10) + 1);

            float startY = centerY + 10;
            float startX = centerX + 5;
            for (int i = 0; i < shift; i++) {
                final Rectangle boundingBox = new Rectangle(startX, startY, 6, 6);
                gemParticles.add(new Particle(boundingBox, startX, startY, MathUtils.random(-30f, 30f), MathUtils.random(0f, 100f)));
            }
        }
    }

    /**
     * Drops 3 to 7 coins from the same offset start with the same velocity ranges.
     */
    private void spawnCoinBurst(float centerX, float centerY) {
        int shift = new Random().nextInt(5) + 3;
        float startY = centerY + 10;
        float startX = centerX + 5;
        for (int i = 0; i < shift; i++) {
            final Rectangle boundingBox = new Rectangle(startX, startY, 6, 6);
            coinParticles.add(new Particle(boundingBox, startX, startY, MathUtils.random(-30f, 30f), MathUtils.random(0f, 100f)));
        }
    }

    /**
     * 15 gives 1, 30 gives 2, multiples of 25 above 25 give level/25 (50 gives 2, 100 gives 4),
     * and every other level, level 5 included, gives 0.
     */
    private int bossEventCount() {
        int bossCount = 0;
        if (currentLevel == 15) {
            bossCount = 1;
        } else if (currentLevel == 30) {
            bossCount = 2;
        } else if (currentLevel % 25 == 0 && currentLevel > 25) {
            bossCount = 0 + (currentLevel / 25);
        }
        return bossCount;
    }

    /**
     * Levels 150 and above keep the default of 20.
     */
    private int randomLimit() {
        // Returns the number of ball types for the level: 3 below level 6, 4 below 12, rising one
        // per band to 19 below 150. setLevelDifficulty, spawnBalls, computeLevelScore and the coin
        // check all call it.
        Gdx.app.log("ajskfjslkfdf", "current level " + currentLevel);

        int newRand = 20;
        if (currentLevel < 6) {
            newRand = 3;
        } else if (currentLevel < 12) {
            newRand = 4;
        } else if (currentLevel < 15) {
            newRand = 5;
        } else if (currentLevel < 20) {
            newRand = 6;
        } else if (currentLevel < 30) {
            newRand = 7;
        } else if (currentLevel < 38) {
            newRand = 8;
        } else if (currentLevel < 44) {
            newRand = 9;
        } else if (currentLevel < 56) {
            newRand = 10;
        } else if (currentLevel < 65) {
            newRand = 11;
        } else if (currentLevel < 75) {
            newRand = 12;
        } else if (currentLevel < 82) {
            newRand = 13;
        } else if (currentLevel < 92) {
            newRand = 14;
        } else if (currentLevel < 102) {
            newRand = 15;
        } else if (currentLevel < 112) {
            newRand = 16;
        } else if (currentLevel < 125) {
            newRand = 17;
        } else if (currentLevel < 135) {
            newRand = 18;
        } else if (currentLevel < 150) {
            newRand = 19;
        } else if (currentLevel >= 165) {
            newRand = 20;
        }

        Gdx.app.log("ajskfjslkfdf", "current level " + currentLevel + " random limit " + newRand);
        return newRand;
    }

    /**
     * Drawn first so everything later covers it; bottomBounds is rebuilt each frame as a 2-unit
     * strip at y = 50.
     */
    private void drawBackground(float delta) {
        spriteBatch.draw(backgroundSprite, 0, 0, worldWidth, worldHeight);
        bottomBounds = new Rectangle(worldWidth - 10, 50, worldWidth, 2);
        Gdx.app.log("fsfdsadadasdfewrsf", " bottomBoundingBox = " + bottomBounds);
    }

    private void stubUpdate() {
    }

    /**
     * Every ordinary blast is advanced and drawn each frame, and a finished one is removed before
     * drawing. End blasts move only while levelCompleted is set.
     */
    private void updateEndBlasts(float delta) {
        ListIterator<BlastEffect> blastIterator = this.blastEffects.listIterator();
        while (blastIterator.hasNext()) {
            final BlastEffect blastEffect = blastIterator.next();
            blastEffect.update(delta);
            if (blastEffect.isFinished()) {
                blastIterator.remove();
                continue;
            }
            blastEffect.draw(spriteBatch);
        }

        if (levelCompleted) {
            // at most ten end-screen blasts are advanced per frame
            ListIterator<BlastEffect> bIterator = this.endBlasts.listIterator();
            while (bIterator.hasNext() && blastCount < 10) {
                Gdx.app.log("kjdfhfesdfd", "this is count value " + blastCount + " isgame completed " + levelCompleted + " endScreenBlast size " + this.endBlasts.size());
                final BlastEffect blastEffect = bIterator.next();
                blastEffect.update(delta);
                // Finished entries count too; render zeroes blastCount after the frame.
                blastCount += 1;

                if (blastEffect.isFinished()) {
                    bIterator.remove();
                    continue;
                }
                blastEffect.draw(spriteBatch);
            }
        }
    }

    /**
     * Smoke is advanced and drawn only on boss levels; on other levels entries stay in the list
     * untouched, and once it holds 20 the size test in handleCollisions adds no more.
     */
    private void updateSmoke(float delta) {
        if (bossLevelActive) {
            ListIterator<SmokeEffect> bIterator = this.smokeEffects.listIterator();
            while (bIterator.hasNext()) {
                final SmokeEffect smokeEffect = bIterator.next();
                smokeEffect.update(delta);
                if (smokeEffect.isFinished()) {
                    bIterator.remove();
                } else {
                    smokeEffect.draw(spriteBatch);
                }
            }
        }
    }

    private Texture pickupSprite(int id) {
        // These thresholds are the range constants that applyPickups uses, so the two change
        // together. Ids above 150 fall back to the life sprite.
        if (id <= lifeRange) {
            return lifeHealthSprite;
        } else if (id <= coinRange) {
            return hiddenCoinSprite;
        } else if (id <= bulletRange) {
            return powerBulletSprite;
        } else if (id <= shieldRange) {
            return shieldPowerSprite;
        } else if (id <= diamondRange) {
            return hiddenDiamondSprite;
        } else if (id <= freezeRange) {
            return freezePowerSprite;
        } else if (id <= speedRange) {
            return bulletSpeedSprite;
        } else if (id <= frequencyRange) {
            return bulletFrequencySprite;
        } else if (id <= fireRange) {
            return firePowerSprite;
        }
        return lifeHealthSprite;
    }

    /**
     * Falls 25 units per second until its y is no longer above the floor, then rests there.
     */
    private void dropPickup(Pickup pickup, float delta) {
        Rectangle boundingBox = pickup.boundingBox;
        if (boundingBox.y > floorHeight) {
            boundingBox.y -= Gdx.graphics.getDeltaTime() * 25;
        }
        pickup.move(0, 0);
    }

    /**
     * Consumes each pickup the player touches by its id band. A shield pickup is left in place
     * while the shield is already on, and ids above fireRange match no band, so those stay as
     * well; only consumed pickups play the item sound.
     */
    private void applyPickups() {
        ListIterator<Pickup> pickupIterator = this.pickups.listIterator();
        while (pickupIterator.hasNext()) {
            final Pickup pickup = pickupIterator.next();
            if (player.intersects(pickup.boundingBox)) {
                boolean potion = false;
                final int id = pickup.itemId;
                if (id <= lifeRange) {
                    potion = true;
                    // Each life pickup adds one life with no upper bound.
                    player.lives++;
                } else if (id <= coinRange) {
                    potion = true;
                    startBlastCoinLimit();
                } else if (id <= bulletRange) {
                    potion = true;
                    startBulletPowerBoost();
                } else if (id <= shieldRange) {
                    if (!shieldEnabled) {
                        potion = true;
                        startShieldTimer();
                    }
                } else if (id <= diamondRange) {
                    potion = true;
                    gemCount++;
                } else if (id <= freezeRange) {
                    potion = true;
                    startFreezeTimer();
                } else if (id <= speedRange) {
                    potion = true;
                    startBulletSpeedBoost();
                } else if (id <= frequencyRange) {
                    potion = true;
                    startFireFrequencyBoost();
                } else if (id <= fireRange) {
                    potion = true;
                    startPowerTimer();
                }
                if (potion) {
                    itemSound.play();
                    pickupIterator.remove();
                }
            }
        }
    }

    private void drawGround() {
        spriteBatch.draw(bottomSprite, 0, 0, worldWidth, floorHeight);
    }

    /**
     * The bar's width is 20 minus 0.2 per percent still missing, which is 20 times
     * levelProgress/levelGoal: goal 140 and progress 70 give 20 - 0.2 x 50 = 10. It is clamped to
     * at least 1 and drawn over a 20-unit back bar starting 8 left of center.
     */
    private void drawHud() {
        double diff = levelGoal - levelProgress;
        Gdx.app.log("dkjfhskfsdf", "this is diff " + diff + " level milestone " + levelGoal);
        double newLeng = 20;
        double maxWidth = ((diff <= 0) ? 20 : (20f - (0.2 * ((diff * 100) / levelGoal))));
        if (maxWidth <= 1) {
            maxWidth = 1;
        }
        if (!endlessMode) {
            spriteBatch.draw(shieldBackSprite, (worldWidth / 2) - 8, worldHeight - 11, (float) newLeng, 2);
            spriteBatch.draw(progressBarSprite, (worldWidth / 2) - 8, worldHeight - 11, (float) maxWidth, 2);
        }

        // Drawn at the corner where pauseArea starts.
        spriteBatch.draw(pauseButtonSprite, worldWidth - 12, worldHeight - 12, 10, 10);

        spriteBatch.draw(lifeHeartSprite, 2, worldHeight - 24, 6, 6);

        spriteBatch.draw(coinSprite, 2, worldHeight - 8, 6, 6);

        spriteBatch.draw(diamondSprite, 2, worldHeight - 16, 6, 6);
    }

    /**
     * Level number (hidden in endless mode) and score at the top, then coins, gems and lives in a
     * column at x = 9 beside the icons that drawHud draws at x = 2.
     */
    private void drawText() {
        if (!endlessMode) {
            largeFont.draw(spriteBatch, String.format(Locale.getDefault(), "%02d", currentLevel), (worldWidth / 2) - 10, worldHeight - 3, textWrapWidth, Align.center, false);
        }
        largeFont.draw(spriteBatch, String.format(Locale.getDefault(), "" + formatScore(score)), this.scoreX, this.scoreY, textWrapWidth, Align.right, false);

        smallFont.draw(spriteBatch, String.format(Locale.getDefault(), "%02d", coinCount), 9, worldHeight - 3, textWrapWidth, Align.left, false);

        smallFont.draw(spriteBatch, String.format(Locale.getDefault(), "%02d", gemCount), 9, worldHeight - 11, textWrapWidth, Align.left, false);

        if (player != null) {
            smallFont.draw(spriteBatch, String.format(Locale.getDefault(), "%02d", player.lives), 9, worldHeight - 18, textWrapWidth, Align.left, false);
        }
    }

    /**
     * Coins and gems fall under a gravity of 200 units per second squared, but their height
     * changes only while above the floor, so they rest there. They are removed when they leave the
     * sides or touch the player; a coin adds level/100 + 1 (level 250 gives 3) and a gem level/200
     * + 1.
     */
    private void updateParticles(float delta) {
        try {
            ListIterator<Particle> pIterator = coinParticles.listIterator();
            while (pIterator.hasNext()) {
                final Particle particle = pIterator.next();
                particle.x += particle.velocityX * delta;
                particle.velocityY += -200 * delta;
                if (particle.y > floorHeight) {
                    particle.y += particle.velocityY * delta;
                }
                if (particle.x < 0 || particle.x > worldWidth) {
                    pIterator.remove();
                    continue;
                }

                // The test box is built from particle.x and y, which this method moves, not from
                // the stored boundingBox position.
                final Rectangle collideBox = new Rectangle(particle.x, particle.y, particle.boundingBox.width, particle.boundingBox.height);
                if (player.intersects(collideBox)) {
                    pIterator.remove();

                    coinSound.play();
                    coinCount += (currentLevel / 100) + 1;
                }
                particle.update(delta);
                particle.draw(this.coinSprite, spriteBatch);
            }
            ListIterator<Particle> pIterator2 = gemParticles.listIterator();
            while (pIterator2.hasNext()) {
                final Particle particle = pIterator2.next();
                particle.x += particle.velocityX * delta;
                particle.velocityY += -200 * delta;
                if (particle.y > floorHeight) {
                    particle.y += particle.velocityY * delta;
                }
                if (particle.x < 0 || particle.x > worldWidth) {
                    pIterator2.remove();
                    continue;
                }
                final Rectangle collideBox = new Rectangle(particle.x, particle.y, particle.boundingBox.width, particle.boundingBox.height);
                if (player.intersects(collideBox)) {
                    pIterator2.remove();
                    coinSound.play();
                    gemCount += (currentLevel / 200) + 1;
                }
                particle.update(delta);
                particle.draw(this.diamondSprite, spriteBatch);
            }
        } catch (Exception e) {
            Gdx.app.log("ksdfskdfesdf", "this is error " + e.getMessage());
        }
    }

    /**
     * Calls updateBullets first, so firing and movement follow the same touch. The touch is
     * converted to world units; only touches in the lower half, y below 64, move the player,
     * centered on the touch and clamped to 0 to 72 minus its width. A touch in pauseArea reports a
     * pause on every frame the touch lasts.
     */
    private void handleTouchMove(float delta) {
        final Rectangle boundingBox = player.boundingBox;
        updateBullets(delta);
        if (Gdx.input.isTouched()) {
            final Vector3 touchPoint = new Vector3();
            touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0f);
            camera.unproject(touchPoint);
            if (touchPoint.y < worldHeight / 2) {
                boundingBox.x = touchPoint.x - boundingBox.width / 2;
                if (boundingBox.x < 0) {
                    boundingBox.x = 0;
                }
                if (boundingBox.x > worldWidth - boundingBox.width) {
                    boundingBox.x = worldWidth - boundingBox.width;
                }
                player.move(0, 0);
            }

            if (this.pauseArea.contains(touchPoint.x, touchPoint.y)) {
                gameListener.onPauseClicked();
            }
        }
    }

    /**
     * Reports onNextLevel with score, gems and coins on every frame a held touch lies inside
     * nextButtonBounds, so one press can report more than once.
     */
    private void handleNextButtonTouch() {
        if (Gdx.input.isTouched()) {
            final Vector3 touchPoint = new Vector3();
            touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0f);
            camera.unproject(touchPoint);
            if (this.nextButtonBounds != null && this.nextButtonBounds.contains(touchPoint.x, touchPoint.y)) {
                gameListener.onNextLevel(score, gemCount, coinCount);
            }
        }
    }

    @Override
    public void hide() {
    }

    /**
     * One frame. A death flagged last frame is cleared first and restarts the shield. The batch is
     * opened once and one of three branches runs: the level-5 boss explosion, normal play, or the
     * level-complete screen. The ground is drawn last over everything below y = 20, and the catch
     * lets spriteBatch.end() be reached even when a step throws.
     */
    @Override
    public void render(float delta) {
        Gdx.app.log("djhfkdsjfsdf", "this is isgamerunning " + gameRunning);
        if (playerDied) {
            playerDied = false;
            if (!shieldEnabled) {
                startShieldTimer();
            }
        }

        Gdx.gl.glClearColor(0f, 1f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (gameRunning || !gameRunning) {
            frameCount++;
        }

        spriteBatch.begin();
        try {
            drawBackground(delta);
            stubUpdate();
            // Once bossExploding is set at level 5, by touching or killing the boss, only the
            // player, boss and smoke are shown and the boss keeps moving; spawning, input and
            // collisions stop.
            if (bossLevelActive && bossExploding && currentLevel == 5) {
                if (player != null) {
                    player.draw(spriteBatch, boatSprite, shieldOverlay, fireSprite, powerActive, shieldEnabled);
                }
                this.bigBoss.draw(spriteBatch);
                updateSmoke(delta);
                updateBoss(delta);
            } else if (!this.levelCompleted && player != null) {
                // Normal play. The order sets both logic and layering: things drawn later sit on
                // top, so the player covers balls and bullets and the text and HUD cover
                // everything.
                player.update(delta);
                spawnBalls(delta);

                final ListIterator<Ball> tIterator = this.balls.listIterator();
                while (tIterator.hasNext()) {
                    final Ball ball = tIterator.next();
                    // Freezing stops movement only; balls still update and draw.
                    if (!enemiesFrozen) {
                        moveBall(ball, delta);
                    }
                    ball.update(delta);
                    ball.draw(spriteBatch, ballOverlay);
                }

                final ListIterator<Ball> tIterator2 = this.bonusBalls.listIterator();
                while (tIterator2.hasNext()) {
                    final Ball ball = tIterator2.next();
                    if (!enemiesFrozen) {
                        moveBall(ball, delta);
                    }
                    ball.update(delta);
                    ball.draw(spriteBatch, ballOverlay);
                }

                final ListIterator<Pickup> pIterator = this.pickups.listIterator();
                while (pIterator.hasNext()) {
                    final Pickup pickup = pIterator.next();
                    dropPickup(pickup, delta);
                    pickup.update(delta);
                    pickup.draw(spriteBatch);
                }
                updateParticles(delta);

                // Input and bullet movement come before collisions, so hits use this frame's
                // positions.
                handleTouchMove(delta);
                handleCollisions();

                if (bossLevelActive && bigBoss != null) {
                    bigBoss.update(delta);

                    if (!bossExploding) {
                        // Every 1000th frame starts a charge if none is running; updateBoss ends
                        // it.
                        if ((frameCount % 1000 == 0) && frameCount > 0) {
                            if (!bossCharging) {
                                bossCharging = true;
                            }
                        }
                        updateBossBullets(delta);
                        this.bigBoss.draw(spriteBatch);
                        updateBoss(delta);
                    }
                }

                if (player != null) {
                    player.draw(spriteBatch, boatSprite, shieldOverlay, fireSprite, powerActive, shieldEnabled);
                }
                applyPickups();

                updateEndBlasts(delta);
                drawText();
                drawHud();
            } else {
                updateEndBlasts(delta);
                drawNextLevel();
                handleNextButtonTouch();
                pauseTicks++;
            }
            // Reset here so the next frame may advance ten more end blasts.
            blastCount = 0;
            drawGround();
        } catch (Exception e) {
            Gdx.app.log("ksdfhjfsfdfs", "this is error " + e.getMessage());
        }
        spriteBatch.end();
    }

    /**
     * Calls onLevelCompleted on every frame this screen shows. The star is the texture size over
     * scaleDivisor, which steps from 20 down to 10 on every third frame, the tenth step coming at
     * frame 27. No lives lost shows starSprites[2], one to three shows starSprites[1], more shows
     * starSprites[0].
     */
    private void drawNextLevel() {
        gameListener.onLevelCompleted();

        if (scaleDivisor > 10) {
            if (animTick % 3 == 0) {
                scaleDivisor -= 1;
            }
        }
        animTick++;

        float centeredX = (worldWidth - starSprites[0].getWidth() / scaleDivisor) / 2;
        float centeredY = (worldHeight - starSprites[0].getHeight() / scaleDivisor) / 2;
        if (livesLost == 0) {
            spriteBatch.draw(starSprites[2], centeredX, centeredY, starSprites[0].getWidth() / scaleDivisor, starSprites[0].getHeight() / scaleDivisor);
        } else if (livesLost <= 3) {
            spriteBatch.draw(starSprites[1], centeredX, centeredY, starSprites[0].getWidth() / scaleDivisor, starSprites[0].getHeight() / scaleDivisor);
        } else {
            spriteBatch.draw(starSprites[0], centeredX, centeredY, starSprites[0].getWidth() / scaleDivisor, starSprites[0].getHeight() / scaleDivisor);
        }

        // Santa sits 5 units above the floor, shifted a quarter of its scaled width left of the
        // star's x.
        float spriteCentered = centeredX - (santaHappySprite.getWidth() / scaleDivisor) / 4;
        spriteBatch.draw(santaHappySprite, spriteCentered, floorHeight + 5, santaHappySprite.getWidth() / scaleDivisor, santaHappySprite.getHeight() / scaleDivisor);
        // The button is 26 by 10 and centered across; its bottom edge is 4 units below the star's
        // bottom edge.
        float nextButtonX = (worldWidth - 26) / 2;
        float nextButtonY = (worldHeight - starSprites[0].getHeight() / scaleDivisor) / 2 - 4;
        // Rebuilt every frame, so handleNextButtonTouch tests against the current button position.
        nextButtonBounds = new Rectangle(nextButtonX, nextButtonY, 26, 10);
        spriteBatch.draw(blankBlue, nextButtonX, nextButtonY, nextButtonBounds.getWidth(), nextButtonBounds.getHeight());
        largeFont.draw(spriteBatch, "NEXT", nextButtonX + 1, nextButtonY + 8, textWrapWidth, Align.center, false);
    }

    /**
     * Frees the sprite batch and three of the sounds.
     */
    public void disposeAssets() {
        spriteBatch.dispose();
        bubbleSound.dispose();
        bulletSound.dispose();
        virusSound.dispose();
    }

    /**
     * Updates the stretched viewport with camera centering on, then hands the batch the camera's
     * new combined matrix.
     */
    @Override
    public void resize(int width, int height) {
        viewport.update(width, height, true);
        spriteBatch.setProjectionMatrix(camera.combined);
    }

    /**
     * Resets this screen for another level without rebuilding it. currentLevel is set before
     * loadBossSprites, the new player is built before computeLevelScore reads its gun, and
     * setLevelDifficulty runs last. startShieldTimer runs while player is null, so the player's
     * shieldTimer is not set here.
     */
    public void restartLevel(int arrowIndex, int gunIndex, boolean fire, int bulletType, int level, int bulletDamage, int fireRate, float intensity, float speed) {
        bossExploding = false;
        enemiesFrozen = false;
        coinBlastLimited = false;
        shieldEnabled = true;
        powerActive = fire;
        levelProgress = 0;
        scaleDivisor = 20;
        animTick = 0;
        livesLost = 0;
        player = null;
        pauseTicks = 0;
        pendingObjects.clear();
        balls.clear();
        bonusBalls.clear();
        bullets.clear();
        bossBullets.clear();
        blastEffects.clear();
        smokeEffects.clear();
        pickups.clear();
        coinParticles.clear();
        gemParticles.clear();
        gameRunning = true;
        levelCompleted = false;
        gemCount = 0;
        coinCount = 0;
        currentLevel = level;
        loadBossSprites();
        this.bulletType = bulletType;
        this.gunIntensity = intensity;
        this.arrowSpeed = speed;
        this.bulletDamage = bulletDamage;
        this.fireRate = fireRate;
        // Sprites are swapped from the atlas only when the index changed; getTexture gives the
        // atlas texture that holds the indexed region.
        if (this.arrowIndex != arrowIndex) {
            this.arrowIndex = arrowIndex;
            arrowSprite = atlas.findRegion("arrow", this.arrowIndex).getTexture();
        }
        if (this.gunIndex != gunIndex) {
            this.gunIndex = gunIndex;
            gunSprite = atlas.findRegion("gun", this.gunIndex).getTexture();
        }
        startShieldTimer();
        score = 0L;
        // Unlike the constructor, this player always gets one shot and the passed damage and fire
        // rate, with no endless-mode override.
        player = new PlayerShip(this, worldWidth / 2, floorHeight, 10, 14, 300, 1, 1.5f, 4, speed, intensity / 1000f, bulletDamage, fireRate, this.bulletType, gunSprite, arrowSprite, santaSprites);
        bossLevelActive = isBossLevel(currentLevel);
        if (bossLevelActive) {
            bossTier = bossTier(level);
            bossHitPoints = bossHitPoints(level);
            bossPeriod = bossPeriod(level);
            bossCoinReward = bossRewardPoints(level);
            final int maxHealth = bossHitPoints;
            final float attackPeriod = bossPeriod / 1000f;
            float x = (worldWidth - (bossSprites.get(currentLevel).getWidth() / 12)) / 2f;
            float y = worldHeight - (bossSprites.get(currentLevel).getHeight() / 5);
            final long initialScore = computeLevelScore(level);
            bigBoss = new BigBoss(x, y,
                    10, 10,
                    initialScore,
                    70f,
                    1, 1.5f, 4,
                    bossHitPoints, attackPeriod,
                    bossSprites.get(currentLevel),
                    false, 0, 10, healthRedSprite, shieldBackSprite, collideFrames, bossArrowSprite);
        }
        setLevelDifficulty();
        Gdx.app.log("sdhjfksf", "restart current level " + currentLevel);
    }

    @Override
    public void show() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Appends 39 integer values in order to colorPalette; because it appends rather than replaces,
     * a second call would add them again, and only the constructor calls it.
     */
    private void initColors() {
        colorPalette.add(-5552196);
        colorPalette.add(-458507);
        colorPalette.add(-11922292);
        colorPalette.add(-14244198);
        colorPalette.add(-14816842);
        colorPalette.add(-3735808);
        colorPalette.add(-3285959);
        colorPalette.add(-8227049);
        colorPalette.add(-5632);
        colorPalette.add(-7860657);
        colorPalette.add(-720809);
        colorPalette.add(-2614432);
        colorPalette.add(-13615201);
        colorPalette.add(-13611010);
        colorPalette.add(-16729900);
        colorPalette.add(-16732991);
        colorPalette.add(-21760);
        colorPalette.add(-8825528);
        colorPalette.add(-12939);
        colorPalette.add(-5267810);
        colorPalette.add(-26624);
        colorPalette.add(-1683200);

        colorPalette.add(-10011977);
        colorPalette.add(-10354454);
        colorPalette.add(-16689253);
        colorPalette.add(-16739862);
        colorPalette.add(-688361);
        colorPalette.add(-36776);
        colorPalette.add(-8978432);
        colorPalette.add(-4838617);
        colorPalette.add(-50130);
        colorPalette.add(-14522093);

        colorPalette.add(-13050049);
        colorPalette.add(-7340079);
        colorPalette.add(-15406337);
        colorPalette.add(-3640332);
        colorPalette.add(-13396481);
        colorPalette.add(-14626117);
        colorPalette.add(-635789);
    }

    /**
     * Turns on coin drops for every kill and schedules CoinBlastTask timerDelay seconds later;
     * each pickup schedules its own task.
     */
    public void startBlastCoinLimit() {
        coinBlastLimited = true;
        Gdx.app.log("ksdfksjfsdff", "outside of timer " + shieldEnabled);
        Timer.schedule(new CoinBlastTask(this), timerDelay);
    }

    /**
     * Sets the freeze flag that render checks before moving balls, with FreezeTask scheduled
     * timerDelay seconds later.
     */
    public void startFreezeTimer() {
        enemiesFrozen = true;
        Gdx.app.log("ksdfksjfsdff", "outside of timer " + shieldEnabled);
        Timer.schedule(new FreezeTask(this), timerDelay);
    }

    /**
     * A second fire pickup while power is active returns early, so this method never schedules a
     * second FirePowerTask while the flag is set.
     */
    public void startPowerTimer() {
        if (powerActive) {
            return;
        }
        powerActive = true;
        Timer.schedule(new FirePowerTask(this), timerDelay);
    }

    /**
     * Shortens the shot interval by 0.2 seconds against the base gunIntensity/1000: intensity 400
     * goes from 0.4 to 0.2 seconds. At 250 or below nothing changes and no task is scheduled,
     * though applyPickups still consumes the pickup.
     */
    public void startFireFrequencyBoost() {
        float maxSpeed = this.gunIntensity;
        if (maxSpeed > 250) {
            player.timeBetweenShots = (maxSpeed - 200) / 1000f;
            Gdx.app.log("ksdfksjfsdff", "outside of timer " + shieldEnabled);
            Timer.schedule(new FireFrequencyTask(this), timerDelay);
        }
    }

    /**
     * Adds 150 to bullet speed per pickup, so pickups taken before the first task runs stack, each
     * with its own BulletSpeedTask.
     */
    public void startBulletSpeedBoost() {
        player.bulletSpeed += 150;
        Gdx.app.log("ksdfksjfsdff", "outside of timer " + shieldEnabled);
        Timer.schedule(new BulletSpeedTask(this), timerDelay);
    }

    /**
     * Multiplies gun power by 10 per pickup, so two pickups taken before the first task runs give
     * 100 times, each with its own GunPowerTask.
     */
    public void startBulletPowerBoost() {
        player.gunPower = player.getGunPower() * 10;
        Gdx.app.log("ksdfksjfsdff", "outside of timer " + shieldEnabled);
        Timer.schedule(new GunPowerTask(this), timerDelay);
    }

    /**
     * The shield switches on at once and the player's shieldTimer takes shieldDuration when a
     * player exists; ShieldTask is scheduled timerDelay seconds later, once per call.
     */
    public void startShieldTimer() {
        shieldEnabled = true;
        if (player != null) {
            player.shieldTimer = shieldDuration;
        }
        Gdx.app.log("dsfkhsjdfksfdsfd", "enabled shield outside of timer " + shieldEnabled);
        Timer.schedule(new ShieldTask(this), timerDelay);
    }

}
