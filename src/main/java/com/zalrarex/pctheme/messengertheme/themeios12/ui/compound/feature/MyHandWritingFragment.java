/*
 * Runs a handwriting panel made of seven colour swatches, a drawing canvas and buttons to clear or
 * send the drawing. bindViews finds the views, and init selects the first colour and hooks the
 * canvas touch callbacks. Button and swatch clicks all go to onClick. The swatch index in choose
 * is shared state: it points into both the view array and the colour list. Each selection redraws
 * the old swatch filled and the new one as an outline, then recolours the canvas. Touching the
 * canvas switches the panel to its drawing state, clearing switches it back, and sending hands the
 * canvas points to the caller's listener.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.view.handWriting.MyHandWritingCanvas;
import com.zalrarex.pctheme.messengertheme.themeios12.view.handWriting.PointPaint;

import java.io.File;
import java.util.ArrayList;

public class MyHandWritingFragment extends BaseFuncFragment implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult; a result for any other request code sends nothing.
     */
    public static final int KEY_BIG_PAINT = 1;
    public MyHandWritingCanvas handWritingCanvas;
    public ImageView imBigPaint,im_paint_sent_none, imSentTabMedia, imClearPaint,imChoose;


    /**
     * Swatch view ids. Index i here, in imageColor and in arrColorDefault all refer to the same
     * swatch, so the three must line up over the same seven indexes.
     */
    private int idRadioButton[] = {R.id.rb_red, R.id.rb_blue,
            R.id.rb_orange, R.id.rb_green, R.id.rb_yellow,
            R.id.rb_pink,R.id.rb_white};

    /**
     * Index of the selected swatch, from 0 to 6; updateArrColor resets it to 0.
     */
    private int choose;

    /**
     * Hex colour strings read by Color.parseColor. updateArrColor appends them, and the swatches
     * read indexes 0 to 6.
     */
    private ArrayList<String> arrColorDefault = new ArrayList<>();

    private ImageView imageColor[] = new ImageView[7];

    public SendHandWritingListener sendHandWritingListener;

    public OnHandStart onHandStart;

    public long threadId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hand_writing;
    }

    /**
     * The listeners are kept in fields rather than in the arguments bundle, so a fragment the
     * system recreates with its no-argument constructor has both null; each use below checks for
     * null first.
     */
    public static MyHandWritingFragment newInstance(SendHandWritingListener sendHandWritingListener,
                                                    OnHandStart onHandStart) {
        MyHandWritingFragment myHandWritingFragment = new MyHandWritingFragment();
        myHandWritingFragment.sendHandWritingListener = sendHandWritingListener;
        myHandWritingFragment.onHandStart = onHandStart;
        return myHandWritingFragment;
    }

    @Override
    protected void init() {
        updateArrColor();

        // Needs bindViews to have run, since imageColor and handWritingCanvas are filled there.
        for (int i = 0; i < idRadioButton.length; i++) {
            if (choose != i) {
                imageColor[i].setImageDrawable(drawableDefault(arrColorDefault.get(i)));
            } else {
                imageColor[i].setImageDrawable(drawableChoose(arrColorDefault.get(i)));
            }
        }
        // The canvas calls startTouch when drawing begins: send and clear appear, the big-paint
        // button and the optional placeholder hide, and the caller is told.
        handWritingCanvas.startTouch = new MyHandWritingCanvas.StartTouch() {
            @Override
            public void startTouch() {
                imSentTabMedia.setVisibility(View.VISIBLE);
                imClearPaint.setVisibility(View.VISIBLE);
                imBigPaint.setVisibility(View.GONE);
                // findViewById gives null when the layout has no such view, so this placeholder is
                // treated as optional here and in onClick.
                if(im_paint_sent_none != null) {
                    im_paint_sent_none.setVisibility(View.GONE);
                }
                if (onHandStart != null)
                    onHandStart.onHanTouch();
            }

            @Override
            public void stopTouch() {
                if (onHandStart != null)
                    onHandStart.onHanStop();
            }
        };
    }

    @Override
    protected void bindListener() {

        imBigPaint.setOnClickListener(this);
        imSentTabMedia.setOnClickListener(this);
        imClearPaint.setOnClickListener(this);
        imChoose.setOnClickListener(this);
    }

    @Override
    protected void bindViews(View view) {
        handWritingCanvas = view.findViewById(R.id.hand_writing_canvas);

        for (int i = 0; i < idRadioButton.length; i++) {
            imageColor[i] = view.findViewById(idRadioButton[i]);
            imageColor[i].setOnClickListener(this);
        }
        imBigPaint = view.findViewById(R.id.im_paint_top);
        imSentTabMedia = view.findViewById(R.id.im_paint_sent);
        imClearPaint = view.findViewById(R.id.im_clear_paint);
        imChoose = view.findViewById(R.id.rb_choose);
        im_paint_sent_none = view.findViewById(R.id.im_paint_sent_none);
    }

    public void updateUI() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data and request code KEY_BIG_PAINT sends an image; other results
        // fall through to the colour reset.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data != null) {
                    switch (requestCode) {
                        case KEY_BIG_PAINT:
                            // The result carries the image path under the "data" extra. A missing
                            // extra gives a null path, and new File throws a NullPointerException
                            // for it.
                            String filePath = data.getStringExtra("data");
                            if (sendHandWritingListener != null) {
                                Uri uri = Uri.fromFile(new File(filePath));
                                sendHandWritingListener.sentImage(uri);
                            }
                            break;

                    }
                }
                break;
        }
        // Runs for every result, so the selection returns to the first colour even after a
        // cancelled request.
        updateArrColor();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_clear_paint:
                // Clearing undoes startTouch's view changes: clear and send hide, and the
                // big-paint button and placeholder return.
                handWritingCanvas.clearPaint();
                handWritingCanvas.setBackground(0);
                handWritingCanvas.setArrPointPaint(null);
                imClearPaint.setVisibility(View.GONE);
                imSentTabMedia.setVisibility(View.GONE);
                imBigPaint.setVisibility(View.VISIBLE);
                if(im_paint_sent_none != null) {
                    im_paint_sent_none.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.im_paint_sent:
                if (sendHandWritingListener != null) {
                    // Passes the canvas's own point list and width plus this fragment, so the
                    // receiver can act on the panel.
                    sendHandWritingListener.sentMedia(handWritingCanvas.arrPointPaint, handWritingCanvas.drawnWidth, MyHandWritingFragment.this);
                }
                // After sending, the placeholder is shown, but send and clear stay visible until
                // the canvas is cleared.
                if(im_paint_sent_none != null) {
                    im_paint_sent_none.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.im_paint_top:
                break;
            case R.id.rb_choose:

                showPickerDialogColor();
                break;

            default:
                // Reached by the seven swatch clicks. The old swatch is drawn unselected first.
                // For example, going from index 0 to 3 redraws swatch 0 filled, then draws swatch
                // 3 as an outline, and the canvas takes colour 3.
                imageColor[choose].setImageDrawable(drawableDefault(arrColorDefault.get(choose)));

                for (int i = 0; i < idRadioButton.length; i++) {
                    if (v.getId() == idRadioButton[i]) {
                        choose = i;
                        imageColor[choose].setImageDrawable(drawableChoose(arrColorDefault.get(choose)));
                        handWritingCanvas.setColor(Color.parseColor(arrColorDefault.get(choose)));
                        break;
                    }
                }
                break;
        }

    }

    public interface SendHandWritingListener {
        void sentImage(Uri uriImage);

        void sentMedia(ArrayList<PointPaint> arrayList, int width, MyHandWritingFragment myHandWritingFragment);
    }

    /**
     * Forwarded from the canvas's StartTouch callbacks when drawing begins and ends.
     */
    public interface OnHandStart {
        void onHanTouch();

        void onHanStop();
    }


    /**
     * Resets the palette: appends the seven colours, selects index 0, gives the canvas that colour
     * and redraws each swatch to match.
     */
    private void updateArrColor() {
        arrColorDefault.add("#FE4F4C");
        arrColorDefault.add("#5A7CFC");
        arrColorDefault.add("#27CF70");
        arrColorDefault.add("#FECC15");
        arrColorDefault.add("#E4E5EE");
        arrColorDefault.add("#ff00fc");
        arrColorDefault.add("#ffffff");

        choose = 0;
        handWritingCanvas.setColor(Color.parseColor(arrColorDefault.get(choose)));

        for (int i = 0;i < idRadioButton.length;i++) {
            if(choose == i) {
                imageColor[i].setImageDrawable(drawableChoose(arrColorDefault.get(i)));
            }else {
                imageColor[i].setImageDrawable(drawableDefault(arrColorDefault.get(i)));
            }
        }
    }

    /**
     * Unselected swatch look: a filled rounded rectangle sized by the size_pick_paint dimension,
     * truncated to whole pixels.
     */
    private GradientDrawable drawableDefault(String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(color));
        gradientDrawable.setCornerRadius(10f);
        gradientDrawable.setSize((int) getResources().getDimension(R.dimen.size_pick_paint), (int) getResources().getDimension(R.dimen.size_pick_paint));

        return gradientDrawable;
    }

    /**
     * Selected swatch look: the same rectangle with only a 10-pixel outline in the colour and no
     * fill set.
     */
    private GradientDrawable drawableChoose(String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(10, Color.parseColor(color));
        gradientDrawable.setCornerRadius(10f);
        gradientDrawable.setSize((int) getResources().getDimension(R.dimen.size_pick_paint), (int) getResources().getDimension(R.dimen.size_pick_paint));

        return gradientDrawable;
    }

    /**
     * Each colour picked on the wheel goes to the canvas at once, and the selected swatch is drawn
     * unselected while choose keeps its index. The Choose and Cancel handlers do nothing, so the
     * canvas keeps the last wheel colour either way.
     */
    private void showPickerDialogColor(){
        ColorPickerDialogBuilder
                .with(getContext())
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        imageColor[choose].setImageDrawable(drawableDefault(arrColorDefault.get(choose)));
                        handWritingCanvas.setColor(selectedColor);
                    }
                })
                .setPositiveButton("Choose", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();

    }
}
