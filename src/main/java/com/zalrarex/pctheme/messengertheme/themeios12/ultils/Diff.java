/*
 * Lets DiffUtil compute changes between two lists of Thread objects. Two items count as the same
 * when both are non-null and have equal id. Their contents count as the same when snippet, date,
 * read and isCheck all agree.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import android.support.v7.util.DiffUtil;

import com.zalrarex.pctheme.messengertheme.themeios12.model.Thread;

import java.util.ArrayList;

public class Diff extends DiffUtil.Callback {
    ArrayList<Thread> oldList, newList;

    public Diff(ArrayList<Thread> oldList, ArrayList<Thread> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }


    @Override
    public int getNewListSize() {
        return newList.size();
    }


    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Thread oldThread = oldList.get(oldItemPosition),
            newThread = newList.get(newItemPosition);
        // A null entry on either side counts as a different item, so DiffUtil treats it as a
        // removal plus an insertion.
        return oldThread != null && newThread != null && oldThread.id == newThread.id;
    }


    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Thread oldThread = oldList.get(oldItemPosition),
            newThread = newList.get(newItemPosition);
        // Precondition: the old thread's snippet must be non-null, because equals is called on it.
        return oldThread != null && newThread != null
                && oldThread.snippet.equals(newThread.snippet)
                && oldThread.date == newThread.date
                && oldThread.read == newThread.read
                && oldThread.isCheck == newThread.isCheck;
    }
}
