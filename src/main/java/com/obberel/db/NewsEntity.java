/*
 * Serializable record for one article; each field except pixel and map matches a column of the
 * news table by name.
 */
package com.obberel.db;

import java.io.Serializable;

public class NewsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String newsId;
	public String imgUrl;
	public String title;
	public String source;
	public String sourceUrl;
	public String description;// 内容

	public String newsUrl;
	public String newsTime;

	public String pixel;

	public String spare;
	public String reserve;
	public String standby;

	public String map;

	/**
	 * Equality and hashCode use only newsId, so a favourite copy and an image copy of one article
	 * compare equal; both require the receiver's newsId to be non-null.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean istrue = false;
		if (!(obj instanceof NewsEntity)) {
			istrue = false;
		} else {
			NewsEntity workItem = (NewsEntity) obj;
			istrue = newsId.equals(workItem.newsId) ? true : false;
		}
		return istrue;
	}

	@Override
	public int hashCode() {
		return newsId.hashCode();
	}

	@Override
	public String toString() {
		return "NewsBean [imgUrl=" + imgUrl + ", title=" + title + ", newsId=" + newsId + ", newsUrl=" + newsUrl
				+ ", newsTime=" + newsTime + ", source=" + source + ", pixel=" + pixel + ", description="
				+ description + ", spare=" + spare + ", map=" + map + ", sourceUrl=" + sourceUrl + "]";
	}
}
