/*
 * Holds typed references to the twelve views of an avatar list row for data binding. A concrete
 * subclass locates the views and passes them, with the binding component and root, to the
 * constructor, which stores each one in a final field. Nothing here inflates, finds or updates
 * views; callers read the fields directly once construction has finished.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

public abstract class AvatarItemBinding2 extends ViewDataBinding {
    @NonNull
    public final View background;

    @NonNull
    public final View divider;

    @NonNull
    public final AvatarImageView avatar;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final AppCompatTextView countText;

    @NonNull
    public final TextView extraText;

    @NonNull
    public final TextView detailText;

    /**
     * Arguments must arrive in the declared order. badge, statusIcon and arrowIcon share the
     * ImageView type, and nameText, timeText and messageText share TextView, so swapped arguments
     * still compile but bind the wrong views.
     */
    public AvatarItemBinding2(@NonNull Object _bindingComponent, @NonNull View _root,
            int _localFieldCount, @NonNull View background, @NonNull View divider,
            @NonNull AvatarImageView avatar, @NonNull ImageView badge,
            @NonNull ImageView statusIcon, @NonNull ImageView arrowIcon, @NonNull TextView nameText,
            @NonNull TextView timeText, @NonNull TextView messageText,
            @NonNull AppCompatTextView countText, @NonNull TextView extraText,
            @NonNull TextView detailText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.divider = divider;
        this.avatar = avatar;
        this.badge = badge;
        this.statusIcon = statusIcon;
        this.arrowIcon = arrowIcon;
        this.nameText = nameText;
        this.timeText = timeText;
        this.messageText = messageText;
        this.countText = countText;
        this.extraText = extraText;
        this.detailText = detailText;
    }
}
