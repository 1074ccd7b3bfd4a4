package com.lormedex.feizao.ui.system;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the system's build properties (build.prop under the system root), which DeviceInfo
 * checks for a ROM's own keys.
 */
class SystemPropertyReader {
    private final Properties properties = new Properties();

    private SystemPropertyReader() throws IOException {
        try (InputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        }
    }

    static SystemPropertyReader getInstance() throws IOException {
        return new SystemPropertyReader();
    }

    String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
