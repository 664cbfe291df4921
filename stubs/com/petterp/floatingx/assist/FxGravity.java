// Stand-in for FloatingX's FxGravity (com.petterp.floatingx, not served here): where the floating
// view starts.
package com.petterp.floatingx.assist;

public enum FxGravity { TOP_OR_CENTER }
