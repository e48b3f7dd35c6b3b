package app.collections;

import java.util.Collections;
import java.util.List;

/**
 * The empty list given where a result has no list.
 */
public final class ListDefaults {

    /**
     * Immutable: adding to it throws UnsupportedOperationException. The raw type lets it stand in
     * for any List<T>.
     */
    public static final List EMPTY = Collections.emptyList();

    private ListDefaults() {
    }
}
