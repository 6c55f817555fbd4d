/*
 * Checks PathFinder.findAncestorContaining. It climbs from a start directory through its parents
 * and returns the absolute path of the nearest one holding a file of the given name, or null. A
 * nearer directory wins over a farther one, and a directory of that name does not count. A start
 * that does not exist gives null.
 */
package com.fenreren.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathFinderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void findsTheNearestAncestorHoldingTheFile() throws Exception {
		File outer = folder.newFolder("outer");
		File inner = folder.newFolder("outer", "inner");
		File nested = folder.newFolder("outer", "inner", "a", "b");
		// Both outer and inner hold marker, so the search from outer/inner/a/b must stop at inner,
		// the nearer one.
		new File(outer, "marker").createNewFile();
		new File(inner, "marker").createNewFile();
		// Directory a, passed on the way up, holds an entry named dir-only that is a folder and
		// must not count.
		folder.newFolder("outer", "inner", "a", "dir-only");

		// The relative case that follows needs the working directory to be the project root
		// holding pom.xml.
		assertEquals(inner.getAbsolutePath(), PathFinder.findAncestorContaining(nested.getPath(), "marker"));
		// a relative start climbs past its first component and gives a normalized absolute path
		assertEquals(System.getProperty("user.dir"), PathFinder.findAncestorContaining("src/test/../test", "pom.xml"));
		assertNull(PathFinder.findAncestorContaining(nested.getPath(), "absent"));
		// outer/missing does not exist, so the result is null even though its parent outer holds
		// marker.
		assertNull(PathFinder.findAncestorContaining(new File(outer, "missing").getPath(), "marker"));
		assertNull(PathFinder.findAncestorContaining(nested.getPath(), "dir-only"));
	}
}
