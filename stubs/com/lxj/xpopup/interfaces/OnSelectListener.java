// Stand-in for XPopup's OnSelectListener (com.lxj.xpopup, not served here): a bottom list reports
// the pick.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
