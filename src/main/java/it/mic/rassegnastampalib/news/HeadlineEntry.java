/*
 * Serializable record of one list entry held in public mutable fields with defaults.
 * HeadlineManager saves lists of it to a file and merges them by guid, and its selected flag
 * decides what the selection dialog lists. A new entry starts selected and visible, with a null
 * redirect.
 */
package it.mic.rassegnastampalib.news;

import java.io.Serializable;

public class HeadlineEntry implements Serializable
{
	public boolean selected = true;
	public String guid = "";
	public String title = "";
	public String link = "";
	public String date = "";
	public boolean offline = false;
	public int position = 0;
	public boolean bookmarked = false;
	public String url = "";
	public String imageUrl = "";
	public boolean hidden = false;
	public boolean unread = false;
	public String redirectUrl = null;
	public String summary = "";
	public String content = "";
	public String htmlContent = "";
	public boolean read = false;
	public boolean pinned = false;
	public boolean cached = true;
	public String sourceName = "";
	public String sourceUrl = "";
	public String sourceLabel = "";
	public boolean starred = false;
	public boolean visible = true;
}
