/*
 * Holds typed references to the five required child views of the code detail screen under a
 * LinearLayoutCompat root. inflate creates the layout detached, adds it to the parent itself when
 * asked, and passes the root to bind. bind looks up each view by id in a fixed order and either
 * builds the binding or throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.CodeTextView;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class CodeDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final CodeTextView codeView;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvRemainTime;

  @NonNull
  public final TextView tvType;

  public CodeDetailBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CodeTextView codeView, @NonNull OcToolBar toolBar, @NonNull TextView tvLabel,
      @NonNull TextView tvRemainTime, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.codeView = codeView;
    this.toolBar = toolBar;
    this.tvLabel = tvLabel;
    this.tvRemainTime = tvRemainTime;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, and bind needs that root. Attaching is done by hand afterward, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_code_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step stores its id before searching, so after a break the id still holds the one that
    // failed. For example, if tv_label is absent, code_view and tool_bar are found first and the
    // message names tv_label.
    missingId: {
      id = ResourceIds.code_view;
      CodeTextView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = ResourceIds.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = ResourceIds.tv_remain_time;
      TextView tvRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainTime == null) {
        break missingId;
      }

      id = ResourceIds.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayoutCompat.
      return new CodeDetailBinding((LinearLayoutCompat) rootView, codeView, toolBar, tvLabel,
          tvRemainTime, tvType);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
