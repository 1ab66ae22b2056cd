/*
 * Starts a request by wrapping the params and listener in a NetworkRequest and running it on a new
 * HttpTask. The listener's subinterface decides which callback the response reaches.
 */
package ads.network.request;

import app.crypto.ByteCipher.StringDecryptor;

public class RequestLauncher {
    static {
        // The decrypted value is not kept
        StringDecryptor.decrypt(new byte[]{
                (byte) 204, (byte) 180, (byte) 233, (byte) 169, (byte) 212, (byte) 162, (byte) 247, (byte) 178, (byte) 227, (byte) 180, (byte) 242, (byte) 143, (byte) 227, (byte) 171, (byte) 246, (byte) 162, (byte) 244}, new byte[]{
                (byte) 134, (byte) 199});
    }

    public static void launch(RequestParams params, int timeOffset, Listener listener) {
        HttpTask task = new HttpTask();
        task.request = new NetworkRequest(params, listener);
        // Each launch uses a fresh task. timeOffset is passed straight to execute.
        task.execute(timeOffset);
    }

    /**
     * Marker type only. NetworkRequest checks for ErrorListener or SuccessListener and ignores
     * anything else.
     */
    public interface Listener {

    }

    public interface ErrorListener extends Listener {
        void onError(int httpCode, String msg);
    }

    public interface SuccessListener extends Listener {
        void onResult(int httpCode, String data, String msg);
    }
}
