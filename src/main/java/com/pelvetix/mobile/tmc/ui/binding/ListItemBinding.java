/*
 * Holds typed references to the ten views of a title bar include, all resolved from one root view
 * by bind. WebViewPageBinding and X5WebViewPageBinding pass it the view they find under
 * error_include and keep the result as titleBarInclude. bind walks the ids in one fixed chain and
 * either returns a binding with every field set or throws, so callers never see a null field.
 */
package com.pelvetix.mobile.tmc.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvetix.mobile.tmc.R;

/**
 * Binds the included title bar layout, view_title_bar. It offers only bind, and the root is kept as a plain View,
 * so the root's type is never checked.
 */
public final class ListItemBinding {
    private final View root;

    /**
     * Field-to-id mapping: titleBar error_include, childView itemChildView, leftIcon
     * itemImageView1, closeIcon itemImageView2, leftContainer itemLinearLayout1, leftText
     * itemTextView1, rightIcon itemImageView3, rightContainer itemLinearLayout2, rightText
     * itemTextView2, titleView itemTextView3.
     */
    public final LinearLayout titleBar;

    /**
     * Typed only as View, so any view type under itemChildView is accepted.
     */
    public final View childView;

    public final ImageView leftIcon;

    public final ImageView closeIcon;

    public final LinearLayout leftContainer;

    public final TextView leftText;

    public final ImageView rightIcon;

    public final LinearLayout rightContainer;

    public final TextView rightText;

    public final TextView titleView;

    /**
     * Private; instances come only from bind, after every lookup has succeeded.
     */
    private ListItemBinding(View root, LinearLayout titleBar, View childView,
                            ImageView leftIcon, ImageView closeIcon, LinearLayout leftContainer,
                            TextView leftText, ImageView rightIcon, LinearLayout rightContainer,
                            TextView rightText, TextView titleView) {
        this.root = root;
        this.titleBar = titleBar;
        this.childView = childView;
        this.leftIcon = leftIcon;
        this.closeIcon = closeIcon;
        this.leftContainer = leftContainer;
        this.leftText = leftText;
        this.rightIcon = rightIcon;
        this.rightContainer = rightContainer;
        this.rightText = rightText;
        this.titleView = titleView;
    }

    /**
     * All ten views are required and are checked in the order titleBar, childView, leftIcon,
     * closeIcon, leftContainer, leftText, rightIcon, rightContainer, rightText, titleView.
     */
    public static ListItemBinding bind(View view) {
        // findViewById also matches the view itself. When a page binding passes in its
        // error_include view, titleBar is that same view, and it must then be a LinearLayout.
        int id = R.id.error_include;
        // Each step reassigns id before its findViewById call, so when the chain stops, id still
        // holds the id of the view that was not found.
        LinearLayout titleBar = view.findViewById(id);
        if (titleBar != null) {
            id = R.id.itemChildView;
            View childView = view.findViewById(id);
            if (childView != null) {
                id = R.id.itemImageView1;
                // A view that is found but has another type fails here with ClassCastException at
                // the assignment, not with the NullPointerException below.
                ImageView leftIcon = view.findViewById(id);
                if (leftIcon != null) {
                    id = R.id.itemImageView2;
                    ImageView closeIcon = view.findViewById(id);
                    if (closeIcon != null) {
                        id = R.id.itemLinearLayout1;
                        LinearLayout leftContainer = view.findViewById(id);
                        if (leftContainer != null) {
                            id = R.id.itemTextView1;
                            TextView leftText = view.findViewById(id);
                            if (leftText != null) {
                                id = R.id.itemImageView3;
                                ImageView rightIcon = view.findViewById(id);
                                if (rightIcon != null) {
                                    id = R.id.itemLinearLayout2;
                                    LinearLayout rightContainer = view.findViewById(id);
                                    if (rightContainer != null) {
                                        id = R.id.itemTextView2;
                                        TextView rightText = view.findViewById(id);
                                        if (rightText != null) {
                                            id = R.id.itemTextView3;
                                            TextView titleView = view.findViewById(id);
                                            if (titleView != null) {
                                                return new ListItemBinding(view, titleBar, childView, leftIcon, closeIcon, leftContainer, leftText, rightIcon, rightContainer, rightText, titleView);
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
        // Reached as soon as any lookup returns null. Example: if itemImageView2 is absent, id was
        // last set to R.id.itemImageView2, the message names that resource, and the views after it
        // are never looked up.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
