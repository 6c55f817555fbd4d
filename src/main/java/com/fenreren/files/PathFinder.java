package com.fenreren.files;

import java.io.File;

/**
 * 
 * The basic algorithme search from a specified directory back up the tree to the nearest ancestor containing the specified file
 * 
 */
public class PathFinder {

	
	/**
	 * Search from a specified directory back up the tree to the nearest ancestor (the directory itself included) containing the specified file
	 * @param startingPoint the specified starting path
	 * @param searchedFileName the searched file name
	 * @return the nearest ancestor path, or null if none contains the file
	 */
	public static String findAncestorContaining(String startingPoint, String searchedFileName) {
		File currentdirectory = new File(startingPoint).toPath().toAbsolutePath().normalize().toFile();
		// A missing start or a regular file returns null without searching.
		if(!(currentdirectory.exists() && currentdirectory.isDirectory())) {
			// not found unexistent file
			return null;
		}
		boolean notFound = true;
		do {
			if(containsFile(currentdirectory,searchedFileName)) {
				notFound = false;
				break;
			}
			currentdirectory = currentdirectory.getParentFile();
		} while (currentdirectory != null);
		if(notFound) {
			return null;
		}
		return currentdirectory.getAbsolutePath();
	}
	
	
	
	 private static boolean containsFile(File directory, String searchedFileName) {
		 // Only a regular file counts; a directory with the searched name does not match.
		 File candidate = new File(directory.getAbsolutePath()+ File.separator + searchedFileName);
		 if(candidate.exists() && candidate.isFile()) {
			 return true;
		 }
		 return false;		 
	 }
}
