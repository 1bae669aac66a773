package dormerix.graphics;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

public final class Assets {

    /**
     * Reads the PNG at a classpath path such as "/gameplay/Player/Death/Player-Death_1_2.png". A
     * path that is not there throws instead of giving a blank sprite.
     */
    public static Sprite loadSprite(String path) {
        try (InputStream in = Assets.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("No such sprite: " + path);
            }
            return new Sprite(ImageIO.read(in));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read sprite " + path, e);
        }
    }
}
