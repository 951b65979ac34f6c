/*
 * Mutable record of one download: source URI, target file, attempt count and the outcome flags
 * that DownloadManager sets after each attempt. Lombok generates getters for every field and
 * setters for finished, fatalError and errorMessage, while tries only grows through
 * incrementTries.
 */
package com.solsalio.slotgame;

import java.io.File;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

@Getter
public final class DownloadProcess {

    @NonNull
    private String uri;

    @NonNull
    private File destination;

    /**
     * Starts at 0; DownloadManager raises it once per attempt.
     */
    private int tries;

    @Setter
    private boolean finished = false;

    @Setter
    private boolean fatalError = false;

    @Setter
    private String errorMessage = null;

    /**
     * Private so instances come from create; a null argument throws NullPointerException naming
     * that argument.
     */
    private DownloadProcess(@NonNull String uri, @NonNull File destination) {
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        if (destination == null) {
            throw new NullPointerException("destination");
        }
        this.uri = uri;
        this.destination = destination;
    }

    public void incrementTries() {
        ++tries;
    }

    public static DownloadProcess create(@NonNull String uri, @NonNull File destination) {
        return new DownloadProcess(uri, destination);
    }

    /**
     * Compares every field, including mutable state, so two processes with the same URI and file
     * but different tries are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DownloadProcess)) {
            return false;
        }
        DownloadProcess other = (DownloadProcess) o;
        String thisUri = getUri();
        String otherUri = other.getUri();
        if (thisUri == null ? otherUri != null : !thisUri.equals(otherUri)) {
            return false;
        }
        File thisDestination = getDestination();
        File otherDestination = other.getDestination();
        if (thisDestination == null ? otherDestination != null : !thisDestination.equals(otherDestination)) {
            return false;
        }
        if (getTries() != other.getTries()) {
            return false;
        }
        if (isFinished() != other.isFinished()) {
            return false;
        }
        if (isFatalError() != other.isFatalError()) {
            return false;
        }
        String thisErrorMessage = getErrorMessage();
        String otherErrorMessage = other.getErrorMessage();
        if (thisErrorMessage == null ? otherErrorMessage != null : !thisErrorMessage.equals(otherErrorMessage)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same fields as equals, so the hash changes whenever tries or a flag changes; a
     * process must not be changed while a hash-based collection holds it. 1231 and 1237 are the
     * values Boolean.hashCode uses.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        String thisUri = getUri();
        result = result * prime + (thisUri == null ? 0 : thisUri.hashCode());
        File thisDestination = getDestination();
        result = result * prime + (thisDestination == null ? 0 : thisDestination.hashCode());
        result = result * prime + getTries();
        result = result * prime + (isFinished() ? 1231 : 1237);
        result = result * prime + (isFatalError() ? 1231 : 1237);
        String thisErrorMessage = getErrorMessage();
        result = result * prime + (thisErrorMessage == null ? 0 : thisErrorMessage.hashCode());
        return result;
    }

    /**
     * Labels differ from field names: tries prints as downloadTries, finished as finishedOk and
     * fatalError as errorFatal.
     */
    @Override
    public String toString() {
        return "FileDownloader.DownloadProcess(uri=" + getUri() + ", destination=" + getDestination()
                + ", downloadTries=" + getTries() + ", finishedOk=" + isFinished() + ", errorFatal="
                + isFatalError() + ", errorMessage=" + getErrorMessage() + ")";
    }
}
