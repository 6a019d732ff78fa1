/*
 * Parcelable creator that rebuilds an UpgradeInfo from a parcel and allocates UpgradeInfo arrays
 * of the requested size.
 */
package com.dangdang.lightreading.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("rawtypes")
final class UpgradeInfoCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new UpgradeInfo(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new UpgradeInfo[size];
	}

}
