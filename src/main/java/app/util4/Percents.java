/*
 * Formats a fraction as a whole percent, truncating toward zero; for example, 0.256 gives "25%".
 */
package app.util4;

/**
 * Percentage Formatter
 */
public abstract class Percents {
    public static String formatPercent(double percent) {
        return (int) (percent * 100) + "%";
    }
}
