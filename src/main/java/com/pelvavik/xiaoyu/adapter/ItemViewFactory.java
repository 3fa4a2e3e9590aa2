/*
 * Builds or rebinds list rows for game screens: ranking rows, section titles, rows of three or
 * four games, pairs of sub-sections, gift rows, followed games and event rows. All public methods
 * except the header and footer ones use the view-holder pattern. With a null contentView they
 * inflate a layout, look up its child views once and store them in a holder set as the view's tag.
 * With a recycled view they take the holder back from the tag and then write the model's fields
 * into it. Download state is not in the models: the three private helpers read it from the
 * DataManager singleton on every bind and hand it to Utils, which sets the progress panel, down
 * button and status text. Any field a method leaves unset keeps the value from the row a recycled
 * view showed before.
 */
package com.pelvavik.xiaoyu.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameDetail;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.GameSlots;
import com.pelvavik.xiaoyu.model.GiftItem;
import com.pelvavik.xiaoyu.model.SubLanmuPair;
import com.pelvavik.xiaoyu.model.ThreeGameSlots;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.NumberProgressBar;
import com.pelvavik.xiaoyu.view.widget.RankStarWidget;
import com.pelvavik.xiaoyu.view.widget.RoundImageView;

import java.util.ArrayList;

/**
 * All members are static and the class keeps no state of its own; rows stay current only because
 * each bind reads DataManager again.
 */
public final class ItemViewFactory {

	/**
	 * Returns a ranking row for item, reusing contentView when one is given. A recycled
	 * contentView must come from this same method, since its tag is cast to GameItemHolder; a view
	 * built by another method fails here with ClassCastException.
	 */
	public static View getRankItemView(LayoutInflater inflater, GameInfo item, View contentView) {
		GameItemHolder holder;
		if (contentView == null) {
			// Inflating with a null root gives the row no LayoutParams taken from its XML root's
			// layout attributes.
			contentView = inflater.inflate(R.layout.ranking_item_detail_layout, null);
			holder = new GameItemHolder();
			holder.title = (TextView) contentView.findViewById(R.id.ranking_item_title);
			holder.icon = (ImageView) contentView.findViewById(R.id.ranking_item_icon);
			holder.container = contentView.findViewById(R.id.ranking_item_icon_panel);
			holder.avatar = (RoundImageView) contentView.findViewById(R.id.avatar);
			holder.nameText = (TextView) contentView.findViewById(R.id.name);
			holder.categoryText = (TextView) contentView.findViewById(R.id.ranking_item_category);
			holder.sizeText = (TextView) contentView.findViewById(R.id.ranking_item_game_size);
			holder.scoreText = (TextView) contentView.findViewById(R.id.ranking_item_score);
			holder.downButton = (TextView) contentView.findViewById(R.id.down);
			holder.rankStars = (RankStarWidget) contentView.findViewById(R.id.rank_stars);
			holder.progressBar = (NumberProgressBar) contentView.findViewById(R.id.game_item_progress_bar);
			holder.footer = contentView.findViewById(R.id.game_item_footer);
			holder.panelC = contentView.findViewById(R.id.progress_panel);
			holder.descriptionText = (TextView) contentView.findViewById(R.id.game_item_download_status);
			holder.panelA = contentView.findViewById(R.id.progress_panel);
			holder.panelB = contentView.findViewById(R.id.info_panel);
			// The holder is stored as the view's tag so the else branch can get every child view
			// back without another findViewById pass.
			contentView.setTag(holder);
		} else {
			holder = (GameItemHolder) contentView.getTag();
		}
		// An empty icon URL skips the load, so a recycled avatar keeps the previous row's image.
		if (!TextUtils.isEmpty(item.iconUrl)) {
			BitmapLoader.getInstance().loadImage(item.iconUrl, holder.avatar);
		}
		// An index of 0 or below hides the whole rank marker. Indexes 1 to 3 show a medal drawable
		// in place of text. Index 4 and up shows the number itself; for example, index 7 shows "7"
		// on white.
		if (item.index > 0) {
			holder.container.setVisibility(View.VISIBLE);
			if (item.index > 3) {
				holder.icon.setVisibility(View.GONE);
				holder.title.setVisibility(View.VISIBLE);
				// Concatenating with an empty string turns the int into its decimal text. Passing
				// the int alone would make setText read it as a string resource id.
				holder.title.setText("" + item.index);
				holder.title.setBackgroundColor(Color.WHITE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
				holder.title.setVisibility(View.GONE);
				if (item.index == 1) {
					holder.icon.setImageResource(R.drawable.first);
				} else if (item.index == 2) {
					holder.icon.setImageResource(R.drawable.second);
				} else if (item.index == 3) {
					holder.icon.setImageResource(R.drawable.third);
				}
			}
		} else {
			holder.container.setVisibility(View.GONE);
		}
		// The package name tag is rewritten on every bind, so a recycled avatar never keeps the
		// previous game's name.
		holder.avatar.setTag(item.packageName);
		holder.nameText.setText(item.name);
		// The score is shown with the 分 suffix in the view found as ranking_item_score.
		holder.scoreText.setText(item.score + "分");
		// An empty category leaves the text unchanged, so a recycled row can still show the
		// previous game's category.
		if (!TextUtils.isEmpty(item.legameCategory)) {
			holder.categoryText.setText(item.legameCategory);
		}
		holder.sizeText.setText(Utils.getSizeString(item.fileSize));
		// Stars are clamped into 0..10 before setRank. The write goes back into the model, so item
		// keeps the clamped value: for example, 12 becomes 10 and -3 becomes 0.
		if (item.scoreStars > 10) {
			item.scoreStars = 10;
		}
		if (item.scoreStars < 0) {
			item.scoreStars = 0;
		}
		holder.rankStars.setRank(item.scoreStars);
		// These three calls read the live download state of the same package and set the progress
		// panel, the button and the status line from it.
		updateProgressVisibility(holder.panelC, holder.progressBar, holder.footer, item.packageName);
		updateDownButtonStatus(holder.downButton, item.packageName);
		updateDownloadStatus(holder.descriptionText, item.packageName);
		return contentView;
	}

	public static View getFooterView(LayoutInflater inflater, View contentView) {
		// Any non-null contentView is returned as it is, with nothing rebound.
		return contentView == null ? inflater.inflate(R.layout.footer_item_layout, null) : contentView;
	}

	public static View getHeaderView(LayoutInflater inflater, View contentView) {
		return contentView == null ? inflater.inflate(R.layout.header_item_layout, null) : contentView;
	}

	/**
	 * Builds a section title row; extra must be non-null, and a recycled view must come from this
	 * method because its tag is cast to TextPairHolder.
	 */
	public static View getSectionView(LayoutInflater inflater, ExtraInfo extra, View contentView) {
		TextPairHolder holder;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.game_item_section_layout, null);
			holder = new TextPairHolder();
			holder.name = (TextView) contentView.findViewById(R.id.ranking_item_section_name);
			holder.value = (TextView) contentView.findViewById(R.id.ranking_item_tips);
			contentView.setTag(holder);
		} else {
			holder = (TextPairHolder) contentView.getTag();
		}
		// The title comes from extra.content. The tips view only has its visibility changed below,
		// so its text is whatever the layout defines.
		holder.name.setText(extra.content);
		// The tips view is hidden only for a section with moreType 0.
		if (extra.moreType == 0) {
			holder.value.setVisibility(View.GONE);
		} else {
			holder.value.setVisibility(View.VISIBLE);
		}
		return contentView;
	}

	/**
	 * Fills the three slots of a row from threeSlots: second goes into the B views first, then
	 * first into A, then third into C. When threeSlots is null nothing is bound and a recycled
	 * view keeps the previous row's content. When it is non-null, all three games must be
	 * non-null.
	 */
	public static View getBookRowView(LayoutInflater inflater, ThreeGameSlots threeSlots, View contentView) {
		BookRowHolder holder;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.vertial_item_layout, null);
			holder = new BookRowHolder();
			holder.slotAName = (TextView) contentView.findViewById(R.id.slotA_name);
			holder.slotAIcon = (RoundImageView) contentView.findViewById(R.id.slotA_icon);
			holder.slotBName = (TextView) contentView.findViewById(R.id.slotB_name);
			holder.slotBIcon = (RoundImageView) contentView.findViewById(R.id.slotB_icon);
			holder.slotCName = (TextView) contentView.findViewById(R.id.slotC_name);
			holder.slotCIcon = (RoundImageView) contentView.findViewById(R.id.slotC_icon);
			holder.slotADownload = (TextView) contentView.findViewById(R.id.slotA_down);
			holder.slotBDownload = (TextView) contentView.findViewById(R.id.slotB_down);
			holder.slotCDownload = (TextView) contentView.findViewById(R.id.slotC_down);
			holder.slotAInfo = (TextView) contentView.findViewById(R.id.slotA_info);
			holder.slotBInfo = (TextView) contentView.findViewById(R.id.slotB_info);
			holder.slotCInfo = (TextView) contentView.findViewById(R.id.slotC_info);
			holder.slotAPanel = contentView.findViewById(R.id.slotA_progress_panel);
			holder.slotBPanel = contentView.findViewById(R.id.slotB_progress_panel);
			holder.slotCPanel = contentView.findViewById(R.id.slotC_progress_panel);
			holder.slotAProgress = (NumberProgressBar) contentView.findViewById(R.id.slotA_progress);
			holder.slotCProgress = (NumberProgressBar) contentView.findViewById(R.id.slotC_progress);
			holder.slotBProgress = (NumberProgressBar) contentView.findViewById(R.id.slotB_progress);
			holder.slotAFooter = contentView.findViewById(R.id.slotA_footer);
			holder.slotCFooter = contentView.findViewById(R.id.slotC_footer);
			holder.slotBFooter = contentView.findViewById(R.id.slotB_footer);
			holder.dividerA = contentView.findViewById(R.id.divider_a);
			holder.dividerB = contentView.findViewById(R.id.divider_b);
			holder.dividerC = contentView.findViewById(R.id.divider_c);
			contentView.setTag(holder);
		} else {
			// A recycled view's tag must be a BookRowHolder, so only views made by this method can
			// be passed back in.
			holder = (BookRowHolder)contentView.getTag();
		}
		if (threeSlots != null) {
			// Names carry the game's index as a prefix; for example, index 4 and name X give "4.
			// X".
			holder.slotBName.setText(threeSlots.second.index + ". " + threeSlots.second.name);
			if (!TextUtils.isEmpty(threeSlots.second.legameCategory)) {
				// The info line is the category, a space and the formatted size. With no category,
				// the unknow string resource takes the category's place.
				holder.slotBInfo.setText(threeSlots.second.legameCategory + " " + Utils.getSizeString(threeSlots.second.fileSize));
			} else {
				holder.slotBInfo.setText(contentView.getResources().getString(R.string.unknow) + " " + Utils.getSizeString(threeSlots.second.fileSize));
			}
			// Every slot repeats the same four steps: load the icon, tag it with the package name,
			// update the progress panel and update the down button.
			BitmapLoader.getInstance().loadImage(threeSlots.second.iconUrl, holder.slotBIcon);
			holder.slotBIcon.setTag(threeSlots.second.packageName);
			updateProgressVisibility(holder.slotBPanel, holder.slotBProgress, holder.slotBFooter, threeSlots.second.packageName);
			updateDownButtonStatus(holder.slotBDownload, threeSlots.second.packageName);
			// Slot A gets the first game, after slot B has already been filled.
			holder.slotAName.setText(threeSlots.first.index + ". " + threeSlots.first.name);
			if (!TextUtils.isEmpty(threeSlots.first.legameCategory)) {
				holder.slotAInfo.setText(threeSlots.first.legameCategory + " " + Utils.getSizeString(threeSlots.first.fileSize));
			} else {
				holder.slotAInfo.setText(contentView.getResources().getString(R.string.unknow) + " " + Utils.getSizeString(threeSlots.first.fileSize));
			}
			BitmapLoader.getInstance().loadImage(threeSlots.first.iconUrl, holder.slotAIcon);
			holder.slotAIcon.setTag(threeSlots.first.packageName);
			updateProgressVisibility(holder.slotAPanel, holder.slotAProgress, holder.slotAFooter, threeSlots.first.packageName);
			updateDownButtonStatus(holder.slotADownload, threeSlots.first.packageName);
			holder.slotCName.setText(threeSlots.third.index + ". " + threeSlots.third.name);
			if (!TextUtils.isEmpty(threeSlots.third.legameCategory)) {
				holder.slotCInfo.setText(threeSlots.third.legameCategory + " " + Utils.getSizeString(threeSlots.third.fileSize));
			} else {
				holder.slotCInfo.setText(contentView.getResources().getString(R.string.unknow) + " " + Utils.getSizeString(threeSlots.third.fileSize));
			}
			BitmapLoader.getInstance().loadImage(threeSlots.third.iconUrl, holder.slotCIcon);
			holder.slotCIcon.setTag(threeSlots.third.packageName);
			updateProgressVisibility(holder.slotCPanel, holder.slotCProgress, holder.slotCFooter, threeSlots.third.packageName);
			updateDownButtonStatus(holder.slotCDownload, threeSlots.third.packageName);
		}
		return contentView;
	}

	/**
	 * Binds three games from a list. Entry 0 fills the slotB views and entry 1 the slotA views, so
	 * the first game appears in the B position. With fewer than three entries nothing is bound and
	 * the recycled content stays, but the click targets' tags are cleared.
	 */
	public static View getThreeBookListView(LayoutInflater inflater, ArrayList<GameInfo> threeGames, View contentView) {
		ThreeGameRowHolder holder;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.high_end_item_layout, null);
			holder = new ThreeGameRowHolder();
			holder.slot1Name = (TextView) contentView.findViewById(R.id.slotA_name);
			holder.slot1Icon = (RoundImageView) contentView.findViewById(R.id.slotA_icon);
			holder.slot0Name = (TextView) contentView.findViewById(R.id.slotB_name);
			holder.slot0Icon = (RoundImageView) contentView.findViewById(R.id.slotB_icon);
			holder.slot2Name = (TextView) contentView.findViewById(R.id.slotC_name);
			holder.slot2Icon = (RoundImageView) contentView.findViewById(R.id.slotC_icon);
			holder.slot1Download = (TextView) contentView.findViewById(R.id.slotA_down);
			holder.slot0Download = (TextView) contentView.findViewById(R.id.slotB_down);
			holder.slot2Download = (TextView) contentView.findViewById(R.id.slotC_down);
			holder.slot1Info = (TextView) contentView.findViewById(R.id.slotA_info);
			holder.slot0Info = (TextView) contentView.findViewById(R.id.slotB_info);
			holder.slot2Info = (TextView) contentView.findViewById(R.id.slotC_info);
			holder.slot1Panel = contentView.findViewById(R.id.slotA_progress_panel);
			holder.slot0Panel = contentView.findViewById(R.id.slotB_progress_panel);
			holder.slot2Panel = contentView.findViewById(R.id.slotC_progress_panel);
			holder.slot1Progress = (NumberProgressBar) contentView.findViewById(R.id.slotA_progress);
			holder.slot2Progress = (NumberProgressBar) contentView.findViewById(R.id.slotC_progress);
			holder.slot0Progress = (NumberProgressBar) contentView.findViewById(R.id.slotB_progress);
			holder.slot1Footer = contentView.findViewById(R.id.slotA_footer);
			holder.slot2Footer = contentView.findViewById(R.id.slotC_footer);
			holder.slot0Footer = contentView.findViewById(R.id.slotB_footer);
			holder.slot1Divider = contentView.findViewById(R.id.divider_a);
			holder.slot0Divider = contentView.findViewById(R.id.divider_b);
			holder.slot2Divider = contentView.findViewById(R.id.divider_c);
			contentView.setTag(holder);
		} else {
			holder = (ThreeGameRowHolder)contentView.getTag();
		}
		// threeGames must be non-null. Only its first three entries are shown, and any further
		// entries are ignored.
		if (threeGames.size() >= 3) {
			// Names are shown without the index prefix that getBookRowView adds.
			holder.slot0Name.setText(threeGames.get(0).name);
			if (!TextUtils.isEmpty(threeGames.get(0).legameCategory)) {
				holder.slot0Info.setText(threeGames.get(0).legameCategory + " " + Utils.getSizeString(threeGames.get(0).fileSize));
			} else {
				holder.slot0Info.setText(contentView.getResources().getString(R.string.unknow) + " " + Utils.getSizeString(threeGames.get(0).fileSize));
			}
			BitmapLoader.getInstance().loadImage(threeGames.get(0).iconUrl, holder.slot0Icon);
			holder.slot0Icon.setTag(threeGames.get(0).packageName);
			updateProgressVisibility(holder.slot0Panel, holder.slot0Progress, holder.slot0Footer, threeGames.get(0).packageName);
			updateDownButtonStatus(holder.slot0Download, threeGames.get(0).packageName);
			holder.slot1Name.setText(threeGames.get(1).name);
			if (!TextUtils.isEmpty(threeGames.get(1).legameCategory)) {
				holder.slot1Info.setText(threeGames.get(1).legameCategory+" "+Utils.getSizeString(threeGames.get(1).fileSize));
			} else {
				holder.slot1Info.setText(contentView.getResources().getString(R.string.unknow)+" "+Utils.getSizeString(threeGames.get(1).fileSize));
			}
			BitmapLoader.getInstance().loadImage(threeGames.get(1).iconUrl, holder.slot1Icon);
			holder.slot1Icon.setTag(threeGames.get(1).packageName);
			updateProgressVisibility(holder.slot1Panel, holder.slot1Progress, holder.slot1Footer, threeGames.get(1).packageName);
			updateDownButtonStatus(holder.slot1Download, threeGames.get(1).packageName);
			holder.slot2Name.setText(threeGames.get(2).name);
			if (!TextUtils.isEmpty(threeGames.get(2).legameCategory)) {
				holder.slot2Info.setText(threeGames.get(2).legameCategory+" "+Utils.getSizeString(threeGames.get(2).fileSize));
			} else {
				holder.slot2Info.setText(contentView.getResources().getString(R.string.unknow)+" "+Utils.getSizeString(threeGames.get(2).fileSize));
			}
			BitmapLoader.getInstance().loadImage(threeGames.get(2).iconUrl, holder.slot2Icon);
			holder.slot2Icon.setTag(threeGames.get(2).packageName);
			updateProgressVisibility(holder.slot2Panel, holder.slot2Progress, holder.slot2Footer, threeGames.get(2).packageName);
			updateDownButtonStatus(holder.slot2Download, threeGames.get(2).packageName);
		} else {
			// With fewer than three games the callers bind no game, so a recycled view's click
			// targets lose the tags of the row it showed before.
			holder.slot0Download.setTag(null);
			holder.slot1Download.setTag(null);
			holder.slot2Download.setTag(null);
			holder.slot0Divider.setTag(null);
			holder.slot1Divider.setTag(null);
			holder.slot2Divider.setTag(null);
		}
		return contentView;
	}

	/**
	 * Shows the names of two sub-sections side by side; both halves of the pair must be non-null.
	 * A recycled view's tag must be a TwoTextHolder.
	 */
	public static View getTwoItemView(LayoutInflater inflater, SubLanmuPair subLanmuPair, View contentView) {
		TwoTextHolder holder;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.dlc_item_layout, null);
			holder = new TwoTextHolder();
			holder.title = (TextView) contentView.findViewById(R.id.dlc_title);
			holder.subtitle = (TextView) contentView.findViewById(R.id.dlc_subtitle);
			contentView.setTag(holder);
		} else {
			holder = (TwoTextHolder)contentView.getTag();
		}
		holder.title.setText(subLanmuPair.first.name);
		holder.subtitle.setText(subLanmuPair.second.name);
		// Each text view carries its entry's id as a tag, replacing any id left from a recycled
		// row.
		holder.title.setTag(subLanmuPair.first.id);
		holder.subtitle.setTag(subLanmuPair.second.id);
		return contentView;
	}

	/**
	 * Binds up to four games into slots a to d, in order first to fourth. Each slot is bound only
	 * when its game is non-null. A null slot is not hidden; it keeps the text, icon and tag a
	 * recycled view had. slots itself must be non-null.
	 */
	public static View getFourItemView(LayoutInflater inflater, GameSlots slots, View contentView) {
		FourItemHolder holder;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.more_game_card_layout, null);
			holder = new FourItemHolder();
			holder.slot0Icon = (RoundImageView) contentView.findViewById(R.id.slot_a_icon);
			holder.slot0Name = (TextView) contentView.findViewById(R.id.slot_a_name);
			holder.slot0Info = (TextView) contentView.findViewById(R.id.slot_a_info);
			holder.slot0Download = (TextView) contentView.findViewById(R.id.slot_a_download);
			holder.slot1Icon = (RoundImageView) contentView.findViewById(R.id.slot_b_icon);
			holder.slot1Name = (TextView) contentView.findViewById(R.id.slot_b_name);
			holder.slot1Info = (TextView) contentView.findViewById(R.id.slot_b_info);
			holder.slot1Download = (TextView) contentView.findViewById(R.id.slot_b_download);
			holder.slot2Icon = (RoundImageView) contentView.findViewById(R.id.slot_c_icon);
			holder.slot2Name = (TextView) contentView.findViewById(R.id.slot_c_name);
			holder.slot2Info = (TextView) contentView.findViewById(R.id.slot_c_info);
			holder.slot2Download = (TextView) contentView.findViewById(R.id.slot_c_download);
			holder.slot3Icon = (RoundImageView) contentView.findViewById(R.id.slot_d_icon);
			holder.slot3Name = (TextView) contentView.findViewById(R.id.slot_d_name);
			holder.slot3Info = (TextView) contentView.findViewById(R.id.slot_d_info);
			holder.slot3Download = (TextView) contentView.findViewById(R.id.slot_d_download);
			holder.slot0Panel = contentView.findViewById(R.id.slot_a_progress_panel);
			holder.slot1Panel = contentView.findViewById(R.id.slot_b_progress_panel);
			holder.slot2Panel = contentView.findViewById(R.id.slot_c_progress_panel);
			holder.slot3Panel = contentView.findViewById(R.id.slot_d_progress_panel);
			holder.slot0Progress = (NumberProgressBar) contentView.findViewById(R.id.slot_a_progress);
			holder.slot1Progress = (NumberProgressBar) contentView.findViewById(R.id.slot_b_progress);
			holder.slot2Progress = (NumberProgressBar) contentView.findViewById(R.id.slot_c_progress);
			holder.slot3Progress = (NumberProgressBar) contentView.findViewById(R.id.slot_d_progress);
			holder.slot0Footer = contentView.findViewById(R.id.slot_a_footer);
			holder.slot1Footer = contentView.findViewById(R.id.slot_b_footer);
			holder.slot2Footer = contentView.findViewById(R.id.slot_c_footer);
			holder.slot3Footer = contentView.findViewById(R.id.slot_d_footer);
			holder.slot0Divider = contentView.findViewById(R.id.slot_a_divider);
			holder.slot1Divider = contentView.findViewById(R.id.slot_b_divider);
			holder.slot2Divider = contentView.findViewById(R.id.slot_c_divider);
			holder.slot3Divider = contentView.findViewById(R.id.slot_d_divider);
			contentView.setTag(holder);
		} else {
			holder = (FourItemHolder)contentView.getTag();
		}
		if (slots.first != null) {
			BitmapLoader.getInstance().loadImage(slots.first.iconUrl, holder.slot0Icon);
			holder.slot0Icon.setTag(slots.first.packageName);
			holder.slot0Name.setText(slots.first.name);
			if (!TextUtils.isEmpty(slots.first.legameCategory)) {
				holder.slot0Info.setText(slots.first.legameCategory+" "+Utils.getSizeString(slots.first.fileSize));
			} else {
				holder.slot0Info.setText(contentView.getResources().getString(R.string.unknow)+" "+Utils.getSizeString(slots.first.fileSize));
			}
			// As in the other multi-slot rows, the down button and progress panel are both driven
			// by DataManager state for this slot's package.
			updateDownButtonStatus(holder.slot0Download, slots.first.packageName);
			updateProgressVisibility(holder.slot0Panel, holder.slot0Progress, holder.slot0Footer, slots.first.packageName);
		}
		if (slots.second != null) {
			BitmapLoader.getInstance().loadImage(slots.second.iconUrl, holder.slot1Icon);
			holder.slot1Icon.setTag(slots.second.packageName);
			holder.slot1Name.setText(slots.second.name);
			if (!TextUtils.isEmpty(slots.second.legameCategory)) {
				holder.slot1Info.setText(slots.second.legameCategory+" "+Utils.getSizeString(slots.second.fileSize));
			} else {
				holder.slot1Info.setText(contentView.getResources().getString(R.string.unknow)+" "+Utils.getSizeString(slots.second.fileSize));
			}
			updateDownButtonStatus(holder.slot1Download, slots.second.packageName);
			updateProgressVisibility(holder.slot1Panel, holder.slot1Progress, holder.slot1Footer, slots.second.packageName);
		}
		if (slots.third != null) {
			BitmapLoader.getInstance().loadImage(slots.third.iconUrl, holder.slot2Icon);
			holder.slot2Icon.setTag(slots.third.packageName);
			holder.slot2Name.setText(slots.third.name);
			if (!TextUtils.isEmpty(slots.third.legameCategory)) {
				holder.slot2Info.setText(slots.third.legameCategory+" "+Utils.getSizeString(slots.third.fileSize));
			} else {
				holder.slot2Info.setText(contentView.getResources().getString(R.string.unknow)+" "+Utils.getSizeString(slots.third.fileSize));
			}
			updateDownButtonStatus(holder.slot2Download, slots.third.packageName);
			updateProgressVisibility(holder.slot2Panel, holder.slot2Progress, holder.slot2Footer, slots.third.packageName);
		}
		if (slots.fourth != null) {
			BitmapLoader.getInstance().loadImage(slots.fourth.iconUrl, holder.slot3Icon);
			holder.slot3Icon.setTag(slots.fourth.packageName);
			holder.slot3Name.setText(slots.fourth.name);
			if (!TextUtils.isEmpty(slots.fourth.legameCategory)) {
				holder.slot3Info.setText(slots.fourth.legameCategory+" "+Utils.getSizeString(slots.fourth.fileSize));
			} else {
				holder.slot3Info.setText(contentView.getResources().getString(R.string.unknow)+" "+Utils.getSizeString(slots.fourth.fileSize));
			}
			updateDownButtonStatus(holder.slot3Download, slots.fourth.packageName);
			updateProgressVisibility(holder.slot3Panel, holder.slot3Progress, holder.slot3Footer, slots.fourth.packageName);
		}
		return contentView;
	}

	/**
	 * Builds a gift row: flag shows or hides the icon, displayTag picks a NEW or HOT label, and
	 * isReceive picks the claim button style.
	 */
	public static View getBadgeItemView(LayoutInflater inflater, GiftItem item, View contentView) {
		ImageInfoHolder holder;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.badge_item_layout, null);
			holder = new ImageInfoHolder();
			holder.iconImage = (ImageView) contentView.findViewById(R.id.icon);
			holder.subtitleText = (TextView) contentView.findViewById(R.id.subtitle);
			holder.titleText = (TextView) contentView.findViewById(R.id.title);
			holder.infoText = (TextView) contentView.findViewById(R.id.badge_info);
			holder.countText = (TextView) contentView.findViewById(R.id.badge_count);
			holder.divider = contentView.findViewById(R.id.divider);
			contentView.setTag(holder);
		} else {
			holder = (ImageInfoHolder)contentView.getTag();
		}
		// flag only toggles the icon's visibility; the image itself comes from the layout.
		if (item.flag) {
			holder.iconImage.setVisibility(View.VISIBLE);
		} else {
			holder.iconImage.setVisibility(View.GONE);
		}
		// displayTag 0 hides the label, 1 shows NEW on orange and 2 shows HOT on red. Any other
		// value changes nothing, so the label keeps the state of the recycled row.
		if (item.displayTag == 0) {
			holder.subtitleText.setVisibility(View.GONE);
		} else if (item.displayTag == 1) {
			holder.subtitleText.setVisibility(View.VISIBLE);
			holder.subtitleText.setBackgroundColor(Color.parseColor("#fe8800"));
			holder.subtitleText.setText("NEW");
		} else if (item.displayTag == 2) {
			holder.subtitleText.setVisibility(View.VISIBLE);
			holder.subtitleText.setBackgroundColor(Color.parseColor("#fe0000"));
			holder.subtitleText.setText("HOT");
		}
		// Only isReceive 1 gives the active style: orange fill, white text and 领取 (claim). Any
		// other value gives the bordered, grey 领完了 (all claimed) style.
		if (item.isReceive == 1) {
			holder.countText.setBackgroundColor(Color.parseColor("#fe8800"));
			holder.countText.setTextColor(Color.WHITE);
			holder.countText.setText("领取");
		} else {
			holder.countText.setBackgroundResource(R.drawable.border_button_open_bg);
			holder.countText.setTextColor(Color.parseColor("#c6c6c6"));
			holder.countText.setText("领完了");
		}
		// An empty title or content leaves the previous row's text in place.
		if (!TextUtils.isEmpty(item.title)) {
			holder.titleText.setText(item.title);
		}
		if (!TextUtils.isEmpty(item.content)) {
			holder.infoText.setText(item.content);
		}
		return contentView;
	}

	/**
	 * Builds a followed-game row from a GameDetail; a recycled view's tag must be a
	 * RankItemHolder.
	 */
	public static View getFollowItemView(LayoutInflater inflater, GameDetail game, View contentView) {
		RankItemHolder holder;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.follow_item_layout, null);
			holder = new RankItemHolder();
			holder.avatar = (RoundImageView) contentView.findViewById(R.id.follow_avatar);
			holder.nameText = (TextView) contentView.findViewById(R.id.follow_name);
			holder.infoText = (TextView) contentView.findViewById(R.id.info);
			holder.dateText = (TextView) contentView.findViewById(R.id.date);
			holder.rankStars = (RankStarWidget) contentView.findViewById(R.id.follow_rank_stars);
			holder.scoreText = (TextView) contentView.findViewById(R.id.ranking_item_score);
			holder.topDivider = contentView.findViewById(R.id.top_divider);
			holder.bottomDivider = contentView.findViewById(R.id.bottom_divider);
			holder.countText = (TextView) contentView.findViewById(R.id.count);
			holder.badge = (ImageView) contentView.findViewById(R.id.top_divider);
			contentView.setTag(holder);
		} else {
			holder = (RankItemHolder)contentView.getTag();
		}
		if (!TextUtils.isEmpty(game.iconUrl)) {
			BitmapLoader.getInstance().loadImage(game.iconUrl, holder.avatar);
		}
		holder.avatar.setTag(game.packageName);
		// The category goes into nameText after the 类型： (type) label. An empty category leaves the
		// old text.
		if (!TextUtils.isEmpty(game.category)) {
			holder.nameText.setText("类型："+game.category);
		}
		// The size is set on every bind, formatted by Utils.getSizeString after the 大小： (size)
		// label.
		holder.infoText.setText("大小："+Utils.getSizeString(game.fileSize));
		// The int cast drops any fraction, so a fractional score such as 8.7 gives setRank(8)
		// while the text below shows the full value with 分.
		holder.rankStars.setRank((int)game.score);
		holder.scoreText.setText(game.score+"分");
		// operationStatus is shown as it is, after the 状态： (status) label.
		holder.dateText.setText("状态："+game.operationStatus);
		// isAttention switches both the label, 已关注 (followed) or 关注 (follow), and the matching
		// followed or unfollowed drawable.
		if (game.isAttention) {
			holder.countText.setText("已关注");
			holder.badge.setImageResource(R.drawable.followed);
		} else {
			holder.countText.setText("关注");
			holder.badge.setImageResource(R.drawable.unfollowed);
		}
		return contentView;
	}

	/**
	 * Builds an event row for a game. It resembles the ranking row but adds an event name and has
	 * no rank marker or star widget; a recycled view's tag must be a BookItemHolder.
	 */
	public static View getBookItemView(LayoutInflater inflater, GameInfo item, View contentView) {
		BookItemHolder holder;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.book_item_layout, null);
			holder = new BookItemHolder();
			holder.icon = (RoundImageView) contentView.findViewById(R.id.avatar);
			holder.titleText = (TextView) contentView.findViewById(R.id.name);
			holder.subtitleText = (TextView) contentView.findViewById(R.id.ranking_item_category);
			holder.sizeText = (TextView) contentView.findViewById(R.id.ranking_item_game_size);
			holder.eventText = (TextView) contentView.findViewById(R.id.event);
			holder.downButtonText = (TextView) contentView.findViewById(R.id.down);
			holder.progressPanel = contentView.findViewById(R.id.progress_panel);
			holder.progressBar = (NumberProgressBar) contentView.findViewById(R.id.game_item_progress_bar);
			holder.progressFooter = contentView.findViewById(R.id.game_item_footer);
			holder.downloadStatusText = (TextView) contentView.findViewById(R.id.game_item_download_status);
			holder.divider = contentView.findViewById(R.id.info_panel);
			contentView.setTag(holder);
		} else {
			holder = (BookItemHolder)contentView.getTag();
		}
		// As in the ranking row, an empty icon URL keeps the recycled image.
		if (!TextUtils.isEmpty(item.iconUrl)) {
			BitmapLoader.getInstance().loadImage(item.iconUrl, holder.icon);
		}
		holder.icon.setTag(item.packageName);
		holder.titleText.setText(item.name);
		if (!TextUtils.isEmpty(item.legameCategory)) {
			holder.subtitleText.setText(item.legameCategory);
		}
		holder.sizeText.setText(Utils.getSizeString(item.fileSize));
		// An empty event name leaves the previous row's event text in place.
		if (!TextUtils.isEmpty(item.eventName)) {
			holder.eventText.setText(item.eventName);
		}
		// As in the ranking row, the score is clamped into 0..10 on the model object itself.
		if (item.scoreStars > 10) {
			item.scoreStars = 10;
		}
		if (item.scoreStars < 0) {
			item.scoreStars = 0;
		}
		// These are the same three download helpers the ranking row uses, each reading live state
		// for item's package.
		updateProgressVisibility(holder.progressPanel, holder.progressBar, holder.progressFooter, item.packageName);
		updateDownButtonStatus(holder.downButtonText, item.packageName);
		updateDownloadStatus(holder.downloadStatusText, item.packageName);
		return contentView;
	}

	/**
	 * Looks up the app status and the download status for the package in the DataManager singleton
	 * and lets Utils render both into the status text.
	 */
	private static void updateDownloadStatus(TextView statusText, String packageName) {
		final DataManager dataManager = DataManager.getInstance();
		int opStatus = dataManager.getAppStatus(packageName);
		int dlStatus = dataManager.getDownloadStatus(packageName);
		Utils.handleDownloadStatus(statusText, opStatus, dlStatus, packageName);
	}

	/**
	 * Makes the same two DataManager lookups as updateDownloadStatus but passes them to
	 * Utils.handleDownButtonStatus to set up the down button.
	 */
	private static void updateDownButtonStatus(TextView downButton, String packageName) {
		final DataManager dataManager = DataManager.getInstance();
		int opStatus = dataManager.getAppStatus(packageName);
		int dlStatus = dataManager.getDownloadStatus(packageName);
		Utils.handleDownButtonStatus(downButton, opStatus, dlStatus, packageName);
	}

	/**
	 * 更新下载的进度条，没有下载任务或任务状态为 0、7 时隐藏进度条容器
	 * @param progressPanel 要更新的进度条容器
	 * @param progressBar 要更新进度条
	 * @param footer 进度条下方的视图
	 * @param packageName 被下载游戏包名
	 */
	private static void updateProgressVisibility(View progressPanel, NumberProgressBar progressBar, View footer, String packageName) {
		DownloadTask download = DataManager.getInstance().getTask(packageName);
		// gone starts true, so the panel stays hidden unless a task exists and passes the status
		// check below.
		boolean gone = true;
		if (download != null) {
			if (download != null) {
				if (download.status != 7 && download.status != 0) {
					gone = false;
				}
			}
		}
		if (gone) {
			// INVISIBLE, unlike GONE, keeps the panel's space in the layout, so the row's height
			// does not depend on whether a download is shown.
			progressPanel.setVisibility(View.INVISIBLE);
		} else {
			progressPanel.setVisibility(View.VISIBLE);
			// Utils fills the bar and footer only when the panel is shown, so a hidden panel's bar
			// keeps whatever it last displayed.
			Utils.handleProgressBar(progressBar, footer, packageName);
		}
	}
}
