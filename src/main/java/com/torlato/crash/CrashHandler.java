/*
 * Replaces the process-wide uncaught exception handler so that a crash is written to a timestamped
 * log file and the app is relaunched at SplashActivity. The log includes the app version and the
 * Build fields. init must run first: it stores the Context used for package info and keeps the
 * previous default handler. On a crash, uncaughtException calls handleException. That fills
 * deviceInfo via collectDeviceInfo and writes it with the stack trace via saveCrashLog. Afterwards
 * the splash screen is started, a second launch is scheduled one second later, and the process
 * exits.
 */
package com.torlato.crash;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.torlato.application.XKApplication;
import com.torlato.movie.SplashActivity;
import com.torlato.utils.CacheDirManager;
import com.torlato.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误日志.
 * 
 */

@SuppressLint("SimpleDateFormat")
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /** CrashHandler实例 */
    private static CrashHandler instance = new CrashHandler();
    /** 程序的Context对象 */
    private Context context;
    /** 用来存储设备信息和异常信息 */
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    /** 用于格式化日期,作为日志文件名的一部分 */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {
    }

    /** 获取CrashHandler实例 ,单例模式*/
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     * 
     * @param mContext
     */
    public void init(Context mContext) {
        this.context = mContext;
        // Saved before replacing it so a crash can still fall back to the earlier handler. Calling
        // init more than once makes the saved handler this same object.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    	XKApplication  application = XKApplication.getInstance();
        // handleException returns false only for a null Throwable, so the saved handler runs only
        // then. If no handler was saved, even a null goes down the restart path.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);          
        } else {
            Intent intent = new Intent(application, SplashActivity.class);
            // NEW_TASK is required to start an Activity from the Application context. CLEAR_TOP
            // removes activities above an existing SplashActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);           
            application.startActivity(intent);
            
            // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent before creating one
            // for this intent.
            PendingIntent restartIntent = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
            // RTC uses wall-clock time and does not wake a sleeping device. The alarm is
            // registered before System.exit ends the process, so the relaunch still happens
            // afterwards.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis()+1000, restartIntent); // 1秒钟后重启应用           	
            // 退出程序
            System.exit(2);
        }
    }

    /**
     * 自定义错误处理,收集错误信息并保存日志文件.
     * 
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // 收集设备参数信息
       collectDeviceInfo(context);
        // 保存日志文件
        saveCrashLog(ex);
        return true;
    }

    /**
     * 收集设备参数信息
     * 
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // GET_ACTIVITIES is requested, but only versionName and versionCode are read from the
            // result.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        	LogUtils.d("CrashHandler" + "an error occured when collect package info", e);
        }
        // Reads every field declared on Build by reflection. get(null) works because these fields
        // are static. A field whose value is null throws at toString and is skipped by the catch.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                // Lets fields that are not public be read as well.
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                LogUtils.d("CrashHandler" + field.getName() + " : " + field.get(null));
            } catch (Exception e) {
            	LogUtils.d("CrashHandler" + "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 保存错误信息到文件中
     * 
     * @param ex
     * @return 返回文件名称
     */
    private String saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // HashMap iteration order is unspecified, so the key=value lines come out in no fixed
        // order.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Appends a separate full trace for each cause in the chain after the main trace, which
        // itself already lists the causes.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        LogUtils.d("CrashHandler", result);

        sb.append(result);
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // Follows crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log; the millisecond part keeps
            // two crashes in the same second apart.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            // Without mounted external storage nothing is written, yet the file name is still
            // returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = CacheDirManager.getInstance().rootDir +"/crashLog/";
                File dir = new File(path);
                if (!dir.exists()) {
                    // Creates the crashLog folder and any missing parent directories.
                    dir.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
        	// Any failure while building the path or writing the file is logged here, and the
        	// method returns null.
        	LogUtils.d("CrashHandler"+"an error occured while writing file...", e);
        }
        return null;
    }

}
