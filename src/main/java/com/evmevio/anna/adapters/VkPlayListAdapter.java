/*
 * Shows PlayListVk items in a RecyclerView with one row per item, its name as the title, and
 * passes a row tap to the listener given at construction together with the item and its position.
 * The list starts empty. setLists swaps in a new list and redraws every row, and getItemCount and
 * onBindViewHolder both read whatever list is current.
 */
package com.evmevio.anna.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmevio.anna.R;
import com.evmevio.anna.data.PlayListVk;

import java.util.ArrayList;
import java.util.List;

public class VkPlayListAdapter extends RecyclerView.Adapter<VkPlayListAdapter.ViewHolder> {

    private List<PlayListVk> lists;
    private Context context;

    private PlayListListener listListener;

    public List<PlayListVk> getLists() {
        return lists;
    }

    public void setLists(List<PlayListVk> lists) {
        // The caller's list is stored as is, and notifyDataSetChanged makes every visible row bind
        // again from it.
        this.lists = lists;
        notifyDataSetChanged();
    }

    public VkPlayListAdapter(Context context, PlayListListener listListener) {
        this.context = context;
        this.listListener = listListener;
        this.lists = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_playlist_vk, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position and item are captured by the click listener as they were at bind time, and each
        // bind of this holder replaces its listener.
        final PlayListVk item = lists.get(position);
        holder.textView.setText(item.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listListener.onClick(item, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_title) TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The generated binding fills textView from item_title and throws if the inflated
            // layout has no such view.
            ButterKnife.bind(this, itemView);
        }

    }

    public interface PlayListListener{
        void onClick(PlayListVk item, int position);
    }

}
