package ui.ratingbar;

public final class StyleAttrs {

    /**
     * Order matters: obtainStyledAttributes indexes the returned array by position in this list.
     */
    public static final int[] attrs = new int[]{
            2130903532,
            2130903533,
            2130903534,
            2130903535,
            2130903536,
            2130903537,
            2130903538,
            2130903539,
            2130903540
    };
}
