/*
 * Checks Player by spawning it with setWeapon, advancing it in 16 ms ticks as the game does, and
 * rendering it into an image to read pixel colours. The image is not shifted by the VIEW origin,
 * so a pixel's (x, y) is the same point in game coordinates. Upgrade and fast-mode settings are
 * JVM-wide system properties, so tests set them inline and each one is cleared after every test.
 */
package dormerix.player;

import static org.junit.jupiter.api.Assertions.*;

import dormerix.graphics.Assets;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Player with its real Weapon, Assets and Renderer, drawn into an image as the game draws it.
 */
class PlayerTest {

    // The placeholder art's colours for idle, move left and move right.
    private static final int IDLE = 0x3050c0;
    private static final int LEFT = 0x30a030;
    private static final int RIGHT = 0xe08020;

    @AfterEach
    void clearSettings() {
        System.clearProperty("dormerix.upgrade.0");
        System.clearProperty("dormerix.upgrade.1");
        System.clearProperty("dormerix.fastMode");
    }

    private static Player spawn(int type) {
        Player player = new Player();
        player.setWeapon(type);
        return player;
    }

    private static BufferedImage frame(Player player) {
        // The image is 800 wide, so it holds game x 0 to 799 only.
        BufferedImage image = new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB);
        Renderer.target = image.createGraphics();
        player.render();
        Renderer.target.dispose();
        return image;
    }

    private static int colourAt(Player player, int x, int y) {
        // getRGB returns an alpha byte as well, which the mask drops before comparing with the RGB
        // constants.
        return frame(player).getRGB(x, y) & 0xffffff;
    }

    /** The top of each shot drawn in column x, from the top of the screen down. */
    private static List<Integer> shotTops(Player player, int x) {
        BufferedImage image = frame(player);
        int shot = Weapon.SHOT_COLOR.getRGB();
        List<Integer> tops = new ArrayList<>();
        for (int y = 0; y < image.getHeight(); y++) {
            // Only the first pixel of each vertical run of shot colour counts, so each 10-pixel
            // bar is counted once.
            if (image.getRGB(x, y) == shot && (y == 0 || image.getRGB(x, y - 1) != shot)) {
                tops.add(y);
            }
        }
        return tops;
    }

    private static void run(Player player, int ticks) {
        for (int i = 0; i < ticks; i++) {
            player.update(16);
        }
    }

    @Test
    void setWeaponSpawnsWithUpgradedHealthAndBringsTheDeadBack() {
        // Health level 2 gives 140 against the base 100 seen in healAddsTwentyUpToTheMaximum.
        System.setProperty("dormerix.upgrade.0", "2");
        Player player = spawn(0);
        assertEquals(140.0f, player.getHealth());
        assertEquals(140.0f, player.getMaxHealth());

        player.moveX = 1.0f;
        run(player, 1);
        player.takeDamage(500.0f);
        assertFalse(player.alive);

        player.setWeapon(3);
        assertTrue(player.alive);
        assertEquals(140.0f, player.getHealth());
        // Respawning returns to x 400 even though the player had walked away from it.
        assertEquals(400.0f, player.posX);
        assertEquals(0.0f, player.moveX);
        assertEquals(0, player.state);
    }

    @Test
    void walkingFacesItsWayAtUpgradedSpeedUpToTheEdge() {
        Player player = spawn(0);
        player.moveX = 1.0f;
        run(player, 1);
        // One 16 ms tick moves 7.2, so the base speed is 450 per second.
        assertEquals(407.2f, player.posX, 0.001f);
        assertEquals(1, player.state);
        assertEquals(RIGHT, colourAt(player, 407, 380));

        System.setProperty("dormerix.upgrade.1", "3");
        System.setProperty("dormerix.fastMode", "true");
        player.moveX = -1.0f;
        run(player, 1);
        // With speed level 3 and fast mode the speed is 877.5 per second, a step of 14.04 per
        // tick.
        assertEquals(407.2f - 877.5f * 0.016f, player.posX, 0.001f);
        assertEquals(LEFT, colourAt(player, 393, 380));

        run(player, 200);
        // 200 ticks would carry the player far past the left edge, but it stops at -285.
        assertEquals(-285.0f, player.posX);

        player.moveX = 0.0f;
        player.moveInput = 1.0f;
        run(player, 2);
        // Two ticks with moveInput add a single 14.04 step.
        assertEquals(-285.0f + 877.5f * 0.016f, player.posX, 0.001f);
    }

    @Test
    void heldFireShootsUpFromTheMuzzleOncePerAnimation() {
        Player player = spawn(0);
        player.fireInput = 1.0f;
        run(player, 1);
        // State 2 is shooting, reached after one tick of held fire.
        assertEquals(2, player.state);
        run(player, 1);
        // The muzzle of type 0 is at (407.2, 345.65).
        List<Integer> shots = shotTops(player, 407);
        assertEquals(1, shots.size());
        // The shot's top starts within 20 pixels above the muzzle's y of 345.65.
        assertTrue(shots.get(0) < 346 && shots.get(0) > 326, "top at " + shots.get(0));

        run(player, 10);
        int climbed = shots.get(0) - shotTops(player, 407).get(0);
        // Ten ticks at 500 per second is 500 × 0.16 = 80 pixels up; the delta allows for rounding.
        assertEquals(80, climbed, 1);

        // The animation ends at 512 ms, restarts while fire is held, and fires again 16 ms later.
        run(player, 22);
        // After 34 ticks the first shot is about 256 pixels higher, near y 90, so it is still in
        // view beside the new one.
        assertEquals(2, shotTops(player, 407).size());
    }

    @Test
    void typeTwoFiresThreeShotsInOneAnimation() {
        Player player = spawn(2);
        player.fireInput = 1.0f;
        run(player, 20);
        // 20 ticks is 320 ms, inside one 500 ms shooting animation.
        assertEquals(3, shotTops(player, 405).size());
    }

    @Test
    void actionInputFiresOnce() {
        Player player = spawn(0);
        player.actionInput = 1.0f;
        run(player, 40);
        // actionInput stays at 1 for all 640 ms, yet only one shot appears and the player is idle
        // again.
        assertEquals(1, shotTops(player, 407).size());
        assertEquals(0, player.state);
    }

    @Test
    void hitsAreIgnoredWhileInvulnerableAndALethalOneKills() {
        Player player = spawn(0);
        player.takeDamage(25.0f);
        assertEquals(75.0f, player.getHealth());
        player.update(1000);
        player.takeDamage(25.0f);
        // 1000 ms after a hit the player still ignores damage.
        assertEquals(75.0f, player.getHealth());

        player.update(200);
        player.takeDamage(80.0f);
        // 80 against 75 health leaves 0, not -5, and state 3 is dead.
        assertEquals(0.0f, player.getHealth());
        assertFalse(player.alive);
        assertEquals(3, player.state);

        player.moveX = 1.0f;
        player.fireInput = 1.0f;
        run(player, 5);
        assertEquals(400.0f, player.posX);
        assertEquals(3, player.state);
        // A dead player neither walks nor fires, whatever its inputs.
        assertTrue(shotTops(player, 407).isEmpty());
    }

    @Test
    void healAddsTwentyUpToTheMaximum() {
        Player player = spawn(0);
        player.takeDamage(30.0f);
        player.heal(0);
        assertEquals(90.0f, player.getHealth());
        player.heal(0);
        // 90 + 20 would be 110, but health stops at the maximum of 100.
        assertEquals(100.0f, player.getHealth());
    }

    @Test
    void containsPointCoversTheSprite() {
        Player player = spawn(0);
        assertTrue(player.containsPoint(new Position(425.0f, 350.0f)));
        // y 340 is above the sprite's top row of 345.
        assertFalse(player.containsPoint(new Position(400.0f, 340.0f)));
    }

    @Test
    void returnToIdleEndsWalkingButNotAShot() {
        Player player = spawn(0);
        player.moveX = 1.0f;
        run(player, 1);
        player.moveX = 0.0f;
        player.returnToIdle();
        assertEquals(0, player.state);

        player.fireInput = 1.0f;
        run(player, 1);
        player.fireInput = 0.0f;
        player.returnToIdle();
        // Releasing fire and calling returnToIdle leaves the player shooting.
        assertEquals(2, player.state);
    }

    @Test
    void renderDrawsTheSpriteAndBlinksAfterAHit() {
        Player player = spawn(0);
        // 60 x 65 with its bottom centre at (400, 410): x 370 to 429, y 345 to 409.
        assertEquals(IDLE, colourAt(player, 370, 345));
        assertEquals(IDLE, colourAt(player, 429, 409));
        player.takeDamage(10.0f);
        // Just after a hit the sprite's centre is not drawn; 100 ms later it is.
        assertEquals(0, colourAt(player, 400, 380));
        player.update(100);
        assertEquals(IDLE, colourAt(player, 400, 380));
    }

    @Test
    void aMissingSpriteFailsLoudly() {
        assertThrows(IllegalArgumentException.class, () -> Assets.loadSprite("/gameplay/Player/none.png"));
    }
}
