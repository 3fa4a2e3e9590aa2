package com.pelvavik.xiaoyu.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json序列化接口。用于对实体进行序列化。
 *
 */
public interface JsonSerializable {
    /**
     * 将当前对象序列化为Json对象。
     *
     * @return Json对象
     */
    JSONObject toJson() throws JSONException;
}
