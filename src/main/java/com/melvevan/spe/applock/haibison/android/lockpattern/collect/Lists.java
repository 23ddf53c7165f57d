/*
 * A single factory that returns a fresh ArrayList, so callers can leave out the type argument.
 */
package com.melvevan.spe.applock.haibison.android.lockpattern.collect;

import java.util.ArrayList;

public class Lists {

    /**
     * @return a new, empty, mutable list.
     */
    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }
}
