/*
 * Holds public, mutable static ints: twenty-two attrId fields running 0 through 21 in declaration
 * order, and two ascending arrays of large ids that mostly overlap.
 */
package app.res;

public abstract class AttrIds {
    /**
     * No initializer, so this field starts at Java's default of 0, the first of the sequence.
     */
    public static int attrIdC;
    public static int attrIdD = 1;
    public static int attrIdE = 2;
    public static int attrIdF = 3;
    public static int attrIdG = 4;
    public static int attrIdH = 5;
    public static int attrIdI = 6;
    public static int attrIdJ = 7;
    public static int attrIdK = 8;
    public static int attrIdL = 9;
    public static int attrIdM = 10;

    public static int attrIdN = 11;
    public static int attrIdO = 12;
    public static int attrIdP = 13;
    public static int attrIdQ = 14;
    public static int attrIdR = 15;
    public static int attrIdS = 16;
    public static int attrIdT = 17;
    public static int attrIdU = 18;
    public static int attrIdV = 19;
    public static int attrIdW = 20;
    public static int attrIdX = 21;

    /**
     * Eighteen ascending values; 2130970087 appears here but not in extraAttrs.
     */
    public static int[] styleableAttrs=new int[]{
            2130970038,
            2130970039,
            2130970043,
            2130970044,
            2130970045,
            2130970046,
            2130970047,
            2130970048,
            2130970068,
            2130970081,
            2130970084,
            2130970085,
            2130970086,
            2130970087,
            2130970088,
            2130970089,
            2130970090,
            2130970093
    };
    /**
     * Twenty-two ascending values, as many as the attrId fields; beyond those shared with
     * styleableAttrs it adds 2130970057, 2130970091, 2130970092, 2130970094 and 2130970095.
     */
    public static int[] extraAttrs=new int[]{
            2130970038,
            2130970039,
            2130970043,
            2130970044,
            2130970045,
            2130970046,
            2130970047,
            2130970048,
            2130970057,
            2130970068,
            2130970081,
            2130970084,
            2130970085,
            2130970086,
            2130970088,
            2130970089,
            2130970090,
            2130970091,
            2130970092,
            2130970093,
            2130970094,
            2130970095
    };
}
