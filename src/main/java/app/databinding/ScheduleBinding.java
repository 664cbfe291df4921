/*
 * Binds a layout that holds a single ScheduleView and is inflated directly into a parent supplied
 * by the caller. That parent then serves as the binding's root, which is why the root field is a
 * plain View rather than a layout class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.garbetra.scheduleview.widget.ScheduleView;

public final class ScheduleBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ScheduleView scheduleView;

    public ScheduleBinding(@NonNull View rootView, @NonNull ScheduleView scheduleView) {
        this.rootView = rootView;
        this.scheduleView = scheduleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ScheduleBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked explicitly because the parent is required: it becomes the root and receives the
        // inflated children.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout to the parent, so bind runs on the parent,
        // and findChildViewById searches the parent's children for the schedule view.
        inflater.inflate(LayoutIds.schedule, parent);
        return ScheduleBinding.bind(parent);
    }

    @NonNull
    public static ScheduleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.schedule_view;
            ScheduleView scheduleView = ViewBindings.findChildViewById(rootView, id);
            if (scheduleView == null) {
                break missingId;
            }

            return new ScheduleBinding(rootView, scheduleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
