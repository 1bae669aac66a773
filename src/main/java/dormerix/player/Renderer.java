package dormerix.player;

import dormerix.graphics.Sprite;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public final class Renderer {

    /**
     * The part of the game that the view shows: the stretch Player can walk, from the top of the
     * screen down past the ground.
     */
    public static final Rectangle VIEW = new Rectangle(-300, 0, 1400, 480);

    /**
     * Where the frame is drawn, in game coordinates. The game sets it before Player.render.
     */
    public static Graphics2D target;

    /**
     * Draws the sprite with its bottom centre at the player's (posX, groundY).
     */
    public static void draw(Player player, Sprite sprite) {
        target.drawImage(sprite.image, Math.round(player.posX - sprite.width / 2.0f),
                Math.round(player.groundY) - sprite.height, null);
    }
}
