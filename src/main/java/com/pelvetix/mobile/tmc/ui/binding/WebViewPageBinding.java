/*
 * View binding for web_view_page: a ConstraintLayout root with a TextView, an included title bar
 * and a BaseAndroidWebView. bind resolves titleText into errorText, finds the error_include view
 * and hands it to ListItemBinding.bind, and then resolves webView. inflateAndAttach inflates the
 * layout detached and calls bind.
 */
package com.pelvetix.mobile.tmc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.ui.view.x5.BaseAndroidWebView;

public final class WebViewPageBinding {
    private final ConstraintLayout root;

    public final TextView errorText;

    public final ListItemBinding titleBarInclude;

    public final BaseAndroidWebView webView;

    private WebViewPageBinding(ConstraintLayout root, TextView errorText,
                               ListItemBinding titleBarInclude, BaseAndroidWebView webView) {
        this.root = root;
        this.errorText = errorText;
        this.titleBarInclude = titleBarInclude;
        this.webView = webView;
    }

    public static WebViewPageBinding bind(View view) {
        // The errorText field is filled from R.id.titleText.
        int id = R.id.titleText;
        TextView errorText = view.findViewById(id);
        if (errorText != null) {
            id = R.id.error_include;
            View titleBarView = view.findViewById(id);
            if (titleBarView != null) {
                // If a view inside the include is missing, ListItemBinding.bind throws with that
                // inner id and leaves this method before webView is looked up. The message below
                // never reports it.
                ListItemBinding titleBarInclude = ListItemBinding.bind(titleBarView);
                id = R.id.webView;
                BaseAndroidWebView webView = view.findViewById(id);
                if (webView != null) {
                    return new WebViewPageBinding((ConstraintLayout) view, errorText, titleBarInclude, webView);
                }
            }
        }
        // id names whichever of titleText, error_include or webView was missing first.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static WebViewPageBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflated without attaching. It is added to parent only when attachToParent is true, and
        // parent must then be non-null.
        View view = inflater.inflate(
                R.layout.web_view_page, parent, false);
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
