package com.selviro.lib.glassessdk.jl.util.json;

import android.text.TextUtils;

import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.lib.glassessdk.common.data.FileType;
import com.selviro.lib.glassessdk.common.util.FilePath;
import com.selviro.lib.glassessdk.common.util.JsonUtil;

import java.util.List;

/**
 * Parses the device's media list (vf_list.txt): a JSON array of files such as
 * [{"path":"storage/sd0/C/DCIM/1/A.MP4","createTime":"20240101120000","duration":12,"size":1024}].
 */
public class JSonManager {
    private static final JSonManager instance = new JSonManager();

    public static JSonManager getInstance() {
        return instance;
    }

    /**
     * @return the files, with name and type filled in from the path; null for empty text
     */
    public List<FileInfo> parseJSonDataSync(String json) {
        List<FileInfo> list = JsonUtil.fromJsonToList(json, FileInfo.class);
        if (list == null) {
            return null;
        }
        for (FileInfo info : list) {
            if (TextUtils.isEmpty(info.getName())) {
                info.setName(FilePath.substringAfterLast(info.getPath(), '/', info.getPath()));
            }
            info.setFileTypeEum(FileType.toType(info.getName()));
        }
        return list;
    }
}
