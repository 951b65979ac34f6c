/*
 * Updates the files of one installed resource package over two runs. The first run downloads the
 * package index into the cache, compares it with the app's ResourceIndex, downloads changed
 * entries into cache files and reports onDownloaded. The second run moves those files into the
 * package directories, then publishes the index into xmlDir and reports onInstalled. The step
 * field carries state between runs, so the same instance must run twice, and any failure goes
 * through fail, which reports onFailed at once.
 */
package com.solsalio.slotgame;

import android.util.SparseArray;

import com.solsalio.cslotg.data.Utils;
import com.solsalio.asset.ResourceDirectory;
import com.solsalio.asset.ResourceEntry;
import com.solsalio.asset.ResourceIndex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;

public class HotUpdater implements Runnable {

    private DownloadManager manager;
    private boolean stopRequested = false;
    private ResourceDirectory packageInfo;
    private SMApplication app;
    private HashSet<ResourceEntry> updates;
    /**
     * 0 means download next and 1 means install next; it becomes 1 only after all updates are
     * downloaded.
     */
    private int step = 0;
    private File xmlDir;
    private File cacheDir;
    /**
     * Cached index set by fetchIndex and renamed later by moveIndex, so installing depends on this
     * instance having run step 0.
     */
    private File indexFile;
    private HotUpdateListener listener;
    private boolean succeeded;
    private String errorMessage;

    public HotUpdater(SMApplication application, ResourceDirectory packageInfo, File xmlDir) {
        this.app = application;
        this.packageInfo = packageInfo;
        this.xmlDir = xmlDir;
        this.cacheDir = this.app.getCacheDir();
    }

    /**
     * updates stays null until parseIndex, so call this only after the first run.
     */
    public boolean hasUpdates() {
        return updates.size() > 0;
    }

    public void run() {
        succeeded = true;
        stopRequested = false;
        switch (step) {
            case 0:
                manager = new DownloadManager(app, app.getQueryString());
                // The result is ignored; manager.isDone below reports the same outcome.
                fetchIndex();
                if (stopRequested) {
                    fail("Stop of the app requested");
                    break;
                }

                if (! manager.isDone()) {
                    List<DownloadProcess> failed = manager.getFailed();
                    fail("Can't update hot package " + packageInfo.getName() +
                            ": " + failed.size() + " failed downloads!");
                    break;
                }

                parseIndex();
                // With no updates, step stays 0 and onDownloaded is still called, so a later run
                // downloads again instead of installing.
                if (updates.size() != 0) {
                    downloadFiles();
                    if (! manager.isDone()) {
                        fail("Can't update hot package " + packageInfo.getName() + ": " + manager.getFailed().size() + " failed downloads!");
                        break;
                    }
                    else {
                        step = 1;
                    }
                }
                if (listener != null) {
                    listener.onDownloaded(this);
                }
                break;
            case 1:
                // installFiles reports its own failures through fail, so succeeded is already
                // false if it stopped.
                installFiles();
                if (succeeded) {
                    if (listener != null) {
                        listener.onInstalled(this);
                    }
                }
                break;
        }
    }

    /**
     * Deletes any earlier index first because File.renameTo does not replace an existing target on
     * every platform.
     */
    private boolean moveIndex() {
        String indexFile = packageInfo.getName() + ".xml";
        File entryFile = new File(xmlDir, indexFile);
        if (entryFile.exists()) {
            entryFile.delete();
        }
        boolean result;
        if (! this.indexFile.renameTo(entryFile)) {
            fail("Can't move index to " + entryFile);
            result = false;
        }
        else {
            result = true;
        }
        return result;
    }

    /**
     * Cache names come from the codename's hashCode, "hot_" plus a signed int, and must match
     * installFiles. The manager is not cleared, so the finished index download stays in its lists,
     * which isDone ignores.
     */
    private boolean downloadFiles() {
        for (ResourceEntry entry : updates) {
            String codeName = entry.getCodename();
            File target = new File(cacheDir, "hot_" + codeName.hashCode());
            target.getParentFile().mkdirs();
            manager.addDownload(app.storage.getGameConfig().getAutoupdate().getServerUri() +
                    packageInfo.getName() + "/" + codeName, target);
        }
        // Runs the downloads on this thread and blocks until they finish or fail.
        manager.run();
        return manager.isDone();
    }

    /**
     * Stops at the first file that can't be placed; files installed before it stay, and the index
     * is not moved.
     */
    private boolean installFiles() {
        boolean result;
        for (ResourceEntry entry : updates) {
            File dest;
            String codeName = entry.getCodename();
            File cached = new File(cacheDir, "hot_" + codeName.hashCode());
            File baseDir;
            // Formats ResourceDirectory supports go under the package directory, everything else
            // under the package root.
            if (ResourceDirectory.isSupportedFormat(entry.getName())) {
                baseDir = packageInfo.getDirectory();
            } else {
                baseDir = packageInfo.getRoot();
            }
            dest = new File(baseDir, codeName);
            // Rejects codenames that resolve outside the base, such as ones starting with "../".
            if (! isInside(baseDir, dest)) {
                fail("Could not install file " + dest + "!");
                result = false;
                return result;
            }
            // Removed first so the rename below has no existing target.
            if (dest.exists()) {
                dest.delete();
            }
            if (! dest.getParentFile().exists()) {
                dest.getParentFile().mkdirs();
            }
            // renameTo can fail, for example across file systems, so the file is copied and the
            // cache copy deleted instead.
            if (! cached.renameTo(dest)) {
                try {
                    copyFile(cached, dest);
                    cached.delete();
                }
                catch (IOException e) {
                    fail("Could not install file " + dest + "!");
                    result = false;
                    return result;
                }
            }
        }
        // The index is published only after every file is in place.
        result = moveIndex();
        return result;
    }

    /**
     * Compares canonical paths; the separator suffix stops base /a/pkg from accepting /a/pkg2/x,
     * and an error resolving either path counts as outside.
     */
    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(basePath) || path.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static void copyFile(File fromFile, File toFile) throws IOException {
        FileInputStream from;
        FileOutputStream to;
        from = new FileInputStream(fromFile);
        try {
            to = new FileOutputStream(toFile);
            try {
                Utils.stream.writeAll(from, to);
                to.flush();
            } finally {
                to.close();
            }
        } finally {
            from.close();
        }
    }

    /**
     * Deletes any cached index first, since DownloadManager would otherwise count its length as
     * already downloaded; clearing the manager drops lists from an earlier run.
     */
    private boolean fetchIndex() {
        manager.clear();
        String indexFile = packageInfo.getName() + ".xml";
        this.indexFile = new File(app.getCacheDir(), indexFile);
        if (this.indexFile.exists()) {
            this.indexFile.delete();
        }
        manager.addDownload(app.storage.getGameConfig().getAutoupdate().getServerUri() +
                indexFile, this.indexFile);
        manager.run();
        return manager.isDone();
    }

    /**
     * Fills updates with index entries outside texture packs that are new by hash, or newer by
     * time with a different md5. Example: same hash, time 20 against 10 and md5 changed gives an
     * update; equal md5 is skipped; time 10 against 20 is skipped.
     */
    private boolean parseIndex() {
        ResourceIndex loader = app.resourceIndex;
        String indexFile = packageInfo.getName() + ".xml";
        ResourceIndex index = new ResourceIndex();
        try {
            index.load(packageInfo, new FileInputStream(new File(app.getCacheDir(), indexFile)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On a missing file updates keeps its earlier value.
            return false;
        }

        updates = new HashSet<ResourceEntry>();
        SparseArray<ResourceEntry> entries = index.getEntries();
        for (int i = 0, n = entries.size(); i < n; ++i) {
            ResourceEntry entry = entries.get(entries.keyAt(i));
            if (entry.getTexturePack() == null) {
                ResourceEntry existing = loader.getEntry(entry.getHash());
                if (existing == null) {
                    updates.add(entry);
                }
                else if (entry.getTime() > existing.getTime()) {
                    if (! existing.getMd5().equals(entry.getMd5())) {
                        updates.add(entry);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Records the error and notifies onFailed immediately; the callers in run break out
     * afterwards.
     */
    private void fail(String errorMessage) {
        this.succeeded = false;
        this.errorMessage = errorMessage;
        if (listener != null) {
            listener.onFailed(this, errorMessage);
        }
    }

    public void setListener(HotUpdateListener mListener) {
        this.listener = mListener;
    }

    public boolean isSucceeded() {
        return succeeded;
    }
}
