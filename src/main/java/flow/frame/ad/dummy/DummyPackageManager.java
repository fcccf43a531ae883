/*
 * Wraps a PackageManager and sends every call straight to it. The wrapper returns the base's
 * result object and lets the base's exceptions through unchanged. No call adds, filters or
 * rewrites data, so callers see exactly what the base reports for whatever package, user or
 * permission they name. The only state kept is the base reference.
 */
package flow.frame.ad.dummy;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * PackageManager handed to ad SDKs by DummyActivity and DummyApplication: every call is forwarded
 * to the real context's manager, so it answers for the real context's package. Against the
 * android-all jar every abstract method, hidden ones included, is forwarded.
 */
@SuppressWarnings({"deprecation", "unchecked"})
public class DummyPackageManager extends PackageManager {

    public static final String TAG = "DummyPackageManager";

    // The only state. Every override reads it and the constructor does not check it, so a null
    // base makes every call throw NullPointerException.
    private final PackageManager mBase;

    /**
     * packageName and context are those of the real context whose manager base is; forwarding
     * to base makes every answer that context's.
     */
    public DummyPackageManager(PackageManager base, String packageName, Context context) {
        mBase = base;
    }

    // The filter and the three ints (source user, target user, flags) pass through in their
    // original order, so the base alone decides whether the call is allowed.
    @Override
    public void addCrossProfileIntentFilter(android.content.IntentFilter p0, int p1, int p2, int p3) {
        mBase.addCrossProfileIntentFilter(p0, p1, p2, p3);
    }

    // The listener object itself goes to the base, so later permission-change callbacks come from
    // the base, not from this wrapper.
    @Override
    public void addOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener p0) {
        mBase.addOnPermissionsChangeListener(p0);
    }

    // A deprecated preferred-package call, still forwarded; this is why the class suppresses
    // deprecation warnings.
    @Override
    public void addPackageToPreferred(java.lang.String p0) {
        mBase.addPackageToPreferred(p0);
    }

    // The boolean comes from the base unchanged, and a rejected call surfaces as the base's
    // exception.
    @Override
    public boolean addPermissionAsync(android.content.pm.PermissionInfo p0) {
        return mBase.addPermissionAsync(p0);
    }

    @Override
    public boolean addPermission(android.content.pm.PermissionInfo p0) {
        return mBase.addPermission(p0);
    }

    // The ComponentName array is handed over without a copy made here.
    @Override
    public void addPreferredActivity(android.content.IntentFilter p0, int p1, android.content.ComponentName[] p2, android.content.ComponentName p3) {
        mBase.addPreferredActivity(p0, p1, p2, p3);
    }

    @Override
    public boolean arePermissionsIndividuallyControlled() {
        return mBase.arePermissionsIndividuallyControlled();
    }

    // Answers for the base's calling package, because the wrapper has no package of its own to
    // answer for.
    @Override
    public boolean canRequestPackageInstalls() {
        return mBase.canRequestPackageInstalls();
    }

    // The base's array is returned as is, and the wrapper keeps no reference to it.
    @Override
    public java.lang.String[] canonicalToCurrentPackageNames(java.lang.String[] p0) {
        return mBase.canonicalToCurrentPackageNames(p0);
    }

    // Arguments are the permission name, then the package name. The result is the base's
    // PERMISSION_GRANTED or PERMISSION_DENIED code.
    @Override
    public int checkPermission(java.lang.String p0, java.lang.String p1) {
        return mBase.checkPermission(p0, p1);
    }

    // Compares signatures by package name. The base's result code is returned, where 0
    // (SIGNATURE_MATCH) means the signatures match.
    @Override
    public int checkSignatures(java.lang.String p0, java.lang.String p1) {
        return mBase.checkSignatures(p0, p1);
    }

    // Same comparison, but by uid. Both uids are passed on without being resolved here.
    @Override
    public int checkSignatures(int p0, int p1) {
        return mBase.checkSignatures(p0, p1);
    }

    // The observer goes to the base, so completion is reported by the base directly to it, never
    // through this class.
    @Override
    public void clearApplicationUserData(java.lang.String p0, android.content.pm.IPackageDataObserver p1) {
        mBase.clearApplicationUserData(p0, p1);
    }

    @Override
    public void clearCrossProfileIntentFilters(int p0) {
        mBase.clearCrossProfileIntentFilters(p0);
    }

    // Cookie calls (clear, get, set, update and the two size limits) all act on the base's calling
    // package.
    @Override
    public void clearInstantAppCookie() {
        mBase.clearInstantAppCookie();
    }

    @Override
    public void clearPackagePreferredActivities(java.lang.String p0) {
        mBase.clearPackagePreferredActivities(p0);
    }

    @Override
    public java.lang.String[] currentToCanonicalPackageNames(java.lang.String[] p0) {
        return mBase.currentToCanonicalPackageNames(p0);
    }

    // The user id is the second argument. The overload below without it uses the base's own user.
    @Override
    public void deleteApplicationCacheFilesAsUser(java.lang.String p0, int p1, android.content.pm.IPackageDataObserver p2) {
        mBase.deleteApplicationCacheFilesAsUser(p0, p1, p2);
    }

    @Override
    public void deleteApplicationCacheFiles(java.lang.String p0, android.content.pm.IPackageDataObserver p1) {
        mBase.deleteApplicationCacheFiles(p0, p1);
    }

    // Argument order is package, observer, flags, user id, so the last two ints must not be
    // swapped.
    @Override
    public void deletePackageAsUser(java.lang.String p0, android.content.pm.IPackageDeleteObserver p1, int p2, int p3) {
        mBase.deletePackageAsUser(p0, p1, p2, p3);
    }

    @Override
    public void deletePackage(java.lang.String p0, android.content.pm.IPackageDeleteObserver p1, int p2) {
        mBase.deletePackage(p0, p1, p2);
    }

    // The third argument is the delay in milliseconds, forwarded as a long without narrowing.
    @Override
    public void extendVerificationTimeout(int p0, int p1, long p2) {
        mBase.extendVerificationTimeout(p0, p1, p2);
    }

    @Override
    public void flushPackageRestrictionsAsUser(int p0) {
        mBase.flushPackageRestrictionsAsUser(p0);
    }

    // The long size in bytes passes through unchanged, and the result comes back through the
    // caller's observer.
    @Override
    public void freeStorageAndNotify(java.lang.String p0, long p1, android.content.pm.IPackageDataObserver p2) {
        mBase.freeStorageAndNotify(p0, p1, p2);
    }

    // Same request, but the outcome is delivered through the caller's IntentSender instead of an
    // observer.
    @Override
    public void freeStorage(java.lang.String p0, long p1, android.content.IntentSender p2) {
        mBase.freeStorage(p0, p1, p2);
    }

    // The base's NameNotFoundException for an unknown component reaches the caller unwrapped, as
    // the declared throws clause allows.
    @Override
    public android.graphics.drawable.Drawable getActivityBanner(android.content.ComponentName p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getActivityBanner(p0);
    }

    // The Intent overloads resolve the intent in the base and can throw NameNotFoundException when
    // nothing matches.
    @Override
    public android.graphics.drawable.Drawable getActivityBanner(android.content.Intent p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getActivityBanner(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getActivityIcon(android.content.ComponentName p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getActivityIcon(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getActivityIcon(android.content.Intent p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getActivityIcon(p0);
    }

    // The flags go to the base unchanged, so the returned ActivityInfo holds only what those flags
    // asked for.
    @Override
    public android.content.pm.ActivityInfo getActivityInfo(android.content.ComponentName p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getActivityInfo(p0, p1);
    }

    @Override
    public android.graphics.drawable.Drawable getActivityLogo(android.content.ComponentName p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getActivityLogo(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getActivityLogo(android.content.Intent p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getActivityLogo(p0);
    }

    // The list is the base's own object and is not copied.
    @Override
    public java.util.List<android.content.IntentFilter> getAllIntentFilters(java.lang.String p0) {
        return mBase.getAllIntentFilters(p0);
    }

    @Override
    public java.util.List<android.content.pm.PermissionGroupInfo> getAllPermissionGroups(int p0) {
        return mBase.getAllPermissionGroups(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationBanner(android.content.pm.ApplicationInfo p0) {
        return mBase.getApplicationBanner(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationBanner(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getApplicationBanner(p0);
    }

    // Returns the base's COMPONENT_ENABLED_STATE_* code for the package.
    @Override
    public int getApplicationEnabledSetting(java.lang.String p0) {
        return mBase.getApplicationEnabledSetting(p0);
    }

    @Override
    public boolean getApplicationHiddenSettingAsUser(java.lang.String p0, android.os.UserHandle p1) {
        return mBase.getApplicationHiddenSettingAsUser(p0, p1);
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationIcon(android.content.pm.ApplicationInfo p0) {
        return mBase.getApplicationIcon(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationIcon(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getApplicationIcon(p0);
    }

    // Argument order is package, flags, user id. Swapping the two ints would query with the wrong
    // flags and the wrong user.
    @Override
    public android.content.pm.ApplicationInfo getApplicationInfoAsUser(java.lang.String p0, int p1, int p2) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getApplicationInfoAsUser(p0, p1, p2);
    }

    // Throws the base's NameNotFoundException when the package is not installed.
    @Override
    public android.content.pm.ApplicationInfo getApplicationInfo(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getApplicationInfo(p0, p1);
    }

    @Override
    public java.lang.CharSequence getApplicationLabel(android.content.pm.ApplicationInfo p0) {
        return mBase.getApplicationLabel(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationLogo(android.content.pm.ApplicationInfo p0) {
        return mBase.getApplicationLogo(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationLogo(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getApplicationLogo(p0);
    }

    @Override
    public android.content.Intent getCarLaunchIntentForPackage(java.lang.String p0) {
        return mBase.getCarLaunchIntentForPackage(p0);
    }

    // The sequence number asks for packages changed since that point. The base's null, meaning no
    // changes, reaches the caller as is.
    @Override
    public android.content.pm.ChangedPackages getChangedPackages(int p0) {
        return mBase.getChangedPackages(p0);
    }

    @Override
    public int getComponentEnabledSetting(android.content.ComponentName p0) {
        return mBase.getComponentEnabledSetting(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getDefaultActivityIcon() {
        return mBase.getDefaultActivityIcon();
    }

    @Override
    public java.lang.String getDefaultBrowserPackageNameAsUser(int p0) {
        return mBase.getDefaultBrowserPackageNameAsUser(p0);
    }

    // Arguments are package name, resource id and that package's ApplicationInfo. Whatever the
    // base returns, including null, is passed on.
    @Override
    public android.graphics.drawable.Drawable getDrawable(java.lang.String p0, int p1, android.content.pm.ApplicationInfo p2) {
        return mBase.getDrawable(p0, p1, p2);
    }

    // The base fills the given list with home candidates and returns the preferred one, which can
    // be null.
    @Override
    public android.content.ComponentName getHomeActivities(java.util.List<android.content.pm.ResolveInfo> p0) {
        return mBase.getHomeActivities(p0);
    }

    @Override
    public int getInstallReason(java.lang.String p0, android.os.UserHandle p1) {
        return mBase.getInstallReason(p0, p1);
    }

    // Each installed-list call builds its list in the base. Flags such as GET_PERMISSIONS enlarge
    // every entry it returns.
    @Override
    public java.util.List<android.content.pm.ApplicationInfo> getInstalledApplicationsAsUser(int p0, int p1) {
        return mBase.getInstalledApplicationsAsUser(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.ApplicationInfo> getInstalledApplications(int p0) {
        return mBase.getInstalledApplications(p0);
    }

    @Override
    public java.util.List<android.content.pm.PackageInfo> getInstalledPackagesAsUser(int p0, int p1) {
        return mBase.getInstalledPackagesAsUser(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.PackageInfo> getInstalledPackages(int p0) {
        return mBase.getInstalledPackages(p0);
    }

    @Override
    public java.lang.String getInstallerPackageName(java.lang.String p0) {
        return mBase.getInstallerPackageName(p0);
    }

    @Override
    public java.lang.String getInstantAppAndroidId(java.lang.String p0, android.os.UserHandle p1) {
        return mBase.getInstantAppAndroidId(p0, p1);
    }

    // Both cookie size getters are forwarded, so either name gives the base's limit.
    @Override
    public int getInstantAppCookieMaxBytes() {
        return mBase.getInstantAppCookieMaxBytes();
    }

    @Override
    public int getInstantAppCookieMaxSize() {
        return mBase.getInstantAppCookieMaxSize();
    }

    @Override
    public byte[] getInstantAppCookie() {
        return mBase.getInstantAppCookie();
    }

    @Override
    public android.graphics.drawable.Drawable getInstantAppIcon(java.lang.String p0) {
        return mBase.getInstantAppIcon(p0);
    }

    @Override
    public android.content.ComponentName getInstantAppInstallerComponent() {
        return mBase.getInstantAppInstallerComponent();
    }

    @Override
    public android.content.ComponentName getInstantAppResolverSettingsComponent() {
        return mBase.getInstantAppResolverSettingsComponent();
    }

    @Override
    public java.util.List<android.content.pm.InstantAppInfo> getInstantApps() {
        return mBase.getInstantApps();
    }

    @Override
    public android.content.pm.InstrumentationInfo getInstrumentationInfo(android.content.ComponentName p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getInstrumentationInfo(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.IntentFilterVerificationInfo> getIntentFilterVerifications(java.lang.String p0) {
        return mBase.getIntentFilterVerifications(p0);
    }

    @Override
    public int getIntentVerificationStatusAsUser(java.lang.String p0, int p1) {
        return mBase.getIntentVerificationStatusAsUser(p0, p1);
    }

    @Override
    public android.content.pm.KeySet getKeySetByAlias(java.lang.String p0, java.lang.String p1) {
        return mBase.getKeySetByAlias(p0, p1);
    }

    // The base returns null when the package has no launcher activity, and that null passes
    // through, so callers must check it.
    @Override
    public android.content.Intent getLaunchIntentForPackage(java.lang.String p0) {
        return mBase.getLaunchIntentForPackage(p0);
    }

    @Override
    public android.content.Intent getLeanbackLaunchIntentForPackage(java.lang.String p0) {
        return mBase.getLeanbackLaunchIntentForPackage(p0);
    }

    // The int is a move id, as returned by movePackage or movePrimaryStorage below.
    @Override
    public int getMoveStatus(int p0) {
        return mBase.getMoveStatus(p0);
    }

    @Override
    public java.lang.String getNameForUid(int p0) {
        return mBase.getNameForUid(p0);
    }

    // The array from the base lines up with the input uids, one entry per uid.
    @Override
    public java.lang.String[] getNamesForUids(int[] p0) {
        return mBase.getNamesForUids(p0);
    }

    @Override
    public java.util.List<android.os.storage.VolumeInfo> getPackageCandidateVolumes(android.content.pm.ApplicationInfo p0) {
        return mBase.getPackageCandidateVolumes(p0);
    }

    @Override
    public android.os.storage.VolumeInfo getPackageCurrentVolume(android.content.pm.ApplicationInfo p0) {
        return mBase.getPackageCurrentVolume(p0);
    }

    // Group ids come from the base. An unknown package throws NameNotFoundException.
    @Override
    public int[] getPackageGids(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getPackageGids(p0, p1);
    }

    @Override
    public int[] getPackageGids(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getPackageGids(p0);
    }

    // All three package-info overloads (by user, by VersionedPackage, by name) keep the flags as
    // the int argument.
    @Override
    public android.content.pm.PackageInfo getPackageInfoAsUser(java.lang.String p0, int p1, int p2) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getPackageInfoAsUser(p0, p1, p2);
    }

    @Override
    public android.content.pm.PackageInfo getPackageInfo(android.content.pm.VersionedPackage p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getPackageInfo(p0, p1);
    }

    @Override
    public android.content.pm.PackageInfo getPackageInfo(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getPackageInfo(p0, p1);
    }

    @Override
    public android.content.pm.PackageInstaller getPackageInstaller() {
        return mBase.getPackageInstaller();
    }

    // The stats arrive asynchronously through the observer. This method returns before they do.
    @Override
    public void getPackageSizeInfoAsUser(java.lang.String p0, int p1, android.content.pm.IPackageStatsObserver p2) {
        mBase.getPackageSizeInfoAsUser(p0, p1, p2);
    }

    // Argument order is package, flags, user id, matching getApplicationInfoAsUser.
    @Override
    public int getPackageUidAsUser(java.lang.String p0, int p1, int p2) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getPackageUidAsUser(p0, p1, p2);
    }

    @Override
    public int getPackageUidAsUser(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getPackageUidAsUser(p0, p1);
    }

    @Override
    public int getPackageUid(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getPackageUid(p0, p1);
    }

    // Several packages can share one uid, so the base returns an array, or null for an unknown
    // uid.
    @Override
    public java.lang.String[] getPackagesForUid(int p0) {
        return mBase.getPackagesForUid(p0);
    }

    @Override
    public java.util.List<android.content.pm.PackageInfo> getPackagesHoldingPermissions(java.lang.String[] p0, int p1) {
        return mBase.getPackagesHoldingPermissions(p0, p1);
    }

    // Argument order is permission name, package name, user, and the base's flag bits are
    // returned.
    @Override
    public int getPermissionFlags(java.lang.String p0, java.lang.String p1, android.os.UserHandle p2) {
        return mBase.getPermissionFlags(p0, p1, p2);
    }

    @Override
    public android.content.pm.PermissionGroupInfo getPermissionGroupInfo(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getPermissionGroupInfo(p0, p1);
    }

    @Override
    public android.content.pm.PermissionInfo getPermissionInfo(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getPermissionInfo(p0, p1);
    }

    // The base fills both output lists and returns a count.
    @Override
    public int getPreferredActivities(java.util.List<android.content.IntentFilter> p0, java.util.List<android.content.ComponentName> p1, java.lang.String p2) {
        return mBase.getPreferredActivities(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.PackageInfo> getPreferredPackages(int p0) {
        return mBase.getPreferredPackages(p0);
    }

    @Override
    public java.util.List<android.os.storage.VolumeInfo> getPrimaryStorageCandidateVolumes() {
        return mBase.getPrimaryStorageCandidateVolumes();
    }

    @Override
    public android.os.storage.VolumeInfo getPrimaryStorageCurrentVolume() {
        return mBase.getPrimaryStorageCurrentVolume();
    }

    @Override
    public android.content.pm.ProviderInfo getProviderInfo(android.content.ComponentName p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getProviderInfo(p0, p1);
    }

    @Override
    public android.content.pm.ActivityInfo getReceiverInfo(android.content.ComponentName p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getReceiverInfo(p0, p1);
    }

    // The Resources returned belong to the named component or package, not to the wrapper's
    // context.
    @Override
    public android.content.res.Resources getResourcesForActivity(android.content.ComponentName p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getResourcesForActivity(p0);
    }

    @Override
    public android.content.res.Resources getResourcesForApplicationAsUser(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getResourcesForApplicationAsUser(p0, p1);
    }

    @Override
    public android.content.res.Resources getResourcesForApplication(android.content.pm.ApplicationInfo p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getResourcesForApplication(p0);
    }

    @Override
    public android.content.res.Resources getResourcesForApplication(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getResourcesForApplication(p0);
    }

    // Like getActivityInfo, a missing service throws NameNotFoundException and the flags limit
    // which fields are filled.
    @Override
    public android.content.pm.ServiceInfo getServiceInfo(android.content.ComponentName p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getServiceInfo(p0, p1);
    }

    @Override
    public java.lang.String getServicesSystemSharedLibraryPackageName() {
        return mBase.getServicesSystemSharedLibraryPackageName();
    }

    // The user id is the second argument. The overload below uses the base's own user.
    @Override
    public java.util.List<android.content.pm.SharedLibraryInfo> getSharedLibrariesAsUser(int p0, int p1) {
        return mBase.getSharedLibrariesAsUser(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.SharedLibraryInfo> getSharedLibraries(int p0) {
        return mBase.getSharedLibraries(p0);
    }

    @Override
    public java.lang.String getSharedSystemSharedLibraryPackageName() {
        return mBase.getSharedSystemSharedLibraryPackageName();
    }

    @Override
    public android.content.pm.KeySet getSigningKeySet(java.lang.String p0) {
        return mBase.getSigningKeySet(p0);
    }

    // Feature lists come from the base, so they describe the device as the base reports it.
    @Override
    public android.content.pm.FeatureInfo[] getSystemAvailableFeatures() {
        return mBase.getSystemAvailableFeatures();
    }

    @Override
    public java.lang.String[] getSystemSharedLibraryNames() {
        return mBase.getSystemSharedLibraryNames();
    }

    // Looks up a string resource in the named package, and passes on whatever the base returns,
    // including null.
    @Override
    public java.lang.CharSequence getText(java.lang.String p0, int p1, android.content.pm.ApplicationInfo p2) {
        return mBase.getText(p0, p1, p2);
    }

    // A shared user id unknown to the base throws NameNotFoundException.
    @Override
    public int getUidForSharedUser(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.getUidForSharedUser(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgeForDensityNoBackground(android.os.UserHandle p0, int p1) {
        return mBase.getUserBadgeForDensityNoBackground(p0, p1);
    }

    // The int argument is the screen density used to choose the badge size.
    @Override
    public android.graphics.drawable.Drawable getUserBadgeForDensity(android.os.UserHandle p0, int p1) {
        return mBase.getUserBadgeForDensity(p0, p1);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgedDrawableForDensity(android.graphics.drawable.Drawable p0, android.os.UserHandle p1, android.graphics.Rect p2, int p3) {
        return mBase.getUserBadgedDrawableForDensity(p0, p1, p2, p3);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgedIcon(android.graphics.drawable.Drawable p0, android.os.UserHandle p1) {
        return mBase.getUserBadgedIcon(p0, p1);
    }

    @Override
    public java.lang.CharSequence getUserBadgedLabel(java.lang.CharSequence p0, android.os.UserHandle p1) {
        return mBase.getUserBadgedLabel(p0, p1);
    }

    @Override
    public android.content.pm.VerifierDeviceIdentity getVerifierDeviceIdentity() {
        return mBase.getVerifierDeviceIdentity();
    }

    @Override
    public android.content.res.XmlResourceParser getXml(java.lang.String p0, int p1, android.content.pm.ApplicationInfo p2) {
        return mBase.getXml(p0, p1, p2);
    }

    // Arguments are permission, package, user. The base alone decides whether the grant is
    // allowed.
    @Override
    public void grantRuntimePermission(java.lang.String p0, java.lang.String p1, android.os.UserHandle p2) {
        mBase.grantRuntimePermission(p0, p1, p2);
    }

    // This overload asks whether the feature is present at version p1 or higher, as the base
    // reports it.
    @Override
    public boolean hasSystemFeature(java.lang.String p0, int p1) {
        return mBase.hasSystemFeature(p0, p1);
    }

    @Override
    public boolean hasSystemFeature(java.lang.String p0) {
        return mBase.hasSystemFeature(p0);
    }

    // The user id is the second argument. The overloads below use the base's own user.
    @Override
    public int installExistingPackageAsUser(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.installExistingPackageAsUser(p0, p1);
    }

    @Override
    public int installExistingPackage(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.installExistingPackage(p0, p1);
    }

    @Override
    public int installExistingPackage(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.installExistingPackage(p0);
    }

    // The no-argument form answers for the base's calling package, the other one for the named
    // package.
    @Override
    public boolean isInstantApp() {
        return mBase.isInstantApp();
    }

    @Override
    public boolean isInstantApp(java.lang.String p0) {
        return mBase.isInstantApp(p0);
    }

    @Override
    public boolean isPackageAvailable(java.lang.String p0) {
        return mBase.isPackageAvailable(p0);
    }

    @Override
    public boolean isPackageSuspendedForUser(java.lang.String p0, int p1) {
        return mBase.isPackageSuspendedForUser(p0, p1);
    }

    // Arguments are permission name, then package name.
    @Override
    public boolean isPermissionRevokedByPolicy(java.lang.String p0, java.lang.String p1) {
        return mBase.isPermissionRevokedByPolicy(p0, p1);
    }

    @Override
    public boolean isSafeMode() {
        return mBase.isSafeMode();
    }

    // isSignedByExactly requires the package to be signed by exactly that key set, while
    // isSignedBy only requires it to include it.
    @Override
    public boolean isSignedByExactly(java.lang.String p0, android.content.pm.KeySet p1) {
        return mBase.isSignedByExactly(p0, p1);
    }

    @Override
    public boolean isSignedBy(java.lang.String p0, android.content.pm.KeySet p1) {
        return mBase.isSignedBy(p0, p1);
    }

    @Override
    public boolean isUpgrade() {
        return mBase.isUpgrade();
    }

    @Override
    public boolean isWirelessConsentModeEnabled() {
        return mBase.isWirelessConsentModeEnabled();
    }

    @Override
    public android.graphics.drawable.Drawable loadItemIcon(android.content.pm.PackageItemInfo p0, android.content.pm.ApplicationInfo p1) {
        return mBase.loadItemIcon(p0, p1);
    }

    @Override
    public android.graphics.drawable.Drawable loadUnbadgedItemIcon(android.content.pm.PackageItemInfo p0, android.content.pm.ApplicationInfo p1) {
        return mBase.loadUnbadgedItemIcon(p0, p1);
    }

    // The returned move id is the one that getMoveStatus and the MoveCallback report on.
    @Override
    public int movePackage(java.lang.String p0, android.os.storage.VolumeInfo p1) {
        return mBase.movePackage(p0, p1);
    }

    @Override
    public int movePrimaryStorage(android.os.storage.VolumeInfo p0) {
        return mBase.movePrimaryStorage(p0);
    }

    // Every query returns the base's list as is, and no entries are filtered here.
    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryBroadcastReceiversAsUser(android.content.Intent p0, int p1, int p2) {
        return mBase.queryBroadcastReceiversAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryBroadcastReceivers(android.content.Intent p0, int p1) {
        return mBase.queryBroadcastReceivers(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.ProviderInfo> queryContentProviders(java.lang.String p0, int p1, int p2) {
        return mBase.queryContentProviders(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.InstrumentationInfo> queryInstrumentation(java.lang.String p0, int p1) {
        return mBase.queryInstrumentation(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentActivitiesAsUser(android.content.Intent p0, int p1, int p2) {
        return mBase.queryIntentActivitiesAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentActivities(android.content.Intent p0, int p1) {
        return mBase.queryIntentActivities(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentActivityOptions(android.content.ComponentName p0, android.content.Intent[] p1, android.content.Intent p2, int p3) {
        return mBase.queryIntentActivityOptions(p0, p1, p2, p3);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentContentProvidersAsUser(android.content.Intent p0, int p1, int p2) {
        return mBase.queryIntentContentProvidersAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentContentProviders(android.content.Intent p0, int p1) {
        return mBase.queryIntentContentProviders(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentServicesAsUser(android.content.Intent p0, int p1, int p2) {
        return mBase.queryIntentServicesAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentServices(android.content.Intent p0, int p1) {
        return mBase.queryIntentServices(p0, p1);
    }

    // An unknown group name throws the base's NameNotFoundException.
    @Override
    public java.util.List<android.content.pm.PermissionInfo> queryPermissionsByGroup(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mBase.queryPermissionsByGroup(p0, p1);
    }

    // The callback is handed to the base and is invoked by it.
    @Override
    public void registerDexModule(java.lang.String p0, android.content.pm.PackageManager.DexModuleRegisterCallback p1) {
        mBase.registerDexModule(p0, p1);
    }

    // The Handler sets the thread that callbacks run on. The same callback object is what
    // unregisterMoveCallback later takes.
    @Override
    public void registerMoveCallback(android.content.pm.PackageManager.MoveCallback p0, android.os.Handler p1) {
        mBase.registerMoveCallback(p0, p1);
    }

    @Override
    public void removeOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener p0) {
        mBase.removeOnPermissionsChangeListener(p0);
    }

    @Override
    public void removePackageFromPreferred(java.lang.String p0) {
        mBase.removePackageFromPreferred(p0);
    }

    @Override
    public void removePermission(java.lang.String p0) {
        mBase.removePermission(p0);
    }

    @Override
    public void replacePreferredActivity(android.content.IntentFilter p0, int p1, android.content.ComponentName[] p2, android.content.ComponentName p3) {
        mBase.replacePreferredActivity(p0, p1, p2, p3);
    }

    // Each resolve call returns the base's best match, or null when nothing matches.
    @Override
    public android.content.pm.ResolveInfo resolveActivityAsUser(android.content.Intent p0, int p1, int p2) {
        return mBase.resolveActivityAsUser(p0, p1, p2);
    }

    @Override
    public android.content.pm.ResolveInfo resolveActivity(android.content.Intent p0, int p1) {
        return mBase.resolveActivity(p0, p1);
    }

    @Override
    public android.content.pm.ProviderInfo resolveContentProviderAsUser(java.lang.String p0, int p1, int p2) {
        return mBase.resolveContentProviderAsUser(p0, p1, p2);
    }

    // Takes the provider authority and flags, and returns null from the base when no provider has
    // that authority.
    @Override
    public android.content.pm.ProviderInfo resolveContentProvider(java.lang.String p0, int p1) {
        return mBase.resolveContentProvider(p0, p1);
    }

    @Override
    public android.content.pm.ResolveInfo resolveServiceAsUser(android.content.Intent p0, int p1, int p2) {
        return mBase.resolveServiceAsUser(p0, p1, p2);
    }

    @Override
    public android.content.pm.ResolveInfo resolveService(android.content.Intent p0, int p1) {
        return mBase.resolveService(p0, p1);
    }

    @Override
    public void revokeRuntimePermission(java.lang.String p0, java.lang.String p1, android.os.UserHandle p2) {
        mBase.revokeRuntimePermission(p0, p1, p2);
    }

    @Override
    public void setApplicationCategoryHint(java.lang.String p0, int p1) {
        mBase.setApplicationCategoryHint(p0, p1);
    }

    // Argument order is package, new state, flags. The state is one of the
    // COMPONENT_ENABLED_STATE_* codes.
    @Override
    public void setApplicationEnabledSetting(java.lang.String p0, int p1, int p2) {
        mBase.setApplicationEnabledSetting(p0, p1, p2);
    }

    @Override
    public boolean setApplicationHiddenSettingAsUser(java.lang.String p0, boolean p1, android.os.UserHandle p2) {
        return mBase.setApplicationHiddenSettingAsUser(p0, p1, p2);
    }

    // Same order for a single component: component, new state, flags.
    @Override
    public void setComponentEnabledSetting(android.content.ComponentName p0, int p1, int p2) {
        mBase.setComponentEnabledSetting(p0, p1, p2);
    }

    @Override
    public boolean setDefaultBrowserPackageNameAsUser(java.lang.String p0, int p1) {
        return mBase.setDefaultBrowserPackageNameAsUser(p0, p1);
    }

    @Override
    public void setInstallerPackageName(java.lang.String p0, java.lang.String p1) {
        mBase.setInstallerPackageName(p0, p1);
    }

    // The boolean from the base reports whether the cookie was stored.
    @Override
    public boolean setInstantAppCookie(byte[] p0) {
        return mBase.setInstantAppCookie(p0);
    }

    @Override
    public void setUpdateAvailable(java.lang.String p0, boolean p1) {
        mBase.setUpdateAvailable(p0, p1);
    }

    // Answers for the base's calling package and the named permission.
    @Override
    public boolean shouldShowRequestPermissionRationale(java.lang.String p0) {
        return mBase.shouldShowRequestPermissionRationale(p0);
    }

    @Override
    public void unregisterMoveCallback(android.content.pm.PackageManager.MoveCallback p0) {
        mBase.unregisterMoveCallback(p0);
    }

    @Override
    public void updateInstantAppCookie(byte[] p0) {
        mBase.updateInstantAppCookie(p0);
    }

    @Override
    public boolean updateIntentVerificationStatusAsUser(java.lang.String p0, int p1, int p2) {
        return mBase.updateIntentVerificationStatusAsUser(p0, p1, p2);
    }

    // The mask p2 selects which flag bits change, and p3 supplies their new values.
    @Override
    public void updatePermissionFlags(java.lang.String p0, java.lang.String p1, int p2, int p3, android.os.UserHandle p4) {
        mBase.updatePermissionFlags(p0, p1, p2, p3, p4);
    }

    @Override
    public void verifyIntentFilter(int p0, int p1, java.util.List<java.lang.String> p2) {
        mBase.verifyIntentFilter(p0, p1, p2);
    }

    // Arguments are the verification id and the verification code, passed through in that order.
    @Override
    public void verifyPendingInstall(int p0, int p1) {
        mBase.verifyPendingInstall(p0, p1);
    }
}
