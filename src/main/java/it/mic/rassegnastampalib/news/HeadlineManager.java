/*
 * Holds the entry list, and the subset marked selected, as static state shared by every caller.
 * loadPreferences fills headlines from a private file that savePreferences writes with Java object
 * serialization. mergeHeadlines then reconciles that saved list with fresh entries once and sets
 * loaded, which the selection dialog checks before it reads selected. collectSelected rebuilds
 * selected from the current list.
 */
package it.mic.rassegnastampalib.news;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;

public class HeadlineManager 
{
   	public static final ArrayList<HeadlineEntry> selected = new ArrayList<HeadlineEntry>();
	public static ArrayList<HeadlineEntry> headlines = new ArrayList<HeadlineEntry>();
	public static String sourceName = ""; 
	public static String sourceUrl = "";
	public static String sourceLabel = "";
	public static String sourceCode = "";
	public static boolean loaded = false;

    /**
     * Returns whether any entry is selected; a null list leaves selected empty and returns false.
     */
    public static boolean collectSelected()
    {
    	Log.d("DEBUG GestoreTestate",
				"caricaListaUltimaPossibilita");

    	selected.clear();

    	boolean hasSelection = false;

		if (headlines != null)
		{
			for (int i = 0; i < headlines.size(); i++)
			{
				HeadlineEntry te = headlines.get(i);
				if (te.selected)
				{
					selected.add(te);
					hasSelection = true;
				}
			}
		}

		return hasSelection;
    }

	public static synchronized void loadPreferences(Context context)
	{
		Log.d("DEBUG GestoreTestate",
				"caricaPreferenzeListaTestate conflista.xml");

		FileInputStream fis = null;

		ObjectInputStream is = null;
		try
		{
			// A missing file throws before the list is cleared, so headlines keeps its contents; a
			// failure after the clear, such as an unreadable object, can leave it empty.
			fis = context.openFileInput("conflista.xml");
			is = new ObjectInputStream(fis);
			headlines.clear();
			ArrayList<?> newTesteConf = (ArrayList<?>) is.readObject();
			headlines.addAll((Collection<? extends HeadlineEntry>) newTesteConf);
		}
		catch (FileNotFoundException fnfe)
		{}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (is != null)
					is.close();
				if (fis != null)
					fis.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The merge keeps the saved order. Entries still present and selected in the fresh map carry
	 * over their saved selected flag, and the remaining selected map entries are then appended in
	 * map order; fresh entries with selected false are dropped. Saved [A on, B off] with fresh {B,
	 * A, C}, all selected, yields [A on, B off, C on] and selected [A, C]. Matched keys are
	 * removed from the caller's map.
	 */
	public static synchronized void mergeHeadlines(LinkedHashMap<String, HeadlineEntry> headlineMap)
    {
    	if (loaded)
    		return;

    	if (headlineMap == null)
    	{
    		collectSelected();
    		loaded = true;
    		return;
    	}

    	boolean hasSelection = false;
    	selected.clear();
    	ArrayList<HeadlineEntry> newHeadlines = new ArrayList<HeadlineEntry>();

    	if (headlineMap.size() > 0)
    	{
			for (int i = 0; i < headlines.size(); i++)
			{
				HeadlineEntry existingEntry = headlines.get(i);
				HeadlineEntry freshEntry = headlineMap.get(existingEntry.guid);

				if (freshEntry == null || !freshEntry.selected)
				{
					headlineMap.remove(existingEntry.guid);
					continue;
				}

				if (existingEntry.selected)
				{
					selected.add(freshEntry);
					hasSelection = true;
				}

				freshEntry.selected = existingEntry.selected;

				newHeadlines.add(freshEntry);
				headlineMap.remove(existingEntry.guid);
			}

			Set<String> keySet = headlineMap.keySet();

			for (String key : keySet)
			{
				HeadlineEntry entry = headlineMap.get(key);

				if (entry != null && entry.selected)
				{
					selected.add(headlineMap.get(key));
					newHeadlines.add(headlineMap.get(key));
					hasSelection = true;
				}
			}
		}
		else
		{
			hasSelection = collectSelected();
			newHeadlines.addAll(headlines);
		}

		// With nothing selected, every kept entry becomes selected, so selected is never empty
		// while entries exist.
		if (!hasSelection)
		{
			for (int i = 0; i < newHeadlines.size(); i++)
			{
				HeadlineEntry entry = newHeadlines.get(i);
				entry.selected = true;
				selected.add(entry);
			}
		}

		// The old list object is cleared before it is replaced, so any code still holding it sees
		// it empty.
		headlines.clear();
		headlines = newHeadlines;
		loaded = true;
    }

	public static synchronized void savePreferences(Context context)
	{
		Log.d("DEBUG GestoreTestate",
				"salvaPreferenzeListaTestate conflista.xml");

		FileOutputStream fos = null;

		ObjectOutputStream os = null;
		try
		{
			// MODE_PRIVATE overwrites any earlier file, so the whole list is stored again each
			// time.
			fos = context.openFileOutput("conflista.xml", Context.MODE_PRIVATE);
			os = new ObjectOutputStream(fos);
			os.writeObject(headlines);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (os != null)
					os.close();
				if (fos != null)
					fos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
