/*
 * Exposes one string resource id, fixed once by a static initializer.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int resourceId;

    static {
        // string resource id
        resourceId = 2131755042;
    }
}
