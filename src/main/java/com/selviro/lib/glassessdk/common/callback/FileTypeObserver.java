/*
 * LiveData observer that passes a SyncEvent on to the subclass only when the event's file type
 * matches the one fixed at construction. Subclasses implement onChangedByFileType and never see
 * other events.
 */
package com.selviro.lib.glassessdk.common.callback;

import androidx.lifecycle.Observer;

import com.selviro.lib.glassessdk.common.data.FileType;
import com.selviro.lib.glassessdk.common.data.SyncEvent;

/**
 * @ Description: 监听事件中间层观察者模式
 * 只处理指定fileType类型的数据
 **/
public abstract class FileTypeObserver implements Observer<SyncEvent> {

    /**
     * 要处理的FileType
     */
    private final FileType fileType;

    /**
     * 构造函数
     *
     * @param fileType 要处理的FileType
     */
    public FileTypeObserver(FileType fileType) {
        this.fileType = fileType;
    }

    /**
     * LiveData数据变化处理
     *
     * @param data LiveData数据
     */
    @Override
    public void onChanged(SyncEvent data) {
        // Null events are dropped, and file types are compared with ==, which tests identity.
        if (null != data && data.getFileType() == fileType) {
            onChangedByFileType(data);
        }
    }

    /**
     * LiveData数据变化处理
     *
     * @param data LiveData数据
     */
    public abstract void onChangedByFileType(SyncEvent data);
}
