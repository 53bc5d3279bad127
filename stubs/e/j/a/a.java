// Stand-in for the request library's client holder (an okhttp-based request library under
// obfuscated names): sends POST requests through the okhttp3 client it is given and delivers the
// callback on the main looper.
package e.j.a;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import e.j.a.d.c_2;
import e.j.a.k.d_2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class a {
    private static final a INSTANCE = new a();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private OkHttpClient client;
    private Handler mainHandler;

    public static a g() {
        return INSTANCE;
    }

    public a j(Application application) {
        return this;
    }

    public a l(OkHttpClient client) {
        this.client = client;
        return this;
    }

    /**
     * A POST request to the url.
     */
    public static <T> PostRequest<T> k(String url) {
        return new PostRequest<>(url);
    }

    private synchronized void post(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }

    /**
     * A POST of a JSON body with headers; a transport failure is sent again up to the retry count.
     */
    public static class PostRequest<T> {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private int retryCount;
        private String json = "";

        PostRequest(String url) {
            this.url = url;
        }

        public PostRequest<T> s(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public PostRequest<T> q(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public PostRequest<T> u(String json) {
            this.json = json;
            return this;
        }

        /**
         * Sends asynchronously: c(response) for a 2xx answer, b(response) otherwise, on the main looper.
         */
        public void d(c_2 callback) {
            Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            send(INSTANCE.client.newCall(request.build()), callback, retryCount);
        }

        private void send(Call call, c_2 callback, int retriesLeft) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call failed, IOException e) {
                    if (retriesLeft > 0 && !failed.isCanceled()) {
                        send(failed.clone(), callback, retriesLeft - 1);
                    } else {
                        INSTANCE.post(() -> callback.b(new d_2<>(null)));
                    }
                }

                @Override
                public void onResponse(Call done, Response response) {
                    String body;
                    try (ResponseBody responseBody = response.body()) {
                        body = responseBody == null ? null : responseBody.string();
                    } catch (IOException e) {
                        onFailure(done, e);
                        return;
                    }
                    d_2<String> result = new d_2<>(body);
                    if (response.isSuccessful()) {
                        INSTANCE.post(() -> callback.c(result));
                    } else {
                        INSTANCE.post(() -> callback.b(result));
                    }
                }
            });
        }
    }
}
