/*
 * Shows one category of ItemEmoji items in a five-column grid and reports each tapped item. The
 * category tag comes from the arguments Bundle set by newIntance. bindViews reads it, and
 * bindListener uses it to choose which SessectionData list fills arrayList, the list the adapter
 * displays. fr_empty is shown whenever that list is empty. A tap records the item with
 * SessectionData.addEmoji, reloads the grid for the "time" category, and posts the item on the
 * default EventBus as a DATA_EMOJI SendEvent.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.emoji;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.EmojiAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.data.SessectionData;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnClickListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ItemEmoji;
import com.zalrarex.pctheme.messengertheme.themeios12.model.SendEvent;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class EmojiFragment extends BaseFuncFragment implements OnClickListener {
	@BindView(R.id.rEmoji)
	RecyclerView rEmoji;
	@BindView(R.id.fr_empty)
	FrameLayout fr_empty;
	/**
	 * Backing list for the adapter; it is cleared and refilled in place, never reassigned, so the
	 * reference passed to EmojiAdapter stays the same object.
	 */
	ArrayList<ItemEmoji> arrayList=new ArrayList<>();
	EmojiAdapter emojiAdapter;
	String tag="char";

	@Override
	protected int getLayoutId() {
    return R.layout.fragment_emoji;
	}

	/**
	 * Stores the tag under the key "tag"; for example newIntance("gifs") makes bindViews set tag
	 * to "gifs", and bindListener then loads getListGift.
	 */
	public static EmojiFragment newIntance(String tag){
		EmojiFragment emojiFragment=new EmojiFragment();
		Bundle bundle=new Bundle();
		bundle.putString("tag",tag);
		emojiFragment.setArguments(bundle);
		return emojiFragment;
	}

 @Override
 protected void init() {

 }
 private void checkEmpty(){
 	if(arrayList.size()==0){
 		fr_empty.setVisibility(View.VISIBLE);
	}else {
 		fr_empty.setVisibility(View.GONE);
	}
 }
	@Override
	protected void bindListener() {
		// Cleared first so repeated calls replace the items instead of appending to them. The
		// switch reads tag, which holds the argument value only once bindViews has run; otherwise
		// the default "char" applies.
		arrayList.clear();
		switch (tag){
			case "emoji":
				arrayList.addAll(SessectionData.getIntance().getListEmoji());
				break;
			case "time":
				arrayList.addAll(SessectionData.getIntance().getListTime());
				break;
			case "gifs":
				arrayList.addAll(SessectionData.getIntance().getListGift());
				break;
			// Any other tag, such as "char", an unknown value, or no arguments at all, falls back
			// to getChar.
			default:
				arrayList.addAll(SessectionData.getIntance().getChar());
				break;
		}
    checkEmpty();
		emojiAdapter=new EmojiAdapter(arrayList,this,R.layout.item_emoji);
		rEmoji.setAdapter(emojiAdapter);
	}
	/**
	 * Reloads from getListTime whatever the current tag, then notifies the adapter if one exists
	 * and updates the empty view.
	 */
	public void onUpdate(){
		arrayList.clear();
		arrayList.addAll(SessectionData.getIntance().getListTime());
		if(emojiAdapter!=null){
			emojiAdapter.notifyDataSetChanged();
		}

    checkEmpty();
	}

 @Override
 protected void bindViews(View view) {
	 GridLayoutManager manager=new GridLayoutManager(getContext(),5);
	 rEmoji.setLayoutManager(manager);
	 if(getArguments()!=null){
	 	tag=getArguments().getString("tag","char");
	 }
 }

	@Override
	public void onClick(View view, int position) {
		// position indexes arrayList directly, so it must be within the list's current size.
		ItemEmoji item=arrayList.get(position);
		SessectionData.getIntance().addEmoji(item);
		// For the "time" tag the grid is reloaded after addEmoji so it matches the store's time
		// list following that call.
		if(tag.equals("time")){
			onUpdate();
		}
		EventBus.getDefault().post(new SendEvent<ItemEmoji>(SendEvent.TypeData.DATA_EMOJI,item));
	}

	@Override
	public void onLongClick(View view, int position) {

	}
}
