/*
 * Parcelable creator for PlayerState: each object is a new empty PlayerState filled by
 * readFromParcel.
 */
package com.e247.juke.playback;

import android.os.Parcel;

final class PlayerStateCreator implements
		android.os.Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return createState(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createStateArray(size);
	}

	public PlayerState createState(Parcel source)
	{
		PlayerState obj = new PlayerState();
		obj.readFromParcel(source);
		
		return obj;
	}
	
	public PlayerState[] createStateArray(int size)
	{
		// The slots start null; no states are created.
		return new PlayerState[size];
	}
}
