/*
 * Carries out CoreService's device, resource and stop operations. The device id comes from
 * ANDROID_ID, with a UUID saved in a file as the fallback, and registerSerialNumber sends it to
 * HttpFactory. The native resource list is built from the CoreType values. Each stop method checks
 * the engine's running flag and the assignment that CoreService.peekAssignment returns, then
 * answers 0 or -1.
 */
package com.lanvatia.core;

import android.content.Context;
import android.provider.Settings;

import com.lanvatia.AIEngineProxy;
import com.lanvatia.cube.AssignType;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.NativeResource;
import com.lanvatia.cube.http.HttpFactory;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.util.FileHelper;
import com.lanvatia.cube.util.logger.CubeLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 核心代理：CoreService 的设备、资源与停止操作
 */
class CoreDelegate {

    /**
     * 功能：获取设备id，ANDROID_ID 不可用时使用保存在文件中的 UUID
     */
    String getDeviceId(Context context) {
        // A null ANDROID_ID and an empty one both fall through to the file fallback.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (null != deviceId && !"".equals(deviceId)) {
            return deviceId;
        }
        // The UUID is kept in the app's files directory, so a generated id is read back on later
        // calls instead of being regenerated.
        File file = new File(context.getFilesDir(), "device_id");
        try {
            if (file.exists()) {
                return FileHelper.readFileAsString(file);
            }
            deviceId = UUID.randomUUID().toString();
            FileHelper.writeFileAsString(file, deviceId);
        } catch (IOException e) {
            // After an IOException the method returns whatever deviceId holds: the null or empty
            // ANDROID_ID value if reading failed, or the new UUID if writing failed.
            CubeLogger.error(e, "device id file error");
        }
        return deviceId;
    }

    /**
     * 功能：初始化资源；本地资源已由 NativeResource 解压，这里无需准备
     */
    void initRes(Context context, CoreCreateParam createParam) {
    }

    /**
     * 功能：获取本地资源实体；资源随应用提供，不下载
     */
    NativeResource getNativeEntity(NativeResource nativeEntity, OnNativeDownloadListener listener) {
        return nativeEntity;
    }

    /**
     * 功能：资源目录中可用的本地资源
     */
    List<NativeResource> getNativeEntityList() {
        // A NativeResource is built for every CoreType, and only those with a non-null resource
        // name are kept. If none qualify, the list is empty.
        List<NativeResource> list = new ArrayList<NativeResource>();
        for (CoreType coreType : CoreType.values()) {
            NativeResource resource = new NativeResource(coreType);
            if (null != resource.getResName()) {
                list.add(resource);
            }
        }
        return list;
    }

    /**
     * 功能：向授权服务器注册设备，取得序列号
     */
    String registerSerialNumber(Context context) {
        // This uses getDeviceId, so the same ANDROID_ID and file fallback rules decide which id is
        // sent.
        return new HttpFactory().requestSerialNumber(getDeviceId(context));
    }

    /**
     * 功能：停止录音并让引擎给出最终结果
     *
     * @return 0 成功，-1 引擎为空或未在录音
     */
    int recordStop(Engine engine) {
        // RecordTask sets running only after the recorder has started, so this returns -1 before
        // that point and again after a previous stop.
        if (null == engine || !engine.isRunning()) {
            return -1;
        }
        // Stopping the recorder first ends the onData feeding that RecordTask installed, before
        // the engine is told to stop.
        CoreService.getInstance().getRecorder().stop();
        AIEngineProxy.aiengineStop(engine);
        // Clearing the flag makes a repeated recordStop or synthStop return -1.
        engine.setRunning(false);
        return 0;
    }

    /**
     * 功能：结束当前的回放作业
     *
     * @return 0 成功，-1 当前没有回放
     */
    int replayStop() {
        Assignment assignment = CoreService.getInstance().peekAssignment();
        // Only a play assignment qualifies; a score or syn assignment makes this return -1
        // untouched.
        if (null == assignment || assignment.getAssignType() != AssignType.play) {
            return -1;
        }
        assignment.finishReplay();
        return 0;
    }

    /**
     * 功能：取消合成，不触及进行中的录音
     *
     * @return 0 成功，-1 引擎为空或当前没有合成
     */
    int synthStop(Engine engine) {
        Assignment assignment = CoreService.getInstance().peekAssignment();
        // This needs both a running engine and a syn assignment, so during recording it returns -1
        // and leaves the recorder alone.
        if (null == engine || !engine.isRunning() || null == assignment || assignment.getAssignType() != AssignType.syn) {
            return -1;
        }
        // Unlike recordStop, this calls aiengineCancel rather than aiengineStop and never touches
        // the recorder.
        AIEngineProxy.aiengineCancel(engine);
        engine.setRunning(false);
        return 0;
    }
}
