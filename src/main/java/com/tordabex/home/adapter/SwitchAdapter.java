package com.tordabex.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.config.net.NamedFlag;
import com.dingwei.shouji.R;

import java.util.List;

/**
 * One row per app with a switch showing its flag; a null flag shows as off. The switch itself
 * takes no taps: a tap on the row goes to the listener, which changes the flag, and the row is
 * then bound again from it.
 */
public class SwitchAdapter extends RecyclerView.Adapter<SwitchAdapter.SwitchViewHolder> {
    private List<NamedFlag> items;
    private OnItemClickListener listener;

    public SwitchAdapter(List<NamedFlag> items) {
        this.items = items;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SwitchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_switch, parent, false);
        return new SwitchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SwitchViewHolder holder, int position) {
        NamedFlag item = items.get(position);
        holder.nameView.setText(item.name);
        holder.switchView.setChecked(Boolean.TRUE.equals(item.enabled));
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (listener != null) {
                listener.onItemClick(v, index);
            }
            notifyItemChanged(index);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SwitchViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CompoundButton switchView;

        SwitchViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.app_switch_name);
            switchView = view.findViewById(R.id.app_switch_toggle);
        }
    }
}
