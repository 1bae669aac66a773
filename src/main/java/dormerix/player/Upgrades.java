package dormerix.player;

/**
 * Upgrade levels bought, from the system properties dormerix.upgrade.&lt;id&gt;: 0 adds health,
 * 1 adds speed.
 */
public final class Upgrades {

    public static int getLevel(int id) {
        return Integer.getInteger("dormerix.upgrade." + id, 0);
    }
}
