/*
 * Installs a resource package from scratch: run downloads the package zip and its index into the
 * cache with one DownloadManager, unpacks the zip into the package root and directory, deletes the
 * zip and moves the index into xmlDir. The outcome lands in succeeded and errorMessage, and the
 * listener is notified exactly once at the end of each run, whether it worked or not.
 */
package com.solsalio.slotgame;

import com.solsalio.asset.ResourceDirectory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PackageInstaller implements Runnable {

    private DownloadManager manager;
    private boolean stopRequested = false;
    private ResourceDirectory packageInfo;
    private SMApplication app;
    private File indexFile;
    private boolean succeeded;
    private File xmlDir;
    private File zipFile;

    private PackageInstallListener listener;
    private String errorMessage;

    public PackageInstaller(SMApplication app, ResourceDirectory packageInfo, File xmlDir) {
        this.app = app;
        this.packageInfo = packageInfo;
        this.xmlDir = xmlDir;
    }

    public void run() {
        succeeded = true;
        stopRequested = false;
        manager = new DownloadManager(app, app.getQueryString());
        downloadPackage(manager);
        if (stopRequested) {
            fail("Stop of the app requested");
            notifyListener();
            return;
        }

        // extractPackage's return value is not checked here; it records failure through fail.
        if (manager.isDone()) {
            extractPackage();
            // The zip is removed even when extraction failed, so a retry downloads it again.
            if (zipFile.exists()) {
                zipFile.delete();
            }
        }
        else {
            List<DownloadProcess> failed = manager.getFailed();
            fail("Can't install package " +
                    packageInfo.getName() + ": " + failed.size() + " failed downloads! ");
        }
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onPackageInstalled(this);
        }
    }

    /**
     * Neither cache file is deleted first, so DownloadManager counts a leftover one as bytes
     * already downloaded.
     */
    private boolean downloadPackage(DownloadManager manager) {
        String zipFile = packageInfo.getName() + ".zip";
        this.zipFile = new File(app.getCacheDir(), zipFile);
        manager.addDownload(app.storage.getGameConfig().getAutoupdate().getServerUri() +
                zipFile, this.zipFile);

        String indexFile = packageInfo.getName() + ".xml";
        this.indexFile = new File(app.getCacheDir(), indexFile);
        manager.addDownload(app.storage.getGameConfig().getAutoupdate().getServerUri() +
                indexFile, this.indexFile);

        // Both downloads run on this thread; isDone is true only if neither failed.
        manager.run();
        return manager.isDone();
    }

    /**
     * Entries in ResourceDirectory-supported formats go under the package directory, others under
     * the root; any exception aborts with a message naming the entry being read.
     */
    private boolean extractPackage() {
        boolean result;
        // Stays as this placeholder in the error message if the zip fails before any entry is
        // read.
        String file = "*no file*";
        packageInfo.getRoot().mkdirs();
        packageInfo.getDirectory().mkdirs();

        String indexFile = packageInfo.getName() + ".xml";
        String zipFile = packageInfo.getName() + ".zip";
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(app.getCacheDir(), zipFile));
            ZipInputStream in = new ZipInputStream(fileInputStream);
            ZipEntry entry;
            File outFile;
            byte[] buffer = new byte[4096];
            for (;;) {
                entry = in.getNextEntry();
                if (entry == null) {
                    break;
                }
                file = entry.getName();
                File baseDir;
                if (ResourceDirectory.isSupportedFormat(file)) {
                    baseDir = packageInfo.getDirectory();
                }
                else {
                    baseDir = packageInfo.getRoot();
                }
                outFile = new File(baseDir, file);
                // Rejects entries whose names resolve outside the base, such as "../x"; the
                // exception ends extraction through fail.
                if (! isInside(baseDir, outFile)) {
                    throw new IOException("Entry outside of package directory: " + file);
                }
                if (entry.isDirectory()) {
                    outFile.mkdirs();
                }
                else {
                    // Parent folders are created here because a zip need not list directory
                    // entries before the files inside them.
                    outFile.getParentFile().mkdirs();
                    FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    in.closeEntry();
                    fileOutputStream.close();
                }
            }
            in.close();
        }
        catch (Exception e) {
            fail("Can't unzip '" + file + "' from package " + packageInfo.getName() +
                    ": " + e.getClass().getName() + " " + e.getMessage());
            return false;
        }

        // The index moves only after all entries are written; a failed rename fails the install
        // although the files are already unpacked.
        File outFile = new File(xmlDir, indexFile);
        if (! this.indexFile.renameTo(outFile)) {
            fail("Move index '" + this.indexFile.getName() +
                    "' from package " + packageInfo.getName() + " to " + outFile);
            result = false;
        }
        else {
            result = true;
        }
        return result;
    }

    /**
     * Same canonical prefix test as in HotUpdater, but I/O errors propagate and land in
     * extractPackage's catch.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(basePath) || path.startsWith(basePath + File.separator);
    }

    /**
     * Only records the error; run notifies the listener.
     */
    private void fail(String errorMessage) {
        this.succeeded = false;
        this.errorMessage = errorMessage;
    }

    public ResourceDirectory getPackageInfo() {
        return packageInfo;
    }

    public void setListener(PackageInstallListener mListener) {
        this.listener = mListener;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
