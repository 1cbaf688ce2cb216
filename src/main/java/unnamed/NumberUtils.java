package unnamed;

public final class NumberUtils {

    public static int roundToInt(float value) {
        return Math.round(value);
    }
}
