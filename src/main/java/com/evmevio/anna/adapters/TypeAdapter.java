/*
 * Shows a fixed, ordered list of music categories, each a display name paired with a page address,
 * and highlights one row as selected. The list is built once in the constructor and nothing in
 * this class changes it afterwards, so positions stay stable and select is simply an index into
 * it. A tap reports the category and its index to the TypeListener, then moves the highlight there
 * and redraws every row so the old selection loses its colour.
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
import com.evmevio.anna.data.Type;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {

    private Context context;
    private TypeListener listener;
    /**
     * Returned as-is by getItem_list, so a caller gets the adapter's own list; any change made to
     * it would need a notify call to appear.
     */
    private List<Type> item_list;
    /**
     * Index of the highlighted row; as an int field it starts at 0, so the first category is
     * highlighted before any tap or setSelect call. A value outside 0 to size minus 1 matches no
     * position, leaving no row highlighted.
     */
    private int select;

    public List<Type> getItem_list() {
        return item_list;
    }

    public int getSelect() {
        return select;
    }
    /**
     * Redraws all rows, since both the previously selected row and the new one change colour.
     */
    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    public TypeAdapter(Context context, TypeListener listener) {
        this.context = context;
        this.listener = listener;
        // Each entry pairs a display name with the page address for that category; insertion order
        // is the on-screen order and the index reported to the listener, so inserting or
        // reordering entries shifts every later position, including any saved select value.
        item_list = new ArrayList<>();
        // Position 0, the row highlighted by default.
        item_list.add(new Type("Новинки музыки 2018", "https://muzofond.fm/popular/новинки"));
        item_list.add(new Type("Зарубежный рок", "https://muzofond.fm/popular/rock"));
        item_list.add(new Type("Drum & Bass", "https://muzofond.fm/popular/drum-bass"));
        item_list.add(new Type("Dubstep", "https://muzofond.fm/popular/dubstep"));
        item_list.add(new Type("Arabic Trap", "https://muzofond.fm/popular/arabic-trap"));
        item_list.add(new Type("Deep House", "https://muzofond.fm/popular/deep-house"));
        item_list.add(new Type("Reggae", "https://muzofond.fm/popular/reggae"));
        item_list.add(new Type("Chillout", "https://muzofond.fm/popular/chillout"));
        item_list.add(new Type("Indie Pop", "https://muzofond.fm/popular/indie-pop"));
        item_list.add(new Type("Hip-hop", "https://muzofond.fm/popular/hip-hop"));
        item_list.add(new Type("Trap", "https://muzofond.fm/popular/trap"));
        item_list.add(new Type("Музыка в машину", "https://muzofond.fm/popular/v-mashinu"));
        item_list.add(new Type("Русский рок", "https://muzofond.fm/popular/русский-рок"));
        item_list.add(new Type("Metal", "https://muzofond.fm/popular/metal"));
        item_list.add(new Type("Зарубежный рэп", "https://muzofond.fm/popular/rap"));
        item_list.add(new Type("Rock'n'roll", "https://muzofond.fm/popular/rock-n-roll"));
        item_list.add(new Type("Зарубежный поп", "https://muzofond.fm/popular/pop"));
        item_list.add(new Type("Minimal Techno", "https://muzofond.fm/popular/minimal-techno"));
        item_list.add(new Type("Dance & House", "https://muzofond.fm/popular/dance-house"));
        item_list.add(new Type("Trance", "https://muzofond.fm/popular/trance"));
        item_list.add(new Type("Клубная Музыка", "https://muzofond.fm/popular/klubnye"));
        item_list.add(new Type("Ambient", "https://muzofond.fm/popular/ambient"));
        item_list.add(new Type("Русский Deep House", "https://muzofond.fm/popular/русский-deep-house"));
        item_list.add(new Type("Русский рэп", "https://muzofond.fm/popular/russian-rap"));
        item_list.add(new Type("Ремиксы", "https://muzofond.fm/popular/dj-remix"));
        item_list.add(new Type("Танцевальная музыка", "https://muzofond.fm/popular/tancevalnaya"));
        item_list.add(new Type("Инструментальная музыка", "https://muzofond.fm/popular/instrumental"));
        item_list.add(new Type("Музыка без слов", "https://muzofond.fm/popular/музыка-без-слов"));
        item_list.add(new Type("Классическая музыка", "https://muzofond.fm/popular/classical"));
        item_list.add(new Type("Классика в современной обработке", "https://muzofond.fm/popular/klassika-v-sovremennoj-obrabotke"));
        item_list.add(new Type("Acoustic & Vocal", "https://muzofond.fm/popular/acoustic-vocal"));
        item_list.add(new Type("Французские новинки", "https://muzofond.fm/popular/french"));
        item_list.add(new Type("Русский поп", "https://muzofond.fm/popular/русский-поп"));
        item_list.add(new Type("Премия Ru.tv", "https://muzofond.fm/popular/премия-ru-tv"));
        item_list.add(new Type("Vocal Trance", "https://muzofond.fm/popular/vocal-trance"));
        item_list.add(new Type("Alternative", "https://muzofond.fm/popular/alternative"));
        item_list.add(new Type("Electropop & Disco", "https://muzofond.fm/popular/electropop-disco"));
        item_list.add(new Type("Диско", "https://muzofond.fm/popular/диско"));
        item_list.add(new Type("Песни для детей", "https://muzofond.fm/popular/children"));
        item_list.add(new Type("Итало-диско", "https://muzofond.fm/popular/итало-диско"));
        item_list.add(new Type("Lounge", "https://muzofond.fm/popular/lounge"));
        item_list.add(new Type("Авторские песни", "https://muzofond.fm/popular/bards"));
        item_list.add(new Type("K-pop", "https://muzofond.fm/popular/k-pop"));
        item_list.add(new Type("R'n'b", "https://muzofond.fm/popular/rnb"));
        item_list.add(new Type("Аниме", "https://muzofond.fm/popular/аниме"));
        item_list.add(new Type("Punk Rock", "https://muzofond.fm/popular/punk-rock"));
        item_list.add(new Type("Кантри", "https://muzofond.fm/popular/country"));
        item_list.add(new Type("Соул", "https://muzofond.fm/popular/soul"));
        item_list.add(new Type("Indie Rock", "https://muzofond.fm/popular/indie-rock"));
        item_list.add(new Type("Hardcore", "https://muzofond.fm/popular/hardcore"));
        item_list.add(new Type("Джаз", "https://muzofond.fm/popular/джаз"));
        item_list.add(new Type("Techno", "https://muzofond.fm/popular/techno"));
        item_list.add(new Type("Шансон", "https://muzofond.fm/popular/шансон"));
        // Last entry, at position 53: the list holds 54 categories, so getItemCount returns 54 and
        // valid select values run from 0 to 53.
        item_list.add(new Type("Советские песни", "https://muzofond.fm/popular/soviet-song"));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_type, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // The colour is chosen on every bind from select, so a recycled holder never keeps the
        // highlight of the row it showed before: with select 3, only the row bound at position 3
        // gets colorIcon and all others get colorWhite.
        final Type item = item_list.get(i);
        viewHolder.textTitle.setText(item.getName());
        if(select==i){
            viewHolder.textTitle
                    .setTextColor(context.getResources().getColor(R.color.colorIcon));
        } else{
            viewHolder.textTitle
                    .setTextColor(context.getResources().getColor(R.color.colorWhite));
        }
        // The listener is called before select is updated, so inside onType getSelect still
        // returns the previous index; only afterwards does the highlight move and every row
        // redraw. Tapping the row that is already selected still calls the listener and redraws.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onType(item, i);
                select = i;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * Package-private so TypeAdapter$ViewHolder_ViewBinding can set it when ButterKnife.bind
         * runs in the constructor.
         */
        @BindView(R.id.item_title) TextView textTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface TypeListener{
        /**
         * Receives the tapped category and its index in the fixed list.
         */
        void onType(Type item, int i);
    }
}
