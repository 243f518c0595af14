/*
 * Holds either a file or in-memory bytes, with an optional name and MIME type, and loads file
 * contents lazily. readData returns cached bytes if present; otherwise it reads the whole file
 * once and caches the result. getName falls back to the file's name, and getMimeType checks the
 * first ten bytes against GIF, PNG, JFIF and BMP signatures and caches the mapped type.
 * sniffMimeType and detectImageType apply the same signature checks to a supplied array. All
 * constructors are private, so instances are created only inside this class.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileContent {

    public File file;
    public String name;
    private byte[] data;
    public String mimeType;

    private FileContent(File file) {
        this.file = file;
    }

    private FileContent(String path) {
        this(new File(path));
    }

    private FileContent(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    private FileContent(String name, byte[] data, String mimeType) {
        this(name, data);
        this.mimeType = mimeType;
    }

    private FileContent(byte[] data) {
        this.data = data;
    }

    private String getName() {
        // The file name is used only if the file exists, and it is then cached in name.
        if (name == null && file != null && file.exists()) {
            name = file.getName();
        }
        return name;
    }

    // Detects the image format from its magic bytes.
    private static String sniffMimeType(byte[] data) {
        String bmp = XorStringDecoder._se_v1("").intern();
        String png = XorStringDecoder._se_v1("").intern();
        String gif = XorStringDecoder._se_v1("").intern();
        String jpeg = XorStringDecoder._se_v1("").intern();

        String mime = null;
        // Arrays shorter than 10 bytes match nothing. The checks run in order: "GIF" at offset 0,
        // "PNG" at offsets 1–3 (byte 0 is not checked), "JFIF" at offsets 6–9, then "BM" at offset
        // 0.
        if (data != null && data.length >= 10) {
            if (data[0] == 71 && data[1] == 73 && data[2] == 70) {
                mime = gif;
            } else if (data[1] == 80 && data[2] == 78 && data[3] == 71) {
                mime = png;
            } else if (data[6] == 74 && data[7] == 70 && data[8] == 73 && data[9] == 70) {
                mime = jpeg;
            } else if (data[0] == 66 && data[1] == 77) {
                mime = bmp;
            }
        }

        // Each detected format maps to its own result, and anything unmatched gets a default value
        // instead of null.
        if (jpeg.equals(mime)) return XorStringDecoder._se_v1("").intern();
        if (gif.equals(mime))  return XorStringDecoder._se_v1("").intern();
        if (png.equals(mime))  return XorStringDecoder._se_v1("").intern();
        if (bmp.equals(mime))  return XorStringDecoder._se_v1("").intern();
        return XorStringDecoder._se_v1("").intern();
    }

    private static String detectImageType(byte[] data) {
        if (data != null && data.length >= 10) {
            if (data[0] == 71 && data[1] == 73 && data[2] == 70) {
                return XorStringDecoder._se_v1("").intern();
            }
            if (data[1] == 80 && data[2] == 78 && data[3] == 71) {
                return XorStringDecoder._se_v1("").intern();
            }
            if (data[6] == 74 && data[7] == 70 && data[8] == 73 && data[9] == 70) {
                return XorStringDecoder._se_v1("").intern();
            }
            if (data[0] == 66 && data[1] == 77) {
                return XorStringDecoder._se_v1("").intern();
            }
        }
        // Unlike sniffMimeType, an unrecognised or too-short array yields null here.
        return null;
    }

    /**
     * A type set through the constructor skips sniffing. Otherwise readData loads the entire file,
     * and any IOException propagates to the caller.
     */
    private String getMimeType() throws IOException {
        if (mimeType == null) {
            byte[] head = readData();

            String bmp = XorStringDecoder._se_v1("").intern();
            String png = XorStringDecoder._se_v1("").intern();
            String gif = XorStringDecoder._se_v1("").intern();
            String jpeg = XorStringDecoder._se_v1("").intern();

            String mime = null;
            if (head != null && head.length >= 10) {
                if (head[0] == 71 && head[1] == 73 && head[2] == 70) {
                    mime = gif;
                } else if (head[1] == 80 && head[2] == 78 && head[3] == 71) {
                    mime = png;
                } else if (head[6] == 74 && head[7] == 70 && head[8] == 73 && head[9] == 70) {
                    mime = jpeg;
                } else if (head[0] == 66 && head[1] == 77) {
                    mime = bmp;
                }
            }

            if (jpeg.equals(mime)) mimeType = XorStringDecoder._se_v1("").intern();
            else if (gif.equals(mime)) mimeType = XorStringDecoder._se_v1("").intern();
            else if (png.equals(mime)) mimeType = XorStringDecoder._se_v1("").intern();
            else if (bmp.equals(mime)) mimeType = XorStringDecoder._se_v1("").intern();
            else mimeType = XorStringDecoder._se_v1("").intern();
        }
        return mimeType;
    }

    public final byte[] readData() throws IOException {
        // Bytes already held are returned as they are. With no file, or a missing file, the result
        // is data, which is null if none was supplied.
        if (data != null || file == null || !file.exists()) {
            return data;
        }

        InputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            // Reads one byte per call until end of stream.
            for (int b; (b = fis.read()) != -1; ) {
                bos.write(b);
            }
            data = bos.toByteArray();
        } finally {
            if (bos != null) bos.close();
            if (fis != null) fis.close();
        }
        return data;
    }
}
