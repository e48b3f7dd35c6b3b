package hashing;

import java.util.Objects;

public final class Hashes {

    private Hashes() {
    }

    /**
     * Folds the int and the object's hash (0 for null) with the usual 31 multiplier, as
     * Objects.hash(value, object) does.
     */
    public static int hash(int value, Object object) {
        // Example: hash(1, null) is (31 + 1) × 31 + 0 = 992.
        return Objects.hash(value, object);
    }
}
