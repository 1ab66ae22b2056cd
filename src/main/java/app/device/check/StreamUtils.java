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
    public static String readStream(InputStream hmmstream, Charset charset) {
        Reader hmmisr = null;

        try {
            hmmisr = new InputStreamReader(hmmstream, charset);
            StringBuilder hmmbuf2 = new StringBuilder();
            BufferedReader hmmbufr = new BufferedReader(hmmisr);
            String hmmstr;
            while ((hmmstr = hmmbufr.readLine()) != null) {
                hmmbuf2.append(hmmstr);
            }

            String result = hmmbuf2.toString();
            return result;
        } catch (Exception | Error error) {
            error.printStackTrace();
        } finally {
            // Closing the InputStreamReader also closes hmmstream, so the caller's stream is
            // closed on every path.
            if (hmmisr != null) {
                try {
                    hmmisr.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

        }

        return null;
    }

}
