// Stand-in for FloatingX's FxScopeType (com.petterp.floatingx, not served here): where the floating
// view lives: in the app's activities or as a system window.
package com.petterp.floatingx.assist;

public enum FxScopeType { APP, SYSTEM_AUTO }
