/*
 * Appends timestamped text lines to per-day files under two fixed external-storage folders, one
 * for errors and one for trades, and lists, reads and prunes those files. putString picks the
 * folder by type and names the file after nowdate, then write appends to it. initErrorFiles and
 * initTradeFiles fill shared static name lists. delete(ArrayList, String) removes files picked by
 * index into tempList, then rebuilds the matching list. delete(int, int) removes files by age
 * using countDays.
 */
package com.comm;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WriteIO {
    private static String fileName;
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formatted once when the class loads, so every later file name and age check uses that day
     * until the class is loaded again.
     */
    public static String nowdate = format.format(new Date());
    static ArrayList<String> arrayList = new ArrayList<String>();
    static ArrayList<String> arrayList2 = new ArrayList<String>();
    static ArrayList<String> arrayList3 = new ArrayList<String>();
    static ArrayList<String> tempList = new ArrayList<String>();

    public static ArrayList<String> getArrayList() {
        // Removing the list from itself empties it, so the same list object always comes back
        // holding just the two menu entries.
        arrayList.removeAll(arrayList);
        arrayList.add("1 error查询");
        arrayList.add("2 trade查询");
        return arrayList;
    }

    public static void initErrorFiles() {
        arrayList2.removeAll(arrayList2);
        File file = new File("/sdcard/zscf/error");
        if (file.exists()) {
            // Names are added in whatever order listFiles gives, which File does not sort.
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                arrayList2.add(files[i].getName());
                Log.e("arralist2", files[i].getName());
            }
        }


    }

    public static ArrayList<String> getArrayList2() {
        return arrayList2;
    }

    public static void setArrayList2(ArrayList<String> arrayList2) {
        WriteIO.arrayList2 = arrayList2;
    }

    public static ArrayList<String> getArrayList3() {
        return arrayList3;
    }

    public static void setArrayList3(ArrayList<String> arrayList3) {
        WriteIO.arrayList3 = arrayList3;
    }

    public static ArrayList<String> getTempList() {
        return tempList;
    }

    public static void setTempList(ArrayList<String> tempList) {
        WriteIO.tempList = tempList;
    }

    public static void initTradeFiles() {

        arrayList3.removeAll(arrayList3);
        File file = new File("/sdcard/zscf/trade");

        if (file.exists()) {
            File[] files = file.listFiles();

            for (int i = 0; i < files.length; i++) {
                arrayList3.add(files[i].getName());
                Log.e("arralist3", files[i].getName());
            }
        }
    }

    /**
     * rootpath and filename1 are joined with no separator, so filename1 must start with "/", as
     * putString's names do. Nothing is written unless external storage is mounted, and any
     * exception is printed and swallowed.
     */
    public static void write(String rootpath, String content, String filename1) {
        File path = null;
        File f = null;


        try {
            if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                    .getExternalStorageState())) {
                // 获得SD卡路径
                path = new File(rootpath);
                f = new File(rootpath + filename1);

                synchronized (f) {
                    // 判断文件夹是否存在,如果不存在则创建文件夹
                    if (!path.exists()) {
                        path.mkdirs();
                    }

                    // 判断文件是否存在,不存在则创建文件
                    if (!f.exists()) {
                        f.createNewFile();
                    }

                    // Append mode keeps earlier entries. Each call adds one line: local time, " :
                    // ", the content, then a newline.
                    OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(f, true));
                    osw.write(DateFormat.getTimeInstance().format(new Date()) + " : " + content + "\n");
                    osw.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps begin forward one day at a time until it is no longer before end; the 1st to the 4th
     * of a month gives 3. If begin is not before end, or either string fails to parse, the result
     * is 0.
     */
    public static int countDays(String begin, String end)// 给定2个时间，取得隔了多少天。
    {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendarbegin = Calendar.getInstance();
        Calendar calendarend = Calendar.getInstance();
        int days = 0;
        try {
            calendarbegin.setTime(df.parse(begin));
            calendarend.setTime(df.parse(end));
            while (calendarbegin.before(calendarend)) {
                days++;
                calendarbegin.add(Calendar.DAY_OF_YEAR, 1);
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
            System.out.println(" yyyy-MM-dd 2010-4-4.");
        }

        return days;
    }

    public static boolean delete(int time, int type) {
        File path = null;
        switch (type) {
            case 1:
                path = new File("/sdcard/zscf/error");
                break;
            case 2:
                path = new File("/sdcard/zscf/trade");
                break;
            default:
                break;
        }
        boolean flag = false;

        File[] filename = path.listFiles();
        if (filename != null) {
            for (int j = 0; j < filename.length; j++) {
                // Drops the last four characters, the ".txt" that putString adds, to get the date.
                // With time 7, files dated seven or more days before nowdate are deleted; names
                // that fail to parse count as 0 days.
                int i = countDays(filename[j].getName().substring(0, filename[j].getName().length() - 4), nowdate);
                if (i > time - 1) {
                    filename[j].delete();
                    flag = true;
                }
            }
        }


        // True once any file reached the age limit, whether or not its delete succeeded.
        return flag;
    }

    /**
     * Returns the whole file with each line ending in "\n"; on an IOException it returns whatever
     * was read before the failure.
     */
    public static String read(File file) {
        synchronized (file) {
            BufferedReader reader = null;
            StringBuilder sb = new StringBuilder();
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                String tempString = null;
                int line = 1;
                while ((tempString = reader.readLine()) != null) {

                    sb.append(tempString + "\n");
                    line++;
                }
            } catch (IOException e) {

            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                    }
                }
            }
            return sb.toString();
        }
    }

    /**
     * Flag i refers to tempList entry i, so tempList must list root's files in the same order as
     * signposition.
     */
    public static void delete(ArrayList<Boolean> signposition, String root) {
        int count = signposition.size();
        int select = 0;
        for (int i = 0; i < count; i++) {
            if (signposition.get(i)) {
                String filedeltetpath = tempList.get(i).toString();
                Log.e("path", filedeltetpath);
                File file = new File(root + "/" + filedeltetpath);
                synchronized (file) {
                    file.delete();
                    select++;
                }

            }
        }
        // The lists are rebuilt only after a deletion, and signposition is then emptied, so the
        // caller must rebuild its flags. root must match one of the two folder strings exactly for
        // a list to refresh.
        if (select > 0) {

            File file2 = new File(root);
            File[] files3 = file2.listFiles();
            signposition.removeAll(signposition);
            if (root.equals("/sdcard/zscf/error")) {
                arrayList2.removeAll(arrayList2);
                for (int ii = 0; ii < files3.length; ii++) {
                    arrayList2.add(files3[ii].getName());
                }
                // tempList and arrayList2 now share one object, so later changes to either show in
                // both.
                tempList = arrayList2;
            }
            if (root.equals("/sdcard/zscf/trade")) {
                arrayList3.removeAll(arrayList3);
                for (int ii = 0; ii < files3.length; ii++) {
                    arrayList3.add(files3[ii].getName());
                }
                tempList = arrayList3;
            }

        }
    }

    /**
     * Class-level locking makes concurrent calls append one at a time. The stack trace of tr
     * follows str directly.
     */
    public static synchronized void putString(int type, String str, Throwable tr) {
        fileName = "/" + nowdate + ".txt";
        switch (type) {
            case 1:

                write("/sdcard/zscf/error", str + getStackTraceString(tr), fileName);
                break;
            case 2:
                write("/sdcard/zscf/trade", str + getStackTraceString(tr), fileName);
                break;
            default:
                Log.e("default", "default");
                break;
        }
    }

    /**
     * A null throwable gives an empty string, so putString can log plain messages.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }
}
