package com.dordario.strings;

import android.content.Context;

import com.dordario.flicktenniscollegewars.ApplicationHooks;
import com.dordario.flicktenniscollegewars.expansion.APKXFile;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the game's assets from the delivered expansion files, which are zip archives in the
 * store's obb folder.
 */
public class AssetManagerHelper {
	/** The open expansion files, the patch first so that its entries win over the main file's. */
	private static final List<ZipFile> expansionFiles = new ArrayList<ZipFile>();

	/**
	 * Opens the given expansion files, closing any opened before. patch may be null.
	 */
	public static void setExpansionFiles(APKXFile main, APKXFile patch) {
		try {
			for (ZipFile zipFile : expansionFiles)
				zipFile.close();
			expansionFiles.clear();
			if (patch != null)
				expansionFiles.add(open(patch));
			expansionFiles.add(open(main));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static ZipFile open(APKXFile file) throws IOException {
		Context context = ApplicationHooks.getContext();
		String fileName = Helpers.getExpansionAPKFileName(context, file.isMain,
				file.fileVersion);
		return new ZipFile(Helpers.generateSaveFileName(context, fileName));
	}

	/**
	 * The stream of the entry at path (for example "episode_pages/page.png"), or null when no
	 * open expansion file holds it.
	 */
	public static InputStream getAssetStream(String path) {
		try {
			for (ZipFile zipFile : expansionFiles) {
				ZipEntry entry = zipFile.getEntry(path);
				if (entry != null)
					return zipFile.getInputStream(entry);
			}
			return null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
