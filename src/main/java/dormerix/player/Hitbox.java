package dormerix.player;

/**
 * The player's hit area, relative to (posX, groundY).
 */
public final class Hitbox {

    public float x;
    public float y;
    public float width;
    public float height;

    /**
     * The last argument is -1 at every call in Player and has no known meaning, so it is not kept.
     */
    public void setBounds(float x, float y, float width, float height, float last) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
