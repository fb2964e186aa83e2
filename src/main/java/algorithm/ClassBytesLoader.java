package algorithm;

/**
 * Exposes defineClass so raw class file bytes can be turned into classes under the given parent
 * loader.
 */
public final class ClassBytesLoader extends ClassLoader
{
	/**
	 * Creates the loader with the given parent
	 * @param parentClassLoader the parent class loader
	 */
	public ClassBytesLoader(ClassLoader parentClassLoader)
	{
		super(parentClassLoader);
	}

	/**
	 * Converts an array of bytes into an instance of Class.
	 * @param name the class name
	 * @param classBytes the byte array
	 * @return a class instance
	 */
	public final Class defineClassFromBytes(String name, byte[] classBytes)
	{
		// The name must match the class inside the bytes, or defineClass throws
		// NoClassDefFoundError.
		return defineClass(name, classBytes, 0, classBytes.length);
	}
}
