/*
 * A URLSpan that shows a toast instead of crashing when no app can open its link; parseSafeHtml
 * converts HTML to styled text and swaps every link span for this kind.
 */
package com.garvolin.siftlia.utils;

import android.content.ActivityNotFoundException;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Toast;

import com.garvolin.siftlia.R;

/** A link span whose click survives a device with no app for the link. */
public class SafeURLSpan extends URLSpan
{
	public SafeURLSpan(String url)
	{
		super(url);
	}

	@Override
	public void onClick(View widget)
	{
		try
		{
			super.onClick(widget);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(widget.getContext(), R.string.toast_no_application_found_for_action, Toast.LENGTH_LONG).show();
		}
	}

	public static CharSequence parseSafeHtml(String html)
	{
		SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
		for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class))
		{
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			// Start, end and flags are read before removal, since a removed span no longer has a
			// position.
			int flags = text.getSpanFlags(span);
			text.removeSpan(span);
			// Only the URL is carried over; the new span keeps the same range and flags.
			text.setSpan(new SafeURLSpan(span.getURL()), start, end, flags);
		}
		return text;
	}
}
