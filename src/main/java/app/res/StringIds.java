/*
 * One public, mutable static int holding a string id.
 */
package app.res;

public abstract class StringIds {
    public static int stringIdA = 0x7f0d0257;
}
