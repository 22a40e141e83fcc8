/*
 * Displays PlayList items in a RecyclerView, one row per item showing its name, and forwards row
 * taps and overflow-icon taps to the PlayListListener given by the host. The list starts empty and
 * is swapped wholesale through setLists.
 */
package com.evmevio.anna.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmevio.anna.R;
import com.evmevio.anna.data.PlayList;

import java.util.ArrayList;
import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {

    private Context context;
    private List<PlayList> lists;
    private PlayListListener listListener;

    public List<PlayList> getLists() {
        return lists;
    }

    /**
     * Keeps the caller's list by reference, not a copy, and redraws every row.
     */
    public void setLists(List<PlayList> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public PlayListAdapter(Context context, PlayListListener listListener) {
        this.context = context;
        this.listListener = listListener;
        // An empty start makes getItemCount return 0 before any data arrives.
        this.lists = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_playlist,viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // Both click listeners are set anew on each bind, replacing those a recycled holder
        // carried from its previous item.
        final PlayList item = lists.get(i);
        viewHolder.textView.setText(item.getName());
        viewHolder.imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listListener.onMore(item);
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onMore, a row tap also passes the position the row was bound at.
                listListener.onClick(item, i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_title) TextView textView;
        @BindView(R.id.item_more) ImageView imageMore;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills textView and imageMore through PlayListAdapter$ViewHolder_ViewBinding, which
            // is why those fields are not private; the returned Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface PlayListListener{
        void onClick(PlayList item, int position);
        void onMore(PlayList item);
    }
}
