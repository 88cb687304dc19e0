/*
 * Serializable holder for one page of news: a head list and a regular list of NewsEntity, paging
 * strings and address entries.
 */
package com.obberel.db;

import com.obberel.address.bean.AddressBean;

import java.io.Serializable;
import java.util.ArrayList;

public class News implements Serializable {

	private static final long serialVersionUID = 1L;
	public String categoryflag;
	public ArrayList<NewsEntity> headNewsList = new ArrayList<NewsEntity>();
	public String haveMore;
	// 新闻列表
	public ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();
	public String pagecount;
	public String currentpage;
	// 列表
	public ArrayList<AddressBean> addressList = new ArrayList<AddressBean>();

	@Override
	public String toString() {
		// pagecount and currentpage are left out of this text.
		return "News [headNewsList=" + headNewsList + ", haveMore=" + haveMore + ", categoryflag=" + categoryflag
				+ ", newsList=" + newsList + ", addressList=" + addressList + "]";
	}

}
