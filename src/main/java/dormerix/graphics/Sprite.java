package dormerix.graphics;

import java.awt.image.BufferedImage;

/**
 * One loaded image and its size in pixels.
 */
public final class Sprite {

    public final BufferedImage image;
    public final int width;
    public final int height;

    public Sprite(BufferedImage image) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }
}
