package com.miletra.kaixin.extend;

import java.util.List;

/**
 * Holds a list of ApkInfo entries and a page count defaulting to one.
 */
public class ResultInfo {

	public List<ApkInfo> list;
	public int totalPage = 1;
}
