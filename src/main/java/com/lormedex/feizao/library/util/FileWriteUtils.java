/*
 * Encodes text as UTF-8 and writes it through a FileOutputStream, which truncates the file first.
 */
package com.lormedex.feizao.library.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 把文本写入文件（覆盖原内容）
 */
public class FileWriteUtils {

    public static void writeString(String path, String content) throws IOException {
        // try-with-resources closes the stream even when the write throws.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
