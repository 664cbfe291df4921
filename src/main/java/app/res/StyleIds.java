/*
 * Eight public, mutable static ints with values from 2131952187 to 2131952194, each one above the
 * previous.
 */
package app.res;

public abstract class StyleIds {
    public static int styleIdA=2131952187;
    public static int styleIdB=2131952188;
    public static int styleIdC = 2131952189;
    public static int styleIdD = 2131952190;
    public static int styleIdE = 2131952191;
    public static int styleIdF = 2131952192;
    public static int styleIdG = 2131952193;
    public static int styleIdH = 2131952194;
}
