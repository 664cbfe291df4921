/*
 * Holds typed references to the views of fragment_alumuns_register: two step icons, a step title
 * and a toolbar. inflate builds the tree and calls bind. bind finds the four views in order and
 * throws naming the first that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds fragment_alumuns_register.xml.
 */
public final class FragmentAlumunsRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ivStep1 and ivStep2 are separate fields; nothing in this class selects between them.
   */
  @NonNull
  public final AppCompatImageView ivStep1;

  @NonNull
  public final AppCompatImageView ivStep2;

  @NonNull
  public final TextView tvStepTitle;

  @NonNull
  public final OcToolBar toolbar;

  /**
   * Private; only bind constructs it, once all four views are found.
   */
  private FragmentAlumunsRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivStep1,
      @NonNull AppCompatImageView ivStep2,
      @NonNull TextView tvStepTitle,
      @NonNull OcToolBar toolbar) {
    this.rootView = rootView;
    this.ivStep1 = ivStep1;
    this.ivStep2 = ivStep2;
    this.tvStepTitle = tvStepTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlumunsRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlumunsRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false only borrows its layout parameters. The add is done below,
    // and a true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_alumuns_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlumunsRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so breaking out leaves the missing view's id. If
    // tv_step_title is absent, for example, both step icons pass and tv_step_title is reported.
    missingId: {
      id = R.id.iv_step1;
      AppCompatImageView ivStep1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep1 == null) {
        break missingId;
      }

      id = R.id.iv_step2;
      AppCompatImageView ivStep2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep2 == null) {
        break missingId;
      }

      id = R.id.tv_step_title;
      TextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another type fails the cast.
      return new FragmentAlumunsRegisterBinding((LinearLayout) rootView, ivStep1, ivStep2, tvStepTitle, toolbar);
    }
    // Turns the numeric id into a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
