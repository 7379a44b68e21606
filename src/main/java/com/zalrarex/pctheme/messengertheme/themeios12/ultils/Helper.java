/*
 * A lazily created shared instance gathers app-wide helpers that mostly work through the
 * application object returned by App.self(): unit and pixel conversions, date formatting, resource
 * id lookup, and launching system screens for calls, contacts, pickers, the store and installed
 * apps. It also packs thread and message models into Bundles and broadcasts them inside this
 * package, parses theme entries from JSON, fills a static image list from the media store, and
 * builds the rate, tutorial and reset dialogs. The instance reuses one Calendar, DateFormat and
 * WindowManager across calls. Its field initializers call App.self(), so the application object
 * must exist before the first getIntance() call.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.TutorialPager;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnUnlock;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ItemEmoji;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ThemeModel;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.TutorialActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomText;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class Helper {
    /**
     * Holds the single instance. It is created on the first getIntance() call and reused after
     * that.
     */
    private static Helper Intance;
    public static final Pattern urlPattern = Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
    /**
     * Static list shared across the process and filled by getAllImage(). Nothing in this class
     * removes entries from it.
     */
    public static ArrayList<ItemEmoji> listAllImage = new ArrayList<>();
    public HashMap<String, View> hasView = new HashMap<>();
    private DateFormat dateFormat = new DateFormat();
    private Date dateCurrent = new Date();
    public final int THREAD = 0, SMS = 1;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Resolved once, when the field is initialized, and read by getDisplayMetric().
     */
    private WindowManager windowManager = (WindowManager) App.self().getSystemService(Context.WINDOW_SERVICE);

    /**
     * The view is cast to ViewGroup, so passing a plain View throws ClassCastException. The
     * transition animates the layout changes made on the next frame.
     */
    public static void makeTrasition(View view) {
        TransitionManager.beginDelayedTransition((ViewGroup) view);
    }

    /**
     * Same as the overload above, but animates with the given transition instead of the default
     * one.
     */
    public static void makeTrasition(View view, Transition transition) {
        TransitionManager.beginDelayedTransition((ViewGroup) view, transition);
    }

    /**
     * There is no locking, so the instance is only guaranteed to be single when every call comes
     * from one thread, such as the main thread.
     */
    public static Helper getIntance() {
        if (Intance == null) {
            Intance = new Helper();
        }
        return Intance;
    }

    /**
     * Only the direct children of the root view are visited. A CustomText nested deeper inside a
     * child layout keeps its old color.
     */
    public void changeColor(View view) {
        try {
            ViewGroup parent = (ViewGroup) view.getRootView();
            Log.e("run change color", "run" + parent.getChildCount());
            for (int index = 0; index < parent.getChildCount(); index++) {
                View child = parent.getChildAt(index);
                if (child instanceof CustomText) {
                    ((CustomText) child).setTextColor(App.self().settingColor);
                }
            }
        } catch (Exception e) {
            Log.e("llllllllllllllll", e.toString());
        }
    }

    /**
     * Reports true while a network is connected or still connecting. It returns false when there
     * is no active network at all.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.self().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public int spToPx(float spValue) {
        // The sp unit follows the user's font scale. The cast truncates fractions.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, App.self().getResources().getDisplayMetrics());
    }

    /**
     * Throws ClassCastException when the resource is not a bitmap, such as a vector or shape
     * drawable.
     */
    public Bitmap getBitmapResource(int id) {
        return ((BitmapDrawable) App.self().getResources().getDrawable(id)).getBitmap();
    }

    /**
     * Returns a maps directions link that ends at the chosen last known fix. When neither provider
     * has a fix, lat and longi stay 0, so the link ends in "daddr=0.0,0.0".
     */
    public String getLocation(Fragment fragment) {
        LocationManager locationManager = (LocationManager) fragment.getContext().getSystemService(Context.LOCATION_SERVICE);
        // The request is sent only when both location permissions are missing, and the caller gets
        // the literal "error" instead of a link.
        if (ActivityCompat.checkSelfPermission(fragment.getContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(fragment.getContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 0);
            return "error";
        }
        // The GPS provider needs the fine permission; with the approximate one alone only the
        // network fix is read.
        Location gpsLocation = ActivityCompat.checkSelfPermission(fragment.getContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ? locationManager.getLastKnownLocation("gps") : null;
        long gpsLocationTime = gpsLocation != null ? gpsLocation.getTime() : 0;
        Location networkLocation = locationManager.getLastKnownLocation("network");
        long netLocationTime = networkLocation != null ? networkLocation.getTime() : 0;
        double lat = 0;
        double longi = 0;
        // Prefer the GPS fix when it is newer than the network one
        if (0 < gpsLocationTime - netLocationTime && gpsLocation != null) {
            lat = gpsLocation.getLatitude();
            longi = gpsLocation.getLongitude();
        } else if (networkLocation != null) {
            lat = networkLocation.getLatitude();
            longi = networkLocation.getLongitude();
        }
        return "https://www.google.com/maps?saddr=My+Location&daddr=" + lat + "," + longi;
    }

    /**
     * Looks up a view id by its resource name in this package. It returns 0 when no id has that
     * name.
     */
    public int getId(String name) {
        return App.self().getResources().getIdentifier(name, "id", App.self().getPackageName());
    }

    /**
     * Compares each running process name with the package name exactly, so a process that runs
     * under a ":suffix" name does not match.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public ContentResolver getResolver() {
        return App.self().getContentResolver();
    }

    /**
     * formType 0 picks the format relative to today and 1 uses a fixed time-and-date format. Any
     * other value keeps the empty pattern. The shared calendar is overwritten on every call.
     * Because "H:m" is not zero-padded, 9:05 prints as "9:5".
     */
    public String fomatDate(long date, int formType) {
        String fomatString = "";
        calendar.setTimeInMillis(date);
        Date current = calendar.getTime();
        switch (formType) {
            case 0:
                // Selecting the format by comparison: same day gives time only, same year gives
                // day/month, otherwise the full date. dateCurrent is taken anew here, so "today"
                // is the day of this call.
                dateCurrent = new Date();
                if (dateCurrent.getDate() == current.getDate() && dateCurrent.getMonth() == current.getMonth() && dateCurrent.getYear() == current.getYear()) {
                    fomatString = "H:m";
                } else if (dateCurrent.getYear() == current.getYear()) {
                    fomatString = "dd/MM";
                } else {
                    fomatString = "dd/MM/yyyy";
                }

                break;
            case 1:
                fomatString = "H:m - dd/MM/yyyy";
                break;

        }
        return dateFormat.format(fomatString, current).toString();
    }

    /**
     * Reads a theme attribute of BaseActivity.STYLE whose value is a resource path. For example,
     * "res/drawable/icon.png" splits into ["res", "drawable", "icon.png"], which gives the name
     * "icon" and the type "drawable" for getIdentifier. A path with fewer than three segments
     * throws ArrayIndexOutOfBoundsException.
     */
    public int getId(int resoucre) {
        int[] attr = {resoucre};
        TypedArray typedArray = App.self().obtainStyledAttributes(null, attr, 0, BaseActivity.STYLE);
        String pathIm = typedArray.getString(0);
        String[] segments = pathIm.split("/");
        Log.e("string of get", typedArray.getString(0));
        String name = segments[2].replace(".png", "").replace(".xml", "");
        // The TypedArray is recycled only after both reads of index 0, because it must not be used
        // after recycle().
        typedArray.recycle();
        return App.self().getResources().getIdentifier(name, segments[1], App.self().getPackageName());

    }

    /**
     * The number is checked first, then the permission, and only then is the dialer started. Each
     * failure shows a toast and returns without calling.
     */
    public void call(String phoneNumber) {
        if (!PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            CustomToast.getIntance().make("Phone number is not correct!");
            return;
        }
        Intent callIntent = new Intent("android.intent.action.CALL");
        callIntent.setData(Uri.parse("tel: " + phoneNumber));
        // FLAG_ACTIVITY_NEW_TASK is needed because the call is started from the application
        // context, not from an activity.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ActivityCompat.checkSelfPermission(App.self(), "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            CustomToast.getIntance().make("You not access permission call!");
            return;
        }

        try {
            App.self().startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            CustomToast.getIntance().make("You do not have a phone call!");
        }

    }

    /**
     * Contact ids below 1 are rejected with a toast instead of opening a contact screen.
     */
    public void contact(int id) {
        if (id < 1) {
            Toast.makeText(App.self(), App.self().getString(R.string.error_contact), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The id is appended to the contacts content URI, so the system contact viewer opens
            // that single contact.
            intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(id)));
            App.self().startActivity(intent);
        }
    }

    /**
     * Fills a new DisplayMetrics from the default display on every call, so the values follow the
     * current screen state.
     */
    public DisplayMetrics getDisplayMetric() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Scales by the horizontal physical dpi over 160. For example, dp 8 on a screen with xdpi 320
     * gives round(8 × 2.0) = 16.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * (App.self().getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    /**
     * The radius is in dp. It is converted to pixels and applied to all eight corner-radius
     * values, one x and one y for each of the four corners. The border argument is not read.
     */
    public Drawable creatDrawable(int color, int radius, boolean border) {
        float radiusPx = dpToPx(radius);
        GradientDrawable rec = new GradientDrawable();
        rec.setColor(color);
        rec.setCornerRadii(new float[]{radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx});
        return rec;
    }

    /**
     * Any exception from the service lookup or the hide call is swallowed, so calling this with a
     * detached view does nothing.
     */
    public void hideKeyboard(Context context, View view) {
        try {
            ((InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    public void pickGallery(Fragment fragment, int code) {
        Intent intent = new Intent("android.intent.action.PICK",
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The chooser lets the user pick which gallery app to use. The result arrives in the
        // fragment's onActivityResult with the given code.
        fragment.startActivityForResult(Intent.createChooser(intent, "Selet Images"), code);
    }


    public void pickContact(Fragment fragment, int code) {
        Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
        fragment.startActivityForResult(intent, code);
    }

    public void pickCamera(Fragment fragment, int code) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        fragment.startActivityForResult(intent, code);
    }

    /**
     * The exception is caught because no activity may handle the record-sound action.
     */
    public void pickAudio(Fragment fragment, int code) {
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        try {
            fragment.startActivityForResult(intent, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pickVideo(Fragment fragment, int code) {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        // This replaces the PICK action with GET_CONTENT, while the video content URI stays as the
        // intent's data.
        intent.setAction("android.intent.action.GET_CONTENT");
        fragment.startActivityForResult(Intent.createChooser(intent, "Select Video"), code);
    }

    public void showKeyboard(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * All actions go into a single filter, so one receiver gets every listed broadcast. The caller
     * must unregister it on the same context.
     */
    public void regisReciver(Context context, BroadcastReceiver broadcastReceiver, String[] actions) {
        IntentFilter intentFilter = new IntentFilter();
        for (int i = 0; i < actions.length; i++) {
            intentFilter.addAction(actions[i]);
        }
        context.registerReceiver(broadcastReceiver, intentFilter);
    }


    public void colseStatusbar() {
        Intent stopIntent = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        App.self().sendBroadcast(stopIntent);
    }

    /**
     * Same process-name check as isAppRunning, but against this app's own package name.
     */
    public boolean checkAppRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equals(App.self().getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads in 1024-byte chunks until read returns -1. For example, 2500 bytes arrive as 1024,
     * 1024 and 452. The stream is not closed here, so the caller keeps ownership of it.
     */
    public byte[] getBytes(InputStream is) throws IOException {

        ByteArrayOutputStream byteBuff = new ByteArrayOutputStream();

        int buffSize = 1024;
        byte[] buff = new byte[buffSize];

        int len = 0;
        while ((len = is.read(buff)) != -1) {
            byteBuff.write(buff, 0, len);
        }

        return byteBuff.toByteArray();
    }

    /**
     * insertImage adds the bitmap to the media store under the title "Title" and returns the new
     * entry's URI as a string, which is then parsed.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null));
        return uri;
    }

    /**
     * Runs only when both storage permissions are granted. Otherwise the list is left as it is.
     */
    public void getAllImage() {
        if (PermissionManager.getIntance().hasPermission(App.self(),
                new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    , projection, null, null, null);
            // The cursor is closed after every row has been read, or at once when it has none.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Each row's file path becomes a new ItemEmoji appended to the static
                    // listAllImage, so every call adds all rows again.
                    ItemEmoji itemEmoji = new ItemEmoji(cursor.getString(0));
                    listAllImage.add(itemEmoji);
                }
                cursor.close();
            } else if (cursor != null) cursor.close();
        }
    }

    /**
     * Returns the file path in the DATA column of the first row, or "error" when that path is
     * empty.
     */
    public String getPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();

        if (path.length() > 0) {
            return path;
        }

        return "error";
    }

    /**
     * Each call makes a new oval with a random fully opaque color, since alpha is fixed at 255 and
     * each channel is drawn from 0 to 255.
     */
    public Drawable createShape() {
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    /**
     * Same as pickContact(fragment, code) with the request code fixed at 0.
     */
    public void pickContact(Fragment fragment) {
        Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
        fragment.startActivityForResult(intent, 0);
    }

    // Copies the bundled black theme assets to external storage
    public void putTheme() {
        String packageName = "com.zalrarex.pctheme.messengertheme.defaultblack";
        // The target folder under external storage is named after the fixed package string.
        String pathTheme = Environment.getExternalStorageDirectory() + "/Messenging_source/" + packageName + "/";
        File fileTheme = new File(pathTheme);
        if (!fileTheme.exists()) {
            Log.e("put theme black", "run");
            fileTheme.mkdirs();
        }

        try {
            // Copies every file in the "blacktheme" asset folder byte for byte. The folder is
            // created first if needed.
            String[] fileNames = App.self().getAssets().list("blacktheme");
            for (int index = 0; index < fileNames.length; ++index) {
                String fileName = fileNames[index];
                Log.e("start copy", "" + fileName);

                InputStream inputStream = App.self().getAssets().open("blacktheme/" + fileName);

                OutputStream outputStream = new FileOutputStream(pathTheme + fileName);
                byte[] buff = new byte[1024];

                int len;
                while ((len = inputStream.read(buff)) != -1) {
                    outputStream.write(buff, 0, len);
                }

                inputStream.close();
                outputStream.flush();
                outputStream.close();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Packs the thread fields under fixed keys. A receiver must read the same keys with the
     * matching types, for example the contact ids as int[] and the recipient ids as long[].
     */
    private Bundle createThreadBundle(com.zalrarex.pctheme.messengertheme.themeios12.model.Thread thread) {
        Bundle bundle = new Bundle();
        bundle.putInt("_id", thread.id);
        bundle.putInt("read", thread.read);
        bundle.putInt("message_count", thread.count);
        bundle.putInt("has_attachment", thread.isMMs);
        bundle.putInt("error", thread.error);
        bundle.putInt("type", thread.type);
        bundle.putLong("date", thread.date);
        // Appending "" turns a null snippet into the string "null" instead of storing null.
        bundle.putString("snippet", thread.snippet + "");
        bundle.putIntArray("contact_id", thread.contact_id);
        bundle.putLongArray("recipients_id", thread.recipient_ids);
        bundle.putStringArray("contact_name", thread.name);
        bundle.putStringArray("address", thread.address);
        return bundle;
    }

    private Bundle createMmssmsBundle(MmsSms mmsSms) {

        Bundle bundle = new Bundle();
        bundle.putInt("_id", mmsSms.id);
        bundle.putInt("thread_id", mmsSms.threadId);
        bundle.putInt("type", mmsSms.type);
        bundle.putInt("read", mmsSms.read);
        bundle.putInt("status", mmsSms.status);
        bundle.putInt("locked", mmsSms.lock);
        bundle.putInt("error", mmsSms.error);
        bundle.putLong("date", mmsSms.date);
        bundle.putLong("date_sent", mmsSms.date_send);
        bundle.putString("body", mmsSms.body);
        bundle.putBoolean("issms", mmsSms.isSms);
        // dataUri must be non-null, because toString() is called on it.
        bundle.putString("datamms", mmsSms.dataUri.toString());
        return bundle;
    }

    /**
     * setPackage limits delivery to receivers inside this app. Either bundle is left out when its
     * model is null, so receivers must check for the "thread" and "mmssms" extras.
     */
    public void sendData(String action, com.zalrarex.pctheme.messengertheme.themeios12.model.Thread thread, MmsSms mmsSms, boolean isClick) {
        Intent intent = new Intent(action);
        intent.setPackage(App.self().getPackageName());
        intent.putExtra("isClick", isClick);
        if (thread != null) {
            intent.putExtra("thread", createThreadBundle(thread));
        }
        if (mmsSms != null) {
            intent.putExtra("mmssms", createMmssmsBundle(mmsSms));
        }

        App.self().sendBroadcast(intent);
    }

    /**
     * First tries the store app's market scheme. If no activity handles it, it falls back to the
     * store's web page in a browser. An ActivityNotFoundException from the fallback is not caught.
     */
    public void goToStrore(Context context, String pkg) {
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + pkg));
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }
    }

    public void goToApps(Context context, String pkg) {
        Intent intent;
        try {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity. The addFlags call then throws, and the catch sends the user to
            // the store with an error toast.
            intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e1) {
            goToStrore(context, pkg);
            Toast.makeText(context, context.getString(R.string.error_pkg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Missing "name" or "pkg" keys leave empty strings. A missing or empty "icon" array makes
     * icons[0] throw inside the try, so the method returns null. Any JSON or lookup exception also
     * gives null.
     */
    public ThemeModel getItemTheme(JSONObject jsonObject) {
        ThemeModel themeModel = null;
        if (jsonObject == null) return null;
        String title = "", pkg = "";
        String[] icons = null;

        try {
            if (jsonObject.has("name")) {
                title = jsonObject.getString("name");
            }
            if (jsonObject.has("pkg")) {
                pkg = jsonObject.getString("pkg");
            }
            if (jsonObject.has("icon")) {
                JSONArray jsonArray = jsonObject.getJSONArray("icon");
                icons = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    icons[i] = jsonArray.getString(i);
                }
            }
            themeModel = new ThemeModel(title, pkg, icons);
            themeModel.im_pre = icons[0];
            // The theme counts as installed when the package manager can give a launch intent for
            // its package.
            themeModel.isInstall = App.self().getPackageManager().getLaunchIntentForPackage(pkg) != null;
            Log.e("THEMEEEEEEEE", "theme load:" + pkg);
        } catch (Exception e) {
            themeModel = null;
            Log.e("errrrrrrrrr", "parser itemtheme" + e.toString());
        }

        return themeModel;
    }

    /**
     * All stars start at image level 1. Tapping one sets the rating display through OnStarClick.
     * Rate opens this app's store page, records the unlock, posts an OnUnlock event with the
     * caller's tag, and then dismisses. Cancel only dismisses.
     */
    public void showRate(final Context context, final String tag) {
        final Dialog dialog = new Dialog(context, R.style.dialog_full_width);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rate);
        LinearLayout ll_star = dialog.findViewById(R.id.ll_star);
        for (int index = 0; index < ll_star.getChildCount(); index++) {
            ((ImageView) ll_star.getChildAt(index)).setImageLevel(1);
            ll_star.getChildAt(index).setOnClickListener(new OnStarClick(ll_star, index));
        }
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_rate = dialog.findViewById(R.id.tv_rate);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToStrore(context, context.getPackageName());
                ShareUltils.getIntance().unLock();
                EventBus.getDefault().post(new OnUnlock(tag));

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Inner listener for one star. Each OnStarClick loads its own copy of the scale animation.
     */
    class OnStarClick implements View.OnClickListener {
        int position = 0;
        LinearLayout ll_star;
        Animation animScale = AnimationUtils.loadAnimation(App.self(), R.anim.scale_star);

        public OnStarClick(LinearLayout ll_star, int position) {
            this.ll_star = ll_star;
            this.position = position;
        }

        /**
         * Stars up to and including the tapped one get level 1 and the rest get level 0. For
         * example, tapping index 2 of 5 lights 0 to 2, clears 3 and 4, and animates star 2.
         */
        @Override
        public void onClick(View v) {
            for (int index = 0; index <= position; index++) {
                ((ImageView) ll_star.getChildAt(index)).setImageLevel(1);
            }
            ll_star.getChildAt(position).startAnimation(animScale);
            if (position + 1 <= ll_star.getChildCount() - 1) {
                for (int index = position + 1; index < ll_star.getChildCount(); index++) {
                    ((ImageView) ll_star.getChildAt(index)).setImageLevel(0);
                }
            }


        }
    }

    /**
     * Looks up a layout resource by name in this package. It returns 0 when the name is unknown.
     */
    public int getIdLayout(String name) {
        return App.self().getResources().getIdentifier(name, "layout", App.self().getPackageName());

    }

    /**
     * Clears the static saved background bitmap before launching. CLEAR_TASK together with
     * NEW_TASK makes the target the only activity in a fresh task.
     */
    public void startClearTop(Context context, Class<?> desClass) {
        LoadBackgroundUtils.bm_save = null;
        Intent intent = new Intent(context, desClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The four-page inbox tutorial is shown only while the stored flag says it has not been
     * completed.
     */
    public void showInbox(Context context) {
        if (ShareUltils.getIntance().getInboxTutorial()) {
            showDialogTutorial(context, new int[]{
                    R.drawable.inbox1,
                    R.drawable.inbox2,
                    R.drawable.inbox3,
                    R.drawable.inbox4
            }, true);
        }
    }

    public void showDetail(Context context) {
    }

    /**
     * Shows the given drawables as full-screen pages with a dot indicator. Finishing or skipping
     * records the inbox or the detail tutorial as seen, depending on isInbox.
     */
    private void showDialogTutorial(final Context context, final int[] images, final boolean isInbox) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(R.layout.dialog_show_tutorial);
        TutorialPager tutorialPager = new TutorialPager(images);
        final ViewPager viewPager = dialog.findViewById(R.id.view_pager);
        viewPager.setAdapter(tutorialPager);
        viewPager.setCurrentItem(0);
        CircleIndicator indicator = dialog.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        dialog.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with 4 images, pressing Next on page index 3 gives 4 >= 4, so the
                // dialog closes and the flag is stored. On earlier pages it just moves forward one
                // page.
                int currentIndex = viewPager.getCurrentItem() + 1;
                if (currentIndex >= images.length) {
                    dialog.dismiss();
                    if (isInbox) {
                        ShareUltils.getIntance().putInboxTutorial();
                    } else {
                        ShareUltils.getIntance().putDetailTutorial();
                    }
                } else {

                    viewPager.setCurrentItem(currentIndex);
                }

            }
        });
        dialog.findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isInbox) {
                    ShareUltils.getIntance().putInboxTutorial();
                } else {
                    ShareUltils.getIntance().putDetailTutorial();
                }
            }
        });
        dialog.show();

    }

    /**
     * The dialog cannot be cancelled by the user and always closes itself 1500 ms after it is
     * shown. The layout's own text is kept for a factory reset and replaced with "Apply Theme..."
     * otherwise.
     */
    public void startReset(final Context context, final boolean isFectory) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_reset);
            dialog.setCancelable(false);

            ImageView imLoading = dialog.findViewById(R.id.im_reset_loadding);
            if (imLoading != null) {
                Glide.with(context).load(R.drawable.loading_reset).asGif().into(imLoading);

            }
            TextView tv_text = dialog.findViewById(R.id.tv_text);
            if (tv_text != null) {
                if (!isFectory) {
                    tv_text.setText("Apply Theme...");
                }
            }
            dialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 1500);
            // The factory reset and the tutorial launch run right away, while the loading dialog
            // is still on screen, without waiting for the delayed dismiss. Any exception in this
            // method is swallowed.
            if (isFectory) {
                App.self().resetDefault(context);
                TutorialActivity.start(context);

            }
        } catch (Exception e) {

        }

    }
}
