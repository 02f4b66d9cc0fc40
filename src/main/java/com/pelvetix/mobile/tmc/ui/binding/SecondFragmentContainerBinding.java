/*
 * View binding for layout second_fragment_container: a ConstraintLayout root holding one
 * FragmentContainerView with id secondFragmentContainer. inflate delegates to inflateAndAttach
 * with a null root, and inflateAndAttach passes the inflated view to bind, which resolves the
 * container and wraps it together with the root.
 */
package com.pelvetix.mobile.tmc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.pelvetix.mobile.tmc.R;

public final class SecondFragmentContainerBinding {
    private final ConstraintLayout root;

    public final FragmentContainerView fragmentContainer;

    private SecondFragmentContainerBinding(ConstraintLayout root, FragmentContainerView fragmentContainer) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
    }

    /**
     * NullPointerException with the resource name when the container is missing. The root cast
     * comes after the lookup and throws ClassCastException for a root that is not a
     * ConstraintLayout.
     */
    public static SecondFragmentContainerBinding bind(View view) {
        int id = R.id.secondFragmentContainer;
        FragmentContainerView fragmentContainer = view.findViewById(id);
        if (fragmentContainer == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new SecondFragmentContainerBinding((ConstraintLayout) view, fragmentContainer);
    }

    /**
     * With a null root, the XML root's layout params are not applied and the view stays unattached
     * until the caller adds it.
     */
    public static SecondFragmentContainerBinding inflate(LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    public static SecondFragmentContainerBinding inflateAndAttach(LayoutInflater inflater,
                                                                  ViewGroup root, boolean attachToParent) {
        // attachToRoot is false here; adding the view happens separately below, and only when
        // attachToParent is true, which requires a non-null root.
        View view = inflater.inflate(
                R.layout.second_fragment_container, root, false);
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the same view that bind received.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
