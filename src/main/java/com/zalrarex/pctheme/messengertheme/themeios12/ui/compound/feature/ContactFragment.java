/*
 * Lets the user pick a device contact, choose whether its name and address are included, and send
 * the result as text. pick sets the static IS_CONTACT_PICK flag and starts the picker through
 * Helper. onActivityResult turns the returned contact into a name and address via ContactData and
 * shows them with setDataPick, or resets the panel with cancelPick. In onClick, the checkbox
 * toggles and the OK button build the message, post it on the default EventBus as a DATA_CONTACT
 * SendEvent, and reset the panel.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.data.ContactData;
import com.zalrarex.pctheme.messengertheme.themeios12.model.SendEvent;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class ContactFragment extends BaseFuncFragment implements View.OnClickListener {
  @BindView(R.id.pick_contact_name)
  TextView pick_name;
  @BindView(R.id.pick_contact_addr)
  TextView pick_addr;
  @BindView(R.id.pick_contact_container)
  LinearLayout ll_pick_container;
  @BindView(R.id.pick_contact_name_img)
  ImageView im_pick_name;
  @BindView(R.id.pick_contact_addr_img)
  ImageView im_pick_addr;

  @BindView(R.id.pick_empty)
  FrameLayout fr_pick_empty;

  @BindView(R.id.pick_contact_ok)
  TextView pick_ok;
  @BindView(R.id.pick_now)
  TextView pick_now;
  private String name, addr;
  /**
   * Both start true, so name and address are included until the user unchecks them; cancelPick
   * restores this default.
   */
  private boolean isName = true, isAddr = true;

  public static ContactFragment getIntace() {
    return new ContactFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_contact;
  }

  @Override
  protected void init() {

  }

  @Override
  protected void bindViews(View view) {
    // The picked-contact panel stays hidden until setDataPick fills it.
    ll_pick_container.setVisibility(View.GONE);
  }

  @Override
  protected void bindListener() {

  }

  public void pick() {
    IS_CONTACT_PICK = true;
    Helper.getIntance().pickContact(this);


  }

  @OnClick({R.id.pick_contact_name_container, R.id.pick_contact_addr_container, R.id.pick_contact_ok, R.id.pick_now})
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.pick_contact_addr_container:
        // Each container tap flips its flag and swaps the icon between ic_checked and ic_uncheck
        // through changeIm.
        isAddr = !isAddr;
        changeIm(im_pick_addr, isAddr);
        break;
      case R.id.pick_contact_name_container:
        isName = !isName;
        changeIm(im_pick_name, isName);
        break;
      case R.id.pick_contact_ok:
        // Built from the stored name and addr before cancelPick clears them. For example, with
        // only the name checked the text is "Name: " + name + "\n"; with both unchecked an empty
        // string is still posted.
        StringBuilder stringBuilder = new StringBuilder();
        if (isName) {
          stringBuilder.append("Name: " + name + "\n");
        }
        if (isAddr) {
          stringBuilder.append("Addr: " + addr + "\n");
        }
        cancelPick();

        EventBus.getDefault().post(new SendEvent<String>(SendEvent.TypeData.DATA_CONTACT, stringBuilder.toString()));
        break;
      case R.id.pick_now:
        pick();
        break;
    }
  }

  public void setDataPick(String name, String addr) {
    ll_pick_container.setVisibility(View.VISIBLE);
    fr_pick_empty.setVisibility(View.GONE);
    this.name = name;
    this.addr = addr;
    if (pick_name != null) {
      pick_name.setText("Name: " + name);
    }
    if (pick_addr != null) {
      pick_addr.setText("Addr: " + addr);
    }
  }

  public void cancelPick() {
    ll_pick_container.setVisibility(View.GONE);
    fr_pick_empty.setVisibility(View.VISIBLE);
    name = "";
    addr = "";
    isName = true;
    isAddr = true;
    changeIm(im_pick_name, isName);
    changeIm(im_pick_addr, isAddr);
  }


  private void changeIm(ImageView imageView, boolean isChecked) {
    if (isChecked) {
      ImageLoader.loadResource(imageView, R.drawable.ic_checked);
    } else {
      ImageLoader.loadResource(imageView, R.drawable.ic_uncheck);
    }
  }


  /**
   * Public and static, so every instance shares it; pick sets it, and it is cleared 500 ms after
   * any activity result and again on detach.
   */
  public static boolean IS_CONTACT_PICK = false;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only request code 0 is handled as a contact pick; the first element of the returned array is
    // used as the name and the second as the address.
    if (requestCode == 0) {
      if (resultCode == Activity.RESULT_OK) {
        String[] nameAddr = ContactData.getIntance().getNameIdOfContact(data.getData());
        setDataPick(nameAddr[0], nameAddr[1]);
      } else {
        cancelPick();
      }
    }
    // Runs for every request code and clears the flag half a second after the result arrives
    // rather than at once.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        IS_CONTACT_PICK = false;
      }
    }, 500);
  }

  @Override
  public void onDetach() {
    IS_CONTACT_PICK = false;
    super.onDetach();
  }
}
