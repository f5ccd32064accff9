/*
 * Sends blocking HTTP POSTs to HOST plus an endpoint path and returns the response body as a
 * string. getJson posts a JSON body through the shared OkHttpManager client and adds the
 * Access-Token header unless isNoneToken is "1". getHeadJson always adds the header but builds its
 * own client. uploadFile sends a file as a multipart form with two-minute timeouts. Each of the
 * three logs the result and returns an empty string on IOException.
 */
package com.evnoto.cardbook.api;

import com.evnoto.cardbook.App;
import com.evnoto.cardbook.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ApiJson {

    /**
     * Base address that every request method concatenates directly with an endpoint path; it is
     * static and not final, so an assignment affects every later request.
     */
    public static String HOST = "https://www.service-host.example";

    /**
     * Each constant below is a path beginning with a slash that is appended to HOST unchanged, for
     * example HOST + Login_Model.
     */
    public static String Upload_Image = "/upload/imageBase64";

    public static String Upload_File = "/upload/file";

    public static String Upload_Video = "/upload/image";

    public static String Send_Code_Model = "/user/sendVerifyCode";

    public static String Login_Model = "/user/login";

    public static String GetMyCardGroup = "/cardbook/getMyCardGroup";

    public static String AddCardGroup = "/cardbook/addCardGroup";

    public static String UpdateCardGroup = "/cardbook/updateCardGroup";

    public static String DeleteCardGroup = "/cardbook/deleteCardGroup";

    public static String ScanPaperCard = "/paperCard/scanPaperCard";

    public static String AllowShareCard = "/user/allowShareCard";

    public static String AddPaperCardFriend = "/paperCard/addPaperCardFriend";

    public static String GetMyCardGroupFriendList = "/cardbook/getMyCardGroupFriendList";

    public static String GetMyFriendListNewlyUpdated = "/cardbook/getMyFriendListNewlyUpdated";

    public static String GetMyFriendNumNewlyUpdated = "/cardbook/getMyFriendNumNewlyUpdated";

    public static String AddFriendToGroup = "/cardbook/addFriendToGroup";

    public static String DeleteFriend = "/cardbook/deleteFriend";

    public static String ShareCard = "/cardbook/shareCard";

    public static String GetFriendCard = "/cardbook/getFriendCard";

    public static String GetMyFriendList = "/cardbook/getMyFriendList";

    public static String CheckUserHasSetPassword = "/user/checkUserHasSetPassword";

    public static String UserSetPassword = "/user/userSetPassword";

    public static String GetMyInfo = "/user/getInfo";

    public static String GetMyAllFriendNum = "/cardbook/getMyAllFriendNum";

    public static String CheckUserIdCard = "/user/checkUserIdCard";

    public static String UserIdCardVerified = "/user/userIdCardVerified";

    public static String AddFriendByCode = "/card/addFriendByCode";

    public static String Scan_Resume = "/resume/scanResume";

    public static String CreateResume = "/resume/createResume";

    public static String ScanCardQrcode = "/card/scanCardQrcode";

    public static String ImportContact = "/card/importContact";

    public static String GetCompanyCard = "/card/getCompanyCard";

    public static String GetMyCompnayCard = "/card/myCompnayCard";

    public static String GetMyPersonalCard = "/card/myPersonalCard";

    public static String UpdatePersonalCard = "/card/updatePersonalCard";

    public static String UpdateCompanyCard = "/card/updateCompanyCard";

    public static String GetCompanyCardList = "/card/getCompanyCardList";

    public static String AddPicToPhotoGallery = "/cardpic/addCardPic";

    public static String PhotoGallery = "/cardpic/getCardPicList";

    public static String DeletePicFromPhotoGallery = "/cardpic/deleteCardPic";

    public static String AddVideoToPhotoGallery = "/cardvideo/addCardVideo";

    public static String VideoListInPhotoGallery = "/cardvideo/getCardVideoList";

    public static String DeleteVideoFromPhotoGallery = "/cardvideo/deleteCardVideo";

    public static String CreatePhotoGallery = "/cardgallery/addCardGallery";

    public static String DeleteCompanyCard = "/card/deleteCompanyCard";

    public static String Company_Search_List = "/company/search/list";

    /**
     * Holds the same path as GetMyScheduleList below, so either constant reaches one endpoint.
     */
    public static String Get_MySchedule_List = "/schedule/getMyScheduleList";

    public static String Generate_Background = "/card/generate/background";

    public static String Update_BackCard = "/card/modify/background";

    public static String UserGetRedNum = "/user/getRedNum";

    public static String PaymentGetUserBonus = "/payment/getUserBonus";

    public static String PaymentSubmitOrder = "/payment/submitOrder";

    public static String PaymentListOrders = "/payment/listOrders";

    public static String Search = "/cardbook/search";

    public static String DeleteSchedule = "/schedule/deleteSchedule";

    public static String AddSchedule = "/schedule/addSchedule";

    public static String EditSchedule = "/schedule/updateSchedule";

    public static String GetMyScheduleList = "/schedule/getMyScheduleList";

    public static String BindGetuiCid = "/user/bindGetuiCid";

    public static String GetConfig = "/user/getConfig";

    public static String FriendListFriends = "/friend/listFriends";

    public static String Logout = "/user/logout";

    public static String RemoveUser = "/user/removeUser";

    public static String ModifyAccount = "/user/modifyAccount";

    public static String GetMessageList = "/messages/list";

    public static String CardUpdateRemind = "/user/cardUpdateRemind";

    public static String CodeListChatCategory = "/code/listChatCategory";

    public static String CodeListSubCategory = "/code/listSubCategory";

    public static String ChatPreChat = "/chat/preChat";

    public static String ChatGpt = "/chat/askGpt";

    public static String MarkFriendCard = "/cardbook/markFriendCard";

    /**
     * Takes the JSON payload, the endpoint path in id, and the token switch. It builds one POST
     * and runs it synchronously on the calling thread, so it must be called off the main thread.
     */
    public static String getJson(JSONObject js, String id, String isNoneToken) {
        try {
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            // String.valueOf turns a null js into the text "null" instead of throwing.
            RequestBody body = RequestBody.create(mediaType, String.valueOf(js));
            Request re = null;
            // Only "1" omits the header; any other value sends App.getToken(). A null isNoneToken
            // throws here, because equals is called on it.
            if (isNoneToken.equals("1")) {
                re = new Request.Builder().url(HOST + id).post(body).build();
            } else {
                re = new Request.Builder().url(HOST + id).addHeader("Access-Token", App.getToken()).post(body).build();
            }
            // Reuses the process-wide client, so this call shares its connections and 60-second
            // timeouts.
            OkHttpClient client = OkHttpManager.getInstance().getClient();
            Response response = client.newCall(re).execute();
            // string() reads the whole body at once and can be called only once, so the result is
            // kept in ret for both the log and the return.
            String ret = response.body().string();
            LogUtils.d("ApiUrl = ", " put json = " + js);

            LogUtils.d("ApiUrl=", HOST + id + " resultData = " + ret);
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, so callers cannot tell a failed request from an empty
        // response.
        return "";
    }

    /**
     * Unlike getJson, this always sends Access-Token and creates a new client per call, so it uses
     * OkHttp's default timeouts instead of the shared 60-second ones.
     */
    public static String getHeadJson(JSONObject js, String id) {
        try {
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(mediaType, String.valueOf(js));
            Request re = new Request.Builder().url(HOST + id).addHeader("Access-Token", App.getToken()).post(body).build();
            Response response = client.newCall(re).execute();
            String ret = response.body().string();

            LogUtils.d("ApiUrl=", HOST + id + "--->" + ret);
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the file at path fileName and posts it to HOST + id. mediaType becomes the content
     * type of the file part.
     */
    public static String uploadFile(String fileName, String id, String isNoneToken, MediaType mediaType) {
        try {
            File file = new File(fileName);
            // The file is read only when the request is written, so a missing file surfaces as an
            // IOException from execute and is caught below.
            RequestBody requestBody = RequestBody.create(mediaType, file);
            // 120000 ms is 120 seconds, twice the shared client's limits, to give large uploads
            // more time.
            OkHttpClient client = new OkHttpClient().newBuilder().callTimeout(120000, TimeUnit.MILLISECONDS)
                    .readTimeout(120000, TimeUnit.MILLISECONDS)
                    .writeTimeout(120000, TimeUnit.MILLISECONDS)
                    .build();
            Request.Builder requestBuilder = new Request.Builder().url(HOST + id);
            if (!isNoneToken.equals("1")) {
                requestBuilder.addHeader("Access-Token", App.getToken());
            }
            // The form has a single part named "file" whose filename is the last path segment, so
            // "/a/b/photo.jpg" is sent as "photo.jpg".
            Request request = requestBuilder.post(new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), requestBody)
                    .build())
                    .build();
            Response response = client.newCall(request).execute();
            String ret = response.body().string();
            LogUtils.d("ApiUrl=", HOST + id + " resultData = " + ret);
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
