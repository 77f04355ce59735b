/*
 * Tracks one HTTP transaction through READY, SENT and COMPLETE, using the ordinal order of State.
 * Request details (URL, method, carrier, trace, ID, WAN type) are accepted only before SENT.
 * Response details (status, error, bytes, app data) are accepted until COMPLETE. setBytesSent is
 * the only move to SENT, and end() is the only move to COMPLETE. end() stamps the end times and
 * builds a TransactionData once, then caches it and returns it on every later call.
 */
package com.ixnodor.agent.app.mobile.g2;

import com.ixnodor.agent.app.util.IxnodorTimer;

/**
 * Saves information about a network transaction.
 * 
 */
public final class TransactionState {
	public String IXNODOR_REQUEST_INFO;
	private String url;
	private String httpMethod;
	private int statusCode;
	private int errorCode;
	private long bytesSent;
	private long bytesReceived;

	private int request_trace = 0;
	private String request_id = "";
	/**
	 * Milliseconds, derived from startTimeMicro in the constructor.
	 */
	public long startTime;
	private long endTime;
	private String appData;
	private String carrier;
	private String wanType;
	private State state;
	/**
	 * startTime is set from startTimeMicro in the constructor, in milliseconds like endTime.
	 */
	public  long startTimeMilli;
	public  long startTimeMicro;
	public  long endTimeMicro;
	public Object httpResponse;

	public  String getRequestID() {
		return request_id;
	}

	private String contentType;

	public TransactionState() {
		transactionData = null;
		startTimeMicro = IxnodorTimer.getIxnodorTimeMicro();
		// Integer division truncates. For example, 5,004,321 µs becomes 5,004 ms.
		startTime = startTimeMicro / 1000;
		carrier = "unknown";
		wanType = "unknown";
		state = State.READY;
	}

	public void setCarrier(String carrier) {
		if (!isSent()) {
			this.carrier = carrier;
		}
	}

	public void setRequestTrace(int request_trace) {
		if (!isSent()) {
			this.request_trace = request_trace;
		}
	}

	public void setRequestID(String request_id) {
		if (!isSent()) {
			this.request_id = request_id;
		}
	}

	public void setWanType(String wanType) {
		if (!isSent()) {
			this.wanType = wanType;
		}
	}

	/**
	 * Unlike the other request setters, app data may still change after SENT, up to completion.
	 */
	public void setAppData(String appData) { 
		if (!isComplete()) {
			this.appData = appData;
		}
	}

	public void setUrl(String urlString) {
		if (urlString != null) { //  don't want to set url to null
			if (!isSent()) {
				this.url = urlString;  
			}
		}
	}

	public void setHttpMethod(String httpMethod) {
		if (!isSent()) {
			this.httpMethod = httpMethod;
		}
	}

	public String getUrl() {
		return url;
	}


	public String getHttpMethod() {
		return httpMethod;
	}

	public boolean isSent() {
		// Depends on the declaration order READY, SENT, COMPLETE. Reordering State would change
		// which setters are blocked.
		return (state.ordinal() >= State.SENT.ordinal());
	}

	public boolean isComplete() {
		return (state.ordinal() >= State.COMPLETE.ordinal());
	}

	public void setStatusCode(int statusCode) {
		if (!isComplete()) {
			this.statusCode = statusCode;
		}
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setErrorCode(int errorCode) {
		if (!isComplete()) {
			this.errorCode = errorCode;
		} else if (isComplete() && transactionData != null) {
			transactionData.setErrorCode(errorCode);
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setBytesSent(long bytesSent) {
		if (!isComplete()) {
			this.bytesSent = bytesSent;
			// Also locks the request fields. A repeat call before completion overwrites the count
			// and stays in SENT.
			this.state = State.SENT;
		}
	}

	public void setBytesReceived(long bytesReceived) {
		if (!isComplete()) {
			this.bytesReceived = bytesReceived;
		}
	}

	public long getBytesReceived() {
		return bytesReceived;
	}

	private TransactionData transactionData = null;

	/**
	 * Works whether or not SENT was reached. A second call keeps the first end times and returns
	 * the same cached object.
	 */
	public TransactionData end() {
		if (!isComplete()) {
			this.state = State.COMPLETE;
			this.endTime =IxnodorTimer.getIxnodorTimeMilli();
			this.endTimeMicro =IxnodorTimer.getIxnodorTimeMicro();
		}
		return toTransactionData();
	}

	private TransactionData toTransactionData() {
		if (url == null) {
			// Without a URL, no snapshot is built or cached, so every call returns null.
			return null;
		}
		if (transactionData == null) {
			// Duration is endTime minus startTime in milliseconds, captured once. For example,
			// start 5,004 and end 5,129 give 125.
			transactionData = new TransactionData(url, httpMethod, carrier,
					this.endTime - this.startTime, statusCode, errorCode,
					bytesSent, bytesReceived, appData, wanType);
		}

		return transactionData;

	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * Not guarded by state, so it can change at any stage.
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	@Override
	public String toString() {
		return "TransactionState{" + "url='" + url + '\'' + ", httpMethod='"
				+ httpMethod + '\'' + ", statusCode=" + statusCode
				+ ", errorCode=" + errorCode + ", bytesSent=" + bytesSent
				+ ", bytesReceived=" + bytesReceived 
				+  ", startTime="
				+ startTime + ", endTime=" + endTime
				+ ", appData='"
				+ appData
				+ '\''
				+ ", carrier='"
				+ carrier
				+ '\''
				+ ", wanType='"
				+ wanType
				+ '\''
				+ ", state="
				+ state
				+ ", contentType='"
				+ contentType
				+ '\'' + ", transactionData=" + transactionData + '}';
	}

	public TransactionData getTransactionData() {
		return this.transactionData;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getBytesSent() {
		return this.bytesSent;
	}

	public int getRequestTrace() {
		return this.request_trace;
	}
	
	private static enum State {
		READY, SENT, COMPLETE
	}

}
