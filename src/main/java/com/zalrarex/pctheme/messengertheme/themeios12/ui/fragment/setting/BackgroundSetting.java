/*
 * Lets the user choose, blur and toggle the chat background. Each choice is saved in the App
 * settings and announced as RELOAD_BACKGROUND on the EventBus. Candidate images come from the
 * shared static Helper.listAllImage, which is scanned by TaskLoad once read and write permission
 * is held. A grid tap, a gallery pick or a camera result each lead to pickBlur, which shows a
 * half-size preview with a blur slider and writes blur and pathOfBg only when OK is tapped. The
 * @BindView fields and onClick(View) are wired by BackgroundSetting_ViewBinding.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.EmojiAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnClickListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ThemeEvent;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.SettingActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.BlurBuilder;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ImageLoader;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.PermissionManager;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomText;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomToast;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;

public class BackgroundSetting extends BaseFuncFragment implements OnClickListener {
    @BindView(R.id.rList)
    RecyclerView rList;
    @BindView(R.id.fastScroll)
    FastScroller fastScroller;

    @BindView(R.id.i_enable_bg)
    ImageView i_enable_bg;

    @BindView(R.id.fr_Main_load)
    FrameLayout fr_load;

    Dialog dialog;

    /**
     * Five labels that bindViews looks up through Helper.getId by the names s0 to s4.
     */
    private CustomText[] tx = new CustomText[5];
    private EmojiAdapter imgAdapter;

    private PublisherAdView mPublisherAdView;

    @Override
    protected void init() {
        // The banner is hidden when its ad fails to load and shown when one loads.
        mPublisherAdView = v.findViewById(R.id.fluid_view_navtive);
        PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder()
                .build();
        mPublisherAdView.loadAd(publisherAdRequest);
        mPublisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("ADS:", "ERROR LOAD nBander--> " + i);
                mPublisherAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                Log.e("ADS:", "SUCCESS   baner-->");
                mPublisherAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void bindListener() {

        setUpList();
    }

    private void setUpList() {
        // The adapter wraps the shared static list itself. TaskLoad's notifyDataSetChanged
        // therefore shows whatever that list holds after getAllImage, and a list filled on an
        // earlier visit is shown at once.
        imgAdapter = new EmojiAdapter(Helper.listAllImage, this, R.layout.item_img, true);
        rList.setAdapter(imgAdapter);
        fastScroller.setRecyclerView(rList);

        // An empty list means a scan is needed. With permission the scan runs in the background;
        // without it, Android 6 and later raise the system prompt with request code 0, and older
        // versions start nothing.
        if (Helper.listAllImage.size() == 0) {
            if (PermissionManager.getIntance().hasReadWrite()) {
				new TaskLoad().execute();
				

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(PermissionManager.perReq, 0);
                }
            }
        } else {
            // Images from an earlier scan are reused, so the loader is hidden and no new scan
            // runs.
            fr_load.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Shows fr_load, scans on a worker thread and then hides the loader and refreshes the adapter
	 * on the main thread; a null adapter is skipped.
	 */
	class TaskLoad extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fr_load.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... voids) {
			Helper.getIntance().getAllImage();
			Log.e("loadmedia", "" + Helper.listAllImage.size());
			return null;
		}
		
		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			fr_load.setVisibility(View.GONE);
			
			Log.e("loadmedia", "" + String.valueOf(imgAdapter));
			if (imgAdapter != null) imgAdapter.notifyDataSetChanged();
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 0 is the one setUpList uses. A grant starts the scan directly; a refusal opens the
        // error dialog, whose Refresh runs setUpList again and so asks for permission once more.
        if (requestCode == 0) {
		
            Log.e("errrrrrrrr", "run");
            if (PermissionManager.getIntance().hasReadWrite()) {

                new TaskLoad().execute();
            } else {
                showDialogError();
            }
        }
    }

    private void showDialogError() {
        // The dialog is built once and then reused. Cancelling it finishes the whole host
        // activity.
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_error_per);

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getActivity().finish();
                }
            });

            dialog.findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    setUpList();
                }
            });

            dialog.show();
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_bg;
    }

    @Override
    protected void bindViews(View view) {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);

        rList.setLayoutManager(manager);

        fastScroller = view.findViewById(R.id.fastScroll);
        for (int i = 0; i < tx.length; i++) {
            tx[i] = view.findViewById(Helper.getIntance().getId("s" + i));
        }

        // Syncs the toggle icon with the saved flag. The host activity below must be a
        // SettingActivity to receive the title.
        updateUI();


        ((SettingActivity) getActivity()).changeTitle("Backgrounds");
    }

    public void updateUI() {

        changeImage(i_enable_bg, App.self().isEnableBackground);


    }

    private void changeImage(ImageView imageView, boolean isEnable) {
        // The view is null when this is called before binding; then nothing is drawn.
        if (imageView == null) return;
        if (isEnable) {
            ImageLoader.loadResource(imageView, R.drawable.st_on);
        } else {
            ImageLoader.loadResource(imageView, R.drawable.st_off);
        }
    }

    @OnClick({R.id.s_reset, R.id.s_enable, R.id.s_blur, R.id.s_gallery, R.id.s_camera})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.s_enable:
                // Flips the in-memory flag, redraws its icon and tells listeners to reload;
                // overridSetting then persists the change.
                App.self().isEnableBackground = !App.self().isEnableBackground;
                changeImage(i_enable_bg, App.self().isEnableBackground);
                EventBus.getDefault().post(new ThemeEvent<>(ThemeEvent.Type.RELOAD_BACKGROUND));
                App.self().overridSetting();


                break;
            case R.id.s_gallery:
                Helper.getIntance().pickGallery(this, 1);


                break;
            case R.id.s_camera:
                Helper.getIntance().pickCamera(this, 0);

                break;
            case R.id.s_blur:
                // Reopens the blur dialog on the current background. If that path does not decode,
                // pickBlur shows its error toast instead.
                pickBlur(App.self().pathOfBg);


                break;
            case R.id.s_reset:
                // Clears the stored path and persists it before the reload event is posted; the
                // saved blur value is left as it was.
                App.self().pathOfBg = "";
                App.self().overridSetting();
                EventBus.getDefault().post(new ThemeEvent<>(ThemeEvent.Type.RELOAD_BACKGROUND));

                break;
        }
    }

    /**
     * Opened for every pick. Nothing is saved unless OK is tapped; Cancel only frees the preview
     * bitmap and closes the dialog.
     */
    private void pickBlur(final String path) {
        final Dialog dialog = new Dialog(getContext(), R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_blur);

        final SeekBarCompat compat = dialog.findViewById(R.id.blur_seeckbar);
        compat.setProgress(App.self().blur);

        // A one-element array, so the anonymous slider listener can change the value the OK
        // handler reads later. It starts at the saved blur.
        final int[] newBlur = {App.self().blur};

        final Bitmap bitmap = BitmapFactory.decodeFile(path);

        final ImageView im = dialog.findViewById(R.id.im_preview);

        // A path that BitmapFactory cannot decode, such as a missing file, ends with an error
        // toast, and the dialog is never shown.
        if (bitmap == null) {
            CustomToast.getIntance().make(getString(R.string.error_create_bitmap));
            dialog.dismiss();
            return;
        }
		// The preview works on a half-size copy: a 1080 by 1920 photo becomes 540 by 960, a
		// quarter of the pixels to blur on every slider move.
		final Bitmap bmcopy = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.5), (int) (bitmap.getHeight() * 0.5), false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            
            // BlurBuilder is used from API 17 with the saved radius. Older devices fall back to
            // Blurry, which is given no radius, so there the slider does not change the preview.
            Bitmap blurred = BlurBuilder.blur(getContext(), bmcopy, App.self().blur);
            if (blurred != null) im.setImageBitmap(blurred);
        } else {
            Blurry.with(getContext()).from(bmcopy).into(im);
        }


        compat.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only values 1 to 24 are accepted. A 0, or a value of 25 or more, leaves both the
                // preview and newBlur at the last accepted value, so dragging to 30 after 10 still
                // saves 10.
                if (progress > 0 && progress < 25) {
                    newBlur[0] = progress;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                        Bitmap blurred = BlurBuilder.blur(getContext(), bmcopy, progress);
                        if (blurred != null) im.setImageBitmap(blurred);
                    } else {
                        Blurry.with(getContext()).from(bmcopy).into(im);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The full-size decode is released once the half-size copy exists; from here on only
        // bmcopy is used.
        bitmap.recycle();

        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToast.getIntance().make(getString(R.string.success_set_background));
                // Blur, path, persistence and the reload event all happen only here, on OK.
                App.self().blur = newBlur[0];

                App.self().pathOfBg = path;
                App.self().overridSetting();
                EventBus.getDefault().post(new ThemeEvent<>(ThemeEvent.Type.RELOAD_BACKGROUND));
                bmcopy.recycle();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bmcopy.recycle();
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request codes 0 and 1 match pickCamera and pickGallery in onClick. Both results are
            // resolved to a file path for pickBlur.
            case 0:
                // A cancelled pick arrives without RESULT_OK and is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    String path = Helper.getIntance().getPathFromURI(getContext(), uri);
                    pickBlur(path);

                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    pickBlur(Helper.getIntance().getPathFromURI(getContext(), data.getData()));

                }
                break;
        }
    }

    @Override
    public void onClick(View view, int position) {
        Log.e("path of click", App.self().pathOfBg);

        // The position indexes the same shared list that the adapter shows, so the tapped
        // thumbnail's file goes to the blur dialog.
        pickBlur(Helper.listAllImage.get(position).path);


    }

    @Override
    public void onLongClick(View view, int position) {

    }
}
