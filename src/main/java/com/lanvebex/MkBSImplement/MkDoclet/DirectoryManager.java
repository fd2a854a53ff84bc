package com.lanvebex.MkBSImplement.MkDoclet;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.PackageDoc;

import java.io.File;

/**
 * Paths of the generated pages. Paths between pages always use '/', whatever the platform;
 * fileseparator joins them to the output folder on disk.
 */
public class DirectoryManager {
	public static final String fileseparator = File.separator;

	/**
	 * Makes the folder and any missing parents.
	 */
	public static void createDirectory(String path)
	{
		new File(path).mkdirs();
	}

	/**
	 * The package folder relative to the output root, e.g. "com/acme/", followed by name. The
	 * unnamed package has no folder, so name alone is returned.
	 */
	public static String getPathToPackage(PackageDoc pd, String name)
	{
		if ( pd.name().length() == 0 )
			return name;
		return pd.name().replace('.','/') + "/" + name;
	}

	/**
	 * The class page, e.g. "com/acme/Shape.html"; a nested class gives "com/acme/Outer.Inner.html".
	 */
	public static String getPathToClass(ClassDoc cd)
	{
		return getPathToPackage(cd.containingPackage(), cd.name() + ".html");
	}

	/**
	 * One "../" for each folder in path, leading from that page back to the output root.
	 */
	public static String getBackPath(String path)
	{
		String back = "";
		for ( int i = path.indexOf('/'); i >= 0; i = path.indexOf('/', i + 1) )
		{
			back += "../";
		}
		return back;
	}
}
