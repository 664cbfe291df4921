// Stand-in for XPopup's ImageViewerPopupView (com.lxj.xpopup, not served here): the images fill the
// window on the given background, one page each, opened at the tapped one; a tap on an image
// closes the viewer. The app's XPopupImageLoader loads each image.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages are plain ImageViews, without the pinch zoom, page indicator or save button that XPopup's
 * viewer has. A null loader leaves every page empty.
 */
public class ImageViewerPopupView extends FullScreenPopupView {
    private final List<Object> urls = new ArrayList<>();
    private final int position;
    private final int bgColor;
    private final XPopupImageLoader imageLoader;

    public ImageViewerPopupView(Context context, List<?> urls, int position, int bgColor, XPopupImageLoader imageLoader) {
        super(context);
        if (urls != null) this.urls.addAll(urls);
        this.position = position;
        this.bgColor = bgColor;
        this.imageLoader = imageLoader;
    }

    @Override
    protected void initPopupContent() {
        ViewPager2 pager = new ViewPager2(getContext());
        pager.setBackgroundColor(bgColor);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> dismiss());
                return new RecyclerView.ViewHolder(image) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
                if (imageLoader != null) imageLoader.loadImage(index, urls.get(index), (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return urls.size();
            }
        });
        pager.setCurrentItem(position, false);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
