/*
 * View binding for recycler_refresh: a ConstraintLayout root whose fifteen child views include a
 * FrameLayout, several texts and icons, two ConstraintLayout cards, a SwipeRefreshLayout and a
 * RecyclerView. inflateAndAttach inflates the layout detached, optionally adds it to a parent, and
 * calls bind. bind resolves the fifteen views in one nested chain and returns a binding only when
 * each of them is found. The field names do not match their ids, so the comments on the fields
 * give each field's id.
 */
package com.pelvetix.mobile.tmc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvetix.mobile.tmc.R;

public final class RecyclerRefreshBinding {
    private final ConstraintLayout root;

    public final FrameLayout frameLayout;

    /**
     * Bound to R.id.textView1.
     */
    public final TextView companyNameText;

    /**
     * Bound to R.id.imageView1.
     */
    public final ImageView auditIcon;

    /**
     * Bound to R.id.textView2.
     */
    public final TextView auditTitleText;

    /**
     * Bound to R.id.textView3.
     */
    public final TextView auditTimeText;

    /**
     * Bound to R.id.textView4.
     */
    public final TextView auditTipText;

    /**
     * Bound to R.id.textView5.
     */
    public final TextView auditTripText;

    /**
     * Bound to R.id.textView6.
     */
    public final TextView auditStatusText;

    /**
     * Bound to R.id.constraintLayout1.
     */
    public final ConstraintLayout auditCard;

    /**
     * Bound to R.id.constraintLayout2.
     */
    public final ConstraintLayout noAuditCard;

    /**
     * Bound to R.id.imageView2.
     */
    public final ImageView noAuditIcon;

    /**
     * Bound to R.id.textView7.
     */
    public final TextView noAuditTitleText;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    /**
     * Bound to R.id.textView8.
     */
    public final TextView tipText;

    /**
     * Private; bind is the only caller, and it passes every argument non-null.
     */
    private RecyclerRefreshBinding(ConstraintLayout root, FrameLayout frameLayout,
                                   TextView companyNameText, ImageView auditIcon, TextView auditTitleText,
                                   TextView auditTimeText, TextView auditTipText, TextView auditTripText,
                                   TextView auditStatusText, ConstraintLayout auditCard,
                                   ConstraintLayout noAuditCard, ImageView noAuditIcon, TextView noAuditTitleText,
                                   RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, TextView tipText) {
        this.root = root;
        this.frameLayout = frameLayout;
        this.companyNameText = companyNameText;
        this.auditIcon = auditIcon;
        this.auditTitleText = auditTitleText;
        this.auditTimeText = auditTimeText;
        this.auditTipText = auditTipText;
        this.auditTripText = auditTripText;
        this.auditStatusText = auditStatusText;
        this.auditCard = auditCard;
        this.noAuditCard = noAuditCard;
        this.noAuditIcon = noAuditIcon;
        this.noAuditTitleText = noAuditTitleText;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.tipText = tipText;
    }

    /**
     * Lookups run in field order: frameLayout, companyNameText, auditIcon, auditTitleText to
     * auditStatusText, auditCard, noAuditCard, noAuditIcon, noAuditTitleText, recyclerView,
     * refreshLayout, tipText. The first null ends the chain.
     */
    public static RecyclerRefreshBinding bind(View view) {
        // id is overwritten before each lookup, so when the chain breaks it names the view that
        // was not found.
        int id = R.id.frameLayout;
        // A view found with a type other than its field's type throws ClassCastException at its
        // lookup, not the NullPointerException below.
        FrameLayout frameLayout = view.findViewById(id);
        if (frameLayout != null) {
            id = R.id.textView1;
            TextView companyNameText = view.findViewById(id);
            if (companyNameText != null) {
                id = R.id.imageView1;
                ImageView auditIcon = view.findViewById(id);
                if (auditIcon != null) {
                    id = R.id.textView2;
                    TextView auditTitleText = view.findViewById(id);
                    if (auditTitleText != null) {
                        id = R.id.textView3;
                        TextView auditTimeText = view.findViewById(id);
                        if (auditTimeText != null) {
                            id = R.id.textView4;
                            TextView auditTipText = view.findViewById(id);
                            if (auditTipText != null) {
                                id = R.id.textView5;
                                TextView auditTripText = view.findViewById(id);
                                if (auditTripText != null) {
                                    id = R.id.textView6;
                                    TextView auditStatusText = view.findViewById(id);
                                    if (auditStatusText != null) {
                                        id = R.id.constraintLayout1;
                                        ConstraintLayout auditCard = view.findViewById(id);
                                        if (auditCard != null) {
                                            id = R.id.constraintLayout2;
                                            ConstraintLayout noAuditCard = view.findViewById(id);
                                            if (noAuditCard != null) {
                                                id = R.id.imageView2;
                                                ImageView noAuditIcon = view.findViewById(id);
                                                if (noAuditIcon != null) {
                                                    id = R.id.textView7;
                                                    TextView noAuditTitleText = view.findViewById(id);
                                                    if (noAuditTitleText != null) {
                                                        id = R.id.recyclerView;
                                                        RecyclerView recyclerView = view.findViewById(id);
                                                        if (recyclerView != null) {
                                                            id = R.id.refreshLayout;
                                                            SwipeRefreshLayout refreshLayout = view.findViewById(id);
                                                            if (refreshLayout != null) {
                                                                id = R.id.textView8;
                                                                TextView tipText = view.findViewById(id);
                                                                if (tipText != null) {
                                                                    // The root is cast to ConstraintLayout only after
                                                                    // all fifteen lookups have succeeded.
                                                                    return new RecyclerRefreshBinding((ConstraintLayout) view, frameLayout, companyNameText, auditIcon, auditTitleText, auditTimeText, auditTipText, auditTripText, auditStatusText, auditCard, noAuditCard, noAuditIcon, noAuditTitleText, recyclerView, refreshLayout, tipText);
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
        // Example: if textView5 is missing, the chain stops after auditTipText, id equals
        // R.id.textView5, and the exception names that resource. No later view is looked up.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with attachToRoot false, so parent only supplies layout params. The view is added
     * only when attachToParent is true, and parent must then be non-null. There is no
     * inflate(LayoutInflater) shortcut, so a standalone view is made by passing null and false.
     */
    public static RecyclerRefreshBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent,
                                                          boolean attachToParent) {
        View view = inflater.inflate(
                R.layout.recycler_refresh, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the inflated root, the view that bind received.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
