/*
 * View binding for x5_web_view_page: a ConstraintLayout root with a TextView, an included title
 * bar and a BaseX5WebView. bind resolves titleText into errorText, then delegates the view found
 * under error_include to ListItemBinding.bind, and then resolves webView. inflateAndAttach
 * inflates the layout and calls bind. Apart from the layout and the web view type, it matches
 * WebViewPageBinding.
 */
package com.pelvetix.mobile.tmc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.ui.view.x5.BaseX5WebView;

public final class X5WebViewPageBinding {
    private final ConstraintLayout root;

    public final TextView errorText;

    public final ListItemBinding titleBarInclude;

    public final BaseX5WebView webView;

    private X5WebViewPageBinding(ConstraintLayout root, TextView errorText,
                                 ListItemBinding titleBarInclude, BaseX5WebView webView) {
        this.root = root;
        this.errorText = errorText;
        this.titleBarInclude = titleBarInclude;
        this.webView = webView;
    }

    public static X5WebViewPageBinding bind(View view) {
        // The errorText field is filled from R.id.titleText.
        int id = R.id.titleText;
        TextView errorText = view.findViewById(id);
        if (errorText != null) {
            id = R.id.error_include;
            View titleBarView = view.findViewById(id);
            if (titleBarView != null) {
                // A missing view inside the include makes ListItemBinding.bind throw with the
                // inner id, so webView is then never looked up.
                ListItemBinding titleBarInclude = ListItemBinding.bind(titleBarView);
                id = R.id.webView;
                BaseX5WebView webView = view.findViewById(id);
                if (webView != null) {
                    return new X5WebViewPageBinding((ConstraintLayout) view, errorText, titleBarInclude, webView);
                }
            }
        }
        // id names the first of titleText, error_include or webView that was not found.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Behaves like the other inflate methods: inflates detached, and adds the view to parent only
     * when attachToParent is true, which needs a non-null parent.
     */
    public static X5WebViewPageBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(
                R.layout.x5_web_view_page, parent, false);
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
