/*
 * One message between devices: two device id fields, a title, content, type, a data type with its
 * value, and a creation time.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 消息: createtime为秒
 */
public class Message {

	private String id;
	private String fdeviceid;
	private String todeviceid;
	private String title;
	private String content;
	private String type;
	private String dataType;
	private String dataValue;
	/**
	 * createtime is seconds held as text. Multiply by 1000 after parsing before building a
	 * java.util.Date, e.g. "60" becomes 60000 ms.
	 */
	private String createtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFdeviceid() {
		return fdeviceid;
	}

	public void setFdeviceid(String fdeviceid) {
		this.fdeviceid = fdeviceid;
	}

	public String getTodeviceid() {
		return todeviceid;
	}

	public void setTodeviceid(String todeviceid) {
		this.todeviceid = todeviceid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDataValue() {
		return dataValue;
	}

	public void setDataValue(String dataValue) {
		this.dataValue = dataValue;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
