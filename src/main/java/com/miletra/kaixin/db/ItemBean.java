/*
 * Holds one question's data as a serializable value object with plain getters and setters and no
 * validation. It carries the question text, score, option count, up to six option strings, the
 * correct answer, the answer the user picked, a 0/1 flag and its source table name. Equality rests
 * on the bianhao number alone.
 */
package com.miletra.kaixin.db;

import java.io.Serializable;

/**
 * 模拟一道题目的实体类
 */
public class ItemBean implements Serializable {
	private String tableName;  //表名

	private String nideDaAn;  //用户选择的答案
	
	private int shoucang;  //是否收藏相应题目0为未收藏1为收藏
	
	private int bianhao;  //当前题目的编号，唯一。用来区分各个题目的。
	
	private int fenShu;  //题目分数
	
	private String wenti;  //题目内容
	
	private int xuangXiangShu;  //选项的数目
	
	/**
	 * Options live in six fixed fields rather than a list, so a question can carry at most six
	 * option strings. xuangXiangShu is stored separately, and nothing here keeps it in step with
	 * how many of these fields are set.
	 */
	private String xuangXiang1;
	
	private String xuangXiang2;
	
	private String xuangXiang3;
	
	private String xuangXiang4;
	
	private String xuangXiang5;
	
	private String xuangXiang6;
	
	private String daan;  //答案
	
	private String zhongnei;
	
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getNideDaAn() {
		return nideDaAn;
	}

	public void setNideDaAn(String nideDaAn) {
		this.nideDaAn = nideDaAn;
	}

	public int getShoucang() {
		return shoucang;
	}

	public void setShoucang(int shoucang) {
		this.shoucang = shoucang;
	}

	public int getBianhao() {
		return bianhao;
	}

	public void setBianhao(int bianhao) {
		this.bianhao = bianhao;
	}

	public int getFenShu() {
		return fenShu;
	}

	public void setFenShu(int fenShu) {
		this.fenShu = fenShu;
	}

	public String getWenti() {
		return wenti;
	}

	public void setWenti(String wenti) {
		this.wenti = wenti;
	}

	public int getXuangXiangShu() {
		return xuangXiangShu;
	}

	public void setXuangXiangShu(int xuangXiangShu) {
		this.xuangXiangShu = xuangXiangShu;
	}

	public String getXuangXiang1() {
		return xuangXiang1;
	}

	public void setXuangXiang1(String xuangXiang1) {
		this.xuangXiang1 = xuangXiang1;
	}

	public String getXuangXiang2() {
		return xuangXiang2;
	}

	public void setXuangXiang2(String xuangXiang2) {
		this.xuangXiang2 = xuangXiang2;
	}

	public String getXuangXiang3() {
		return xuangXiang3;
	}

	public void setXuangXiang3(String xuangXiang3) {
		this.xuangXiang3 = xuangXiang3;
	}

	public String getXuangXiang4() {
		return xuangXiang4;
	}

	public void setXuangXiang4(String xuangXiang4) {
		this.xuangXiang4 = xuangXiang4;
	}

	public String getXuangXiang5() {
		return xuangXiang5;
	}

	public void setXuangXiang5(String xuangXiang5) {
		this.xuangXiang5 = xuangXiang5;
	}

	public String getXuangXiang6() {
		return xuangXiang6;
	}

	public void setXuangXiang6(String xuangXiang6) {
		this.xuangXiang6 = xuangXiang6;
	}

	public String getDaan() {
		return daan;
	}

	public void setDaan(String daan) {
		this.daan = daan;
	}

	public String getZhongnei() {
		return zhongnei;
	}

	public void setZhongnei(String zhongnei) {
		this.zhongnei = zhongnei;
	}

	/**
	 * Two beans are equal when their bianhao values match, whatever their other fields hold. For
	 * example, two beans numbered 7 with different wenti or nideDaAn compare equal, so list
	 * lookups such as contains or remove find a question by its number only.
	 */
	public boolean equals(Object o){
		ItemBean i = (ItemBean)o;
		if(i.getBianhao() == this.getBianhao()){
			return true;
		}else{
			return false;
		}
	}
}
