// Stand-in for FloatingX's FxDisplayMode (com.petterp.floatingx, not served here): how the floating
// view takes touches.
package com.petterp.floatingx.assist;

public enum FxDisplayMode { ClickOnly }
