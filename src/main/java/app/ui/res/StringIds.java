/*
 * Holds one int ID, assigned in a static initializer rather than as a constant.
 */
package app.ui.res;

public final class StringIds {
    public static final int mtrl_badge_content_description;

    static {
        mtrl_badge_content_description = 2131623936;
    }
}
