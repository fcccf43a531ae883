/*
 * Static helpers shared across the module. They format award amounts as grouped cash or token
 * strings, cache the current process name, run a Callable synchronously on the main thread, check
 * emails against two different patterns, and guess a MIME type from a file name. The only shared
 * state is the two DecimalFormat instances and the cached process name.
 */
package com.cs.bd.luckydog.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.http.bean.AbsAwardBean;

import java.math.BigDecimal;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

  /**
   * With this pattern a value below one loses its integer digit, e.g. 0.5 formats as .50, which
   * formatCurrency repairs by prefixing 0.
   */
  private static final DecimalFormat CURRENCY_DECIMAL_FORMAT = new DecimalFormat("#,###.00");
  private static final DecimalFormat TOKEN_FORMAT = new DecimalFormat("#,###");

  public static String formatCurrency(BigDecimal number) {
    String formatStr = CURRENCY_DECIMAL_FORMAT.format(number);
    // 如果整数部分为空，添加一个 0 符号
    if (formatStr.startsWith(".")) {
      formatStr = "0" + formatStr;
    } else if (formatStr.startsWith("-.")) {
      formatStr = "-0" + formatStr.substring(1);
    } else if (formatStr.startsWith(",")) {
      formatStr = "0" + formatStr.replaceFirst(",", ".");
    } else if (formatStr.startsWith("-,")) {
      formatStr = "-0" + formatStr.substring(1).replaceFirst(",", ".");
    }
    return formatStr;
  }

  public static String formatToken(BigDecimal number) {
    // Drops decimals using DecimalFormat's default half-even rounding, so 1234.5 becomes 1,234 and
    // 1235.5 becomes 1,236.
    return TOKEN_FORMAT.format(number);
  }

  public static String formatVal(AbsAwardBean award){
    BigDecimal val = new BigDecimal(award.getVal());
      // 类型 4 为现金
      return award.getValType() == 4 ? formatCurrency(val) : formatToken(val);
  }

  /**
   * Set only when a matching pid is found, so a failed lookup is retried on the next call.
   */
  private static String sCurProcessName;

  /**
   * Matches this process's pid against the running app processes. It returns "" when that list is
   * null, and null on a first lookup where no entry matches.
   */
  public static String getCurrentProcessName(Context context) {
    if (TextUtils.isEmpty(sCurProcessName)) {
      // ActivityManager.getRunningAppProcesses() 可能返回null，先取pid，再去匹配进程名。
      int pid = android.os.Process.myPid();
      ActivityManager am =
          (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
      if (runningApps == null) {
        return "";
      }
      for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
        if (procInfo.pid == pid) {
          sCurProcessName = procInfo.processName;
          break;
        }
      }
    }

    return sCurProcessName;
  }

  public static <T> T runInMainThreadSync(final Callable<T> callable) throws Throwable {
    return runInMainThreadSync(callable, 0);
  }

  /**
   * Slot 0 of the holder receives the result, slot 1 any thrown error, and slot 2 a non-null done
   * marker. A timeout of zero or less waits without limit; if a positive timeout expires first,
   * slot 0 is returned as it stands, typically null.
   */
  public static <T> T runInMainThreadSync(final Callable<T> callable, long timeout)
      throws Throwable {
    Looper mainLooper = Looper.getMainLooper();
    Looper myLooper = Looper.myLooper();
    if (mainLooper == myLooper) {
      // 本身就在主线程，就不需要等待了
      return callable.call();
    }

    final Object[] holder = new Object[3];
    CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
      @Override
      public void run() {
        synchronized (holder) {
          try {
            holder[0] = callable.call();
          } catch (Throwable t) {
            t.printStackTrace();
            // 捕获异常
            holder[1] = t;
          }
          holder[2] = Utils.class;
          holder.notifyAll();
        }
      }
    });

    // The second check inside the lock matters because the posted runnable sets the marker and
    // calls notifyAll while holding the same lock, so the notification cannot fall between the
    // check and wait.
    if (holder[2] == null) {
      synchronized (holder) {
        if (holder[2] == null) {
          // 等待执行结束
          if (timeout > 0) {
            holder.wait(timeout);
          } else {
            holder.wait();
          }
        }
      }
    }

    // An error from the callable is printed on the main thread and then rethrown here on the
    // calling thread.
    if (holder[1] != null) {
      throw (Throwable) holder[1];
    }

    return (T) holder[0];
  }

  public static boolean checkValidEmail(String email) {
    // Compiled on every call. It needs word characters, an @, and at least one dot-separated part
    // after the domain word; a null email throws from matcher.
    String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(email);
    return matcher.matches();
  }

  static final Pattern EMAIL_PATTERN = Pattern.compile("[\\w+.?]*\\w+@\\w+\\.com$");

  public static boolean isValidEmail(String email) {
    return isMatch(EMAIL_PATTERN, email);
  }

  /**
   * Null text gives false. matches() requires the whole text to fit the pattern.
   */
  public static boolean isMatch(Pattern pattern,String text){
    if(text == null){
      return false;
    }
    return pattern.matcher(text).matches();
  }

  public static String guessMimeType(String filePath) {
    FileNameMap fileNameMap = URLConnection.getFileNameMap();
    // Lookup goes by the file name's extension; anything unknown falls back to the generic binary
    // type.
    String contentTypeFor = fileNameMap.getContentTypeFor(filePath);
    if (contentTypeFor == null) {
      contentTypeFor = "application/octet-stream";
    }
    return contentTypeFor;
  }
}
