/*
 * Base RecyclerView adapter that puts an optional header row before the data items and an optional
 * footer row after them. It shows a single empty-state row when there are no items. getItemCount
 * and getItemViewType map adapter positions onto these rows using three reserved view types.
 * onCreateViewHolder inflates shared container layouts for the special rows. onBindViewHolder
 * moves the held header, footer or empty View into that container. Subclasses supply the layout,
 * holder and binding for data rows through the three abstract methods, and may choose per-item
 * view types in getItemViewTypeFor.
 */
package com.tordabex.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dingwei.shouji.R;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<B extends Serializable, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by subclasses must differ from these three values, or their rows would
     * be built and bound as header, footer or empty rows.
     */
    private final static int TYPE_HEADER = -9999, TYPE_FOOTER = -9998, TYPE_EMPTY = -9997;

    private View headerView, footerView, emptyView;

    /**
     * When true, the empty row also hosts the header view in its kl frame.
     */
    private boolean headerInEmptyLayout = false;

    /**
     * Holds the data items only. An item's index is its adapter position, minus one when a header
     * exists.
     */
    protected ArrayList<B> items = new ArrayList<>();

    protected ItemClickListener<B> itemClickListener;

    public interface ItemClickListener<B> {

        void onItemClick(View view, B item);

        void onItemLongClick(View view, B item);
    }

    @SuppressWarnings("unchecked")
    public HeaderFooterAdapter() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type[] genericClasses = parameterizedType.getActualTypeArguments();
            Class<B> itemClass = (Class<B>) genericClasses[0];
        }
    }

    /**
     * Copies the given elements into this adapter's own list, so later changes to the caller's
     * list are not shown. A null argument makes addAll throw.
     */
    public void replaceItems(List<B> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setItemClickListener(ItemClickListener<B> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public final int getItemCount() {
        int itemCount = this.items.size();
        // With no items the header and footer are hidden as well. The list shows one empty row if
        // an empty view is set, and nothing otherwise.
        if (itemCount == 0) {
            return emptyView != null ? 1 : 0;
        }
        if (headerView != null) itemCount++;
        if (footerView != null) itemCount++;
        return itemCount;
    }

    @Override
    public final int getItemViewType(int position) {

        // Matches getItemCount: with no items the only row is the empty row.
        if (items.size() == 0) return TYPE_EMPTY;

        // Example with a header and three items: position 0 is the header, positions 1 to 3 map to
        // items 0 to 2, and position 4 is the footer.
        int firstOffset = 0;
        if (headerView != null) {
            firstOffset += 1;
        }

        if (position < firstOffset) {
            return TYPE_HEADER;
        }

        if (position < firstOffset + items.size()) {
            return getItemViewTypeFor(items.get(position - firstOffset));
        }

        return TYPE_FOOTER;

    }

    /**
     * The default gives every item type 0. The type returned here reaches getItemLayoutRes and
     * createViewHolder.
     */
    protected int getItemViewTypeFor(B item) {
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Rows whose layout resource was 0 get a blank spacer view, so there is nothing to bind.
        if (holder instanceof SpacerViewHolder) {
            return;
        }

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            ViewGroup container = viewHolder.container;
            View view = null;
            switch (viewHolder.viewType) {
                case TYPE_HEADER:
                    view = headerView;
                    break;
                case TYPE_EMPTY:
                    view = emptyView;
                    break;
                case TYPE_FOOTER:
                    view = footerView;
                    break;
                default:
                    break;
            }

            if (view != null && container != null) {
                // A View can have only one parent, so it is detached from its previous container
                // before being added here.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // The empty layout has two slots. R.id.kl takes the header when
                // headerInEmptyLayout is set, and R.id.kk takes the empty view itself.
                if (viewHolder.viewType == TYPE_EMPTY) {
                    FrameLayout empty = container.findViewById(R.id.kl);
                    empty.removeAllViews();
                    if (headerInEmptyLayout && headerView != null) {
                        if (headerView.getParent() != null) {
                            ((ViewGroup) headerView.getParent()).removeView(headerView);
                        }
                        empty.addView(headerView);
                    }
                    container = container.findViewById(R.id.kk);
                }
                // The view is added only when the container is not already showing it first, so
                // repeated binds don't rebuild the container.
                if (container.getChildCount() == 0) {
                    container.addView(view);
                } else if (container.getChildAt(0) != view) {
                    container.removeAllViews();
                    container.addView(view);
                }
            }
        } else {
            if (this.items.size() > 0) {
                B item;
                if (headerView != null) {
                    item = this.items.get(position - 1);
                } else {
                    item = this.items.get(position);
                }

                // Listeners are replaced on every bind, so a recycled view reports the item now
                // bound to it. A long click is always consumed.
                if (itemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(holder.itemView, item);
                        }
                    });
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            itemClickListener.onItemLongClick(holder.itemView, item);
                            return true;
                        }
                    });
                }

                // The position passed on is the adapter position, including any header offset, not
                // the item index.
                bindItem(item, (H) holder, position);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
            case TYPE_FOOTER:
                // The header and footer share layout c9. Its root must be a ViewGroup because
                // ItemViewHolder casts it to one.
                return new ItemViewHolder(inflater.inflate(R.layout.c9, parent, false), viewType);
            case TYPE_EMPTY:
                // Layout c6 must contain the kl and kk views that onBindViewHolder looks up.
                return new ItemViewHolder(inflater.inflate(R.layout.c6, parent, false), viewType);
            default:

                int layoutRes = getItemLayoutRes(viewType);
                // A layout resource of 0 yields a blank spacer View instead of calling
                // createViewHolder.
                if (layoutRes == 0) {
                    return new SpacerViewHolder(parent.getContext());
                }
                return createViewHolder(inflater.inflate(layoutRes, parent, false), viewType);
        }
    }

    protected abstract int getItemLayoutRes(int viewType);

    protected abstract H createViewHolder(View view, int viewType);

    protected abstract void bindItem(B item, H holder, int position);

    /**
     * Keeps the reserved view type and the inflated root, which serves as the container the
     * special views are placed into.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        public int viewType = 0;

        public ViewGroup container;

        public ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.container = (ViewGroup) itemView;
        }
    }

    private static class SpacerViewHolder extends RecyclerView.ViewHolder {

        public SpacerViewHolder(Context context) {
            super(new View(context));
        }
    }
}
