/*
 * Hashes byte arrays into lowercase digest strings and reads whole streams or files into strings.
 * readFileToString hands its stream to readToString, which closes it; both return null on failure
 * instead of throwing.
 */
package app.util;

import app.crypto.ByteCipher.StringDecryptor;

import com.tornerel.tax.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class DigestUtils {

    static {
        new AtomicLong(1);
    }

    /**
     * Any failure, such as a null array or an unavailable algorithm, returns an empty string.
     */
    public static String toHexDigest(final byte[] digestRaw) {
        final StringBuilder sb = new StringBuilder();

        try {
            final MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{125, -41, 111, -78, 31}, new byte[]{46, -97}));
            digest.update(digestRaw, 0, digestRaw.length);
            final byte[] b = digest.digest();
            for (byte c: b) {
                // Each digest byte is formatted on its own with the decoded pattern; the joined
                // text is then lowercased with Locale.US so the device locale cannot change it.
                sb.append(String.format(StringDecryptor.decrypt(new byte[]{0x16, 0x05, 0x01, 0x6d}, new byte[]{0x33, 0x35}), c));
            }
            return sb.toString().toLowerCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    public static String readToString(final InputStream is) {
        // The try-with-resources on the parameter closes the caller's stream on success and on
        // failure.
        try (is) {
            // The bytes are decoded once at the end, so no character is split between reads.
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            final byte[] bytes = new byte[1024];
            int len;
            while ((len = is.read(bytes)) > 0) {
                buffer.write(bytes, 0, len);
            }
            return buffer.toString();
        } catch (Exception e) {
            LogUtil.e(StringDecryptor.decrypt(new byte[]{-91, -34, -92, -51, -92, -52, -87}, new byte[]{-47, -65}), StringDecryptor.decrypt(new byte[]{-116, -3, -101, -32, -101, -81, -45, -81}, new byte[]{-23, -113}) + e);
        }
        return null;
    }

    public static String readFileToString(String filePath) {
        try {
            FileInputStream fis = new FileInputStream(filePath);
            // readToString takes over fis and closes it; a missing file throws here and yields
            // null.
            return readToString(fis);
        } catch (Exception e) {
            return null;
        }
    }
}
