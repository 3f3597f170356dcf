/*
 * Carries the partner platform's login state, a single string, across process boundaries as a
 * Parcelable; writeToParcel and CREATOR write and read that one string.
 */
package nari.mip.core.service.sso;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 合作平台的登录信息
 */
public class SSOInfo implements Parcelable {
	private String onlineLogined;

	public SSOInfo(String onlineLogined) {
		this.onlineLogined = onlineLogined;
	}

	/**
	 * 是否在线登录（"true"/"false"）
	 */
	public String getOnlineLogined() {
		return onlineLogined;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write here and the read in createFromParcel must stay in the same order and count.
		dest.writeString(onlineLogined);
	}

	public static final Parcelable.Creator<SSOInfo> CREATOR = new Parcelable.Creator<SSOInfo>() {
		@Override
		public SSOInfo createFromParcel(Parcel source) {
			return new SSOInfo(source.readString());
		}

		@Override
		public SSOInfo[] newArray(int size) {
			return new SSOInfo[size];
		}
	};
}
