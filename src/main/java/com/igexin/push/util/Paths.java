/*
 * Holds path strings shared across the package, built by string concatenation when each nested
 * class is first loaded. DirPaths appends suffixes to rootDir, which is itself basePath plus a
 * suffix, and FilePaths appends each suffix to pathA. Java initializes a nested class only on its
 * first use, so basePath must hold its final value before any DirPaths or FilePaths field is read.
 * Changing basePath afterwards does not update paths that were already built.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.XorStringDecoder;

public final class Paths {
    /**
     * Non-final so it can be assigned at startup; it is read only while the nested classes run
     * their static initialization.
     */
    public static String basePath = "";

    public static final class DirPaths {
        /**
         * Static fields initialize in textual order, so rootDir is set before cacheDir, logDir and
         * tempDir read it; reassigning rootDir later leaves those three with the old prefix.
         */
        public static String rootDir = basePath + XorStringDecoder.decode("").intern();
        public static String cacheDir = rootDir + XorStringDecoder.decode("").intern();
        public static String logDir = rootDir + XorStringDecoder.decode("").intern();
        public static String tempDir = rootDir + XorStringDecoder.decode("").intern();
    }

    public static final class FilePaths {
        /**
         * Declared first so that textual initialization order sets pathA before every later field
         * in this class reads it; reassigning pathA afterwards leaves the others with the old
         * prefix.
         */
        public static String pathA = basePath + XorStringDecoder.decode("").intern();
        /**
         * Each of pathB through pathUpperK sits directly under pathA rather than under the
         * previous entry, so none depends on another and any of them can be reassigned on its own.
         */
        public static String pathB = pathA + XorStringDecoder.decode("").intern();
        public static String pathC = pathA + XorStringDecoder.decode("").intern();
        public static String pathD = pathA + XorStringDecoder.decode("").intern();
        public static String pathE = pathA + XorStringDecoder.decode("").intern();
        public static String pathF = pathA + XorStringDecoder.decode("").intern();
        public static String pathG = pathA + XorStringDecoder.decode("").intern();
        public static String pathH = pathA + XorStringDecoder.decode("").intern();
        public static String pathI = pathA + XorStringDecoder.decode("").intern();
        public static String pathJ = pathA + XorStringDecoder.decode("").intern();
        public static String pathK = pathA + XorStringDecoder.decode("").intern();
        public static String pathL = pathA + XorStringDecoder.decode("").intern();
        public static String pathM = pathA + XorStringDecoder.decode("").intern();
        public static String pathN = pathA + XorStringDecoder.decode("").intern();
        public static String pathO = pathA + XorStringDecoder.decode("").intern();
        public static String pathP = pathA + XorStringDecoder.decode("").intern();
        public static String pathQ = pathA + XorStringDecoder.decode("").intern();
        public static String pathR = pathA + XorStringDecoder.decode("").intern();
        public static String pathS = pathA + XorStringDecoder.decode("").intern();
        public static String pathT = pathA + XorStringDecoder.decode("").intern();
        public static String pathU = pathA + XorStringDecoder.decode("").intern();
        public static String pathV = pathA + XorStringDecoder.decode("").intern();
        public static String pathW = pathA + XorStringDecoder.decode("").intern();
        public static String pathX = pathA + XorStringDecoder.decode("").intern();
        public static String pathY = pathA + XorStringDecoder.decode("").intern();
        public static String pathZ = pathA + XorStringDecoder.decode("").intern();
        public static String pathUpperA = pathA + XorStringDecoder.decode("").intern();
        public static String pathUpperB = pathA + XorStringDecoder.decode("").intern();
        public static String pathUpperC = pathA + XorStringDecoder.decode("").intern();
        public static String pathUpperD = pathA + XorStringDecoder.decode("").intern();
        public static String pathUpperE = pathA + XorStringDecoder.decode("").intern();
        public static String pathUpperF = pathA + XorStringDecoder.decode("").intern();
        public static String pathUpperG = pathA + XorStringDecoder.decode("").intern();
        public static String pathUpperH = pathA + XorStringDecoder.decode("").intern();
        public static String pathUpperI = pathA + XorStringDecoder.decode("").intern();
        public static String pathUpperJ = pathA + XorStringDecoder.decode("").intern();
        public static String pathUpperK = pathA + XorStringDecoder.decode("").intern();
    }
}
