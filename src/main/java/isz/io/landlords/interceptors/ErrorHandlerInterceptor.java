/*
 * An OkHttp interceptor that prints the text body of each response without using it up, then
 * returns the response unchanged. It reads the whole body into the source's buffer and prints a
 * copy, so later readers still get every byte. Bodies with a content encoding other than identity,
 * bodies that look binary, and bodies with an unsupported charset are skipped.
 */
package isz.io.landlords.interceptors;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import android.content.Context;

import okio.Buffer;
import okio.BufferedSource;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

/**
 * 打印后台返回的响应内容
 */

public class ErrorHandlerInterceptor implements Interceptor {

    private Context context;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public ErrorHandlerInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        // A value of -1 means the length is unknown, and such a body is still printed. Only a
        // length of 0 skips printing.
        long contentLength = responseBody.contentLength();
        if (HttpHeaders.hasBody(response)) {
            if (!bodyEncoded(response.headers())) {
                BufferedSource source = responseBody.source();
                // Requesting Long.MAX_VALUE bytes buffers the entire body.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    try {
                        // The charset comes from the Content-Type header, with UTF-8 used when
                        // none is named.
                        charset = contentType.charset(UTF8);
                    } catch (UnsupportedCharsetException e) {
                        return response;
                    }
                }
                if (!isPlaintext(buffer)) {
                    return response;
                }
                if (contentLength != 0) {
                    // Reading from a clone leaves the original buffer intact for the caller's body
                    // reader.
                    String errorJson = buffer.clone().readString(charset);
                    System.out.println("拦截：" + errorJson);
                    if (response.code() == 422) {
                        // 422 状态暂未处理
                    }
                }
            }
        }
        return response;
    }
    /**
     * Checks at most 16 code points taken from the first 64 bytes. An ISO control character that
     * is not whitespace marks the body as binary. Example: the body {"a":1} is all printable, so
     * the result is true.
     */
    static boolean isPlaintext(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    /**
     * Example: "gzip" returns true and skips logging. A missing header or "identity" returns
     * false.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
