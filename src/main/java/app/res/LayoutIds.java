/*
 * Four public, mutable static ints holding view ids as hex literals.
 */
package app.res;

public abstract class LayoutIds {
    public static int viewIdA=0x7f0a0616;
    public static int viewIdB = 0x7f0a0618;
    public static int viewIdC = 0x7f0a0619;
    public static int viewIdD = 0x7f0a061a;
}
