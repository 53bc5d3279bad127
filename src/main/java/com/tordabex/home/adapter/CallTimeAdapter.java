package com.tordabex.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.bean.CallTime;
import com.dingwei.shouji.R;

import java.util.List;

/**
 * Lists the call delays as amount and unit, e.g. "5秒后". The row passed to highlightSelection
 * shows the check mark; no row does until then.
 */
public class CallTimeAdapter extends RecyclerView.Adapter<CallTimeAdapter.CallTimeViewHolder> {
    private List<CallTime> callTimes;
    private OnItemClickListener listener;
    private int selectedPosition = -1;

    public CallTimeAdapter(List<CallTime> callTimes) {
        this.callTimes = callTimes;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void highlightSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CallTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_time, parent, false);
        return new CallTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CallTimeViewHolder holder, int position) {
        CallTime callTime = callTimes.get(position);
        holder.timeView.setText(callTime.getTime() + callTime.getUnit());
        holder.checkView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return callTimes.size();
    }

    static class CallTimeViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        View checkView;

        CallTimeViewHolder(View view) {
            super(view);
            timeView = view.findViewById(R.id.call_time_text);
            checkView = view.findViewById(R.id.call_time_check);
        }
    }
}
