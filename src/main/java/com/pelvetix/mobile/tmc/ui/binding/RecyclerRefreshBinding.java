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

/**
 * Holds the fifteen views of recycler_refresh. Every one is required, and the root itself must be
 * a ConstraintLayout.
 */
public final class RecyclerRefreshBinding {
    private final ConstraintLayout root;

    public final FrameLayout frameLayout;

    public final TextView companyNameText;

    public final ImageView auditIcon;

    public final TextView auditTitleText;

    public final TextView auditTimeText;

    public final TextView auditTipText;

    public final TextView auditTripText;

    public final TextView auditStatusText;

    public final ConstraintLayout auditCard;

    public final ConstraintLayout noAuditCard;

    public final ImageView noAuditIcon;

    public final TextView noAuditTitleText;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public final TextView tipText;

    private RecyclerRefreshBinding(ConstraintLayout root, FrameLayout frameLayout,
                                   TextView textView1, ImageView imageView1, TextView textView2, TextView textView3,
                                   TextView textView4, TextView textView5, TextView textView6,
                                   ConstraintLayout constraintLayout1, ConstraintLayout constraintLayout2,
                                   ImageView imageView2, TextView textView7, RecyclerView recyclerView,
                                   SwipeRefreshLayout refreshLayout, TextView textView8) {
        this.root = root;
        this.frameLayout = frameLayout;
        this.companyNameText = textView1;
        this.auditIcon = imageView1;
        this.auditTitleText = textView2;
        this.auditTimeText = textView3;
        this.auditTipText = textView4;
        this.auditTripText = textView5;
        this.auditStatusText = textView6;
        this.auditCard = constraintLayout1;
        this.noAuditCard = constraintLayout2;
        this.noAuditIcon = imageView2;
        this.noAuditTitleText = textView7;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.tipText = textView8;
    }

    /**
     * Lookups run in field order: frameLayout, textView1, imageView1, textView2 to textView6,
     * constraintLayout1, constraintLayout2, imageView2, textView7, recyclerView, refreshLayout,
     * textView8. The first null ends the chain.
     */
    public static RecyclerRefreshBinding bind(View view) {
        // id is overwritten before each lookup, so after a failure it still holds the id that was
        // not found.
        int id = R.id.frameLayout;
        // A view found with a type other than its field's type throws ClassCastException at its
        // cast, not the NullPointerException below.
        FrameLayout frameLayout = (FrameLayout) view.findViewById(id);
        if (frameLayout != null) {
            id = R.id.textView1;
            TextView textView1 = (TextView) view.findViewById(id);
            if (textView1 != null) {
                id = R.id.imageView1;
                ImageView imageView1 = (ImageView) view.findViewById(id);
                if (imageView1 != null) {
                    id = R.id.textView2;
                    TextView textView2 = (TextView) view.findViewById(id);
                    if (textView2 != null) {
                        id = R.id.textView3;
                        TextView textView3 = (TextView) view.findViewById(id);
                        if (textView3 != null) {
                            id = R.id.textView4;
                            TextView textView4 = (TextView) view.findViewById(id);
                            if (textView4 != null) {
                                id = R.id.textView5;
                                TextView textView5 = (TextView) view.findViewById(id);
                                if (textView5 != null) {
                                    id = R.id.textView6;
                                    TextView textView6 = (TextView) view.findViewById(id);
                                    if (textView6 != null) {
                                        id = R.id.constraintLayout1;
                                        ConstraintLayout constraintLayout1 = (ConstraintLayout) view.findViewById(id);
                                        if (constraintLayout1 != null) {
                                            id = R.id.constraintLayout2;
                                            ConstraintLayout constraintLayout2 = (ConstraintLayout) view.findViewById(id);
                                            if (constraintLayout2 != null) {
                                                id = R.id.imageView2;
                                                ImageView imageView2 = (ImageView) view.findViewById(id);
                                                if (imageView2 != null) {
                                                    id = R.id.textView7;
                                                    TextView textView7 = (TextView) view.findViewById(id);
                                                    if (textView7 != null) {
                                                        id = R.id.recyclerView;
                                                        RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
                                                        if (recyclerView != null) {
                                                            id = R.id.refreshLayout;
                                                            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(id);
                                                            if (refreshLayout != null) {
                                                                id = R.id.textView8;
                                                                TextView textView8 = (TextView) view.findViewById(id);
                                                                if (textView8 != null) {
                                                                    // Reached only when all fifteen lookups succeed. The
                                                                    // root is cast to ConstraintLayout only here.
                                                                    return new RecyclerRefreshBinding((ConstraintLayout) view, frameLayout, textView1, imageView1, textView2, textView3, textView4, textView5, textView6, constraintLayout1, constraintLayout2, imageView2, textView7, recyclerView, refreshLayout, textView8);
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
        // For example, if textView4 is missing, the chain stops there, id is R.id.textView4, and
        // the message ends with that resource name. Views after it are never looked up.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static RecyclerRefreshBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent,
                                                          boolean attachAndAttach) {
        // Inflated with attachToRoot false so the parent only supplies layout params.
        View view = inflater.inflate(
                R.layout.recycler_refresh, parent, false);
        // The view is added only on request, and parent must then be non-null.
        if (attachAndAttach) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
