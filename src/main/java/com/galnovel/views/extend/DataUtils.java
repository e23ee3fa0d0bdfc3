/*
 * Static helpers for a client of one HTTP backend: they fetch lists of discussion posts and
 * comments, post comments, feedback and nickname changes, and save the user's identity on the
 * device. List downloads are decoded as GBK, split into records on "@" and fields on "#", turned
 * into beans and given a readable time via the processTimeToRealTime family. The mutable statics
 * FENSI_ID, NICHENG_ID and WEIZHI are shared state: the posting methods read them,
 * zhuCeNewNiChengToServer overwrites FENSI_ID, and saveFenSiInfo copies them into
 * SharedPreferences and a SQLite table whose row 1 the update methods later rewrite. Every network
 * method blocks the calling thread until the exchange ends. A separate path measures the ".yule"
 * image folder and deletes its pictures once it grows past a size limit.
 */
package com.galnovel.views.extend;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.galnovel.views.beans.CommentBean;
import com.galnovel.views.beans.FeedbackBean;
import com.galnovel.views.beans.FenSiBean;
import com.galnovel.views.beans.TaoLunBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class DataUtils {

	public static boolean IS_TO_TIPS_USER = false;
	/**
	 * SharedPreferences key name, like the other *_KEY constants; FENSI_ID_KEY and NICHENG_ID_KEY
	 * are the keys the save and update methods write.
	 */
	public static final String IS_TO_TIPS_USER_KEY = "ittuk";

	public static boolean isNightModel = false;
	public static String USE_MODEL_NIGHT = "\u591c\u95f4\u6a21\u5f0f";
	public static String USE_MODEL_DAY = "\u65e5\u95f4\u6a21\u5f0f";

	public static String PIC_PREX = "http://app-host.example/fortuneapi/pic/";
	public static String WEIZHI_ID = "";
	public static String WEIZHI = "";
	/**
	 * Starts as "0" and is replaced by the body returned from a successful registration in
	 * zhuCeNewNiChengToServer.
	 */
	public static String FENSI_ID = "0";
	public static String FENSI_ID_KEY = "fik";
	public static String NICHENG_ID = "";
	public static String NICHENG_ID_KEY = "nik";
	public static final String FEEDBACK_EMAIL_ID = "email";
	public static final String FEEDBACK_CONTENT_ID = "content";
	public static final String UPDATE_URL = "http://app-host.example/fortuneapi/fortune.xml";
	public static boolean isRefreshTaoLun = false;
	/**
	 * Each result family below is only meaningful for the method that returns it; the numbers
	 * overlap across families (-4 is TAOLUN_GET_SERVER_NOT_OPEN, NICHENG_NET_ERRO and
	 * GET_PINGLUNS_SUCCSS), so compare a result only against its own family.
	 */
	public static int TAOLUN_GET_SUCCESS = -1;
	public static int TAOLUN_GET_SEVER_ERROR = -2;
	public static int TAOLUN_GET_NET_ERROR = -3;
	public static int TAOLUN_GET_SERVER_NOT_OPEN = -4;
	public static final int NICHENG_YICUNZAI = -2;
	public static final int NICHENG_SERVER_ERRO = -3;
	public static final int NICHENG_NET_ERRO = -4;
	public static final int NICHENG_SUCCSS = -5;
	public static final int POST_PINGLUN_NET_ERRO = -1;
	public static final int POST_PINGLUN_SERVER_ERRO = 0;
	public static final int POST_PINGLUN_SUCCSS = 1;
	public static final int FEEDBACK_FAIL = -1;
	public static final int FEEDBACK_SUCC = -2;
	public static final int POST_PINGLUN_ERROR = -7;
	public static final String DO_DISK_KEY = "ddk";
	public static final int GET_PINGLUNS_SUCCSS = -4;
	public static final int GET_PINGLUNS_SERVER_ERRO = -5;
	public static final int GET_PINGLUNS_NET_ERRO = -6;

	public static final String POST_FEEDBACK_URL = "http://app-host.example/feedback/feedback.asp";
	public static final String POST_API_URL = "http://www.app-host.example/fortuneapi/postapi.asp";
	public static final String GET_PINGLUNS = "http://app-host.example/fortuneapi/api.asp?action=getpinglun&starts=";
	public static final int POST_PINGLUN_ERROR_DIS_DIALOG = -8;

	public static boolean isLoading = false;
	public static boolean isUpdateConments = true;
	/**
	 * Indexed by the type argument of loadTaoLuns; the start index is appended directly after
	 * "starts=".
	 */
	public static String[] GETCONTENT_URL = { "", "http://app-host.example/fortuneapi/api.asp?action=neihan&starts=" };
	public static int test = 0;

	public static final long MAX_PICS_TEMP_SIZE = 100;// 大小单位兆
	/**
	 * Milliseconds, applied as both connection and socket timeout, but only by the two list
	 * loaders.
	 */
	public static final int TIME_OUT = 20000;
	public static final int SHANGCHUAN_FAIL = 2;

	public final static String DATABASE_FILENAME1 = "wenda.db";
	/**
	 * Evaluated once when the class loads; if external storage is not mounted then, getDatabaseDir
	 * returns null and string concatenation turns it into the text "null", so the path stays that
	 * way for the life of the process.
	 */
	public final static String DATABASEFILENAME1 = getDatabaseDir() + "/" + DATABASE_FILENAME1;
	public final static String KONGGE = "\n\n\n\n\n\n\n";

	public static String getRefreshTime(long timeLong) {
		try {
			// Only ASCII letters are pattern letters in SimpleDateFormat, so the leading Chinese
			// label is copied literally before the month, day, hour and minute.
			SimpleDateFormat sdf = new SimpleDateFormat("更新于：MM-dd HH:mm");
			Date dt = new Date(timeLong);
			return sdf.format(dt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "now";
	}

	/**
	 * Downloads one page of posts and appends them to taoLunBeans. A type outside GETCONTENT_URL
	 * throws ArrayIndexOutOfBoundsException, which none of the catches handle. A non-200 status
	 * gives TAOLUN_GET_SERVER_NOT_OPEN and a parse problem never fails the call, since bad records
	 * are handled one by one in stringToTaoLunBeans.
	 */
	public static int loadTaoLuns(ArrayList<TaoLunBean> taoLunBeans, int starts, int ends, int type) {
		DefaultHttpClient httpClient = null;
		try {
			StringBuffer sb = new StringBuffer(GETCONTENT_URL[type]);
			sb.append(starts).append("&ends=").append(ends);
			HttpGet httpRequest = new HttpGet(sb.toString());
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
			httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] bs = EntityUtils.toByteArray(httpResponse.getEntity());
				String strResult1 = new String(bs, "GBK");
				stringToTaoLunBeans(taoLunBeans, strResult1);
				return TAOLUN_GET_SUCCESS;
			} else {
				return TAOLUN_GET_SERVER_NOT_OPEN;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return TAOLUN_GET_SEVER_ERROR;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return TAOLUN_GET_NET_ERROR;
		} catch (IOException e) {
			e.printStackTrace();
			return TAOLUN_GET_NET_ERROR;
		} finally {
			if (httpClient != null) {
				// Shutting the connection manager releases the client's sockets on every path,
				// including early returns from inside the try.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Each record needs at least 11 "#" fields: id, title, body, post time, thumbnail name, large
	 * picture name, nickname, location, gender number, user time and server now. Fewer fields
	 * raise an index exception and the record is dropped. A non-numeric id or gender is kept
	 * instead, with id 0, gender 0 and author id 1; when the id fails nothing after it has been
	 * set yet.
	 */
	private static void stringToTaoLunBeans(ArrayList<TaoLunBean> taoLunBeans, String result) {
		String[] beanStrs = result.split("@");
		for (String str : beanStrs) {
			TaoLunBean clb = null;
			try {
				clb = new TaoLunBean();
				clb.setFensiBean(new FenSiBean());
				String[] atoms = str.split("#");
				clb.setId(Integer.parseInt(atoms[0]));
				clb.setTitle(atoms[1]);
				clb.setNeirong(atoms[2]);
				clb.setShijian(atoms[3]);
				clb.setTimeNow(atoms[10]);
				clb.setPrettyShiJian(processTimeToRealTime(clb.getShijian(), clb.getTimeNow()));
				// Both picture fields hold bare file names that completeSuolueTuURL prefixes with
				// PIC_PREX.
				clb.setSuolueTuURL(completeSuolueTuURL(atoms[4]));
				clb.setDatuURL(completeSuolueTuURL(atoms[5]));
				clb.getFensiBean().setNicheng(atoms[6]);
				clb.getFensiBean().setWeizhi(atoms[7]);
				clb.getFensiBean().setShijian(atoms[9]);
				clb.getFensiBean().setXingbie(Integer.parseInt(atoms[8]));
			} catch (NumberFormatException e2) {
				clb.getFensiBean().setXingbie(0);
				clb.setId(0);
				clb.getFensiBean().setZuozheId(1);
			} catch (Exception e) {
				clb = null;
			}
			if (clb != null) {
				taoLunBeans.add(clb);
			}
		}
	}

	public static String completeSuolueTuURL(String name) {
		StringBuffer sb = new StringBuffer(PIC_PREX);
		sb.append(name);
		return sb.toString();
	}

	/**
	 * A gap over 86,400,000 ms (one day) gives month-day-hour-minute text from transToTime;
	 * anything shorter goes to timeFormat. For example now minus time of 90,000,000 takes the
	 * first branch and 3,600,000 the second. When the time is equal to or later than now, the
	 * current clock is formatted instead.
	 */
	public static String processTimeToRealTime(long timeLong, long now) {
		String pastTimeStr = null;
		try {
			if (now - timeLong > 24 * 60 * 60 * 1000) {
				pastTimeStr = transToTime(timeLong);
			} else {
				if (now - timeLong <= 0) {
					timeLong = System.currentTimeMillis();
				}
				pastTimeStr = timeFormat(timeLong);
			}
			return pastTimeStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "2012年";
	}

	/**
	 * Same rule as the long overload, but both times are server strings; either one that fails to
	 * parse becomes the current clock, so two unparseable strings give a gap near zero and fall
	 * into the short branch.
	 */
	public static String processTimeToRealTime(String timeStr, String nowtime) {
		String pastTimeStr = null;
		long timeLong = shijianToMillis(timeStr);
		long now = shijianToMillis(nowtime);
		try {
			if (now - timeLong > 24 * 60 * 60 * 1000) {
				pastTimeStr = transToTime(timeLong);
			} else {
				if (now - timeLong <= 0) {
					timeLong = System.currentTimeMillis();
				}
				pastTimeStr = timeFormat(timeLong);
			}
			return pastTimeStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "2012年";
	}

	/**
	 * Mixes a server time string with a caller-supplied millisecond clock for now.
	 */
	public static String processTimeToRealTimeForDrag(String timeStr, long now) {
		String pastTimeStr = null;
		long timeLong = shijianToMillis(timeStr);
		try {
			if (now - timeLong > 24 * 60 * 60 * 1000) {
				pastTimeStr = transToTime(timeLong);
			} else {
				if (now - timeLong <= 0) {
					timeLong = System.currentTimeMillis();
				}
				pastTimeStr = timeFormat(timeLong);
			}
			return pastTimeStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "2012年";
	}

	/**
	 * Expects "yyyy-MM-dd HH:mm:ss", for example "2012-05-01 08:30:00". Any parse failure,
	 * including null, returns the current time rather than failing, so callers cannot tell a bad
	 * string from "now".
	 */
	public static long shijianToMillis(String shijian) {

		long timeMills = System.currentTimeMillis();
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			Date dd = df.parse(shijian);
			timeMills = dd.getTime();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return timeMills;

	}

	public static String timeFormat(long curTime) {
		Date date2 = new Date(curTime);
		SimpleDateFormat format = new PrettyDateFormat("@", "yyyy-MM-dd HH:mm:dd");

		return format.format(date2);

	}

	public static String transToTime(long timeLong) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH时mm分");
			Date dt = new Date(timeLong);
			return sdf.format(dt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "2012年";
	}

	/**
	 * Builds for example starts 0, ends 20, taolunbianhao 7 into
	 * "...starts=0&ends=20&taolunbianhao=7", fills commentBeans and returns a GET_PINGLUNS_* code.
	 * Status and exceptions map as in loadTaoLuns, except that a transport error is reported as
	 * GET_PINGLUNS_NET_ERRO.
	 */
	public static int loadConments(ArrayList<CommentBean> commentBeans, int starts, int ends, int taolunbianhao,
			String nicheng) {
		int returnType = GET_PINGLUNS_SUCCSS;
		DefaultHttpClient httpClient = null;
		try {
			StringBuffer sb = new StringBuffer(GET_PINGLUNS);
			sb.append(starts).append("&ends=").append(ends).append("&taolunbianhao=").append(taolunbianhao);
			HttpGet httpRequest = new HttpGet(sb.toString());
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
			httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] bs = EntityUtils.toByteArray(httpResponse.getEntity());
				String strResult1 = new String(bs, "GBK");
				stringToCommentBeanBean(commentBeans, strResult1);
				returnType = GET_PINGLUNS_SUCCSS;
			} else {
				returnType = GET_PINGLUNS_SERVER_ERRO;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			returnType = GET_PINGLUNS_SERVER_ERRO;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			returnType = GET_PINGLUNS_NET_ERRO;
		} catch (IOException e) {
			e.printStackTrace();
			returnType = GET_PINGLUNS_NET_ERRO;
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return returnType;
	}

	/**
	 * Comment fields by position: 0 nickname, 1 content, 2 location, 3 post time, 4 server now. A
	 * record with fewer than five fields throws, so it becomes null and is skipped.
	 */
	private static void stringToCommentBeanBean(ArrayList<CommentBean> commentBeans, String result) {
		String[] beanStrs = result.split("@");
		for (String str : beanStrs) {
			CommentBean cb = null;
			try {
				cb = new CommentBean();
				String[] atoms = str.split("#");
				cb.setContent(atoms[1]);
				cb.setFensiBean(new FenSiBean());
				cb.getFensiBean().setNicheng(atoms[0]);
				cb.setShijian(atoms[3]);
				cb.setTimeNow(atoms[4]);
				cb.setPrettyTime(DataUtils.processTimeToRealTime(cb.getShijian(), cb.getTimeNow()));
				cb.getFensiBean().setWeizhi(atoms[2]);
			} catch (Exception e) {
				cb = null;
			}
			if (cb != null) {
				commentBeans.add(cb);
			}
		}
	}

	/**
	 * Returns null for a malformed address or any I/O failure; BitmapFactory.decodeStream also
	 * yields null when the bytes are not a decodable image.
	 */
	public static Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;

		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public static boolean checkSDCard() {

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 设置下载路径,判断sdcard是否可用
	 * */
	public static String setMkdir(Context context) {
		String filePath = null;
		if (checkSDCard()) {
			filePath = Environment.getExternalStorageDirectory() + File.separator + ".yule";
		} else {
			filePath = context.getCacheDir().getAbsolutePath() + File.separator + ".yule";
		}
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return filePath;
	}

	/**
	 * Returns null when external storage is not mounted at call time.
	 */
	public static String getDatabaseDir() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		if (sdDir != null) {
			return sdDir.toString() + "/databasewd";
		}
		return null;
	}

	/**
	 * Writes the nickname and user id first to default SharedPreferences, then as row 1 of the
	 * user table. If row 1 already exists the insert violates the primary key and throws; the
	 * catch only prints it, so the preference values written above remain.
	 */
	public static void saveFenSiInfo(Context context) {
		SQLiteDatabase db = null;
		try {
			// 保存到shared preferences
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); // 采用默认选项,设置在默认文件中
			prefs.edit().putString(NICHENG_ID_KEY, NICHENG_ID).commit();
			prefs.edit().putString(FENSI_ID_KEY, FENSI_ID).commit();
			db = SQLiteDatabase.openOrCreateDatabase(DATABASEFILENAME1, null);
			db.execSQL("CREATE TABLE if not exists user (id INTEGER PRIMARY KEY AUTOINCREMENT, nichengid TEXT, fensiid TEXT)");
			db.execSQL("insert into user(id, nichengid, fensiid) values(1, ?, ?)", new Object[] { NICHENG_ID, FENSI_ID });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Posts a comment as GBK form data using the shared FENSI_ID and WEIZHI. getTaoLunBean() is
	 * called before the try, so a comment without a post throws to the caller. A 200 reply of
	 * "success" or "error" picks the result; any other 200 body keeps the initial
	 * POST_PINGLUN_SUCCSS.
	 */
	public static int sendConmentToServer(CommentBean commentBean) {
		int returnType = POST_PINGLUN_SUCCSS;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(POST_API_URL);
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("action", "pinglun"));
		pairs.add(new BasicNameValuePair("taolunbianhao", commentBean.getTaoLunBean().getId() + ""));
		pairs.add(new BasicNameValuePair("fensiid", FENSI_ID));
		pairs.add(new BasicNameValuePair("weizhi", WEIZHI));
		pairs.add(new BasicNameValuePair("neirong", commentBean.getContent()));

		try {
			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(pairs, "GBK");
			httppost.setEntity(p_entity);
			// 执行post方法
			HttpResponse httpResponse = httpclient.execute(httppost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] bs = EntityUtils.toByteArray(httpResponse.getEntity());
				String strResult1 = new String(bs, "GBK");
				if ("success".equals(strResult1)) {
					returnType = POST_PINGLUN_SUCCSS;
				} else if ("error".equals(strResult1)) {
					returnType = POST_PINGLUN_ERROR;
				}
			} else {
				returnType = POST_PINGLUN_SERVER_ERRO;
				// 服务器异常，维护
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			returnType = POST_PINGLUN_NET_ERRO;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// 可能为网络异常
			returnType = POST_PINGLUN_NET_ERRO;

		} catch (IOException e) {
			// A plain IOException here counts as a server error, while ClientProtocolException
			// counts as a network error, the reverse of the list loaders.
			e.printStackTrace();
			returnType = POST_PINGLUN_SERVER_ERRO;
		}

		return returnType;
	}

	/**
	 * Server replies: "no" means the old name is unknown, so the new name is registered through
	 * zhuCeNewNiChengToServer with the current WEIZHI and that result is returned; "true" is
	 * success and "have" means taken. Any other 200 body returns 0, which matches no NICHENG_*
	 * code.
	 */
	public static int postNewNameToServer(String oldName, String newName) {
		int returnType = 0;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(POST_API_URL);
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("action", "rename"));
		pairs.add(new BasicNameValuePair("oldName", oldName));
		pairs.add(new BasicNameValuePair("newName", newName));
		try {
			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(pairs, "GBK");
			httppost.setEntity(p_entity);
			// 执行post方法
			HttpResponse httpResponse = httpclient.execute(httppost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] bs = EntityUtils.toByteArray(httpResponse.getEntity());
				String strResult1 = new String(bs, "GBK");
				if ("no".equals(strResult1)) {
					return zhuCeNewNiChengToServer(newName, WEIZHI);
				} else if ("true".equals(strResult1)) {
					returnType = NICHENG_SUCCSS;
				} else if ("have".equals(strResult1)) {
					returnType = NICHENG_YICUNZAI;
				}
			} else {
				// 服务器异常，维护
				returnType = NICHENG_SERVER_ERRO;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			returnType = NICHENG_NET_ERRO;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// 可能为网络异常
			returnType = NICHENG_NET_ERRO;
		} catch (IOException e) {
			e.printStackTrace();
			returnType = NICHENG_SERVER_ERRO;
		}

		return returnType;
	}

	/**
	 * Any 200 reply other than "have" is stored as the new FENSI_ID, which lives only in memory
	 * until saveFenSiInfo writes it out.
	 */
	public static int zhuCeNewNiChengToServer(String nicheng, String weizhi) {
		int returnType = -1;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(POST_API_URL);
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("action", "zhuce"));
		pairs.add(new BasicNameValuePair("nicheng", nicheng));
		pairs.add(new BasicNameValuePair("weizhi", weizhi));
		try {
			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(pairs, "GBK");
			httppost.setEntity(p_entity);
			// 执行post方法
			HttpResponse httpResponse = httpclient.execute(httppost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] bs = EntityUtils.toByteArray(httpResponse.getEntity());
				String strResult1 = new String(bs, "GBK");
				if ("have".equals(strResult1)) {
					return NICHENG_YICUNZAI;
				} else {
					FENSI_ID = strResult1;
					return NICHENG_SUCCSS;
				}
			} else {
				// 服务器异常，维护
				returnType = NICHENG_SERVER_ERRO;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			returnType = NICHENG_NET_ERRO;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			returnType = NICHENG_NET_ERRO;
		} catch (IOException e) {
			e.printStackTrace();
			returnType = NICHENG_SERVER_ERRO;
		}

		return returnType;
	}

	/**
	 * Only rewrites the nickname of row 1; if saveFenSiInfo never inserted that row the update
	 * changes nothing, yet the preference is still written.
	 */
	public static void updateNiChengIdForBenDi(Context context, String nicheng) {
		try {
			// 保存到shared preferences
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); // 采用默认选项,设置在默认文件中
			prefs.edit().putString(NICHENG_ID_KEY, nicheng).commit();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DATABASEFILENAME1, null);
			db.execSQL("update user set nichengid = ? where id = 1", new Object[] { nicheng });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as updateNiChengIdForBenDi but also stores the given id in both preferences and row 1;
	 * the static FENSI_ID is not touched.
	 */
	public static void updateFenSiInfoForBenDi(Context context, String nicheng, String fensiid) {
		try {
			// 保存到shared preferences
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); // 采用默认选项,设置在默认文件中
			prefs.edit().putString(NICHENG_ID_KEY, nicheng).commit();
			prefs.edit().putString(FENSI_ID_KEY, fensiid).commit();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DATABASEFILENAME1, null);
			db.execSQL("update user set nichengid = ?, fensiid = ? where id = 1", new Object[] { nicheng, fensiid });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sums file lengths in bytes recursively. If any directory cannot be listed, listFiles gives
	 * null, the loop throws and the whole result becomes -1.
	 */
	private static long getFileSize(File f) {

		long size = 0;
		try {
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFileSize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			size = -1;
		}
		return size;

	}

	/**
	 * Sizes are in bytes and divided by 1048576 to get whole megabytes, truncating: 150.9 MB
	 * becomes 150, which exceeds 100 and deletes every .jpg, .png and .gif under the folder. A -1
	 * size divides to 0 and deletes nothing.
	 */
	public static void processPics(Context context) {
		String dir = setMkdir(context);
		if (dir != null) {
			File file = new File(dir);
			if (file.exists()) {
				long result = getFileSize(file) / 1048576;
				if (result > 0 && result > MAX_PICS_TEMP_SIZE) {
					ArrayList<File> allPicFiles = new ArrayList<File>();
					processPicTemp(file, allPicFiles);
					for (int i = 0; i < allPicFiles.size(); i++) {
						if (allPicFiles.get(i) != null && allPicFiles.get(i).exists()) {
							allPicFiles.get(i).delete();// 删除图片
						}
					}
				}
			}
		}

	}

	/**
	 * Walks subfolders recursively and appends matching files to allPicFiles; the suffix test is
	 * case-sensitive, so ".JPG" is not collected.
	 */
	public static void processPicTemp(File file, ArrayList<File> allPicFiles) {

		File[] files = file.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f != null && f.exists()) {
					if (f.isDirectory()) {
						processPicTemp(f, allPicFiles);
					} else {
						String fpath = f.getAbsolutePath();
						if (fpath.endsWith(".jpg") || fpath.endsWith(".png") || fpath.endsWith(".gif")) {
							allPicFiles.add(f);
						}
					}
				}
			}
		}
	}

	public static ArrayList<File> getAllFile(File file) {
		return null;
	}

	/**
	 * Orders files by the integer before the first "-" in the name, so "12-a.jpg" sorts after
	 * "3-b.jpg" because 12 - 3 = 9 gives 1. A name with no "-" or a non-numeric prefix throws
	 * inside the try and the comparison returns 1.
	 */
	private static class MyFileComparator implements Comparator<File> {
		@Override
		public int compare(File object1, File object2) {
			int order;
			try {
				String str1 = object1.getName();
				String str2 = object2.getName();
				int num1 = Integer.parseInt(str1.substring(0, str1.indexOf("-")));
				int num2 = Integer.parseInt(str2.substring(0, str2.indexOf("-")));
				int res = num1 - num2;
				order = (res > 0) ? 1 : ((res < 0) ? -1 : 0);
			} catch (Exception e) {
				e.printStackTrace();
				order = 1;
			}

			return order;
		}
	}

	/**
	 * Posts email, content and a fixed package name as GBK form data. Only a 200 reply whose body
	 * is exactly "success" gives FEEDBACK_SUCC; every other status, body or exception gives
	 * FEEDBACK_FAIL.
	 */
	public static int postFeedBackToServer(FeedbackBean feedbackBean) {
		int feedbackRes = FEEDBACK_FAIL;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(POST_FEEDBACK_URL);
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair(FEEDBACK_EMAIL_ID, feedbackBean.getEmail()));
		pairs.add(new BasicNameValuePair(FEEDBACK_CONTENT_ID, feedbackBean.getContent()));
		pairs.add(new BasicNameValuePair("packagename", "com.galnovel.fortune"));

		try {
			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(pairs, "GBK");
			httppost.setEntity(p_entity);
			// 执行post方法
			HttpResponse httpResponse = httpclient.execute(httppost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] bs = EntityUtils.toByteArray(httpResponse.getEntity());
				String strResult1 = new String(bs, "GBK");
				if ("success".equals(strResult1)) {
					feedbackRes = FEEDBACK_SUCC;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			feedbackRes = FEEDBACK_FAIL;
		}
		return feedbackRes;
	}

}
