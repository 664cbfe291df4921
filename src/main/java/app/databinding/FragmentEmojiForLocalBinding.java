/*
 * Abstract data binding for the local emoji panel: a recent-emoji section with its label and list,
 * a list of all emoji, a backspace icon, and a send button made of a background and an icon. It
 * only holds the view fields, which a subclass fills through the protected constructor. inflate
 * hands the layout to DataBindingUtil, which returns the concrete subclass built for this layout,
 * typed as this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ixlevel.whochat.R;

/**
 * Views of fragment_emoji_for_local.xml; FragmentEmojiForLocalBinding2 binds them.
 */
public abstract class FragmentEmojiForLocalBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout recentContainer;

  @NonNull
  public final TextView tvRecent;

  @NonNull
  public final RecyclerView rvRecent;

  @NonNull
  public final RecyclerView rvAll;

  @NonNull
  public final AppCompatImageView backspace;

  @NonNull
  public final FrameLayout sendBg;

  @NonNull
  public final AppCompatImageView sendIcon;

  /**
   * bindingComponent is an Object here, matching what ViewDataBinding's constructor takes.
   * localFieldCount is the subclass's number of observed fields and is passed straight on to it.
   */
  protected FragmentEmojiForLocalBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout recentContainer, TextView tvRecent, RecyclerView rvRecent, RecyclerView rvAll, AppCompatImageView backspace, FrameLayout sendBg, AppCompatImageView sendIcon) {
    super(bindingComponent, root, localFieldCount);
    this.recentContainer = recentContainer;
    this.tvRecent = tvRecent;
    this.rvRecent = rvRecent;
    this.rvAll = rvAll;
    this.backspace = backspace;
    this.sendBg = sendBg;
    this.sendIcon = sendIcon;
  }

  @NonNull
  public static FragmentEmojiForLocalBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmojiForLocalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_emoji_for_local, parent, attachToParent);
  }
}
