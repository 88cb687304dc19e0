package com.obberel.score.bean;

import java.util.List;

/**
 * One page of the credit history. next_page_url is null on the last page.
 */
public class GradeBean {

	private int current_page;
	private String next_page_url;
	private List<DataEntity> data;

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	public void setNext_page_url(String next_page_url) {
		this.next_page_url = next_page_url;
	}

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public String getNext_page_url() {
		return next_page_url;
	}

	public List<DataEntity> getData() {
		return data;
	}

	/**
	 * One credit record: what earned or spent it, the signed amount and when.
	 */
	public static class DataEntity {

		private String action_desc;
		private int credits;
		private String updated_at;

		public void setAction_desc(String action_desc) {
			this.action_desc = action_desc;
		}

		public void setCredits(int credits) {
			this.credits = credits;
		}

		public void setUpdated_at(String updated_at) {
			this.updated_at = updated_at;
		}

		public String getAction_desc() {
			return action_desc;
		}

		public int getCredits() {
			return credits;
		}

		public String getUpdated_at() {
			return updated_at;
		}
	}
}
