/*
 * Builds one encrypted JSON POST to the server and sends it asynchronously with OkHttp. The
 * constructor does all the work: it AES-encrypts the parameter string into the data field, runs
 * that ciphertext through RSA public-key encryption with a fixed key for the sign field, then
 * prepares a client with timeouts and a single Call to url plus reqMethod. request hands that
 * prepared Call to OkHttp with the caller's callback.
 */
package com.calriza.freecallpro.helper;

import com.alibaba.fastjson.JSONObject;
import com.calriza.freecallpro.utils.AesUtils;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.RSAUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestHelper {
    private OkHttpClient httpClient;
    private Request request;
    private RequestBody requestBody;
    private Call call;

    /**
     * url and reqMethod are joined directly, so any slash between them must already be in one of
     * the two strings.
     */
    public RequestHelper(String url, String reqMethod,String originParam) {
        String data= AesUtils.encrypt(originParam, "YOUR_AES_KEY", "YOUR_AES_IV");
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", data);
        jsonObject.put("sign", RSAUtil.publicEncrypt(data,"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw2H3kk9dSztcd8o5HIQ" +
                "2/TrJOf3bUpH5GFOUqvHF3kpQbwsAvStkB4D3ksnnhEoyuQmM7rdd288Aym4EtKNokFbU516zUH7ogJC/ysPHyxOsb6cLG1/PLDIUcAQT7UJbEgcxj1KGc83g+jt5" +
                "IYGbJX6G1M2FWGgbqnYMSrhQdQL6tVotU7NAmuLcDqg4hXwai4j6EVqXuEcZ86d5n0PF99RTv2TrOuStBf2D1HZVu5/fmgAKsmudOHNH8SwfhT9ei64NWxmskN9" +
                "+k6VU7O2/4O3S1tbYuA/7Y0YCfsEqjWkfyaTiTfO+GAJntvyK25LLEBlPjkpC4gHWWqYmjClMuQIDAQAB"));
        LogUtils.e("加密字符是:" + RSAUtil.publicEncrypt(data,"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw2H3kk9dSztcd8o5HIQ" +
                "2/TrJOf3bUpH5GFOUqvHF3kpQbwsAvStkB4D3ksnnhEoyuQmM7rdd288Aym4EtKNokFbU516zUH7ogJC/ysPHyxOsb6cLG1/PLDIUcAQT7UJbEgcxj1KGc83g+jt5" +
                "IYGbJX6G1M2FWGgbqnYMSrhQdQL6tVotU7NAmuLcDqg4hXwai4j6EVqXuEcZ86d5n0PF99RTv2TrOuStBf2D1HZVu5/fmgAKsmudOHNH8SwfhT9ei64NWxmskN9" +
                "+k6VU7O2/4O3S1tbYuA/7Y0YCfsEqjWkfyaTiTfO+GAJntvyK25LLEBlPjkpC4gHWWqYmjClMuQIDAQAB"));
        // Each instance builds its own client: 10 seconds to connect, 15 to read and 15 to write.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        httpClient = builder.build();


        requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        Request.Builder builderRequest = new Request.Builder()
                .url(url + reqMethod)
                .post(requestBody);
        request = builderRequest.build();
        // An OkHttp Call runs only once, so each RequestHelper can send its request a single time;
        // enqueueing it again throws IllegalStateException.
        call = httpClient.newCall(request);
    }

    public void request(Callback callback) {
        // A null callback means the request is never sent.
        if (callback != null) {
            call.enqueue(callback);
        }
    }
}
