/*
 * Process-wide registry that maps integer ids to Controller instances (0 splash, 1 home, 2 to 5
 * tab pages). createController builds them lazily and a SparseArray caches them. init must run
 * before any lookup, because it creates the array and stores the application context that
 * initBootManager passes on to BootManager.
 */
package com.pelvavik.xiaoyu.core;

import android.content.Context;
import android.util.SparseArray;

import com.pelvavik.xiaoyu.core.controller.HomeController;
import com.pelvavik.xiaoyu.core.controller.SplashController;
import com.pelvavik.xiaoyu.core.controller.page.BestPageFragment;
import com.pelvavik.xiaoyu.core.controller.page.CategoryPageFragment;
import com.pelvavik.xiaoyu.core.controller.page.RankListPageFragment;
import com.pelvavik.xiaoyu.core.controller.page.RecommendFragment;

/**
 *	负责管控整个项目中{@link Controller}的创建，添加以及释放
 */
public final class ControllerManager {

    /**
     * Created when the class loads, so getInstance never returns null; the map stays null until
     * init runs.
     */
    private static ControllerManager instance = new ControllerManager();

    private SparseArray<Controller> controllers;
    private Context context;

    public static ControllerManager getInstance() {
        return instance;
    }

    public final void init(Context context) {
        this.context = context.getApplicationContext();
        controllers = new SparseArray<Controller>();
    }

    public final Context getContext() {
        return context;
    }

    /**
     * 如果controller不存在则创建，并在仍未缓存时加入缓存
     */
    public final Controller getController(int controllerId) {
        // The cache is checked again after createController. If an entry for this id appeared
        // meanwhile, the map keeps it, while this call still returns its own new instance.
        Controller target = controllers.get(controllerId);
        if (target == null) {
            target = createController(controllerId);
            if (controllers.get(controllerId) == null) {
                controllers.append(controllerId, target);
            }
        }
        return target;
    }

    /**
     * 如果controller不存在，则创建并缓存后返回
     */
    public final Controller getOrCreateController(int controllerId) {
        Controller target = controllers.get(controllerId);
        if (target == null) {
            target = createController(controllerId);
            // Stores without checking; SparseArray.append replaces any existing entry for the same
            // key.
            controllers.append(controllerId, target);
        }
        return target;
    }

    public final void removeController(int controllerId) {
        controllers.remove(controllerId);
    }

    /**
     * 启动{@link BootManager}
     */
    public static void initBootManager() {
        // Uses the context saved by init, so ControllerManager.init must have run before this.
        BootManager.getInstance().init(instance.context);
    }

    /**
     * 创建{@link Controller}对象
     */
    private static Controller createController(int controllerId) {
        Controller controller;
        // Ids 0 to 5 are the only valid ones; for example getController(6) throws instead of
        // caching anything.
        switch (controllerId) {
            case 0:
                controller = new SplashController();
                break;
            case 1:
                controller = new HomeController();
                break;
            case 2:
                controller = new RecommendFragment();
                break;
            case 3:
                controller = new RankListPageFragment();
                break;
            case 4:
                controller = new CategoryPageFragment();
                break;
            case 5:
                controller = new BestPageFragment();
                break;
            default:
                throw new RuntimeException("Unknown controller id");
        }
        return controller;
    }
}
