/*
 * Shows a dialog that lists the titles of the selected entries from HeadlineManager, filled only
 * once loaded is set. Tapping a title passes its position in that filtered list to the listener
 * and closes the dialog. The settings button starts ImpostazioniTestateActivity and closes the
 * dialog, and the close button only dismisses it. Back cancels the dialog, but a touch outside
 * does not.
 */
package it.mic.rassegnastampalib.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import it.mic.rassegnastampalib.HeadlineListener;
import it.mic.rassegnastampalib.R;
import it.mic.rassegnastampalib.impostazioni.ordine.ImpostazioniTestateActivity;

import java.util.ArrayList;

public class HeadlineSelectDialog extends Dialog
{
	private final Context context;

	private final HeadlineListener	 listener;
	
	public HeadlineSelectDialog(Context context, HeadlineListener listener) 
	{
		super(context);
		this.context = context;
		this.listener = listener;
		setContentView(R.layout.seleziona_testata);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setTitle(context.getResources().getString(R.string.selezionatestata_titolo));
		
		ListView listaTestate = findViewById(R.id.listaTestate);
		ArrayList<String> titoli = new ArrayList<String>();

		// Until mergeHeadlines sets loaded, the title list stays empty.
		if (HeadlineManager.loaded)
		{
			for (int i = 0; i < HeadlineManager.selected.size()	; i++)
			{
				if (HeadlineManager.selected.get(i).selected)
					titoli.add(HeadlineManager.selected.get(i).title);
			}
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.context,
				R.layout.seleziona_testata_lista_riga, titoli);
		listaTestate.setAdapter(dataAdapter);
		
		listaTestate.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) 
				{
					// position is the index within titoli, which holds only entries whose selected
					// flag is true.
					HeadlineSelectDialog.this.listener.onHeadlineSelected(position);
					dismiss();
				}
		});
						
		Button impostazioni = findViewById(R.id.button_impostazioni);
		impostazioni.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(HeadlineSelectDialog.this.context, ImpostazioniTestateActivity.class);
				HeadlineSelectDialog.this.context.startActivity(i);
				dismiss();
			}
		});
		
		Button chiudi = findViewById(R.id.button_chiudi);
		chiudi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				dismiss();
			}
		});
	}

}
