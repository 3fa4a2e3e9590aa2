package com.pelvavik.xiaoyu.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * The home page: the search box keyword, adverts, columns and a fixed set of banners.
 */
public final class HomePage implements JsonSerializable {
	public ArrayList<BannerItem> adverts = new ArrayList<BannerItem>() ;
	
    public String searchKeyword ;
    public ArrayList<LanmuCategory> lanmuList = new ArrayList<LanmuCategory>() ;
    public ArrayList<Banner> bannerItems = new ArrayList<Banner>() ;
    
    public HomePage() {
    }

    @Override
    public JSONObject toJson() throws JSONException {
    	JSONObject obj =  new JSONObject();
    	// bannerItems are not serialised, and fromJson always rebuilds them from constants.
    	obj.put("searchKeyword", searchKeyword) ;

    	JSONArray advertGroup = new JSONArray() ;
    	for (BannerItem item : adverts) {
    		advertGroup.put(item.toJson()) ;
    	}
    	obj.put("advertList", advertGroup) ;
    	
        JSONArray itemArray = new JSONArray();
        for (LanmuCategory item : lanmuList) {
            itemArray.put( item.toJson() );
        }
        obj.put("lanmuList", itemArray);
        
        return obj;
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
    	// getString throws if "searchKeyword" is missing, aborting the whole parse before any list
    	// is filled.
    	this.searchKeyword = jsonObject.getString("searchKeyword") ;
    	
    	// 解析广告信息
    	JSONArray advertArray = jsonObject.optJSONArray("advertList");
    	// "advertList" must exist; each advert needs iconUrl, jump and id or JSONException is
    	// thrown.
    	for (int i = 0; i < advertArray.length(); i++) {
    		JSONObject advert = advertArray.optJSONObject(i) ;
    		BannerItem bannerItem = new BannerItem() ;
    		bannerItem.iconUrl = advert.getString("iconUrl") ;
    		bannerItem.jump = advert.getString("jump") ;
    		bannerItem.id = advert.getInt("id") ;
    		this.adverts.add(bannerItem) ;
    	}
    	
        JSONArray lanmuArray = jsonObject.optJSONArray("lanmuList");
        for (int i = 0; i < lanmuArray.length(); i++) {
            JSONObject lanmuJsonObject = lanmuArray.optJSONObject(i);
            LanmuCategory lanmuCategory = new LanmuCategory();
            lanmuCategory.fromJson(lanmuJsonObject);
            this.lanmuList.add(lanmuCategory);
        }
        
        // These three banners are hardcoded and appended on every call, so parsing twice yields
        // six.
        Banner banner = new Banner() ;
        banner.gameName = "暖暖环球世界" ;
        banner.tagName = "活动" ;
        banner.title = "充值返利100%， 仅限3天哦" ;
        this.bannerItems.add(banner) ;
        
        banner = new Banner() ;
        banner.gameName = "刀塔创奇" ;
        banner.tagName = "活动" ;
        banner.title = "六重好礼限时回馈\n充值就送觉醒剑圣" ;
        this.bannerItems.add(banner) ;
        
        banner = new Banner() ;
        banner.gameName = "梦幻西游" ;
        banner.tagName = "礼包" ;
        banner.title = "独家定制豪华礼包\n在游戏内抢先领取" ;
        this.bannerItems.add(banner) ;
        
    }
}
