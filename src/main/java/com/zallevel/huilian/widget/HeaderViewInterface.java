/*
 * Base class for ListView headers: fillView returns false for null input or for any List of size
 * zero, and does nothing else; otherwise it stores the entity in mEntity, calls the subclass's
 * getView to build and attach the header, and returns true.
 */
package com.zallevel.huilian.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.List;

public abstract class HeaderViewInterface<T> {
    protected T mEntity;
    protected Activity mContext;
    protected LayoutInflater mInflate;

    public HeaderViewInterface(Activity context) {
        mContext = context;
        mInflate = LayoutInflater.from(mContext);
    }

    public boolean fillView(T entity, ListView listView) {
        if (entity == null) {
            return false;
        }

        // The check applies to any List entity, whatever T is declared as.
        if (entity instanceof List) {
            if (((List<T>) entity).size() == 0) {
                return false;
            }
        }

        mEntity = entity;
        getView(entity, listView);
        return true;
    }


    protected abstract void getView(T entity, ListView listView);

}
