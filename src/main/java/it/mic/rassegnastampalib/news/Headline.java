/*
 * Models one news item taken from a feed and cleans each raw field as it is set. setDate tries a
 * fixed list of date patterns and keeps the first result DateFormatter can render, and
 * setHtmlContent rewrites markup for display. setSummary strips markup to text and, when the
 * result is under 10 characters, falls back to text from the HTML content, so the summary is
 * filled whichever of the two setters runs first. Title and redirect URL together decide what
 * getLink returns, and NewsDatabase fills id, guid, read and offline from its table.
 */
package it.mic.rassegnastampalib.news;

import android.os.Build;
import android.text.Html;
import android.util.Log;

import it.mic.rassegnastampalib.image.DateFormatter;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Headline implements Serializable
{
	public static Headline instance = null;
	
	private static final SimpleDateFormat dataFormattaDefault = new SimpleDateFormat(
			"EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
	private static final SimpleDateFormat dataFormattaDefaultRome = new SimpleDateFormat(
			"EEE, dd MMM yyyy HH:mm:ss", Locale.US);
	private static final SimpleDateFormat dataFormattaDefault2 = new SimpleDateFormat(
			"dd MMM yyyy HH:mm:ss Z", Locale.ITALY);
	private static final SimpleDateFormat dataFormattaDefault3 = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ITALY);
	private static final SimpleDateFormat dataFormattaDefault4 = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY);
	private static final SimpleDateFormat dataFormattaDefault5 = new SimpleDateFormat(
			"dd/MM/yyyy HH.mm.ssZ", Locale.ITALY);
	private static final SimpleDateFormat dataFormattaDefault6 = new SimpleDateFormat(
			"EEE, dd MMM yyyy HH:mm:ss", Locale.ITALY);

	private String description = "";
	private String summary = "";
	private String date = "";
	private String author = "";

	private String title = "";
	private String content = "";
	private String htmlContent = "";
	private String guid;
	private String url = "";
	private String redirectUrl = "";

	private long id;
	private boolean read;
	private boolean offline;

	private String stripCdata(String v)
	{
		v = v.replaceAll("<!\\[CDATA\\[", "");
		v = v.replaceAll("\\]\\]>", "");
		return v;
	}

	private String collapseWhitespace(String v)
	{
		v = v.replaceAll("\\s+", " ");
		return v;
	}

	public void setOffline(boolean offline)
	{
		this.offline = offline;
	}

	/**
	 * Patterns are tried in declaration order and the first successful parse wins. A string with
	 * no zone fails the first pattern and is read as Rome time by the second. An ISO string ending
	 * in Z reaches the third and is read as UTC before the fourth pattern, which would also accept
	 * that text but in the device's default zone. A null or unmatched value leaves date empty.
	 */
	public synchronized void setDate(String v)
	{
		String parsedDate = "";

		if (v != null)
		{
			try
			{
				Date data = dataFormattaDefault.parse(v);
				parsedDate = DateFormatter.formatDate(data);
				if (parsedDate != null)
				{
					date = parsedDate;
					return;
				}
			}
			catch (ParseException e)
			{
				parsedDate = "";
			}

			if (parsedDate.equals(""))
			{
				try
				{
					dataFormattaDefaultRome.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
					Date data = dataFormattaDefaultRome.parse(v);
					parsedDate = DateFormatter.formatDate(data);
					if (parsedDate != null)
					{
						date = parsedDate;
						return;
					}
				}
				catch (ParseException e)
				{
					parsedDate = "";
				}
			}

			if (parsedDate.equals(""))
			{
				try
				{
					Date data = dataFormattaDefault2.parse(v);
					parsedDate = DateFormatter.formatDate(data);
					if (parsedDate != null)
					{
						date = parsedDate;
						return;
					}
				}
				catch (ParseException e)
				{
					parsedDate = "";
				}
			}

			if (parsedDate.equals(""))
			{
				try
				{
					TimeZone t = TimeZone.getTimeZone("UTC");
					dataFormattaDefault3.setTimeZone(t);
					Date data = dataFormattaDefault3.parse(v);
					parsedDate = DateFormatter.formatDate(data);
					if (parsedDate != null)
					{
						date = parsedDate;
						return;
					}
				}
				catch (ParseException e)
				{
					parsedDate = "";
				}
			}

			if (parsedDate.equals(""))
			{
				try
				{
					Date data = dataFormattaDefault4.parse(v);
					parsedDate = DateFormatter.formatDate(data);
					if (parsedDate != null)
					{
						date = parsedDate;
						return;
					}
				}
				catch (ParseException e)
				{
					parsedDate = "";
				}
			}

			if (parsedDate.equals(""))
			{
				try
				{
					Date data = dataFormattaDefault5.parse(v);
					parsedDate = DateFormatter.formatDate(data);
					if (parsedDate != null)
					{
						date = parsedDate;
						return;
					}
				}
				catch (ParseException e)
				{
					parsedDate = "";
				}
			}

			if (parsedDate.equals(""))
			{
				try
				{
					// This pattern has the same layout as the Rome one but takes Italian day and
					// month names.
					Date data = dataFormattaDefault6.parse(v);
					parsedDate = DateFormatter.formatDate(data);
					if (parsedDate != null)
					{
						date = parsedDate;
						return;
					}
				}
				catch (ParseException e)
				{
					Log.e("PARSING DATA", "Errore formato data");
					parsedDate = "";
				}
			}
		}

		if (parsedDate != null)
			date = parsedDate;
	}

	public void setRead(boolean read)
	{
		this.read = read;
	}

	public void setDescription(String description)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			// fromHtml decodes entities and drops tags; toString discards the styling, leaving
			// plain trimmed text.
			this.description = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
					.toString().trim();
		}
		else
		{
			this.description = Html.fromHtml(description)
					.toString().trim();
		}

		if (this.description == null)
		{
			this.description = "";
		}
	}

	public String getContent() {
		return content;
	}

	public long getId() {
		return id;
	}

	public String getSummary() {
		if (summary == null)
			return "";

		return summary;
	}

	public String getHtmlContent() {
		if (htmlContent == null)
			return "";

		return htmlContent;
	}

	public String getGuid() {
		if (guid == null)
			return null;

		return guid.replaceAll("'", "");
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Returns the redirect URL when one is set, otherwise title, which applyRedirect fills with
	 * the item's URL.
	 */
	public String getLink()
	{
		if (redirectUrl != null && !redirectUrl.isEmpty())
			return redirectUrl;

		return title;
	}

    /*
        Clears the redirect URL and returns the plain title.
     */
    public String popTitle()
    {
        redirectUrl = null;
		return title;
    }

	public String getDate()
	{
		return date;
	}

	/**
	 * Joins the two as "date, author" when both are non-empty. With an empty date it returns the
	 * author alone if that is non-null; with an empty or null author it returns just the date.
	 */
	public String getDateAndAuthor()
	{
		String result = date;

		if (result.length() > 0)
		{
			if (author != null && author.length() > 0)
				result = result + ", " + author;
		}
		else if (author != null)
			result = author;

		return result;
	}

	public String getDescription()
	{
		if (description == null)
			return "";
		return description;
	}

	public boolean hasRedirectUrl()
	{
		return !(redirectUrl == null || redirectUrl.isEmpty());
	}

	public boolean isOffline()
	{
		return offline;
	}

	public boolean isRead()
	{
		return read;
	}

	/**
	 * Keeps only the text between the first "(" and the last ")" when the "(" comes after the
	 * first character, so "x (Name)" gives "Name". A string that starts with "(", lacks ")", or
	 * has empty parentheses such as "x()" is kept whole.
	 */
	public void setAuthor(String v)
	{
		int start = v.indexOf("(");

		if (start > 0)
		{
			int end = v.lastIndexOf(")");

			if (end > 0)
			{
				if (++start < end)
					author = v.substring(start, end);
				else
					author = v;
			}
			else
				author = v;
		}
		else
			author = v;
	}

	public void setContent(String v)
	{
		v = stripCdata(v);
		content = collapseWhitespace(v);
	}

	public void setId(long id)
	{
		this.id = id;
	}

	/**
	 * force marks the fallback call: it replaces the summary only when the cleaned text has at
	 * least 10 characters, and it never recurses. The steps run in order: &amp; is unescaped,
	 * script blocks are removed, links are removed if asked, the remaining tags are removed, and
	 * then fromHtml decodes the other entities. The non-greedy patterns do not cross line breaks,
	 * so a tag split over several lines is left to fromHtml.
	 */
	public void setSummary(String v, boolean removeLinks, boolean force)
	{
		String parsedSummary = "";

		if (v == null)
			v = "";

		v = v.replaceAll("&amp;", "&");

		try
		{
			v = v.replaceAll("<script.*?/script>", "");
		}
		catch (Exception ex)
		{
		}

		try
		{
			if (removeLinks)
				v = v.replaceAll("<a.*?/a>", "");
		}
		catch (Exception ex)
		{
		}

		try
		{
			v = v.replaceAll("<.+?\\>", "");
		}
		catch (Exception ex)
		{
		}

		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				v = Html.fromHtml(v, Html.FROM_HTML_MODE_LEGACY)
						.toString().trim();
			}
			else
			{
				v = Html.fromHtml(v)
						.toString().trim();
			}
		}
		catch (Exception ex)
		{
		}

		if (v != null)
			parsedSummary = v;

		if (!force)
		{
			summary = parsedSummary;

			// A short result, such as a 4-character teaser, triggers a rebuild from htmlContent;
			// that forced call keeps the teaser unless the HTML yields 10 or more characters.
			if (summary.length() < 10)
			{
				if (htmlContent != null)
					setSummary(htmlContent, false, true);
			}
		}
		else
		{
			if (parsedSummary.length() >= 10)
				summary = parsedSummary;
		}
	}

	/**
	 * Links that open a new window are retargeted with _self. Each image tag that carries the
	 * no-script-hide id is cut from its "<img " start to the next "/>" and replaced with two
	 * breaks. The loop ends when no marker is left or a tag cannot be bounded. If any image was
	 * removed, the noscript tags are also unwrapped so their contents stay as ordinary markup.
	 */
	public void setHtmlContent(String v)
	{
		if (v == null)
			v = "";

		v = stripCdata(v);
		v = v.replaceAll("&amp;", "&");
		v = v.replaceAll("_blank", "_self");
		htmlContent = v;

		int startNoscript = -1;
		boolean hasRemoved = false;

		while(true)
		{
			startNoscript = htmlContent.indexOf("id=\"no-script-hide\"");

			if (startNoscript > 0)
			{
				int endNoScript = htmlContent.indexOf("/>", startNoscript);

				if (endNoScript < 0)
					break;

				int previousStart = htmlContent.substring(0, startNoscript).lastIndexOf("<img ");

				if (previousStart < 0)
					break;

				htmlContent = htmlContent.replace(
						htmlContent.substring(previousStart, endNoScript + 2),
						"<br><br>");

				hasRemoved = true;
			}
			else
				break;
		}

		if (hasRemoved)
		{
			htmlContent = htmlContent.replaceAll("<noscript>", "");
			htmlContent = htmlContent.replaceAll("</noscript>", "");
		}

		htmlContent = htmlContent.replaceAll("\\[fnc_embed\\].*?\\[/fnc_embed\\]", "<br>");
		// Inline styles cap images, links and iframes at the container width.
		htmlContent = htmlContent.replaceAll("<img ", "<img style=\"max-width:100%;height:auto\" ");
		htmlContent = htmlContent.replaceAll("<a ", "<a style=\"max-width:100%;height:auto\" ");
		htmlContent = htmlContent.replaceAll("<iframe ", "<iframe style=\"max-width:100%\" ");

		// A summary under 10 characters is rebuilt from this HTML, so the result does not depend
		// on whether setSummary ran first.
		if (summary != null && summary.length() < 10)
			setSummary(htmlContent, false, true);
	}

	public void setGuid(String v)
	{
		if (v == null)
			this.guid = null;
		else
			this.guid = v.replaceAll("'", "");
	}

	public void setUrl(String v)
	{
		url = v.replace(" ", "%20");
	}

    /**
     * title takes the given URL. original is a regular expression for replaceAll: when no redirect
     * exists and both strings are non-empty, the matches are replaced. When original is empty and
     * replace is not, replace is appended even over an existing redirect, so "a/b" with "?m=1"
     * gives "a/b?m=1". A null or empty url changes nothing.
     */
    public void applyRedirect(String url, String original, String replace)
	{
		if (url != null && !url.isEmpty())
		{
	    	this.title = url;

	    	if ((redirectUrl == null || redirectUrl.isEmpty()) && !original.isEmpty() && !replace.isEmpty())
	    		redirectUrl = url.replaceAll(original, replace);
	    	else
			if (original.isEmpty() && !replace.isEmpty())
				redirectUrl = url + replace;
		}
	}

    public void setRedirectUrl(String url)
	{
		if (url != null && !url.isEmpty())
			redirectUrl = url;
	}

	public void clearRedirect()
	{
		redirectUrl = null;
	}
}
