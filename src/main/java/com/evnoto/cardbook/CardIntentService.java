package com.evnoto.cardbook;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest中声明, 否则无法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class CardIntentService extends GTIntentService {

    /**
     * 接收 cid
     **/
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Runs on a worker thread. The client id is only logged here; binding it to the account
        // happens in MainActivity.initData.
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
    }

    /**
     * 处理透传消息
     **/
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

    }

    /**
     * cid 离线上线通知
     **/
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    /**
     * 各种事件处理回执
     **/
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    /**
     * 通知到达
     **/
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    /**
     * 通知点击
     **/
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    /**
     * This override and the ones above it are deliberately empty, so pass-through messages, online
     * state, command results and notification events are all dropped.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

}
