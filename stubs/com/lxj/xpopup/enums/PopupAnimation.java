// Stand-in for XPopup's PopupAnimation enum (com.lxj.xpopup, not served here).
package com.lxj.xpopup.enums;

public enum PopupAnimation { NoAnimation, ScaleAlphaFromCenter, TranslateFromTop }
