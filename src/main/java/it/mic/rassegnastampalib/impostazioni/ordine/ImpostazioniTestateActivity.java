/*
 * Shows every entry of HeadlineManager.headlines as a row with a checkbox and up and down buttons.
 * The checkbox writes the entry's selected flag directly, and the buttons swap adjacent entries in
 * that same shared list, so there is no copy to commit. On pause, collectSelected rebuilds the
 * selected list. If it returns false, every source is marked selected and the list is collected
 * again before the choices are saved.
 */
package it.mic.rassegnastampalib.impostazioni.ordine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import it.mic.rassegnastampalib.R;
import it.mic.rassegnastampalib.news.HeadlineEntry;
import it.mic.rassegnastampalib.news.HeadlineManager;

import java.util.Collections;

/**
 * Scelta delle testate da mostrare e del loro ordine. Uscendo le scelte si salvano e la lista
 * delle testate selezionate si ricostruisce.
 */
public class ImpostazioniTestateActivity extends AppCompatActivity {

	private ArrayAdapter<HeadlineEntry> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_impostazioni_testate);
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setTitle(R.string.menu_impostazioni_testate_title);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The adapter is backed by the shared list itself, so a swap in move shows up after
		// notifyDataSetChanged.
		adapter = new ArrayAdapter<HeadlineEntry>(this, R.layout.impostazioni_testate_riga, HeadlineManager.headlines) {
			@NonNull
			@Override
			public View getView(final int position, View view, @NonNull ViewGroup parent) {
				if (view == null)
					view = LayoutInflater.from(getContext()).inflate(R.layout.impostazioni_testate_riga, parent, false);
				final HeadlineEntry testata = getItem(position);
				CheckBox check = view.findViewById(R.id.checkTestata);
				// The listener is cleared first. On a recycled row, setChecked would otherwise
				// fire the old lambda and change the selected flag of the entry the row showed
				// before.
				check.setOnCheckedChangeListener(null);
				check.setText(testata.title);
				check.setChecked(testata.selected);
				check.setOnCheckedChangeListener((button, checked) -> testata.selected = checked);
				// The captured position stays current because every swap redraws and rebinds the
				// rows.
				view.findViewById(R.id.buttonSu).setOnClickListener(v -> move(position, position - 1));
				view.findViewById(R.id.buttonGiu).setOnClickListener(v -> move(position, position + 1));
				return view;
			}
		};
		ListView lista = findViewById(R.id.listaImpostazioniTestate);
		lista.setAdapter(adapter);
	}

	private void move(int from, int to) {
		// Up on the first row gives -1 and down on the last gives size; both are ignored.
		if (to < 0 || to >= HeadlineManager.headlines.size())
			return;
		Collections.swap(HeadlineManager.headlines, from, to);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// As in HeadlineManager.mergeHeadlines: the list is never left with no choice.
		if (!HeadlineManager.collectSelected()) {
			for (HeadlineEntry testata : HeadlineManager.headlines)
				testata.selected = true;
			HeadlineManager.collectSelected();
		}
		HeadlineManager.savePreferences(this);
	}
}
