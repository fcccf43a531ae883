package flow.frame.util;

import java.util.Random;

/**
 * Random numbers from one shared generator.
 */
public class RandomUtil {

    private static final Random RANDOM = new Random();

    /**
     * @return a value in [0, bound)
     */
    public static int nextInt(int bound) {
        // bound must be positive, or Random throws IllegalArgumentException.
        return RANDOM.nextInt(bound);
    }

    /**
     * Shuffles the array in place (Fisher-Yates).
     */
    public static void shuffleIn(int[] array) {
        for (int i = array.length - 1; i > 0; i--) {
            // j may equal i, so an element may stay where it is. This keeps every ordering equally
            // likely.
            int j = RANDOM.nextInt(i + 1);
            int tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }
}
