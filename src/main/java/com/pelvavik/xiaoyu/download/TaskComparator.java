/*
 * Orders download tasks newest first by createTime and places nulls after all non-null tasks;
 * equal times compare as 0. Example: createTime 200 against 100 returns -1, so 200 sorts first.
 */
package com.pelvavik.xiaoyu.download;

import java.util.Comparator;

/**
 * 任务比较器
 */
final class TaskComparator implements Comparator {

    TaskComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Any element that is not a DownloadTask makes the cast throw.
        DownloadTask t1 = (DownloadTask) o1;
        DownloadTask t2 = (DownloadTask) o2;
        if (t1 == null && t2 == null) {
            //返回0，代表相等；
            return 0;
        }

        if (t1 == null) {
            //返回1，代表t1>t2；
            return 1;
        }

        if (t2 == null) {
            //返回-1，代表t1<t2；
            return -1;
        }
        //比较时间
        if (t1.createTime == t2.createTime) {
            return 0;
        }
        //按时间降序排列：时间大的排在前面
        return t1.createTime > t2.createTime ? -1 : 1;
    }
}
