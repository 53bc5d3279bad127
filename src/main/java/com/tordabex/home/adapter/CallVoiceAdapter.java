package com.tordabex.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.bean.CallVoiceBean;
import com.dingwei.shouji.R;

import java.util.List;

/**
 * Lists the ringtones with a play button each. An entry with resource 0 ("无") has no sound, so
 * its play button is hidden. The row passed to highlightSelection shows the check mark.
 */
public class CallVoiceAdapter extends RecyclerView.Adapter<CallVoiceAdapter.CallVoiceViewHolder> {
    private List<CallVoiceBean> voices;
    private OnVoiceItemClickListener listener;
    private int selectedPosition = -1;

    public CallVoiceAdapter(List<CallVoiceBean> voices) {
        this.voices = voices;
    }

    public interface OnVoiceItemClickListener {
        void onItemClick(View view, int position);

        void onPlayClick(View view, int position);
    }

    public void setOnItemClickListener(OnVoiceItemClickListener listener) {
        this.listener = listener;
    }

    public void highlightSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CallVoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_voice, parent, false);
        return new CallVoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CallVoiceViewHolder holder, int position) {
        CallVoiceBean voice = voices.get(position);
        holder.titleView.setText(voice.getCallVoiceTitle());
        holder.checkView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.playView.setVisibility(voice.getCallVoiceResourse() == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.playView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPlayClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return voices.size();
    }

    static class CallVoiceViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View playView;
        View checkView;

        CallVoiceViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.call_voice_title);
            playView = view.findViewById(R.id.call_voice_play);
            checkView = view.findViewById(R.id.call_voice_check);
        }
    }
}
