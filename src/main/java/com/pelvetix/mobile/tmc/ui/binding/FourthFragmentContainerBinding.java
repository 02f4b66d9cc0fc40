/*
 * View binding for layout fourth_fragment_container: a ConstraintLayout root holding one
 * FragmentContainerView with id fourthFragmentContainer. inflateAndAttach inflates the layout and
 * passes the result to bind, which looks up the container and wraps it together with the root.
 * There is no inflate(LayoutInflater) shortcut, so a standalone view is obtained with a null root
 * and attachToParent false.
 */
package com.pelvetix.mobile.tmc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.pelvetix.mobile.tmc.R;

public final class FourthFragmentContainerBinding {
    private final ConstraintLayout root;

    public final FragmentContainerView fragmentContainer;

    private FourthFragmentContainerBinding(ConstraintLayout root, FragmentContainerView fragmentContainer) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
    }

    /**
     * Throws NullPointerException naming the resource when the container is missing. The cast of
     * view to ConstraintLayout happens only after the lookup succeeds, and it throws
     * ClassCastException if the root is of another type.
     */
    public static FourthFragmentContainerBinding bind(View view) {
        int id = R.id.fourthFragmentContainer;
        FragmentContainerView fragmentContainer = view.findViewById(id);
        if (fragmentContainer == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new FourthFragmentContainerBinding((ConstraintLayout) view, fragmentContainer);
    }

    public static FourthFragmentContainerBinding inflateAndAttach(LayoutInflater inflater,
                                                                  ViewGroup root, boolean attachToParent) {
        // Inflated detached so root layout params apply. The view is added to root only when
        // attachToParent is true, which needs a non-null root.
        View view = inflater.inflate(
                R.layout.fourth_fragment_container, root, false);
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the same view that was passed to bind.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
