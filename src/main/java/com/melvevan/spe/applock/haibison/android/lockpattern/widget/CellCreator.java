/*
 * Rebuilds LockPatternView.Cell objects from a Parcel for Android's Parcelable mechanism: the
 * framework calls createFromParcel and newArray, which hand off to createCell (the Cell parcel
 * constructor) and createCellArray.
 */
package com.melvevan.spe.applock.haibison.android.lockpattern.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of {@link LockPatternView.Cell} instances from a {@link Parcel}.
 */
final class CellCreator implements Parcelable.Creator<LockPatternView.Cell> {
    public LockPatternView.Cell createCell(Parcel in) {
        return new LockPatternView.Cell(in);
    }

    public LockPatternView.Cell[] createCellArray(int size) {
        // The array comes back filled with nulls, and the caller fills its slots.
        return new LockPatternView.Cell[size];
    }

    @Override
    public LockPatternView.Cell createFromParcel(Parcel p) {
        return createCell(p);

    }

    @Override
    public LockPatternView.Cell[] newArray(int size) {
        return createCellArray(size);
    }
}
