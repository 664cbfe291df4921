/*
 * Wraps a linear-layout root with three text views, resolved by id in the order first, second,
 * third. bind returns all three with the cast root, or throws naming the first id that matched no
 * descendant. There is no inflate, so the caller supplies an already inflated root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class ThreeTextBinding implements ViewBinding {
    @NonNull public final LinearLayoutCompat rootView;

    @NonNull public final AppCompatTextView firstText;

    @NonNull public final AppCompatTextView secondText;

    @NonNull public final AppCompatTextView thirdText;

    public ThreeTextBinding(@NonNull LinearLayoutCompat rootView,
        @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText,
        @NonNull AppCompatTextView thirdText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ThreeTextBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id is set before every lookup. Example: with three_text_first found and
        // three_text_second missing, the error names three_text_second and the third lookup never
        // runs.
        missingId: {
            id = ResourceIds.three_text_first;
            AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.three_text_second;
            AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ResourceIds.three_text_third;
            AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            // The cast requires a LinearLayoutCompat root.
            return new ThreeTextBinding((LinearLayoutCompat) rootView, firstText, secondText,
                thirdText);
        }
        // The message carries the resource name of that id rather than its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
