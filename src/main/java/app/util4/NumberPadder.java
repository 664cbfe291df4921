/*
 * Left-pads a number's decimal form with zeros to the given width; for example, 7 with width 3
 * gives "007".
 */
package app.util4;

import kotlin.text.StringsKt;

public abstract class NumberPadder {
    public static String padLeft(int number, int width) {
        return StringsKt.padStart(String.valueOf(number), width, '0');
    }
}
