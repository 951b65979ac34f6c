/*
 * Writes the given files into one zip archive at the given path, copying each file into its own
 * entry through a shared 2048-byte buffer. zip returns false after printing the stack trace if any
 * step throws.
 */
package com.solsalio.cslotg.data;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipFileCompress {
	private static final int BUFFER = 2048;

	private String[] mfiles;
	private String mZipFile;

	public ZipFileCompress(String[] files, String zipFile) {
		mfiles = files;
		mZipFile = zipFile;
	}

	public boolean zip() {
		try {
			BufferedInputStream origin = null;
			FileOutputStream dest = new FileOutputStream(mZipFile);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					dest));
			byte data[] = new byte[BUFFER];

			for (int i = 0; i < mfiles.length; i++) {
				FileInputStream fi = new FileInputStream(mfiles[i]);
				origin = new BufferedInputStream(fi, BUFFER);

				// The entry name keeps only the text after the last '/', so two files with the
				// same name in different folders give duplicate entry names.
				ZipEntry entry = new ZipEntry(mfiles[i].substring(mfiles[i]
						.lastIndexOf("/") + 1));
				out.putNextEntry(entry);
				int count;

				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
			}

			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
