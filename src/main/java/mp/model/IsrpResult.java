/*
 * Generic Serializable result holding a reason ID, a message and any payload object; the
 * three-argument constructor fills all three at once, while the empty one leaves them null for the
 * setters.
 */
package mp.model;

import java.io.Serializable;

public class IsrpResult implements Serializable {

	private static final long serialVersionUID = 7652633348553748174L;

	private String reasonId;

	private String msg;

	/**
	 * Typed as Object, so serializing the result succeeds only if the payload is Serializable or
	 * null.
	 */
	private Object obj;

	public IsrpResult() {
	}

	public IsrpResult(String reasonId, String msg, Object obj) {
		this.reasonId = reasonId;
		this.msg = msg;
		this.obj = obj;
	}

	public String getReasonId() {
		return reasonId;
	}

	public void setReasonId(String reasonId) {
		this.reasonId = reasonId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("IsrpResult [reasonId=");
		builder.append(reasonId);
		builder.append(", msg=");
		builder.append(msg);
		builder.append(", obj=");
		builder.append(obj);
		builder.append("]");
		return builder.toString();
	}

}
