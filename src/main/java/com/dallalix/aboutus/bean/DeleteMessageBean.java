/*
 * Holds one nested MesgInfo carrying a commonStatus string; the outer toString embeds the inner
 * one's.
 */
package com.dallalix.aboutus.bean;

public class DeleteMessageBean {
	private MesgInfo MesgInfo;

	@Override
	public String toString() {
		return "DeleteMessageBean [MesgInfo=" + MesgInfo + "]";
	}

	public MesgInfo getMesgInfo() {
		return MesgInfo;
	}

	public void setMesgInfo(MesgInfo mesgInfo) {
		// The bare name MesgInfo here resolves to the field, not the inner class, so this assigns
		// the field.
		MesgInfo = mesgInfo;
	}

	public class MesgInfo {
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
}
