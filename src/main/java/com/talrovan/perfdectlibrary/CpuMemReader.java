/*
 * Samples system-wide and per-process CPU and memory use for the processes whose names were passed
 * in, and delivers whole-number results to a listener on the Looper of the thread that built the
 * reader. The constructor resolves those names to pids once. startRead then runs readCpuInfo
 * followed by readMemInfo on a background thread each interval until release sets needStop. CPU
 * figures come from differences between successive /proc/stat and /proc/<pid>/stat samples, with a
 * fallback that parses one run of top. Memory comes from /proc/meminfo,
 * ActivityManager.getMemoryInfo and getProcessMemoryInfo. handleMessage keeps the last CPU figures
 * so the memory log line can include them.
 */
package com.talrovan.perfdectlibrary;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.talrovan.perfdectlibrary.constant.ReadInterval;
import com.talrovan.perfdectlibrary.log.CustomLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CpuMemReader {

    /**
     * Message.what codes that tell handleMessage whether obj holds a CpuInfo or a MemInfo.
     */
    private static final int GET_CPU_INFO = 1;
    private static final int GET_MEM_INFO = 2;

    private Context mContext;
    private ActivityManager activityManager;
    private ActivityManager.MemoryInfo memoryInfo;
    private Debug.MemoryInfo []memoryInfos;
    private ReadInterval readInterval;
    /**
     * Volatile so that the reading thread sees a release() made on another thread.
     */
    private volatile boolean needStop = false;
    private SystemInfoManager.CpuMemInfoListener cpuMemInfoListener;

    private List<String> ourCareProcess = new ArrayList<>();
    /**
     * Filled once in initData, so a process started later is never sampled, and a pid whose
     * process has exited stays in the list.
     */
    private List<Integer> pidList = new ArrayList<>();

    //手机总内存
    private double memTotal;
    //手机剩余的内存
    private double memFree;
    //系统缓存的内存
    private double cached;
    //手机使用的内存
    private double usedMem;

    /**
     * Cumulative jiffy counters from the aggregate line of /proc/stat: work is user+nice+system,
     * and total adds idle, iowait, irq and softirq. The *Last fields hold the previous sample, so
     * each pass turns counters into deltas.
     */
    private long totalCpuTime;
    private long workCpuTime;
    private long totalCpuTimeLast;
    private long workCpuTimeLast;
    private long curCaredProcessWorkCpuTimeLast;

    /**
     * Last CPU percentages delivered; they are used only for the combined log line written when
     * the memory result arrives.
     */
    private int curCPU;
    private int totalCPU;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the listener and
     * the fields written here run on that thread, never on the reading thread.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case GET_CPU_INFO:
                    CpuInfo cpuInfo = (CpuInfo) msg.obj;
                    if (cpuMemInfoListener != null) {
                        cpuMemInfoListener.cpuInfo(cpuInfo.curCaredProcessCpuUsePercent, cpuInfo.totalCpuUsePercent);
                    }
                    curCPU = cpuInfo.curCaredProcessCpuUsePercent;
                    totalCPU = cpuInfo.totalCpuUsePercent;
                    break;
                case GET_MEM_INFO:
                    MemInfo memInfo = (MemInfo) msg.obj;
                    if (cpuMemInfoListener != null) {
                        cpuMemInfoListener.memInfo(memInfo.curCaredProcessUseMem, memInfo.curCaredProcessUseMemPercent, memInfo.totalUseMem, memInfo.UseMemPercent);
                    }
                    // Each loop pass posts its CPU message before its memory message, so these CPU
                    // values come from the same pass. They stay 0 after the first pass, which
                    // sends no CPU message.
                    String resultStr = "cpu|totalCpu|memory|percent|totalMemory|totalPercent " + curCPU + "|" + totalCPU + "|" + memInfo.curCaredProcessUseMem + "|" + memInfo.curCaredProcessUseMemPercent + "|" +memInfo.totalUseMem + "|" + memInfo.UseMemPercent;
                    CustomLog.d("", resultStr);
                    break;
            }
        }
    };

    /**
     * A null list keeps the empty default, so no pids are tracked and the per-process figures stay
     * 0.
     */
    public CpuMemReader(Context context, ReadInterval readInterval, List<String> ourCareProcess) {
        this.mContext = context;
        this.readInterval = readInterval;
        if (ourCareProcess != null) {
            this.ourCareProcess = ourCareProcess;
        }
        initData();
    }

    public void setCpuMemInfoListener(SystemInfoManager.CpuMemInfoListener cpuMemInfoListener) {
        this.cpuMemInfoListener = cpuMemInfoListener;
    }

    /**
     * Only sets the flag; the thread finishes its current reads and sleep before it exits.
     */
    public void release() {
        needStop = true;
    }

    private void initData() {
        activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();

        // Names must match exactly, because List.contains compares with equals.
        List<AndroidAppProcess> androidAppProcesses = AndroidProcesses.getRunningAppProcesses();
        for (AndroidAppProcess androidAppProcess : androidAppProcesses){
            String processName = androidAppProcess.name;
            if (ourCareProcess.contains(processName)) {
                int pid = androidAppProcess.pid;
                pidList.add(pid);
            }
        }
    }

    /**
     * Each call starts another thread, and all such threads share the same baseline fields.
     */
    public void startRead() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!needStop) {
                    readCpuInfo();
                    readMemInfo();
                    // The sleep comes after both reads, so the period is the interval plus the
                    // read time.
                    SystemClock.sleep(readInterval.getValue());
                }
            }
        }).start();
    }

    /**
     * /proc/meminfo reports kB; the kB values are converted to MB below.
     */
    private void readMemInfo()
    {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                if (line.startsWith("MemTotal:"))
                {
                    // Splitting on runs of spaces with limit 3 turns "MemTotal:   3809036 kB" into
                    // ["MemTotal:", "3809036", "kB"], so index 1 holds the number.
                    String []strings = line.split("[ ]+", 3);
                    memTotal = Integer.parseInt(strings[1]);
                }
                else if (line.startsWith("MemFree:"))
                {
                    String []strings = line.split("[ ]+", 3);
                    memFree = Integer.parseInt(strings[1]);
                }
                else if (line.startsWith("Cached:"))
                {
                    String []strings = line.split("[ ]+", 3);
                    cached = Integer.parseInt(strings[1]);
                }
            }
            
            bufferedReader.close();
            // Fills memoryInfo in place; availMem is read from it a few lines below.
            activityManager.getMemoryInfo(memoryInfo);
            int[] myMempid = new int[pidList.size()];
            for (int i = 0; i < pidList.size(); i++) {
                myMempid[i] = pidList.get(i);
            }
            // 获取pidList中所有进程的内存信息Debug.MemoryInfo实例
            memoryInfos = activityManager.getProcessMemoryInfo(myMempid);
            if (memoryInfo != null) {
                // availMem is in bytes and /1024 makes it kB to match memTotal. For example,
                // 4000000 kB total with 2048000000 bytes available gives 2000000 kB used.
                usedMem = memTotal - ((float)memoryInfo.availMem)*1.0f/1024;
            }
            double privateDirtyMemory = 0;
            for (int i = 0; i < myMempid.length; i++) {
                // getTotalPrivateDirty reports kB, so /1024 makes each term MB.
                privateDirtyMemory += 1.0f*memoryInfos[i].getTotalPrivateDirty()/1024;
            }

            // 用BigDecimal保留一位小数后向上取整
            double caredProcessMemory = Math.ceil(new BigDecimal(privateDirtyMemory).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
            // memTotal/1024 is total MB. For example, 124 MB of 3906.25 MB gives 3.17, which
            // rounds to 3.2 and then up to 4.
            double caredProcessMemoryPercent = Math.ceil(new BigDecimal(100*caredProcessMemory/(memTotal*1.0/1024)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
            // usedMem is kB, so 2000000 kB gives 1953.125, then 1953.1, then 1954 MB. Against
            // 3906.25 MB that gives 50.02, then 50.0, then 50%.
            double totalMemory = Math.ceil(new BigDecimal(usedMem*1.0/1024).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
            double totalMemoryPercent = Math.ceil(new BigDecimal(100*totalMemory/(memTotal*1.0/1024)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
            MemInfo memInfo = new MemInfo();
            memInfo.curCaredProcessUseMem = (int) caredProcessMemory;
            memInfo.curCaredProcessUseMemPercent = (int) caredProcessMemoryPercent;
            memInfo.totalUseMem = (int) totalMemory;
            memInfo.UseMemPercent = (int) totalMemoryPercent;
            sendHandleMessage(GET_MEM_INFO, memInfo);
        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
                e.printStackTrace();
            }
            e.printStackTrace();
        }

    }

    private void readCpuInfo() {
        BufferedReader bufferedReader = null;
        try {
            if (new File("/proc/stat").exists()) {
                bufferedReader = new BufferedReader(new FileReader("/proc/stat"));
                String line = bufferedReader.readLine();
                // The aggregate line starts with "cpu" and two spaces; splitting on runs of spaces
                // makes strings[1..7] user, nice, system, idle, iowait, irq and softirq.
                String []strings = line.split("[ ]+", 9);
                workCpuTime = Long.parseLong(strings[1]) + Long.parseLong(strings[2]) + Long.parseLong(strings[3]);
                //获取总的CPU使用时间信息
                totalCpuTime = workCpuTime + Long.parseLong(strings[4]) +
                        Long.parseLong(strings[5])
                        + Long.parseLong(strings[6]) + Long.parseLong(strings[7]);
                bufferedReader.close();
            } else {
                // The top fallback posts its own CPU message; it fills in only the cared-process
                // figure.
                getCpuDataForAPI24();
            }

            long curProcessWorkCpuTime = 0;
            //单独处理指定App
            for (int pid : pidList) {
                bufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"));
                String line = bufferedReader.readLine();
                // In /proc/<pid>/stat, the 14th to 17th fields are utime, stime, cutime and
                // cstime, which are strings[13..16] after a zero-based split.
                String []strings = line.split("[ ]+", 18);
                curProcessWorkCpuTime = curProcessWorkCpuTime + Long.parseLong(strings[13]) + Long.parseLong(strings[14]) + Long.parseLong(strings[15]) + Long.parseLong(strings[16]);
                bufferedReader.close();
            }
            //首次过来不处理
            if (totalCpuTimeLast != 0)
            {
                // For example, total 10000→10400 and work 3000→3100 give 25.0, so 25%. A
                // cared-process delta of 37 gives 9.25, then 9.3, then 10%.
                long totalCpuPassedTime = totalCpuTime - totalCpuTimeLast;

                long workCpuPassedTime = workCpuTime - workCpuTimeLast;
                long curCaredProcessCpuPassedTime = curProcessWorkCpuTime - curCaredProcessWorkCpuTimeLast;
                // If the total delta is 0, the float division yields NaN or Infinity and new
                // BigDecimal throws NumberFormatException, which sends control to the catch and
                // the top fallback.
                double totalCpuUsePercent = Math.ceil(new BigDecimal(100*1.0f*workCpuPassedTime/totalCpuPassedTime).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
                double caredProcessCpuUsePercent = Math.ceil(new BigDecimal(100*1.0f*curCaredProcessCpuPassedTime/totalCpuPassedTime).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
                CpuInfo cpuInfo = new CpuInfo();
                cpuInfo.curCaredProcessCpuUsePercent = (int) caredProcessCpuUsePercent;
                cpuInfo.totalCpuUsePercent = (int) totalCpuUsePercent;
                sendHandleMessage(GET_CPU_INFO, cpuInfo);

            }
            // Baselines move forward only after a pass reaches this point, so a failed pass leaves
            // the previous sample as the base for the next delta.
            totalCpuTimeLast = totalCpuTime;
            workCpuTimeLast = workCpuTime;
            curCaredProcessWorkCpuTimeLast = curProcessWorkCpuTime;
        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
                e.printStackTrace();
            }
            //读取失败时（如无权限读取/proc/stat），使用下面的方式获取CPU信息
            getCpuDataForAPI24();
        }
    }

    /**
     * obtainMessage takes a pooled Message, and sendMessage queues it to the handler's Looper,
     * which is how results cross from the reading thread.
     */
    private void sendHandleMessage(int msgType, Object obj) {
        Message message = mainHandler.obtainMessage();
        message.what = msgType;
        message.obj = obj;
        mainHandler.sendMessage(message);
    }

    /**
     * Makes a call return at once while an earlier call has not yet finished; the finally block
     * clears it whatever happens.
     */
    boolean isReading = false;
    private void getCpuDataForAPI24() {
        if (isReading) {
            return;
        }
        isReading = true;
        InputStream inputstream = null;
        Process process = null;
        try {
            // Runs top once and parses its standard output line by line.
            process = Runtime.getRuntime().exec("top -n 1");
            inputstream = process.getInputStream();
            InputStreamReader in = new InputStreamReader(inputstream);
            BufferedReader bufferedReader = new BufferedReader(in);
            String tempString = null;
            double cpuUsage = 0.0f;
            int cpuIndex = -1;
            while ((tempString = bufferedReader.readLine()) != null) {
                tempString = tempString.trim();
                if (TextUtils.isEmpty(tempString)) {
                    continue;
                }

                //寻找CPU索引
                int index = getCPUIndex(tempString);
                // Any line containing "CPU" resets the column index. For a header "PID USER PR NI
                // VIRT RES SHR S %CPU", the index becomes 8.
                if (index != -1) {
                    cpuIndex = index;
                    continue;
                }
                // Skips rows seen before any header, and rows too short to reach the CPU column.
                if (cpuIndex == -1 || tempString.split("\\s+").length <= cpuIndex) {
                    continue;
                }
                String[] temp = tempString.split("\\s+");
                for (int pid : pidList) {
                    // Only rows whose first column equals a tracked pid are counted.
                    if (temp[0].equals(String.valueOf(pid))) {
                        if (temp.length <= cpuIndex) {
                            continue;
                        }
                        String cpu = temp[cpuIndex];
                        if (cpu.endsWith("%")) {
                            cpu = cpu.substring(0, cpu.lastIndexOf("%"));
                        }
                        double value = Double.valueOf(cpu)*1.0;
                        int numCPUCores = Runtime.getRuntime().availableProcessors();
                        // Divides by the core count, so 150% on 8 cores becomes 18.75, which
                        // rounds to 18.8 and is then truncated to 18 by the int cast.
                        value = value / numCPUCores;
                        double result = (int) new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        cpuUsage += result;
                        // 每行只统计第一个匹配的进程
                        break;
                    }
                }

            }
            CpuInfo cpuInfo = new CpuInfo();
            cpuInfo.curCaredProcessCpuUsePercent = (int) cpuUsage;
            // This path gives no system-wide figure, so the total is always sent as 0.
            cpuInfo.totalCpuUsePercent = (int) 0.0f;
            sendHandleMessage(GET_CPU_INFO, cpuInfo);
            isReading = false;
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            isReading = false;
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Returns the index of the first whitespace-separated token containing "CPU", or -1 when there
     * is none.
     */
    private int getCPUIndex(String text) {
        if (text.contains("CPU")) {
            String[] titles = text.split("\\s+");
            for (int i = 0; i < titles.length; i ++) {
                if (titles[i].contains("CPU")) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * matches() needs the whole string to match, and the surrounding .* make it true whenever at
     * least one ASCII letter appears.
     */
    public boolean judgeContainsStr(String cardNum) {
        String regex=".*[a-zA-Z]+.*";
        Matcher m= Pattern.compile(regex).matcher(cardNum);
        return m.matches();
    }

    /**
     * Payload of GET_CPU_INFO; both values are whole percentages.
     */
    private class CpuInfo {
        public int curCaredProcessCpuUsePercent;
        public int totalCpuUsePercent;
    }

    /**
     * Payload of GET_MEM_INFO: MB figures and whole percentages of total memory.
     */
    private class MemInfo {
        public int curCaredProcessUseMem;
        public int curCaredProcessUseMemPercent;
        public int totalUseMem;
        public int UseMemPercent;
    }
}
