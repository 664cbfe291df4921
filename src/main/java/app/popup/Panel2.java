/*
 * Contract for a resettable panel that opens and closes inside a FrameLayout and reports whether
 * it is open or animating. Each transition takes an nj.a_2 argument named onSuccess.
 */
package app.popup;

import android.widget.FrameLayout;

public interface Panel2 extends Resettable {
    boolean isOpen();

    void open(FrameLayout container, nj.a_2 onSuccess);

    void close(FrameLayout container, nj.a_2 onSuccess);

    boolean isAnimating();

    static abstract class PanelDefaults {
        // Calls open with default arguments: bit 2 of flags means onSuccess is left out
        public static void open(Panel2 panel, FrameLayout container, nj.a_2 onSuccess, int flags, Object thisArg) {
            // A non-null thisArg stands for a super call, which is rejected before open runs.
            if (thisArg != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: start");
            }
            // For example, flags 2 or 3 open with null, while flags 0 or 1 pass onSuccess through
            // unchanged.
            panel.open(container, (flags & 2) != 0 ? null : onSuccess);
        }
    }
}
