/*
 * View binding for layout third_fragment_container: a ConstraintLayout root holding one
 * FragmentContainerView with id thirdFragmentContainer. inflateAndAttach inflates the layout
 * detached, optionally adds it to parent, and passes it to bind. bind resolves the container and
 * wraps it together with the root. There is no inflate(LayoutInflater) shortcut.
 */
package com.pelvetix.mobile.tmc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.pelvetix.mobile.tmc.R;

public final class ThirdFragmentContainerBinding {
    private final ConstraintLayout root;

    public final FragmentContainerView fragmentContainer;

    private ThirdFragmentContainerBinding(ConstraintLayout root, FragmentContainerView fragmentContainer) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
    }

    /**
     * Throws NullPointerException naming the resource when the container is absent. The cast to
     * ConstraintLayout comes only after the lookup and throws ClassCastException for any other
     * root type.
     */
    public static ThirdFragmentContainerBinding bind(View view) {
        int id = R.id.thirdFragmentContainer;
        FragmentContainerView fragmentContainer = view.findViewById(id);
        if (fragmentContainer == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new ThirdFragmentContainerBinding((ConstraintLayout) view, fragmentContainer);
    }

    public static ThirdFragmentContainerBinding inflateAndAttach(LayoutInflater inflater,
                                                                 ViewGroup parent, boolean attachToParent) {
        // Inflated detached so parent layout params apply. The view is added to parent only when
        // attachToParent is true, which needs a non-null parent.
        View view = inflater.inflate(
                R.layout.third_fragment_container, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the view that was passed to bind.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
