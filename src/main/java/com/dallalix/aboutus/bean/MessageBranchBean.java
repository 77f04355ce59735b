/*
 * Serializable holder for one page of messages: a MesgInfo status, PageInfo paging figures and a
 * list of ComMsg entries, each set and read through accessor pairs. All three nested types are
 * inner classes of this bean, so serializing any one of them also writes its enclosing bean, which
 * must itself be Serializable.
 */
package com.dallalix.aboutus.bean;

import java.io.Serializable;
import java.util.List;

/***
 * 消息分支 已完成待完成
 */
public class MessageBranchBean implements Serializable {

	/**
	 * Fields share their type names; in the setters below the bare name resolves to the field, so
	 * assignment needs no this.
	 */
	private MesgInfo MesgInfo;
	private PageInfo PageInfo;
	private List<ComMsg> ComMsg;

	public MesgInfo getMesgInfo() {
		return MesgInfo;
	}

	public void setMesgInfo(MesgInfo mesgInfo) {
		MesgInfo = mesgInfo;
	}

	public PageInfo getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		PageInfo = pageInfo;
	}

	public List<ComMsg> getComMsg() {
		return ComMsg;
	}

	public void setComMsg(List<ComMsg> comMsg) {
		ComMsg = comMsg;
	}

	/**
	 * As a non-static inner class, creating one needs an existing MessageBranchBean, as in
	 * bean.new MesgInfo().
	 */
	public class MesgInfo implements Serializable {
		private String commonStatus;

		@Override
		public String toString() {
			return "MesgInfo [commonStatus=" + commonStatus + "]";
		}

		public String getCommonStatus() {
			return commonStatus;
		}

		public void setCommonStatus(String commonStatus) {
			this.commonStatus = commonStatus;
		}
	}

	public class PageInfo implements Serializable {
		/**
		 * Paging figures are kept as strings, so callers must parse them before any arithmetic
		 * such as working out page counts.
		 */
		private String totalCount;
		private String countPerPage;
		private String pageNow;

		@Override
		public String toString() {
			return "PageInfo [totalCount=" + totalCount + ", countPerPage="
					+ countPerPage + ", pageNow=" + pageNow + "]";
		}

		public String getTotalCount() {
			return totalCount;
		}

		public void setTotalCount(String totalCount) {
			this.totalCount = totalCount;
		}

		public String getCountPerPage() {
			return countPerPage;
		}

		public void setCountPerPage(String countPerPage) {
			this.countPerPage = countPerPage;
		}

		public String getPageNow() {
			return pageNow;
		}

		public void setPageNow(String pageNow) {
			this.pageNow = pageNow;
		}
	}

	/**
	 * Like the other nested types, this is non-static: each ComMsg holds its enclosing bean and
	 * needs one to be created. Each is Serializable, so the bean can be put into an intent.
	 */
	public class ComMsg implements Serializable {
		/**
		 * Every ComMsg field is a String, including pushTime, so times stay unparsed.
		 */
		private String msgId;
		private String pushTime;
		private String detailedTitle;
		private String detailedText;
		private String durl;
		private String msgtype;// 系统/预订/出行
		/**
		 * Unlike the other fields, isReader is public with no accessors, and toString leaves it
		 * out.
		 */
		public  String isReader;

		@Override
		public String toString() {
			return "ComMsg [msgId=" + msgId + ", pushTime=" + pushTime
					+ ", detailedTitle=" + detailedTitle + ", detailedText="
					+ detailedText + ", durl=" + durl + ", msgtype=" + msgtype
					+ "]";
		}

		public String getMsgId() {
			return msgId;
		}

		public void setMsgId(String msgId) {
			this.msgId = msgId;
		}

		public String getPushTime() {
			return pushTime;
		}

		public void setPushTime(String pushTime) {
			this.pushTime = pushTime;
		}

		public String getDetailedTitle() {
			return detailedTitle;
		}

		public void setDetailedTitle(String detailedTitle) {
			this.detailedTitle = detailedTitle;
		}

		public String getDetailedText() {
			return detailedText;
		}

		public void setDetailedText(String detailedText) {
			this.detailedText = detailedText;
		}

		public String getDurl() {
			return durl;
		}

		public void setDurl(String durl) {
			this.durl = durl;
		}

		public String getMsgtype() {
			return msgtype;
		}

		public void setMsgtype(String msgtype) {
			this.msgtype = msgtype;
		}
	}
}
