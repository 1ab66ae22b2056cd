package ads.network.request;

import java.util.Map;

import app.crypto.ByteCipher;

public class HttpHelper {

    // 类加载时解密一次字符串，结果未使用
    static {
        ByteCipher.decrypt(new byte[]{
                12, -39, 44, -63, 61, -3, 44, -34, 60, -54,
                58, -37, 1, -54, 37, -33, 44, -35}, new byte[]{73, -81});
    }

    public interface ResultCallback {

        /**
         * err is never empty. result is "" unless a POST returned a body.
         */
        void onResult(int code, String err, String result);
    }

    public static void get(String url, int timeout, Map<String, String> headers, ResultCallback callback) {
        HttpTask.HttpRequest.HttpMethod method = HttpTask.HttpRequest.HttpMethod.GET;
        HttpTask task = new HttpTask();
        task.request = new HttpRequestImpl(method, url, null, headers, callback);
        // The timeout goes to execute. The request itself still reports 60000 for its connect and
        // read timeouts.
        task.execute(timeout);
    }

    public static void post(String url, int timeout, Map<String, String> headers, String body, ResultCallback callback) {
        HttpTask.HttpRequest.HttpMethod method = HttpTask.HttpRequest.HttpMethod.POST;
        HttpTask task = new HttpTask();
        task.request = new HttpRequestImpl(method, url, body, headers, callback);
        task.execute(timeout);
    }
}
