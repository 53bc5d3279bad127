package com.tordabex.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.bean.ContactBean;
import com.dingwei.shouji.R;

import java.util.List;

/**
 * Shows the caller's contact list. insert and removeAt change that same list, so the caller can
 * save it straight after.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    private List<ContactBean> contacts;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public ContactAdapter(List<ContactBean> contacts) {
        this.contacts = contacts;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        clickListener = l;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener l) {
        longClickListener = l;
    }

    public void insert(int position, ContactBean contact) {
        contacts.add(position, contact);
        notifyItemInserted(position);
    }

    public void removeAt(int position) {
        contacts.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        ContactBean contact = contacts.get(position);
        holder.nameView.setText(contact.getName());
        holder.phoneView.setText(contact.getPhonenumber());
        holder.typeView.setText(contact.getType());
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(v, holder.getAdapterPosition());
                return true;
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView typeView;

        ContactViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.contact_name);
            phoneView = view.findViewById(R.id.contact_phone);
            typeView = view.findViewById(R.id.contact_type);
        }
    }
}
