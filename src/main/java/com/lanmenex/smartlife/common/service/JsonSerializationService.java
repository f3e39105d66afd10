/*
 * Lets ARouter turn objects into JSON and back through Gson, and is registered under a route path
 * so that the router can find it.
 */
package com.lanmenex.smartlife.common.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.blankj.utilcode.util.GsonUtils;

import java.lang.reflect.Type;

/**
 * Lets ARouter carry objects in extras (withObject / @Autowired object fields) as JSON.
 */
@Route(path = "/service/json")
public class JsonSerializationService implements SerializationService {
    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return GsonUtils.fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return GsonUtils.toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        // Takes a Type, so generic targets such as List<Device> can be parsed, which a Class
        // object cannot express.
        return GsonUtils.fromJson(input, clazz);
    }

    /**
     * Nothing to set up, because GsonUtils supplies the Gson instance.
     */
    @Override
    public void init(Context context) {
    }
}
