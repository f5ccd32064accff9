/*
 * Presenter base that holds the current MVP view between attachView and detachView, which the base
 * activity and fragment call, and that parses server JSON responses. Unlike the activity and
 * fragment helpers, getCode reads "code" rather than "errorCode", and none of these methods guards
 * against empty input.
 */
package com.evnoto.cardbook.base;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

//Presenter的基类
public abstract class BasePresenter<V extends BaseView> {
    //JSON解析器
    public JsonParser mJsonParser = new JsonParser();
    /**
     * Null before attachView and again after detachView, so async callbacks should check getView()
     * first.
     */
    public V mView;

    public V getView() {
        return mView;
    }

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    /**
     * 泛型方法，解析返回的JSON
     *
     * @param result 服务器返回结果
     * @param clazz  class类
     * @return 返回泛型对象
     */
    public <T> T getObject(String result, Type clazz) {
        T object;
        Gson gson = new Gson();
        try {
            // A parse exception is printed and null is returned.
            object = gson.fromJson(result, clazz);
        } catch (Exception e) {
            object = null;
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 获取服务器返回的异常码
     *
     * @param result 服务器返回结果
     */
    public String getCode(String result) {
        // toString gives JSON text, and stripping quotes makes "0" and 0 both read as 0.
        return mJsonParser.parse(result).getAsJsonObject().get("code").toString().replace("\"", "");
    }

    /**
     * 解析服务器返回的消息信息
     *
     * @param result 服务器返回结果
     */
    public String getMessage(String result) {
        return mJsonParser.parse(result).getAsJsonObject().get("message").toString().replace("\"", "");
    }

    /**
     * 解析服务器返回结果的result字段，无论任何类型都先返回String，再根据需要转为相应数据类型
     *
     * @param result 服务器返回结果
     */
    public String getData(String result) {
        // Returned as raw JSON text, quotes included, ready for getObject.
        return mJsonParser.parse(result).getAsJsonObject().get("result").toString();
    }
}
