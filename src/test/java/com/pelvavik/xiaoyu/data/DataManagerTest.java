package com.pelvavik.xiaoyu.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelvavik.xiaoyu.TestSupport;
import com.pelvavik.xiaoyu.data.request.FeedbackRequest;
import com.pelvavik.xiaoyu.model.Article;
import com.pelvavik.xiaoyu.model.ArticleList;
import com.pelvavik.xiaoyu.model.GameDetail;
import com.pelvavik.xiaoyu.model.UpgradeInfo;
import com.pelvavik.xiaoyu.model.GameInfo;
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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends the request as the screens do and waits for its listener. */
    private DataResult load(int type, String url, String query, BodyProvider body, boolean allowCache) throws Exception {
        RequestParams params = new RequestParams();
        params.url = url;
        params.query = query;
        params.bodyProvider = body;
        params.cacheEnabled = allowCache;
        final DataResult[] result = new DataResult[1];
        DataManager.getInstance().request(type, new DataListener() {
            @Override
            public void onResult(int type, DataResult data) {
                result[0] = data;
            }
        }, params);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        return result[0];
    }

    /**
     * This is a query-only request with the cache off. An unsuccessful result fails the test, and
     * the server's message is shown.
     */
    private DataResult load(int type, String query) throws Exception {
        DataResult result = load(type, null, query, null, false);
        assertTrue("request " + type + ": " + result.message, result.success);
        return result;
    }

    @Test
    public void eachRequestTypeReachesItsListenerWithTheEntitiesItsScreenReads() throws Exception {
        // The numbers are request types. Each cast names the entity class this test expects for
        // that type.
        HomePage home = (HomePage) load(16, null).entities;
        assertFalse(home.adverts.isEmpty());
        // The server builds its URLs from the Host header the client sent, so they begin with the
        // test's base URL.
        assertTrue(home.adverts.get(0).iconUrl.startsWith(server.getBaseUrl()));
        assertFalse(home.lanmuList.get(0).games.isEmpty());
        GameInfo game = home.lanmuList.get(0).games.get(0);
        assertTrue(game.scoreStars > 0 && game.downUrl.endsWith(".apk"));

        // rank list: the ranks, a rank's first page and, through next_page, its second page
        LanmuList ranks = (LanmuList) load(32, null).entities;
        DataResult first = load(33, "?id=" + ranks.subLanmus.get(0).id);
        assertEquals(5, ((GameResultList) first.entities).games.size());
        PageState pager = new PageState();
        assertTrue(pager.parseNextPage(first.context));
        // next_page is an absolute URL that already carries the query, so it is passed as the url
        // with no query.
        GameResultList second = (GameResultList) load(34, pager.getNextPage(), null, null, false).entities;
        assertFalse(second.games.isEmpty());
        assertTrue(second.games.get(0).id != ((GameResultList) first.entities).games.get(0).id);

        LegameCategoryList categories = (LegameCategoryList) load(48, null).entities;
        int categoryId = categories.categories.get(0).id;
        assertFalse(((GameListHolder) load(49, "?id=" + categoryId + "&type=1").entities).games.isEmpty());
        assertFalse(((LanmuCategoryList) load(64, null).entities).categories.isEmpty());

        assertFalse(((WeightedGameList) load(80, null).entities).games.isEmpty());
        // The name is URL-encoded because the server decodes parameters as UTF-8.
        SearchResult search = (SearchResult) load(81, "?keyword=" + URLEncoder.encode(game.name, "UTF-8")).entities;
        assertTrue(search.existSearchResult);
        assertEquals(game.name, search.games.get(0).name);

        GameDetail detail = (GameDetail) load(97, "?id=" + game.id).entities;
        assertEquals(game.packageName, detail.packageName);
        assertFalse(detail.snapshotUrls.isEmpty());

        GiftList gifts = (GiftList) load(101, "?gameId=1").entities;
        GiftResponse gift = (GiftResponse) load(146, "?giftId=" + gifts.gifts.get(0).id).entities;
        assertEquals(gifts.gifts.get(0).title, gift.gift.title);
        assertNotNull(gift.game.packageName);
        assertNotNull(gift.giftList);

        ArticleList articles = (ArticleList) load(102, "?gameId=1&type=1").entities;
        Article article = (Article) load(147, "?articleid=" + articles.articles.get(0).id).entities;
        assertEquals(1, article.gameId);
        assertTrue(article.linkUrl.startsWith(server.getBaseUrl()));

        NewGameTable table = (NewGameTable) load(145, null).entities;
        assertFalse(table.todayGames.isEmpty());
        assertFalse(table.todayGames.get(0).eventName.isEmpty());
        assertFalse(((OptionalGameList) load(148, null).entities).games.isEmpty());
        // A JSON null for "games" must give an empty list rather than null.
        OptionalGameList none = new OptionalGameList();
        none.fromJson(new JSONObject("{\"games\":null}"));
        assertTrue(none.games.isEmpty());

        // update check: the versionCode sent decides
        server.setLatestVersion(5, "2.0", false);
        UpgradeInfo upgrade = (UpgradeInfo) load(129, "?versionCode=4").entities;
        assertTrue(upgrade.upgradable);
        assertEquals("2.0", upgrade.versionName);
        assertTrue(upgrade.url.endsWith(".apk"));
        assertFalse(((UpgradeInfo) load(129, "?versionCode=5").entities).upgradable);
    }

    @Test
    public void failuresReachTheListenerAsUnsuccessful() throws Exception {
        // A blank text (one space) is refused: the server trims the text and answers 400 with a
        // message.
        DataResult refused = load(113, null, null, new FeedbackRequest(" "), false);
        assertFalse(refused.success);
        assertFalse(refused.message.isEmpty());
        assertTrue(load(113, null, null, new FeedbackRequest("下载很快 & 好用"), false).success);
        assertEquals("下载很快 & 好用", server.getFeedback().get(0));

        // With the server down, the request gets no answer, and the test expects code -1.
        server.stop();
        DataResult down = load(16, null, null, null, false);
        assertFalse(down.success);
        assertEquals(-1, down.code);
    }

    @Test
    public void homePageComesFromTheCacheWhenParamsAllowIt() throws Exception {
        HomePage loaded = (HomePage) load(16, null).entities;
        server.stop();
        // The same request fails with the cache off, so the success below can only come from the
        // cache.
        assertFalse(load(16, null, null, null, false).success);

        DataResult cached = load(16, null, null, null, true);
        assertTrue(cached.success);
        HomePage page = (HomePage) cached.entities;
        // The cached page is a separate object, so the test compares fields one at a time.
        assertEquals(loaded.searchKeyword, page.searchKeyword);
        assertEquals(loaded.adverts.get(0).jump, page.adverts.get(0).jump);
        assertEquals(loaded.lanmuList.get(0).aliasName, page.lanmuList.get(0).aliasName);
        assertEquals(loaded.lanmuList.get(0).games.get(0).scoreStars, page.lanmuList.get(0).games.get(0).scoreStars);
    }
}
