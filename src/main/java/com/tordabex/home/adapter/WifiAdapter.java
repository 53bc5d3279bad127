/*
 * Lists WifiBean entries, showing each one's MAC, SSID, BSSID and date. It paints one row gray
 * when that row matches the SSID and BSSID saved in the default shared preferences and the
 * wifi_modify_switch preference is on. The index of the matching row is cached in savedIndex and
 * recomputed after every insert or removal. Bound holders are kept in a map keyed by position, so
 * highlight can recolor visible rows without a rebind. Click and long-click events go to optional
 * listeners with the holder's current layout position.
 */
package com.tordabex.home.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lib.c.core.AppEngine;
import com.tordabex.bean.WifiBean;
import com.dingwei.shouji.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.WifiViewHolder> {
    private List<WifiBean> wifiList;
    private WifiLongClickListener longClickListener;
    private WifiClickListener clickListener;
    private Map<Integer, WifiViewHolder> holders;
    /**
     * Index of the row matching the saved network, or -1 when no row matches or the switch is off.
     */
    private int savedIndex;

    public WifiAdapter(List<WifiBean> wifiList) {
        this.wifiList = wifiList;
        holders = new HashMap<>();
        // Must run after wifiList is assigned, because the search reads the list.
        savedIndex = findSavedPosition();
    }

    // determina la posizione del wifi salvato nelle preferenze
    private int findSavedPosition() {
        String ssid = PreferenceManager.getDefaultSharedPreferences(AppEngine.get().getContext()).getString("wifi_ssid", "");
        String bssid = PreferenceManager.getDefaultSharedPreferences(AppEngine.get().getContext()).getString("wifi_bssid", "");
        Boolean is_switched = PreferenceManager.getDefaultSharedPreferences(AppEngine.get().getContext()).getBoolean("wifi_modify_switch", false);
        int index = -1;
        if (is_switched) {
            for (int i = 0; i < wifiList.size(); i++) {
                if (ssid.equals(wifiList.get(i).getSSID())) {
                    if (bssid.equals(wifiList.get(i).getBSSID())) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }


    // ------------------ rimuovi item ------------------//
    public WifiBean removeItem(int position) {
        // A position past the end returns null and leaves the list and savedIndex untouched.
        if (position > wifiList.size() - 1) return null;
        WifiBean wifiBean = wifiList.remove(position);
        notifyItemRemoved(position);
        // Recomputed because removing an earlier row moves the saved row down by one index.
        savedIndex = findSavedPosition();
        // Rebinds the rows that shifted so their background reflects the new savedIndex; this is
        // skipped when the last row was removed.
        if (position != wifiList.size()) {
            notifyItemRangeChanged(position, wifiList.size() - position);
        }
        return wifiBean;
    }

    // ------------------ aggiungi item ------------------//
    public void addItem(int position, WifiBean wifiBean) {
        // se eccede dalla posizione allora ricalcola
        if (position > wifiList.size()) position = wifiList.size();
        // Positions out of range are clamped: with 5 items, position 9 becomes 5 (an append) and
        // -2 becomes 0.
        if (position < 0 ) position = 0;
        wifiList.add(position, wifiBean);
        notifyItemInserted(position);
        savedIndex = findSavedPosition();
        if (position != wifiList.size()) {
            // Rebinds the inserted row and every row after it; e.g. inserting at 2 into 5 items
            // gives 6 items and rebinds positions 2 to 5.
            notifyItemRangeChanged(position, wifiList.size() - position);
        }
    }

    /**
     * One view type per position, so holders are reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface WifiLongClickListener {
        void onItemLongClick(View view, int position);
    }
    public interface WifiClickListener {void onItemClick(View view, int position); }
    public void setOnItemLongClickListener(WifiLongClickListener l) { longClickListener = l; }
    public void setOnItemClickListener(WifiClickListener l) { clickListener = l; }

    // ------------------ classe view holder ------------------//
    static class WifiViewHolder extends RecyclerView.ViewHolder {
        TextView bssidView;
        TextView macView;
        TextView ssidView;
        TextView  dateView;
        View rowView;

        public WifiViewHolder(View view) {
            super(view);
            bssidView = view.findViewById(R.id.a1z);
            ssidView = view.findViewById(R.id.a22);
            macView = view.findViewById(R.id.a1v);
            dateView = view.findViewById(R.id.uc);
            rowView = view.findViewById(R.id.a1x);

        }
    }

    // metodo per la creazione delle viste
    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.h0, parent, false);
        // istanzio oggetto
        return new WifiViewHolder(view);
    }

    // metodo per il binding della lista
    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, final int position) {
        WifiBean wifiBean = wifiList.get(position);
        holder.macView.setText(wifiBean.getMAC());
        holder.ssidView.setText(wifiBean.getSSID());
        holder.bssidView.setText(wifiBean.getBSSID());
        holder.dateView.setText(wifiBean.getDate());

        // The switch is read again on every bind, so turning it off clears the gray row at the
        // next rebind even though savedIndex is unchanged.
        Boolean is_switched = PreferenceManager.getDefaultSharedPreferences(AppEngine.get().getContext()).getBoolean("wifi_modify_switch", false);

        if(position == savedIndex && is_switched){
            holder.rowView.setBackgroundColor(Color.GRAY);
        } else {
            holder.rowView.setBackgroundColor(Color.WHITE);
        }
        if (clickListener != null) {
            // getLayoutPosition is read when the click happens, so the reported position follows
            // later inserts and removals.
            holder.itemView.setOnClickListener((v) -> {
                clickListener.onItemClick(v, holder.getLayoutPosition());
            });
        }

        if (longClickListener != null) {
            holder.itemView.setOnLongClickListener((v) -> {
                longClickListener.onItemLongClick(v, holder.getLayoutPosition());
                return true;
            });
        }

        // Records the latest holder bound to this position; highlight iterates this map.
        holders.put(position, holder);
    }

    @Override
    public int getItemCount() {
        return wifiList.size();
    }

    // evidenzia row view
    public void highlight(int position) {
        for ( Map.Entry<Integer, WifiViewHolder> entry: holders.entrySet() ) {
            WifiViewHolder holder = entry.getValue();
            if ( entry.getKey() == position ){
                holder.rowView.setBackgroundColor(Color.GRAY);
            } else {
                holder.rowView.setBackgroundColor(Color.WHITE);
            }
        }

    }

}
