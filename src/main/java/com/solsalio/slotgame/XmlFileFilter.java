/*
 * Accepts plain files whose path ends in ".xml" except those ending in "hot.xml": "pack.xml"
 * passes, while "pack.hot.xml" and "packhot.xml" don't.
 */
package com.solsalio.slotgame;

import java.io.File;
import java.io.FileFilter;

class XmlFileFilter implements FileFilter {

    final SMApplication application;

    XmlFileFilter(SMApplication application) {
        this.application = application;
    }

    @Override
    public boolean accept(File file) {
        return ! file.isDirectory() && file.toString().endsWith(".xml") &&
                ! file.toString().endsWith("hot.xml");
    }

}
