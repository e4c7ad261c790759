/*
 * Shows a list of area items as plain text rows that it builds in code. A tap on a row calls the
 * ItemClick given to the constructor with the adapter's fixed type and that row's code and name.
 */
package com.lanbelio.client.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbelio.client.api.result.ProvinceCityResult;

import java.util.List;

/**
 * One row a province or city showing its name; a tap hands its code and name to ItemClick with
 * the adapter's type.
 */
public class ProvinceCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ProvinceCityResult.Item> items;
    /**
     * Handed back unchanged on every tap, so the listener can tell which list it came from.
     * CityActivity, for example, passes 1.
     */
    private final int type;
    private final ItemClick itemClick;

    public interface ItemClick {
        void itemClick(int type, String code, String name);
    }

    public ProvinceCityAdapter(Context context, List<ProvinceCityResult.Item> items, int type, ItemClick itemClick) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.itemClick = itemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a bare TextView spanning the parent's width. No layout file is involved.
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The padding is given in raw pixels, 32 on every side, so it does not scale with screen
        // density.
        row.setPadding(32, 32, 32, 32);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProvinceCityResult.Item item = items.get(position);
        ((TextView) holder.itemView).setText(item.name);
        // Rows are recycled, so the listener is set again on each bind. It captures the final item
        // for the row now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.itemClick(type, item.code, item.name);
            }
        });
    }

    @Override
    public int getItemCount() {
        // items must not be null; CityActivity builds the adapter only when the list is non-null.
        return items.size();
    }
}
