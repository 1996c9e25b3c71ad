/*
 * A shared instance hashes a string's UTF-8 bytes and returns the digest as 64 lowercase hex
 * characters, so the same text always gives the same result.
 */
package com.hw.sixread.reading.config;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way digest (SHA-256, hex) of a text; the result is only compared, never read back.
 */
public class ConfigEncryptor {
    private static final ConfigEncryptor instance = new ConfigEncryptor();

    public static ConfigEncryptor getInstance() {
        return instance;
    }

    public String encrypt(String text) {
        try {
            // A null text throws NullPointerException. The catch only satisfies the checked
            // exception, since every Java platform must provide SHA-256.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Writes two digits per byte, and negative bytes as their unsigned value: byte 10
                // gives 0a and byte -1 gives ff, so 32 bytes always make 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
