// Stand-in for the outside library "lehttp" (com.le.lehttp): a small HTTP client. Sends a request with
// HttpURLConnection off the main thread, parses the JSON answer with Gson into the request's type token
// and calls back on the main thread.
package com.le.lehttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.le.tools.utils.LeDeviceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LeHttp {

    public enum RequestMethod {
        GET, POST
    }

    public enum RequestParamsMethod {
        FORM
    }

    private static final String NET_ERROR = "网络不可用";
    private static final Gson gson = new Gson();
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "LeHttp");
            thread.setDaemon(true);
            return thread;
        }
    });
    // requests not answered yet, so that cancelPostByContext can drop their callbacks
    private static final List<Call> pending = new ArrayList<Call>();

    private static class Call {
        final Context context;
        volatile boolean cancelled;

        Call(Context context) {
            this.context = context;
        }
    }

    public static void init(Context context) {
        // nothing to set up: the client needs no configuration
    }

    public static <T> void post(Context context, final LeRequestBase request, final LeHttpCallBack<T> callBack,
                                final Map<String, String> headers) {
        final Call call = new Call(context);
        synchronized (pending) {
            pending.add(call);
        }
        if (!LeDeviceUtil.isNetworkConnected(context)) {
            deliverFailure(call, callBack, -1, NET_ERROR);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(call, request, callBack, headers);
            }
        });
    }

    public static void cancelPostByContext(Context context) {
        synchronized (pending) {
            for (int i = pending.size() - 1; i >= 0; i--) {
                Call call = pending.get(i);
                if (call.context == context) {
                    call.cancelled = true;
                    pending.remove(i);
                }
            }
        }
    }

    private static <T> void execute(Call call, LeRequestBase request, LeHttpCallBack<T> callBack,
                                    Map<String, String> headers) {
        int httpCode;
        String body;
        try {
            String query = encode(request.getParams());
            boolean post = request.getRequestMethod() == RequestMethod.POST;
            String url = request.getUrl();
            if (!post && query.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(post ? "POST" : "GET");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (post) {
                byte[] form = query.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(form.length);
                OutputStream out = connection.getOutputStream();
                out.write(form);
                out.close();
            }
            httpCode = connection.getResponseCode();
            if (httpCode >= 400) {
                deliverFailure(call, callBack, -1, "HTTP " + httpCode);
                return;
            }
            body = read(connection.getInputStream());
            connection.disconnect();
        } catch (IOException e) {
            deliverFailure(call, callBack, -1, NET_ERROR);
            return;
        }

        JsonObject envelope = null;
        try {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject() && json.getAsJsonObject().has("status")) {
                envelope = json.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // not JSON: handled below as a failure without an envelope
        }
        if (envelope == null) {
            deliverFailure(call, callBack, -1, "HTTP " + httpCode);
            return;
        }
        if ("SUCC".equals(envelope.get("status").getAsString())) {
            LeResponse<T> response;
            try {
                response = gson.fromJson(envelope, request.getTypeToken().getType());
            } catch (RuntimeException e) {
                deliverFailure(call, callBack, -1, "bad answer: " + e.getMessage());
                return;
            }
            deliverSuccess(call, callBack, response);
        } else {
            deliverFailure(call, callBack, envelope.get("code").getAsInt(), envelope.get("message").getAsString());
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=');
                if (param.getValue() != null) {
                    builder.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static <T> void deliverSuccess(final Call call, final LeHttpCallBack<T> callBack,
                                           final LeResponse<T> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (finish(call)) {
                    callBack.onSuccess(response);
                }
            }
        });
    }

    private static <T> void deliverFailure(final Call call, final LeHttpCallBack<T> callBack,
                                           final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (finish(call)) {
                    callBack.onFailure(code, message);
                }
            }
        });
    }

    /** Removes the call from the pending ones; false when it was cancelled. */
    private static boolean finish(Call call) {
        synchronized (pending) {
            pending.remove(call);
        }
        return !call.cancelled;
    }
}
