/*
 * Process-wide constants and mutable static state shared across the app. It holds integer codes
 * for flags, chapter, test, user, download, paper and question types, string separators used to
 * join and split stored answers and progress, and static lists and fields for the current
 * chapters, questions, review session and open activities. Fields that are not final can be
 * reassigned from anywhere. Nothing here is synchronized, so all reads and writes share one copy
 * for the whole process.
 */
package com.talnolin.nurse.util;

import android.app.Activity;

import com.talnolin.nurse.cache.bean.ChapterBean;
import com.talnolin.nurse.cache.bean.FuxiBean;
import com.talnolin.nurse.cache.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    public final static int flag_0 = 0;

    public final static int flag_1 = 1;

    public final static int flag_2 = 2;

    public final static int flag_3 = 3;

    /**
     * The flag aliases share values with flag_1 and flag_2, so code comparing against either name
     * sees the same number.
     */
    public final static int wrong_flag = flag_1;

    public final static int fav_flag = flag_2;

    /**
     * The review-state codes reuse 0, 1 and 2 independently of wrong_flag and fav_flag.
     */
    public final static int fuxi_flag_ing = flag_0;

    public final static int fuxi_flag_over = flag_1;

    public final static int fuxi_flag_none = flag_2;

    /**
     * Holds strong references to Activity objects until they are removed from the list.
     */
    public static List<Activity> activityList = new ArrayList<Activity>();

    public static List<ChapterBean> chapterList = new ArrayList<ChapterBean>();

    public static List<ChapterBean> wfxkaodianList = new ArrayList<ChapterBean>();

    /**
     * chapter_zhang_type and chapter_kaodian_type both equal 1, so the number alone does not say
     * which of the two is meant.
     */
    public final static int chapter_zhang_type = 1;

    public final static int chapter_jie_type = 2;

    public final static int chapter_kaodian_type = 1;

    /**
     * Starts true for each new process, since static fields are reset when the process restarts.
     */
    public static boolean isinit = true;

    public static List<String> downloadUrlList = new ArrayList<String>();

    public static FuxiBean current_fuxi = new FuxiBean();

    public static List<QuestionBean> current_questions = new ArrayList<QuestionBean>();

    public static List<QuestionBean> current_test_questions = new ArrayList<QuestionBean>();

    public static List<QuestionBean> shijuanQuestionList = new ArrayList<QuestionBean>();

    /**
     * The index and flag fields start at 0 and are plain static ints, shared by every screen that
     * reads or writes them.
     */
    public static int current_test_questions_index = 0;

    public static int current_test_flag = 0;

    public static int current_shijuan_index = 0;

    public static int test_flag = 0;

    public final static int test_type_ct = 1;

    public final static int test_type_qb = 2;

    public final static int test_type_zuoti = 0;

    public final static String test_split = "--";

    /**
     * answer_split and upload_question_split are both "#", and neither is final.
     */
    public static String answer_split = "#";

    public final static int user_type_putong = 0;

    public final static int user_type_fufei = 1;

    public final static int user_type_vip = 2;

    /**
     * The two fields have the same magnitude with opposite signs.
     */
    public final static int huadong_juli_zuo = 130;

    public final static int huadong_juli_you = -130;

    public static int shijuan_type_eval = 0;

    public static int shijuan_type_set = 1;

    public static int download_type_kaodian = 0;

    public static int download_type_moni = 1;

    public static int download_type_pgys = 2;

    public static int download_type_pgys_pg = 3;

    public static int download_type_pgys_ys = 4;

    /**
     * Starts at download_type_kaodian (0) and is meant to hold one of the download_type values.
     */
    public static int downloading = download_type_kaodian;

    public static int paper_type_pg = 1;

    public static int paper_type_ys = 2;

    public static int paper_type_moni = 3;

    public static boolean isdownloading = false;

    public static boolean isLoginStatus = false;

    public static int wrong_weak_value = -3;

    public static int right_weak_value = 1;

    public static int question_type_pg = 1;

    public static int question_type_ys = 2;

    public static int question_type_mn = 3;

    public static int question_type_fx = 4;

    public static int question_type_br = 5;

    public static String fujindu_split = "-";

    public static String fujindu_pg_split = "pg";

    public static String fujindu_ys_split = "ys";

    public static String upload_question_dy = "=";

    public static String upload_question_tiao = ",";

    public static String upload_question_split = "#";

    /**
     * A regex character class for String.split that breaks on either '#' or '-': "1#2-3" splits
     * into "1", "2" and "3".
     */
    public static String answer_token_split = "[#-]";

    public static String answer_question_split = ":";
}
