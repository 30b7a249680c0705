/*
 * Tracks how many ad clicks were recorded and when the counting window began, keeping both in a
 * lazily created singleton mirrored to two small files under UiUtil.getSdPath. getNetTime bumps
 * the count and, on the first click, stamps the window start with a remote server's Date header.
 * isLoadAd stops ads once the count exceeds MAX_COUNT and starts compareTime, which clears the
 * count after more than twelve hours have passed since that stamp. Network reads run on background
 * threads, and the resulting date and count updates are posted to the activity's UI thread.
 */
package com.dalvevex.level.ad;

import android.app.Activity;
import android.util.Log;

import com.dalvevex.level.Myapp;
import com.dalvevex.level.util.UiUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

public class AdClickControl {
    /**
     * count and date are in-memory copies loaded only at construction, so file changes are seen
     * only after refresh.
     */
    private int count = 0;
    private static AdClickControl adClickControl = null;
    private static final String fileNameCount = ".system_click1";
    private static final String fileNameDate = ".system_click2";
    /**
     * Blocking starts when count goes over 7, that is, at the eighth recorded click.
     */
    public static final int MAX_COUNT = 7;
    private long date = 0;

    /**
     * A missing or unreadable file leaves count or date at 0.
     */
    private AdClickControl() {
        // 读取点击广告次数
        readCount();
        readDate();
    }

    /**
     * Drops the cached instance so both files are read again into a new one.
     */
    public static void refresh() {
        adClickControl = null;
        get();
    }

    public static AdClickControl get() {
        if (null == adClickControl) {
            adClickControl = new AdClickControl();
        }
        return adClickControl;
    }

    public int getCount() {
        return count;
    }

    /**
     * The in-memory count is incremented even if the write fails; the return value only reports
     * the write.
     */
    public boolean saveCount() {
        count += 1;
        return writeCount();
    }


    public boolean refreshCount() {
        count = 0;
        return writeCount();
    }


    /**
     * Overwrites the file with the count as decimal text, for example "3".
     */
    public boolean writeCount() {
        File fdir = new File(UiUtil.getSdPath(Myapp.mContext), fileNameCount);
        boolean isSuccess = false;
        FileWriter writer = null;
        try {
            writer = new FileWriter(fdir);
            writer.write(count + "");
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (null != writer) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }



    /**
     * An empty file yields a null line, which parseInt rejects with NumberFormatException; it is
     * caught and count stays unchanged.
     */
    public void readCount() {
        File fdir = new File(UiUtil.getSdPath(Myapp.mContext), fileNameCount);

        String dateStr = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(fdir))) {
            dateStr = reader.readLine();
            count = Integer.parseInt(dateStr);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    public long getDate() {
        return date;
    }

    /**
     * The field is updated before the write, so getDate returns the new value even if the file
     * write fails.
     */
    public boolean writeDate(long tempDate) {
        date = tempDate;
        File fdir = new File(UiUtil.getSdPath(Myapp.mContext), fileNameDate);
        boolean isSuccess = false;
        FileWriter writer = null;
        try {
            writer = new FileWriter(fdir);
            writer.write(date + "");
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (null != writer) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }



    public void readDate() {
        File fdir = new File(UiUtil.getSdPath(Myapp.mContext), fileNameDate);

        String dateStr = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(fdir))) {
            dateStr = reader.readLine();
            date = Long.parseLong(dateStr);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    // 是否展示广告
    public boolean isLoadAd(Activity activity) {
        // With count 8 this returns false and starts compareTime; any reset lands later on the UI
        // thread, so this call still returns false and only a later call sees the cleared count.
        Log.i("xcf","---------------getCount():"+getCount()+",MAX_COUNT:"+MAX_COUNT);
        boolean isLoad = true;
        // 先控制点击次数
        if(getCount() > MAX_COUNT) {
            // 触发时间成比较
            compareTime(activity);
            isLoad = false;
        }
        return isLoad;
    }

    //////////////////////////////////////////////////////////////////////
    // 获得网络时间
    public void getNetTime(Activity activity) {
        // 点击次数加1
        get().saveCount();

        // After the increment, count of 1 means this is the first click since a reset, so only
        // that click records the window start.
        if(count <= 1) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        URL url = new URL("http://www.baidu.com");//取得资源对象
                        URLConnection uc = url.openConnection();//生成连接对象
                        uc.connect(); //发出连接
                        // getDate returns the response's Date header in milliseconds since the
                        // epoch, or 0 when the header is absent.
                        long ld = uc.getDate(); //取得网站日期时间

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(ld);
                        final long time = calendar.getTimeInMillis();

                        // The write is posted to the UI thread so date and count are changed only
                        // there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 将时间存储起来
                                get().writeDate(time);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
    //////////////////////////////////////////////////////////////////////

    // 自动关闭APP
    public void autoClose(Activity activity) {
        // Past MAX_COUNT this finishes the activity and then ends the whole process, not just the
        // screen.
        if (count > MAX_COUNT) {
            activity.finish();
            System.exit(0);
        }
    }

    // 与网络时间比较，超过半天则清零点击次数
    public void compareTime(Activity activity) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    URL url = new URL("http://www.baidu.com");//取得资源对象
                    URLConnection uc = url.openConnection();//生成连接对象
                    uc.connect(); //发出连接
                    long ld = uc.getDate(); //取得网站日期时间

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(ld);
                    final long time = calendar.getTimeInMillis();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("xcf","----time:"+time+",getDate:"+AdClickControl.get().getDate());
                            long spaceTime = time - AdClickControl.get().getDate();
                            // 3600 * 1000 * 12 is 43,200,000 ms, twelve hours, which fits in an
                            // int. Example: stored date 1,000,000 and server time 50,000,000 give
                            // 49,000,000, which exceeds it, so count resets to 0; date is left
                            // alone until the next first click stamps a new one.
                            if (spaceTime > (3600 * 1000 * 12)) { // 超过半天
                                AdClickControl.get().refreshCount();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Unlike the Activity overload, this ignores the count and uses the device clock: a time 13
     * hours ago returns true, 11 hours ago false.
     */
    public boolean isLoadAd(long time) {
        boolean isLoad = false;
        long space = System.currentTimeMillis() - time;
        // 超过半天就加载
        if (space > (3600 * 1000 * 12)) { // 超过半天
            isLoad = true;
        }
        return isLoad;
    }
}
