package dormerix.player;

public final class GameSettings {

    /**
     * Fast mode, set with the system property dormerix.fastMode=true.
     */
    public static boolean isFastMode() {
        return Boolean.getBoolean("dormerix.fastMode");
    }
}
