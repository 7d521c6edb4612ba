/*
 * Downloads a server file into the app cache directory and builds absolute file URLs. getFile
 * resolves the key to a URL, opens a GET stream through HttpWorker and copies it into a new cache
 * file, which it returns. It returns null when no stream opens or when reading or writing fails.
 * combineFileKey and combineFilePath only prefix paths through getAddress.
 */
package com.branovio.withlearn.rest.api;

import android.content.Context;

import com.branovio.withlearn.network.HttpWorker;
import com.branovio.withlearn.network.HttpWorker.HttpMethod;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.session.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WRFileVault extends WRBase {
	private static final String URL_FILE_SHORT = "/api/file/";

	private static final String URL_FILE_GET = "/api/filevault/get.do";

	public static File getFile(Context context, String fileKey){
		HttpWorker worker = new HttpWorker();

		InputStream inputStream= null;
		OutputStream outputStream = null;
		File imageFile = null;

		String url = null;

		// A key starting with "/" is used as-is; otherwise it becomes a file URL. For example
		// "abc" turns into getAddress("/api/file/abc").
		if(!fileKey.startsWith("/" ))
			url = combineFileKey(fileKey);
		else
			url = fileKey;

		inputStream = worker.requestStream(HttpMethod.get, url);

		// A null stream means the request gave no body, so no file is created.
		if(inputStream == null)
			return null;

		try {
			// The cache file name carries the current time in milliseconds, for example
			// filetemp-1700000000000, so separate downloads get separate names.
			imageFile = new File(DeviceInfo.getInstance().getCacheDir(), String.format("filetemp-%d", System.currentTimeMillis()));
			// The copy buffer is 1024*1024 bytes, 1 MiB; each read fills up to that much.
			byte[] imageBuffer= new byte[1024*1024];
			int nRead;
			outputStream = new FileOutputStream(imageFile);

			while (true) {
				nRead = inputStream.read(imageBuffer);

				// read returns -1 at end of stream, which ends the copy loop.
				if (nRead ==-1)
					break;

				outputStream.write(imageBuffer, 0, nRead );
				outputStream.flush();
			}

			outputStream.close();

		} catch (IOException e) {
			e.printStackTrace();
			// On a read or write error the caller gets null instead of the file.
			return null;
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return imageFile;
	}

	public static String combineFilePath(String filePath) {
		String requestUrl = getAddress(filePath);

		return requestUrl;
	}

	/**
	 * Joins the "/api/file/" prefix with the key and makes it absolute through getAddress.
	 */
	public static String combineFileKey(String fileKey) {
		String requestUrl = getAddress(String.format("%s%s", URL_FILE_SHORT, fileKey));

		return requestUrl;
	}
}
