/*
 * Builds a fixed set of sample data once, in a static initializer that runs when the class is
 * first used, and exposes it through public static fields. The initializer fills questionList with
 * four five-option questions and sets index to 0. It then builds a shijuan and two reports, each
 * with its own twelve-entry Answer list, and the reports also get lists of Jie entries that group
 * Kaodian entries. Every field is public, static and mutable, so a change made by one caller is
 * seen by all others.
 */
package com.talnolin.nurse.ui;

import com.talnolin.nurse.data.Answer;
import com.talnolin.nurse.data.ErcvReport;
import com.talnolin.nurse.data.EvalReport;
import com.talnolin.nurse.data.Jie;
import com.talnolin.nurse.data.Kaodian;
import com.talnolin.nurse.data.Option;
import com.talnolin.nurse.data.Question;
import com.talnolin.nurse.data.Shijuan;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance state: every member is static, so the data exists once for the loaded class
 * rather than once per object.
 */
public class TestFactory {
	/**
	 * Filled in the order q1, q2, q3, q4 by the static block below; the list is public and
	 * mutable, so callers can add or remove entries after loading.
	 */
	public static List<Question> questionList = new ArrayList<Question>();
	/**
	 * Set to 0 by the static block; nothing in this class reads or changes it afterwards.
	 */
	public static int index;
	
	public static Shijuan shijuan;
	
	public static EvalReport evalReport;
	public static ErcvReport ercvReport;
	
	static{
		// Each question sets the same fields: title, two explanation fields given identical text,
		// right, a five-entry options list and answer.
		Question q1 = new Question();
		q1.title="脉率少于心率称";
		q1.description = "在单位时间内脉率小于心率，称为脉搏短绌";
		q1.oriDescription = "在单位时间内脉率小于心率，称为脉搏短绌";
		q1.right = "B";
		
		
		// Options are added in A to E order and each indexChar matches its position, so the entry
		// at 0-based position i carries letter 'A'+i; for example, op1.get(1) has indexChar B and
		// the title that q1.right names.
		List<Option> op1 = new ArrayList<Option>();
		Option o1_1 = new Option();o1_1.title="不整脉";o1_1.indexChar="A";
		Option o1_2 = new Option();o1_2.title="脉搏短绌";o1_2.indexChar="B";
		Option o1_3 = new Option();o1_3.title="奇脉";o1_3.indexChar="C";
		Option o1_4 = new Option();o1_4.title="交替脉";o1_4.indexChar="D";
		Option o1_5 = new Option();o1_5.title="期前收缩";o1_5.indexChar="E";
		op1.add(o1_1);
		op1.add(o1_2);
		op1.add(o1_3);
		op1.add(o1_4);
		op1.add(o1_5);
		
		q1.options = op1;
		// right and answer are separate fields with no link in the code, so each must be set on
		// its own; q1 sets both to B.
		q1.answer = "B";
		
		Question q2 = new Question();
		q2.title="代谢性酸中毒可出现";
		q2.description = "代谢性酸中毒时，中枢化学感受器直接受刺激，表现为通气增强，呼吸深快";
		q2.oriDescription = "代谢性酸中毒时，中枢化学感受器直接受刺激，表现为通气增强，呼吸深快";
		q2.right = "C";
		
		List<Option> op2 = new ArrayList<Option>();
		Option o2_1 = new Option();o2_1.title="呼吸频率加快";o2_1.indexChar="A";
		Option o2_2 = new Option();o2_2.title="呼吸频率减慢";o2_2.indexChar="B";
		Option o2_3 = new Option();o2_3.title="陈-施二氏呼吸";o2_3.indexChar="C";
		Option o2_4 = new Option();o2_4.title="毕氏呼吸";o2_4.indexChar="D";
		Option o2_5 = new Option();o2_5.title="库氏呼吸";o2_5.indexChar="E";
		op2.add(o2_1);
		op2.add(o2_2);
		op2.add(o2_3);
		op2.add(o2_4);
		op2.add(o2_5);
		
		q2.options = op2;
		q2.answer = "A";
		
		Question q3 = new Question();
		q3.title="扁平胸的特征是";
		q3.description = "扁平胸为胸廓呈扁平状，其前后径不及左右径的一半";
		q3.oriDescription = "扁平胸为胸廓呈扁平状，其前后径不及左右径的一半";
		q3.right = "A";
		
		List<Option> op3 = new ArrayList<Option>();
		Option o3_1 = new Option();o3_1.title="前后径常短于左右横径的一半";o3_1.indexChar="A";
		Option o3_2 = new Option();o3_2.title="前后径增长";o3_2.indexChar="B";
		Option o3_3 = new Option();o3_3.title="前后径与左右径相等";o3_3.indexChar="C";
		Option o3_4 = new Option();o3_4.title="左右横径＞前后径";o3_4.indexChar="D";
		Option o3_5 = new Option();o3_5.title="前后径略长于左右径";o3_5.indexChar="E";
		op3.add(o3_1);
		op3.add(o3_2);
		op3.add(o3_3);
		op3.add(o3_4);
		op3.add(o3_5);
		
		q3.options = op3;
		q3.answer = "A";
		

		Question q4 = new Question();
		q4.title="心脏位置正常，二尖瓣听诊区应位于";
		q4.description = "二尖瓣听诊区位于心尖搏动最强点。正常心尖搏动位于第5肋间，左锁骨中线内0.5～1.0cm";
		q4.oriDescription = "二尖瓣听诊区位于心尖搏动最强点。正常心尖搏动位于第5肋间，左锁骨中线内0.5～1.0cm";
		q4.right = "E";
		
		List<Option> op4 = new ArrayList<Option>();
		Option o4_1 = new Option();o4_1.title="胸骨右缘第2肋间处";o4_1.indexChar="A";
		Option o4_2 = new Option();o4_2.title="胸骨左缘3～4肋间处";o4_2.indexChar="B";
		Option o4_3 = new Option();o4_3.title="胸骨左缘第2肋间处";o4_3.indexChar="C";
		Option o4_4 = new Option();o4_4.title="胸骨体下端";o4_4.indexChar="D";
		Option o4_5 = new Option();o4_5.title="左锁骨中线内侧第５肋间处";o4_5.indexChar="E";
		op4.add(o4_1);
		op4.add(o4_2);
		op4.add(o4_3);
		op4.add(o4_4);
		op4.add(o4_5);
		
		q4.options = op4;
		q4.answer = "E";
		

		// Questions are added only after all four are built, and insertion order fixes their
		// positions: q1 at 0 through q4 at 3.
		questionList.add(q1);
		questionList.add(q2);
		questionList.add(q3);
		questionList.add(q4);
		
		
		index = 0;
		
		// totalnum and rightnum are assigned directly rather than counted from answers; the list
		// below holds 12 entries, 10 with isright 1 and 2 with isright 0.
		shijuan = new Shijuan();
		shijuan.title="循环系统模拟测试1";
		shijuan.jjsj="2013年10月23日 13:20";
		shijuan.totalnum=110;
		shijuan.rightnum=88;
		
		// isright is used as a 1/0 flag; the fifth and eleventh entries, a5 and a11, are the two
		// set to 0.
		List<Answer> answers = new ArrayList<Answer>();
		Answer a1 = new Answer();a1.xuanxiang="A";a1.isright=1;
		Answer a2 = new Answer();a2.xuanxiang="B";a2.isright=1;
		Answer a3 = new Answer();a3.xuanxiang="D";a3.isright=1;
		Answer a4 = new Answer();a4.xuanxiang="E";a4.isright=1;
		
		Answer a5 = new Answer();a5.xuanxiang="B";a5.isright=0;
		Answer a6 = new Answer();a6.xuanxiang="A";a6.isright=1;
		Answer a7 = new Answer();a7.xuanxiang="A";a7.isright=1;
		Answer a8 = new Answer();a8.xuanxiang="C";a8.isright=1;
		
		Answer a9 = new Answer();a9.xuanxiang="A";a9.isright=1;
		Answer a10 = new Answer();a10.xuanxiang="D";a10.isright=1;
		Answer a11 = new Answer();a11.xuanxiang="B";a11.isright=0;
		Answer a12 = new Answer();a12.xuanxiang="B";a12.isright=1;
		
		answers.add(a1);
		answers.add(a2);
		answers.add(a3);
		answers.add(a4);
		answers.add(a5);
		answers.add(a6);
		answers.add(a7);
		answers.add(a8);
		answers.add(a9);
		answers.add(a10);
		answers.add(a11);
		answers.add(a12);
		
		shijuan.answers = answers;
		
		
		
		// evalReport gets newly created Answer objects with the same xuanxiang and isright pattern
		// as shijuan, so changing an entry in one list does not alter the other.
		evalReport = new EvalReport();
		evalReport.cslx="能力测评";
		evalReport.pgnr="循环系统病人的护理等的相关内容详细资料";
		evalReport.jjsj="2013年10月23日 13:20";
		evalReport.totalnum=110;
		evalReport.rightnum=88;
		
		List<Answer> answers1 = new ArrayList<Answer>();
		Answer a13 = new Answer();a13.xuanxiang="A";a13.isright=1;
		Answer a21 = new Answer();a21.xuanxiang="B";a21.isright=1;
		Answer a31 = new Answer();a31.xuanxiang="D";a31.isright=1;
		Answer a41 = new Answer();a41.xuanxiang="E";a41.isright=1;
		
		Answer a51 = new Answer();a51.xuanxiang="B";a51.isright=0;
		Answer a61 = new Answer();a61.xuanxiang="A";a61.isright=1;
		Answer a71 = new Answer();a71.xuanxiang="A";a71.isright=1;
		Answer a81 = new Answer();a81.xuanxiang="C";a81.isright=1;
		
		Answer a91 = new Answer();a91.xuanxiang="A";a91.isright=1;
		Answer a101 = new Answer();a101.xuanxiang="D";a101.isright=1;
		Answer a111 = new Answer();a111.xuanxiang="B";a111.isright=0;
		Answer a121 = new Answer();a121.xuanxiang="B";a121.isright=1;
		
		answers1.add(a13);
		answers1.add(a21);
		answers1.add(a31);
		answers1.add(a41);
		
		answers1.add(a51);
		answers1.add(a61);
		answers1.add(a71);
		answers1.add(a81);
		answers1.add(a91);
		answers1.add(a101);
		answers1.add(a111);
		answers1.add(a121);
		
		evalReport.answers = answers1;
		
		// Each Jie's kaodiannum is set to the size of its sub list (2 for j11, 1 for j12). It is a
		// separate field, so adding a Kaodian to sub without updating the count leaves the two out
		// of step.
		List<Jie> yzwdkd = new ArrayList<Jie>();
		Jie j11 = new Jie();
		j11.name="第二节 xxx";
		j11.kaodiannum=2;
		List<Kaodian> kdList1 = new ArrayList<Kaodian>();
		Kaodian k11 = new Kaodian();
		k11.name="考点2_1";
		Kaodian k12 = new Kaodian();
		k12.name="考点2_2";
		kdList1.add(k11);
		kdList1.add(k12);
		j11.sub = kdList1;
		Jie j12 = new Jie();
		j12.name="第三节 xxx";
		j12.kaodiannum=1;
		List<Kaodian> kdList2 = new ArrayList<Kaodian>();
		Kaodian k21 = new Kaodian();
		k21.name="考点3_1";
		kdList2.add(k21);
		j12.sub = kdList2;
		yzwdkd.add(j11);
		yzwdkd.add(j12);
		evalReport.yzwdkd = yzwdkd;
		
		
		// xqhkd holds a single Jie with one Kaodian, and kaodiannum 1 matches that.
		List<Jie> xqhkd = new ArrayList<Jie>();
		Jie j21 = new Jie();
		j21.name="第四节 xxx";
		j21.kaodiannum=1;
		List<Kaodian> kdList3 = new ArrayList<Kaodian>();
		Kaodian k31 = new Kaodian();
		k31.name="考点4_1";
		kdList3.add(k31);
		j21.sub = kdList3;
		xqhkd.add(j21);
		evalReport.xqhkd = xqhkd;
		
		// fxmd holds three Jie; j31 lists four Kaodian, matching its kaodiannum of 4, and j32 and
		// j33 hold one each.
		List<Jie> fxmd = new ArrayList<Jie>();
		Jie j31 = new Jie();
		j31.name="第一节 xxx";
		j31.kaodiannum=4;
		List<Kaodian> kdList4 = new ArrayList<Kaodian>();
		Kaodian k41 = new Kaodian();
		k41.name="考点1_1";
		Kaodian k42 = new Kaodian();
		k42.name="考点1_2";
		Kaodian k43 = new Kaodian();
		k43.name="考点1_3";
		Kaodian k44 = new Kaodian();
		k44.name="考点1_24";
		
		kdList4.add(k41);
		kdList4.add(k42);
		kdList4.add(k43);
		kdList4.add(k44);
		j31.sub = kdList4;
		Jie j32 = new Jie();
		j32.name="第五节 xxx";
		j32.kaodiannum=1;
		List<Kaodian> kdList5 = new ArrayList<Kaodian>();
		Kaodian k51 = new Kaodian();
		k51.name="考点5_1";
		kdList5.add(k51);
		j32.sub = kdList5;
		
		Jie j33 = new Jie();
		j33.name="第六节 xxx";
		j33.kaodiannum=1;
		List<Kaodian> kdList6 = new ArrayList<Kaodian>();
		Kaodian k61 = new Kaodian();
		k61.name="考点6_1";
		kdList6.add(k61);
		j33.sub = kdList6;
		
		fxmd.add(j31);
		fxmd.add(j32);
		fxmd.add(j33);
		
		evalReport.fxmd = fxmd;
		
		
		// kcdnum, zwdnum and brdnum are plain assigned values with no check between them; as set,
		// zwdnum 70 plus brdnum 5 equals kcdnum 75.
		ercvReport = new ErcvReport();
		ercvReport.cslx="能力测评";
		ercvReport.pgnr="循环系统病人的护理等的相关内容详细资料";
		ercvReport.jjsj="2013年10月23日 13:20";
		ercvReport.kcdnum=75;
		ercvReport.zwdnum=70;
		ercvReport.brdnum=5;
		ercvReport.jg="恭喜通过本次验收，望再接再厉";
		ercvReport.totalnum=110;
		ercvReport.rightnum=88;
		
		// As for evalReport, this third list is built from new Answer objects, so none of the
		// three reports shares an Answer instance.
		List<Answer> answers2 = new ArrayList<Answer>();
		Answer a14 = new Answer();a14.xuanxiang="A";a14.isright=1;
		Answer a22 = new Answer();a22.xuanxiang="B";a22.isright=1;
		Answer a32 = new Answer();a32.xuanxiang="D";a32.isright=1;
		Answer a42 = new Answer();a42.xuanxiang="E";a42.isright=1;
		
		Answer a52 = new Answer();a52.xuanxiang="B";a52.isright=0;
		Answer a62 = new Answer();a62.xuanxiang="A";a62.isright=1;
		Answer a72 = new Answer();a72.xuanxiang="A";a72.isright=1;
		Answer a82 = new Answer();a82.xuanxiang="C";a82.isright=1;
		
		Answer a92 = new Answer();a92.xuanxiang="A";a92.isright=1;
		Answer a102 = new Answer();a102.xuanxiang="D";a102.isright=1;
		Answer a112 = new Answer();a112.xuanxiang="B";a112.isright=0;
		Answer a122 = new Answer();a122.xuanxiang="B";a122.isright=1;
		
		answers2.add(a14);
		answers2.add(a22);
		answers2.add(a32);
		answers2.add(a42);
		
		answers2.add(a52);
		answers2.add(a62);
		answers2.add(a72);
		answers2.add(a82);
		answers2.add(a92);
		answers2.add(a102);
		answers2.add(a112);
		answers2.add(a122);
		
		ercvReport.answers = answers2;
		
		// Rebuilds the same two Jie entries as evalReport.yzwdkd from new objects and stores them
		// in brd, so the two reports share no Jie or Kaodian.
		List<Jie> yzwdkd1 = new ArrayList<Jie>();
		Jie j111 = new Jie();
		j111.name="第二节 xxx";
		j111.kaodiannum=2;
		List<Kaodian> kdList11 = new ArrayList<Kaodian>();
		Kaodian k111 = new Kaodian();
		k111.name="考点2_1";
		Kaodian k121 = new Kaodian();
		k121.name="考点2_2";
		kdList11.add(k111);
		kdList11.add(k121);
		j111.sub = kdList11;
		Jie j121 = new Jie();
		j121.name="第三节 xxx";
		j121.kaodiannum=1;
		List<Kaodian> kdList21 = new ArrayList<Kaodian>();
		Kaodian k211 = new Kaodian();
		k211.name="考点3_1";
		kdList21.add(k211);
		j121.sub = kdList21;
		yzwdkd1.add(j111);
		yzwdkd1.add(j121);
		ercvReport.brd = yzwdkd1;
		
		
		
	}
	
}
