/*
 * Shows one game article, loaded by the id in the launching intent, as list rows plus a download
 * button tied to the article's package. DataManager replies are matched by tag in onResult, and
 * each successful reply rebuilds the rows through refreshList, which also refreshes the download
 * button. The button's look comes from DataManager's install status and the stored download task
 * for the package. The base-class hooks onDownloadTask and refreshData redraw only the button.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.activity.BaseActivity;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.GameArticleActivityAdapter;
import com.pelvavik.xiaoyu.adapter.type.GameArticleCallback;
import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.data.DataListener;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.DataResult;
import com.pelvavik.xiaoyu.data.RequestParams;
import com.pelvavik.xiaoyu.data.request.FollowRequest;
import com.pelvavik.xiaoyu.data.request.UnfollowRequest;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.Article;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.DownStatusButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GameArticleActivity extends BaseActivity implements
        View.OnClickListener, GameArticleCallback, DataListener {

    private GameArticleActivityAdapter adapter;
    private TextView titleView;
    private ListView listView;
    private int articleId;
    /**
     * Stays null until a tag 147 reply succeeds. refreshList, the download button and follow
     * handling all depend on it.
     */
    private Article article;
    private DownStatusButton downButton;
    private View downloadContainer;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(GameArticleActivity.class.getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(GameArticleActivity.class.getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.game_article_activity);

        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra gives -1, and only a positive id starts the request and the loading
            // animation.
            articleId = intent.getIntExtra("articleId", -1);
        }

        titleView = (TextView) this
                .findViewById(com.pelvavik.xiaoyu.R.id.laws_title);
        titleView.setText("攻略详情");
        this.findViewById(R.id.back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.game_article_activity_list);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setCacheColorHint(0);
        adapter = new GameArticleActivityAdapter(this);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        downloadContainer = findViewById(R.id.download_container);
        downButton = (DownStatusButton) findViewById(R.id.btn_download);
        downButton.setOnClickListener(this);
        if (articleId > 0) {
            RequestParams params = new RequestParams();
            // The id goes into the query string; for example, id 25 gives ?articleid=25.
            params.query = "?articleid=" + articleId;
            DataManager.getInstance().request(
                    147, this, params);
            Utils.startLoadingAnimation(this
                    .findViewById(com.pelvavik.xiaoyu.R.id.progressBar_holder));
        }
    }

    @Override
    public final void onResult(int tag, DataResult data) {
        // Tag 147 is the article load, and 99 and 100 are the follow and unfollow replies sent
        // from onFollowClick. The follow replies change the article's followed state, so they
        // assume the article has already loaded.
        if (tag == 147) {
            // The loading animation stops on every 147 reply, whether it succeeded or not. The
            // article is kept only when the payload really is an Article.
            Utils.stopLoadingAnimation(this
                    .findViewById(com.pelvavik.xiaoyu.R.id.progressBar_holder));
            if (data.success && data.entities instanceof Article) {
                article = (Article) data.entities;
                refreshList();
            }
        } else if (tag == 99) {
            if (data.success) {
                article.attention = true;
                refreshList();
                Toast.makeText(this, "已关注", Toast.LENGTH_SHORT).show();
            }

        } else if (tag == 100) {
            if (data.success) {
                article.attention = false;
                refreshList();
                Toast.makeText(this, "已取消关注", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    private void refreshList() {
        ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
        if (article != null) {
            // The same article backs two rows, of types 2 and 3. With no article the list stays
            // empty and the empty view shows.
            items.add(new PositionedItem(article, 2));
            items.add(new PositionedItem(article, 3));
        }
        adapter.setItems(items);
        if (article != null)
            updateDownButton(article.packageName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_download:
            if (article != null) {
                // Both statuses are read before the package null check and handed to
                // DownloadHelper, which picks the action. A null package name only shows a toast.
                int downStatus = DataManager.getInstance().getDownloadStatus(
                        article.packageName);
                int installStatus = DataManager.getInstance()
                        .getAppStatus(article.packageName);

                if (article.packageName != null) {
                    DownloadHelper.handleDownloadAction(this,
                            article.gameName,
                            article.packageName, article.downUrl,
                            article.iconUrl, article.versionName,
                            article.versionCode, article.score, article.gameId,
                            installStatus, downStatus);
                } else {
                    Utils.showToast(this, getResources().getString(R.string.dont_handle_object));
                }
            }
            break;
        case R.id.back: {
            this.finish();
            break;
        }
        default:
            break;
        }
    }

    @Override
    public final void onFollowClick(int index) {
        // Reads article.attention, so the article must already be loaded. A followed article sends
        // its request under tag 100, whose successful reply sets attention to false. An unfollowed
        // one uses tag 99, whose reply sets it to true.
        if (article.attention) {
            FollowRequest body = new FollowRequest(index);
            RequestParams params = new RequestParams();
            params.bodyProvider = body;
            DataManager.getInstance().request(
                    100, this, params);
        } else {
            UnfollowRequest body = new UnfollowRequest(index);
            RequestParams params = new RequestParams();
            params.bodyProvider = body;
            DataManager.getInstance().request(
                    99, this, params);
        }

    }

    private void updateDownButton(String packageName) {
        if (downButton != null) {
            int inst = DataManager.getInstance().getAppStatus(packageName);
            // Install status 1 hides the download container and shows the started text, with the
            // divider color and the started background.
            if (inst == 1) {
                downloadContainer.setVisibility(View.GONE);
                downButton.setText(R.string.game_started);
                downButton
                        .setTextColor(getResources().getColor(R.color.divider));
                downButton
                        .setBackgroundResource(R.drawable.down_button_started);
            } else {
                downloadContainer.setVisibility(View.VISIBLE);
                DownloadTask task = DataManager.getInstance().getTask(
                        packageName);
                // With no stored task the button keeps its current look. With one, Utils sets the
                // button from the install and task status, and status 6 disables it.
                if (task != null) {
                    Utils.handleDownButtonStatus(downButton, inst,
                            task.status, task.packageName);
                    downButton.setEnabled(task.status == 6 ? false : true);
                }

                // An empty or null package name overrides the settings above: the button is
                // disabled and greyed out, so no download can start from it.
                if (TextUtils.isEmpty(packageName)) {
                    downButton.setEnabled(false);
                    downButton
                            .setBackgroundResource(R.drawable.stop_download_cannot_pressed);
                    downButton.setTextColor(Color.parseColor("#c6c6c6"));
                }
            }
        }
    }

    @Override
    protected final void onDownloadTask(DownloadTask task) {
        // A download change affects only the button, so the list rows are not rebuilt. Nothing
        // happens before the article loads.
        if (article != null) {
            updateDownButton(article.packageName);
        }
    }

    @Override
    protected final void refreshData() {
        if (article != null) {
            updateDownButton(article.packageName);
        }
    }
}
