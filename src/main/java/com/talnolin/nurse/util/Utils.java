/*
 * Static helpers shared across the app: session values are read and written through
 * PreferenceHelper, strings are escaped, cleaned and checked against patterns, picture-use rows
 * are written on background threads through the ContentResolver, and downloads are handed to
 * DownloadService through an Intent. State is shared through Constant's static fields (the
 * activity list, chapter list and login flag) and through this class's own static fields.
 * loginSuccessInit ties these together: it stores the new token, compares the login name with the
 * one saved last time, and clears cached per-user data when they differ.
 */
package com.talnolin.nurse.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.CacheDatabase;
import com.talnolin.nurse.cache.ChapterTable;
import com.talnolin.nurse.cache.PicUseTable;
import com.talnolin.nurse.cache.bean.ChapterBean;
import com.talnolin.nurse.cache.bean.PicUseBean;
import com.talnolin.nurse.data.LoginFeed;
import com.talnolin.nurse.service.DownloadService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Logged in means only that a non-empty auth string is stored; the token is not checked with
     * any server.
     */
    public static boolean isLogined(Context context) {
        return !TextUtils.isEmpty(PreferenceHelper.getAuth(context));
    }

    public static void loginSuccess(Context context, String auth) {
        PreferenceHelper.setAuth(context, auth);
    }

    /**
     * Auth and user type are cleared, but the old login name is kept, so loginSuccessInit can
     * still tell whether the next login is by a different user.
     */
    public static void logout(Context context) {
        PreferenceHelper.setAuth(context, "");
        PreferenceHelper.setUserType(context, "");
    }

    public static void storeAuth(Context context, String auth) {
        PreferenceHelper.setAuth(context, auth);
    }

    public static void storeBkxx(Context context, String auth) {
        PreferenceHelper.setBkxx(context, auth);
    }

    public static void storeOldAuth(Context context, String auth) {
        PreferenceHelper.setOldAuth(context, auth);
    }

    public static void storeUserType(Context context, String userType) {
        PreferenceHelper.setUserType(context, userType);
    }

    public static void storeCurrentJindu(Context context, String currentJindu) {
        PreferenceHelper.setCurrentJindu(context, currentJindu);
    }

    public static void storeOldLoginName(Context context, String loginName) {
        PreferenceHelper.setOldLoginName(context, loginName);
    }

    public static void storeMoniDate(Context context, String date) {
        PreferenceHelper.setMoniDate(context, date);
    }

    public static String getOldLoginName(Context context) {
        return PreferenceHelper.getOldLoginName(context);
    }

    public static String getAuth(Context context) {
        return PreferenceHelper.getAuth(context);
    }

    public static String getBkxx(Context context) {
        return PreferenceHelper.getBkxx(context);
    }

    public static String getOldAuth(Context context) {
        return PreferenceHelper.getOldAuth(context);
    }

    public static String getUserType(Context context) {
        return PreferenceHelper.getUserType(context);
    }

    public static String getCurrentJindu(Context context) {
        return PreferenceHelper.getCurrentJindu(context);
    }

    public static String getMoniDate(Context context) {
        return PreferenceHelper.getMoniDate(context);
    }

    /**
     * Percent-escapes a fixed set of punctuation, one character at a time. '%' must be replaced
     * first, or the '%' added by later steps would be escaped again; for example "a b%" becomes "a
     * b%25" and then "a%20b%25". Characters outside the list, such as '=' or '?', are left as they
     * are. A null argument throws NullPointerException.
     */
    public static String EncodeString(String getString) {
        if (getString.contains("%")) {
            getString = getString.replace("%", "%25");
        }
        if (getString.contains(" ")) {
            getString = getString.replace(" ", "%20");
        }
        if (getString.contains("!")) {
            getString = getString.replace("!", "%21");
        }
        if (getString.contains("\"")) {
            getString = getString.replace("\"", "%22");
        }
        if (getString.contains("#")) {
            getString = getString.replace("#", "%23");
        }
        if (getString.contains("$")) {
            getString = getString.replace("$", "%24");
        }
        if (getString.contains("&")) {
            getString = getString.replace("&", "%26");
        }
        if (getString.contains("'")) {
            getString = getString.replace("'", "%27");
        }
        if (getString.contains("(")) {
            getString = getString.replace("(", "%28");
        }
        if (getString.contains(")")) {
            getString = getString.replace(")", "%29");
        }
        if (getString.contains("*")) {
            getString = getString.replace("*", "%2A");
        }
        if (getString.contains("+")) {
            getString = getString.replace("+", "%2B");
        }
        if (getString.contains(",")) {
            getString = getString.replace(",", "%2C");
        }
        if (getString.contains("-")) {
            getString = getString.replace("-", "%2D");
        }
        if (getString.contains(".")) {
            getString = getString.replace(".", "%2E");
        }
        if (getString.contains("/")) {
            getString = getString.replace("/", "%2F");
        }
        return getString;
    }

    /**
     * A process-wide list that any caller can read or change; it is not touched anywhere in this
     * class.
     */
    public static ArrayList<String> mTempList = new ArrayList<String>();

    /**
     * Holds one bitmap for the whole process between a set call and a later get; each set replaces
     * the previous one, and get returns null until the first set.
     */
    private static Bitmap mImageDrawable;

    public static void setImageDrawable(Bitmap iv) {
        mImageDrawable = iv;
    }

    public static Bitmap getImageDrawable() {
        return mImageDrawable;
    }


    /**
     * Removes all whitespace, including spaces inside the text, so "a b\n" becomes "ab". A null
     * argument gives "" rather than null.
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static final String LOGIN_INVALID = "login_invalid";
    public static final String LOGIN_STRIKE = "login_strike";
    public static final String LOGIN_SUC = "location_login_succeed";


    /**
     * False when there is no active network or it is not yet connected, such as while it is still
     * connecting.
     */
    public static boolean isNetConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * ICE_CREAM_SANDWICH is API level 14, so this is true on 14 and above.
     */
    public static boolean isICSVersion() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return true;
        }
        return false;
    }

    /**
     * Each digit gets its own blue span, so "a12" gets spans over [1,2) and [2,3); runs of digits
     * are not merged.
     */
    public static SpannableStringBuilder getSpan(String str) {
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        Pattern p = Pattern.compile("\\d");
        Matcher matcher = p.matcher(str);
        while (matcher.find()) {
            CharacterStyle span = new ForegroundColorSpan(0xff2296ff);
            style.setSpan(span, matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * Uses the device's default time zone and no zero padding: month index 2, day 5, 09:07 gives
     * "3-5  9:7", with two spaces before the time.
     */
    public static String getDate(long date) {
        new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        Date dt = new Date(date);
        // Date.getMonth() is zero-based
        return (dt.getMonth() + 1) + "-" + dt.getDate() + "  " + dt.getHours() + ":" + dt.getMinutes();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
     * call.
     */
    public static void call(Context context, String phone) {
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(intent);
    }

    /**
     * Each of the three picture-use writes runs on its own new thread and returns before the write
     * is done; there is no callback, and two calls made one after another may reach the provider
     * in either order.
     */
    public static void asyncUpdatePicUseTable(Context context, final String url, final long latestUpdate) {
        final ContentResolver cr = context.getContentResolver();
        new Thread() {
            public void run() {
                ContentValues values = new ContentValues();
                values.put("latest_update", latestUpdate);
                // Updates every row whose url matches; if no row matches, nothing is inserted.
                cr.update(PicUseTable.CONTENT_URI, values, "url=?", new String[]{url});
            }
        }.start();

    }

    public static void asyncInsertPicUseTable(Context context, final PicUseBean bean) {
        final ContentResolver cr = context.getContentResolver();
        new Thread() {
            public void run() {
                ContentValues values = new ContentValues();
                values.put("url", bean.getUrl());
                values.put("latest_update", bean.getLatestUpdate());
                values.put("size", bean.getSize());
                cr.insert(PicUseTable.CONTENT_URI, values);
            }
        }.start();

    }

    public static void asyncDeletePicUseTable(Context context, final String url) {
        final ContentResolver cr = context.getContentResolver();
        new Thread() {
            public void run() {
                cr.delete(PicUseTable.CONTENT_URI, "url=?", new String[]{url});
            }
        }.start();
    }

    /**
     * The scale comes from default DisplayMetrics rather than the context's metrics, and the +0.5
     * rounds half up, as in sp2px.
     */
    public static int dip2px(Context context, float dpValue) {
        DisplayMetrics dm = new DisplayMetrics();
        dm.setToDefaults();
        final float scale = dm.scaledDensity;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 11sp at scale
     * 1.5 gives 16.5 + 0.5 = 17, while 10sp gives 15.5, which becomes 15.
     */
    public static int sp2px(Context context, float spValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final float scale = dm.scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Finishing each activity does not remove it from Constant.activityList here.
     */
    public static void finishAll() {
        if (Constant.activityList != null) {
            for (Activity item : Constant.activityList) {
                item.finish();
            }
        }
    }

    /**
     * Finishes the last number activities, newest first. With 5 in the list and number 2, temp is
     * 3, so indices 4 and 3 are finished. If number is at least the list size, temp stays 0 and
     * all of them are finished. For 0 or a negative number, temp is at least the size and nothing
     * is finished.
     */
    public static void finishAll(int number) {
        if (Constant.activityList != null) {
            int listSize = Constant.activityList.size();
            int temp = 0;
            if (listSize > number) {
                temp = listSize - number;
            }
            for (int i = listSize - 1; i >= temp; i--) {
                Constant.activityList.get(i).finish();
            }
        }
    }

    /**
     * Returns 0 for null, "", non-numeric text and values outside int range such as "99999999999",
     * so a result of 0 cannot be told apart from a real "0".
     */
    public static int stringToInt(String num) {
        int result = 0;
        if (!TextUtils.isEmpty(num)) {
            try {
                result = Integer.parseInt(num);
            } catch (Exception e1) {
            }
        }
        return result;
    }


    /**
     * The chapter code fills the host URL template and is also used as the file name. The chapter
     * name is shown in the toast and passed on for display, and zhangjiexiti travels as the
     * "index" extra.
     */
    public static void downloadChapter(Context context, ChapterBean bean, int zhangjiexiti) {
        Toast.makeText(context, context.getString(R.string.download_chapter, bean.getName()), Toast.LENGTH_SHORT).show();
        download(context, String.format(Urls.downHost, bean.getCode()), bean.getCode(),
                bean.getName(), zhangjiexiti, Constant.download_type_kaodian);
    }

    /**
     * The extra keys are the contract with DownloadService; renaming one here without changing the
     * service means that value is lost.
     */
    public static void download(Context context, String url, String fileName, String name, int index, int type) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("fileUrl", url);
        intent.putExtra("fileName", fileName);
        intent.putExtra("name", name);
        intent.putExtra("index", index);
        intent.putExtra("type", type);
        context.startService(intent);
    }

    public static void toast(Context context, int res) {
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }


    public static void toastLong(Context context, int res) {
        Toast.makeText(context, res, Toast.LENGTH_LONG).show();
    }

    public static void toastLong(Context context, String res) {
        Toast.makeText(context, res, Toast.LENGTH_LONG).show();
    }


    public static void toast(Context context, String res) {
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }

    /**
     * Makes a ListView as tall as all its rows, so it can sit inside another scrolling view. Every
     * row is built and measured up front, so the cost grows with the adapter's count. For 3 rows
     * of 40px with a 2px divider, the height is 120 + 2 * 2 = 124. The list must already have
     * layout params.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) measures with UNSPECIFIED in both directions, so each row reports its
            // natural height rather than a height bounded by the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count - 1 dividers, and Math.max keeps an empty adapter at 0 instead of a
        // negative divider total.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * matches() tests the whole string. CASE_INSENSITIVE lets [a-z] in the last part accept
     * capitals, and "\\.+" allows several dots before it, as in "a@b..com". A null argument
     * throws.
     */
    public static boolean isEmail(String email) {
        Pattern p = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+", Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(email);
        return matcher.matches();
    }

    /**
     * Exactly 18 characters, each a digit or x/X in any position; no checksum or date is checked.
     */
    public static boolean isSfz(String sfz) {
        Pattern p = Pattern.compile("[0-9xX]{18}", Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(sfz);
        return matcher.matches();
    }

    /**
     * Exactly 11 ASCII digits with no prefix or separators; the case flag has no effect on \d.
     */
    public static boolean isPhone(String sfz) {
        Pattern p = Pattern.compile("\\d{11}", Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(sfz);
        return matcher.matches();
    }

    /**
     * The old login name must be read before the last step overwrites it, or a change of user
     * would never be detected.
     */
    public static void loginSuccessInit(Context context, LoginFeed loginFeed) {
        // The stored auth is the escaped token, so getAuth later returns the escaped form.
        String auth = Utils.EncodeString(loginFeed.token);
        String logName = loginFeed.loginName;
        Utils.storeAuth(context, auth);
        Utils.storeUserType(context, loginFeed.type + "");
        String oldLoginName = Utils.getOldLoginName(context);
        // On first login ever, the database is seeded only when the chapter table is still empty,
        // so data seeded by an earlier run is not seeded twice. A null cursor skips seeding.
        if (TextUtils.isEmpty(oldLoginName)) {
            Cursor cursor = context.getContentResolver().query(ChapterTable.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() == 0) {
                        DbUtils.initDb(context);
                    }
                } finally {
                    cursor.close();
                }
            }
        } else {
            // A different user means the cached questions, papers, records and downloads belong to
            // someone else, so they are deleted. Chapters with type 3 are dropped, and the
            // remaining chapters get their progress and download marks reset. When the same user
            // logs in again, nothing is cleared. A null loginName throws here.
            if (!logName.equals(oldLoginName)) {
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "chapter_table" + " where type = 3");
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "question_table");
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "option_table");
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "stem_table");

                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("update " + "chapter_table" + " set overnum = 0, isdownload = 0");
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "chapter_question_table");
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "chapter_option_table");
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "chapter_stem_table");
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "chapter_paper_table");

                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "moni_question_table");
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "moni_option_table");
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "moni_stem_table");
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "moni_paper_table");
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "myquestion_table");
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "download_table");
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "fuxi_table");

                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "paper_detail_table");
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "myquestionrecord_table");
                CacheDatabase.getInstance(context).getReadableDatabase().execSQL("delete from " + "myweak_table");

                // The progress, the exam-registration mark and the chapter tree in memory are the
                // previous user's too.
                Utils.storeCurrentJindu(context, "");
                Utils.storeBkxx(context, "");
                Constant.chapterList = new ArrayList<ChapterBean>();
            }
        }
        // Saving the name after the checks makes it the baseline for the next login.
        Utils.storeOldLoginName(context, logName);

        Constant.isLoginStatus = true;
    }
}
