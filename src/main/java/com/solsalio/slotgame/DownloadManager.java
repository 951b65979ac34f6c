/*
 * Downloads a list of URIs to local files on the calling thread, trying each up to three times and
 * pausing while no network is up. Callers queue work with addDownload, call run directly, then
 * read isDone and getFailed; clear empties the lists for reuse. While run is active it keeps
 * ConnectivityReceiver registered, and that receiver updates the shared connected flag and wakes
 * the worker. Each attempt counts bytes already in the target file and appends to them when the
 * server answers 206.
 */
package com.solsalio.slotgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solsalio.cslotg.data.Connections;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class DownloadManager implements Runnable {

    private Context context;
    private String query;
    /**
     * Processes still to try; entries leave only after a pass in run moves them to finished or
     * failed.
     */
    List<DownloadProcess> pending = new ArrayList<DownloadProcess>();
    /**
     * Processes whose last attempt reached exactly the reported length, or got a 416 answer.
     */
    List<DownloadProcess> finished = new ArrayList<DownloadProcess>();
    /**
     * Processes given up on, either after a fatal HTTP status or after maxRetries attempts.
     */
    List<DownloadProcess> failed = new ArrayList<DownloadProcess>();

    /**
     * Attempt limit per process; download raises tries before each request, so the third failed
     * attempt ends it.
     */
    private int maxRetries = 3;

    private Runnable onFinished = null;

    /**
     * Progress marker set by run and its helpers as they move through the DownloadState phases.
     */
    private DownloadState state = DownloadState.STOPPED;
    BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    /**
     * Written by run and by ConnectivityReceiver on another thread; read by waitForConnection and
     * by the copy loop in download.
     */
    boolean connected;

    /**
     * Thread that entered run; its monitor is what waitForConnection waits on and wakeUp notifies.
     */
    private Thread workerThread;
    /**
     * Checked before each attempt, in the wait loop and in the copy loop; run resets it to false
     * on exit.
     */
    private boolean stopRequested;

    public DownloadManager(Context context, String query) {
        this.context = context;
        this.query = query;
    }

    /**
     * Only queues the process; nothing is fetched until run, and the returned object lets callers
     * read its outcome later.
     */
    public DownloadProcess addDownload(String uri, File destination) {
        DownloadProcess process = DownloadProcess.create(uri, destination);
        pending.add(process);
        return process;
    }

    /**
     * finished is ignored, so an empty manager, including one just cleared, counts as done.
     */
    public boolean isDone() {
        return failed.size() == 0 && pending.size() == 0;
    }

    /**
     * Blocks the calling thread until every pending process has finished or failed, or a stop is
     * requested.
     */
    public void run() {
        state = DownloadState.STARTING;
        // Set before the receiver is registered so that wakeUp always has a monitor to notify.
        workerThread = Thread.currentThread();
        connected = isConnected();
        // Paired with unregisterReceiver in the stopping phase below; both use the same receiver
        // instance.
        registerReceiver();
        while (pending.size() > 0 && ! stopRequested) {
            // Processes are not removed during this pass, so iterating is safe; they leave through
            // the removeAll calls after it.
            for (DownloadProcess process : pending) {
                waitForConnection();
                if (stopRequested) {
                    break;
                }
                // An attempt that throws or stops short leaves the process pending; with tries at
                // 1 or 2 it is retried on the next pass.
                download(process);
                if (process.isFinished()) {
                    finished.add(process);
                }
                else if (process.isFatalError()) {
                    failed.add(process);
                }
                else if (process.getTries() == maxRetries) {
                    process.setFatalError(true);
                    process.setErrorMessage("Max retries to download " +
                            process.getDestination().getName() + " reached (" + maxRetries + ")");
                    failed.add(process);
                }
            }
            // removeAll uses DownloadProcess.equals, which compares all fields; the same object
            // always matches itself.
            pending.removeAll(finished);
            pending.removeAll(failed);
        }
        state = DownloadState.STOPPING;
        unregisterReceiver();
        // The completion callback, if set, runs on the worker thread while the state is STOPPING.
        if (onFinished != null) {
            onFinished.run();
        }
        state = DownloadState.STOPPED;
        // Reset so the same manager can run again.
        stopRequested = false;
    }

    public List<DownloadProcess> getFailed() {
        return failed;
    }

    public void clear() {
        pending.clear();
        failed.clear();
        finished.clear();
    }

    private void waitForConnection() {
        state = DownloadState.WAITING_FOR_CONNECTION;
        // Waits in one-second slices so a stop request is seen within about a second even without
        // a broadcast; an interrupt is swallowed and the loop rechecks.
        while (! connected && ! stopRequested) {
            try {
                synchronized (workerThread) {
                    workerThread.wait(1000);
                }
            }
            catch (InterruptedException e1) {
            }
        }
    }

    /**
     * Called by ConnectivityReceiver; does nothing until a run has recorded the worker thread.
     */
    final void wakeUp() {
        if (workerThread != null) {
            try {
                synchronized (workerThread) {
                    // notify only wakes the worker if it is inside the wait; otherwise its next
                    // flag check picks up the change.
                    workerThread.notify();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter =
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        context.unregisterReceiver(connectivityReceiver);
    }

    /**
     * Makes one attempt: sends a GET, writes the body to the destination and records the outcome
     * on the process; returns true only when finished.
     */
    private boolean download(DownloadProcess process) {
        state = DownloadState.DOWNLOADING;
        long downloaded;
        File file = process.getDestination();
        // Bytes already on disk count as downloaded, so a retry after a partial write starts from
        // that length.
        if (file.exists()) {
            downloaded = file.length();
        }
        else {
            downloaded = 0;
        }
        try {
            // Counted before the request, so attempts that throw still count toward maxRetries.
            process.incrementTries();
            // The manager's query string is appended as is; a malformed result throws
            // URISyntaxException and counts as a non-fatal failed attempt.
            URI uri = new URI(process.getUri() + query);
            // A new client, with its own connection manager, is built for each attempt.
            HttpClient client = createHttpClient();
            HttpGet method = new HttpGet(uri);
            HttpClientParams.setRedirecting(method.getParams(), true);
            final HttpResponse response = client.execute(method);
            int statusCode = response.getStatusLine().getStatusCode();
            final HttpEntity entity = response.getEntity();
            if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
                long fullSize = entity.getContentLength();
                InputStream inputStream = new BufferedInputStream(entity.getContent());
                // A 200 answer is the whole file and replaces what is on disk; a 206 one is appended
                if (statusCode == HttpStatus.SC_OK) downloaded = 0;
                // Append mode only when bytes are kept: a 206 with 500 bytes on disk appends after
                // them, while a 200 truncates the file.
                OutputStream outputStream = new FileOutputStream(process.getDestination(), downloaded > 0);
                byte buffer [] = new byte[1024];
                int count;
                // Stops early on a stop request or when the receiver marks the network down; the
                // partial file stays for the next attempt.
                while (! stopRequested && connected && (count = inputStream.read(buffer)) != - 1) {
                    downloaded += count;
                    outputStream.write(buffer, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                // If the server sends no length, getContentLength returns -1, so any count exceeds
                // it and the attempt ends in the "more bytes" branch.
                if (downloaded < fullSize) {
                    process.setFinished(false);
                    if (stopRequested) {
                        process.setErrorMessage("Stop ordered!");
                    }
                    else if (! connected) {
                        process.setErrorMessage("Connection failed!");
                    }
                    else {
                        process.setErrorMessage("Unfinished? Bad content length?");
                    }
                }
                else if (downloaded > fullSize) {
                    process.setFinished(false);
                    process.setErrorMessage("Downloaded more bytes than the real size!");
                }
                else {
                    process.setFinished(true);
                }
                return process.isFinished();
            }
            else if (statusCode == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
                // Range not satisfiable: the file is already complete
                process.setFinished(true);
                try {
                    entity.getContent().close();
                }
                catch (Exception e) {
                }
                return true;
            }
            else {
                // Any other status is fatal: run moves the process to failed without further
                // tries.
                process.setFinished(false);
                process.setFatalError(true);
                process.setErrorMessage("Bad http code " + statusCode + ": " + response.getStatusLine().getReasonPhrase());
                try {
                    entity.getContent().close();
                }
                catch (Exception e) {
                }
                return false;
            }
        }
        catch (Exception e) {
            // Exceptions such as timeouts or I/O errors are not fatal, so the process is retried
            // until maxRetries.
            process.setFinished(false);
            process.setErrorMessage(e.getClass().getName() + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Builds an HTTP/1.1 client with UTF-8 content charset, a 10 s connect and 15 s read timeout,
     * and https served through Connections.MySSLSocketFactory with browser-compatible host name
     * checks.
     */
    public static HttpClient createHttpClient()
    {
        DefaultHttpClient result;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = new Connections.MySSLSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 15000);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // A thread-safe connection pool, so the client can be used from several threads.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            result = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            result = new DefaultHttpClient();
        }
        return result;
    }

    /**
     * True if any of mobile, Wi-Fi or Ethernet reports CONNECTED; no other network types are
     * checked.
     */
    final boolean isConnected() {
        final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final int [] types = {
            ConnectivityManager.TYPE_MOBILE,
            ConnectivityManager.TYPE_WIFI,
            ConnectivityManager.TYPE_ETHERNET
        };
        for (int type : types) {
            try {
                NetworkInfo netInfo = conMgr.getNetworkInfo(type);
                if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
            catch (Exception e) {
            }
        }
        return false;
    }

}
