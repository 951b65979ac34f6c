package com.solsalio.cslotg.data;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFileDecompress {
	private static final int BUFFER = 2048;

	private String mZipFile;
	private String mlocation;

	public ZipFileDecompress(String zipFile, String location) {
		mZipFile = zipFile;
		mlocation = location;

		// Creates the target location up front so file entries at the root can be written.
		dirChecker("");
	}

	public boolean unzip() {
		try {
			FileInputStream fis = new FileInputStream(mZipFile);
			ZipInputStream zis = new ZipInputStream(fis);
			ZipEntry ze = null;

			while ((ze = zis.getNextEntry()) != null) {

				// refuse entries that would be written outside the target location
				if (escapesLocation(ze.getName())) {
					zis.close();
					return false;
				}

				if (ze.isDirectory()) {
					dirChecker(ze.getName());
				} else {
					byte[] data = new byte[BUFFER];
					// The entry name is appended directly, so mlocation must end with a path
					// separator. Archives need not list the entry's folders, so they are made here.
					new File(mlocation + ze.getName()).getParentFile().mkdirs();
					FileOutputStream fout = new FileOutputStream(mlocation
							+ ze.getName());
					BufferedOutputStream dest = new BufferedOutputStream(fout,
							BUFFER);
					int count;

					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}

					dest.flush();
					dest.close();
				}
			}

			zis.close();

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	private static boolean escapesLocation(String name) {
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) {
				return true;
			}
		}
		return false;
	}

	private void dirChecker(String dir) {
		File f = new File(mlocation + dir);

		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}
}
