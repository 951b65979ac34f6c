/*
 * String.compareTo is case-sensitive and compares character codes, so "B" sorts before "a" and
 * "10" before "9".
 */
package com.solsalio.slotgame;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name, so index files are taken in a fixed order whatever order the file system
 * lists them in.
 */
class FileComparator implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        return a.getName().compareTo(b.getName());
    }

}
