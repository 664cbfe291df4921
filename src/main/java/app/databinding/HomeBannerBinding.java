/*
 * Binds a layout rooted in a LinearLayoutCompat to twenty-one typed child views: constraint and
 * linear layouts, a CircleIndicator, image views, a RecyclerView and eight TextViews. inflate
 * builds the tree from LayoutIds.s1 and hands it to bind, which searches the children by id one at
 * a time in a fixed order. The constructor is called only when all twenty-one lookups succeed, so
 * an instance built by bind has every field non-null. Any absent id aborts with an exception
 * naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.rtcroom.widget.CircleIndicator;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class HomeBannerBinding implements ViewBinding {

    /**
     * The view given to bind, cast to LinearLayoutCompat and returned by getRoot.
     */
    public final LinearLayoutCompat rootView;

    /**
     * Filled from id J0, the first lookup in bind.
     */
    public final ConstraintLayout firstConstraintLayout;

    /**
     * Filled from id N0, the second lookup.
     */
    public final ConstraintLayout secondConstraintLayout;

    /**
     * Filled from id q3; the cast requires that view to be a CircleIndicator.
     */
    public final CircleIndicator circleIndicator;

    /**
     * firstImageView and secondImageView come from a4 and b4 as plain ImageViews, while the next
     * three image fields, from c4, d4 and x4, must be AppCompatImageView.
     */
    public final ImageView firstImageView;

    public final ImageView secondImageView;

    public final AppCompatImageView firstAppCompatImageView;

    public final AppCompatImageView secondAppCompatImageView;

    public final AppCompatImageView thirdAppCompatImageView;

    /**
     * The ordinal in each name counts fields of one class in lookup order: u6 and v6 give the
     * first two LinearLayoutCompat fields, w6 gives thirdConstraintLayout, and x6 gives
     * thirdLinearLayout.
     */
    public final LinearLayoutCompat firstLinearLayout;

    public final LinearLayoutCompat secondLinearLayout;

    public final ConstraintLayout thirdConstraintLayout;

    public final LinearLayoutCompat thirdLinearLayout;

    /**
     * Filled from id l9, the only RecyclerView field of this binding.
     */
    public final RecyclerView recyclerView;

    /**
     * The eight TextViews are read from yc, zc, Ac, Bc, Ec, Ae, af and bf in that order, first to
     * eighth.
     */
    public final TextView firstTextView;

    public final TextView secondTextView;

    public final TextView thirdTextView;

    public final TextView fourthTextView;

    public final TextView fifthTextView;

    public final TextView sixthTextView;

    public final TextView seventhTextView;

    public final TextView eighthTextView;

    /**
     * Parameters arrive in bind's lookup order and are copied without checks, so a direct call
     * with nulls yields a binding with null fields, which bind never produces.
     */
    public HomeBannerBinding(LinearLayoutCompat linearLayoutCompat, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, CircleIndicator circleIndicator, ImageView imageView, ImageView imageView2, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, LinearLayoutCompat linearLayoutCompat2, LinearLayoutCompat linearLayoutCompat3, ConstraintLayout constraintLayout3, LinearLayoutCompat linearLayoutCompat4, RecyclerView recyclerView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8) {
        this.rootView = linearLayoutCompat;
        this.firstConstraintLayout = constraintLayout;
        this.secondConstraintLayout = constraintLayout2;
        this.circleIndicator = circleIndicator;
        this.firstImageView = imageView;
        this.secondImageView = imageView2;
        this.firstAppCompatImageView = appCompatImageView;
        this.secondAppCompatImageView = appCompatImageView2;
        this.thirdAppCompatImageView = appCompatImageView3;
        this.firstLinearLayout = linearLayoutCompat2;
        this.secondLinearLayout = linearLayoutCompat3;
        this.thirdConstraintLayout = constraintLayout3;
        this.thirdLinearLayout = linearLayoutCompat4;
        this.recyclerView = recyclerView;
        this.firstTextView = textView;
        this.secondTextView = textView2;
        this.thirdTextView = textView3;
        this.fourthTextView = textView4;
        this.fifthTextView = textView5;
        this.sixthTextView = textView6;
        this.seventhTextView = textView7;
        this.eighthTextView = textView8;
    }

    /**
     * Each lookup first writes its id into i and then casts the result to the expected widget
     * class. A null result skips every deeper branch and falls to the throw, so the error names
     * the first missing id and later ids are never searched. For example, if J0 through c4 resolve
     * but d4 returns null, i holds d4 when the exception is built. A view found under an id but of
     * another class raises ClassCastException at the cast, before any null check.
     */
    public static HomeBannerBinding bind(View view) {
        // ViewBindings.findChildViewById searches the children of view, not view itself, so none
        // of these ids may belong to the root.
        int i = ResourceIds.J0;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        if (constraintLayout != null) {
            i = ResourceIds.N0;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
            if (constraintLayout2 != null) {
                i = ResourceIds.q3;
                CircleIndicator circleIndicator = (CircleIndicator) ViewBindings.findChildViewById(view, i);
                if (circleIndicator != null) {
                    i = ResourceIds.a4;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView != null) {
                        i = ResourceIds.b4;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView2 != null) {
                            i = ResourceIds.c4;
                            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                            if (appCompatImageView != null) {
                                i = ResourceIds.d4;
                                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                if (appCompatImageView2 != null) {
                                    i = ResourceIds.x4;
                                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                    if (appCompatImageView3 != null) {
                                        i = ResourceIds.u6;
                                        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(view, i);
                                        if (linearLayoutCompat != null) {
                                            i = ResourceIds.v6;
                                            LinearLayoutCompat linearLayoutCompat2 = (LinearLayoutCompat) ViewBindings.findChildViewById(view, i);
                                            if (linearLayoutCompat2 != null) {
                                                i = ResourceIds.w6;
                                                // The expected class follows each id, not its
                                                // neighbours: w6 sits between linear-layout ids yet
                                                // must be a ConstraintLayout.
                                                ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                if (constraintLayout3 != null) {
                                                    i = ResourceIds.x6;
                                                    LinearLayoutCompat linearLayoutCompat3 = (LinearLayoutCompat) ViewBindings.findChildViewById(view, i);
                                                    if (linearLayoutCompat3 != null) {
                                                        i = ResourceIds.l9;
                                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                                        if (recyclerView != null) {
                                                            i = ResourceIds.yc;
                                                            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                                            if (textView != null) {
                                                                i = ResourceIds.zc;
                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                if (textView2 != null) {
                                                                    i = ResourceIds.Ac;
                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                    if (textView3 != null) {
                                                                        i = ResourceIds.Bc;
                                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                        if (textView4 != null) {
                                                                            i = ResourceIds.Ec;
                                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                            if (textView5 != null) {
                                                                                // Ae is also looked up by ListToolbarBinding3;
                                                                                // resource ids are app-wide, so one id can name a
                                                                                // view in several layouts.
                                                                                i = ResourceIds.Ae;
                                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                if (textView6 != null) {
                                                                                    i = ResourceIds.af;
                                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                    if (textView7 != null) {
                                                                                        i = ResourceIds.bf;
                                                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                        if (textView8 != null) {
                                                                                            // Reached only after all twenty-one null checks
                                                                                            // pass. The root is cast to LinearLayoutCompat here,
                                                                                            // so a root of another class fails only after every
                                                                                            // child has been found.
                                                                                            return new HomeBannerBinding((LinearLayoutCompat) view, constraintLayout, constraintLayout2, circleIndicator, imageView, imageView2, appCompatImageView, appCompatImageView2, appCompatImageView3, linearLayoutCompat, linearLayoutCompat2, constraintLayout3, linearLayoutCompat3, recyclerView, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The null branches of every level end here; getResourceName converts the id in i to its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Only this three-argument form exists, so callers must state the parent and whether to
     * attach.
     */
    public static HomeBannerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the inflater returns the inflated root itself, which bind
        // needs; a non-null viewGroup supplies the layout params.
        View inflate = layoutInflater.inflate(LayoutIds.s1, viewGroup, false);
        // Attaching happens after inflation and requires a non-null viewGroup when z is true.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
