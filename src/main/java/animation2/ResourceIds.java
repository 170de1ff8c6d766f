/*
 * Holds one public integer constant named DEFAULT_STYLE_RES.
 */
package animation2;

public final class ResourceIds {
    public static final int DEFAULT_STYLE_RES = 2131951616;
}
