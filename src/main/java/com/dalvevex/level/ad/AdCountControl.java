/*
 * Caps how many ads get loaded by keeping a counter of loaded ads and a reference timestamp in two
 * hidden files under the path from UiUtil.getSdPath. The singleton reads both files once, when it
 * is first created. saveCount, refreshCount and writeDate update the fields and rewrite the files.
 * Ad loaders call isLoadAd(Activity) before a request and getNetTime after an ad arrives; the
 * first counted ad records the server date. Once the counter passes MAX_COUNT, compareTime fetches
 * the server date again and resets the counter if more than 13 hours have passed since the stored
 * date.
 */
package com.dalvevex.level.ad;

import android.app.Activity;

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

public class AdCountControl {

    /**
     * Lazily created shared instance. Its fields are the in-memory copy of what the two files
     * hold.
     */
    private static AdCountControl adCountControl;
    private static final String fileNameCount = ".system_confl";
    private static final String fileNameDate = ".system_datfl";

    /**
     * Starts at 0 and stays 0 if the count file is missing or unreadable.
     */
    private int count = 0;
    /**
     * Epoch value taken from an HTTP Date header. It stays 0 until a date is read from the file or
     * written.
     */
    private long date = 0;//毫秒

    /**
     * isLoadAd blocks only when count is greater than 12. With count 12 a load is still allowed
     * and getNetTime raises it to 13, so 13 ads are counted before loads stop.
     */
    public static final int MAX_COUNT = 12;

    private AdCountControl(){
        readCount();
        readDate();
    }

    /**
     * Not synchronized. The first call builds the instance and does both file reads on the calling
     * thread.
     */
    public static AdCountControl get(){
        if(adCountControl==null){
            adCountControl = new AdCountControl();
        }
        return adCountControl;
    }

    public int getCount(){
        return count;
    }

    /**
     * Increments before writing, so the in-memory count stays raised even when the write fails and
     * false is returned.
     */
    public boolean saveCount(){
        count++;
        return writeCount();
    }

    /**
     * Called by compareTime once enough time has passed, which reopens ad loading for later
     * isLoadAd calls.
     */
    public boolean refreshCount(){
        count = 0;
        return writeCount();
    }

    public boolean writeCount(){
        File file = new File(UiUtil.getSdPath(Myapp.mContext),fileNameCount);
        FileWriter fw = null;
        try {
            // FileWriter truncates the file, so it holds only the latest value as decimal text,
            // for example "7".
            fw = new FileWriter(file);
            String data =  count+"";
            fw.write(data);
            // The finally block still runs before this returns, flushing and closing the writer.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(fw!=null){
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Parses only the first line. A missing file, a read error or non-numeric text leaves count
     * unchanged. An empty file makes readLine return null, and parseInt then throws
     * NumberFormatException, which is caught here.
     */
    public void readCount(){
        File file = new File(UiUtil.getSdPath(Myapp.mContext),fileNameCount);
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String data = br.readLine();
            count = Integer.parseInt(data);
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
     * The field is set before the file is written, so memory holds the new date even when the
     * write fails.
     */
    public boolean writeDate(long tempDate){
        date = tempDate;
        File file = new File(UiUtil.getSdPath(Myapp.mContext),fileNameDate);
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);
            String data =  tempDate+"";
            fw.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(fw!=null){
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Same rules as readCount: on a missing, empty or non-numeric file, date keeps its previous
     * value.
     */
    public void readDate(){
        File file = new File(UiUtil.getSdPath(Myapp.mContext),fileNameDate);
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String data = br.readLine();
            date = Long.parseLong(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when count exceeds MAX_COUNT. In that case it also starts an asynchronous
     * server-time check, which may reset the count for later calls, but this call still returns
     * false.
     */
    public boolean isLoadAd(Activity activity) {
        boolean isLoad = true;
        if(getCount()>MAX_COUNT){
            compareTime(activity);
            isLoad = false;
        }
        return isLoad;
    }

    public void getNetTime(Activity activity){
        // Increments first, so count <= 1 means this is the first ad since a reset or a fresh
        // counter. For example, 0 becomes 1 and the time is fetched; 1 becomes 2 and it is not.
        // Only that first ad's time becomes the reference date.
        AdCountControl.get().saveCount();
        if(count<=1){
            // The request runs on a background thread because Android forbids network access on
            // the main thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try
                    {
                        URL url = new URL("http://www.baidu.com");
                        URLConnection uc = url.openConnection();// 生成连接对象
                        uc.connect(); // 发出连接
                        // The value comes from the response's Date header in milliseconds, or 0 if
                        // the header is absent.
                        long ld = uc.getDate(); // 取得网站日期时间
                        Calendar calendar = Calendar.getInstance(); // 获取当前时间
                        calendar.setTimeInMillis(ld);
                        final long time = calendar.getTimeInMillis();
                        // The date is written back on the UI thread, so file writes and field
                        // updates stay on the main thread like the other callers.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AdCountControl.get().writeDate(time);
                            }
                        });
                    }

                    catch (Exception e)
                    {e.printStackTrace();}

                }
            }.start();
        }
    }

    /**
     * Uses server time rather than the device clock to decide whether the counter may be reset.
     */
    public void compareTime(Activity activity){
        new Thread() {
            @Override
            public void run() {
                super.run();
                try
                {
                    URL url = new URL("http://www.baidu.com");
                    URLConnection uc = url.openConnection();// 生成连接对象
                    uc.connect(); // 发出连接
                    long ld = uc.getDate(); // 取得网站日期时间
                    Calendar calendar = Calendar.getInstance(); // 获取当前时间
                    calendar.setTimeInMillis(ld);
                    final long time = calendar.getTimeInMillis();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 13 hours is 46,800,000 ms. Example: the stored date is 08:00 and the
                            // server says 21:30, so 13.5 h have passed and the count is reset to
                            // 0. If no date was ever stored (0), any real server time passes the
                            // test.
                            if(time - AdCountControl.get().getDate()>1000*60*60*13){//大于13小时
                                AdCountControl.get().refreshCount();
                            }
                        }
                    });
                }

                catch (Exception e)
                {e.printStackTrace();}

            }
        }.start();

    }

    /**
     * Uses the device clock. It returns true when more than 12 hours (43,200,000 ms, which still
     * fits in an int) have passed since lastime.
     */
    public boolean isLoadAd(long lastime){
        long newtime = System.currentTimeMillis();
        return (newtime - lastime) > 3600 * 1000 * 12;
    }

}
