/*
 * View binding for main_tabs: a ConstraintLayout root with a BottomNavigationView and a
 * NonSlidableViewPager. inflate and inflateAndAttach inflate the layout detached, optionally add
 * it to a parent, and hand it to bind. bind resolves bottomNavigation and then viewPager, and
 * throws NullPointerException naming the first id that is missing.
 */
package com.pelvetix.mobile.tmc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.ui.view.NonSlidableViewPager;

public final class MainTabsBinding {
    private final ConstraintLayout root;

    public final ConstraintLayout contentLayout;

    public final BottomNavigationView bottomNavigation;

    public final NonSlidableViewPager viewPager;

    private MainTabsBinding(ConstraintLayout root, ConstraintLayout contentLayout, BottomNavigationView bottomNavigation, NonSlidableViewPager viewPager) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.bottomNavigation = bottomNavigation;
        this.viewPager = viewPager;
    }

    public static MainTabsBinding bind(View view) {
        // contentLayout is the root itself, cast before any lookup. A root that is not a
        // ConstraintLayout therefore fails with ClassCastException before bottomNavigation is
        // checked, and contentLayout and root hold the same object.
        ConstraintLayout contentLayout = (ConstraintLayout)view;
        int id = R.id.bottomNavigation;
        BottomNavigationView bottomNavigation = view.findViewById(id);
        if (bottomNavigation != null) {
            id = R.id.viewPager;
            NonSlidableViewPager viewPager = view.findViewById(id);
            if (viewPager != null) {
                return new MainTabsBinding((ConstraintLayout) view, contentLayout, bottomNavigation, viewPager);
            }
        }
        // id still holds the last id tried: bottomNavigation if that lookup failed, otherwise
        // viewPager.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The null parent means the layout params on the XML root are dropped and nothing is attached.
     */
    public static MainTabsBinding inflate(LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    public static MainTabsBinding inflateAndAttach(LayoutInflater inflater, ViewGroup root,
                                                   boolean attachToParent) {
        // Inflated detached so that parent layout params apply. It is added to root only when
        // attachToParent is true, and root must then be non-null.
        View view = inflater.inflate(
                R.layout.main_tabs, root, false);
        if (attachToParent) {
            // Only reached when attachToParent is true; a null root then throws
            // NullPointerException.
            root.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
