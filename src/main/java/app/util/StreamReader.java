/*
 * Reads a whole stream as text in the given charset, or returns null on any failure.
 */
package app.util;

import com.tornerel.tax.log.LogUtil;

import app.crypto.ByteCipher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public class StreamReader {

    public static final String logTag = ByteCipher.StringDecryptor.decrypt(new byte[]{-58, -73, -1, -84, -5, -118, -5, -85, -22, -72, -30, -116, -5, -80, -29}, new byte[]{-113, -39});
    public static String readStream(InputStream is, Charset charset) {
        InputStreamReader reader = null;
        try{
            reader = new InputStreamReader(is, charset);
            StringBuilder builder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(reader);
            // The text is read line by line and the line terminators are dropped, so "a\nb\n"
            // becomes "ab".
            String line = bufferedReader.readLine();
            while (line != null) {
                builder.append(line);
                line = bufferedReader.readLine();
            }
            return builder.toString();
        }catch (Exception | Error e){
            LogUtil.e(logTag, e.toString());
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    // Closing the reader also closes the wrapped stream. A failure to close is
                    // only printed.
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
