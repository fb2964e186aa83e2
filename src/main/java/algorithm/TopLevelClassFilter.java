/*
 * Accepts class files with no '$' in the name, such as Foo.class but not Foo$1.class.
 */
package algorithm;

import java.io.File;
import java.io.FilenameFilter;

final class TopLevelClassFilter implements FilenameFilter
{
	@Override
	public final boolean accept(File dir, String name)
	{
		if (name.endsWith(".class") && !name.contains("$"))
			return true;

		return false;
	}
}
