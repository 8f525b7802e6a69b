/*
 * Builds request URLs for the app's server by choosing a MessageFormat template by type code,
 * filling its {n} placeholders from the given strings, and prefixing HOST. It also holds a
 * String.format pattern, downHost, for chapter data files on a separate static host.
 */
package com.talnolin.nurse.util;

import java.text.MessageFormat;

public class Urls {
    /**
     * Ends with a slash because the templates below begin without one.
     */
    public final static String HOST = "http://www.nurse-app.example/";

    public final static String CONTENT_LOGIN = "app/login.html?username={0}";//登陆, pwd in the form

    public final static String CONTENT_REGISTER = "app/register.html?username={0}&email={1}";//注册, password in the form

    public final static String CONTENT_MONI = "app/downmonipaper.html?token={0}";//模拟考试

    public final static String CONTENT_PGYS = "app/downchapterspaper.html?token={0}";//评估预测

    public final static String CONTENT_KAODIAN = "app/downchapter.html?token={0}&chaptercode={1}";//考点下载

    public final static String CONTENT_PGYS2 = "app/paperofchapter.html?token={0}&chaptercode={1}&type={2}";//评估预测2

    public final static String CONTENT_BKXX = "app/userinfo.html?token={0}";//个人信息

    public final static String CONTENT_UPDATEMONIDATE = "app/getmonidate.html?token={0}";//模拟考试日期

    public final static String CONTENT_FINDPWD = "app/findpwd.html?username={0}";//忘记密码

    public final static String CONTENT_JH = "app/activitcard.html?token={0}&cardno={1}";//激活, password in the form

    public final static String CONTENT_USERTB = "app/paystatus.html?token={0}";//支付状态

    public final static String CONTENT_UPLOADQUESTION = "app/answerlogs.html?token={0}";//上传答题记录

    /**
     * A bare page name with no host or parameters.
     */
    public static String PATH_WJMM = "findpwd.html";

    /**
     * Uses %s for String.format rather than MessageFormat's {0}, and is already absolute, so it is
     * not passed through getUrlByType.
     */
    public static String downHost = "http://static.exam-files.example/outfile/down/chapter_%s.json";

    public final static int TYPE_LOGIN = 1;

    public final static int TYPE_REGISTER = 2;

    public final static int TYPE_MONI = 3;

    public final static int TYPE_PGYS = 4;

    public final static int TYPE_KAODIAN = 5;

    public final static int TYPE_PGYS2 = 6;

    public final static int TYPE_BKXX = 7;

    public final static int TYPE_FINDPWD = 8;

    public final static int TYPE_JH = 9;

    public final static int TYPE_USERTB = 10;

    public final static int TYPE_UPLOADQUESTION = 11;

    public final static int TYPE_UPDATEMONIDATE = 12;

    /**
     * str must hold at least as many values as the chosen template has placeholders, or indexing
     * throws ArrayIndexOutOfBoundsException. Values are inserted as given, with no URL encoding.
     * For example, TYPE_KAODIAN with "t" and "5" gives HOST +
     * "app/downchapter.html?token=t&chaptercode=5".
     */
    public static String getUrlByType(int type, String... str) {
        String ret = "";
        switch (type) {
            case TYPE_LOGIN:
                ret = MessageFormat.format(CONTENT_LOGIN, str[0]);
                break;
            case TYPE_REGISTER:
                ret = MessageFormat.format(CONTENT_REGISTER, str[0], str[1]);
                break;
            case TYPE_MONI:
                ret = MessageFormat.format(CONTENT_MONI, str[0]);
                break;
            case TYPE_PGYS:
                ret = MessageFormat.format(CONTENT_PGYS, str[0]);
                break;
            case TYPE_KAODIAN:
                ret = MessageFormat.format(CONTENT_KAODIAN, str[0], str[1]);
                break;
            case TYPE_PGYS2:
                ret = MessageFormat.format(CONTENT_PGYS2, str[0], str[1], str[2]);
                break;
            case TYPE_BKXX:
                ret = MessageFormat.format(CONTENT_BKXX, str[0]);
                break;
            case TYPE_FINDPWD:
                ret = MessageFormat.format(CONTENT_FINDPWD, str[0]);
                break;
            case TYPE_USERTB:
                ret = MessageFormat.format(CONTENT_USERTB, str[0]);
                break;
            case TYPE_JH:
                ret = MessageFormat.format(CONTENT_JH, str[0], str[1]);
                break;
            case TYPE_UPLOADQUESTION:
                ret = MessageFormat.format(CONTENT_UPLOADQUESTION, str[0]);
                break;
            case TYPE_UPDATEMONIDATE:
                ret = MessageFormat.format(CONTENT_UPDATEMONIDATE, str[0]);
                break;
            // An unknown type leaves ret empty, so the result is HOST alone.
            default:
                break;
        }
        return HOST + ret;
    }
}
