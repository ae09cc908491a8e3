package com.dordario.flicktenniscollegewars.expansion;

/**
 * One expansion file the game needs: the main or the patch file, the version code in its name,
 * and its exact size in bytes.
 */
public class APKXFile {
	public final boolean isMain;
	public final int fileVersion;
	public final long fileSize;

	public APKXFile(boolean isMain, int fileVersion, long fileSize) {
		this.isMain = isMain;
		this.fileVersion = fileVersion;
		this.fileSize = fileSize;
	}
}
