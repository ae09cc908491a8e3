/*
 * Hands the expansion downloader the key from Keystore.getLicenseKey; everything else about the
 * download comes from DownloaderService.
 */
package com.dordario.flicktenniscollegewars.expansion;

import com.dordario.flicktenniscollegewars.Keystore;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The game's expansion file download service.
 */
public class APKXDownloaderService extends DownloaderService {

	@Override
	public String getPublicKey() {
		return Keystore.getLicenseKey();
	}
}
