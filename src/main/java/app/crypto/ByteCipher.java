package app.crypto;

/**
 * Stand-in for the SDK's hidden-string helper. It decodes nothing and uses no key: every call
 * returns the empty string, whatever bytes it is given.
 */
public class ByteCipher {

    public static final ByteCipher INSTANCE = new ByteCipher();
    public static final ByteCipher cipher = INSTANCE;

    public static String decrypt(byte[] data, byte[] key) {
        return "";
    }

    public static String decode(byte[] data, byte[] key) {
        return decrypt(data, key);
    }

    public static class StringDecryptor {

        public static String decrypt(byte[] data, byte[] key) {
            return ByteCipher.decrypt(data, key);
        }
    }
}
