/*
 * Accepts a directory entry only when its name exactly equals the stored name; the directory
 * itself is not checked.
 */
package app.translate;

import java.io.File;
import java.io.FilenameFilter;

public final class NameFilter
	implements FilenameFilter
{
	public final String name;

	public NameFilter(String name)
	{
		this.name = name;
		return;
	}

	@Override
	public final boolean accept(File dir, String name)
	{return name.equals(this.name);}
}
