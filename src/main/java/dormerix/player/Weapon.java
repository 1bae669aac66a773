package dormerix.player;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The player's gun: the shots in flight and the reload after each shot. Positions are in game
 * coordinates, and times in ms as in Player.
 */
public final class Weapon {

    static final Color SHOT_COLOR = new Color(0xffe000);

    /**
     * Shorter than Player's 500 ms shooting animation, so held fire repeats every animation.
     */
    private static final int RELOAD_MS = 200;
    private static final float SHOT_SPEED = 500.0f;

    public int type;
    private float dirX;
    private float dirY;
    private int reloadTimer = 0;
    private final List<Position> shots = new ArrayList<>();

    /**
     * dirX and dirY give the direction the shots fly; (0, -1) is straight up the screen.
     */
    public void init(int type, float dirX, float dirY) {
        this.type = type;
        this.dirX = dirX;
        this.dirY = dirY;
    }

    public boolean canFire() {
        return reloadTimer <= 0;
    }

    public void fire(float x, float y) {
        shots.add(new Position(x, y));
        reloadTimer = RELOAD_MS;
    }

    /**
     * x and y are the muzzle position; shots already fired fly on their own, so they do not use it.
     */
    public void update(int dt, float x, float y) {
        if (reloadTimer > 0) {
            reloadTimer -= dt;
        }
        float step = SHOT_SPEED * dt / 1000.0f;
        for (Iterator<Position> it = shots.iterator(); it.hasNext(); ) {
            Position shot = it.next();
            shot.x += dirX * step;
            shot.y += dirY * step;
            if (!Renderer.VIEW.contains(shot.x, shot.y)) {
                it.remove();
            }
        }
    }

    /**
     * Each shot is a 4 x 10 bar whose top is the shot's position.
     */
    public void render(float x, float y) {
        Renderer.target.setColor(SHOT_COLOR);
        for (Position shot : shots) {
            Renderer.target.fillRect(Math.round(shot.x) - 2, Math.round(shot.y), 4, 10);
        }
    }
}
