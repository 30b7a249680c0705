/*
 * Container type for filter lists; callers must append to all three lists together, or the shared
 * indexes drift apart.
 */
package com.dalvevex.level.mycamera;

import java.util.LinkedList;
import java.util.List;

public class GPUImageFilterTools {

    /**
     * 滤镜列表：names、filters、imgId 三个列表按下标一一对应（名称、滤镜、缩略图资源 id）。
     */
    public static class FilterList {
        public List<String> names = new LinkedList<String>();
        public List<Object> filters = new LinkedList<Object>();
        public List<Integer> imgId = new LinkedList<Integer>();
    }
}
