/*
 * Singleton front end that an app calls to set up a speech engine, start and stop recording for
 * scoring, replay audio, and run synthesis. initCore checks its arguments, reads the network type
 * and stores the Application. It then starts background threads that fetch a remote log config and
 * upload or prune dated log folders, and hands engine loading to a shared executor. Each start
 * method wraps its request in an Assignment and offers it to a one-slot queue: a task goes to the
 * executor only when the slot is free, otherwise the listener gets an error. Stop calls, resource
 * lookups, device ID and serial number registration go through CoreDelegate, and many public
 * methods log their caller's location through CubeLogger.
 */
package com.lanvatia.core;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lanvatia.AIConfig;
import com.lanvatia.AIEngineProxy;
import com.lanvatia.core.mini.CoreImpl;
import com.lanvatia.cube.AssignType;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.NativeResource;
import com.lanvatia.cube.android.NetworkReceiver;
import com.lanvatia.cube.crash.IllegalParameterException;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.util.CommonUtil;
import com.lanvatia.cube.util.FileHelper;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.CubeLogger;
import com.lanvatia.media.AIRecorder;
import com.lanvatia.media.OnReplayListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <pre>
 * 类说明：引擎对外门面
 */
public final class CoreService {

    private static final String TAG = "CoreService";
    private static final int SUCCESS = 0;

    /**
     * 音频录制器
     */
    AIRecorder recorder;

    /**
     * 服务持有的上下文
     */
    Application application;

    /**
     * 核心实现
     */
    CoreImpl coreImpl;

    /**
     * 核心代理
     */
    CoreDelegate coreDelegate;

    /**
     * 序列号
     */
    private String serialNumber;

    /**
     * 设备 ID 缓存
     */
    private String deviceIdCache;

    /**
     * 执行服务
     **/
    private ExecutorService executor;

    /**
     * 指令队列
     **/
    private LinkedBlockingQueue<Assignment> assignmentQueue;

    /**
     * 序列号队列
     */
    private LinkedBlockingQueue<String> serialQueue;

    /**
     * 默认回放文件
     */
    File defaultReplayFile;

    /**
     * 默认堆栈深度
     */
    int medStackIndex = 2;

    /**
     * Filled lazily by getConfig and null until then, so read it through getConfig rather than
     * directly.
     */
    private AIConfig mConfig;

    /**
     * 网络状态
     */
    private NetworkReceiver.NetworkType netState;

    /**
     * 网络广播接收器
     */
    private NetworkReceiver networkReceiver;

    /**
     * 广播注册状态标志
     */
    private boolean receiverRegistered;


    private CoreService() {
        super();
        // Capacity 1 makes the queue a single busy slot: offerAssignment fails while any
        // assignment is still in it, and pollAssignment empties it.
        assignmentQueue = new LinkedBlockingQueue<Assignment>(1);
        // A cached pool creates a new thread when none is idle, so engine loading, record, replay
        // and synth tasks submitted here do not wait in a fixed-size pool.
        executor = Executors.newCachedThreadPool();
        // The recorder, core implementation and delegate exist from construction, before initCore
        // is called; setRecorder can replace the recorder later.
        recorder = new AIRecorder();
        coreImpl = new CoreImpl();
        coreDelegate = new CoreDelegate();
    }

    /**
     * 功能：获取实例
     *
     * @return 实例
     */
    public static CoreService getInstance() {
        // Returns the holder's instance, which is created on the first call.
        return InstanceHolder.instance;
    }

    /**
     * <pre>
     * 功能：检验参数
     *
     * 参数1：参数
     * 参数2：错误码信息
     */
    private void assertEmptyParameters(Object param, ErrorCode.ErrorMsg errorMsg) {
        // Only null and the empty string fail the check; any other object passes, including a
        // blank string such as " " or an empty collection, because equals with "" is false for it.
        if (null != param && !"".equals(param))
            return;
        // Built before logging so the same ErrorMsg supplies both the thrown exception and the
        // logged description.
        IllegalParameterException e = new IllegalParameterException(errorMsg.toString(), errorMsg);
        // Reads frame medStackIndex of the current thread's stack trace to name a caller location;
        // changing medStackIndex changes which frame is reported in every such log in this class.
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        // Produces text such as Foo.bar(Foo.java:42) followed by a space and the error
        // description.
        sb.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        sb.append(" " + errorMsg.getDescription());
        CubeLogger.error(null, sb.toString());
        // Throwing here means callers stop at the first empty argument and their later checks
        // never run.
        throw e;
    }

    /**
     * 功能：获取公用的 SDK 版本
     *
     * @return 版本号
     */
    private String getCommonSDKVersion() {
        // 512 bytes is the fixed room the native call may fill; new String then trim drops the
        // trailing zero bytes, since trim removes every char at or below the space character.
        byte[] result = new byte[512];
        int len = result.length;
        AIEngineProxy.aiengineOpt(null, AIEngineProxy.AIENGINE_OPT_GET_VERSION, result, len);
        String resultStr = new String(result).trim();
        // Any JSON failure, including a missing "version" key or text that is not JSON, yields
        // null instead of an exception.
        try {
            JSONObject jsonObj = new JSONObject(resultStr);
            return jsonObj.getString("version");
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 功能：获取设备id
     *
     * @param context 上下文
     * @return 设备id
     */
    final String getDeviceId(Context context) {
        // When deviceIdCache is null, the lookup goes to coreDelegate on each call.
        if (null != deviceIdCache) {
            return deviceIdCache;
        }
        return coreDelegate.getDeviceId(context);
    }

    /**
     * 功能：初始化网络
     *
     * @param context 上下文
     */
    private void initNet(Context context) {
        // Records the active network's type at init: no active network sets UNKNOWN, and a type
        // other than Wi-Fi or mobile leaves netState as it was.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (null != netInfo) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) { // wifi
                setNetState(NetworkReceiver.NetworkType.WIFI);
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) { // mobile
                setNetState(NetworkReceiver.NetworkType.MOBILE);
            }
        } else { // unknown
            setNetState(NetworkReceiver.NetworkType.UNKNOWN);
        }
    }

    /**
     * <pre>
     * 功能：初始化资源
     *
     * 参数1：上下文
     * 参数2：引擎创建参数
     */
    private void initRes(Context context, CoreCreateParam createParam) {
        coreDelegate.initRes(context, createParam);
    }

    /**
     * 功能：初始化 SDK
     *
     * @param context 上下文
     * @param isLocal 是否本地
     */
    private void initSDK(Context context, boolean isLocal) {
        // Logs the entry with the caller location taken from frame medStackIndex.
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        sb.append(" " + method + " invokes.");
        CubeLogger.info(null, sb.toString());
        // application must be set first, because the log path, the background tasks started below,
        // registerReceiver, getNetState and the null-context fallback in getSerialNumber all read
        // it.
        application = (Application) context.getApplicationContext();
        LogConfig.logFilePath = FileHelper.getLogFile(application).getAbsolutePath();
        // Three threads start here without waiting for each other. ConfigLoadTask and
        // LogUploadTask run at the same time, so the upload check sees whatever
        // LogConfig.uploadEnabled holds at that moment.
        new Thread(new InitSdkTask(this, isLocal)).start();
        new ConfigLoadTask().start();
        new LogUploadTask().start();
    }

    /**
     * <pre>
     * 功能：核心服务配置
     *
     * 返回值：配置
     */
    public AIConfig getConfig() {
        // Lazily caches the AIConfig singleton on first use; ConfigLoadTask and LogUploadTask also
        // get the app key through this method.
        if (null == mConfig) {
            mConfig = AIConfig.getInstance();
        }
        return mConfig;
    }

    /**
     * <pre>
     * 功能：获取本地资源实体
     *
     * 参数1：资源实体
     * 参数2：下载监听器
     * 返回值：资源实体
     */
    public NativeResource getNativeEntity(NativeResource nativeEntity,
                                          OnNativeDownloadListener listener) {
        // Logs the call with the caller's location, then leaves the lookup and download reporting
        // to coreDelegate.
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        sb.append(" " + method + " invokes.");
        CubeLogger.info(null, sb.toString());
        return coreDelegate.getNativeEntity(nativeEntity, listener);
    }

    /**
     * <pre>
     * 功能：获取本地资源实体列表
     *
     * 返回值：本地资源实体列表
     */
    public List<NativeResource> getNativeEntityList() {
        // Logs the call with the caller's location, then returns whatever list coreDelegate
        // provides.
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        sb.append(" " + method + " invokes.");
        CubeLogger.info(null, sb.toString());
        return coreDelegate.getNativeEntityList();
    }

    /**
     * 功能：获取网络状态
     *
     * @return 网络类型
     */
    public NetworkReceiver.NetworkType getNetState() {
        // Lazily resolves the network type when neither initNet nor setNetState has set it.
        if (null == netState) {
            // Before initSDK sets application there is no context, so UNKNOWN is returned without
            // being stored and the lookup repeats on the next call.
            if (null == application) {
                return NetworkReceiver.NetworkType.UNKNOWN;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) application
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // No active network also returns UNKNOWN without storing it, so a later call can still
            // pick up a connection.
            if (null == netInfo) {
                return NetworkReceiver.NetworkType.UNKNOWN;
            }
            // A connected type that is neither Wi-Fi nor mobile leaves netState null, and null is
            // returned.
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) { // wifi
                netState = NetworkReceiver.NetworkType.WIFI;
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) { // mobile
                netState = NetworkReceiver.NetworkType.MOBILE;
            }
        }
        return netState;
    }

    /**
     * 功能：获取录音工具
     *
     * @return 录音工具
     */
    public AIRecorder getRecorder() {
        return recorder;
    }

    /**
     * <pre>
     * 功能：获取SDK版本号,自定义版本+引擎版本
     *
     * 返回值：版本号
     */
    public String getSdkVersion() {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        sb.append(" " + method + " invokes.");
        CubeLogger.info(null, sb.toString());
        // The result is always "1.0.1": String.format joins "1.0" and "1" with a dot, and the
        // native version from getCommonSDKVersion is not included.
        String customSdkVersion = "1.0";
        String aiengineVersion = "1";
        return String.format("%s.%s", customSdkVersion, aiengineVersion);
    }

    /**
     * <pre>
     * 功能：获取序列号
     *
     * 参数：上下文
     * 返回值：序列号
     * @see #registerSerialNumber(Context)
     */
    public String getSerialNumber(Context context) {
        // Resolution order is the in-memory value, then the serial_number file, then a value left
        // in serialQueue, and finally registration through coreDelegate.
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        sb.append(" " + method + " invokes.");
        CubeLogger.info(null, sb.toString());
        File file;
        // A null context falls back to the Application captured by initSDK, which is still null
        // before initSDK runs.
        if (null == context) {
            context = application;
        }
        if (null != serialNumber) {
            return serialNumber;
        }
        // A NullPointerException while building the path leaves file null, which skips the file
        // lookup.
        try {
            file = new File(FileHelper.getFilesDir(context), "serial_number");
        } catch (NullPointerException e) {
            e.printStackTrace();
            file = null;
        }
        if (null != file && file.exists()) {
            // If reading fails, serialNumber keeps its previous value, null at this point, and
            // that is returned without trying registration.
            try {
                serialNumber = FileHelper.readFileAsString(file);
            } catch (IOException e) {

            }
            return serialNumber;
        }
        // The first call to reach this point creates the one-slot queue and goes on to register.
        // Later calls take a queued value, which removes it from the queue.
        if (null == serialQueue) {
            serialQueue = new LinkedBlockingQueue<String>(1);
        } else {
            try {
                if (!serialQueue.isEmpty()) {
                    // The queue was just seen non-empty, so the poll normally returns at once; the
                    // 10-second wait only matters if another thread takes the value first.
                    serialNumber =  serialQueue.poll(10, TimeUnit.SECONDS);
                    return serialNumber;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The registration result is cached in memory even when null, but only a non-null value is
        // queued and written to the file.
        serialNumber = registerSerialNumber(context);
        Log.e(TAG, "register serialNumber is " + serialNumber);
        try {
            if (null != serialNumber) {
                // offer waits up to one second for the single slot; if the slot stays full the
                // value is not queued, and the file write below still stores it.
                serialQueue.offer(serialNumber, 1000, TimeUnit.MILLISECONDS);
                FileHelper.writeFileAsString(file, serialNumber);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return serialNumber;
    }

    /**
     * <pre>
     * 功能：初始化引擎
     *
     * 参数1：上下文
     * 参数2：引擎创建参数
     * 参数3：引擎创建进度监听器
     */
    public void initCore(Context context,
                         CoreCreateParam createParam, OnCreateProcessListener listener) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        sb.append(" " + method + " invokes.");
        CubeLogger.info(null, sb.toString());
        // Each check throws IllegalParameterException on a null argument before any state changes.
        assertEmptyParameters(context, ErrorCode.getErrorMsg(912010, 2));
        assertEmptyParameters(createParam, ErrorCode.getErrorMsg(912011, 2));
        assertEmptyParameters(listener, ErrorCode.getErrorMsg(912012, 2));
        // The network type is read with the passed context, because on a first call application is
        // not set until initSDK runs on the next line.
        initNet(context);
        // isLocal is the negation of isOnline, so an offline create param starts the SDK in local
        // mode.
        initSDK(context, !createParam.isOnline()); // 初始化SDK
        // Resources are set up on the calling thread, so they are in place before LoadEngineTask
        // is submitted.
        initRes(context, createParam);
        StringBuilder message = new StringBuilder();
        // Only the line number is read again; class, method and file from the first lookup are
        // reused and also passed to LoadEngineTask.
        line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        message.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        message.append(" load engine task submitted.");
        CubeLogger.debug(null, message.toString());
        // initCore returns as soon as the task is submitted, without waiting for the engine to
        // load.
        executor.submit(new LoadEngineTask(this, context, createParam, listener, clazz, method, fileName));
    }

    /**
     * 功能：提交指令到队列
     *
     * @param assignment 指令
     * @return 提交成功，返回true
     */
    private boolean offerAssignment(Assignment assignment) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        sb.append(" " + assignment + " offered.");
        CubeLogger.debug(null, sb.toString());
        Log.i(TAG, "offerAssignment " + assignment);
        // Non-blocking offer that returns false at once when the single slot already holds an
        // assignment.
        return assignmentQueue.offer(assignment);
    }

    /**
     * 功能：如果当前有任务，当前任务退出队列，如果无任务，啥也不干
     */
    final void pollAssignment() {
        Log.i(TAG, "pollAssignment");
        // poll returns null on an empty queue, so calling this when idle only logs null.
        Assignment poll = assignmentQueue.poll();
        // Logging comes after the poll, so the logged value is the assignment that was removed, or
        // null.
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber(); // 堆栈
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        sb.append(" " + poll + " polled.");
        CubeLogger.debug(null, sb.toString());
    }

    /**
     * 功能：查看当前是否处于空闲状态
     *
     * @return 指令
     */
    public Assignment peekAssignment() {
        Log.i(TAG, "peekAssignment");
        // peek removes nothing: null means the slot is free and a new start call can be accepted.
        return assignmentQueue.peek();
    }

    /**
     * 功能：序列化校验
     *
     * @param ois ois
     * @throws NotSerializableException 序列化异常
     */
    private final void readObject(ObjectInputStream ois) throws NotSerializableException {
        // Object streams call this hook, so any attempt to deserialize a CoreService fails with
        // NotSerializableException.
        throw new NotSerializableException("This object cannot be deserialized");
    }

    /**
     * 功能：序列化校验
     *
     * @param oos oos
     * @throws NotSerializableException 序列化异常
     */
    private final void writeObject(ObjectOutputStream oos) throws NotSerializableException {
        // Object streams call this hook, so any attempt to serialize a CoreService fails with
        // NotSerializableException.
        throw new NotSerializableException("This object cannot be serialized");
    }

    /**
     * 功能：注册广播，监听网络变化
     *
     * @param context 上下文
     */
    final void registerReceiver(Context context) {
        // receiverRegistered limits registration to one receiver, and nothing happens before
        // initSDK sets application.
        if (!receiverRegistered && null != application) {
            networkReceiver = new NetworkReceiver();
            // Network changes are forwarded through a NetworkChangeListener that is handed this
            // service.
            networkReceiver.setNetworkListener(new NetworkChangeListener(this));
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            application.registerReceiver(networkReceiver, filter);
            this.receiverRegistered = true;
        }
    }

    /**
     * 功能：注册序列号
     *
     * @param context 上下文
     * @return 序列号
     */
    private String registerSerialNumber(Context context) {
        return coreDelegate.registerSerialNumber(context);
    }

    /**
     * 功能：设置网络状态
     *
     * @param netState 网络状态
     */
    final void setNetState(NetworkReceiver.NetworkType netState) {
        // Overwrites the cached type that getNetState then returns without a new lookup.
        this.netState = netState;
    }

    /*
     * (non Javadoc) (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    protected final Object clone() {
        // Logs, then throws CloneNotSupportedException unchecked through sneakyThrow, so the
        // singleton cannot be copied and clone needs no throws clause.
        CloneNotSupportedException cloneNotSupportedException = new CloneNotSupportedException();
        CubeLogger.error(cloneNotSupportedException, "" + cloneNotSupportedException.getMessage());
        throw CoreService.<RuntimeException>sneakyThrow(cloneNotSupportedException);
    }

    /*
     * (non Javadoc) (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    /* 功能：销毁之前，取消注册广播 */
    protected void finalize() throws Throwable {
        // Runs only if this object is garbage collected; it then unregisters the network receiver.
        super.finalize();
        unregisterReceiver();
    }

    /**
     * 功能：取消注册广播，释放内存
     */
    private void unregisterReceiver() {
        // Guarded only on application, which initSDK sets.
        if (null != application) {
            application.unregisterReceiver(networkReceiver);
            networkReceiver.abortBroadcast();
        }
    }

    /**
     * <pre>
     * 功能：开始录音
     *
     * 参数1：上下文
     * 参数2：引擎实体
     * 参数3：启动参数
     * 参数4：评分过程监听器
     * @see OnLaunchProcessListener
     */
    public void recordStart(Context context,
                            Engine engine, CoreLaunchParam launchParam, OnLaunchProcessListener listener) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        sb.append(" " + method + " invokes.");
        CubeLogger.info(null, sb.toString());
        // All four arguments are checked in order; the first null one throws and the rest are not
        // checked.
        assertEmptyParameters(context, ErrorCode.getErrorMsg(922010, 2));
        assertEmptyParameters(engine, ErrorCode.getErrorMsg(922011, 2));
        assertEmptyParameters(launchParam, ErrorCode.getErrorMsg(922012, 2));
        assertEmptyParameters(listener, ErrorCode.getErrorMsg(922013, 2));
        // An invalid engine is reported through the listener, and the method returns before any
        // assignment is created, leaving the queue slot untouched.
        if (!engine.isValid()) {
            StringBuilder message = new StringBuilder();
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            message.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
            message.append(" engine invalid, record cannot start.");
            CubeLogger.debug(null, message.toString());
            listener.onError(922014, ErrorCode.getErrorMsg(922014, 2));
            return;
        }
        // Expected duration grows with the reference text: 2000 plus 600 per word counted by
        // CommonUtil.countWords, so 5 words give 2000 + 3000 = 5000. The 600L literal makes the
        // product a long.
        long duration = 2000 + CommonUtil.countWords(launchParam.getRefText()) * 600L;
        // The listener gets the duration before the queue offer, so this callback fires even when
        // the offer then fails.
        listener.onBeforeLaunch(duration);
        Log.d(TAG, "record duration callback");
        // The assignment carries the engine, launch param, start time and duration, plus the
        // listener and recorder set below.
        Assignment assignment = new Assignment(AssignType.score, engine, launchParam, new Date(), duration);
        assignment.setOnLaunchProcessListener(listener);
        assignment.setRecorder(recorder);
        Log.d(TAG, "create record assignment " + assignment);
        // Only one assignment can sit in the queue, so the offer fails while a record, replay or
        // synth assignment is still in the slot.
        if (offerAssignment(assignment)) {
            Log.d(TAG, "record assignment offer success");
            // prepare is called only after the slot is taken and before RecordTask is submitted.
            assignment.prepare();
            StringBuilder message = new StringBuilder();
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            message.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
            message.append(" record assignment task submitted, assignment is " + assignment);
            CubeLogger.debug(null, message.toString());
            executor.submit(new RecordTask(this, assignment, engine, clazz, method, fileName, context, launchParam, listener));
            Log.i(TAG, "record task submit");
        } else {
            Log.e(TAG, "record assignment offer failed");
            StringBuilder message = new StringBuilder();
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            message.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
            message.append(" assignment offer failed, record cannot start.");
            CubeLogger.warn(null, message.toString());
            // On a full slot the listener gets error 900000, and the assignment is finished
            // without ever having been queued.
            listener.onError(900000, ErrorCode.getErrorMsg(900000, 2));
            assignment.finish();
        }
    }

    /**
     * <pre>
     * 功能：结束录音
     *
     * 参数1：引擎实体
     * 返回值：录音执行结果
     */
    public int recordStop(Engine engine) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        sb.append(" " + method + " invokes.");
        CubeLogger.info(null, sb.toString());
        // Stopping goes straight to coreDelegate with no queue check here; -1 is the value treated
        // as failure.
        int recordStop = coreDelegate.recordStop(engine);
        if (-1 == recordStop) {
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            StringBuilder message = new StringBuilder();
            message.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
            message.append(" record stop failed, engine is " + engine);
            CubeLogger.warn(null, message.toString());
            Log.e(TAG, "record stop failed");
        }
        return recordStop;
    }

    /**
     * <pre>
     * 功能：开始回放
     *
     * 参数1：上下文
     * 参数2：回放监听器
     * @see #replayStart(Context, File, OnReplayListener)
     */
    public void replayStart(Context context, OnReplayListener listener) {
        // defaultReplayFile is not given a value in this class, so while it is null the File
        // overload throws IllegalParameterException.
        replayStart(context, defaultReplayFile, listener);
    }

    /**
     * <pre>
     * 功能：开始回放
     *
     * 参数1：上下文
     * 参数2：文件
     * 参数3：回放监听器
     */
    public void replayStart(Context context, File cache, OnReplayListener listener) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        sb.append(" " + method + " invokes.");
        CubeLogger.info(null, sb.toString());
        assertEmptyParameters(context, ErrorCode.getErrorMsg(940010, 2));
        assertEmptyParameters(cache, ErrorCode.getErrorMsg(940011, 2));
        assertEmptyParameters(listener, ErrorCode.getErrorMsg(940012, 2));
        // A missing file is reported through the listener rather than thrown, and no assignment is
        // created.
        if (!cache.exists()) {
            StringBuilder message = new StringBuilder();
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            message.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
            message.append(" replay assignment audio file not exist! replay cannot start.");
            CubeLogger.warn(null, message.toString());
            listener.onError(940013, ErrorCode.getErrorMsg(940013, 2));
        } else {
            // Replay assignments get Long.MAX_VALUE as duration instead of a computed one, and no
            // engine.
            Assignment assignment = new Assignment(AssignType.play, new Date(), Long.MAX_VALUE);
            assignment.setOnReplayListener(listener);
            Log.d(TAG, "create replay assignment " + assignment);
            if (offerAssignment(assignment)) {
                StringBuilder message = new StringBuilder();
                line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
                message.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
                message.append(" replay assignment task submitted.");
                CubeLogger.debug(null, message.toString());
                executor.submit(new ReplayTask(this, assignment, clazz, method, fileName, context, cache, listener));
            } else {
                Log.e(TAG, "replay assignment offer failed");
                StringBuilder message = new StringBuilder();
                line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
                message.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
                message.append(" replay assignment offer failed, replay cannot start.");
                CubeLogger.error(null, message.toString());
                listener.onError(900000, ErrorCode.getErrorMsg(900000,
                        2));
                // A failed replay offer is closed with finishReplay, not finish as in record and
                // synth.
                assignment.finishReplay();
            }
        }
    }

    /**
     * <pre>
     * 功能：开始回放
     *
     * 参数1：上下文
     * 参数2：数据
     * 参数3：回放监听器
     * @see #replayStart(Context, File, OnReplayListener)
     * @see AIConfig#getRecordFilePath()
     * @see FileHelper#getFilesDir(Context)
     */
    public void replayStart(Context context, String data, OnReplayListener listener) {
        // Null or empty data returns silently without calling the listener.
        if (null == data || "".equals(data))
            return;
        // The audio is looked up as data plus .mp3, so data "abc" gives abc.mp3. It is sought in
        // the configured record path or, when that is null, in a record folder under the files
        // dir.
        String path = getConfig().getRecordFilePath();
        String name = data + ".mp3";
        if (null == path) {
            path = FileHelper.getFilesDir(context) + File.separator + "record";
        }
        if (null != path && !"".equals(path)) {
            File parent = new File(path);
            // If the directory does not exist nothing happens and the listener is not called; a
            // missing file inside an existing directory is reported by the File overload.
            if (null != parent && parent.exists()) {
                replayStart(context, new File(parent, name), listener);
            }
        }
    }

    /**
     * 功能：停止回放
     *
     * @return 操作结果
     */
    public int replayStop() {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        sb.append(" " + method + " invokes.");
        CubeLogger.info(null, sb.toString());
        // -1 from coreDelegate is logged as a failed stop, and the value is returned unchanged.
        int replayStop = coreDelegate.replayStop();
        if (-1 == replayStop) {
            StringBuilder message = new StringBuilder();
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            message.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
            message.append(" replay stop failed.");
            CubeLogger.warn(null, message.toString());
        }
        return replayStop;
    }

    /**
     * 功能：设置录音板
     *
     * @param recorder 录音板
     */
    public void setRecorder(AIRecorder recorder) {
        // Replaces the recorder handed to later record assignments; an assignment already created
        // keeps the recorder it was given.
        this.recorder = recorder;
    }

    /**
     * <pre>
     * 功能：开始 TTS
     *
     * 参数1：上下文
     * 参数2：引擎实体
     * 参数3：启动参数
     * 参数4：语音合成进度监听器
     * @see OnSyntheProcessListener
     */
    public void synthStart(Context context,
                           Engine engine, CoreLaunchParam launchParam, OnSyntheProcessListener listener) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        sb.append(" " + method + " invokes.");
        CubeLogger.info(null, sb.toString());
        assertEmptyParameters(context, ErrorCode.getErrorMsg(932010, 2));
        assertEmptyParameters(engine, ErrorCode.getErrorMsg(932011, 2));
        assertEmptyParameters(launchParam, ErrorCode.getErrorMsg(932012, 2));
        assertEmptyParameters(listener, ErrorCode.getErrorMsg(932013, 2));
        // An invalid engine is reported through the listener, and no assignment is created.
        if (!engine.isValid()) {
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            StringBuilder message = new StringBuilder();
            message.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
            message.append("  engine invalid, syn cannot start.");
            CubeLogger.error(null, message.toString());
            listener.onError(932014, ErrorCode.getErrorMsg(932014, 2));
        } else {
            // Synth assignments are created without a duration, unlike record assignments.
            Assignment assignment = new Assignment(AssignType.syn, engine, launchParam, new Date());
            assignment.setOnSyntheProcessListener(listener);
            Log.d(TAG, "create synth assignment " + assignment);
            // The offer shares the single slot with record and replay, so synthesis cannot start
            // while either is queued.
            if (offerAssignment(assignment)) {
                StringBuilder message = new StringBuilder();
                line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
                message.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
                message.append("  syn assignment task submitted.");
                CubeLogger.debug(null, message.toString());
                executor.submit(new SynthTask(this, assignment, clazz, method, fileName, context, engine, launchParam, listener));
            } else {
                Log.e(TAG, "synth assignment offer failed");
                StringBuilder message = new StringBuilder();
                line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
                message.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
                message.append("  synth assignment offer failed, syn cannot start.");
                CubeLogger.error(null, message.toString());
                listener.onError(900000, ErrorCode.getErrorMsg(900000,
                        2));
                assignment.finish();
            }
        }
    }

    /**
     * 功能：停止合成
     *
     * @param engine 待停止的引擎
     * @return 停止结果
     */
    public int synthStop(Engine engine) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append(clazz + "." + method).append("(" + fileName + ":" + line + ")");
        sb.append(" " + method + " invokes.");
        CubeLogger.info(null, sb.toString());
        // Delegates directly; the result is neither checked nor logged.
        return coreDelegate.synthStop(engine);
    }

    /**
     * 功能：不声明受检异常而抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast to T unchecked, so a checked Throwable passes through
        // without a throws clause; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * 日志上传任务
     */
    private class LogUploadTask extends Thread {

        /**
         * Scans the log directory, whose entries are named by a yyyyMMdd date. Entries at least
         * seven days old are deleted, entries more than a day old are uploaded when enabled and
         * deleted once the server accepts them, and newer entries are left alone.
         */
        @Override
        public void run() {
            File logFileDir = FileHelper.getLogFileDir(application);
            String[] existedFileName = logFileDir.list();
            // list returns null when the directory is missing or unreadable, which ends the task.
            if (null == existedFileName)
                return;
            for (int i = 0; i < existedFileName.length; i++) {
                // A name without a leading yyyyMMdd date throws ParseException, which is printed,
                // and the loop moves on to the next entry.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                try {
                    Date parse = sdf.parse(existedFileName[i]);
                    // Age is measured from midnight of the named day in the default time zone, so
                    // a folder named for today has a diff under one day and is skipped.
                    long diff = System.currentTimeMillis() - parse.getTime();
                    // 7 * 24 * 3600 * 1000 is 604800000 ms, which still fits in an int; at or over
                    // this age the folder and its direct files are deleted without upload.
                    if (diff >= 7 * 24 * 3600 * 1000) {
                        File file = new File(logFileDir, existedFileName[i]);
                        // Contents are deleted first because File.delete only removes empty
                        // directories; nested folders are not descended into.
                        if (file.isDirectory()) {
                            File[] listFiles = file.listFiles();
                            for (File logFile : listFiles) {
                                logFile.delete();
                            }

                        }
                        file.delete();// 删除日志文件夹
                    } else if (diff > 24 * 3600 * 1000) {
                        Log.d(TAG, "隔天的日志文件：" + existedFileName[i]);
                        if (LogConfig.uploadEnabled) {
                            InputStream is = null;
                            HttpURLConnection conn = null;
                            try {
                                File file = new File(logFileDir, existedFileName[i]);
                                File uploadFile = null;
                                if (file != null && file.isDirectory()) {
                                    // The uploaded file is the folder's name plus .log inside that
                                    // folder, so folder D holds D.log.
                                    String fileName = existedFileName[i] + ".log";
                                    uploadFile = new File(file, fileName);
                                }
                                if (uploadFile != null) {
                                    is = new FileInputStream(uploadFile);
                                    Log.d(TAG, "日志文件：" + uploadFile.getAbsolutePath() + " " + is.available());
                                } else {
                                    // 无日志文件存在
                                    file.delete();
                                }
                                String appKey = getConfig().getAppKey();
                                String deviceId = getDeviceId(application);
                                // The remote name joins app key, folder date, platform and device
                                // ID with hyphens.
                                String uploadFileName = appKey + "-" + existedFileName[i] + "-" + "android" + "-" + deviceId + ".log";
                                String uploadDir = "http://203.0.113.1/sdk-log/" + appKey + "/" + existedFileName[i] + "/" + uploadFileName;
                                // url.openConnection()返回一个URLConnection
                                URL url = new URL(uploadDir);
                                // 将URLConnection转换成HttpURLConnection，设置常用请求参数
                                conn = (HttpURLConnection) url.openConnection();
                                // Sends the file body with HTTP PUT as plain text, copying it in
                                // 1024-byte chunks.
                                conn.setRequestMethod("PUT");
                                conn.setRequestProperty("Content-Type", "text/plain");
                                conn.setDoOutput(true);
                                OutputStream os = conn.getOutputStream();
                                byte[] bb = new byte[1024];
                                int len;
                                while (-1 != (len = is.read(bb))) {
                                    os.write(bb, 0, len);
                                    os.flush();
                                }
                                // 服务器接收后才删除日志
                                if (conn.getResponseCode() / 100 != 2) {
                                    // A non-2xx status throws here and skips the deletes below, so
                                    // the folder stays and is tried again on a later run.
                                    throw new IOException("log upload refused: " + conn.getResponseCode());
                                }
                                // Local logs are removed only after a 2xx response.
                                File[] listFiles = file.listFiles();
                                for (File logFile : listFiles) {
                                    logFile.delete();
                                }
                                file.delete();// 删除日志文件夹
                                // 接收响应
                                InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF8");
                                // 为输出创建BufferedReader
                                BufferedReader buffer = new BufferedReader(in);
                                String inputLine;
                                StringBuilder resultBuilder = new StringBuilder();
                                // The response body is read to the end, but the collected text is
                                // not used.
                                while (null != (inputLine = buffer.readLine())) {
                                    resultBuilder.append(inputLine);
                                }
                                os.close();
                                conn.disconnect();
                            } catch (Exception e) {

                            } finally {
                                // The stream and connection are released whether or not the upload
                                // succeeded; exceptions in the upload are swallowed, so one
                                // failure does not stop the scan of the other entries.
                                try {
                                    if (null != is) {
                                        is.close();
                                    }
                                } catch (IOException e) {
                                }
                                if (null != conn) {
                                    conn.disconnect();
                                }
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * 配置加载任务
     */
    private class ConfigLoadTask extends Thread {

        /**
         * 功能：解析日志级别
         *
         * @param levelStr 配置
         * @return 日志级别值
         */
        public int parseLogLevel(String levelStr) {
            // Maps level names regardless of case: info 1, debug 2, warn 3, error 4, fatal 5;
            // anything else, including null, gives 0.
            if ("info".equalsIgnoreCase(levelStr))
                return 1;
            if ("debug".equalsIgnoreCase(levelStr))
                return 2;
            if ("warn".equalsIgnoreCase(levelStr))
                return 3;
            if ("error".equalsIgnoreCase(levelStr))
                return 4;
            if ("fatal".equalsIgnoreCase(levelStr))
                return 5;
            return 0;
        }

        @Override
        public void run() {
            // The config is kept in a file per app key, so a copy saved earlier is still parsed
            // when the fetch below fails.
            File configFile = FileHelper.getConfigFile(application, getConfig().getAppKey());
            try {
                // Download failures are swallowed, and a connect attempt waits at most 10 seconds.
                URL configFileUrl = new URL("http://203.0.113.1/conf/YOUR_APP_KEY/config.xml");
                HttpURLConnection conn = (HttpURLConnection) configFileUrl.openConnection();
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
                InputStream inStream = conn.getInputStream();
                // Copies the response stream into configFile, which the parse below reads.
                FileHelper.copyInputStreamToFile(inStream, configFile);
            } catch (Exception e) {
            }
            if (configFile.exists()) {
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        // Rejecting DOCTYPE declarations blocks entity expansion during parsing; a
                        // parser without this feature carries on without it.
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException e) {
                        // 解析器不支持该特性
                    }
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(new FileInputStream(configFile));
                    // Only the first log element is read. If none exists, item(0) is null, the
                    // outer catch swallows the error, and LogConfig stays unchanged.
                    NodeList logs = document.getElementsByTagName("log");
                    Node logNode = logs.item(0);
                    NodeList logChildNodes = logNode.getChildNodes();
                    Log.d(TAG, "logChildNodes->" + logChildNodes.getLength());
                    // Child nodes include whitespace text nodes, whose names match neither branch
                    // and are skipped.
                    for (int i = 0; i < logChildNodes.getLength(); i++) {
                        Node item = logChildNodes.item(i);
                        String name = item.getNodeName();
                        String textContent = item.getTextContent();
                        Log.i(TAG, "name->" + name + " textContent->" + textContent);
                        if ("enable".equalsIgnoreCase(name)) {
                            // Upload is turned on only by the exact text true, in any letter case;
                            // surrounding whitespace makes it false.
                            LogConfig.uploadEnabled = "true".equalsIgnoreCase(textContent);
                        } else if ("level".equalsIgnoreCase(name)) {
                            // A level element holds from and to children, each passed to
                            // parseLogLevel, so from set to debug makes levelFrom 2.
                            NodeList levelChildNodes = item.getChildNodes();
                            for (int j = 0; j < levelChildNodes.getLength(); j++) {
                                Node levelNode = levelChildNodes.item(j);
                                String nodeName = levelNode.getNodeName();
                                String levelText = levelNode.getTextContent();
                                if ("from".equalsIgnoreCase(nodeName)) {
                                    LogConfig.levelFrom = parseLogLevel(levelText);
                                } else if ("to".equalsIgnoreCase(nodeName)) {
                                    LogConfig.levelTo = parseLogLevel(levelText);
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

        }

    }

    /**
     * 功能：内部类实现单例
     */
    private static class InstanceHolder {

        /**
         * Created when InstanceHolder is first touched by getInstance; JVM class initialization is
         * thread-safe, so every caller gets this same instance without locking.
         */
        private static CoreService instance = new CoreService();
    }

}
