/*
 * Accepts class files whose name holds '$', such as Foo$1.class but not Foo.class.
 */
package algorithm;

import java.io.File;
import java.io.FilenameFilter;

final class InnerClassFilter implements FilenameFilter
{
	@Override
	public final boolean accept(File dir, String name)
	{
		if (name.endsWith(".class") && name.contains("$"))
			return true;

		return false;
	}
}
