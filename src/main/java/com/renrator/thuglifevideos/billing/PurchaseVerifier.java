/*
 * Creates and checks 255-character payload strings. sign() builds a random prefix and appends a
 * SHA-512 digest of the salt, that prefix and the formatted message, mapped to alphabet
 * characters. verify() takes the prefix from a given string, recomputes the digest for the message
 * and requires an exact match. Both use messageFormat, so a string signed under one format
 * verifies only under the same format.
 */
package com.renrator.thuglifevideos.billing;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Builds and checks purchase payloads: a prefix of (maxLength - 64) characters starting with the salt,
 * followed by one alphabet character per SHA-512 digest byte.
 */
public class PurchaseVerifier {


    private final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890@#$%&";
    private final int maxLength = 255;

    private final String salt = "SALT";

    private String messageFormat = "";

    public PurchaseVerifier(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public String sign(String message) {

        try {

            SecureRandom rand = new SecureRandom();

            String secret = salt;

            // 255 - 64 - 4 = 187 random characters follow the salt, giving a 191-character prefix.
            int randomKeyLength     = maxLength - 64 - secret.length();

            for (int i=0; i<randomKeyLength; i++) {

                // nextDouble() is below 1, so index stays within 0..66 for the 67-character
                // alphabet.
                int index = (int)(rand.nextDouble() * alphabet.length());

                secret += alphabet.substring(index, index + 1);
            }

            MessageDigest md = MessageDigest.getInstance("SHA-512");

            // The salt comes before the prefix, which itself begins with the salt; verify() must
            // hash exactly the same bytes.
            md.update((salt + secret + String.format(messageFormat, message)).getBytes());

            byte[] bytes = md.digest();

            for (int i=0; i<bytes.length; i++) {

                // Adding 128 moves the signed byte into 0..255, and modulo 67 turns that into an
                // alphabet index. Byte -128 becomes 'A', and byte 0 becomes index 61, '0'. The 64
                // digest bytes give the last 64 characters.
                secret += alphabet.substring((bytes[i] + 128) % alphabet.length(), (bytes[i] + 128) % alphabet.length() + 1);
            }

            return secret;

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

        }

        // Reached only when SHA-512 is unavailable.
        return null;
    }

    public boolean verify(String message, String signature) {

        try {

            // A shorter string can't hold the 191-character prefix. A longer one reaches the
            // comparison but fails the equality check.
            if (signature.length() < maxLength - 64) return false;

            String secret = signature.substring(0, maxLength - 64);

            MessageDigest md = MessageDigest.getInstance("SHA-512");

            md.update((salt + secret + String.format(messageFormat, message)).getBytes());

            byte[] bytes = md.digest();

            for (int i=0; i<bytes.length; i++) {

                secret += alphabet.substring((bytes[i] + 128) % alphabet.length(), (bytes[i] + 128) % alphabet.length() + 1);
            }

            return secret.equals(signature);

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

        }

        return false;

    }
}
