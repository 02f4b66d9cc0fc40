/*
 * View binding for layout fragment_container: a ConstraintLayout root holding one
 * FragmentContainerView with id fragmentContainer. inflate and inflateAndAttach both inflate the
 * layout without attaching it, optionally add it to a parent, and pass it to bind, which resolves
 * the container and wraps it together with the root.
 */
package com.pelvetix.mobile.tmc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.pelvetix.mobile.tmc.R;

public final class FragmentContainerBinding {
    private final ConstraintLayout root;

    public final FragmentContainerView fragmentContainer;

    private FragmentContainerBinding(ConstraintLayout root, FragmentContainerView fragmentContainer) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
    }

    /**
     * Throws NullPointerException with the resource name when fragmentContainer is not found. The
     * root is cast only afterwards, so a root that is not a ConstraintLayout fails with
     * ClassCastException.
     */
    public static FragmentContainerBinding bind(View view) {
        int id = R.id.fragmentContainer;
        FragmentContainerView fragmentContainer = view.findViewById(id);
        if (fragmentContainer == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new FragmentContainerBinding((ConstraintLayout) view, fragmentContainer);
    }

    /**
     * Passes a null parent, so layout params declared on the XML root are not applied, and the
     * view is not attached anywhere. The caller has to add it.
     */
    public static FragmentContainerBinding inflate(LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    /**
     * Inflated with attachToRoot false so the parent only supplies layout params. The view is
     * added only when attachToParent is true, and parent must then be non-null.
     */
    public static FragmentContainerBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(
                R.layout.fragment_container, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the view that bind received.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
