/*
 * Reads one system property once, at class load. propertyValue is null if the property is unset.
 */
package app.util;

import app.crypto.ByteCipher;

public class SystemProps {
    public static String savedValue;
    public static String propertyValue = System.getProperty(ByteCipher.StringDecryptor.decrypt(new byte[]{59, -35, 39, -39, 125, -56, 52, -52, 61, -35}, new byte[]{83, -87}));
}
