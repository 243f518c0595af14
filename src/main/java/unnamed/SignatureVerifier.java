/*
 * Picks the installed packages that resolve a configured intent and keeps only those whose signing
 * identity checks out. The check uses either a per-package allowlist of signature digests or a
 * certificate chain plus a signed value carried in the package's own metadata. configure must run
 * first to fill the fields. findVerifiedPackages then queries the PackageManager,
 * collectVerifiedResults digests each package's first signing certificate, and buildResult picks
 * the check and packs the scoring values into a VerifyResult. The fields priority,
 * hasPriorityEntry, inList and ruleMatchCount are instance state rewritten for each package, so
 * concurrent calls on one instance would share them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignatureVerifier {

    public Context context;
    public String actionName;
    public String expectedIssuer;
    public String expectedSignature;
    public String primaryMetaKey;
    public String secondaryMetaKey;
    /**
     * Maps a package name to its accepted signature digests, in the encoded form built in
     * collectVerifiedResults; consulted only when the metadata holds neither certificate key.
     */
    public Map<String, String[]> allowedSignatures = new HashMap<>();
    /**
     * Gives the base priority for each package that passes through the allowlist path in
     * buildResult.
     */
    public Map<String, Integer> packagePriorities = new HashMap<>();
    public int queryFlags;
    public List<String> listedPackages = new ArrayList<>();
    public List<ServiceVerifyKit.b> metaDataRules = new ArrayList<>();
    /**
     * With 1, every rule must match and the count is 1 or 0; with 2, matching rules are counted;
     * any other value makes countMatchingRules return 0.
     */
    public int matchMode = 0;
    public String metaKey;
    /**
     * When empty, the vendor is Build.MANUFACTURER; otherwise this is passed to invokeHelper and
     * its returned string becomes the vendor.
     */
    public String vendorFilter;
    public Intent intent;
    public ServiceVerifyKit.Builder.ComponentType componentType;
    public String vendor;
    public int priority = 0;

    /**
     * Per-package outputs of buildResult. inList and ruleMatchCount are reassigned only when their
     * list is non-empty, so otherwise they keep their last value (0 at start).
     */
    public int hasPriorityEntry = 0;
    public int inList = 0;
    public int ruleMatchCount = 0;

    public SignatureVerifier(Context context) {
        this.context = context;
    }

    // Adds the metadata offset to the base value; without a readable offset the base is raised by 1000.
    public final int readIntMeta(Bundle bundle, int base) {
        String key = XorStringDecoder._se_v1("").intern();
        int actualPriority;
        if (bundle.containsKey(key)) {
            try {
                // Example: base 10 and a stored value of 5 give 15; with the key absent the result
                // is 1010.
                actualPriority = base + bundle.getInt(key);
            } catch (Exception e) {
                LogHelper.instance.info(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + bundle.getString(key) + XorStringDecoder._se_v1("").intern());
                actualPriority = base + 1000;
            }
        } else {
            actualPriority = base + 1000;
        }
        return actualPriority;
    }

    /**
     * Returns 0 for an empty rule list in either mode.
     */
    public final int countMatchingRules(Bundle metaData, int ruleMode, List<ServiceVerifyKit.b> rules) {
        int matchedCount = 0;
        for (ServiceVerifyKit.b rule : rules) {
            // In mode 1 every rule must match, so the result is 1 only if the loop finishes; the
            // comparison uses the value's toString, so a stored int 3 matches the text "3".
            if (ruleMode == 1) {
                if (metaData.containsKey(rule.a()) && metaData.get(rule.a()).toString().equals(rule.b())) {
                    matchedCount = 1;
                } else {
                    // The first failing rule ends the scan, discarding any earlier matches.
                    return 0;
                }
            } else if (ruleMode == 2) {
                if (metaData.containsKey(rule.a()) && metaData.get(rule.a()).toString().equals(rule.b())) {
                    matchedCount++;
                }
            } else {
                // An unknown mode logs once per rule and leaves the count at 0.
                LogHelper.instance.info(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            }
        }
        return matchedCount;
    }

    /**
     * Reads the metaKey field, so configure must have set it. A declared mismatch (-1) stays
     * distinct from no declaration (0), and case is ignored, so "ABC" matches "abc".
     */
    public final int matchMetaValue(Bundle metaData, String expectedValue) {
        // If metaData contains metaKey, compare its value ignoring case
        if (metaData.containsKey(metaKey)) {
            if (metaData.getString(metaKey).equalsIgnoreCase(expectedValue)) {
                return 1; // match
            } else {
                return -1; // mismatch
            }
        } else {
            return 0; // key not present
        }
    }

    /**
     * Returns 1 if any entry equals packageName exactly, case included, else 0; the scan does not
     * stop at the first hit.
     */
    public final int containsPackage(String packageName, List<String> packages) {
        int found = 0;
        for (String item : packages) {
            if (item.equals(packageName)) {
                found = 1;
            }
        }
        return found;
    }

    public final VerifyResult buildResult(PackageInfo packageInfo, String signatureDigest, String packageName, int appPriority) {
        Bundle metaData = packageInfo.applicationInfo.metaData;
        String logTag = XorStringDecoder._se_v1("").intern();
        // metaData is filled only because findVerifiedPackages adds GET_META_DATA to the flags; a
        // package with no metadata at all is rejected.
        if (metaData == null) {
            LogHelper.instance.info(logTag, XorStringDecoder._se_v1("").intern() + packageName + XorStringDecoder._se_v1("").intern());
            return null;
        }

        // Computed before either signature check and kept whatever path follows.
        int vendorMatch = matchMetaValue(metaData, vendor);

        // Either key present routes to the certificate path, which then demands both. A package
        // declaring just one key is therefore rejected rather than falling back to the allowlist.
        if (metaData.containsKey(primaryMetaKey) || metaData.containsKey(secondaryMetaKey)) {
            if (!checkCertificateMeta(metaData, packageName, signatureDigest)) {
                LogHelper.instance.info(logTag, XorStringDecoder._se_v1("").intern() + packageName);
                return null;
            }
            hasPriorityEntry = 0;
            // The certificate path takes its base priority from the resolver's priority for this
            // component.
            priority = appPriority;
        } else {
            if (!isSignatureAllowed(packageName, signatureDigest)) {
                LogHelper.instance.info(logTag, XorStringDecoder._se_v1("").intern() + packageName);
                return null;
            }
            hasPriorityEntry = 1;
            // The allowlist path takes its base priority from the configured map instead.
            priority = packagePriorities.get(packageName);
        }

        if (!listedPackages.isEmpty()) {
            inList = containsPackage(packageName, listedPackages);
        }

        if (!metaDataRules.isEmpty()) {
            ruleMatchCount = countMatchingRules(metaData, matchMode, metaDataRules);
        }

        // The final priority is the chosen base plus the package's metadata offset, via
        // readIntMeta.
        int actualPriority = readIntMeta(metaData, priority);
        VerifyResult result = new VerifyResult(packageName, actualPriority, hasPriorityEntry, vendorMatch, inList, ruleMatchCount);
        return result;
    }

    public final List<VerifyResult> collectVerifiedResults(List<ResolveInfo> resolveInfoList, PackageManager pm, int flags) {
        String logTag = XorStringDecoder._se_v1("").intern();
        String logPrefix = XorStringDecoder._se_v1("").intern();
        List<VerifyResult> results = new ArrayList<>();

        for (ResolveInfo info : resolveInfoList) {
            String packageName = getPackageName(info);
            String reason;

            try {
                // The flags include GET_SIGNATURES, so signatures is filled for packages that are
                // found; a missing package goes to the catch and logs a reason.
                PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
                if (packageInfo.applicationInfo == null) {
                    reason = XorStringDecoder._se_v1("").intern();
                } else {
                    Signature[] signatures = packageInfo.signatures;
                    if (signatures != null && signatures.length > 0) {
                        // Only the first signature is digested; any further signers are ignored.
                        byte[] signBytes = signatures[0].toByteArray();
                        if (signBytes.length != 0) {
                            MessageDigest digest;
                            try {
                                digest = MessageDigest.getInstance(XorStringDecoder._se_v1("").intern());
                            } catch (NoSuchAlgorithmException e) {
                                reason = XorStringDecoder._se_v1("").intern();
                                LogHelper.instance.info(logTag, logPrefix + packageName + reason);
                                continue;
                            }
                            // The digest is encoded by ByteEncoder with true as its second
                            // argument. isSignatureAllowed and checkCertificateMeta use this exact
                            // string, so allowlist entries and signed metadata must use the same
                            // encoding.
                            String signatureDigest = ByteEncoder.encode(digest.digest(signBytes), true);
                            VerifyResult result = buildResult(packageInfo, signatureDigest, packageName, info.priority);
                            // buildResult already logged why it rejected the package, so the
                            // shared log below is skipped.
                            if (result == null) {
                                continue;
                            }
                            results.add(result);
                            continue;
                        }
                        reason = XorStringDecoder._se_v1("").intern();
                    } else {
                        reason = XorStringDecoder._se_v1("").intern();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                reason = XorStringDecoder._se_v1("").intern();
            }
            // Reached only by the failure branches, each of which set reason first.
            LogHelper.instance.info(logTag, logPrefix + packageName + reason);
        }
        return results;
    }

    /**
     * Entry point after configure. It returns null, not an empty list, when nothing resolves;
     * otherwise it returns a list that may still be empty if no package passes.
     */
    public List<VerifyResult> findVerifiedPackages() {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = queryResolveInfos(pm);
        if (resolveInfoList.size() == 0) {
            return null;
        }
        // vendor must be set here before any buildResult call, since matchMetaValue compares
        // against it.
        vendor = TextUtils.isEmpty(vendorFilter) ? Build.MANUFACTURER : invokeHelper(vendorFilter);
        int resolveFlags = queryFlags | PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES;
        return collectVerifiedResults(resolveInfoList, pm, resolveFlags);
    }

    /**
     * Maps componentType to the matching PackageManager query; every branch uses queryFlags.
     */
    public final List<ResolveInfo> queryResolveInfos(PackageManager pm) {
        ServiceVerifyKit.Builder.ComponentType compType = componentType;
        Intent targetIntent;
        if (compType == null) {
            // With no component type, a fresh intent is built from actionName and services are
            // queried; the configured intent field is not used.
            targetIntent = new Intent(actionName);
        } else if (compType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY) {
            return pm.queryIntentActivities(intent, queryFlags);
        } else if (compType == ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
            return pm.queryBroadcastReceivers(intent, queryFlags);
        } else {
            targetIntent = intent;
        }
        return pm.queryIntentServices(targetIntent, queryFlags);
    }

    /**
     * Must mirror queryResolveInfos: service results carry serviceInfo, while activity and
     * receiver results carry activityInfo. A null or any other type therefore reads serviceInfo.
     */
    public final String getPackageName(ResolveInfo resolveInfo) {
        ServiceVerifyKit.Builder.ComponentType compType = componentType;
        ApplicationInfo appInfo;
        if (compType != ServiceVerifyKit.Builder.ComponentType.ACTIVITY && compType != ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
            appInfo = resolveInfo.serviceInfo.applicationInfo;
        } else {
            appInfo = resolveInfo.activityInfo.applicationInfo;
        }
        return appInfo.packageName;
    }

    /**
     * Stores the caller's maps and lists by reference, so later changes to them are seen here;
     * vendor fills vendorFilter, not the vendor field.
     */
    public void configure(String actionName,
                          String expectedIssuer,
                          String expectedSignature,
                          String primaryKey,
                          String secondaryKey,
                          Map<String, String[]> signatures,
                          Map<String, Integer> priorities,
                          int flags,
                          List<String> packages,
                          List<ServiceVerifyKit.b> rules,
                          int rulesMode,
                          String metaKey,
                          String vendor,
                          Intent intent,
                          ServiceVerifyKit.Builder.ComponentType componentType) {
        this.actionName = actionName;
        this.expectedIssuer = expectedIssuer;
        this.expectedSignature = expectedSignature;
        primaryMetaKey = primaryKey;
        secondaryMetaKey = secondaryKey;
        allowedSignatures = signatures;
        packagePriorities = priorities;
        queryFlags = flags;
        listedPackages = packages;
        metaDataRules = rules;
        matchMode = rulesMode;
        this.metaKey = metaKey;
        this.vendorFilter = vendor;
        this.intent = intent;
        this.componentType = componentType;
    }

    public final boolean checkCertificateMeta(Bundle metaData, String packageName, String signatureDigest) {
        String logTag = XorStringDecoder._se_v1("").intern();
        // Needs both keys, unlike the either-key test in buildResult.
        if (!metaData.containsKey(primaryMetaKey) || !metaData.containsKey(secondaryMetaKey)) {
            LogHelper.instance.info(logTag, XorStringDecoder._se_v1("").intern() + packageName + XorStringDecoder._se_v1("").intern());
            return false;
        }

        // The signed message is the package name, a fixed separator and the digest, so the
        // signature only verifies for this package with this signing certificate.
        String data = packageName + XorStringDecoder._se_v1("").intern() + signatureDigest;
        // The primary key holds the signature text, which is hex-decoded in verifyCertificate; the
        // secondary key holds the encoded certificate chain.
        String signature = metaData.getString(primaryMetaKey);
        String base64Cert = metaData.getString(secondaryMetaKey);

        if (!verifyCertificate(data, signature, base64Cert)) {
            LogHelper.instance.info(logTag, XorStringDecoder._se_v1("").intern());
            return false;
        }
        return true;
    }

    /**
     * Returns false for an unlisted package or a null digest array; the match is exact and
     * case-sensitive.
     */
    public final boolean isSignatureAllowed(String packageName, String signatureDigest) {
        if (!allowedSignatures.containsKey(packageName)) {
            return false;
        }
        String[] sigs = allowedSignatures.get(packageName);
        if (sigs != null) {
            for (String sig : sigs) {
                if (signatureDigest.equals(sig)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean verifyCertificate(String data, String signature, String base64Cert) {
        String logTag = XorStringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(base64Cert)) {
            LogHelper.instance.info(logTag, XorStringDecoder._se_v1("").intern());
            return false;
        }

        // An empty chain means nothing could be parsed, so it is rejected before the trust check.
        List<X509Certificate> certChain = CertUtils.parseCertificateChain(base64Cert);
        if (certChain.size() == 0) {
            LogHelper.instance.info(logTag, XorStringDecoder._se_v1("").intern());
            return false;
        }

        // The chain must lead to the root that CertUtils.getTrustedRoot loads through context.
        if (!CertUtils.isChainTrusted(CertUtils.getTrustedRoot(context), certChain)) {
            LogHelper.instance.info(logTag, XorStringDecoder._se_v1("").intern());
            return false;
        }

        // The certificate at index 0 is treated as the signer for the issuer,
        // certificate-signature and data checks below.
        X509Certificate x509Certificate = certChain.get(0);

        if (!CertUtils.matchesIssuer(x509Certificate, expectedIssuer)) {
            LogHelper.instance.info(logTag, XorStringDecoder._se_v1("").intern());
            return false;
        }

        if (!CertUtils.matchesCertificateSignature(x509Certificate, expectedSignature)) {
            LogHelper.instance.info(logTag, XorStringDecoder._se_v1("").intern());
            return false;
        }

        byte[] messageBytes;
        try {
            // The message is encoded with a fixed charset name; if that throws, messageBytes stays
            // null and is still passed to verifySignature.
            messageBytes = data.getBytes(XorStringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            messageBytes = null;
            LogHelper.instance.error(logTag, XorStringDecoder._se_v1("").intern(), e);
        }

        byte[] signatureBytes = HexCodec.decode(signature);
        // Success requires every earlier check to have passed and the hex-decoded signature to
        // verify over the message with the signer's key.
        if (CertUtils.verifySignature(x509Certificate, messageBytes, signatureBytes)) {
            return true;
        }
        LogHelper.instance.info(logTag, XorStringDecoder._se_v1("").intern());
        return false;
    }

    // Calls a static String method of a class loaded by name; returns an empty string on failure.
    public static String invokeHelper(String key) {
        String resultString = "";
        String logTag = XorStringDecoder._se_v1("").intern();

        // The class name is a fixed constant; both lookup failures return the empty string, so the
        // vendor becomes "".
        String className = XorStringDecoder._se_v1("").intern();

        Class<?> targetClass;
        try {
            targetClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogHelper.instance.info(logTag, XorStringDecoder._se_v1("").intern());
            return resultString;
        } catch (Exception e) {
            LogHelper.instance.info(logTag, XorStringDecoder._se_v1("").intern());
            return resultString;
        }

        String method = XorStringDecoder._se_v1("").intern();
        try {
            // getMethod finds only a public method taking one String. invoke with a null receiver
            // succeeds only for a static method; otherwise it throws and is logged.
            Method getValueMethod = targetClass.getMethod(method, String.class);
            Object result = getValueMethod.invoke(null, key);
            // A non-String result throws ClassCastException inside the try, so it is logged and
            // the result stays "".
            resultString = (String) result;
        } catch (Exception e) {
            LogHelper.instance.info(logTag, XorStringDecoder._se_v1("").intern());
        }
        return resultString;
    }
}
