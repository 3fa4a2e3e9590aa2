/*
 * Runs one typed data request off the main thread and hands the result to a DataListener on the
 * thread that constructed the task. doInBackground first tries DataCache when enableCache was
 * called, otherwise picks or builds a URL and sends a GET, or a POST when a BodyProvider is given,
 * through NetworkLoader with the task itself as the NetworkListener. onNetworkEvent turns the
 * response into a DataResult through parseResponse, which also saves it to the cache, and results
 * from every path are posted through deliverResult to ResultHandler. The cancelled flag and
 * requestId are shared by the worker thread, the network callback and cancelRequest, and are only
 * touched under the task's own lock.
 */
package com.pelvavik.xiaoyu.data;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelvavik.network.NetworkListener;
import com.pelvavik.network.NetworkLoader;
import com.pelvavik.network.ProgressInfo;
import com.pelvavik.xiaoyu.model.Article;
import com.pelvavik.xiaoyu.model.ArticleList;
import com.pelvavik.xiaoyu.model.GameDetail;
import com.pelvavik.xiaoyu.model.UpgradeInfo;
import com.pelvavik.xiaoyu.model.GameListHolder;
import com.pelvavik.xiaoyu.model.NewGameTable;
import com.pelvavik.xiaoyu.model.GameResultList;
import com.pelvavik.xiaoyu.model.GiftList;
import com.pelvavik.xiaoyu.model.GiftResponse;
import com.pelvavik.xiaoyu.model.LanmuCategoryList;
import com.pelvavik.xiaoyu.model.LanmuList;
import com.pelvavik.xiaoyu.model.LegameCategoryList;
import com.pelvavik.xiaoyu.model.OptionalGameList;
import com.pelvavik.xiaoyu.model.HomePage;
import com.pelvavik.xiaoyu.model.SearchResult;
import com.pelvavik.xiaoyu.model.WeightedGameList;
import com.pelvavik.xiaoyu.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

/**
 * 数据加载器。
 * <p/>
 * 若启用了缓存且存在有效的缓存，则直接返回缓存数据；
 * 否则发送异步网络请求，解析服务器返回的数据并保存缓存后，将结果发给客户端。
 */
public final class DataLoadTask extends AsyncTask<Object, Object, Object>
        implements NetworkListener {

    /**
     * 已取消
     */
    private boolean cancelled;
    /**
     * 网络请求Id。
     */
    private int requestId;
    /**
     * 结果处理器
     */
    private ResultHandler handler;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 请求类型
     */
    private int type;
    /**
     * 缓存对象的弱引用
     */
    private WeakReference<DataCache> cacheRef = new WeakReference<DataCache>(null);

    /**
     * 是否使用缓存
     */
    private boolean useCache;

    /**
     * 构建一个加载器
     *
     * @param context  上下文
     * @param type     请求类型
     * @param cache    缓存类对象，<b>注意：此处使用弱引用</b>
     * @param listener 请求结果监听器
     */
    public DataLoadTask(Context context, int type, DataCache cache, DataListener listener) {
        // 使用Application上下文
        this.context = context.getApplicationContext();
        this.type = type;
        // Held weakly: if the caller drops its DataCache, cache reads and saves are skipped
        // instead of keeping the cache alive through this task.
        cacheRef = new WeakReference<DataCache>(cache);

        // ResultHandler is created here with the default Handler constructor, so it binds to the
        // Looper of the constructing thread. Results are delivered on that thread, and
        // constructing the task on a thread without a Looper fails.
        handler = new ResultHandler(this, type, listener);
    }

    /**
     * 执行异步加载请求
     *
     * @param params 参数列表：0为请求地址，1为请求参数，2为请求体提供器
     * @return 始终返回null
     */
    @Override
    protected final Object doInBackground(Object... params) {
        // 尝试加载缓存
        Context context = this.context;
        // 加载缓存成功则直接返回结果
        if (this.useCache) {
            // A cleared reference or a cache miss, which includes every type other than 16 under
            // the current CacheRule, falls through to the network request below.
            DataCache cache = cacheRef.get();
            if (cache != null) {
                DataResult result = cache.loadCache(context, type);
                if (result != null) {
                    // On a cache hit no request is sent, so requestId keeps its initial value and
                    // no network event will reach this task.
                    deliverResult(type, result);
                    return null;
                }
            }
        }

        // Parameters are positional: 0 the address, 1 the query appended to a default address, 2 a
        // BodyProvider or null. The array must have at least three entries, because index 2 is
        // read below.
        String url = (String) params[0];
        String param = (String) params[1];

        // 生成默认的地址
        if (TextUtils.isEmpty(url)) {
            // Only an empty url triggers the default. For example, type 97 with param "?id=5"
            // becomes host + "/android/game/detail?id=5", while an unknown type yields null.
            url = generateDefaultUrl(param, type, url);
        }

        // 无效，则转发为错误结果
        if (TextUtils.isEmpty(url)) {
            // A null result is turned into a code -1 failure by ResultHandler, so the listener is
            // still called unless the task was cancelled.
            deliverResult(type, null);
        } else {
            // 发起网络请求
            byte[] data = null;
            boolean get = true;
            // Presence of a body provider alone selects POST; get stays false even if getBody
            // returns null.
            if (params[2] != null) {
                data = ((BodyProvider) params[2]).getBody();
                get = false;
            }
            // Headers are built only after the final url and body are known, since both are passed
            // to the generator.
            HashMap<String, String> headers = Utils.generateXHeaders(context, url, data);
            if(!get){
                // The form content type is put after the generated headers, so for POST it
                // replaces any Content-Type they already contain.
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            }
            // The cancel check and storing the request id hold the lock cancelRequest takes, so a
            // cancel either comes before the send or cancels the request that was sent.
            synchronized (this) {
                // If the task was cancelled before this point, nothing is sent and no result is
                // delivered.
                if (!isLoadCancelled()) {
                    requestId = NetworkLoader.getInstance(context).request(url, get, data, this, headers);
                    // -1 is treated as an immediate failure and is delivered while the lock is
                    // still held.
                    if (requestId == -1) {
                        deliverResult(type, null);
                    }
                }
            }
        }
        // The return value is unused; results reach the listener only through the handler, not
        // through the AsyncTask result.
        return null;
    }

    /**
     * 根据请求类型生成默认的请求地址
     */
    private String generateDefaultUrl(String param, int type, String url) {
        // The incoming url argument is always overwritten. param is appended for the types whose
        // path takes a query and ignored for the rest.
        String host = ServerConfig.getInstance().getHost();

        // Types 34 and 82 are parsed by parseResponse but have no default address here, so they
        // need an explicit url from the caller.
        switch (type) {
            case 16:
                url = host + "/android/index";
                break;
            case 32:
                url = host + "/android/rank/list";
                break;
            case 33:
                url = host + "/android/lanmu/more" + param;
                break;
            case 48:
                url =  host + "/android/category/list";
                break;
            case 49:
            // Types 49 and 50 share one address, and parseResponse also parses both with
            // GameListHolder.
            case 50:
                url =  host + "/android/category/more" + param;
                break;
            case 64:
                url = host + "/android/haowan/list";
                break;
            case 80:
                url = host + "/android/search/list_recommend";
                break;
            case 81:
                url = host + "/android/search/game" + param;
                break;
            case 97:
                url = host + "/android/game/detail" + param;
                break;
            case 98:
                url = host + "/android/game/simpleGameDetail" + param;
                break;
            case 148:
                url = host + "/android/lanmu/recommend";
                break;
            case 99:
                url = host + "/android/attention";
                break;
            case 100:
                url = host + "/android/attention/cancel";
                break;
            case 113:
                url = host + "/android/feedback";
                break;
            case 145:
                url = host + "/android/event/kaice";
                break;
            case 101:
                url = host + "/android/game/gift" + param;
                break;
            case 146:
                url =  host + "/android/gift/detail" + param;
                break;
            case 147:
                url = host + "/android/article" + param;
                break;
            case 102:
            // Types 102 and 103 share one address and are both parsed as ArticleList.
            case 103:
                url = host + "/android/game/article" + param;
                break;
            case 129:
                url = host + "/android/upgrable" + param;
                break;
            default:
                // Unknown types yield null, which doInBackground delivers as a failure result.
                url = null;
        }
        return url;
    }

    /**
     * Called by NetworkLoader for the request sent in doInBackground. Only events 120 and 130
     * produce a result, and every other event returns without delivering. The response buffer is
     * looked up by the requestId argument, not the field.
     */
    @Override
    public final void onNetworkEvent(int requestId, int event, ProgressInfo progress) {
        DataResult result = null;
        switch (event) {
            case 120:
                NetworkLoader loader = NetworkLoader.getInstance(this.context);

                // A missing buffer gives null data, which parseResponse maps to a null result and
                // the handler then maps to a code -1 failure.
                ByteArrayBuffer buffer = loader.getResponseData(requestId);
                byte[] data = buffer != null ? buffer.toByteArray() : null;
                result = parseResponse(data);
                break;
            case 130:
                // Event 130 becomes an explicit failure with code -1 and no message, the same
                // shape the handler builds for a null result.
                result = new DataResult();
                result.success = false;
                result.code = -1;
                break;
            default:
                return;
        }

        // Checked again because cancelRequest may run between the send and this callback;
        // ResultHandler checks once more on its own thread. Parsing and the cache save have
        // already run even when this check stops delivery.
        if (!isLoadCancelled()) {
            deliverResult(type, result);
        }
    }

    /**
     * 传递结果结果。将结果结果发送到Handler以执行Ui更新。
     *
     * @param type   请求类型
     * @param result 结果
     */
    private void deliverResult(int type, DataResult result) {
        if (handler != null) {
            // arg1 carries the type and obj the result, which may be null; ResultHandler reports
            // the type it stored at construction, not arg1.
            handler.obtainMessage(ResultHandler.MSG_RESULT, type, 0, result).sendToTarget();
        }
    }

    /**
     * 解析服务器返回的数据，并保存缓存
     */
    private DataResult parseResponse(byte[] data) {
        DataResult result;
        try {
            new ParseHelper();
            int requestType = this.type;
            // Null data gives a null result, which still reaches saveCache below, where null is
            // ignored.
            if (data == null) {
                result = null;
            } else {
                result = new DataResult();
                // The bytes are decoded with the platform default charset; invalid JSON throws,
                // and the catch turns the whole result into null.
                JSONObject json = new JSONObject(new String(data));
                // A missing or non-numeric code throws, so such a response is treated like
                // unreadable data.
                result.code = json.getInt("code");
                if (result.code != 200) {
                    result.success = false;
                    // An error response must carry msg; otherwise getString throws and the result
                    // becomes null instead of a failure with a message.
                    result.message = json.getString("msg");
                } else {
                    JSONObject jsonData = json.optJSONObject("data");
                    // A 200 response without data still succeeds, with both entities and context
                    // left null.
                    if (jsonData != null) {
                        // 根据请求类型解析实体信息
                        JSONObject jsonEntities = jsonData.optJSONObject("entities");
                        // Missing entities leave result.entities null, but context is still read
                        // below.
                        if (jsonEntities != null) {
                            JsonSerializable entities;
                            // Each request type picks one model. Most parse themselves with
                            // fromJson, while 98, 129 and 147 are filled field by field here.
                            // Types with no case, such as 99, 100 and 113, get null entities and
                            // still succeed.
                            switch (requestType) {
                                case 16: {
                                    HomePage page = new HomePage();
                                    entities = page;
                                    page.fromJson(jsonEntities);
                                    break;
                                }
                                case 32: {
                                    LanmuList lanmuList = new LanmuList();
                                    entities = lanmuList;
                                    lanmuList.fromJson(jsonEntities);
                                    break;
                                }
                                case 33:
                                case 34: {
                                    GameResultList gameList = new GameResultList();
                                    entities = gameList;
                                    gameList.fromJson(jsonEntities);
                                    break;
                                }
                                case 48: {
                                    LegameCategoryList categoryList = new LegameCategoryList();
                                    entities = categoryList;
                                    categoryList.fromJson(jsonEntities);
                                    break;
                                }
                                case 49:
                                case 50: {
                                    GameListHolder categoryGames = new GameListHolder();
                                    entities = categoryGames;
                                    categoryGames.fromJson(jsonEntities);
                                    break;
                                }
                                case 64: {
                                    LanmuCategoryList haowanList = new LanmuCategoryList();
                                    entities = haowanList;
                                    haowanList.fromJson(jsonEntities);
                                    break;
                                }
                                case 80: {
                                    WeightedGameList recommendList = new WeightedGameList();
                                    entities = recommendList;
                                    recommendList.fromJson(jsonEntities);
                                    break;
                                }
                                case 81:
                                case 82: {
                                    SearchResult searchResult = new SearchResult();
                                    entities = searchResult;
                                    searchResult.fromJson(jsonEntities);
                                    break;
                                }
                                case 97: {
                                    GameDetail gameDetail = new GameDetail();
                                    entities = gameDetail;
                                    gameDetail.fromJson(jsonEntities);
                                    break;
                                }
                                case 98: {
                                    GameDetail detail = new GameDetail();
                                    entities = detail;
                                    // The game object is required: getJSONObject throws without it
                                    // and the whole result becomes null. Each field inside is
                                    // optional and keeps the model's default when absent.
                                    JSONObject jsonGame = jsonEntities.getJSONObject("game");
                                    if (jsonGame.has("id")) {
                                        detail.id = jsonGame.getInt("id");
                                    }
                                    if (jsonGame.has("name")) {
                                        detail.name = jsonGame.getString("name");
                                    }
                                    if (jsonGame.has("legameCategory")) {
                                        detail.category = jsonGame.getString("legameCategory");
                                    }
                                    if (jsonGame.has("downUrl")) {
                                        detail.downUrl = jsonGame.getString("downUrl");
                                    }
                                    if (jsonGame.has("iconUrl")) {
                                        detail.iconUrl = jsonGame.getString("iconUrl");
                                    }
                                    if (jsonGame.has("packageName")) {
                                        detail.packageName = jsonGame.getString("packageName");
                                    }
                                    if (jsonGame.has("score")) {
                                        // The server score is doubled here; for example 4.5
                                        // becomes 9.0.
                                        detail.score = jsonGame.getDouble("score") * 2.0;
                                    }
                                    if (jsonGame.has("fileSize")) {
                                        detail.fileSize = jsonGame.getLong("fileSize");
                                    }
                                    if (jsonGame.has("description")) {
                                        detail.description = jsonGame.getString("description");
                                    }
                                    if (jsonGame.has("versionName")) {
                                        detail.versionName = jsonGame.getString("versionName");
                                    }
                                    if (jsonGame.has("versionCode")) {
                                        detail.versionCode = jsonGame.getInt("versionCode");
                                    }
                                    break;
                                }
                                case 101: {
                                    GiftList giftList = new GiftList();
                                    entities = giftList;
                                    giftList.fromJson(jsonEntities);
                                    break;
                                }
                                case 102:
                                case 103: {
                                    ArticleList articleList = new ArticleList();
                                    entities = articleList;
                                    articleList.fromJson(jsonEntities);
                                    break;
                                }
                                case 129: {
                                    UpgradeInfo upgrade = new UpgradeInfo();
                                    entities = upgrade;
                                    // isUpgrable and upgradeApp are both required; if either is
                                    // missing, the lookup throws and the whole result becomes
                                    // null.
                                    upgrade.upgradable = jsonEntities.getBoolean("isUpgrable");
                                    JSONObject jsonApp = jsonEntities.getJSONObject("upgradeApp");
                                    if (jsonApp.has("versionCode")) {
                                        upgrade.versionCode = jsonApp.getInt("versionCode");
                                    }
                                    if (jsonApp.has("versionName")) {
                                        upgrade.versionName = jsonApp.getString("versionName");
                                    }
                                    if (jsonApp.has("url")) {
                                        upgrade.url = jsonApp.getString("url");
                                    }
                                    if (jsonApp.has("changelog")) {
                                        upgrade.changelog = jsonApp.getString("changelog");
                                    }
                                    if (jsonApp.has("prompt")) {
                                        upgrade.prompt = jsonApp.getString("prompt");
                                    }
                                    // policy为1表示强制升级
                                    if (jsonApp.has("policy")) {
                                        // Only policy 1 forces the upgrade; any other value clears
                                        // forced, and an absent policy leaves the model's default.
                                        if (jsonApp.getInt("policy") == 1) {
                                            upgrade.forced = true;
                                        } else {
                                            upgrade.forced = false;
                                        }
                                    }
                                    break;
                                }
                                case 145: {
                                    NewGameTable kaiceList = new NewGameTable();
                                    entities = kaiceList;
                                    kaiceList.fromJson(jsonEntities);
                                    break;
                                }
                                case 146: {
                                    GiftResponse giftDetail = new GiftResponse();
                                    entities = giftDetail;
                                    giftDetail.fromJson(jsonEntities);
                                    break;
                                }
                                case 147: {
                                    Article article = new Article();
                                    entities = article;
                                    if (jsonEntities.has("isAttention")) {
                                        article.attention = jsonEntities.getBoolean("isAttention");
                                    }
                                    // The game and article objects are both required for this
                                    // type; isAttention and every field inside them are optional.
                                    JSONObject jsonGame = jsonEntities.getJSONObject("game");
                                    if (jsonGame.has("name")) {
                                        article.gameName = jsonGame.getString("name");
                                    }
                                    if (jsonGame.has("downUrl")) {
                                        article.downUrl = jsonGame.getString("downUrl");
                                    }
                                    if (jsonGame.has("iconUrl")) {
                                        article.iconUrl = jsonGame.getString("iconUrl");
                                    }
                                    if (jsonGame.has("packageName")) {
                                        article.packageName = jsonGame.getString("packageName");
                                    }
                                    if (jsonGame.has("operationStatus")) {
                                        article.operationStatus = jsonGame.getString("operationStatus");
                                    }
                                    if (jsonGame.has("fileSize")) {
                                        // fileSize and score are read as int here, unlike the long
                                        // and double used for type 98, so a fractional score such
                                        // as 4.5 is truncated to 4.
                                        article.fileSize = jsonGame.getInt("fileSize");
                                    }
                                    if (jsonGame.has("versionName")) {
                                        article.versionName = jsonGame.getString("versionName");
                                    }
                                    if (jsonGame.has("versionCode")) {
                                        article.versionCode = jsonGame.getInt("versionCode");
                                    }
                                    if (jsonGame.has("score")) {
                                        article.score = jsonGame.getInt("score");
                                    }
                                    JSONObject jsonArticle = jsonEntities.getJSONObject("article");
                                    if (jsonArticle.has("linkUrl")) {
                                        article.linkUrl = jsonArticle.getString("linkUrl");
                                    }
                                    if (jsonArticle.has("id")) {
                                        article.id = jsonArticle.getInt("id");
                                    }
                                    if (jsonArticle.has("gameId")) {
                                        article.gameId = jsonArticle.getInt("gameId");
                                    }
                                    break;
                                }
                                case 148: {
                                    OptionalGameList lanmuRecommend = new OptionalGameList();
                                    entities = lanmuRecommend;
                                    lanmuRecommend.fromJson(jsonEntities);
                                    break;
                                }
                                default:
                                    entities = null;
                                    break;
                            }
                            result.entities = entities;
                        }

                        // 获取上下文信息
                        result.context = new HashMap<String, String>();
                        JSONObject jsonContext = jsonData.optJSONObject("context");
                        if (jsonContext != null) {
                            Iterator<String> keys = jsonContext.keys();
                            while (keys.hasNext()) {
                                String name = keys.next();
                                String value = jsonContext.getString(name);
                                if (!TextUtils.isEmpty(name)) {
                                    result.context.put(name, value);
                                }
                            }
                        }
                        // extraEntities is cleared here; this parser never fills it.
                        result.extraEntities = null;
                    }
                    // success is set for every 200 response, even when data or entities are
                    // absent.
                    result.success = true;
                }
            }
            // 结果返回之前，进行缓存保存
            DataCache cache = cacheRef.get();
            if (cache != null) {
                cache.saveCache(context, type, result);
            }
        } catch (Exception e) {
            // Any exception, including a missing required object in a type that is parsed field by
            // field, yields null, which the handler reports as code -1.
            result = null;
        }
        return result;
    }

    /**
     * 取消网络请求。
     */
    public final synchronized void cancelRequest() {
        // Callable from any thread at any time. Once the flag is set, it stops delivery from
        // onNetworkEvent and from ResultHandler even if the network layer still completes the
        // request.
        cancelled = true;
        if (requestId != -1) {
            NetworkLoader.getInstance(context).cancel(requestId);
            // Resetting to -1 makes a second cancelRequest skip the network cancel.
            requestId = -1;
        }
        // cancel(true) also cancels the AsyncTask and interrupts doInBackground if it is still
        // running.
        cancel(true);
    }

    /**
     * 获得请求监听器。
     */
    public final DataListener getListener() {
        // May return null once the listener has been garbage collected, because ResultHandler
        // holds it only weakly.
        return handler.getListener();
    }

    /**
     * 判断当前加载是否已取消。
     *
     * @return true表示已取消的，否则不是已取消的
     */
    public final synchronized boolean isLoadCancelled() {
        // Synchronized so that a cancel made on one thread is seen by the worker, callback and
        // handler threads.
        return cancelled;
    }

    /**
     * 启用缓存。
     */
    public final void enableCache() {
        // Takes effect only if called before doInBackground reads the flag, which it does once at
        // its start.
        useCache = true;
    }
}
