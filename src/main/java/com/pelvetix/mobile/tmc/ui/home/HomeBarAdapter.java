/*
 * RecyclerView adapter over a fixed array of home bar entries; each row shows an icon loaded with
 * Glide, a title and an intro. onCreateViewHolder inflates view_home_bar_item and ViewHolder
 * caches its child views. onBindViewHolder fills them, hides the divider on the last row and
 * attaches a click handler. Clicking an entry that has a link logs an analytics event and opens
 * the link in WebActivity; an entry without one shows a coming-soon toast.
 */
package com.pelvetix.mobile.tmc.ui.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.repository.entity.HomeData;
import com.pelvetix.mobile.tmc.ui.activity.WebActivity;
import com.pelvetix.mobile.tmc.util.AnalyticsUtil;

public class HomeBarAdapter extends RecyclerView.Adapter<HomeBarAdapter.ViewHolder> {

    private HomeData.BarListItem[] items;

    public HomeBarAdapter(HomeData.BarListItem[] items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The array must be non-null; an empty array shows no rows.
        return items.length;
    }

    @Override
    public void onBindViewHolder(final HomeBarAdapter.ViewHolder holder, final int position) {
        Glide.with(holder.itemView.getContext()).load(items[position].getIcon()).into(holder.icon);
        holder.title.setText(items[position].getTitle());
        holder.intro.setText(items[position].getIntro());

        // Visibility is set in both branches because holders are recycled: a holder last bound to
        // the final row would otherwise keep its divider hidden. With 3 items, only position 2
        // hides it.
        if (position == items.length - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up at click time from the bound position, which still matches
                // because the array is never replaced after construction.
                HomeData.BarListItem item = items[position];

                if (!TextUtils.isEmpty(item.getLink())) {

                    // The event name is the item type with "Click" appended; a type "train" gives
                    // "trainClick".
                    AnalyticsUtil.onEvent(holder.itemRoot.getContext(), item.getType() + "Click");
                    WebActivity.start(holder.itemRoot.getContext(), item.getLink());
                } else {
                    Toast.makeText(holder.itemRoot.getContext(), "功能即将上线，敬请期待", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public HomeBarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_home_bar_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        TextView intro;
        View itemRoot;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.item_root);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.item_title);
            intro = itemView.findViewById(R.id.intro);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
