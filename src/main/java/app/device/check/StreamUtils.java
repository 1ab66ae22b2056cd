/*
 * Turns a whole InputStream into one String by reading it line by line with the given charset. A
 * failure while reading is printed and reported as null.
 */
package app.device.check;

import app.crypto.ByteCipher;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public class StreamUtils {

    static {
        ByteCipher.decrypt(new byte[]{47, 104, 22, 115, 18, 85, 18, 116, 3, 103, 11, 83, 18, 111, 10}, new byte[]{102, 6});
    }

    // Reads all lines of the stream and joins them without line separators.
    public static String readStream(InputStream stream, Charset charset) {
        // Declared outside the try so the finally block can still close it when reading throws.
        Reader reader = null;

        try {
            reader = new InputStreamReader(stream, charset);
            StringBuilder builder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line;
            // readLine treats \n, \r and \r\n alike as line ends, so blank lines add nothing to
            // the result.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }

            return builder.toString();
        } catch (Exception | Error error) {
            error.printStackTrace();
        } finally {
            // Closing the InputStreamReader also closes the caller's stream, on every path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

        }

        // Reached only when reading threw, so callers must handle a null result.
        return null;
    }

}
