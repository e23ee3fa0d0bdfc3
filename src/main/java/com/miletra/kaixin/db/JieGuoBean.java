/*
 * Plain holder for one answer result in a ranking: name, address, score, question count, total,
 * score rate, time and rank, plus a worked flag. Rate, time and rank are kept as strings, so
 * whoever sets them does any formatting. Unlike ItemBean, it does not implement Serializable.
 */
package com.miletra.kaixin.db;

/**
 * 成绩排名的实体类
 */
public class JieGuoBean {
	
	private String mingzi; 
	
	private String dizhi;  //答题结果的地址
	
	private int fenshu;  //答题分数
	
	private int shuliang; //答题题目数量
	
	private String qingkuang;
	
	private int zongfen;  //答题的总分数，即试卷的总分数
	
	/**
	 * Stored as text as given, not computed here from fenshu and zongfen.
	 */
	private String defenlv;  //答题的得分率
	
	private String shijian; //答题的时间
	
	private String mingci; //答题名次
	
	/**
	 * Starts false for every new bean and changes only through setWorked.
	 */
	private boolean isWorked=false;
		
	public String getMingci() {
		return mingci;
	}

	public void setMingci(String mingci) {
		this.mingci = mingci;
	}

	public boolean isWorked() {
		return isWorked;
	}

	public void setWorked(boolean isWorked) {
		this.isWorked = isWorked;
	}

	public String getDizhi() {
		return dizhi;
	}

	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}

	public int getShuliang() {
		return shuliang;
	}

	public void setShuliang(int shuliang) {
		this.shuliang = shuliang;
	}

	public String getQingkuang() {
		return qingkuang;
	}

	public void setQingkuang(String qingkuang) {
		this.qingkuang = qingkuang;
	}

	public String getMingzi() {
		return mingzi;
	}

	public void setMingzi(String mingzi) {
		this.mingzi = mingzi;
	}

	public int getFenshu() {
		return fenshu;
	}

	public void setFenshu(int fenshu) {
		this.fenshu = fenshu;
	}

	public int getZongfen() {
		return zongfen;
	}

	public void setZongfen(int zongfen) {
		this.zongfen = zongfen;
	}

	public String getDefenlv() {
		return defenlv;
	}

	public void setDefenlv(String defenlv) {
		this.defenlv = defenlv;
	}

	public String getShijian() {
		return shijian;
	}

	public void setShijian(String shijian) {
		this.shijian = shijian;
	}

	
	
}
