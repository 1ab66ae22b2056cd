package ads.network.request;

import android.text.TextUtils;

import com.tornerel.tax.log.LogUtil;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import app.crypto.ByteCipher;

public class HttpRequestImpl implements HttpTask.HttpRequest {

  public final String url;
  public final String body;
  public final HttpMethod method;
  public final HttpHelper.ResultCallback callback;
  public final Map<String, String> headers;

  public HttpRequestImpl(HttpMethod method, String url, String body, Map<String, String> headers,
      HttpHelper.ResultCallback callback) {
    this.method = method;
    this.url = url;
    this.body = body;
    this.headers = headers;
    this.callback = callback;
  }

  @Override
  public HttpMethod getMethod() {
    String tag = ByteCipher.decrypt(new byte[]{
        -41, -56, -42, -37, -42, -38, -37, -124, -47, -52,
        -49, -52, -62, -38, -58}, new byte[]{-93, -87});
    LogUtil.iv(tag, ByteCipher.decrypt(new byte[]{
        -103, 3, -102, 19, -114, 21, -97, 70, -122, 3,
        -97, 14, -124, 2, -53, 92, -53}, new byte[]{-21, 102}) + method);
    return method;
  }

  @Override
  public String getUrl() {
    String tag = ByteCipher.decrypt(new byte[]{
        -53, -70, -54, -87, -54, -88, -57, -10, -51, -66,
        -45, -66, -34, -88, -38}, new byte[]{-65, -37});
    LogUtil.iv(tag, ByteCipher.decrypt(new byte[]{
        30, 36, 29, 52, 9, 50, 24, 97, 25, 51,
        0, 97, 86, 97}, new byte[]{108, 65}) + url);
    return url;
  }

  @Override
  public String getBody() {
    return body;
  }

  @Override
  public Map<String, String> getHeaders() {
    return headers;
  }

  @Override
  public int getConnectTimeout() {
    // 60 * 1000 = 60000, the same value used for the read timeout.
    return 60 * 1000;
  }

  @Override
  public int getReadTimeout() {
    return 60 * 1000;
  }

  @Override
  public void onResponse(int statusCode, byte[] body, Map<String, List<String>> headers, String error) {
    String tag = ByteCipher.decrypt(new byte[]{
        -54, 21, -10, 17, -94, 36, -6, 2, -25, 17,
        -10, 8, -19, 15}, new byte[]{-126, 97});
    // A missing error is replaced with a fixed tag, so the callback's err is never empty, even on
    // success.
    if (TextUtils.isEmpty(error)) {
      error = tag;
    }
    String result = "";
    // The body is decoded only for POST with a non-empty body. GET and empty responses pass "" as
    // the result.
    if (body != null && body.length > 0 && method == HttpMethod.POST) {
      // Charset.forName throws if the decrypted name is not a supported charset.
      result = new String(body, Charset.forName(ByteCipher.decrypt(
          new byte[]{-21, -66, -8, -25, -90}, new byte[]{-98, -54})));
    }
    // With a null callback the response is dropped.
    if (callback != null) {
      callback.onResult(statusCode, error, result);
    }
  }
}
