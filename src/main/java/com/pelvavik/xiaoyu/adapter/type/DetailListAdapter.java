/*
 * Supplies a ListView with the rows of a detail screen, built from a list of PositionedItem
 * entries that each pair a data object with a view-type number from 0 to 10. getView switches on
 * that number, then builds or recycles the row, either directly or through ItemViewFactory, and
 * fills it from the object returned by getItem. Taps go through nine listener objects that are
 * created once per adapter and hold a reference to it, and the two shown here read the callback
 * only at tap time, so setListener may be called after rows are bound. Listeners learn which item
 * was tapped from view tags, which hold whole objects, ids or gallery indexes depending on the row
 * type.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.ApplicationImpl;
import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.ActionHolder;
import com.pelvavik.xiaoyu.adapter.FourItemHolder;
import com.pelvavik.xiaoyu.adapter.GalleryHolder;
import com.pelvavik.xiaoyu.adapter.ImageInfoHolder;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.RankItemHolder;
import com.pelvavik.xiaoyu.adapter.TextHolder;
import com.pelvavik.xiaoyu.adapter.TextPairHolder;
import com.pelvavik.xiaoyu.adapter.ThreeGameRowHolder;
import com.pelvavik.xiaoyu.adapter.WebHolder;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.model.CommentPage;
import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameDetail;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.GameSlots;
import com.pelvavik.xiaoyu.model.GiftItem;
import com.pelvavik.xiaoyu.model.StringPair;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.HorizontalScrollerGallery;
import com.pelvavik.xiaoyu.view.widget.RankStarWidget;
import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

public final class DetailListAdapter extends BaseAdapter {
    /**
     * Null until setItems is called; getCount and getItem treat null as an empty list, but
     * getItemViewType indexes it directly, so it must only be asked about positions below
     * getCount.
     */
    private ArrayList<PositionedItem> items;
    /**
     * Package-private so the listener classes in this package can read it at tap time; when it is
     * null, IndexClickListener and ActionClickListener do nothing.
     */
    ItemActionCallback listener;
    private LayoutInflater inflater;
    private ListView listView;

    /**
     * Each listener is created once and shared by every row, so binding a row only attaches an
     * existing instance and allocates nothing per getView call.
     */
    private View.OnClickListener indexClickListener = new IndexClickListener(this);
    private View.OnClickListener actionClickListener = new ActionClickListener(this);
    private View.OnClickListener followClickListener = new FollowClickListener(this);
    private View.OnClickListener commentOpenListener = new WriteCommentClickListener(this);
    private View.OnClickListener commentReplyListener = new PositionClickListener(this);
    private View.OnClickListener imageClickListener = new GameClickListener(this);
    private View.OnClickListener galleryClickListener = new SelectPositionClickListener(this);
    private View.OnClickListener itemClickListener = new RecordSelectClickListener(this);
    private View.OnClickListener tagClickListener = new SectionMoreClickListener(this);
    

    public DetailListAdapter(Context context, ListView listView) {
        // Only the inflater is taken from the context; the context itself is not kept by the
        // adapter.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
    }

    public final void setItems(ArrayList<PositionedItem> newItems) {
        // The caller's list is stored as is, and getItems returns that same list, so later changes
        // made through either reference reach the ListView only after notifyDataSetChanged runs
        // again.
        this.items = newItems;
        this.notifyDataSetChanged();
    }

    public final ArrayList<PositionedItem> getItems() {
        return this.items;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every case in getView, which are 0 through 10; ListView requires
        // getItemViewType to return a value in the range from 0 to below this count, because it
        // keeps one recycle pool per type.
        return 11;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list counts as zero rows, so the ListView shows nothing before setItems.
        count += items == null ? 0 : items.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        int count = items == null ? 0 : items.size();
        // Positions at or past the end yield null instead of throwing; when items is null the
        // count is 0, so every position yields null.
        return position < count ? items.get(position).item : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when setItems reorders or
        // replaces the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The PositionedItem field named position holds the view type, not a list index; for
        // example, an entry whose position is 9 is bound as a comment block in getView.
        return items.get(position).position;
    }

    public final void setListener(ItemActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView always comes from the recycle pool of this same type, so each case can
        // safely cast its tag to the holder class that case expects.
        int type = getItemViewType(position);

        View view = null;
        switch (type) {
            case 1: {
                GameDetail game = (GameDetail)getItem(position);
                
                view = ItemViewFactory.getFollowItemView(inflater, game , convertView);
                // The holder is read from the tag set by ItemViewFactory; topDivider taps go to
                // followClickListener and bottomDivider taps go to commentOpenListener, which the
                // comment block also uses for its write buttons.
                RankItemHolder holder = (RankItemHolder) view.getTag();

                holder.topDivider.setOnClickListener(followClickListener);
                holder.bottomDivider.setOnClickListener(commentOpenListener);
                break;
            }
            case 0: {
                // Header and footer rows (types 0 and 8) carry no data and get no listeners.
                view = ItemViewFactory.getHeaderView(inflater, convertView);
                break;
            }
            case 2: {
                ExtraInfo tao = (ExtraInfo) getItem(position);
                view = ItemViewFactory.getSectionView(inflater, tao, convertView);
                TextPairHolder holder = (TextPairHolder) view.getTag();
                // The tag holds the whole ExtraInfo, so tagClickListener can recover it from the
                // tapped view.
                holder.value.setTag(tao);
                holder.value.setOnClickListener(tagClickListener);
                break;
            }
            case 3: {
                ArrayList<GameInfo> slots = (ArrayList<GameInfo>)getItem(position);
                
                view = ItemViewFactory.getThreeBookListView(inflater, slots , convertView);
                ThreeGameRowHolder holder = (ThreeGameRowHolder) view.getTag();
                
                // With fewer than three games no game is bound, and getThreeBookListView has
                // cleared the tags, so a recycled view's handlers find no game from the row it
                // showed before.
                if(slots.size() >= 3)
                {
                    // With more than three games, only the first three are bound, because the row
                    // has exactly three slots.
                    holder.slot0Download.setTag(slots.get(0));
                    holder.slot0Download.setOnClickListener(itemClickListener);
                    holder.slot1Download.setTag(slots.get(1));
                    holder.slot1Download.setOnClickListener(itemClickListener);
                    holder.slot2Download.setTag(slots.get(2));
                    holder.slot2Download.setOnClickListener(itemClickListener);
                    
                    holder.slot0Divider.setTag(slots.get(0).id);
                    holder.slot0Divider.setOnClickListener(imageClickListener);
                    holder.slot1Divider.setTag(slots.get(1).id);
                    holder.slot1Divider.setOnClickListener(imageClickListener);
                    holder.slot2Divider.setTag(slots.get(2).id);
                    holder.slot2Divider.setOnClickListener(imageClickListener);
                }
                break;
            }
            case 4: {
                GameSlots slots = (GameSlots)getItem(position);
                
                view = ItemViewFactory.getFourItemView(inflater, slots , convertView);
                FourItemHolder holder = (FourItemHolder) view.getTag();
                
                // All four slots must be non-null, because the id of each one is read further
                // down.
                holder.slot0Download.setTag(slots.first);
                holder.slot1Download.setTag(slots.second);
                holder.slot2Download.setTag(slots.third);
                holder.slot3Download.setTag(slots.fourth);
                holder.slot0Download.setOnClickListener(itemClickListener);
                holder.slot1Download.setOnClickListener(itemClickListener);
                holder.slot2Download.setOnClickListener(itemClickListener);
                holder.slot3Download.setOnClickListener(itemClickListener);
                
                // The dividers carry only the game id, while the download views carry the whole object,
                // so the two listeners receive different tag types.
                holder.slot0Divider.setTag(slots.first.id);
                holder.slot1Divider.setTag(slots.second.id);
                holder.slot2Divider.setTag(slots.third.id);
                holder.slot3Divider.setTag(slots.fourth.id);
                holder.slot0Divider.setOnClickListener(imageClickListener);
                holder.slot1Divider.setOnClickListener(imageClickListener);
                holder.slot2Divider.setOnClickListener(imageClickListener);
                holder.slot3Divider.setOnClickListener(imageClickListener);
                break;
            }
            case 5: {
                StringPair pair =(StringPair)getItem(position);

                view = convertView;
                TextHolder holder;
                
                // Holder pattern: the layout is inflated and the label looked up once, then the
                // holder is taken back from the tag whenever the row is recycled.
                if (view == null) {
                    view = inflater.inflate(R.layout.game_detail_player_info_item, null);
                    holder = new TextHolder();
                    holder.label = (TextView) view.findViewById(R.id.detail_player_info_text);
                    view.setTag(holder);
                } else {
                    holder = (TextHolder) view.getTag();
                }
                // The pair's key and value are passed to Utils.highlight together with red as the
                // colour.
                Utils.highlight(holder.label, pair.key, pair.value, Color.RED);
                break;
            }
            case 6: {
                ToggleState toggle = (ToggleState)getItem(position);

                view = convertView;
                WebHolder holder;
                
                if (view == null) {
                    view = inflater.inflate(R.layout.game_detail_desc_item, null);
                    holder = new WebHolder();
                    holder.webView = (WebView) view.findViewById(R.id.detail_desc_webview);
                    holder.webView.setVerticalScrollBarEnabled(false);
                    view.setTag(holder);
                } else {
                    holder = (WebHolder) view.getTag();
                }
                // The holder keeps the ToggleState it currently shows, so code that reaches this
                // row through its holder can find the bound state.
                holder.content = toggle;


                final String FORMAT = "<html><head></head>"
                    + "<body style=\"text-align:justify;margin:0;color:#3d3d3d;\">%s</body>"
                    + "</html>";
                // The label is inserted into the body as HTML, so any markup in it is rendered; it
                // is passed as an argument, so a '%' inside it is not read as a format code.
                String html = String.format(FORMAT, toggle.label);
                // Loaded with a base URL, so the text is not read as a URL where the colour's '#'
                // would start a fragment and cut the document short.
                holder.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                break;
            }
            case 7: {
                ArrayList<String> paths =(ArrayList<String>)getItem(position);

                view = convertView;
                GalleryHolder holder;
                
                if (view == null) {
                    view = inflater.inflate(R.layout.game_detail_gallery_item, null);
                    holder = new GalleryHolder();
                    holder.gallery = (HorizontalScrollerGallery) view.findViewById(R.id.detail_gallery);
                    holder.gallery.setClickable(true);
                    view.setTag(holder);
                } else {
                    holder = (GalleryHolder) view.getTag();
                }
                // Scrolling is turned on again on every bind, including for recycled rows.
                holder.gallery.setScrollEnabled(true);

                LinearLayout wapper = (LinearLayout) view.findViewById(R.id.gallery_wapper);

                // Thumbnails are added when the row has none yet or showed other paths before
                if (wapper.getChildCount() <= 0 || !paths.equals(wapper.getTag())) {
                    wapper.removeAllViews();
                    // The tag records which list the thumbnails show; List.equals compares
                    // contents, so a new list holding the same paths in the same order skips the
                    // rebuild. An empty list leaves the row without children, so this branch runs
                    // on every bind but adds nothing.
                    wapper.setTag(paths);
                    int paddingLeft = (int) ApplicationImpl.instance
                            .getResources().getDimensionPixelSize(
                                    R.dimen.gallery_border_padding);
                    int paddingRight = (int) ApplicationImpl.instance
                            .getResources().getDimensionPixelSize(
                                    R.dimen.gallery_border_padding);
                    int height = (int) ApplicationImpl.instance
                            .getResources().getDimensionPixelSize(
                                    R.dimen.gallery_image_height);

                    int index = 0;
                    for (String path : paths) {

                        ImageView image = new ImageView(view.getContext());
                        image.setPadding(paddingLeft, 0, paddingRight, 0);

                        // Each image is requested scaled to the gallery_image_height dimension,
                        // and the loader fills the ImageView.
                        BitmapLoader.getInstance().loadScaledImage(path, image, height);

                        wapper.addView(image, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        
                      // Each thumbnail's tag is its index in paths, so the third image carries 2,
                      // and galleryClickListener receives that index rather than the path.
                      image.setTag(index++);
                      image.setOnClickListener(galleryClickListener);
                    }
                }

                break;
                
            }
            case 8: {
                view = ItemViewFactory.getFooterView(inflater, convertView);
                break;
            }
            case 9: {
                CommentPage page = (CommentPage)getItem(position);
                
                ArrayList<Comment> comments = page.comments;

                view = convertView;
                ActionHolder holder;
                if (view == null) {
                    view = inflater.inflate(R.layout.game_detail_comments_item, null);
                    holder = new ActionHolder();
                    holder.titleView = view.findViewById(R.id.detail_comment_list);
                    holder.headerView = view.findViewById(R.id.detail_comment_empty);
                    holder.subtitleView = holder.headerView.findViewById(R.id.detail_comment_empty_write);
                    holder.actionView = holder.titleView.findViewById(R.id.detail_comment_write);
                    holder.footerView = holder.titleView.findViewById(R.id.detail_comment_more);
                    view.setTag(holder);
                } else {
                    holder = (ActionHolder) view.getTag();
                }

                // With no comments the list part is hidden and the empty-state view with its own
                // write button is shown instead.
                if (comments.size() > 0) {
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.headerView.setVisibility(View.GONE);

                    View firstView = holder.titleView
                            .findViewById(R.id.detail_comment_first);
                    View secondView = holder.titleView
                            .findViewById(R.id.detail_comment_second);
                    View thirdView = holder.titleView
                            .findViewById(R.id.detail_comment_third);

                    TextView fromText;
                    TextView dateText;
                    TextView bodyText;
                    RankStarWidget rankWidget;

                    // The second and third slots are hidden first and shown again only when that
                    // comment exists, so a recycled row never keeps comments from an earlier page;
                    // any comments past the third are not shown.
                    secondView.setVisibility(View.GONE);
                    thirdView.setVisibility(View.GONE);

                    if (comments.size() > 0) {
                        Comment comment = comments.get(0);

                        firstView.setVisibility(View.VISIBLE);
                        fromText = (TextView) firstView
                                .findViewById(R.id.detail_item_comment_from);
                        dateText = (TextView) firstView
                                .findViewById(R.id.detail_item_comment_date);
                        bodyText = (TextView) firstView
                                .findViewById(R.id.detail_comment_content);
                        rankWidget = (RankStarWidget) firstView
                                .findViewById(R.id.detail_comment_rank);

                        fromText.setText(comment.from);
                        dateText.setText(Utils.getDateString(comment.create_time));
                        bodyText.setText(comment.content);

                        // The score is doubled before the cast, so a score of 3.5 gives 7 half-stars.
                        rankWidget.setRank((int)(comment.score * 2));
                        
                        // Stars are hidden for comments whose from text contains "wap"; the else
                        // branch makes them visible again, which a recycled row needs after
                        // showing such a comment.
                        if(comment.from.contains("wap")){
                            rankWidget.setVisibility(View.GONE);
                        }else{
                            rankWidget.setVisibility(View.VISIBLE);
                        }
                    }

                    if (comments.size() > 1) {
                        Comment comment = comments.get(1);

                        secondView.setVisibility(View.VISIBLE);
                        fromText = (TextView) secondView
                                .findViewById(R.id.detail_item_comment_from);
                        dateText = (TextView) secondView
                                .findViewById(R.id.detail_item_comment_date);
                        bodyText = (TextView) secondView
                                .findViewById(R.id.detail_comment_content);
                        rankWidget = (RankStarWidget) secondView
                                .findViewById(R.id.detail_comment_rank);

                        fromText.setText(comment.from);
                        dateText.setText(Utils.getDateString(comment.create_time));
                        bodyText.setText(comment.content);

                        rankWidget.setRank((int)(comment.score * 2));
                        
                        // Same visibility rule as for the first comment, applied to the second
                        // slot.
                        if(comment.from.contains("wap")){
                            rankWidget.setVisibility(View.GONE);
                        }else{
                            rankWidget.setVisibility(View.VISIBLE);
                        }
                    }

                    if (comments.size() > 2) {
                        Comment comment = comments.get(2);

                        thirdView.setVisibility(View.VISIBLE);
                        fromText = (TextView) thirdView
                                .findViewById(R.id.detail_item_comment_from);
                        dateText = (TextView) thirdView
                                .findViewById(R.id.detail_item_comment_date);
                        bodyText = (TextView) thirdView
                                .findViewById(R.id.detail_comment_content);
                        rankWidget = (RankStarWidget) thirdView
                                .findViewById(R.id.detail_comment_rank);

                        fromText.setText(comment.from);
                        dateText.setText(Utils.getDateString(comment.create_time));
                        bodyText.setText(comment.content);

                        rankWidget.setRank((int)(comment.score * 2));
                        
                        // Same visibility rule again, applied to the third slot.
                        if(comment.from.contains("wap")){
                            rankWidget.setVisibility(View.GONE);
                        }else{
                            rankWidget.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    holder.titleView.setVisibility(View.GONE);
                    holder.headerView.setVisibility(View.VISIBLE);
                }

                holder = (ActionHolder) view.getTag();
                if (holder.actionView != null) {
                    // The write button in the list and the one in the empty state both go to
                    // commentOpenListener, so writing starts the same way whether or not comments
                    // exist.
                    holder.actionView.setOnClickListener(commentOpenListener);
                }
                if (holder.subtitleView != null) {
                    holder.subtitleView.setOnClickListener(commentOpenListener);
                }
                if (holder.footerView != null) {
                    // The footer's tag is the game id, which PositionClickListener receives.
                    holder.footerView.setTag(page.gameId);
                    holder.footerView.setOnClickListener(commentReplyListener);
                }
                break;
            }
            case 10:{
                GiftItem gift = (GiftItem)getItem(position);
                
                view = ItemViewFactory.getBadgeItemView(inflater, gift , convertView);
                ImageInfoHolder holder = (ImageInfoHolder) view.getTag();
                // actionClickListener never reads the tapped view, so it does not pass on which
                // gift's count was tapped.
                holder.countText.setOnClickListener(actionClickListener);
                // The divider's tag is the gift id, which IndexClickListener reads as an Integer
                // and passes to onGiftClicked.
                holder.divider.setTag(gift.id);
                holder.divider.setOnClickListener(indexClickListener);
                break;
            }
            default: {
                // Any type outside 0 to 10 fails here, for example a PositionedItem built with a
                // number that getViewTypeCount does not cover.
                throw new RuntimeException();
            }
        }

        return view;
    }
}
