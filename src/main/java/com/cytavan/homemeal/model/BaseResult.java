package com.cytavan.homemeal.model;

/**
 * 接口返回的统一格式：result 是否成功，msg 提示，data 数据（JSON 文本）
 */
public class BaseResult {
	/**
	 * result is false unless the answer sets it. data stays raw JSON text for the caller to parse
	 * into its own type.
	 */
	private boolean result;
	private String msg;
	private String data;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
