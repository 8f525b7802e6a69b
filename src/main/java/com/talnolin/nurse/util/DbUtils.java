/*
 * Static helpers that move exam content between bundled or downloaded files, network feeds, a
 * content-provider-backed cache and shared lists held in Constant. The chapter tree (rows of types
 * 1, 2 and 3, linked by parentcode) is seeded from an asset file and loaded into
 * Constant.chapterList. It is then narrowed to a list of not-yet-reviewed points in
 * Constant.wfxkaodianList, which loadTest walks to fill Constant.current_fuxi, current_questions
 * and current_test_questions. Downloaded JSON files add outlines, questions, options and stems to
 * the matching tables and set isdownload flags in the chapter or download tables, while answer,
 * favourite, weak-item and review records are written as the user studies, some on new threads and
 * some on the caller's thread. Because results land in static Constant fields, the init methods
 * must run before code that reads those fields.
 */
package com.talnolin.nurse.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.CacheDatabase;
import com.talnolin.nurse.cache.ChapterOptionTable;
import com.talnolin.nurse.cache.ChapterPaperTable;
import com.talnolin.nurse.cache.ChapterQuestionTable;
import com.talnolin.nurse.cache.ChapterStemTable;
import com.talnolin.nurse.cache.ChapterTable;
import com.talnolin.nurse.cache.DownloadTable;
import com.talnolin.nurse.cache.FuxiTable;
import com.talnolin.nurse.cache.MoniOptionTable;
import com.talnolin.nurse.cache.MoniPaperTable;
import com.talnolin.nurse.cache.MoniQuestionTable;
import com.talnolin.nurse.cache.MoniStemTable;
import com.talnolin.nurse.cache.MyQuestionRecordTable;
import com.talnolin.nurse.cache.MyQuestionTable;
import com.talnolin.nurse.cache.MyWeakTable;
import com.talnolin.nurse.cache.OptionTable;
import com.talnolin.nurse.cache.QuestionTable;
import com.talnolin.nurse.cache.StemTable;
import com.talnolin.nurse.cache.bean.ChapterBean;
import com.talnolin.nurse.cache.bean.ChapterDownBean;
import com.talnolin.nurse.cache.bean.FuxiBean;
import com.talnolin.nurse.cache.bean.MyQuestionBean;
import com.talnolin.nurse.cache.bean.MyQuestionRecordBean;
import com.talnolin.nurse.cache.bean.MyWeakBean;
import com.talnolin.nurse.cache.bean.OptionBean;
import com.talnolin.nurse.cache.bean.PaperBean;
import com.talnolin.nurse.cache.bean.PaperDownBean;
import com.talnolin.nurse.cache.bean.PapersDownBean;
import com.talnolin.nurse.cache.bean.QuestionBean;
import com.talnolin.nurse.cache.bean.StemBean;
import com.talnolin.nurse.data.LoginFeed;
import com.talnolin.nurse.data.OptionInfo;
import com.talnolin.nurse.data.PaperFeed;
import com.talnolin.nurse.data.PaperInfo;
import com.talnolin.nurse.data.QuestionInfo;
import com.talnolin.nurse.data.StemInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds no state of its own; every in-memory result is written to static fields of Constant, so
 * calls from different threads read and overwrite the same lists.
 */
public class DbUtils {
	
	
	/**
	 * Builds one ContentValues row per chapter on a new thread and writes them all with a single
	 * bulkInsert into the chapter table. The method returns before the insert finishes, so callers
	 * cannot rely on the rows existing afterwards and must not change the list meanwhile. Every
	 * row starts with isdownload 0 and keeps the bean's own createdtime; a null or empty list
	 * starts no thread.
	 */
	public static void asyncBulkInsertChapterUseTable(Context context,
			final List<ChapterBean> list) {
		// The resolver is taken on the calling thread and captured by the worker thread, which
		// only reads the final list and resolver references.
		final ContentResolver cr = context.getContentResolver();
		if(list!=null && list.size()>0){
			new Thread(){
				public void run() {
					ContentValues[] values = new ContentValues[list.size()];
					for (int i = 0; i < list.size(); i++) {
						ChapterBean bean = list.get(i);
						ContentValues con = new ContentValues();
						con.put("code", bean.getCode());
						con.put("name", bean.getName());
						con.put("parentcode", bean.getParentcode());
						con.put("ordernum", bean.getOrdernum());
						con.put("type", bean.getType());
						con.put("num", bean.getNum());
						con.put("isdownload", 0);
						con.put("createdtime", bean.getCreatedtime());
						values[i] = con;
					}
					cr.bulkInsert(ChapterTable.CONTENT_URI, values);
				}
			}.start();
		}
	}

	/**
	 * Seeding consists only of loading the chapter asset; each call inserts the rows again, since
	 * nothing here checks for rows already present.
	 */
	public static void initDb(Context context) {
		initDbChapter(context);
	}
	
	/**
	 * Parses the bundled chapter.txt asset line by line as comma-separated records in the order
	 * code, name, parentcode, ordernum, type, num, then hands the list to the asynchronous bulk
	 * insert. Any read error is printed and swallowed, so a missing asset leaves the table
	 * unchanged and the caller is not told.
	 */
	public static void initDbChapter(Context context){
		List<ChapterBean> list = new ArrayList<ChapterBean>();
		String fileName = "chapter.txt";
		try {
			InputStream in = context.getResources().getAssets().open(fileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String tmp = null;
			while((tmp = br.readLine())!=null){
				if(!TextUtils.isEmpty(tmp)){
					String[] arry = tmp.split(",");
					// Only lines with exactly six fields are kept; a name such as "Basics, care"
					// adds a seventh field and the whole line is silently dropped.
					if(arry.length == 6){
						ChapterBean chapter = new ChapterBean();
						chapter.setCode(arry[0]);
						chapter.setName(arry[1]);
						chapter.setParentcode(arry[2]);
						// Numeric fields go through Utils.stringToInt; createdtime is the parse
						// time, so all rows of one run carry nearly the same stamp.
						chapter.setOrdernum(Utils.stringToInt(arry[3]));
						chapter.setType(Utils.stringToInt(arry[4]));
						chapter.setNum(Utils.stringToInt(arry[5]));
						chapter.setCreatedtime(System.currentTimeMillis());
						list.add(chapter);
					}
				}
			}
			br.close();
			// An asset with no valid line triggers no insert and starts no thread.
			if(list.size()>0){
				asyncBulkInsertChapterUseTable(context, list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads levels 1 and 2 of the chapter tree from the cache into Constant.chapterList, nesting
	 * each type-2 row under its type-1 parent through addSub. It does nothing when the list
	 * already has entries, so a reload needs the list cleared first. Returns false only when
	 * reading a row throws; a null cursor or an already filled list both return true.
	 */
	public static boolean initChapter(Context context){
		boolean flag = true;
		if(Constant.chapterList==null || Constant.chapterList.size() == 0){
			String selection = "type in (1,2)";
			// Sorting by type is what makes the nesting work: all type-1 rows are added before any
			// type-2 row looks for its parent, e.g. a type-2 row with parentcode "Z1" finds the
			// type-1 row "Z1" already in the list.
			Cursor cursor = context.getContentResolver().query(ChapterTable.CONTENT_URI, null, selection, null, "type");
			if(cursor!=null){
				try {
					while(cursor.moveToNext()){
						ChapterBean c = new ChapterBean();
						String code = cursor.getString(cursor.getColumnIndex("code"));
						String name = cursor.getString(cursor.getColumnIndex("name"));
						String parentcode = cursor.getString(cursor.getColumnIndex("parentcode"));
						int type = cursor.getInt(cursor.getColumnIndex("type"));
						int ordernum = cursor.getInt(cursor.getColumnIndex("ordernum"));
						// point and overnum are not set by the asset seed; point is written by
						// initKaodian and overnum is raised by asyncInsertFuxiTable.
						String point = cursor.getString(cursor.getColumnIndex("point"));
						int num = cursor.getInt(cursor.getColumnIndex("num"));
						int overnum = cursor.getInt(cursor.getColumnIndex("overnum"));
						int isdownload = cursor.getInt(cursor.getColumnIndex("isdownload"));
						
						c.setCode(code);
						c.setName(name);
						c.setParentcode(parentcode);
						c.setType(type);
						c.setOrdernum(ordernum);
						c.setPoint(point);
						c.setNum(num);
						c.setOvernum(overnum);
						c.setIsdownload(isdownload);
						if(type == 1){
							Constant.chapterList.add(c);
						}else{
							addSub(c);
						}
					}
				} catch (Exception e) {
					flag = false;
					e.printStackTrace();
				}finally{
					cursor.close();
				}
			}
		}
		return flag;
	}
	
	/**
	 * Overload for all chapters: an empty code selects every unreviewed point in the whole tree.
	 */
	public static boolean initWfxKaodian(Context context){
		return initWfxKaodian(context, null);
	}
	
	/**
	 * Overload with iswfx false, which lists the given code's direct children in ordernum order
	 * with no review filter.
	 */
	public static boolean initWfxKaodian(Context context, String jiecode){
		return initWfxKaodian(context, jiecode, false);
	}
	
	/**
	 * Replaces Constant.wfxkaodianList with the codes of chapter rows picked by one of three
	 * queries, storing only the code in each ChapterBean. The list is replaced at the start, so a
	 * failed read leaves it empty or partly filled. Returns false only when reading a row throws.
	 */
	public static boolean initWfxKaodian(Context context, String jiecode, boolean iswfx){
		Constant.wfxkaodianList = new ArrayList<ChapterBean>();
		boolean flag = true;
		Cursor cursor = null;
		// With no code, every type-3 row not yet reviewed (isover 0) whose parent and grandparent
		// exist is listed, grouped by grandparent and then parent; within one parent the order is
		// left to the database.
		if(TextUtils.isEmpty(jiecode)){
			cursor = CacheDatabase.getInstance(context).getReadableDatabase().rawQuery("select a.code  from chapter_table a , chapter_table b,  chapter_table c  where a.parentcode = b.code and b.parentcode = c.code and a.type = 3 and a.isover = 0 order by c.ordernum, c.code, b.ordernum, b.code,c.ordernum", null);
		}else{
			if(iswfx){
				// Here jiecode is matched against b.parentcode, the grandparent's code, so the
				// list holds the unreviewed type-3 rows two levels below that code, sorted by
				// parent and then by their own ordernum.
				cursor = CacheDatabase.getInstance(context).getReadableDatabase().rawQuery("select a.code  from chapter_table a , chapter_table b,  chapter_table c  where a.parentcode = b.code and b.parentcode = c.code and a.type = 3 and b.parentcode = ? and a.isover = 0 order by b.ordernum, b.code, a.ordernum", new String[]{jiecode});
			}else{
				// Otherwise the code is treated as a parent and all its direct children are
				// listed, whatever their type or isover state.
				cursor = CacheDatabase.getInstance(context).getReadableDatabase().rawQuery("select code  from chapter_table where parentcode = ? order by ordernum", new String[]{jiecode});
			}
		}
		
		if(cursor!=null){
			try {
				while(cursor.moveToNext()){
					ChapterBean c = new ChapterBean();
					String code = cursor.getString(cursor.getColumnIndex("code"));
					c.setCode(code);
					Constant.wfxkaodianList.add(c);
				}
			} catch (Exception e) {
				flag = false;
				e.printStackTrace();
			}finally{
				cursor.close();
			}
		}
		return flag;
	}
	
	
	/**
	 * Appends a type-2 chapter to the sub list of every type-1 entry whose code equals its
	 * parentcode, creating the list on first use. There is no break, so duplicate parent codes
	 * would each receive the child; a child whose parent is not in the list is dropped without
	 * notice.
	 */
	private static void addSub(ChapterBean c){
		if(Constant.chapterList!=null && Constant.chapterList.size() > 0){
			for (ChapterBean ch : Constant.chapterList) {
				if(c.getParentcode().equals(ch.getCode())){
					if(ch.getSub()!=null){
						ch.getSub().add(c);
					}else{
						List<ChapterBean> list = new ArrayList<ChapterBean>();
						list.add(c);
						ch.setSub(list);
					}
				}
			}
		}
	}
	
	
	

	/**
	 * Imports one downloaded chapter package: the JSON file named code under sdkPath is parsed by
	 * Gson into outlines, questions, options and stems, each group written with one bulkInsert
	 * into its own table. The chapter named by the package's chapter code is then marked
	 * isdownload 1 both in the table and in Constant.chapterList, and the unreviewed point list is
	 * rebuilt for the current progress. Failures are printed and swallowed, so a partial import
	 * can leave some groups inserted and the chapter unmarked; zhangname only feeds the toast.
	 */
	public static void initKaodian(Context context, String sdkPath, String code, String zhangname) {
		ContentResolver cr = context.getContentResolver();
		FileInputStream fin = null;
		Gson gson = new Gson();
		try {
			fin = new FileInputStream(sdkPath + File.separator + code);
			ChapterDownBean bean = gson.fromJson(new InputStreamReader(fin), ChapterDownBean.class);
			// Each of the four groups is optional; a null group is skipped and the others are
			// still imported. Outline rows enter with isdownload 0 and the import time as
			// createdtime.
			if(bean.getOutlines()!=null){
				ContentValues[] values = new ContentValues[bean.getOutlines().size()];
				for (int i = 0; i < bean.getOutlines().size(); i++) {
					ChapterBean b = bean.getOutlines().get(i);
					ContentValues con = new ContentValues();
					con.put("code", b.getCode());
					con.put("name", b.getName());
					con.put("parentcode", b.getParentcode());
					con.put("ordernum", b.getOrdernum());
					con.put("type", b.getType());
					con.put("point", b.getPoint());
					con.put("quesnum", b.getQuesnum());
					con.put("isdownload", 0);
					con.put("createdtime", System.currentTimeMillis());
					values[i] = con;
				}
				cr.bulkInsert(ChapterTable.CONTENT_URI, values);
			}
			if(bean.getQuestions()!=null){
				// Question rows take createdtime from the import time, while the option and stem
				// rows below keep the createdtime and modifiedtime found in the file.
				ContentValues[] values = new ContentValues[bean.getQuestions().size()];
				for (int i = 0; i < bean.getQuestions().size(); i++) {
					QuestionBean b = bean.getQuestions().get(i);
					ContentValues con = new ContentValues();
					con.put("id", b.getId());
					con.put("title", b.getTitle());
					con.put("description", b.getDescription());
					con.put("chapterid", b.getChapterid());
					con.put("outlineid", b.getOutlineid());
					con.put("texttitle", b.getTexttitle());
					con.put("stemid", b.getStemid());
					con.put("status", b.getStatus());
					con.put("answer", b.getAnswer());
					con.put("answeroptionid", b.getAnsweroptionid());
					con.put("suboutlineid", b.getSuboutlineid());
					con.put("type", b.getType());
					con.put("delflag", b.getDelflag());
					con.put("createdtime", System.currentTimeMillis());
					values[i] = con;
				}
				cr.bulkInsert(QuestionTable.CONTENT_URI, values);
			}
			if(bean.getOptions()!=null){
				ContentValues[] values = new ContentValues[bean.getOptions().size()];
				for (int i = 0; i < bean.getOptions().size(); i++) {
					OptionBean b = bean.getOptions().get(i);
					ContentValues con = new ContentValues();
					con.put("id", b.getId());
					con.put("indexchar", b.getIndexchar());
					con.put("questionid", b.getQuestionid());
					con.put("modifiedcount", b.getModifiedcount());
					con.put("title", b.getTitle());
					con.put("status", b.getStatus());
					con.put("createdtime", b.getCreatedtime());
					con.put("modifiedtime", b.getModifiedtime());
					values[i] = con;
				}
				cr.bulkInsert(OptionTable.CONTENT_URI, values);
			}
			if(bean.getStem()!=null){
				ContentValues[] values = new ContentValues[bean.getStem().size()];
				for (int i = 0; i < bean.getStem().size(); i++) {
					StemBean b = bean.getStem().get(i);
					ContentValues con = new ContentValues();
					con.put("id", b.getId());
					con.put("content", b.getContent());
					con.put("memo", b.getMemo());
					con.put("status", b.getStatus());
					con.put("modifiedcount", b.getModifiedcount());
					con.put("createdtime", b.getCreatedtime());
					con.put("modifiedtime", b.getModifiedtime());
					values[i] = con;
				}
				cr.bulkInsert(StemTable.CONTENT_URI, values);
			}
			// The update runs after all inserts, so isdownload 1 means every present group was
			// written; no row changes if the package's chapter code is not in the table.
			ContentValues values = new ContentValues();
			values.put("isdownload", 1);
            cr.update(ChapterTable.CONTENT_URI, values, "code=?", new String[]{bean.getChapterCode()});
            // Toast.makeText needs a thread with a Looper; without one it throws, and the catch
            // below then skips the list refresh steps that follow.
            Toast.makeText(context, context.getString(R.string.download_over_chapter, zhangname), Toast.LENGTH_LONG).show();
            // reload the not yet reviewed points of the current chapter
            String jindu = Utils.getCurrentJindu(context);
            if(!TextUtils.isEmpty(jindu)){
    			// The saved progress is split on Constant.fujindu_split and its first part is
    			// passed with iswfx true, e.g. a split giving ["Z1", "J3"] reloads the unreviewed
    			// points below Z1; a progress value with only one part leaves the list as it was.
    			String[] ss = jindu.split(Constant.fujindu_split);
    			if(ss.length>1){
    				String cc = ss[0];
    				initWfxKaodian(context, cc, true);
    			}
            }
            
            // The in-memory tree is patched directly because initChapter returns early on a filled
            // list and would not pick up the new flag.
            if(Constant.chapterList!=null && Constant.chapterList.size()>0){
				for (ChapterBean ch : Constant.chapterList) {
					if(bean.getChapterCode().equals(ch.getCode())){
						ch.setIsdownload(1);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Closing in finally releases the file whether parsing and inserts succeeded or threw.
			if(fin!=null){
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Imports a downloaded bundle of mock-exam papers into the moni tables. Each paper is checked
	 * by paperid and chapterid first; a paper already stored with a non-empty name is skipped
	 * whole, its questions, options and stems included. After the loop the download row of type
	 * download_type_moni is marked isdownload 1, while an empty bundle deletes that row instead.
	 */
	public static void initMoni(Context context, String sdkPath, String code, String zhangname) {
		ContentResolver cr = context.getContentResolver();
		FileInputStream fin = null;
		Gson gson = new Gson();
		try {
			fin = new FileInputStream(sdkPath + File.separator + code);
			PapersDownBean downloadBean = gson.fromJson(new InputStreamReader(fin), PapersDownBean.class);
			// A null parse result leaves this empty list, which takes the same path as a bundle
			// with no papers.
			List<PaperDownBean> list = new ArrayList<PaperDownBean>();
			if(downloadBean != null){
				list = downloadBean.getPapers();
			}
			if(!Utils.isEmpty(list)){
				for (PaperDownBean bean : list) {
					PaperBean paper = bean.getPaperInfo();
					if(paper!=null){
						String selection = "paperid=? and chapterid=?";
						// Both ids are bound as strings; the last matching row's name wins, and a
						// match whose name is null or empty does not count, so that paper is
						// inserted again.
						Cursor cursor = context.getContentResolver().query(MoniPaperTable.CONTENT_URI, null, selection, new String[]{String.valueOf(paper.getPaperid()), String.valueOf(paper.getChapterid())}, null);
						String name = null;
						if(cursor!=null){
							try {
								while(cursor.moveToNext()){
									name = cursor.getString(cursor.getColumnIndex("name"));
								}
							} finally{
								cursor.close();
							}
						}
						// paper already stored, skip it
						if(!TextUtils.isEmpty(name)){
							continue;
						}
						ContentValues con = new ContentValues();
						con.put("paperid", paper.getPaperid());
						con.put("name", paper.getName());
						con.put("chapterid", paper.getChapterid());
						con.put("type", paper.getType());
						con.put("dateline", System.currentTimeMillis());
						cr.insert(MoniPaperTable.CONTENT_URI, con);
					}else{
						// A paper without paper info still has its questions, options and stems
						// imported, tagged with whatever paperid a new PaperBean reports.
						paper = new PaperBean();
					}
					if(bean.getQuestions()!=null){
						ContentValues[] values = new ContentValues[bean.getQuestions().size()];
						for (int i = 0; i < bean.getQuestions().size(); i++) {
							QuestionBean b = bean.getQuestions().get(i);
							ContentValues con = new ContentValues();
							con.put("id", b.getId());
							// paperid comes from the enclosing paper rather than from the question
							// bean, which is how question rows are tied to their paper.
							con.put("paperid", paper.getPaperid());
							con.put("title", b.getTitle());
							con.put("description", b.getDescription());
							con.put("chapterid", b.getChapterid());
							con.put("outlineid", b.getOutlineid());
							con.put("texttitle", b.getTexttitle());
							con.put("stemid", b.getStemid());
							con.put("status", b.getStatus());
							con.put("answer", b.getAnswer());
							con.put("answeroptionid", b.getAnsweroptionid());
							con.put("suboutlineid", b.getSuboutlineid());
							con.put("type", b.getType());
							con.put("delflag", b.getDelflag());
							con.put("createdtime", System.currentTimeMillis());
							values[i] = con;
						}
						cr.bulkInsert(MoniQuestionTable.CONTENT_URI, values);
					}
					if(bean.getOptions()!=null){
						ContentValues[] values = new ContentValues[bean.getOptions().size()];
						for (int i = 0; i < bean.getOptions().size(); i++) {
							OptionBean b = bean.getOptions().get(i);
							ContentValues con = new ContentValues();
							con.put("id", b.getId());
							con.put("indexchar", b.getIndexchar());
							con.put("questionid", b.getQuestionid());
							con.put("modifiedcount", b.getModifiedcount());
							con.put("title", b.getTitle());
							con.put("status", b.getStatus());
							con.put("createdtime", b.getCreatedtime());
							con.put("modifiedtime", b.getModifiedtime());
							values[i] = con;
						}
						cr.bulkInsert(MoniOptionTable.CONTENT_URI, values);
					}
					if(bean.getStems()!=null){
						ContentValues[] values = new ContentValues[bean.getStems().size()];
						for (int i = 0; i < bean.getStems().size(); i++) {
							StemBean b = bean.getStems().get(i);
							ContentValues con = new ContentValues();
							con.put("id", b.getId());
							con.put("content", b.getContent());
							con.put("memo", b.getMemo());
							con.put("status", b.getStatus());
							con.put("modifiedcount", b.getModifiedcount());
							con.put("createdtime", b.getCreatedtime());
							con.put("modifiedtime", b.getModifiedtime());
							values[i] = con;
						}
						cr.bulkInsert(MoniStemTable.CONTENT_URI, values);
					}
				}
				// Marking happens once for the whole bundle, including when every paper was
				// skipped as already stored.
				ContentValues values = new ContentValues();
				values.put("isdownload", 1);
				cr.update(DownloadTable.CONTENT_URI, values, "type=?", new String[]{""+Constant.download_type_moni});
				Utils.toast(context, R.string.download_moni_over);
			}else{
				// The delete is by type alone, so every download row of the mock type is removed.
				cr.delete(DownloadTable.CONTENT_URI, "type=?", new String[]{""+Constant.download_type_moni});
				Utils.toast(context, R.string.moni_not_update);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fin != null){
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same import flow as initMoni but writing to the chapter paper, question, option and stem
	 * tables and marking the download row of type download_type_pgys. Unlike initMoni, an empty
	 * bundle changes no row and still shows the completion toast, because the toast sits outside
	 * the emptiness check.
	 */
	public static void initPgys(Context context, String sdkPath, String fileName, String zhangname) {
		ContentResolver cr = context.getContentResolver();
		FileInputStream fin = null;
		Gson gson = new Gson();
		try {
			fin = new FileInputStream(sdkPath + File.separator + fileName);
			PapersDownBean downloadBean = gson.fromJson(new InputStreamReader(fin), PapersDownBean.class);
			List<PaperDownBean> list = new ArrayList<PaperDownBean>();
			if(downloadBean != null){
				list = downloadBean.getPapers();
			}
			if(!Utils.isEmpty(list)){
				for (PaperDownBean bean : list) {
					PaperBean paper = bean.getPaperInfo();
					if(paper!=null){
						String selection = "paperid=? and chapterid=?";
						Cursor cursor = context.getContentResolver().query(ChapterPaperTable.CONTENT_URI, null, selection, new String[]{String.valueOf(paper.getPaperid()), String.valueOf(paper.getChapterid())}, null);
						String name = null;
						if(cursor!=null){
							try {
								while(cursor.moveToNext()){
									name = cursor.getString(cursor.getColumnIndex("name"));
								}
							} finally{
								cursor.close();
							}
						}
						// paper already stored, skip it
						if(!TextUtils.isEmpty(name)){
							continue;
						}
						ContentValues con = new ContentValues();
						con.put("paperid", paper.getPaperid());
						con.put("name", paper.getName());
						con.put("chapterid", paper.getChapterid());
						con.put("type", paper.getType());
						con.put("dateline", System.currentTimeMillis());
						cr.insert(ChapterPaperTable.CONTENT_URI, con);
					}else{
						paper = new PaperBean();
					}
					if(bean.getQuestions()!=null){
						ContentValues[] values = new ContentValues[bean.getQuestions().size()];
						for (int i = 0; i < bean.getQuestions().size(); i++) {
							QuestionBean b = bean.getQuestions().get(i);
							ContentValues con = new ContentValues();
							con.put("id", b.getId());
							con.put("paperid", paper.getPaperid());
							con.put("title", b.getTitle());
							con.put("description", b.getDescription());
							con.put("chapterid", b.getChapterid());
							con.put("outlineid", b.getOutlineid());
							con.put("texttitle", b.getTexttitle());
							con.put("stemid", b.getStemid());
							con.put("status", b.getStatus());
							con.put("answer", b.getAnswer());
							con.put("answeroptionid", b.getAnsweroptionid());
							con.put("suboutlineid", b.getSuboutlineid());
							con.put("type", b.getType());
							con.put("delflag", b.getDelflag());
							con.put("createdtime", System.currentTimeMillis());
							values[i] = con;
						}
						cr.bulkInsert(ChapterQuestionTable.CONTENT_URI, values);
					}
					if(bean.getOptions()!=null){
						ContentValues[] values = new ContentValues[bean.getOptions().size()];
						for (int i = 0; i < bean.getOptions().size(); i++) {
							OptionBean b = bean.getOptions().get(i);
							ContentValues con = new ContentValues();
							con.put("id", b.getId());
							con.put("indexchar", b.getIndexchar());
							con.put("questionid", b.getQuestionid());
							con.put("modifiedcount", b.getModifiedcount());
							con.put("title", b.getTitle());
							con.put("status", b.getStatus());
							con.put("createdtime", b.getCreatedtime());
							con.put("modifiedtime", b.getModifiedtime());
							values[i] = con;
						}
						cr.bulkInsert(ChapterOptionTable.CONTENT_URI, values);
					}
					if(bean.getStems()!=null){
						ContentValues[] values = new ContentValues[bean.getStems().size()];
						for (int i = 0; i < bean.getStems().size(); i++) {
							StemBean b = bean.getStems().get(i);
							ContentValues con = new ContentValues();
							con.put("id", b.getId());
							con.put("content", b.getContent());
							con.put("memo", b.getMemo());
							con.put("status", b.getStatus());
							con.put("modifiedcount", b.getModifiedcount());
							con.put("createdtime", b.getCreatedtime());
							con.put("modifiedtime", b.getModifiedtime());
							values[i] = con;
						}
						cr.bulkInsert(ChapterStemTable.CONTENT_URI, values);
					}
				}
				ContentValues values = new ContentValues();
				values.put("isdownload", 1);
				cr.update(DownloadTable.CONTENT_URI, values, "type=?", new String[]{""+Constant.download_type_pgys});
			}
			Utils.toast(context, R.string.download_pgys_over);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fin != null){
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Imports a single paper file, not a bundle, into the chapter paper tables; nothing here
	 * checks for an already stored paper, so importing the same file again repeats the inserts.
	 * type selects which download row is marked, together with the chapter id recovered from
	 * fileName.
	 */
	public static void initPgys_new(Context context, String sdkPath, String fileName, String zhangname, int type) {
		ContentResolver cr = context.getContentResolver();
		FileInputStream fin = null;
		Gson gson = new Gson();
		try {
			fin = new FileInputStream(sdkPath + File.separator + fileName);
			// A null parse result skips every insert but still reaches the marking step below.
			PaperDownBean bean = gson.fromJson(new InputStreamReader(fin), PaperDownBean.class);
			if(bean != null){
				PaperBean paper = bean.getPaperInfo();
				if(paper!=null){
					ContentValues con = new ContentValues();
					con.put("paperid", paper.getPaperid());
					con.put("name", paper.getName());
					con.put("chapterid", paper.getChapterid());
					con.put("type", paper.getType());
					con.put("dateline", System.currentTimeMillis());
					cr.insert(ChapterPaperTable.CONTENT_URI, con);
				}else{
					// Without paper info the question rows get the paperid of a new, empty
					// PaperBean.
					paper = new PaperBean();
				}
				if(bean.getQuestions()!=null){
					ContentValues[] values = new ContentValues[bean.getQuestions().size()];
					for (int i = 0; i < bean.getQuestions().size(); i++) {
						QuestionBean b = bean.getQuestions().get(i);
						ContentValues con = new ContentValues();
						con.put("id", b.getId());
						con.put("paperid", paper.getPaperid());
						con.put("title", b.getTitle());
						con.put("description", b.getDescription());
						con.put("chapterid", b.getChapterid());
						con.put("outlineid", b.getOutlineid());
						con.put("texttitle", b.getTexttitle());
						con.put("stemid", b.getStemid());
						con.put("status", b.getStatus());
						con.put("answer", b.getAnswer());
						con.put("answeroptionid", b.getAnsweroptionid());
						con.put("suboutlineid", b.getSuboutlineid());
						con.put("type", b.getType());
						con.put("delflag", b.getDelflag());
						con.put("createdtime", System.currentTimeMillis());
						values[i] = con;
					}
					cr.bulkInsert(ChapterQuestionTable.CONTENT_URI, values);
				}
				if(bean.getOptions()!=null){
					ContentValues[] values = new ContentValues[bean.getOptions().size()];
					for (int i = 0; i < bean.getOptions().size(); i++) {
						OptionBean b = bean.getOptions().get(i);
						ContentValues con = new ContentValues();
						con.put("id", b.getId());
						con.put("indexchar", b.getIndexchar());
						con.put("questionid", b.getQuestionid());
						con.put("modifiedcount", b.getModifiedcount());
						con.put("title", b.getTitle());
						con.put("status", b.getStatus());
						con.put("createdtime", b.getCreatedtime());
						con.put("modifiedtime", b.getModifiedtime());
						values[i] = con;
					}
					cr.bulkInsert(ChapterOptionTable.CONTENT_URI, values);
				}
				if(bean.getStems()!=null){
					ContentValues[] values = new ContentValues[bean.getStems().size()];
					for (int i = 0; i < bean.getStems().size(); i++) {
						StemBean b = bean.getStems().get(i);
						ContentValues con = new ContentValues();
						con.put("id", b.getId());
						con.put("content", b.getContent());
						con.put("memo", b.getMemo());
						con.put("status", b.getStatus());
						con.put("modifiedcount", b.getModifiedcount());
						con.put("createdtime", b.getCreatedtime());
						con.put("modifiedtime", b.getModifiedtime());
						values[i] = con;
					}
					cr.bulkInsert(ChapterStemTable.CONTENT_URI, values);
				}
				
					
			}
			// The row is marked only when fileName splits into exactly two parts, code and type as
			// dealpgys names it, the first taken as chapterid. Otherwise the toast still shows but
			// no row changes.
			String[] ss = fileName.split(Constant.fujindu_split);
			ContentValues values = new ContentValues();
			values.put("isdownload", 1);
            
			if(ss!=null && ss.length == 2){
				String chapterid = ss[0];
				cr.update(DownloadTable.CONTENT_URI, values, "type=? and chapterid=?", new String[]{""+type, chapterid});
			}
			Utils.toast(context, R.string.download_pgys_over);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fin != null){
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Writes a paper received as a PaperFeed straight into the chapter paper, question, option and
	 * stem tables on the caller's thread, reading the feed's public fields. The columns match
	 * those of initPgys_new, so a paper stored either way has the same shape; no download row is
	 * touched.
	 */
	public static void dealpgys(Context context, PaperFeed bean){
		ContentResolver cr = context.getContentResolver();
		PaperInfo paper = bean.paperInfo;
		if(paper!=null){
			ContentValues con = new ContentValues();
			con.put("paperid", paper.paperid);
			con.put("name", paper.name);
			con.put("chapterid", paper.chapterid);
			con.put("type", paper.type);
			con.put("dateline", System.currentTimeMillis());
			cr.insert(ChapterPaperTable.CONTENT_URI, con);
		}else{
			// A missing paper info becomes an empty PaperInfo so the question rows and the closing
			// toast can still read paperid and name.
			paper = new PaperInfo();
		}
		if(bean.questions!=null){
			ContentValues[] values = new ContentValues[bean.questions.size()];
			for (int i = 0; i < bean.questions.size(); i++) {
				QuestionInfo b = bean.questions.get(i);
				ContentValues con = new ContentValues();
				con.put("id", b.id);
				con.put("paperid", paper.paperid);
				con.put("title", b.title);
				con.put("description", b.description);
				con.put("chapterid", b.chapterid);
				con.put("outlineid", b.outlineid);
				con.put("texttitle", b.texttitle);
				con.put("stemid", b.stemid);
				con.put("status", b.status);
				con.put("answer", b.answer);
				con.put("answeroptionid", b.answeroptionid);
				con.put("suboutlineid", b.suboutlineid);
				con.put("type", b.type);
				con.put("delflag", b.delflag);
				con.put("createdtime", System.currentTimeMillis());
				values[i] = con;
			}
			cr.bulkInsert(ChapterQuestionTable.CONTENT_URI, values);
		}
		if(bean.options!=null){
			ContentValues[] values = new ContentValues[bean.options.size()];
			for (int i = 0; i < bean.options.size(); i++) {
				OptionInfo b = bean.options.get(i);
				ContentValues con = new ContentValues();
				con.put("id", b.id);
				con.put("indexchar", b.indexchar);
				con.put("questionid", b.questionid);
				con.put("modifiedcount", b.modifiedcount);
				con.put("title", b.title);
				con.put("status", b.status);
				con.put("createdtime", b.createdtime);
				con.put("modifiedtime", b.modifiedtime);
				values[i] = con;
			}
			cr.bulkInsert(ChapterOptionTable.CONTENT_URI, values);
		}
		if(bean.stems!=null){
			ContentValues[] values = new ContentValues[bean.stems.size()];
			for (int i = 0; i < bean.stems.size(); i++) {
				StemInfo b = bean.stems.get(i);
				ContentValues con = new ContentValues();
				con.put("id", b.id);
				con.put("content", b.content);
				con.put("memo", b.memo);
				con.put("status", b.status);
				con.put("modifiedcount", b.modifiedcount);
				con.put("createdtime", b.createdtime);
				con.put("modifiedtime", b.modifiedtime);
				values[i] = con;
			}
			cr.bulkInsert(ChapterStemTable.CONTENT_URI, values);
		}
			Utils.toast(context, context.getString(R.string.pgys_download_over, paper.name));
	}
	
	/**
	 * Records a pending download for one chapter's evaluation paper and starts it. The download
	 * row keeps the feed's status, message, url and version with isdownload 0, keyed by type and
	 * chapterid set to code. The file name passed on is code + Constant.fujindu_split + type, the
	 * two-part shape initPgys_new expects in its fileName.
	 */
	public static void dealpgys(Context context, LoginFeed loginFeed, String code, int type, String title){
		String url = loginFeed.url;
		ContentResolver cr = context.getContentResolver();
		ContentValues con = new ContentValues();
		con.put("statuscode", loginFeed.statusCode);
		con.put("message", loginFeed.message);
		con.put("url", loginFeed.url);
		con.put("version", loginFeed.version);
		con.put("isdownload", 0);
		con.put("type", type);
		con.put("chapterid", code);
		con.put("dateline", System.currentTimeMillis());
		cr.insert(DownloadTable.CONTENT_URI, con);
	    Utils.toast(context, "正在下载 "+title);
	    Utils.download(context, url,code+Constant.fujindu_split + type, title, 1, type);
	}
	
	/**
	 * Starts a download of the general evaluation bundle only when the feed's version differs from
	 * the stored one. Example: stored "3" and feed version 3 give "3".equals("3"), so nothing
	 * happens; feed version 4, or no stored row, inserts a new pending row and downloads to the
	 * file name "pgys".
	 */
	public static void dealpgys_new(Context context, LoginFeed loginFeed){
		String selection = "type = " + Constant.download_type_pgys;
		// With no sort order, the first row the provider returns decides; rows written for older
		// versions stay in the table.
		Cursor cursor = context.getContentResolver().query(DownloadTable.CONTENT_URI, null, selection, null, null);
		String version = null;
		if(cursor != null){
			try {
				if(cursor.moveToNext()){
					version = cursor.getString(cursor.getColumnIndex("version"));
				}
			} finally{
				cursor.close();
			}
		}
		if(TextUtils.isEmpty(version) || !version.equals(loginFeed.version + "")){
			String url = loginFeed.url;
			ContentResolver cr = context.getContentResolver();
			ContentValues con = new ContentValues();
			con.put("statuscode", loginFeed.statusCode);
			con.put("message", loginFeed.message);
			con.put("url", loginFeed.url);
			con.put("version", loginFeed.version);
			con.put("isdownload", 0);
			con.put("type", Constant.download_type_pgys);
			con.put("dateline", System.currentTimeMillis());
			cr.insert(DownloadTable.CONTENT_URI, con);
		    Utils.toast(context, R.string.downloading_pgys);
		    Utils.download(context, url, "pgys", context.getString(R.string.eval_title), 1, Constant.download_type_pgys);
		}
	}
	
	
	/**
	 * Runs on the caller's thread. Records a review event for one point and updates the tree: the
	 * point row gets isover set to flag and a review time, and the overnum counters of its jie and
	 * zhang rows each rise by one. loadTest passes flag 2 for points without questions.
	 */
	public static void asyncInsertFuxiTable(Context context, String zhangcode, String jiecode, String kaodiancode, int flag){
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("zhangcode", zhangcode);
		values.put("jiecode", jiecode);
		values.put("kaodiancode", kaodiancode);
		values.put("flag", flag);
		values.put("dateline", System.currentTimeMillis());
		cr.insert(FuxiTable.CONTENT_URI, values);
		
		ContentValues values1 = new ContentValues();
		values1.put("isover", flag);
		values1.put("overdateline", System.currentTimeMillis());
		cr.update(ChapterTable.CONTENT_URI, values1, "code=?", new String[]{kaodiancode});
		
		ContentValues values2 = new ContentValues();
		values2.put("overnum", "voernum + 1");
		// The increments run as raw SQL so the addition happens inside the database; they apply on
		// every call with no check whether the point was already counted, so two calls for one
		// point add two.
		CacheDatabase.getInstance(context).getReadableDatabase().execSQL("update chapter_table set overnum= overnum + 1 where code = ?", new Object[]{jiecode});
		CacheDatabase.getInstance(context).getReadableDatabase().execSQL("update chapter_table set overnum= overnum + 1 where code = ?", new Object[]{zhangcode});
	}
	
	
	/**
	 * On a new thread, records an answer: a row matching questionid, type and flag gets count + 1
	 * and the latest myanswer, otherwise a new row is inserted with the bean's chapter info and
	 * answer, leaving count to the table's default. The method returns before either write
	 * happens.
	 */
	public static void asyncInsertMyQuestionTable(final Context context,final MyQuestionBean bean){
		final ContentResolver cr = context.getContentResolver();
		new Thread() {
			public void run() {
				boolean isexist = false;
				// type and flag are joined into the SQL text; only questionid is bound as an
				// argument, in both the lookup and the update below.
				String selection = "questionid = ? and type = "+bean.getType()+" and flag = "+bean.getFlag();
				Cursor cursor = context.getContentResolver().query(MyQuestionTable.CONTENT_URI, null, selection, new String[]{String.valueOf(bean.getQuestionid())}, null);
				if(cursor!=null && cursor.moveToNext()){
					isexist = true;
				}
				if(cursor!=null){
					cursor.close();
				}
				
				if(isexist){
					CacheDatabase.getInstance(context).getReadableDatabase().execSQL("update myquestion_table set count= count + 1 , myanswer = ?"
						+ " where questionid = ? and type = "+bean.getType()+" and flag = "+bean.getFlag(),
						new Object[]{String.valueOf(bean.getMyanswer()), String.valueOf(bean.getQuestionid())});
					
				}else{
					ContentValues values = new ContentValues();
					values.put("chapterid", bean.getChapterid());
					values.put("chaptername", bean.getChaptername());
					values.put("outlineid", bean.getOutlineid());
					values.put("suboutlineid", bean.getSuboutlineid());
					values.put("questionid", bean.getQuestionid());
					values.put("myanswer", bean.getMyanswer());
					values.put("type", bean.getType());
					values.put("flag", bean.getFlag());
					values.put("dateline", System.currentTimeMillis());
					cr.insert(MyQuestionTable.CONTENT_URI, values);
				}
			}
		}.start();
	}
	
	/**
	 * On a new thread, logs one answered question in the record table and adjusts the weak-item
	 * score of its sub-outline. Nothing happens when the bean has no suboutlineid. An existing
	 * weak row gets weakvalue + value; a missing one is created only for a wrong answer, so a
	 * first correct answer on a sub-outline leaves no weak row.
	 */
	public static void asyncInsertMyWeakTable(final Context context,final MyWeakBean bean, final MyQuestionRecordBean record){
		final ContentResolver cr = context.getContentResolver();
		if(!TextUtils.isEmpty(bean.getSuboutlineid())){
			new Thread() {
				public void run() {
					boolean isexist = false;
					String selection = "suboutlineid = ?";
					Cursor cursor = context.getContentResolver().query(MyWeakTable.CONTENT_URI, null, selection, new String[]{bean.getSuboutlineid()}, null);
					if(cursor!=null){
						try {
							if(cursor.moveToNext()){
								isexist = true;
							}
						} finally{
							cursor.close();
						}
					}
					// value is Constant.wrong_weak_value when isright is 0 and
					// Constant.right_weak_value otherwise; it is added as given, so the sign of
					// each constant decides whether the score rises or falls.
					int value = Constant.right_weak_value;
					if(bean.getIsright() == 0){//没有答对增加弱项
						value = Constant.wrong_weak_value;
					}else{
						value = Constant.right_weak_value;
					}
					
					// The record row is written for every answer, independent of the weak-table
					// branch, always with flag 0 and both timestamps set to now.
					ContentValues values3 = new ContentValues();
					values3.put("questionid", record.getQuestionid());
					values3.put("chapterid", record.getChapterid());
					values3.put("outlineid", record.getOutlineid());
					values3.put("suboutlineid", record.getSuboutlineid());
					values3.put("paperid", record.getPaperid());
					values3.put("type", record.getType());
					values3.put("answer", record.getAnswer());
					values3.put("myanswer", record.getMyanswer());
					values3.put("flag", 0);
					values3.put("dateline", System.currentTimeMillis());
					values3.put("updateline", System.currentTimeMillis());
					cr.insert(MyQuestionRecordTable.CONTENT_URI, values3);
					if(isexist){
						// value and the current time are joined into the SQL text; only
						// suboutlineid is bound.
						CacheDatabase.getInstance(context).getReadableDatabase().execSQL("update myweak_table set weakvalue= weakvalue + "+value+", updateline = "+System.currentTimeMillis() + " where suboutlineid = ?", new Object[]{bean.getSuboutlineid()});
						
					}else{//添加弱项表
						
						if(bean.getIsright() == 0){//没有答对增加弱项
							//增加具体弱项的信息
							if(TextUtils.isEmpty(bean.getChapterid()) || TextUtils.isEmpty(bean.getChaptername()) || TextUtils.isEmpty(bean.getOutlineid())){
								// Missing chapter details are filled by walking up from the
								// sub-outline row: its parent gives outlineid and its grandparent
								// gives chapterid and chaptername. The left joins keep the row
								// when a level is missing, leaving nulls that make the check below
								// skip the insert; the bean is updated in place from this worker
								// thread.
								cursor = CacheDatabase.getInstance(context).getReadableDatabase().rawQuery("select c.code chapterid, c.name chaptername, b.code outlineid  from chapter_table a left join chapter_table b on a.parentcode = b.code  left join chapter_table c on b.parentcode = c.code  where a.code = ?", new String[]{bean.getSuboutlineid()});
								if(cursor!=null){
									try {
										if(cursor.moveToNext()){
											String chapterid = cursor.getString(cursor.getColumnIndex("chapterid"));
											String chaptername = cursor.getString(cursor.getColumnIndex("chaptername"));
											String outlineid = cursor.getString(cursor.getColumnIndex("outlineid"));
											bean.setChapterid(chapterid);
											bean.setChaptername(chaptername);
											bean.setOutlineid(outlineid);
										}
									} finally{
										cursor.close();
									}
								}
							}
							// A weak row is created only when all three ids are known, either from
							// the bean or from the lookup above.
							if(!TextUtils.isEmpty(bean.getChapterid()) && !TextUtils.isEmpty(bean.getChaptername()) && !TextUtils.isEmpty(bean.getOutlineid())){
								ContentValues values = new ContentValues();
								values.put("chapterid", bean.getChapterid());
								values.put("chaptername", bean.getChaptername());
								values.put("outlineid", bean.getOutlineid());
								values.put("suboutlineid", bean.getSuboutlineid());
								values.put("weakvalue", value);
								values.put("dateline", System.currentTimeMillis());
								cr.insert(MyWeakTable.CONTENT_URI, values);
							}
						}
					}
				}
			}.start();
		}
	}
	
	
	
	/**
	 * Favourites a question unless a row with the same questionid and type exists, and returns
	 * whether it existed, so true means nothing was inserted. The check runs on the caller's
	 * thread, so the result is ready on return, while the insert runs on a new thread and may not
	 * be visible yet. flag is not part of the check, so a row with any flag blocks the insert.
	 */
	public static boolean asyncFavMyQuestionTable(Context context,final MyQuestionBean bean){
		boolean isexist = false;
		String selection = "questionid = ? and type = "+bean.getType();
		Cursor cursor = context.getContentResolver().query(MyQuestionTable.CONTENT_URI, null, selection, new String[]{String.valueOf(bean.getQuestionid())}, null);
		if(cursor!=null && cursor.moveToNext()){
			isexist = true;
		}
		if(cursor!=null){
			cursor.close();
		}
		if(!isexist){
			final ContentResolver cr = context.getContentResolver();
			new Thread() {
				public void run() {
					ContentValues values = new ContentValues();
					values.put("chapterid", bean.getChapterid());
					values.put("chaptername", bean.getChaptername());
					values.put("outlineid", bean.getOutlineid());
					values.put("suboutlineid", bean.getSuboutlineid());
					values.put("questionid", bean.getQuestionid());
					values.put("type", bean.getType());
					values.put("flag", bean.getFlag());
					values.put("dateline", System.currentTimeMillis());
					cr.insert(MyQuestionTable.CONTENT_URI, values);
				}
			}.start();
		}
		return isexist;
	}
	
	
	
	/**
	 * Builds the next review test from Constant.wfxkaodianList: it walks the points in order,
	 * loads each point's details into a fresh Constant.current_fuxi and its active questions with
	 * options, and stops at the first point that has any. Points without questions are marked
	 * reviewed with flag 2 when Constant.test_flag is 0, so the unreviewed-point queries in
	 * initWfxKaodian no longer return them. Finally it picks a random subset of that point's
	 * questions into Constant.current_test_questions.
	 */
	public static void loadTest(Context context){
		String tag = "loadTest";
		// Both result lists are replaced first, so an empty point list leaves them empty and no
		// question is picked.
		Constant.current_test_questions = new ArrayList<QuestionBean>();
		 Constant.current_questions = new ArrayList<QuestionBean>();
		if(Constant.wfxkaodianList!=null && Constant.wfxkaodianList.size() > 0){
			for (ChapterBean kaodian : Constant.wfxkaodianList) {
				// After the loop current_fuxi describes the last point visited, which is the one
				// whose questions were kept, or the last point checked when none had any.
				Constant.current_fuxi = new FuxiBean();
				String code = kaodian.getCode();
				
				// b is the point's parent (jie) and c its grandparent (zhang); a point lacking
				// either level matches no row and current_fuxi keeps only its defaults.
				Cursor cursor = CacheDatabase.getInstance(context).getReadableDatabase().rawQuery("select a.name kaodianname, a.point, a.quesnum, b.name jiename, b.code jiecode, c.name zhangname, c.code zhangcode  from chapter_table a, chapter_table b, chapter_table c  where a.parentcode = b.code and b.parentcode = c.code and a.code = ? ", new String[]{code});
				if(cursor!=null){
					while(cursor.moveToNext()){
						String point = cursor.getString(cursor.getColumnIndex("point"));
						int quesnum = cursor.getInt(cursor.getColumnIndex("quesnum"));
						String kaodianname = cursor.getString(cursor.getColumnIndex("kaodianname"));
						String jiename = cursor.getString(cursor.getColumnIndex("jiename"));
						String jiecode = cursor.getString(cursor.getColumnIndex("jiecode"));
						String zhangname = cursor.getString(cursor.getColumnIndex("zhangname"));
						String zhangcode = cursor.getString(cursor.getColumnIndex("zhangcode"));
						Constant.current_fuxi.setKaodiancode(code);
						Constant.current_fuxi.setPoint(point);
						Constant.current_fuxi.setQuesnum(quesnum);
						Constant.current_fuxi.setKaodianname(kaodianname);
						Constant.current_fuxi.setJiecode(jiecode);
						Constant.current_fuxi.setJiename(jiename);
						Constant.current_fuxi.setZhangcode(zhangcode);
						Constant.current_fuxi.setZhangname(zhangname);
					}
					cursor.close();
				}
				// The inner join returns one row per active option of each active question, sorted
				// by question id and then option letter, so a question with no active option is
				// not returned; addQuestion folds these rows back into one QuestionBean per id.
				cursor = CacheDatabase.getInstance(context).getReadableDatabase().rawQuery("select a.title,a.description,a.texttitle,a.id,a.chapterid,a.outlineid,a.suboutlineid, a.answer, b.id optionid, b.indexchar, b.title optiontitle" +
						"  from question_table a ,option_table b where a.suboutlineid = ? and a.id = b.questionid and a.status = 1 and b.status = 1 order by a.id, b.indexchar", new String[]{code});
				if(cursor!=null){
					List<QuestionBean> questionList = new ArrayList<QuestionBean>();
					QuestionBean question;
					OptionBean option;
					while(cursor.moveToNext()){
						int id = cursor.getInt(cursor.getColumnIndex("id"));
						String title = cursor.getString(cursor.getColumnIndex("title"));
						String description = cursor.getString(cursor.getColumnIndex("description"));
						String texttitle = cursor.getString(cursor.getColumnIndex("texttitle"));
						String chapterid = cursor.getString(cursor.getColumnIndex("chapterid"));
						String outlineid = cursor.getString(cursor.getColumnIndex("outlineid"));
						String suboutlineid = cursor.getString(cursor.getColumnIndex("suboutlineid"));
						String answer = cursor.getString(cursor.getColumnIndex("answer"));
						question = new QuestionBean();
						question.setId(id);
						question.setTexttitle(texttitle);
						question.setTitle(title);
						question.setDescription(description);
						question.setOutlineid(outlineid);
						question.setSuboutlineid(suboutlineid);
						question.setAnswer(answer);
						question.setChapterid(chapterid);
						
						int optionid = cursor.getInt(cursor.getColumnIndex("optionid"));
						String indexchar = cursor.getString(cursor.getColumnIndex("indexchar"));
						String optiontitle = cursor.getString(cursor.getColumnIndex("optiontitle"));
						
						option  = new OptionBean();
						option.setId(optionid);
						option.setIndexchar(indexchar);
						option.setTitle(optiontitle);
						
						addQuestion(questionList, question, option);
					}
					cursor.close();
					LogUtils.d(tag, code + "   size ===" + questionList.size());
					// The break stops at the first point with questions, leaving later points for
					// later calls.
					if(questionList.size() > 0){
						Constant.current_questions = questionList;
						break;
					}else{
						// no questions for this point: mark it as reviewed
						if(Constant.test_flag == 0){
							Constant.current_fuxi.setFlag(2);
							asyncInsertFuxiTable(context, Constant.current_fuxi.getZhangcode(), Constant.current_fuxi.getJiecode(), Constant.current_fuxi.getKaodiancode(), 2);
						}
					}
				}
			}
		}
		
		if(Constant.current_questions.size() > 0){
			// count is the point's quesnum, or 3 when quesnum is zero or negative, capped below at
			// the number of loaded questions.
			int count = Constant.current_fuxi.getQuesnum() <= 0 ? 3 : Constant.current_fuxi.getQuesnum();
			
			if(Constant.current_questions.size() < count){
				count = Constant.current_questions.size();
			}
			// Distinct indices from 1 to count are drawn until there are count of them, so the
			// test holds the first count questions in id order, shuffled. Example: quesnum 0 with
			// 5 loaded questions gives count 3 and a random order of questions 1 to 3; quesnum 10
			// with 4 loaded gives count 4 and all four shuffled.
			List<Integer> list = new ArrayList<Integer>();
			while(list.size() < count){
				Random ran = new Random();
				int i = ran.nextInt(count) + 1;
				if(!list.contains(i)){
					list.add(i);
				}
			}
			for (Integer i : list) {
				// The drawn indices are 1-based, hence i - 1.
				Constant.current_test_questions.add(Constant.current_questions.get(i-1));
			}
		}
	}
	
	/**
	 * Merges one joined query row into questionList: a question already in the list by id gets the
	 * option appended unless an option with the same id is there, otherwise the passed question
	 * gets a new list holding just this option and is appended. Example: rows (q7,o1), (q7,o2),
	 * (q7,o2), (q9,o5) yield [q7 with o1 and o2, q9 with o5]; the question object of a repeated id
	 * is discarded.
	 */
	public static void addQuestion(List<QuestionBean> questionList, QuestionBean question, OptionBean option){
		if(questionList == null){
			questionList = new ArrayList<QuestionBean>();
		}
		QuestionBean q;
		OptionBean o;
		int i = 0, j = 0, length = questionList.size();
		for(i=0;i<length;i++){
			q = questionList.get(i);
			if(q.getId() == question.getId()){
				List<OptionBean> options = q.getOptions();
				// For questions added by this method the option list is never null, because it is
				// created together with the first option.
				for (j=0;j<options.size();j++) {
					o = options.get(j);
					if(option.getId() == o.getId()){
						break;
					}
				}
				// j equal to the size means the scan ended without finding the option id.
				if(j == options.size()){
					q.getOptions().add(option);
				}
				break;
			}
		}
		// i equals length only when no question with this id was found, since a match breaks out
		// early.
		if(i == length){
			List<OptionBean> options = new ArrayList<OptionBean>();
			options.add(option);
			question.setOptions(options);
			questionList.add(question);
		}
	}
}
