// Stand-in for XPopup's PopupPosition enum (com.lxj.xpopup, not served here).
package com.lxj.xpopup.enums;

public enum PopupPosition { Top, Bottom }
