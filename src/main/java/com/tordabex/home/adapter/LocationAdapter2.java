/*
 * Shows a list of LocationModel rows, each with an address text, a time text and a check icon, and
 * lets the user tap a row to toggle whether it is checked. The checked flags are stored in a
 * SparseBooleanArray keyed by list position, apart from the models. getSelectedItems walks the
 * list and collects the models whose positions are flagged. removeItem shifts the flags down so
 * they stay aligned with the rows. Long clicks go to an optional listener with the position
 * captured at bind time, and only rows bound after the listener is set get a long-click handler.
 */
package com.tordabex.home.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lib.sandxposed.hook.model.LocationModel;
import com.dingwei.shouji.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationAdapter2 extends RecyclerView.Adapter<LocationAdapter2.LocationViewHolder> {
    private List<LocationModel> models;
    private LocationLongClickListener listener;

    /**
     * Holds one checked flag per list position; a position that was never put reads as false, so
     * every row starts unchecked.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    private Map<Integer, LocationViewHolder> holders;

    private boolean isChecked(int position) {
        return checkedStates.get(position);
    }
    private void setChecked(int position, boolean isChecked) {
        checkedStates.put(position, isChecked);
    }

    /**
     * Collects the flagged models in list order and returns an empty list when no row is checked.
     */
    public ArrayList<LocationModel> getSelectedItems() {
        ArrayList<LocationModel> selectedModels = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            if (isChecked(i)) {
                selectedModels.add(models.get(i));
            }
        }
        return selectedModels;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so removeItem shrinks that same list.
     */
    public LocationAdapter2(List<LocationModel> models) {
        this.models = models;
        holders = new HashMap<>();
    }

    /**
     * Caches the address text, time text, selector view and check icon, looked up once from each
     * inflated row.
     */
    static class LocationViewHolder extends RecyclerView.ViewHolder{
        TextView addressView;
        TextView timeView;
        View selectorView;
        ImageView checkIcon;

        public LocationViewHolder(View view) {
            super(view);
            addressView = view.findViewById(R.id.ow);
            timeView = view.findViewById(R.id.ck);
            selectorView = view.findViewById(R.id.ot);
            checkIcon = view.findViewById(R.id.g2);
        }
    }


    // metodo per la creazione delle viste
    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.d3, parent, false);
        // istanzio oggetto
        return new LocationViewHolder(view);
    }

    // metodo per il binding della lista
    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, final int position) {
        LocationModel model = models.get(position);
        holder.addressView.setText(model.address);
        holder.timeView.setText(model.addTime);

        //ora gestisco il bottone!!
        holder.checkIcon.setImageResource(isChecked(position) ? R.drawable.gh : R.drawable.gg);
        // Tapping the row flips the flag for the position captured at bind time and swaps the icon
        // in place: the gh drawable for checked, gg for unchecked. No rebind is needed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isChecked(position)) {
                    setChecked(position, false);
                    holder.checkIcon.setImageResource(R.drawable.gg);
                } else {
                    setChecked(position, true);
                    holder.checkIcon.setImageResource(R.drawable.gh);
                }
            }
        });


        // The long-click handler is attached only if a listener was set before this row was bound.
        if (listener != null) {
            holder.itemView.setOnLongClickListener((v) -> {
                listener.onLongClick(v, position);
                return true;
            });
        }

        holders.put(position, holder);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    // ------------------ rimuovi item ------------------//
    public LocationModel removeItem(int position) {
        // A position past the end returns null and changes nothing; e.g. with 3 rows, position 3
        // gives null.
        if (position > models.size() - 1) return null;
        LocationModel model = models.remove(position);
        // The checked states after the removed row move down by one with their rows.
        for (int i = position; i < models.size(); i++) {
            setChecked(i, isChecked(i + 1));
        }
        // Example: with 4 rows and row 3 checked, removing position 1 leaves 3 rows. The loop
        // copies flag 2 to 1 and flag 3 to 2, then the leftover flag at key 3 (the new size) is
        // deleted so it cannot mark a row added later.
        checkedStates.delete(models.size());
        notifyItemRemoved(position);
        // Rows after the removed one are rebound so their icons and click handlers use their new
        // positions; this is skipped when the last row was removed.
        if (position != models.size()) {
            notifyItemRangeChanged(position, models.size() - position);
        }
        return model;
    }

    // ------------------ gestione del click sulle righe ------------------//
    public interface LocationLongClickListener {
        void onLongClick(View view, int position);
    }
    public void setOnItemLongClickListener(LocationLongClickListener l) { listener = l; }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
