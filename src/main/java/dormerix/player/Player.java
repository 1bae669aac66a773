/*
 * Keeps one player character on a horizontal ground line: its health, position, input fields,
 * animation state and the weapon it carries. setWeapon must run before update or render, because
 * it builds the hitbox, sprite arrays and Weapon for the chosen type, resets health from the
 * upgrade level and enters the idle state. Each tick, update advances the timers, picks the frame
 * for the current state, fires the weapon at fixed points of the shooting animation, and moves
 * posX from the held moveX or the one-shot moveInput. takeDamage drives the death state and the
 * invulnerability window, and render draws the weapon and then the body, blinking while that
 * window runs.
 */
package dormerix.player;

import dormerix.graphics.Assets;
import dormerix.graphics.Sprite;

public final class Player {

    /**
     * Baseline y of the player's feet: containsPoint spans the body from groundY - height to
     * groundY, and each muzzle offset is negative, so the body and the muzzle sit at y values
     * below groundY.
     */
    public float groundY = 410.0f;

    /**
     * Cleared only by takeDamage when health reaches zero, and set again by setWeapon; while it is
     * false, setState does nothing and update skips movement and fire handling.
     */
    public boolean alive = true;
    /**
     * Kept within 0..maxHealth by heal and takeDamage; setWeapon sets it to 100 plus the level-0
     * upgrade bonus.
     */
    public float health = 100.0f;

    /**
     * Base speed in units per second; update scales it by the level-1 upgrade and fast mode, then
     * multiplies by dt / 1000.
     */
    private float moveSpeed = 450.0f;

    /**
     * Held horizontal direction: negative moves left, positive moves right, zero stops. update
     * never clears it, and a non-zero value also switches the animation to the moving state.
     */
    public float moveX = 0.0f;
    /**
     * Held fire input: while it is positive, update starts a shot whenever the weapon can fire and
     * replays the shooting animation at its end; update never clears it.
     */
    public float fireInput = 0.0f;
    /**
     * One-shot move: its sign moves the player for a single tick, then update resets it to zero;
     * unlike moveX it does not change the animation state.
     */
    public float moveInput = 0.0f;
    /**
     * One-shot fire request, cleared by update on the tick it is seen, whether or not a shot
     * starts.
     */
    public float actionInput = 0.0f;

    /**
     * Animation state read by update: 0 idle, 1 moving, 2 shooting, 3 dying. setState resets
     * animTicks when it changes this, but update writes 1 directly so that walking does not
     * restart the frame clock.
     */
    int state;
    /**
     * Every setWeapon call puts the player back at this x.
     */
    private float startX = 400.0f;
    /**
     * Horizontal centre of the body; containsPoint spans width / 2 on each side, and update clamps
     * it so posX ± width / 4 stays within -300..1100.
     */
    public float posX;

    /**
     * Starting values only; setWeapon sets the size per type, and the size drives containsPoint,
     * the movement clamps, the hitbox and the muzzle offsets.
     */
    private float width = 60.0f;
    private float height = 65.0f;
    /**
     * Offset from (posX, groundY) where shots spawn and the weapon is drawn; setWeapon replaces
     * both values per type.
     */
    private float muzzleOffsetX = 5.0f;
    private float muzzleOffsetY = -32.5f;

    /**
     * Rebuilt on every setWeapon call; in every branch except type 2, its bounds are multiplied by
     * hitboxScale.
     */
    public Hitbox hitbox;
    private Weapon weapon;

    /**
     * The sprite render draws; setState shows the first frame of a new state, and update replaces
     * it each tick.
     */
    private Sprite currentFrame;
    /**
     * Frame sequences for each state, loaded by setWeapon; the idle and move sequences repeat
     * frames, so looping them plays forward and then back.
     */
    private Sprite[] idleFrames, leftFrames, rightFrames, shootFrames, deathFrames;

    /**
     * Milliseconds spent in the current state, reset by setState and advanced by dt in update;
     * every frame index and every shot timing derives from it.
     */
    private int animTicks;
    /**
     * Milliseconds of damage immunity left. takeDamage sets it to 1200 and update counts it down,
     * possibly below zero, so the checks use > 0 or <= 0.
     */
    private int invulnerableTimer = 0;
    private static boolean sharedFlag = false;
    /**
     * Upper bound for heal; setWeapon sets it to the starting health, upgrades included.
     */
    private float maxHealth = 100.0f;

    public final float getHealth() {
        return health;
    }

    public final float getMaxHealth() {
        return maxHealth;
    }

    /**
     * Shrinks the hitbox relative to width and height: at 0.8, a 60 x 65 body gives a 48 x 52 box.
     */
    private static float hitboxScale = 0.8f;
    /**
     * Type code last passed to setWeapon; update checks weapon.type instead.
     */
    private int weaponType = 0;

    /**
     * Resets the player for a new run with the given weapon type: position, health, size, hitbox,
     * muzzle offset, every sprite array, a new Weapon, the inputs, the alive flag and
     * invulnerability, ending in the idle state. Types outside 0..5 match no branch and keep
     * whatever frames, hitbox and weapon the fields already hold, so setState(0) at the end needs
     * idleFrames to be loaded already.
     */
    public final void setWeapon(int type) {
        posX = startX;
        health = 100.0f;

        // Each level-0 upgrade adds 20 health: level 2 gives 100 * 2 / 5 = 40, so health and
        // maxHealth both become 140.
        float healthBonus = (100.0f * Upgrades.getLevel(0)) / 5.0f;
        health += healthBonus;
        // maxHealth follows the boosted value, so heal caps at the upgraded total.
        maxHealth = health;
        this.weaponType = type;
        
        if (weaponType == 0) {
            width = 60.0f;
            height = 65.0f;
            hitbox = new Hitbox();
            // The x argument is half the width taken to the left of the reference point: with
            // width 60, height 65 and scale 0.8, the arguments are -24, -52, 48 and 52.
            hitbox.setBounds(-(width * 0.5f) * hitboxScale, -height * hitboxScale, width * hitboxScale, height * hitboxScale, -1.0f);
            // The muzzle is 7.2 to the right of posX and at groundY - 64.35, which is y 345.65
            // when groundY is 410.
            muzzleOffsetX = width * 0.12f;
            muzzleOffsetY = -height * 0.99f;
            // The eight idle frames step through images 0, 7, 14 and 20 and back down, so the loop
            // reverses without a jump.
            idleFrames = new Sprite[8];
            idleFrames[0] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_0.png");
            idleFrames[1] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_7.png");
            idleFrames[2] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_14.png");
            idleFrames[3] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_20.png");
            idleFrames[4] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_20.png");
            idleFrames[5] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_14.png");
            idleFrames[6] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_7.png");
            idleFrames[7] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_0.png");
            leftFrames = new Sprite[6];
            leftFrames[0] = Assets.loadSprite("/gameplay/Player/Grenade/move/left/Player-Grenade move_0.png");
            leftFrames[1] = Assets.loadSprite("/gameplay/Player/Grenade/move/left/Player-Grenade move_2.png");
            leftFrames[2] = Assets.loadSprite("/gameplay/Player/Grenade/move/left/Player-Grenade move_4.png");
            leftFrames[3] = Assets.loadSprite("/gameplay/Player/Grenade/move/left/Player-Grenade move_6.png");
            leftFrames[4] = Assets.loadSprite("/gameplay/Player/Grenade/move/left/Player-Grenade move_4.png");
            leftFrames[5] = Assets.loadSprite("/gameplay/Player/Grenade/move/left/Player-Grenade move_2.png");
            rightFrames = new Sprite[6];
            rightFrames[0] = Assets.loadSprite("/gameplay/Player/Grenade/move/right/Player-Grenade move_0.png");
            rightFrames[1] = Assets.loadSprite("/gameplay/Player/Grenade/move/right/Player-Grenade move_2.png");
            rightFrames[2] = Assets.loadSprite("/gameplay/Player/Grenade/move/right/Player-Grenade move_4.png");
            rightFrames[3] = Assets.loadSprite("/gameplay/Player/Grenade/move/right/Player-Grenade move_6.png");
            rightFrames[4] = Assets.loadSprite("/gameplay/Player/Grenade/move/right/Player-Grenade move_4.png");
            rightFrames[5] = Assets.loadSprite("/gameplay/Player/Grenade/move/right/Player-Grenade move_2.png");
            shootFrames = new Sprite[5];
            shootFrames[0] = Assets.loadSprite("/gameplay/Player/Grenade/shooting/Player-Grenade shooting_0.png");
            shootFrames[1] = Assets.loadSprite("/gameplay/Player/Grenade/shooting/Player-Grenade shooting_2.png");
            shootFrames[2] = Assets.loadSprite("/gameplay/Player/Grenade/shooting/Player-Grenade shooting_4.png");
            shootFrames[3] = Assets.loadSprite("/gameplay/Player/Grenade/shooting/Player-Grenade shooting_7.png");
            shootFrames[4] = Assets.loadSprite("/gameplay/Player/Grenade/shooting/Player-Grenade shooting_9.png");
            // A new Weapon is built on every call, and init receives the same type code as the
            // branch.
            weapon = new Weapon();
            weapon.init(0, 0.0f, -1.0f);
        } else if (weaponType == 3) {
            width = 50.0f;
            height = 65.0f;
            hitbox = new Hitbox();
            // Off-centre box: x starts at -(50 * 0.6) * 0.8 = -24 while the scaled width is only
            // 40, so the box spans -24..16 around posX.
            hitbox.setBounds(-(width * 0.6f) * hitboxScale, -height * hitboxScale, width * hitboxScale, height * hitboxScale, -1.0f);
            // The muzzle is 5 to the right of posX and at groundY - 58.5.
            muzzleOffsetX = width * 0.10f;
            muzzleOffsetY = -height * 0.90f;
            idleFrames = new Sprite[8];
            idleFrames[0] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_0.png");
            idleFrames[1] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_7.png");
            idleFrames[2] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_14.png");
            idleFrames[3] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_20.png");
            idleFrames[4] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_20.png");
            idleFrames[5] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_14.png");
            idleFrames[6] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_7.png");
            idleFrames[7] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_0.png");
            leftFrames = new Sprite[6];
            leftFrames[0] = Assets.loadSprite("/gameplay/Player/Shotgun/move/left/Player-Grenade move_0.png");
            leftFrames[1] = Assets.loadSprite("/gameplay/Player/Shotgun/move/left/Player-Grenade move_2.png");
            leftFrames[2] = Assets.loadSprite("/gameplay/Player/Shotgun/move/left/Player-Grenade move_4.png");
            leftFrames[3] = Assets.loadSprite("/gameplay/Player/Shotgun/move/left/Player-Grenade move_6.png");
            leftFrames[4] = Assets.loadSprite("/gameplay/Player/Shotgun/move/left/Player-Grenade move_4.png");
            leftFrames[5] = Assets.loadSprite("/gameplay/Player/Shotgun/move/left/Player-Grenade move_2.png");
            rightFrames = new Sprite[6];
            rightFrames[0] = Assets.loadSprite("/gameplay/Player/Shotgun/move/right/Player-Grenade move_0.png");
            rightFrames[1] = Assets.loadSprite("/gameplay/Player/Shotgun/move/right/Player-Grenade move_2.png");
            rightFrames[2] = Assets.loadSprite("/gameplay/Player/Shotgun/move/right/Player-Grenade move_4.png");
            rightFrames[3] = Assets.loadSprite("/gameplay/Player/Shotgun/move/right/Player-Grenade move_6.png");
            rightFrames[4] = Assets.loadSprite("/gameplay/Player/Shotgun/move/right/Player-Grenade move_4.png");
            rightFrames[5] = Assets.loadSprite("/gameplay/Player/Shotgun/move/right/Player-Grenade move_2.png");
            shootFrames = new Sprite[5];
            shootFrames[0] = Assets.loadSprite("/gameplay/Player/Shotgun/shooting/Player-Grenade shooting_0.png");
            shootFrames[1] = Assets.loadSprite("/gameplay/Player/Shotgun/shooting/Player-Grenade shooting_2.png");
            shootFrames[2] = Assets.loadSprite("/gameplay/Player/Shotgun/shooting/Player-Grenade shooting_4.png");
            shootFrames[3] = Assets.loadSprite("/gameplay/Player/Shotgun/shooting/Player-Grenade shooting_7.png");
            shootFrames[4] = Assets.loadSprite("/gameplay/Player/Shotgun/shooting/Player-Grenade shooting_9.png");
            weapon = new Weapon();
            weapon.init(3, 0.0f, -1.0f);
        } else if (weaponType == 1) {
            width = 50.0f;
            height = 65.0f;
            hitbox = new Hitbox();
            hitbox.setBounds(-(width * 0.6f) * hitboxScale, -height * hitboxScale, width * hitboxScale, height * hitboxScale, -1.0f);
            muzzleOffsetX = width * 0.10f;
            // Same body and frames as type 3, but the muzzle sits at groundY - 78, and init
            // receives type 1.
            muzzleOffsetY = -height * 1.20f;
            idleFrames = new Sprite[8];
            idleFrames[0] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_0.png");
            idleFrames[1] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_7.png");
            idleFrames[2] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_14.png");
            idleFrames[3] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_20.png");
            idleFrames[4] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_20.png");
            idleFrames[5] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_14.png");
            idleFrames[6] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_7.png");
            idleFrames[7] = Assets.loadSprite("/gameplay/Player/Shotgun/idle/Player-Grenade idle_0.png");
            leftFrames = new Sprite[6];
            leftFrames[0] = Assets.loadSprite("/gameplay/Player/Shotgun/move/left/Player-Grenade move_0.png");
            leftFrames[1] = Assets.loadSprite("/gameplay/Player/Shotgun/move/left/Player-Grenade move_2.png");
            leftFrames[2] = Assets.loadSprite("/gameplay/Player/Shotgun/move/left/Player-Grenade move_4.png");
            leftFrames[3] = Assets.loadSprite("/gameplay/Player/Shotgun/move/left/Player-Grenade move_6.png");
            leftFrames[4] = Assets.loadSprite("/gameplay/Player/Shotgun/move/left/Player-Grenade move_4.png");
            leftFrames[5] = Assets.loadSprite("/gameplay/Player/Shotgun/move/left/Player-Grenade move_2.png");
            rightFrames = new Sprite[6];
            rightFrames[0] = Assets.loadSprite("/gameplay/Player/Shotgun/move/right/Player-Grenade move_0.png");
            rightFrames[1] = Assets.loadSprite("/gameplay/Player/Shotgun/move/right/Player-Grenade move_2.png");
            rightFrames[2] = Assets.loadSprite("/gameplay/Player/Shotgun/move/right/Player-Grenade move_4.png");
            rightFrames[3] = Assets.loadSprite("/gameplay/Player/Shotgun/move/right/Player-Grenade move_6.png");
            rightFrames[4] = Assets.loadSprite("/gameplay/Player/Shotgun/move/right/Player-Grenade move_4.png");
            rightFrames[5] = Assets.loadSprite("/gameplay/Player/Shotgun/move/right/Player-Grenade move_2.png");
            shootFrames = new Sprite[5];
            shootFrames[0] = Assets.loadSprite("/gameplay/Player/Shotgun/shooting/Player-Grenade shooting_0.png");
            shootFrames[1] = Assets.loadSprite("/gameplay/Player/Shotgun/shooting/Player-Grenade shooting_2.png");
            shootFrames[2] = Assets.loadSprite("/gameplay/Player/Shotgun/shooting/Player-Grenade shooting_4.png");
            shootFrames[3] = Assets.loadSprite("/gameplay/Player/Shotgun/shooting/Player-Grenade shooting_7.png");
            shootFrames[4] = Assets.loadSprite("/gameplay/Player/Shotgun/shooting/Player-Grenade shooting_9.png");
            weapon = new Weapon();
            weapon.init(1, 0.0f, -1.0f);
        } else if (weaponType == 4) {
            width = 60.0f;
            height = 65.0f;
            hitbox = new Hitbox();
            hitbox.setBounds(-(width * 0.5f) * hitboxScale, -height * hitboxScale, width * hitboxScale, height * hitboxScale, -1.0f);
            // The muzzle is directly on posX, at half height (groundY - 32.5).
            muzzleOffsetX = 0f;
            muzzleOffsetY = -height * 0.5f; 
            idleFrames = new Sprite[8];
            idleFrames[0] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_0.png");
            idleFrames[1] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_7.png");
            idleFrames[2] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_14.png");
            idleFrames[3] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_20.png");
            idleFrames[4] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_20.png");
            idleFrames[5] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_14.png");
            idleFrames[6] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_7.png");
            idleFrames[7] = Assets.loadSprite("/gameplay/Player/Grenade/idle/Player-Grenade idle_0.png");
            leftFrames = new Sprite[6];
            leftFrames[0] = Assets.loadSprite("/gameplay/Player/Grenade/move/left/Player-Grenade move_0.png");
            leftFrames[1] = Assets.loadSprite("/gameplay/Player/Grenade/move/left/Player-Grenade move_2.png");
            leftFrames[2] = Assets.loadSprite("/gameplay/Player/Grenade/move/left/Player-Grenade move_4.png");
            leftFrames[3] = Assets.loadSprite("/gameplay/Player/Grenade/move/left/Player-Grenade move_6.png");
            leftFrames[4] = Assets.loadSprite("/gameplay/Player/Grenade/move/left/Player-Grenade move_4.png");
            leftFrames[5] = Assets.loadSprite("/gameplay/Player/Grenade/move/left/Player-Grenade move_2.png");
            rightFrames = new Sprite[6];
            rightFrames[0] = Assets.loadSprite("/gameplay/Player/Grenade/move/right/Player-Grenade move_0.png");
            rightFrames[1] = Assets.loadSprite("/gameplay/Player/Grenade/move/right/Player-Grenade move_2.png");
            rightFrames[2] = Assets.loadSprite("/gameplay/Player/Grenade/move/right/Player-Grenade move_4.png");
            rightFrames[3] = Assets.loadSprite("/gameplay/Player/Grenade/move/right/Player-Grenade move_6.png");
            rightFrames[4] = Assets.loadSprite("/gameplay/Player/Grenade/move/right/Player-Grenade move_4.png");
            rightFrames[5] = Assets.loadSprite("/gameplay/Player/Grenade/move/right/Player-Grenade move_2.png");
            shootFrames = new Sprite[5];
            shootFrames[0] = Assets.loadSprite("/gameplay/Player/Grenade/shooting/Player-Grenade shooting_0.png");
            shootFrames[1] = Assets.loadSprite("/gameplay/Player/Grenade/shooting/Player-Grenade shooting_2.png");
            shootFrames[2] = Assets.loadSprite("/gameplay/Player/Grenade/shooting/Player-Grenade shooting_4.png");
            shootFrames[3] = Assets.loadSprite("/gameplay/Player/Grenade/shooting/Player-Grenade shooting_7.png");
            shootFrames[4] = Assets.loadSprite("/gameplay/Player/Grenade/shooting/Player-Grenade shooting_9.png");
            weapon = new Weapon();
            weapon.init(4, 0.0f, -1.0f);
        } else if (weaponType == 2) {
            width = 50.0f;
            height = 65.0f;
            hitbox = new Hitbox();
            // Unlike the other branches, these bounds are not multiplied by hitboxScale and come
            // to -30, -65, 50 and 65.
            hitbox.setBounds(-(width * 0.6f), -height, width, height, -1.0f);
            muzzleOffsetX = width * 0.10f;
            // The muzzle is 5 to the right of posX and at groundY - 71.5.
            muzzleOffsetY = -height * 1.10f; 
            idleFrames = new Sprite[8];
            idleFrames[0] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_0.png");
            idleFrames[1] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_7.png");
            idleFrames[2] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_14.png");
            idleFrames[3] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_20.png");
            idleFrames[4] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_20.png");
            idleFrames[5] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_14.png");
            idleFrames[6] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_7.png");
            idleFrames[7] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_0.png");
            leftFrames = new Sprite[6];
            leftFrames[0] = Assets.loadSprite("/gameplay/Player/Laser/move/left/Player-Grenade move_0.png");
            leftFrames[1] = Assets.loadSprite("/gameplay/Player/Laser/move/left/Player-Grenade move_2.png");
            leftFrames[2] = Assets.loadSprite("/gameplay/Player/Laser/move/left/Player-Grenade move_4.png");
            leftFrames[3] = Assets.loadSprite("/gameplay/Player/Laser/move/left/Player-Grenade move_6.png");
            leftFrames[4] = Assets.loadSprite("/gameplay/Player/Laser/move/left/Player-Grenade move_4.png");
            leftFrames[5] = Assets.loadSprite("/gameplay/Player/Laser/move/left/Player-Grenade move_2.png");
            rightFrames = new Sprite[6];
            rightFrames[0] = Assets.loadSprite("/gameplay/Player/Laser/move/right/Player-Grenade move_0.png");
            rightFrames[1] = Assets.loadSprite("/gameplay/Player/Laser/move/right/Player-Grenade move_2.png");
            rightFrames[2] = Assets.loadSprite("/gameplay/Player/Laser/move/right/Player-Grenade move_4.png");
            rightFrames[3] = Assets.loadSprite("/gameplay/Player/Laser/move/right/Player-Grenade move_6.png");
            rightFrames[4] = Assets.loadSprite("/gameplay/Player/Laser/move/right/Player-Grenade move_4.png");
            rightFrames[5] = Assets.loadSprite("/gameplay/Player/Laser/move/right/Player-Grenade move_2.png");
            shootFrames = new Sprite[5];
            shootFrames[0] = Assets.loadSprite("/gameplay/Player/Laser/shooting/Player-Grenade shooting_0.png");
            shootFrames[1] = Assets.loadSprite("/gameplay/Player/Laser/shooting/Player-Grenade shooting_2.png");
            shootFrames[2] = Assets.loadSprite("/gameplay/Player/Laser/shooting/Player-Grenade shooting_4.png");
            shootFrames[3] = Assets.loadSprite("/gameplay/Player/Laser/shooting/Player-Grenade shooting_7.png");
            shootFrames[4] = Assets.loadSprite("/gameplay/Player/Laser/shooting/Player-Grenade shooting_9.png");
            weapon = new Weapon();
            weapon.init(2, 0.0f, -1.0f);
        } else if (weaponType == 5) {
            width = 50.0f;
            height = 65.0f;
            hitbox = new Hitbox();
            hitbox.setBounds(-(width * 0.6f) * hitboxScale, -height * hitboxScale, width * hitboxScale, height * hitboxScale, -1.0f);
            // The x offset is a fixed 3 units rather than a fraction of width, and y is groundY -
            // 87.75.
            muzzleOffsetX = 3.0f;
            muzzleOffsetY = -height * 1.35f;
            idleFrames = new Sprite[8];
            idleFrames[0] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_0.png");
            idleFrames[1] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_7.png");
            idleFrames[2] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_14.png");
            idleFrames[3] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_20.png");
            idleFrames[4] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_20.png");
            idleFrames[5] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_14.png");
            idleFrames[6] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_7.png");
            idleFrames[7] = Assets.loadSprite("/gameplay/Player/Laser/idle/Player-Grenade idle_0.png");
            leftFrames = new Sprite[6];
            leftFrames[0] = Assets.loadSprite("/gameplay/Player/Laser/move/left/Player-Grenade move_0.png");
            leftFrames[1] = Assets.loadSprite("/gameplay/Player/Laser/move/left/Player-Grenade move_2.png");
            leftFrames[2] = Assets.loadSprite("/gameplay/Player/Laser/move/left/Player-Grenade move_4.png");
            leftFrames[3] = Assets.loadSprite("/gameplay/Player/Laser/move/left/Player-Grenade move_6.png");
            leftFrames[4] = Assets.loadSprite("/gameplay/Player/Laser/move/left/Player-Grenade move_4.png");
            leftFrames[5] = Assets.loadSprite("/gameplay/Player/Laser/move/left/Player-Grenade move_2.png");
            rightFrames = new Sprite[6];
            rightFrames[0] = Assets.loadSprite("/gameplay/Player/Laser/move/right/Player-Grenade move_0.png");
            rightFrames[1] = Assets.loadSprite("/gameplay/Player/Laser/move/right/Player-Grenade move_2.png");
            rightFrames[2] = Assets.loadSprite("/gameplay/Player/Laser/move/right/Player-Grenade move_4.png");
            rightFrames[3] = Assets.loadSprite("/gameplay/Player/Laser/move/right/Player-Grenade move_6.png");
            rightFrames[4] = Assets.loadSprite("/gameplay/Player/Laser/move/right/Player-Grenade move_4.png");
            rightFrames[5] = Assets.loadSprite("/gameplay/Player/Laser/move/right/Player-Grenade move_2.png");
            shootFrames = new Sprite[5];
            shootFrames[0] = Assets.loadSprite("/gameplay/Player/Laser/shooting/Player-Grenade shooting_0.png");
            shootFrames[1] = Assets.loadSprite("/gameplay/Player/Laser/shooting/Player-Grenade shooting_2.png");
            shootFrames[2] = Assets.loadSprite("/gameplay/Player/Laser/shooting/Player-Grenade shooting_4.png");
            shootFrames[3] = Assets.loadSprite("/gameplay/Player/Laser/shooting/Player-Grenade shooting_7.png");
            shootFrames[4] = Assets.loadSprite("/gameplay/Player/Laser/shooting/Player-Grenade shooting_9.png");
            weapon = new Weapon();
            weapon.init(5, 0.0f, -1.0f);
        }

        // Every type shares the seven death frames, loaded after the branch; update holds the last
        // one once the animation ends.
        deathFrames = new Sprite[7];
        deathFrames[0] = Assets.loadSprite("/gameplay/Player/Death/Player-Death_1_2.png");
        deathFrames[1] = Assets.loadSprite("/gameplay/Player/Death/Player-Death_1_4.png");
        deathFrames[2] = Assets.loadSprite("/gameplay/Player/Death/Player-Death_1_7.png");
        deathFrames[3] = Assets.loadSprite("/gameplay/Player/Death/Player-Death_1_9.png");
        deathFrames[4] = Assets.loadSprite("/gameplay/Player/Death/Player-Death_1_10.png");
        deathFrames[5] = Assets.loadSprite("/gameplay/Player/Death/Player-Death_1_14.png");
        deathFrames[6] = Assets.loadSprite("/gameplay/Player/Death/Player-Death_1_15.png");

        // Clears the held and one-shot inputs so nothing carried over moves or fires the player on
        // the first tick.
        moveX = 0.0f;
        fireInput = 0.0f;
        moveInput = 0.0f;
        actionInput = 0.0f;
        // alive must be true before setState(0) below, since setState ignores calls while the
        // player is dead.
        alive = true;
        invulnerableTimer = 0;

        setState(0);
    }

    /**
     * Switches state, restarts the frame clock and shows the state's first frame at once. Calls
     * are ignored while dead, which freezes a dead player in state 3; state 1 always starts on a
     * left frame, and update picks the direction on the next tick.
     */
    private void setState(int newState) {
        if (!alive) return;

        state = newState;
        animTicks = 0;

        if (state == 0) {
            currentFrame = idleFrames[0];
        }
        else if (state == 1) {
            currentFrame = leftFrames[0];
        }
        else if (state == 2) {
            currentFrame = shootFrames[0];
        }
        else if (state == 3) {
            currentFrame = deathFrames[0];
        }
    }

    /**
     * Adds a fixed 20 health capped at maxHealth, and the argument is not read. At or above
     * maxHealth nothing changes; 130 of 140 becomes 140, not 150.
     */
    public final void heal(int type) {
        if (health < maxHealth) {
            health += 20f;
            if (health > maxHealth) health = maxHealth;
            if (health < 0.0f) health = 0.0f;
        }
    }

    /**
     * Tests against the full body rectangle, not the scaled hitbox, and edges count as inside:
     * with posX 400 and width 60 it accepts x from 370 to 430 and y from groundY - 65 to groundY.
     */
    public final boolean containsPoint(Position pos) {
        return pos.x >= posX - width / 2.0f && pos.x <= posX + width / 2.0f
                && pos.y >= groundY - height && pos.y <= groundY;
    }

    /**
     * Advances the player by dt milliseconds in this order: timers, state and frame, shots, weapon
     * update, then movement and the start of new shots. The weapon therefore receives the muzzle
     * point from before this tick's move.
     */
    public final void update(int dt) {
        if (invulnerableTimer > 0) {
            invulnerableTimer -= dt;
        }
        // The clock is not reset here, so each state's timing counts from its last setState.
        animTicks += dt;

        // Walking overrides idle but never an active shot, and it writes state without setState,
        // so animTicks keeps running. Nothing here returns state 1 to 0 when moveX goes back to
        // zero; returnToIdle does that.
        if (alive && moveX != 0.0f && state != 2) {
            state = 1;
        }

        if (state == 0) {
            // Each idle frame lasts 250 ms, so a loop takes 2000 ms: animTicks 1300 gives 1300 /
            // 250 = 5, which shows frame 5.
            int frame = (animTicks / 250) % idleFrames.length;
            currentFrame = idleFrames[frame];
        } else if (state == 1) {
            // Each move frame lasts 100 ms over six frames; the left and right arrays share the
            // same length and index.
            int frame = (animTicks / 100) % leftFrames.length;
            currentFrame = leftFrames[frame];

            // Negative moveX picks left frames; zero or positive picks right, which covers state 1
            // held after moveX returns to zero.
            if (moveX < 0.0f) {
                currentFrame = leftFrames[frame];
            } else {
                currentFrame = rightFrames[frame];
            }
        } else if (state == 2) {
            // Shooting plays five frames of 100 ms each and ends once animTicks reaches 500.
            int frameIdx = animTicks / 100;

            if (frameIdx >= shootFrames.length) {
                // With fire held and the weapon ready, setState(2) zeroes animTicks, so the
                // animation and its shot timings replay; otherwise the player drops to idle.
                if (fireInput > 0.0f && weapon.canFire()) {
                    setState(2);
                } else {
                    setState(0);
                }
            } else {
                currentFrame = shootFrames[frameIdx];

                // weapon type 2 fires three times during one shooting animation
                if (weapon.type == 2) {
                    // Each test holds on exactly one tick, the one whose interval (animTicks - dt,
                    // animTicks] contains the mark, so each shot fires once per animation. With 16
                    // ms ticks, the marks 5, 140 and 270 fall on the ticks ending at 16, 144 and
                    // 272.
                    if ((animTicks - dt < 5 && animTicks >= 5) || 
                        (animTicks - dt < 140 && animTicks >= 140) || 
                        (animTicks - dt < 270 && animTicks >= 270)) {
                        // Shots start at the muzzle point for the current posX.
                        weapon.fire(posX + muzzleOffsetX, groundY + muzzleOffsetY);
                    }
                } else {
                    // Every other type fires once per animation, on the tick that carries
                    // animTicks across 10 ms.
                    if (animTicks - dt < 10 && animTicks >= 10) {
                        weapon.fire(posX + muzzleOffsetX, groundY + muzzleOffsetY);
                    }
                }
            }
        } else if (state == 3) {
            int frameIdx = animTicks / 100;
            // Past 700 ms the index is clamped, which holds the last death frame.
            if (frameIdx >= deathFrames.length) {
                frameIdx = deathFrames.length - 1;
            }
            currentFrame = deathFrames[frameIdx];
        }

        // The weapon updates every tick, including while the player is dead.
        if (weapon != null) {
            weapon.update(dt, posX + muzzleOffsetX, groundY + muzzleOffsetY);
        }

        if (alive) {
            // Each level-1 upgrade adds a sixth of the base speed: level 3 gives 1.5 * 450 = 675
            // units per second, or 877.5 in fast mode.
            float speedMultiplier = 1.0f + (Upgrades.getLevel(1) / 6.0f);
            float currentSpeed = moveSpeed * speedMultiplier;
            if (GameSettings.isFastMode()) {
                currentSpeed *= 1.3f;
            }

            // Left wins when both directions are present, for example moveX negative with
            // moveInput positive; whichever branch runs also clears moveInput.
            if (moveX < 0.0f || moveInput < 0.0f) {
                // At 675 units per second, a 16 ms tick moves 675 * 16 / 1000 = 10.8 units.
                posX -= currentSpeed * dt / 1000.0f;

                // The clamp keeps a quarter of the width inside the edge, so with width 60 posX
                // stops at -285.
                if (posX - width / 4.0f < -300.0f) {
                    posX = -300.0f + width / 4.0f;
                }
                moveInput = 0.0f;
            }
            else if (moveX > 0.0f || moveInput > 0.0f) {
                posX += currentSpeed * dt / 1000.0f;

                // With width 60, posX stops at 1085 on the right.
                if (posX + width / 4.0f > 1100.0f) {
                    posX = 1100.0f - width / 4.0f;
                }
                moveInput = 0.0f;
            }

            // A shot starts only from idle or moving and only when the weapon allows; a request
            // made during a shot or while dying is dropped, because actionInput is cleared either
            // way.
            if (fireInput > 0.0f || actionInput > 0.0f) {
                if (alive) {
                    if (state != 2 && state != 3) {
                        if (weapon.canFire()) {
                            setState(2);
                        }
                    }
                }
                actionInput = 0.0f;
            }
        }
    }

    /**
     * Ignored while dead or during the immunity after a hit, so damage arriving in that window is
     * lost, not queued.
     */
    public final void takeDamage(float amount) {
        if (!alive || invulnerableTimer > 0) return;

        health -= amount;

        // For 1200 ms after this, further hits are ignored and render blinks the body until update
        // counts the timer down.
        invulnerableTimer = 1200;

        if (health <= 0.0f) {
            health = 0.0f;

            if (state != 3) {
                // setState(3) must run before alive is cleared, since setState returns early once
                // alive is false.
                setState(3);
            }
            alive = false;

            // Zeroing the timer keeps the death animation from blinking in render.
            invulnerableTimer = 0;
        }
    }

    /**
     * Puts a moving player back to idle with a fresh frame clock. A shot finishes on its own, and
     * a dead player stays in state 3 because setState ignores the call.
     */
    public final void returnToIdle() {
        if (state != 2 && state != 0) {
            setState(0);
        }
    }

    public final void render() {
        if (weapon != null) {
            // The weapon is drawn before the body, at the muzzle point.
            weapon.render(posX + muzzleOffsetX, groundY + muzzleOffsetY);
        }

        // blink while invulnerable
        if (invulnerableTimer <= 0 || (invulnerableTimer % 300) > 150) {
            // The body is hidden whenever the timer mod 300 is 150 or less: 1000 gives 100 and
            // hides it, 1100 gives 200 and shows it, so it alternates about every 150 ms.
            Renderer.draw(this, currentFrame);
        }
    }

}
