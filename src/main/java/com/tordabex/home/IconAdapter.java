/*
 * Binds a list of AppListItem entries into grid cells that show an icon, a name, a remove button,
 * a status marker and an optional numbered badge. setItems replaces the list and redraws it.
 * onBindViewHolder fills each holder, gives it a background color from a repeating three-by-three
 * pattern cached per position, and sends click, remove and long-click events to the single
 * OnItemActionListener. Items that are still loading get a two-step progress animation on their
 * icon, and all others are shown at full progress.
 */
package com.tordabex.home;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.common.task.DimensUtil;
import com.tordabex.home.models.AppActivityItem;
import com.tordabex.home.models.AppListItem;
import com.tordabex.widgets.LabelView;
import com.tordabex.widgets.LauncherIconView;
import com.dingwei.shouji.R;

import java.util.List;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {

    private LayoutInflater inflater;
    private List<AppListItem> items;
    private OnItemActionListener listener;
    /**
     * Position to resolved color. SparseIntArray.get returns 0 for a missing key, which
     * colorForPosition reads as not yet computed.
     */
    private SparseIntArray colorCache = new SparseIntArray();

    public IconAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Picks R.color.bg, bh or bi, in that order, by index (column + row) mod 3, where column =
     * position mod 3 and row = (position / 3) mod 3. Each row shifts the sequence by one, and the
     * pattern repeats every nine positions. Example: position 10 gives column 1 and row 0, so
     * index 1 and bh. Position 5 gives column 2 and row 1, so index 0 and bg.
     */
    private int colorForPosition(int position) {
        int color = colorCache.get(position);
        if (color == 0) {
            int columnIndex = position % 3;
            int rowIndex = (position / 3) % 3;
            if (rowIndex == 0) {
                if (columnIndex == 0) {
                    color = inflater.getContext().getResources().getColor(R.color.bg);
                } else if (columnIndex == 1) {
                    color = inflater.getContext().getResources().getColor(R.color.bh);
                } else {
                    color = inflater.getContext().getResources().getColor(R.color.bi);
                }
            } else if (rowIndex == 1) {
                if (columnIndex == 0) {
                    color = inflater.getContext().getResources().getColor(R.color.bh);
                } else if (columnIndex == 1) {
                    color = inflater.getContext().getResources().getColor(R.color.bi);
                } else {
                    color = inflater.getContext().getResources().getColor(R.color.bg);
                }
            } else {
                if (columnIndex == 0) {
                    color = inflater.getContext().getResources().getColor(R.color.bi);
                } else if (columnIndex == 1) {
                    color = inflater.getContext().getResources().getColor(R.color.bg);
                } else {
                    color = inflater.getContext().getResources().getColor(R.color.bh);
                }
            }
            colorCache.put(position, color);
        }
        return color;
    }

    /**
     * Sets the icon to 40 at once, then sleeps 500 * 3 - 600 = 900 ms inside
     * DimensUtil.defer().when and sets 80 when done runs. The icon reaches 100 only when a later
     * bind finds the item no longer loading.
     */
    private void animateIcon(final LauncherIconView iconView) {
        iconView.setProgress(40, true);

        DimensUtil.defer().when(() -> {
                    try {
                        Thread.sleep(500 * 3 - 600);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
        ).done(value
                -> iconView.setProgress(80, true));
    }

    public List<AppListItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        // Holders are recycled, so every visibility and listener is set on each bind. A branch
        // that left one unset would carry over the previous item's state.
        final AppListItem item = items.get(position);
        holder.color = colorForPosition(position);
        holder.icon.setImageDrawable(item.getIcon());
        holder.nameView.setText(item.getName());
        // The two items named 开始模拟 and 取消模拟 never show a remove button.
        if (item.getName().equals("开始模拟") || item.getName().equals("取消模拟")) {
            holder.removeButton.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.VISIBLE);
        }
        // Listeners receive the position captured at bind time. removeItem calls
        // notifyDataSetChanged, so every row is rebound and these indices stay current.
        final int itemIndex = position;
        // The marker shows only for new items that are not loading. INVISIBLE keeps its space in
        // the layout.
        if (item.isNew() && !item.isLoading()) {
            holder.statusView.setVisibility(View.VISIBLE);
        } else {
            holder.statusView.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setBackgroundColor(holder.color);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(itemIndex, item);
            }
        });
        holder.removeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemRemove(itemIndex, item);
            }
        });
        // The long press is consumed only when a listener exists. Without one, returning false
        // lets normal click handling continue.
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(itemIndex, item);
                return true;
            }
            return false;
        });
        if (item instanceof AppActivityItem) {
            final AppActivityItem activityItem = (AppActivityItem) item;
            holder.badge.setVisibility(View.VISIBLE);
            // Shows the activity's index plus one, so index 0 shows "1".
            holder.badge.setText("" + (activityItem.index + 1));
        } else {
            holder.badge.setVisibility(View.INVISIBLE);
        }
        if (item.isLoading()) {
            animateIcon(holder.icon);
        } else {
            holder.icon.setProgress(100, false);
        }
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconViewHolder(inflater.inflate(R.layout.cp, null));
    }

    /**
     * Requires setItems to have run first. List.remove drops only the first equal element, and the
     * grid redraws only if something was removed.
     */
    public void removeItem(AppListItem item) {
        if (items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list without copying it, so later outside changes appear on the next
     * bind.
     */
    public void setItems(List<AppListItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public interface OnItemActionListener {
        void onItemClick(int index, AppListItem item);

        void onItemRemove(int index, AppListItem item);

        void onItemLongClick(int index, AppListItem item);
    }

    /**
     * Finds its five child views once by id. color holds the background that colorForPosition
     * chose at the last bind.
     */
    public class IconViewHolder extends RecyclerView.ViewHolder {
        public int color;
        LauncherIconView icon;
        TextView nameView;
        ImageView removeButton;
        View statusView; LabelView badge;

        IconViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.n1);
            this.nameView = itemView.findViewById(R.id.n2);
            this.badge = itemView.findViewById(R.id.n3);
            this.statusView = itemView.findViewById(R.id.n5);
            this.removeButton = itemView.findViewById(R.id.n4);

        }
    }
}
