/*
 * Wraps one API request so that the network layer's result is handled on the Activity's UI thread
 * and passed on to subclasses. The three-argument constructor builds a main-looper Handler that
 * shows a loading dialog at once, when the saved setting allows it, and hides it when the result
 * arrives: message 0 shows and 1 hides. A successful result is parsed into a map and passed to the
 * abstract map callback and then to the optional JSON callback. A failed one is logged and
 * optionally reported to Bugly. For request types 107 and 108 it may also open a reconnect dialog
 * whose buttons call this object's ApiNetworkErrCallback methods.
 */
package com.oblelio.fusionsdk.inf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.util.JyJsonObject;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;
import com.oblelio.fusionsdk.util.PostParamesUtil;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequestCallback implements JyRequestCallback, ApiNetworkErrCallback {
    
    private Activity context = null;
    /**
     * Stays null with the two-argument constructor, so no loading dialog is shown or dismissed for
     * that request.
     */
    private Handler dialogHandler=null;
    /**
     * Defaults to empty so the failure texts below never contain "null" for a missing url.
     */
    private String requestURL="";
    public ApiRequestCallback(final Activity context, String url){
        this.context = context;
        if (url != null) {
            requestURL=url;
        }
    }

    public ApiRequestCallback(final Activity context, String loadingTip, String url){
        this.context = context;
        if (url != null) {
            requestURL=url;
        }
        initWaitingDialogHandler(context,loadingTip);
    }

    private void initWaitingDialogHandler(final Activity context, final String loadingTip) {
        // Bound to the main looper so showing and hiding the dialog run on the UI thread whichever
        // thread sends the message.
        dialogHandler = new Handler(context.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==0){
                    LoadingProgressDialog.getInstance().showProgressDialog(context,loadingTip);
                }
                if(msg.what==1){
                    if(context!=null && !context.isFinishing()){
                        LoadingProgressDialog.getInstance().disProgressDialog();
                    }
                }
            }
        };
        // Only the show message depends on the setting; the hide message is still sent when the
        // result arrives.
        if(FsLocalSaveHelper.getInstance().isShowLoadingDialog() && dialogHandler!=null){
            dialogHandler.sendEmptyMessage(0);
        }
    }

    public abstract void onApiRequestCallback(int code, String msg, Map<String, Object> returnVals);

    /**
     * No-op by default; it runs after onApiRequestCallback with the same code and msg and the raw
     * response as JSON.
     */
    public void onApiRequestJsonCallback(int code, String msg, JSONObject returnVals){

    }

    @Override
    public boolean onRequestCallback(final int requestType, final boolean isNetworkSucc, final String result) {
        if(dialogHandler!=null){
            dialogHandler.sendEmptyMessage(1);
        }
        // Any exception inside is logged and dropped, e.g. a JSONException from re-parsing the
        // result or a ClassCastException when "msg" is not a String.
        context.runOnUiThread(new Runnable(){
            public void run(){
                try {
                    if (isNetworkSucc) {

                        Map<String, Object> mapForJson = PostParamesUtil.getMapForJson(result);
                        // A "code" the parser returns as anything but an Integer, such as the
                        // string "0", falls to the else branch even if the JSON is valid.
                        if(null != mapForJson && mapForJson.get("code") instanceof Integer){
                            int code = ((Integer) mapForJson.get("code")).intValue();
                            String msg = (String) mapForJson.get("msg");
                            onApiRequestCallback(code, msg, mapForJson);
                            // Parses the result a second time; if that throws, the map callback
                            // has already run and the JSON callback is skipped.
                            onApiRequestJsonCallback(code, msg, new JSONObject(result));
                        }else{
                            // A result that is not a map with an Integer "code" gives both
                            // callbacks code -1 and null return values.
                            onApiRequestCallback(-1, "API请求发生服务器错误！请联系GM解决", null);
                            onApiRequestJsonCallback(-1, "API请求发生服务器错误！请联系GM解决", null);
                        }

                    } else {
                        String strErrTip=getApiErrorTip(requestType, result);
                        JyLog.e("jooyuu发送API请求数据失败, 网络连接出错!"+strErrTip);
                        String is_bugly = FusionConfigHelper.getInstance().getSdkParam("is_bugly");
                        // Reports to Bugly only when the SDK parameter is exactly "1".
                        if(is_bugly!=null && "1".equals(is_bugly)){
                            CrashReport.postCatchedException((new Throwable("onRequestCallback onRequestCallback jooyuu发送API请求数据失败, 网络连接出错\r\n" + requestURL + "\r\nresult:" + (result==null?"" : result))));
                            BuglyLog.setCache(1024);
                            BuglyLog.e("BuglyLog onRequestCallback onRequestCallback", "onRequestCallback onRequestCallback jooyuu发送API请求数据失败, 网络连接出错\r\n" + requestURL + "\r\nresult:" + (result==null?"" : result));
                        }
                        // Other request types only log and report; only 107 and 108 show the tip
                        // and the reconnect dialog.
                        if(requestType==107 || requestType==108){
                            if(FsLocalSaveHelper.getInstance().isShowErrTip() && context!=null){
                                JyUtil.showTip(context, "jooyuu发送API请求数据失败, 网络连接出错requestType = " + requestType + "\r\n" + requestURL + "\r\nresult:" + (result==null?"" : result));
                            }
                            doApiNetworkErrCallback(context, ApiRequestCallback.this);
                        }

                    }

                } catch (Exception e){
                    JyLog.e("onRequestCallback Exception:"+e.getMessage(), e);
                }
            }
        });

        // Returned at once, before the queued Runnable has run.
        return false;
    }

    private String getApiErrorTip(int requestType, String result) {
        return "API请求错误 [ "+" requestType=" + requestType + ", result=" + result+"]";
    }

    private void doApiNetworkErrCallback(Activity context, final ApiNetworkErrCallback callback){
        final FsInitParams fsInitParams = FsLocalSaveHelper.getInstance().getFsInitParams();

        // Type 1 adds a cancel button, type 2 shows only the OK button, and any other value shows
        // no dialog.
        if(fsInitParams.networkErrorReconnectType == 1){     //重连，且允许用户避开
            newNetworkConnDialog(context, callback).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    callback.onNetworkErrCancelCallback();
                }
            }).show();

        }else if(fsInitParams.networkErrorReconnectType == 2){        //重连，不允许用户避开
            newNetworkConnDialog(context, callback).show();
        }
    }

    private AlertDialog.Builder newNetworkConnDialog(Activity context, final ApiNetworkErrCallback callback) {
        // Not cancelable, so back or an outside tap cannot close it; the user must press a button.
        return new AlertDialog.Builder(context).setTitle("网络连接失败").setMessage("请检查网络后重试").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                callback.onNetworkErrOkCallback();

            }
        }).setCancelable(false);
    }


    /**
     * Subclasses build the request data from the init parameters.
     */
    public abstract JyJsonObject getDataJson(FsInitParams fsInitParams) throws JSONException;
}
