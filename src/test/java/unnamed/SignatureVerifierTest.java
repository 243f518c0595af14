/*
 * Tests how SignatureVerifier.buildResult ranks a package whose signature is on the allow list.
 * The helper configures package "a.b" with one allowed signature, a priority of 5, a list
 * containing "a.b", two meta-data rules and a vendor meta-data key; only the rules mode varies.
 * app() builds a package whose meta-data matches one rule and holds the vendor name in different
 * letter case.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// findVerifiedPackages digests signatures with a hidden (empty) algorithm name, so the ranking is
// tested from buildResult, the step below it.
@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {
    private SignatureVerifier verifier(int rulesMode) {
        SignatureVerifier v = new SignatureVerifier(RuntimeEnvironment.getApplication());
        v.configure("act", null, null, null, null,
                Collections.singletonMap("a.b", new String[]{"AB12"}), Collections.singletonMap("a.b", 5), 0,
                Collections.singletonList("a.b"),
                Arrays.asList(new ServiceVerifyKit.b("k", "v"), new ServiceVerifyKit.b("x", "y")), rulesMode,
                "maker", null, null, null);
        v.vendor = "acme";
        return v;
    }

    private PackageInfo app() {
        PackageInfo pi = new PackageInfo();
        pi.applicationInfo = new ApplicationInfo();
        Bundle meta = new Bundle();
        meta.putString("k", "v");
        // The meta-data holds "ACME" while the verifier's vendor is "acme", so a vendorMatch of 1
        // shows that the comparison ignores case.
        meta.putString("maker", "ACME");
        meta.putInt("", 3);
        pi.applicationInfo.metaData = meta;
        return pi;
    }

    @Test
    public void allowListedSignatureIsRankedByPriorityVendorListAndRules() {
        VerifyResult r = verifier(2).buildResult(app(), "AB12", "a.b", 0);
        assertEquals(8, r.priority);
        // The four flags are ints, and each is 1 here. In mode 2, one of the two rules holding (k
        // is v, x is absent) counts as a rule match.
        assertEquals(Arrays.asList(1, 1, 1, 1), Arrays.asList(r.hasPriorityEntry, r.vendorMatch, r.inList, r.ruleMatchCount));
        // mode 1 needs every rule to hold
        assertEquals(0, verifier(1).buildResult(app(), "AB12", "a.b", 0).ruleMatchCount);
    }

    @Test
    public void unknownSignatureIsRefused() {
        // "FF00" is not an allowed signature for "a.b", so buildResult returns null instead of a
        // result.
        assertNull(verifier(2).buildResult(app(), "FF00", "a.b", 0));
    }
}
