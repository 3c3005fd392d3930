/*
 * Turns an encrypted server response into a typed ResponseBean and passes it to the subclass's
 * onBack. The response text is parsed as JSON, its "data" field is decrypted by AesUtils with a
 * fixed key and IV, and the resulting JSON is parsed into ResponseBean<T>, where T is found by
 * reflection on the subclass's generic superclass.
 */
package com.calriza.freecallpro.helper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.utils.AesUtils;
import com.calriza.freecallpro.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class Back<T> {

    private static final String TAG = Back.class.getSimpleName();

    public void backAndHandler(String resStr) {
        String aesJson = "";
        try {
            JSONObject resStrJson = JSONObject.parseObject(resStr);
            LogUtils.e(TAG, "backAndHandler resStrJson:" + resStrJson);
            aesJson = resStrJson.getString("data");
            String key = "YOUR_AES_KEY_16B";
            String iv = "YOUR_AES_IV_16BY";
            aesJson = AesUtils.decrypt(aesJson, key, iv);
        } catch (Exception e) {
        }
        LogUtils.e(TAG, "backAndHandler data:" + aesJson);
        // Requires the object's class to extend Back with a concrete type argument, as in new
        // Back<UserBean>(){...}, which yields UserBean; a raw subclass has no ParameterizedType
        // superclass and the cast throws.
        Type type = getClass().getGenericSuperclass();
        Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
        Type resultType = actualTypeArguments[0];
        ResponseBean<T> bean = JSONObject.parseObject(
                aesJson,
                new TypeReference<ResponseBean<T>>(resultType) {
                }.getType()
        );
        onBack(bean);
    }

    public abstract void onBack(ResponseBean<T> bean);
}
