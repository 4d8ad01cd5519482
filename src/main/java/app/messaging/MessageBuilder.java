/*
 * Groups a message's recipients, subject, pending flag, timestamp and images with a list of named
 * byte-array parts that addEntry appends to.
 */
package app.messaging;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class MessageBuilder
{
	public static final class Entry
	{
		public String name;
		public byte[] data;
		public String type;

		public Entry()
		{return;}
	}

	public String[] recipients;
	public String subject;
	public boolean pending;
	public Long timestamp;
	public Bitmap[] images;
	public ArrayList entries;

	public MessageBuilder()
	{return;}

	public final void addEntry(String name, byte[] data)
	{
		// entries must be assigned before this call, because the constructor leaves it null; each
		// added Entry has a null type.
		ArrayList entries = this.entries;
		Entry entry = new Entry();
		entry.name = name;
		entry.data = data;
		entry.type = null;
		entries.add(entry);
		return;
	}
}
