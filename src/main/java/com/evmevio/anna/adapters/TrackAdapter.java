/*
 * Lists Track items in a RecyclerView, showing name, artist and a cover loaded through Universal
 * Image Loader, plus a status icon chosen by whether the track's saved file exists on disk. Taps
 * on the row, on the overflow icon and, for tracks not yet on disk, on the download icon go to a
 * TrackListener. setList replaces the list and addList appends to it; both redraw every row.
 */
package com.evmevio.anna.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmevio.anna.R;
import com.evmevio.anna.data.Track;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.ViewHolder> {

    private Context context;
    private List<Track> list;
    private TrackListener listener;

    /**
     * Shared process-wide loader from ImageLoader.getInstance(); the library requires it to be
     * initialised before displayImage runs.
     */
    private ImageLoader imageLoader;

    public List<Track> getList() {
        return list;
    }

    public void setList(List<Track> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into whichever list is currently held, so after setList the caller's own list grows
     * too; for example 20 rows plus 10 gives getItemCount 30, and every row is redrawn, not only
     * the new ones.
     */
    public void addList(List<Track> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public TrackAdapter(Context context, TrackListener listener) {
        this.list = new ArrayList<>();
        this.imageLoader = ImageLoader.getInstance();
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_track, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        final Track item = list.get(i);
        viewHolder.textView.setText(item.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTrackClick(item, i);
            }
        });
        viewHolder.imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTrackMore(item);
            }
        });
        viewHolder.textArtist.setText(item.getArtist());
        // Called on every bind so a recycled holder is pointed at this track's cover URL rather
        // than the previous track's.
        imageLoader.displayImage(item.getUrlImage(), viewHolder.imageView);
        viewHolder.imageMode.setColorFilter(context.getResources().getColor(R.color.colorIcon));
        viewHolder.imageMore.setColorFilter(context.getResources().getColor(R.color.colorIcon));
        // The choice is made per bind from the file system: when the saved path exists, the pin
        // icon is shown with no click listener; otherwise the download icon is shown and a tap
        // asks the listener to download. Because the disk is checked only here, a finished
        // download shows the pin only after the row is bound again.
        if(new File(item.getSavedPath()).exists()){
            viewHolder.imageMode.setImageResource(R.drawable.ic_offline_pin_black_24dp);
            // recycled holders may still carry a download listener
            viewHolder.imageMode.setOnClickListener(null);
        } else{
            viewHolder.imageMode.setImageResource(R.drawable.ic_file_download_black_24dp);
            viewHolder.imageMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTrackDownload(item);
                }
            });
        }
        // The second group of views is hidden for every track, so each row shows only the track
        // content.
        viewHolder.layoutNative.setVisibility(View.GONE);
        viewHolder.layoutNativeBase.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * Package-private so TrackAdapter$ViewHolder_ViewBinding can assign these fields.
         */
        @BindView(R.id.item_title) TextView textView;
        @BindView(R.id.item_more) ImageView imageMore;
        @BindView(R.id.item_mode) ImageView imageMode;
        @BindView(R.id.item_artist) TextView textArtist;
        @BindView(R.id.item_image) ImageView imageView;
        @BindView(R.id.item_native) LinearLayout layoutNative;
        @BindView(R.id.item_native_base) LinearLayout layoutNativeBase;
        @BindView(R.id.item_title_native) TextView textTitleNative;
        @BindView(R.id.item_desc_native) TextView textDescNative;
        @BindView(R.id.item_image_native) ImageView imageNative;
        @BindView(R.id.item_install_native) Button buttonInstall;
        @BindView(R.id.item_rating_native) RatingBar ratingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface TrackListener{
        void onTrackDownload(Track item);
        void onTrackClick(Track item, int position);
        void onTrackMore(Track item);
    }
}
