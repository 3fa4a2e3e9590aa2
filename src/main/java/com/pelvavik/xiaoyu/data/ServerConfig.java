package com.pelvavik.xiaoyu.data;

import android.content.Context;

import com.pelvavik.xiaoyu.ApplicationImpl;
import com.pelvavik.xiaoyu.R;

/**
 * 服务器配置。地址取自SharedPreferences "server_config"的"host"，缺省为字符串资源server_host。
 */
public final class ServerConfig {
    private static final ServerConfig instance = new ServerConfig();

    public static ServerConfig getInstance() {
        return instance;
    }

    /**
     * @return 服务器地址，不含末尾的"/"
     */
    public String getHost() {
        Context context = ApplicationImpl.context;
        // Read on every call, so a changed preference applies to the next request. The resource is
        // used only when the key is absent.
        return context.getSharedPreferences("server_config", Context.MODE_PRIVATE)
                .getString("host", context.getString(R.string.server_host));
    }
}
