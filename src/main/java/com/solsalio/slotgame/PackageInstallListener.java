/*
 * Called once at the end of every PackageInstaller.run; check isSucceeded.
 */
package com.solsalio.slotgame;

public interface PackageInstallListener {

    void onPackageInstalled(PackageInstaller packageInstaller);

}
