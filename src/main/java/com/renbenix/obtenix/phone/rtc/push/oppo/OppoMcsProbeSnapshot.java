/*
 * Immutable record of one probe of the push SDK and the device's message-center packages.
 * OppoMcsFallbackDecision reads it, and toSummary writes every field into log lines.
 */
package com.renbenix.obtenix.phone.rtc.push.oppo;

final class OppoMcsProbeSnapshot {
    final boolean oppoLike;
    final boolean supportPush;
    /**
     * May hold the text "error:" plus an exception message when reading it failed, and that text
     * never equals a package name.
     */
    final String sdkPackage;
    final String sdkAction;
    final boolean fallbackEnabled;
    final boolean heytapPackageInstalled;
    /**
     * Outside toSummary, this code never reads this field or sdkAction, so neither affects any
     * decision.
     */
    final boolean colorosPackageInstalled;
    final boolean heytapSdkService;
    final boolean heytapMessageService;
    final boolean heytapSupportMeta;

    OppoMcsProbeSnapshot(boolean oppoLike,
                         boolean supportPush,
                         String sdkPackage,
                         String sdkAction,
                         boolean fallbackEnabled,
                         boolean heytapPackageInstalled,
                         boolean colorosPackageInstalled,
                         boolean heytapSdkService,
                         boolean heytapMessageService,
                         boolean heytapSupportMeta) {
        this.oppoLike = oppoLike;
        this.supportPush = supportPush;
        this.sdkPackage = sdkPackage;
        this.sdkAction = sdkAction;
        this.fallbackEnabled = fallbackEnabled;
        this.heytapPackageInstalled = heytapPackageInstalled;
        this.colorosPackageInstalled = colorosPackageInstalled;
        this.heytapSdkService = heytapSdkService;
        this.heytapMessageService = heytapMessageService;
        this.heytapSupportMeta = heytapSupportMeta;
    }

    /**
     * The package must be installed and at least one of the three signals must be present. For
     * example, installed with only the metadata flag gives true, while both services found but the
     * package missing gives false.
     */
    boolean isHeytapMcsUsable() {
        return heytapPackageInstalled
                && (heytapSdkService || heytapMessageService || heytapSupportMeta);
    }

    /**
     * Produces a single-line text for logs; strings are added as they are, so a null shows as
     * "null".
     */
    String toSummary() {
        return "supportPush=" + supportPush
                + ", oppoLike=" + oppoLike
                + ", fallbackEnabled=" + fallbackEnabled
                + ", sdkPackage=" + sdkPackage
                + ", sdkAction=" + sdkAction
                + ", heytapPackage=" + heytapPackageInstalled
                + ", colorosPackage=" + colorosPackageInstalled
                + ", heytapSdkService=" + heytapSdkService
                + ", heytapMessageService=" + heytapMessageService
                + ", heytapSupportMeta=" + heytapSupportMeta;
    }
}
