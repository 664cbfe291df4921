// Stand-in for XPopup's BottomListPopupView (com.lxj.xpopup, not served here): a list of texts at
// the bottom of the window; a tap reports the position and text to the OnSelectListener and
// dismisses. A bound layout holds the rows in its RecyclerView of id recyclerView (else below its
// own views), and a bound item layout shows the text in its TextView of id tv_text (or is that
// TextView).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BasePopupView {
    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener selectListener;
    private final int bindLayoutId, bindItemLayoutId;

    public BottomListPopupView(Context context, CharSequence title, String[] data, OnSelectListener selectListener,
                               int bindLayoutId, int bindItemLayoutId) {
        super(context);
        kind = BOTTOM;
        this.title = title;
        this.data = data;
        this.selectListener = selectListener;
        this.bindLayoutId = bindLayoutId;
        this.bindItemLayoutId = bindItemLayoutId;
        // A bound layout is there from the start: its callers look up its views before show().
        if (bindLayoutId != 0) addView(LayoutInflater.from(context).inflate(bindLayoutId, this, false));
    }

    @Override
    protected void initPopupContent() {
        ViewGroup root;
        if (bindLayoutId != 0) {
            root = (ViewGroup) getChildAt(0);
        } else {
            LinearLayout list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackground(roundedBackground(Color.WHITE));
            root = list;
            addView(root);
        }
        if (!TextUtils.isEmpty(title) && bindLayoutId == 0) root.addView(textLine(title, Color.GRAY));
        View recycler = viewNamed(root, "recyclerView");
        if (recycler instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) recycler;
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(row(parent)) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    bind(holder.itemView, position);
                }

                @Override
                public int getItemCount() {
                    return data.length;
                }
            });
        } else {
            for (int i = 0; i < data.length; i++) {
                View row = row(root);
                bind(row, i);
                root.addView(row);
            }
        }
    }

    /** A row of the bound item layout, or a plain line of text where that layout has no text view. */
    private View row(ViewGroup parent) {
        View row = bindItemLayoutId == 0 ? null : LayoutInflater.from(getContext()).inflate(bindItemLayoutId, parent, false);
        return row instanceof TextView || (row != null && viewNamed(row, "tv_text") instanceof TextView) ? row : textLine(null, Color.BLACK);
    }

    private void bind(View row, int position) {
        View text = row instanceof TextView ? row : viewNamed(row, "tv_text");
        if (text instanceof TextView) ((TextView) text).setText(data[position]);
        row.setOnClickListener(v -> {
            if (selectListener != null) selectListener.onSelect(position, data[position]);
            if (popupInfo.autoDismiss) dismiss();
        });
    }
}
