package com.miletra.kaixin.utils;

import android.os.Handler;
import android.widget.TextView;

import com.galnovel.views.beans.FeedbackBean;
import com.galnovel.views.extend.DataUtils;
import com.miletra.kaixin.db.ItemBean;
import com.miletra.kaixin.db.JieGuoBean;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * State shared by the quiz screens, the score sheet, and the calls to the quiz score server.
 */
public class Utils {

	public static int screenWidth;
	public static int screenHeight;

	/** The name under which challenge results are uploaded; empty until one is chosen. */
	public static String TIAOZHAN_ID = "";

	/** The same wenda.db whose user table DataUtils writes. */
	public static final String DATABASE_PATH = DataUtils.getDatabaseDir();
	public static final String DATABASEFILENAME = DataUtils.DATABASEFILENAME1;

	// practice: position and loaded questions, indexed by bianhao
	public static float yikanlocation;
	public static float totalNumber;
	public static ItemBean[] timuResult;

	// challenge: questions per subject, position and the drawn paper
	public static int EVERYNUMBER;
	public static float tiaoZhanYikanlocation;
	public static float tiaoZhanTotalNumber;
	public static ItemBean[] tiaoZhanResult;

	/** Set when a record was uploaded, so the personal score is fetched again. */
	public static boolean chongXinQu = true;
	public static boolean chongXinShuaXin = false;
	/** The personal score last fetched from the server. */
	public static JieGuoBean GERENXINXI = new JieGuoBean();

	public static final String SERVER_URL = "http://quiz.quizhost.example/kaixin/api.asp";

	private static final Random random = new Random();

	/** The wenti blob is UTF-8 text. */
	public static String jieMi(byte[] bs) {
		return new String(bs, StandardCharsets.UTF_8);
	}

	/** count distinct numbers of 1..total in random order, as "(a,b,c)". */
	public static String getTheRangeNums(int total, int count) {
		int[] nums = new int[total];
		for (int i = 0; i < total; i++) {
			nums[i] = i + 1;
		}
		StringBuffer sb = new StringBuffer("(");
		for (int i = 0; i < count && i < total; i++) {
			int j = i + random.nextInt(total - i);
			int t = nums[i];
			nums[i] = nums[j];
			nums[j] = t;
			sb.append(i == 0 ? "" : ",").append(nums[i]);
		}
		return sb.append(")").toString();
	}

	/**
	 * Grades the drawn paper: sets the bean's fenshu, zongfen and defenlv, writes the summary into
	 * jieguoTextView and returns each question with both answers.
	 */
	public static String getShiJuanNeiRong(JieGuoBean jieGuoBean, TextView jieguoTextView) {
		StringBuffer sb = new StringBuffer();
		int fenshu = 0;
		int zongfen = 0;
		for (int i = 1; i < tiaoZhanResult.length; i++) {
			ItemBean item = tiaoZhanResult[i];
			if (item == null) {
				continue;
			}
			boolean dui = isDui(item.getNideDaAn(), item.getDaan());
			zongfen += item.getFenShu();
			if (dui) {
				fenshu += item.getFenShu();
			}
			sb.append(i).append(". ").append(item.getWenti()).append("(").append(item.getFenShu()).append("分)\n")
					.append("正确答案:").append(xuanXiangZiMu(item.getDaan()))
					.append("  您的答案:").append(xuanXiangZiMu(item.getNideDaAn()))
					.append(dui ? "  正确" : "  错误").append("\n\n");
		}
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(2);
		jieGuoBean.setFenshu(fenshu);
		jieGuoBean.setZongfen(zongfen);
		jieGuoBean.setDefenlv(numberFormat.format(zongfen == 0 ? 0 : fenshu * 100.0f / zongfen) + "%");
		jieguoTextView.setText("得分:" + fenshu + "/" + zongfen + "  得分率:" + jieGuoBean.getDefenlv());
		return sb.toString();
	}

	/**
	 * Right when the '1's stand where the answer's do; a single-choice answer is stored six long
	 * whatever the number of options.
	 */
	private static boolean isDui(String nideDaAn, String daan) {
		if (nideDaAn == null) {
			return false;
		}
		for (int i = 0; i < Math.max(nideDaAn.length(), daan.length()); i++) {
			boolean nide = i < nideDaAn.length() && nideDaAn.charAt(i) == '1';
			if (nide != (i < daan.length() && daan.charAt(i) == '1')) {
				return false;
			}
		}
		return true;
	}

	private static String xuanXiangZiMu(String daan) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; daan != null && i < daan.length(); i++) {
			if (daan.charAt(i) == '1') {
				sb.append((char) ('A' + i));
			}
		}
		return sb.length() == 0 ? "未作答" : sb.toString();
	}

	public static String beanToJieGuoNeirong(JieGuoBean bean) {
		String shijian = bean.getShijian();
		try {
			shijian = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(shijian)));
		} catch (NumberFormatException e) {
		}
		return "姓名:" + bean.getMingzi() + "\n名次:第" + bean.getMingci() + "名\n比赛:" + bean.getQingkuang()
				+ "\n题数:" + bean.getShuliang() + "\n得分:" + bean.getFenshu() + "/" + bean.getZongfen()
				+ "\n得分率:" + bean.getDefenlv() + "\n时间:" + shijian;
	}

	/** 0 uploaded, 1 a record under this name exists already, 2 failed. */
	public static int postShiJuanToServer(JieGuoBean bean, boolean isrewirte) {
		try {
			String res = post("action", "shangchuan", "mingzi", bean.getMingzi(), "fenshu", bean.getFenshu() + "",
					"zongfen", bean.getZongfen() + "", "shuliang", bean.getShuliang() + "", "qingkuang",
					bean.getQingkuang(), "defenlv", bean.getDefenlv(), "shijian", bean.getShijian(), "rewrite",
					isrewirte ? "1" : "0");
			if ("success".equals(res)) {
				return 0;
			} else if ("have".equals(res)) {
				return 1;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 2;
	}

	/**
	 * Fetches the record stored under mingzi into bean and sends 0 to the handler, 1 when there is
	 * none, 2 on a network error.
	 */
	public static void getChengJiFromServer(Handler handler, String mingzi, JieGuoBean bean) {
		try {
			String res = post("action", "chengji", "mingzi", mingzi);
			if (res.length() == 0) {
				handler.sendEmptyMessage(1);
				return;
			}
			toJieGuoBean(res, bean);
			bean.setWorked(true);
			chongXinQu = false;
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}

	/** Leaderboard ranks from..end into list: 2 rows added, 0 none, 3 network error. */
	public static int getJiLusFromServer(ArrayList<JieGuoBean> list, int from, int end) {
		try {
			String res = post("action", "paihang", "from", from + "", "end", end + "");
			for (String record : res.split("@")) {
				if (record.length() > 0) {
					JieGuoBean bean = new JieGuoBean();
					toJieGuoBean(record, bean);
					list.add(bean);
				}
			}
			return list.size() > 0 ? 2 : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 3;
		}
	}

	/** 6 registered, 7 the name is taken, 8 network error. */
	public static int zhuCeToServer(Handler handler, String mingzi) {
		try {
			String res = post("action", "zhuce", "mingzi", mingzi);
			if ("success".equals(res)) {
				return 6;
			} else if ("have".equals(res)) {
				return 7;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 8;
	}

	/** 5 renamed, 4 the new name is taken, 3 no record under the old name, 8 network error. */
	public static int postNewNameToServer(Handler handler, String oldName, String newName) {
		try {
			String res = post("action", "rename", "oldName", oldName, "newName", newName);
			if ("true".equals(res)) {
				return 5;
			} else if ("have".equals(res)) {
				return 4;
			} else if ("no".equals(res)) {
				return 3;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 8;
	}

	public static int postFeedBackToServer(FeedbackBean feedbackBean) {
		return DataUtils.postFeedBackToServer(feedbackBean);
	}

	/** A record: mingzi#fenshu#zongfen#shuliang#qingkuang#defenlv#shijian#mingci. */
	private static void toJieGuoBean(String record, JieGuoBean bean) {
		String[] atoms = record.split("#");
		bean.setMingzi(atoms[0]);
		bean.setFenshu(Integer.parseInt(atoms[1]));
		bean.setZongfen(Integer.parseInt(atoms[2]));
		bean.setShuliang(Integer.parseInt(atoms[3]));
		bean.setQingkuang(atoms[4]);
		bean.setDefenlv(atoms[5]);
		bean.setShijian(atoms[6]);
		bean.setMingci(atoms[7]);
	}

	/** Posts the name/value pairs as a GBK form; the answer, or IOException when not 200. */
	private static String post(String... nameValues) throws IOException {
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		for (int i = 0; i < nameValues.length; i += 2) {
			pairs.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
		}
		HttpPost httppost = new HttpPost(SERVER_URL);
		httppost.setEntity(new UrlEncodedFormEntity(pairs, "GBK"));
		HttpResponse httpResponse = new DefaultHttpClient().execute(httppost);
		if (httpResponse.getStatusLine().getStatusCode() != 200) {
			throw new IOException("status " + httpResponse.getStatusLine().getStatusCode());
		}
		return new String(EntityUtils.toByteArray(httpResponse.getEntity()), "GBK");
	}
}
