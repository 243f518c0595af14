/*
 * Picks one installed package to answer an intent. The Builder collects the intent and component
 * type, a package list, and per-package signature digests with a rank, then hands them to a
 * SignatureVerifier and chooses among the verified results by comparing five scores in order.
 */
package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SignatureVerifier;
import unnamed.VerifyResult;

/** Finds the installed app that answers an intent and passes the signature checks. */
public class ServiceVerifyKit {
    /** A meta-data rule: key a must hold value b. */
    public static class b {
        public final String key;
        public final String value;

        public b(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String a() {
            return key;
        }

        public String b() {
            return value;
        }
    }

    public static class Builder {
        public enum ComponentType { ACTIVITY, BROADCAST, SERVICE }

        public Context context;
        public Intent intent;
        public ComponentType componentType;
        /**
         * d() replaces this list rather than adding to it; d(null) leaves it null for the
         * verifier.
         */
        public List<String> packages = new ArrayList<>();
        public final Map<String, String[]> signatures = new HashMap<>();
        public final Map<String, Integer> priorities = new HashMap<>();

        public Builder c(Context context) {
            this.context = context;
            return this;
        }

        public Builder e(Intent intent, ComponentType type) {
            this.intent = intent;
            this.componentType = type;
            return this;
        }

        public Builder d(List<String> packages) {
            this.packages = packages;
            return this;
        }

        /** Allows a signature digest for a package (first-added ranks highest). */
        public Builder a(String packageName, String signature) {
            String[] old = signatures.get(packageName);
            // Grows the package's digest array by one, so a package can carry several accepted
            // signatures in the order they were added.
            String[] sigs = old == null ? new String[1] : java.util.Arrays.copyOf(old, old.length + 1);
            sigs[sigs.length - 1] = signature;
            signatures.put(packageName, sigs);
            if (!priorities.containsKey(packageName)) {
                // The rank is the negated count of packages already ranked: the first package gets
                // 0, the second -1, the third -2, so earlier packages rank higher. Adding more
                // digests to a known package keeps its rank.
                priorities.put(packageName, -priorities.size());
            }
            return this;
        }

        /** The best-ranked verified package, or null. */
        public String b() {
            SignatureVerifier verifier = new SignatureVerifier(context);
            // Only the action is taken from the intent for the first argument, and an empty list
            // of b rules is passed.
            verifier.configure(intent == null ? null : intent.getAction(), null, null, null, null, signatures, priorities,
                    0, packages, new ArrayList<ServiceVerifyKit.b>(), 0, null, null, intent, componentType);
            List<VerifyResult> results = verifier.findVerifiedPackages();
            // A null or empty result list gives null.
            if (results == null || results.isEmpty()) {
                return null;
            }
            // Compares the results in order: the first of inList, ruleMatchCount, vendorMatch,
            // hasPriorityEntry and priority that differs decides, and the higher value wins. For
            // example, two results that tie on the first four fall to priority, so 0 beats -1.
            return Collections.max(results, (x, y) -> {
                int[] a = {x.inList, x.ruleMatchCount, x.vendorMatch, x.hasPriorityEntry, x.priority};
                int[] c = {y.inList, y.ruleMatchCount, y.vendorMatch, y.hasPriorityEntry, y.priority};
                for (int i = 0; i < a.length; i++) {
                    if (a[i] != c[i]) {
                        return Integer.compare(a[i], c[i]);
                    }
                }
                return 0;
            }).packageName;
        }
    }
}
