/*
 * Abstract data-binding holder for an item showing an avatar, a name, a time and a message. A
 * concrete subclass finds the views and passes them in, and the constructor forwards the first
 * three arguments to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

public abstract class AvatarItemBinding extends ViewDataBinding {

/**
 * Nullable, like avatarImage below, so code that shows or hides the avatar must check it first;
 * the three text views are marked non-null.
 */
@Nullable
public final View avatarContainer;

@NonNull
public final TextView nameText;

@Nullable
public final AvatarImageView avatarImage;

@NonNull
public final TextView timeText;

@NonNull
public final TextView messageText;

public AvatarItemBinding(Object component, View root, int localFieldCount
, View avatarContainer, TextView nameText, AvatarImageView avatarImage, TextView timeText, TextView messageText) {
super(component, root, localFieldCount);
this.avatarContainer = avatarContainer;
this.nameText = nameText;
this.avatarImage = avatarImage;
this.timeText = timeText;
this.messageText = messageText;
}

}
