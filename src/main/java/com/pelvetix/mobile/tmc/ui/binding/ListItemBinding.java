package com.pelvetix.mobile.tmc.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvetix.mobile.tmc.R;

/**
 * Binds an included list item layout. It offers only bind, and the root is kept as a plain View,
 * so the root's type is never checked.
 */
public final class ListItemBinding {
    private final View root;

    public final LinearLayout titleBar;

    public final View childView;

    public final ImageView leftIcon;

    public final ImageView closeIcon;

    public final LinearLayout leftContainer;

    public final TextView leftText;

    public final ImageView rightIcon;

    public final LinearLayout rightContainer;

    public final TextView rightText;

    public final TextView titleView;

    private ListItemBinding(View root, LinearLayout container, View childView,
                            ImageView imageView1, ImageView imageView2, LinearLayout linearLayout1,
                            TextView textView1, ImageView imageView3, LinearLayout linearLayout2,
                            TextView textView2, TextView textView3) {
        this.root = root;
        this.titleBar = container;
        this.childView = childView;
        this.leftIcon = imageView1;
        this.closeIcon = imageView2;
        this.leftContainer = linearLayout1;
        this.leftText = textView1;
        this.rightIcon = imageView3;
        this.rightContainer = linearLayout2;
        this.rightText = textView2;
        this.titleView = textView3;
    }

    /**
     * All ten views are required and are checked in the order container, childView, imageView1,
     * imageView2, linearLayout1, textView1, imageView3, linearLayout2, textView2, textView3.
     */
    public static ListItemBinding bind(View view) {
        // findViewById also matches the view itself. When a page binding passes in its
        // error_include view, container is that same view, and it must then be a LinearLayout.
        int id = R.id.error_include;
        LinearLayout container = (LinearLayout) view.findViewById(id);
        if (container != null) {
            id = R.id.itemChildView;
            // childView is kept as a plain View, so only its presence is checked, not its type.
            View childView = view.findViewById(id);
            if (childView != null) {
                id = R.id.itemImageView1;
                ImageView imageView1 = (ImageView) view.findViewById(id);
                if (imageView1 != null) {
                    id = R.id.itemImageView2;
                    ImageView imageView2 = (ImageView) view.findViewById(id);
                    if (imageView2 != null) {
                        id = R.id.itemLinearLayout1;
                        LinearLayout linearLayout1 = (LinearLayout) view.findViewById(id);
                        if (linearLayout1 != null) {
                            id = R.id.itemTextView1;
                            TextView textView1 = (TextView) view.findViewById(id);
                            if (textView1 != null) {
                                id = R.id.itemImageView3;
                                ImageView imageView3 = (ImageView) view.findViewById(id);
                                if (imageView3 != null) {
                                    id = R.id.itemLinearLayout2;
                                    LinearLayout linearLayout2 = (LinearLayout) view.findViewById(id);
                                    if (linearLayout2 != null) {
                                        id = R.id.itemTextView2;
                                        TextView textView2 = (TextView) view.findViewById(id);
                                        if (textView2 != null) {
                                            id = R.id.itemTextView3;
                                            TextView textView3 = (TextView) view.findViewById(id);
                                            if (textView3 != null) {
                                                return new ListItemBinding(view, container, childView, imageView1, imageView2, linearLayout1, textView1, imageView3, linearLayout2, textView2, textView3);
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
        // id holds the first id that was not found, so the message names that view. Lookups after
        // it never run.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
