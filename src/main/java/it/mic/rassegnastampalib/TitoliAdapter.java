/*
 * Shows a list of headlines in cards and filters them by a case-insensitive match on their
 * description. The full list passed in is kept, and filter() rebuilds a second list that every
 * RecyclerView callback (count, binding, clicks) reads. Binding picks an image slot, starts an
 * image download keyed by URL, and styles each card from its read state, from the global settings
 * flags and from whether it is the current Headline.instance. Clicks are passed to the owning
 * TitoliFragment through selectHeadline.
 */
package it.mic.rassegnastampalib;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.mic.rassegnastampalib.image.ImageDownloadTask;
import it.mic.rassegnastampalib.impostazioni.ImpostazioniSettings;
import it.mic.rassegnastampalib.news.Headline;

import java.util.ArrayList;
import java.util.List;

public class TitoliAdapter extends RecyclerView.Adapter<TitoliAdapter.TitoloViewHolder> {

    /**
     * The items currently shown; positions given by RecyclerView index into this list, never into
     * allItems.
     */
    private final List<Headline> filteredItems = new ArrayList<>();
    /**
     * Full source list. It is kept by reference, so every filter pass reads its current contents.
     */
    private List<Headline> allItems = null;
    /**
     * Last filter applied. It starts null, so the first filter() call always rebuilds the shown
     * list.
     */
    private String filter = null;
    private final TitoliFragment listener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public TitoliAdapter(List<Headline> items, TitoliFragment caller) {
        allItems = items;
        // Runs before listener is assigned; filter() only touches the lists and calls
        // notifyDataSetChanged, so the order does not matter here.
        filter(HeadlineListener.ALL_FILTER);
        listener = caller;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder.
    public static class TitoloViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titleText;
        public final TextView descriptionText;
        public final TextView smallprintText;
        public final TextView categoryText;
        public final ImageView imageView;
        public final ImageView overlayImageView;
        public final LinearLayout container;
        public final CardView cardView;
        public final TitoliAdapter adapter;



        /**
         * Looks up every row view once. Views missing from the inflated layout come back null, so
         * binding null-checks overlayImageView and container.
         */
        public TitoloViewHolder(View view, TitoliAdapter adapter) {
            super(view);
            this.adapter = adapter;
            titleText = view.findViewById(R.id.notizia_title_text);
            descriptionText = view.findViewById(R.id.notizia_descrizione);
            smallprintText = view.findViewById(R.id.notizia_listing_smallprint);
            categoryText = view.findViewById(R.id.notizia_categoria);
            imageView = view.findViewById(R.id.notizia_immagine);
            overlayImageView = view.findViewById(R.id.notizia_immagine_sopra);
            container = view.findViewById(R.id.layout_contenitore_cardView);
            cardView = view.findViewById(R.id.card_view_riga);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAbsoluteAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder
            // is being removed or the data is changing; onItemClicked handles that.
            adapter.onItemClicked(getAbsoluteAdapterPosition());
        }
    }

    private void onItemClicked(int position) {
        // An invalid position, such as -1 during a data change, is only reported to Crashlytics,
        // so a late click is ignored.
        if (position < 0 || position >= filteredItems.size())
            FirebaseCrashlytics.getInstance().recordException(new Exception("TitoliAdapter:clickTitolo: posizione=" + position));
        else {
            listener.selectHeadline(filteredItems.get(position));
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    /**
     * Returns the live filtered list, not a copy; callers see later filter changes.
     */
    public List<Headline> getDisplayedItems() {
        return filteredItems;
    }

    // Return the size of filtered items
    public int filter(String newFilter) {
        if (filteredItems == null)
            return 0;
        // A call with the filter already applied returns the current count and leaves the list
        // unchanged.
        if (filter != null && filter.equals(newFilter))
            return filteredItems.size();
        filter = newFilter;
        filteredItems.clear();
        if (newFilter == null || newFilter.length() == 0)
            filteredItems.addAll(allItems);
        else {
            for (Headline item : allItems) {
                // Both sides are lowercased, so the filter "roma" matches the description "Notizie
                // da ROMA".
                if (item.getDescription().toLowerCase().contains(newFilter.toLowerCase()))
                    filteredItems.add(item);
            }
        }
        // The whole list may have changed, so the full dataset is invalidated instead of single
        // rows.
        notifyDataSetChanged();
        return filteredItems.size();
    }


    // Create new views (invoked by the layout manager)
    @Override
    @NonNull
    public TitoliAdapter.TitoloViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // The two-pane tablet layout is used only when both global flags are set. It is the layout
        // that can hold the overlay image and the highlight container.
        if (ImpostazioniSettings.doppiaVista && ImpostazioniSettings.tablet)
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.doppiavista_fragment_titoli_riga, parent, false);
        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_titoli_riga, parent, false);
        return new TitoloViewHolder(v, this);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull TitoloViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        if (position < 0 || position >= filteredItems.size()) {
            // RecyclerView can ask for a position past the filtered list just after filter()
            // shrinks it; such a row is left unbound.
            FirebaseCrashlytics.getInstance().recordException(new Exception("TitoliAdapter:onBindViewHolder: position=" + position));
            return;
        }
        Headline item = filteredItems.get(position);
        holder.titleText.setText(item.getDescription());

        holder.descriptionText.setText(item.getSummary());
        // An empty summary hides the description row, so it leaves no blank space.
        if (item.getSummary().isEmpty())
            holder.descriptionText.setVisibility(View.GONE);
        else
            holder.descriptionText.setVisibility(View.VISIBLE);

        holder.smallprintText.setText(item.getDateAndAuthor());
        holder.categoryText.setText(item.getContent());

        if (ImpostazioniSettings.mostraImmagini) {
            // An empty URL means there is no image, which is handled in the else branch.
            if (!item.getUrl().equals("")) {
                ImageView iv = holder.imageView;
                // With an overlay view present, headlines without a summary show their image in
                // the overlay slot and the main image is hidden; headlines with a summary use the
                // main slot and hide the overlay.
                if (holder.overlayImageView != null) {
                    if (item.getSummary().isEmpty()) {
                        iv = holder.overlayImageView;
                        holder.imageView.setVisibility(View.GONE);
                    } else {
                        holder.overlayImageView.setVisibility(View.GONE);
                    }
                }
                iv.setVisibility(View.VISIBLE);
                // The tag holds the URL last requested for this ImageView. A recycled row showing
                // the same URL keeps its bitmap and starts no new download.
                if (iv.getTag() != null) {
                    if (!iv.getTag().equals(item.getUrl())) {
                        // Clears the old row's picture at once, so the previous image is not shown
                        // while the new one downloads.
                        iv.setImageDrawable(null);
                        iv.setVisibility(View.VISIBLE);
                        iv.setTag(item.getUrl());
                        new ImageDownloadTask(iv).execute(item.getUrl());
                    }
                } else {
                    // First bind of this ImageView: the tag is recorded before the download
                    // starts.
                    iv.setTag(item.getUrl());
                    new ImageDownloadTask(iv).execute(item.getUrl());
                }
            } else {
                holder.imageView.setVisibility(View.GONE);
                if (holder.overlayImageView != null)
                    holder.overlayImageView.setVisibility(View.GONE);
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
            if (holder.overlayImageView != null)
                holder.overlayImageView.setVisibility(View.GONE);
        }

        if (item.isRead()) {
            // Read and unread headlines differ by card color and by title weight. The branches
            // below may override both.
            holder.cardView.setCardBackgroundColor(ImpostazioniSettings.colorLetto);
            // normale
            holder.titleText.setTypeface(Typeface.DEFAULT);
        } else {
            holder.cardView.setCardBackgroundColor(ImpostazioniSettings.colorNonLetto);
            // in grassetto
            holder.titleText.setTypeface(Typeface.DEFAULT_BOLD);

        }

        if (ImpostazioniSettings.doppiaVista && ImpostazioniSettings.tablet) {
            // Compared by identity with the globally selected headline. In the two-pane layout the
            // open headline gets the highlight background and a bold title.
            if (item == Headline.instance) {
                if (holder.container != null)
                    holder.container.setBackgroundResource(R.drawable.doppiavista_titolo_attuale);
                holder.titleText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                // Non-selected rows must reset the background, because a recycled holder may still
                // carry the highlight.
                if (holder.container != null)
                    holder.container.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // In grassetto l'ultima aperta
            if (item == Headline.instance) {
                // In single-pane mode the last opened headline stays bold and keeps the read
                // color, overriding the styling above.
                holder.titleText.setTypeface(Typeface.DEFAULT_BOLD);
                holder.cardView.setCardBackgroundColor(ImpostazioniSettings.colorLetto);
            }
        }
    }
}
