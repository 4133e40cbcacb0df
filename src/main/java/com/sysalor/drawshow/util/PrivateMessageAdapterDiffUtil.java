package com.sysalor.drawshow.util;

import androidx.recyclerview.widget.DiffUtil;

import com.sysalor.drawshow.bean.ChatDetailBean;

import java.util.List;

/**
 * Diff callback for chat messages keyed on chat id. Every chat id must be non-null, since equals
 * is called on the old one.
 */
public class PrivateMessageAdapterDiffUtil extends DiffUtil.Callback {

    private List<ChatDetailBean> oldList;
    private List<ChatDetailBean> newList;

    public PrivateMessageAdapterDiffUtil(List<ChatDetailBean> oldList, List<ChatDetailBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldPos, int newPos) {
        ChatDetailBean oldTask = oldList.get(oldPos);
        ChatDetailBean newTask = newList.get(newPos);

        // ChatDetailBean does not override equals, so this compares instances: a message taken
        // from a new list is reported as changed and rebound.
        return oldTask.equals(newTask);
    }

    @Override
    public boolean areItemsTheSame(int oldPos, int newPos) {
        // 判断唯一标识
        return oldList.get(oldPos).getChatId().equals(newList.get(newPos).getChatId());
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

}
