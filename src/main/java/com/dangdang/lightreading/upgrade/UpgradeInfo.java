/*
 * Holds the server's upgrade answer and travels through a Parcel: the Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so adding or reordering a field means
 * changing both together.
 */
package com.dangdang.lightreading.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 升级信息(服务器"update"接口的返回)
 */
public class UpgradeInfo implements Parcelable {

	@SuppressWarnings("rawtypes")
	public static final Creator CREATOR = new UpgradeInfoCreator();

	/** 1: 有新版本 */
	public int isNew;
	public int isCompatible;
	public String name;
	public String description;
	public String url;
	public String version;
	public long size;
	public boolean success;

	public UpgradeInfo() {
	}

	public UpgradeInfo(Parcel parcel) {
		isNew = parcel.readInt();
		isCompatible = parcel.readInt();
		name = parcel.readString();
		description = parcel.readString();
		url = parcel.readString();
		version = parcel.readString();
		size = parcel.readLong();
		// The boolean travels as an int, 1 for true and 0 for false.
		success = parcel.readInt() == 1;
	}

	public boolean hasUpdate() {
		// Both conditions are needed: a failed reply carrying isNew 1 still reports no update.
		return success && isNew == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(isNew);
		parcel.writeInt(isCompatible);
		parcel.writeString(name);
		parcel.writeString(description);
		parcel.writeString(url);
		parcel.writeString(version);
		parcel.writeLong(size);
		parcel.writeInt(success ? 1 : 0);
	}
}
