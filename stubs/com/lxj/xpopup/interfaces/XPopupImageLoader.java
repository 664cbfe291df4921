// Stand-in for XPopup's XPopupImageLoader (com.lxj.xpopup, not served here): the app loads each
// image of the image viewer into the view the viewer gives it.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);
}
