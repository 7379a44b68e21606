/*
 * Shows a sideways-scrolling two-row grid of the device's images and four picker buttons, and
 * posts whatever the user picks as a SendEvent on the default EventBus. bindListener builds the
 * grid over the shared Helper.listAllImage. When that list is empty, it loads it in TaskLoad if
 * PermissionManager.hasReadWrite is true, and otherwise requests permission and loads on the
 * result. The camera, gallery, audio and video buttons start pickers through Helper with request
 * codes 1 to 4. onActivityResult maps each code to an image, audio or video event.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.EmojiAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnClickListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.SendEvent;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.PermissionManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class MediaFragment extends BaseFuncFragment implements View.OnClickListener, OnClickListener {
    @BindView(R.id.rListImg)
    RecyclerView rListImg;

    /**
     * Rebuilt by setUpList on each call; TaskLoad re-attaches whichever instance is current when
     * it finishes.
     */
    private EmojiAdapter imgAdapter;
    /**
     * Loading overlay: shown while TaskLoad scans, hidden when it ends or when the list is already
     * filled.
     */
    @BindView(R.id.fr_Main_load)
    FrameLayout fr_load;

    /**
     * Request codes handed to Helper's pickers and matched in onActivityResult, so they must stay
     * distinct.
     */
    private final int reques_camera = 1;
    private final int reques_gallery = 2;
    private final int reques_audio = 3;
    private final int reques_video = 4;

    public static MediaFragment getIntace() {
        return new MediaFragment();
    }

    @Override
    protected void bindViews(View v) {
        // Span 2 with HORIZONTAL orientation gives two rows that scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        rListImg.setLayoutManager(layoutManager);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media;
    }

    /**
     * Permission-error dialog, built on first use and reused afterwards.
     */
    Dialog dialog;

    @Override
    protected void init() {

    }


    @Override
    protected void bindListener() {
        // The adapter is created before any load starts, so TaskLoad only has to re-attach it when
        // the scan is done.
        setUpList();
        // Helper.listAllImage is static, so a second visit skips the scan and just hides the
        // overlay.
        if (Helper.listAllImage.size() == 0) {
            if (PermissionManager.getIntance().hasReadWrite()) {
                new TaskLoad().execute();
            } else {
                // Runtime permission requests exist only from API 23; below that nothing is
                // requested here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(PermissionManager.perReq, 0);
                }

            }
        } else {
            fr_load.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission is read again from PermissionManager rather than from grantResults before
        // scanning.
        if (requestCode == 0) {
            if (PermissionManager.getIntance().hasReadWrite()) {
                new TaskLoad().execute();
            } else {
                showDialogError();
            }
        }
    }

    /**
     * An inner class, so it reaches the fragment's overlay, grid and adapter directly.
     */
    class TaskLoad extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading overlay covers the grid until the scan finishes in onPostExecute. The
            // grid lets go of its adapter meanwhile, as the scan fills the list it shows.
            fr_load.setVisibility(View.VISIBLE);
            rListImg.setAdapter(null);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Fills Helper.listAllImage off the UI thread. The adapter already holds that list, so
            // giving it back to the grid is enough to show the results.
            Helper.getIntance().getAllImage();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            fr_load.setVisibility(View.GONE);
            // Re-attaching the adapter makes the grid bind the now-filled list from scratch.
            if (imgAdapter != null) {
                rListImg.setAdapter(imgAdapter);
            }
        }
    }


    /**
     * After the first call the same dialog is shown again. Its refresh button only dismisses it
     * and rebuilds the grid over the current list. It neither asks for permission again nor starts
     * a scan.
     */
    private void showDialogError() {
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_error_per);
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

    private void setUpList() {
        // Cell clicks come back to this fragment as onClick(View, int) with the cell's position.
        imgAdapter = new EmojiAdapter(Helper.listAllImage, this, R.layout.item_img);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        rListImg.setLayoutManager(layoutManager);
        rListImg.setAdapter(imgAdapter);
    }

    @Override
    public void onClick(View view, int position) {
        // The position indexes Helper.listAllImage directly, so it must match the list the grid
        // shows; the path becomes a file-scheme Uri.
        Uri uri = Uri.fromFile(new File(Helper.listAllImage.get(position).path));
        EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_IMG, uri));
    }

    @Override
    public void onLongClick(View view, int position) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch posts only on RESULT_OK, so a cancelled picker sends nothing.
        switch (requestCode) {
            case reques_camera: {
                if (resultCode == Activity.RESULT_OK) {
                    // Expects a Bitmap under the "data" extra; Helper turns it into a Uri so it is
                    // posted like a gallery pick.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    Uri tempUri = Helper.getIntance().getImageUri(getContext(), photo);
                    EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_IMG, tempUri));
                }
                break;
            }
            case reques_gallery: {

                if (resultCode == Activity.RESULT_OK) {
                    // The gallery, audio and video pickers return the chosen item as the result's
                    // data Uri, which is posted unchanged with its type.
                    Uri uri = data.getData();

                    EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_IMG, uri));
                }
                break;
            }
            case reques_audio: {
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();

                    EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_AUDIO, uri));
                }
                break;
            }

            case reques_video: {
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_VIDEO, uri));
                }
                break;
            }
        }
    }

    @Override
    @OnClick({R.id.f_camra, R.id.f_gallery, R.id.f_audio, R.id.f_video})
    public void onClick(View view) {
        // Each button hands this fragment and its request code to Helper, and the result arrives
        // in onActivityResult.
        switch (view.getId()) {
            case R.id.f_camra:
                Helper.getIntance().pickCamera(this, reques_camera);
                break;
            case R.id.f_gallery:
                Helper.getIntance().pickGallery(this, reques_gallery);
                break;
            case R.id.f_audio:
                Helper.getIntance().pickAudio(this, reques_audio);
                break;
            case R.id.f_video:
                Helper.getIntance().pickVideo(this, reques_video);
                break;
        }
    }
}
