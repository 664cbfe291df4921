/*
 * Gives typed access to the video call layout. inflate builds it from LayoutIds.video_call, and
 * bind finds seven required descendants, among them a WebRTC SurfaceViewRenderer and an
 * AvatarImageView, then wraps them with the root cast to LinearLayout. The content field is not
 * looked up but set to the root itself. The first missing view ends bind with an exception naming
 * its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

import org.webrtc.SurfaceViewRenderer;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class VideoCallBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ImageView image;

    @NonNull
    public final LinearLayoutCompat container;

    /**
     * When built by bind, this is the same object as rootView, not a separate child.
     */
    @NonNull
    public final LinearLayout content;

    /**
     * bind only locates the renderer and does not initialise it for drawing frames.
     */
    @NonNull
    public final SurfaceViewRenderer videoRenderer;

    @NonNull
    public final AvatarImageView avatar;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView timeText;

    public VideoCallBinding(@NonNull LinearLayout rootView,
                            @NonNull FrameLayout frame,
                            @NonNull ImageView image,
                            @NonNull LinearLayoutCompat container,
                            @NonNull LinearLayout content,
                            @NonNull SurfaceViewRenderer videoRenderer,
                            @NonNull AvatarImageView avatar,
                            @NonNull TextView nameText,
                            @NonNull TextView timeText) {
        this.rootView = rootView;
        this.frame = frame;
        this.image = image;
        this.container = container;
        this.content = content;
        this.videoRenderer = videoRenderer;
        this.avatar = avatar;
        this.nameText = nameText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The only inflate overload here; callers with no container pass null and false.
     */
    @NonNull
    public static VideoCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the inflater can create LayoutParams for it. Attaching
        // happens solely in the addView below, which needs a non-null parent when attachToParent
        // is true.
        View root = inflater.inflate(LayoutIds.video_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoCallBinding bind(@NonNull View rootView) {
        int id;
        // id holds the resource last searched, so on break it names the missing view. With the
        // avatar absent, the message names video_avatar and the name and time lookups never run.
        missingId:
        {
            id = ResourceIds.video_frame;
            // findChildViewById skips rootView itself and returns null on no match; a view of
            // another class fails the assignment with ClassCastException.
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }
            id = ResourceIds.video_image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = ResourceIds.video_container;
            LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            // Taken from the root with no lookup, so it cannot trigger the missing-view path. A
            // root that is not a LinearLayout throws ClassCastException here, before the renderer
            // lookup.
            LinearLayout content = (LinearLayout) rootView;

            id = ResourceIds.video_renderer;
            SurfaceViewRenderer videoRenderer = ViewBindings.findChildViewById(rootView, id);
            if (videoRenderer == null) {
                break missingId;
            }
            id = ResourceIds.video_avatar;
            AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            id = ResourceIds.video_name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }
            id = ResourceIds.video_time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed; the root was already cast once for
            // content, so this cast cannot fail here.
            return new VideoCallBinding((LinearLayout) rootView,
                    frame,
                    image,
                    container,
                    content,
                    videoRenderer,
                    avatar,
                    nameText,
                    timeText);
        }
        // getResourceName expands id to its package:type/entry name for the message, and throws
        // Resources.NotFoundException itself for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
