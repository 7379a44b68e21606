/*
 * Lets the user pick a delay in minutes on a seek bar and sends it. bindListener registers the
 * fragment as the bar's change listener, so each move rewrites the label as "Delay: N minutes".
 * The OK button posts the bar's current progress on the default EventBus as a DATA_DELAY
 * SendEvent.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.SendEvent;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomToast;

import org.greenrobot.eventbus.EventBus;

public class DelayFragment extends BaseFuncFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
  @BindView(R.id.delay_time)
  TextView time_set;
  @BindView(R.id.delay_seeckbar)
  SeekBarCompat time_seeckbar;
  @BindView(R.id.delay_ok)
  TextView time_ok;

  public static DelayFragment getIntace() {
    return new DelayFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_delay;
  }

  @Override
  protected void init() {


  }

  @Override
  protected void bindViews(View view) {


  }

  @Override
  protected void bindListener() {
    // The label follows the bar only after this registration; until the first change it shows the
    // layout's own text.
    time_seeckbar.setOnSeekBarChangeListener(this);
  }

  @OnClick({R.id.delay_ok})
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.delay_ok:
        int progress = this.time_seeckbar.getProgress();
        // A progress of 0 shows a toast and returns without posting; for example, progress 15 is
        // posted as the Integer 15.
        if (progress == 0) {
          CustomToast.getIntance().make("Time delay can't set 0!");
          return;
        }
        EventBus.getDefault().post(new SendEvent<Integer>(SendEvent.TypeData.DATA_DELAY, progress));

        break;
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    this.time_set.setText("Delay: " + progress + " minutes");
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }
}
