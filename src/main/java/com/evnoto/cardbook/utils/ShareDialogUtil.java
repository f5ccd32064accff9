/*
 * Builds and shows a full-screen bottom popup for sharing a card. Tapping the backdrop or cancel
 * only dismisses it. The WeChat item builds a mini-program message whose path carries cardId, adds
 * a 300×240 PNG cover when a bitmap is given, sends it to a chat through the caller's api and then
 * dismisses.
 */
package com.evnoto.cardbook.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evnoto.cardbook.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * The share popup of a card: 微信好友 sends the card as a mini-program message through the given
 * WeChat API; the caller's bitmap is only copied for the cover.
 */
public class ShareDialogUtil {

    public static void showShareDialog(IWXAPI api, Context context, View anchor, String title, Bitmap img, String content, String cardId) {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_share, null);
        // Focusable and the size of the parent, so the backdrop covers the screen and the back key
        // closes the popup.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The root view fills the popup, so any tap not taken by an inner row closes it.
        view.findViewById(R.id.popupwindow).setOnClickListener(v -> popupWindow.dismiss());
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> popupWindow.dismiss());
        view.findViewById(R.id.tv_wechat).setOnClickListener(v -> {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = "http://www.qq.com";
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
            // The card is opened by its id, e.g. cardId 42 gives pages/index/index?id=42.
            miniProgramObj.path = "pages/index/index?id=" + cardId;
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = title;
            msg.description = content;
            if (img != null) {
                // Scaled to a fixed 300×240 whatever the source's ratio, so a square image is
                // stretched.
                Bitmap thumb = Bitmap.createScaledBitmap(img, 300, 240, true);
                // createScaledBitmap can hand back the source itself when no scaling is needed, so
                // only a distinct copy is recycled and the caller's bitmap stays usable.
                msg.thumbData = Util.bmpToByteArray(thumb, thumb != img);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The timestamp makes each request's transaction distinct.
            req.transaction = "miniProgram" + System.currentTimeMillis();
            req.message = msg;
            // WXSceneSession sends to a single chat rather than to Moments.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
            popupWindow.dismiss();
        });
        // A background is needed for outside touches to dismiss the popup; color 0 keeps it
        // transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupAnimationBottom);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
